/*
 * Fixed catalogue of countries, each carrying a name and flag resource, a dialing code, and flags
 * that switch behaviour per market. Entries marked as not operating have no locale. Every
 * operating entry has a locale. code derives a lowercase identifier from the constant name.
 */
package com.dorvodex.android.ng.domain

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dorvodex.android.R
import java.util.Locale

/**
 * iconRes is the only parameter with a default, a generic flag. An entry that omits it has to use
 * named arguments for the parameters after it.
 */
enum class Country(
  @StringRes val nameRes: Int,
  @DrawableRes val iconRes: Int = R.drawable.ic_flag_default,
  val dialingCode: String,
  val isOperating: Boolean,
  val jseCrossPromotingURL: String?,
  val usesSmarterSearch: Boolean,
  val locale: Locale?,
  val requireMinimalAgeConsent: Boolean
) {
  /**
   * A non-operating entry: no cross-promoting URL, smarter search off and a null locale. The same
   * pattern holds for every entry with isOperating false.
   */
  AE(R.string.country_ae, R.drawable.ic_flag_ae, "+971", false, null, usesSmarterSearch = false, null, requireMinimalAgeConsent = false),
  AR(R.string.country_ar, R.drawable.ic_flag_ar, "+54", true, null, usesSmarterSearch =  false, Locale("es", "AR"), requireMinimalAgeConsent = false),
  AU(R.string.country_au, R.drawable.ic_flag_au, "+61", true, null, usesSmarterSearch = true, Locale("en", "AU"), requireMinimalAgeConsent = false),
  BD(R.string.country_bd, R.drawable.ic_flag_bd, "+880", true, null, usesSmarterSearch = true, Locale("en", "BD"), requireMinimalAgeConsent = false),
  BR(R.string.country_br, R.drawable.ic_flag_br, "+55", true, null, usesSmarterSearch = false, Locale("pt", "BR"), requireMinimalAgeConsent = false),
  /**
   * CA and US both use "+1", so dialingCode cannot be used on its own to find a unique country.
   */
  CA(R.string.country_ca, R.drawable.ic_flag_ca, "+1", true, null, usesSmarterSearch = true, Locale("en", "CA"), requireMinimalAgeConsent = false),
  CL(R.string.country_cl, R.drawable.ic_flag_cl, "+56", true, null, usesSmarterSearch = false, Locale("es", "CL"), requireMinimalAgeConsent = false),
  CO(R.string.country_co, R.drawable.ic_flag_co, "+57", true, null, usesSmarterSearch = false, Locale("es", "CO"), requireMinimalAgeConsent = false),
  DZ(R.string.country_dz, R.drawable.ic_flag_dz, "+213", false, null, usesSmarterSearch = false, null, requireMinimalAgeConsent = false),
  EC(R.string.country_ec, R.drawable.ic_flag_ec, "+593", true, null, usesSmarterSearch = false, Locale("es", "EC"), requireMinimalAgeConsent = false),
  ES(R.string.country_es, R.drawable.ic_flag_es, "+34", true, null, usesSmarterSearch = false, Locale("es", "ES"), requireMinimalAgeConsent = false),
  FR(R.string.country_fr, R.drawable.ic_flag_fr, "+33", true, null, usesSmarterSearch = false, Locale("fr", "FR"), requireMinimalAgeConsent = false),
  GB(R.string.country_gb, R.drawable.ic_flag_gb, "+44", true, null, usesSmarterSearch = true, Locale("en", "GB"), requireMinimalAgeConsent = false),
  HK(R.string.country_hk, R.drawable.ic_flag_hk, "+852", true, null, usesSmarterSearch = true, Locale("en", "HK"), requireMinimalAgeConsent = false),
  /**
   * ID and SG are the only entries with a cross-promoting URL. Both also require minimal age
   * consent.
   */
  ID(R.string.country_id, R.drawable.ic_flag_id, "+62", true, "https://www.jobstreet.co.id/", usesSmarterSearch = true, Locale("id", "ID"), requireMinimalAgeConsent = true),
  IE(R.string.country_ie, R.drawable.ic_flag_ie, "+353", true, null, usesSmarterSearch = true, Locale("en", "IE"), requireMinimalAgeConsent = false),
  IN(R.string.country_in, R.drawable.ic_flag_in, "+91", true, null, usesSmarterSearch = true, Locale("en", "IN"), requireMinimalAgeConsent = false),
  KH(R.string.country_kh, R.drawable.ic_flag_kh, "+855", false, null, usesSmarterSearch = false, null, requireMinimalAgeConsent = false),
  LA(R.string.country_la, R.drawable.ic_flag_la, "+856", false, null, usesSmarterSearch = false, null, requireMinimalAgeConsent = false),
  MA(R.string.country_ma, R.drawable.ic_flag_ma, "+212", false, null, usesSmarterSearch = false, null, requireMinimalAgeConsent = false),
  MM(R.string.country_mm, R.drawable.ic_flag_mm, "+95", false, null, usesSmarterSearch = false, null, requireMinimalAgeConsent = false),
  MX(R.string.country_mx, R.drawable.ic_flag_mx, "+52", true, null, usesSmarterSearch = false, Locale("es", "MX"), requireMinimalAgeConsent = false),
  /**
   * requireMinimalAgeConsent is true only for ID, MY, PH, SG and TH. All five are operating and
   * use smarter search.
   */
  MY(R.string.country_my, R.drawable.ic_flag_my, "+60", true, null, usesSmarterSearch = true, Locale("en", "MY"), requireMinimalAgeConsent = true),
  NZ(R.string.country_nz, R.drawable.ic_flag_nz, "+64", true, null, usesSmarterSearch = true, Locale("en", "NZ"), requireMinimalAgeConsent = false),
  PE(R.string.country_pe, R.drawable.ic_flag_pe, "+51", true, null, usesSmarterSearch = false, Locale("es", "PE"), requireMinimalAgeConsent = false),
  PH(R.string.country_ph, R.drawable.ic_flag_ph, "+63", true, null, usesSmarterSearch = true, Locale("en", "PH"), requireMinimalAgeConsent = true),
  PK(R.string.country_pk, R.drawable.ic_flag_pk, "+92", false, null, usesSmarterSearch = false, null, requireMinimalAgeConsent = false),
  PT(R.string.country_pt, R.drawable.ic_flag_pt, "+351", true, null, usesSmarterSearch = false, Locale("pt", "PT"), requireMinimalAgeConsent = false),
  QA(R.string.country_qa, R.drawable.ic_flag_qa, "+974", false, null, usesSmarterSearch = false, null, requireMinimalAgeConsent = false),
  SG(R.string.country_sg, R.drawable.ic_flag_sg, "+65", true, "https://www.jobstreet.com.sg/", usesSmarterSearch = true, Locale("en", "SG"), requireMinimalAgeConsent = true),
  TH(R.string.country_th, R.drawable.ic_flag_th, "+66", true, null, usesSmarterSearch = true, Locale("th", "TH"), requireMinimalAgeConsent = true),
  TN(R.string.country_tn, R.drawable.ic_flag_tn, "+216", false, null, usesSmarterSearch = false, null, requireMinimalAgeConsent = false),
  /**
   * US is operating but has smarter search off, the same as the Spanish- and Portuguese-language
   * markets and FR.
   */
  US(R.string.country_us, R.drawable.ic_flag_us, "+1", true, null, usesSmarterSearch = false, Locale("en", "US"), requireMinimalAgeConsent = false),
  VE(R.string.country_ve, R.drawable.ic_flag_ve, "+58", false, null, usesSmarterSearch = false, null, requireMinimalAgeConsent = false),
  /**
   * VN skips iconRes, so it gets the default flag, and every argument after it is named.
   */
  VN(R.string.country_vn, dialingCode = "+84", isOperating = true, jseCrossPromotingURL = null, usesSmarterSearch = true, locale = Locale("vn", "VN"), requireMinimalAgeConsent = false),
  ZA(R.string.country_za, R.drawable.ic_flag_za, "+27", false, null, usesSmarterSearch = false, null, requireMinimalAgeConsent = false);

  val code: String = name.lowercase(Locale.ROOT)
}
