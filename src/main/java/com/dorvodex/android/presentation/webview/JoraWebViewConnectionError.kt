/*
 * Exception holding a failed load's URL, error code and description.
 */
package com.dorvodex.android.presentation.webview

data class JoraWebViewConnectionError(
    private val url: String,
    private val errorCode: Int,
    private val description: String,
) : RuntimeException()
