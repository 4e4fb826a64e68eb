/*
 * Engagement states a user can have with a job.
 */
package com.dorvodex.android.ng.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UserEngagementState {
    Unknown,
    StartedApplication,
    Applied,
    Opened,
    Seen,
    New;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Only Applied counts as applied; StartedApplication returns false.
     */
    public final boolean isApplied() {
        return this == Applied;
    }
}
