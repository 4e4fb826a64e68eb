/*
 * Unchecked exception with a fixed message, for when no user is signed in.
 */
package com.dorvodex.android.ng.utils;

public final class Exceptions$UserNotAuthenticatedException extends RuntimeException {
    public Exceptions$UserNotAuthenticatedException() {
        super("User not signed in");
    }
}
