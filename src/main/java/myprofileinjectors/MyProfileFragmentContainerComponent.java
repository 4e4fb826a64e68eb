/*
 * Dependency-injection contract used to fill a MyProfileFragmentContainer's injected members.
 */
package myprofileinjectors;

import com.dorvodex.android.presentation.myprofile.MyProfileFragmentContainer;

/**
 * Contract for injecting dependencies into a MyProfileFragmentContainer.
 */
public interface MyProfileFragmentContainerComponent {
    /**
     * Takes the container instance and sets its dependencies on it.
     */
    void injectMyProfileFragmentContainer(MyProfileFragmentContainer myProfileFragmentContainer);
}
