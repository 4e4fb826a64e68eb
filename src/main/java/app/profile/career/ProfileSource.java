/*
 * Three constants, each paired with a lowercase label string; lookup wraps values() as Kotlin
 * EnumEntries.
 */
package app.profile.career;

public enum ProfileSource {
    BOTH("both"),
    PASTED("pasted"),
    TYPED("typed");

    private static final kotlin.enums.EnumEntries lookup = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String label;

    ProfileSource(String label) {
        this.label = label;
    }
}
