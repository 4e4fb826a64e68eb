package com.dorvodex.android.ng.network.models

import yd.c_2

/**
 * Same envelope as Datum without an id, for payloads that carry none.
 */
data class DatumNoId<TAttributes>(
    @c_2("type") private val type: String,
    @c_2("attributes") val attributes: TAttributes
)
