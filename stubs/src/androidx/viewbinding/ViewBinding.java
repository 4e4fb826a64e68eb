// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding), which is not
// available to this build: the one method of the real interface.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
