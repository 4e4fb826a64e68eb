/*
 * Contract for injecting members into a given PdpaFragment instance.
 */
package pdpa;

import com.dorvodex.android.features.privacy.pdpa.presentation.PdpaFragment;

public interface PdpaFragmentMembersInjector {
	void injectMembers(PdpaFragment fragment);
}
