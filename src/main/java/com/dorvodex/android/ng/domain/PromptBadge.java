/*
 * Two badge kinds a prompt can show, listed by getEntries.
 */
package com.dorvodex.android.ng.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PromptBadge {
    EarlyApplicant,
    ExpiringSoon;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
