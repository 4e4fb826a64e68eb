/*
 * Declares one method that fills in a LoadingFragment's injected members.
 */
package app.evleren;

import com.dorvodex.android.features.evleren.presentation.LoadingFragment;

public interface LoadingFragmentInjector {
    void inject(LoadingFragment loadingFragment);
}
