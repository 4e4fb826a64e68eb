/*
 * Declares one method that fills in a WizardCategoriesFragment's injected members.
 */
package app.evleren;

import com.dorvodex.android.features.evleren.presentation.WizardCategoriesFragment;

public interface WizardCategoriesFragmentInjector {
    void inject(WizardCategoriesFragment wizardCategoriesFragment);
}
