/*
 * Lets a component set the injected members of the delete account fragment in one call.
 */
package app.deleteaccount;

import com.dorvodex.android.features.deleteaccount.presentation.DeleteAccountFragment;

/**
 * Contract for injecting dependencies into a DeleteAccountFragment.
 */
public interface DeleteAccountComponent {
    void inject(DeleteAccountFragment deleteAccountFragment);
}
