/*
 * Each flag is built letter by letter: the letter's offset from 'A' is added to 0x1F1E6, the first
 * regional indicator symbol, and Character.toChars turns that code point into a surrogate pair.
 * For AU, 'A' gives 0x1F1E6 and 'U' (offset 20) gives 0x1F1FA, and the two pairs are joined into
 * one string.
 */
package viewstate

/**
 * The two-letter regions the phone number library supports (ProfileFormMapper looks each one up by
 * valueOf), with the flag emoji the phone country picker shows for it.
 */
enum class CountryCodeEnum {
    /**
     * Names must stay spelled exactly as the region codes, two capital letters each: valueOf
     * throws on any code missing here, and the flag arithmetic assumes every character is A to Z.
     */
    AC, AD, AE, AF, AG, AI, AL, AM, AO, AR, AS, AT, AU, AW, AX, AZ,
    BA, BB, BD, BE, BF, BG, BH, BI, BJ, BL, BM, BN, BO, BQ, BR, BS,
    BT, BW, BY, BZ, CA, CC, CD, CF, CG, CH, CI, CK, CL, CM, CN, CO,
    CR, CU, CV, CW, CX, CY, CZ, DE, DJ, DK, DM, DO, DZ, EC, EE, EG,
    EH, ER, ES, ET, FI, FJ, FK, FM, FO, FR, GA, GB, GD, GE, GF, GG,
    GH, GI, GL, GM, GN, GP, GQ, GR, GT, GU, GW, GY, HK, HN, HR, HT,
    HU, ID, IE, IL, IM, IN, IO, IQ, IR, IS, IT, JE, JM, JO, JP, KE,
    KG, KH, KI, KM, KN, KP, KR, KW, KY, KZ, LA, LB, LC, LI, LK, LR,
    LS, LT, LU, LV, LY, MA, MC, MD, ME, MF, MG, MH, MK, ML, MM, MN,
    MO, MP, MQ, MR, MS, MT, MU, MV, MW, MX, MY, MZ, NA, NC, NE, NF,
    NG, NI, NL, NO, NP, NR, NU, NZ, OM, PA, PE, PF, PG, PH, PK, PL,
    PM, PR, PS, PT, PW, PY, QA, RE, RO, RS, RU, RW, SA, SB, SC, SD,
    SE, SG, SH, SI, SJ, SK, SL, SM, SN, SO, SR, SS, ST, SV, SX, SY,
    SZ, TA, TC, TD, TG, TH, TJ, TK, TL, TM, TN, TO, TR, TT, TV, TW,
    TZ, UA, UG, US, UY, UZ, VA, VC, VE, VG, VI, VN, VU, WF, WS, XK,
    YE, YT, ZA, ZM, ZW;

    /** The two regional indicator symbols that spell the region code, e.g. AU -> 🇦🇺. */
    val flag: String
        get() = name.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
}
