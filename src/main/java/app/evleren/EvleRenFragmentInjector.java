package app.evleren;

import com.dorvodex.android.features.evleren.presentation.EvleRenFragment;

/**
 * Contract for injecting dependencies into a EvleRenFragment.
 */
public interface EvleRenFragmentInjector {
    void inject(EvleRenFragment evleRenFragment);
}
