/*
 * Writes the given BrowserLauncher directly into a PdpaFragment's chromeTabManager field and sets
 * nothing else.
 */
package pdpa;

import com.dorvodex.android.features.privacy.pdpa.presentation.PdpaFragment;

import app.browser2.BrowserLauncher;

public abstract class PdpaFragmentFieldInjector {
	public static void injectViewModel(PdpaFragment instance, BrowserLauncher viewModel) {
		instance.chromeTabManager = viewModel;
	}
}
