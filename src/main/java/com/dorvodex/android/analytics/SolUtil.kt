/*
 * Builds a partner id: a fixed prefix plus the site id upper-cased with Locale.ROOT.
 */
package com.dorvodex.android.analytics

import java.util.Locale

object SolUtil {
    fun buildPartnerId(siteId: String): String =
        "JORA_${siteId.uppercase(Locale.ROOT)}"
}
