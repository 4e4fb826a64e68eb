/*
 * Base exception that takes the cause first and forwards it with the message to Exception.
 */
package com.dorvodex.android.domain

open class JoraException(cause: Throwable, msg: String?) : Exception(msg, cause)
