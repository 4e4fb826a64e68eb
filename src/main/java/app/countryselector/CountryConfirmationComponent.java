/*
 * Lets a component set the injected members of the country confirmation dialog in one call.
 */
package app.countryselector;

import com.dorvodex.android.features.countryselector.presentation.CountryConfirmationDialog;

/**
 * Contract for injecting dependencies into a CountryConfirmationDialog.
 */
public interface CountryConfirmationComponent {
    void inject(CountryConfirmationDialog countryConfirmationDialog);
}
