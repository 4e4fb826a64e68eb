/*
 * Serializable country enum in which every constant encodes as its uppercase two-letter code, the
 * same string held in value3; decoding accepts only these codes.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.Country")
enum class Country2(val value3: String) {
    AE("AE"),
    @SerialName("AR")
    Ar("AR"),
    @SerialName("AU")
    Au("AU"),
    @SerialName("BD")
    Bd("BD"),
    @SerialName("BR")
    Br("BR"),
    CA("CA"),
    @SerialName("CL")
    Cl("CL"),
    @SerialName("CO")
    Co("CO"),
    @SerialName("DZ")
    Dz("DZ"),
    @SerialName("EC")
    Ec("EC"),
    @SerialName("ES")
    Es("ES"),
    @SerialName("FR")
    Fr("FR"),
    GB("GB"),
    @SerialName("HK")
    Hk("HK"),
    ID("ID"),
    @SerialName("IE")
    Ie("IE"),
    @SerialName("IN")
    In("IN"),
    @SerialName("KE")
    Ke("KE"),
    @SerialName("KH")
    Kh("KH"),
    @SerialName("LA")
    La("LA"),
    MX("MX"),
    @SerialName("MA")
    Ma("MA"),
    @SerialName("MM")
    Mm("MM"),
    @SerialName("MY")
    My("MY"),
    @SerialName("NG")
    Ng("NG"),
    @SerialName("NZ")
    Nz("NZ"),
    PE("PE"),
    @SerialName("PH")
    Ph("PH"),
    @SerialName("PK")
    Pk("PK"),
    @SerialName("PT")
    Pt("PT"),
    QA("QA"),
    @SerialName("SG")
    Sg("SG"),
    @SerialName("TH")
    Th("TH"),
    @SerialName("TN")
    Tn("TN"),
    @SerialName("US")
    Us("US"),
    @SerialName("VE")
    Ve("VE"),
    @SerialName("VN")
    Vn("VN"),
    @SerialName("ZA")
    Za("ZA"),
}
