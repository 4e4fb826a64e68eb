package com.dorvodex.android.ng.network.models

import il.l_2
import yd.c_2

/**
 * Only this wrapper carries l_2; the others lack it, so they are not interchangeable.
 */
@l_2
data class Datum<TAttributes>(
    @c_2("type") private val type: String,
    @c_2("id") val id: String,
    @c_2("attributes") val attributes: TAttributes
)
