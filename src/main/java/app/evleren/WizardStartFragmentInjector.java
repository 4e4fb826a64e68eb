/*
 * Declares one method that fills in a WizardStartFragment's injected members.
 */
package app.evleren;

import com.dorvodex.android.features.evleren.presentation.WizardStartFragment;

public interface WizardStartFragmentInjector {
    void inject(WizardStartFragment wizardStartFragment);
}
