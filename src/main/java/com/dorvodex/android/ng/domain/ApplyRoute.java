/*
 * Apply routes, each paired with a fixed string from getValue; for example, OneClickApply maps to
 * "one_click_apply". getEntries lists both routes.
 */
package com.dorvodex.android.ng.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ApplyRoute {
    ValdaTia("profile_apply"),
    OneClickApply("one_click_apply");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ApplyRoute(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
