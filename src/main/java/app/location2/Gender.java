/*
 * Three gender values, with an EnumEntries list built from values().
 */
package app.location2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Gender {
	MALE,
	FEMALE,
	OTHER;

	private static final EnumEntries<Gender> entries = EnumEntriesKt.enumEntries(values());
}
