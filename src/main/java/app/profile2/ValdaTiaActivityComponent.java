/*
 * A component implementing this fills the given activity's injected members when injectActivity is
 * called.
 */
package app.profile2;

import com.dorvodex.android.features.valdatia.presentation.ValdaTiaActivity;

/**
 * Contract for injecting dependencies into a ValdaTiaActivity.
 */
public interface ValdaTiaActivityComponent {
    void injectActivity(ValdaTiaActivity valdaTiaActivity);
}
