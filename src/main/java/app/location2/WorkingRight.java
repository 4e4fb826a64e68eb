/*
 * Two working-right states, eligible or requiring sponsorship, with EnumEntries built from
 * values().
 */
package app.location2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WorkingRight {
    ELIGIBLE,
    REQUIRE_SPONSORSHIP;

    private static final EnumEntries<WorkingRight> entries = EnumEntriesKt.enumEntries(values());
}
