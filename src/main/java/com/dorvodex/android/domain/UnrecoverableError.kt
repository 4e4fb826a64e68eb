/*
 * JoraException with a msgId. When no cause is passed, a new RuntimeException becomes the cause.
 */
package com.dorvodex.android.domain

class UnrecoverableError(cause: Throwable = RuntimeException(), msg: String?, val msgId: Int) : JoraException(cause, msg)
