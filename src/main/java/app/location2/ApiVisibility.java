/*
 * Two visibility values, STANDARD and HIDDEN, with an EnumEntries list built from values().
 */
package app.location2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ApiVisibility {
	STANDARD,
	HIDDEN;

	private static final EnumEntries<ApiVisibility> entries = EnumEntriesKt.enumEntries(values());
}
