/*
 * Flag check that always reports enabled and takes no input.
 */
package pdpa;

public abstract class PdpaFeatureFlags {
	public static boolean isEnabled() {
		return true;
	}
}
