/*
 * JoraException that mapToErrorType produces for host, socket, timeout and SSL failures.
 */
package com.dorvodex.android.domain

class NetworkError(cause: Throwable, msg: String?) : JoraException(cause, msg)
