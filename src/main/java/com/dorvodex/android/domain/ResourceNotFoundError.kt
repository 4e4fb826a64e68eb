/*
 * JoraException that carries an integer msgId along with the cause and message.
 */
package com.dorvodex.android.domain

class ResourceNotFoundError(cause: Throwable, msg: String?, val msgId: Int) : JoraException(cause, msg)
