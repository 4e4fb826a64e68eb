package com.dorvodex.android.ng.network.models

import yd.c_2

/**
 * Fields are mutable, so copies held in sets can change their hash.
 */
data class DatumWithLinks<TAttributes, TLinks>(
    @c_2("id") var id: String,
    @c_2("type") private val type: String,
    @c_2("attributes") var attributes: TAttributes,
    @c_2("links") var links: TLinks
)
