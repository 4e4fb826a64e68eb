/*
 * Lists the stages a job application can be in. Unknown is one of the constants, and getEntries
 * exposes them as Kotlin EnumEntries.
 */
package com.dorvodex.android.ng.domain;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ApplicationStatus {
    Unknown,
    Submitted,
    Shortlisted,
    Unsuccessful,
    Reviewed,
    Contacted,
    ScheduledInterview,
    JobOffered,
    Successful,
    Closed;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
