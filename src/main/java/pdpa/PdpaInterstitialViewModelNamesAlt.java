/*
 * Holds the same fully qualified class name string as PdpaInterstitialViewModelNames.
 */
package pdpa;

public abstract class PdpaInterstitialViewModelNamesAlt {
	public static String className = "com.dorvodex.android.features.privacy.pdpa.presentation.PdpaInterstitialViewModel";
}
