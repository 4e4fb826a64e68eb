/*
 * Shared EnumConverter for JobType; the private constructor leaves INSTANCE as its only instance.
 */
package app.location2;

import converters.EnumConverter;

public final class EmploymentTypeConverter extends EnumConverter<JobType> {

	public static final EmploymentTypeConverter INSTANCE = new EmploymentTypeConverter();

	private EmploymentTypeConverter() {
		super(JobType.class);
	}
}
