/*
 * Holds a fully qualified class name string in a mutable static field.
 */
package pdpa;

public abstract class PdpaInterstitialViewModelNames {
	public static String className = "com.dorvodex.android.features.privacy.pdpa.presentation.PdpaInterstitialViewModel";
}
