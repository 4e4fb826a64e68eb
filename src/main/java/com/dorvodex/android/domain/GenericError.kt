/*
 * JoraException used by mapToErrorType for failures not classed as network errors.
 */
package com.dorvodex.android.domain

class GenericError(cause: Throwable, msg: String?) : JoraException(cause, msg)
