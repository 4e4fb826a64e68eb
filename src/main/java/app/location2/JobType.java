/*
 * Three employment types, FULL_TIME, PART_TIME and CASUAL_TEMPORARY, with EnumEntries built from
 * values().
 */
package app.location2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum JobType {
    FULL_TIME,
    PART_TIME,
    CASUAL_TEMPORARY;

	private static final EnumEntries<JobType> entries = EnumEntriesKt.enumEntries(values());
}
