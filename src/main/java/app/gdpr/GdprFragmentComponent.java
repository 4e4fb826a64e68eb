/*
 * A single member-injection method that fills the given GdprFragment's fields.
 */
package app.gdpr;

import com.dorvodex.android.features.privacy.gdpr.presentation.GdprFragment;

/**
 * Contract for injecting dependencies into a GdprFragment.
 */
public interface GdprFragmentComponent {
    void injectFragment(GdprFragment gdprFragment);
}
