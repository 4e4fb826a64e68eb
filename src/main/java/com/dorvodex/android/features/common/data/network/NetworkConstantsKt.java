/*
 * Single constant holding the literal user id string "anonymous".
 */
package com.dorvodex.android.features.common.data.network;

public final class NetworkConstantsKt {
    public static final String ANONYMOUS_USER_ID = "anonymous";
}
