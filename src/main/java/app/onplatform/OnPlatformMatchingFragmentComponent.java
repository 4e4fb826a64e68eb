/*
 * A component implementing this fills the given fragment's injected members when injectFragment is
 * called with it.
 */
package app.onplatform;

import com.dorvodex.android.features.onplatform.presentation.OnPlatformMatchingFragment;

/**
 * Contract for injecting dependencies into an OnPlatformMatchingFragment.
 */
public interface OnPlatformMatchingFragmentComponent {
    void injectFragment(OnPlatformMatchingFragment onPlatformMatchingFragment);
}
