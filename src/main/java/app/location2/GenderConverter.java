/*
 * Shared EnumConverter for Gender; the private constructor leaves INSTANCE as its only instance.
 */
package app.location2;

import converters.EnumConverter;

public final class GenderConverter extends EnumConverter<Gender> {

	public static final GenderConverter INSTANCE = new GenderConverter();

	private GenderConverter() {
		super(Gender.class);
	}
}
