/*
 * Unchecked exception with no message or fields; its type alone signals the case.
 */
package com.dorvodex.android.features.auth.domain;

public final class AuthenticationCancellationException extends RuntimeException {}
