/*
 * Turns any throwable into a JoraException. An existing one passes through unchanged. Host,
 * socket, timeout and SSL failures become NetworkError, and everything else becomes GenericError,
 * keeping the original as the cause and copying its message.
 */
package com.dorvodex.android.domain

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException

fun Throwable.mapToErrorType(): JoraException =
    when (this) {
        is JoraException -> this
        is UnknownHostException,
        is SocketException,
        is SocketTimeoutException,
        is TimeoutException,
        is SSLException -> NetworkError(cause = this, msg = message)
        else -> GenericError(cause = this, msg = message)
    }
