/*
 * Lists the two ways a job detail can be opened and parses them from strings.
 */
package com.dorvodex.android.ng.domain

enum class ShowJobDetailActions {
    OpenJobDetailActivity, OpenChromeTab;

    companion object {
        fun parse(str: String?, defaultValue: ShowJobDetailActions): ShowJobDetailActions {
            // Only the exact strings shown match; null or any other string gives defaultValue.
            return when (str) {
                "self" -> OpenJobDetailActivity
                "external" -> OpenChromeTab
                else -> defaultValue
            }
        }
    }
}
