package app.profile.career;

/**
 * Each constant carries a lowercase label; renaming a constant does not change its label.
 */
public enum ProfileSource {
    BOTH("both"),
    PASTED("pasted"),
    TYPED("typed");

    private static final Dk.a_2 lookup = Dk.b_2.a(values());
    private final String label;

    ProfileSource(String label) {
        this.label = label;
    }
}
