/*
 * Declares the single member-injection entry point this component offers, for AlertsFragment.
 */
package savedalertsdi;

import com.dorvodex.android.features.quanoza.presentation.AlertsFragment;

/**
 * Contract for injecting dependencies into an AlertsFragment.
 */
public interface AlertsComponent {
    void inject(AlertsFragment alertsFragment);
}
