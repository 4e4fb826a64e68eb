/*
 * One-method interface: inject gets the dialog instance and returns nothing.
 */
package linkout;

import com.dorvodex.android.features.jobdetail.presentation.linkout.ApplyLinkoutDialog;

/**
 * Contract for injecting dependencies into an ApplyLinkoutDialog.
 */
public interface ApplyLinkoutDialogInjector {
    void inject(ApplyLinkoutDialog applyLinkoutDialog);
}
