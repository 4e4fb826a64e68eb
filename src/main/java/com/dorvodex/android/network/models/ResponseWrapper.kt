/*
 * Models a single-resource response envelope: a data object with id, type, typed attributes and
 * links, plus a jsonapi block carrying a version.
 */
package com.dorvodex.android.network.models

interface ResponseWrapper<T> {
    val data: Data<T>
    val jsonapi: JsonApi

    data class Data<T>(
        val id: String,
        val type: String,
        val attributes: T,
        val links: Links
    )

    data class JsonApi(
        val version: String
    )

    data class Links(
        val self: String?,
        val share: String?,
        val external: String?,
        val quickApply: String?
    )
}
