/*
 * Lists the account kinds, each bound to a fixed lowercase string that getValue returns;
 * getEntries hands out one list of all constants, built once when the enum first loads.
 */
package com.dorvodex.android.analytics.behaviour;

import annotations.SerializableAnnotation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AccountType {
    @SerializableAnnotation Email("email"),
    Jora("jora"),
    Facebook("facebook"),
    Google("google"),
    Apple("apple");

    /**
     * Built from values() at class load, so every getEntries call returns this same list.
     */
    private static final EnumEntries<AccountType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    public final String getValue() {
        return this.value;
    }

    private AccountType(String value) {
        this.value = value;
    }

    public static EnumEntries<AccountType> getEntries() {
        return $ENTRIES;
    }
}
