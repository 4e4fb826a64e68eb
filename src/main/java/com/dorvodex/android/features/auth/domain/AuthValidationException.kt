/*
 * Defines an unchecked exception that carries no message or cause.
 */
package com.dorvodex.android.features.auth.domain

class AuthValidationException : RuntimeException() {

    companion object
}
