/*
 * Six education levels, each with its ordinal fixed by declaration order, and their entries cached
 * in an EnumEntries list.
 */
package app.location2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EducationLevel {
	NO_FORMAL,
	PRIMARY,
	SECONDARY_HIGH,
	PRE_UNIVERSITY,
	VOCATIONAL,
	DEGREE;

	private static final EnumEntries<EducationLevel> entries = EnumEntriesKt.enumEntries(values());
}
