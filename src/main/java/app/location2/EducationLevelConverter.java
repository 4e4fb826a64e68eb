/*
 * EnumConverter for EducationLevel, given its class; the private constructor makes INSTANCE the
 * only instance.
 */
package app.location2;

import converters.EnumConverter;

public final class EducationLevelConverter extends EnumConverter<EducationLevel> {

	public static final EducationLevelConverter INSTANCE = new EducationLevelConverter();

	private EducationLevelConverter() {
		super(EducationLevel.class);
	}
}
