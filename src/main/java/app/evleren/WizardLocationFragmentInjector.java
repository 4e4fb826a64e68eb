/*
 * Declares one method that fills in a WizardLocationFragment's injected members.
 */
package app.evleren;

import com.dorvodex.android.features.evleren.presentation.WizardLocationFragment;

public interface WizardLocationFragmentInjector {
    void inject(WizardLocationFragment wizardLocationFragment);
}
