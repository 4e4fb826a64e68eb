/*
 * A component implementing this fills the given fragment's injected members when injectFragment is
 * called.
 */
package app.pdpa;

import com.dorvodex.android.features.privacy.pdpa.presentation.PdpaFragment;

/**
 * Contract for injecting dependencies into a PdpaFragment.
 */
public interface PdpaFragmentComponent {
    void injectFragment(PdpaFragment pdpaFragment);
}
