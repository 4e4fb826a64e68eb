/*
 * One-method interface: inject gets the dialog instance and returns nothing.
 */
package linkout;

import com.dorvodex.android.features.jobdetail.presentation.linkout.ApplyReturnDialog;

/**
 * Contract for injecting dependencies into an ApplyReturnDialog.
 */
public interface ApplyReturnDialogInjector {
    void inject(ApplyReturnDialog applyReturnDialog);
}
