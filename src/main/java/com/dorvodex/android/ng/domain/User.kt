/*
 * Holds a user's identifier in a mutable field of a data class.
 */
package com.dorvodex.android.ng.domain

data class User(
    var userId: String,
)
