/*
 * Exception holding an HTTP failure's URL, request method and status code.
 */
package com.dorvodex.android.presentation.webview

data class JoraWebViewHttpError(
    private val url: String,
    private val method: String,
    private val statusCode: Int,
) : RuntimeException()
