/*
 * Wraps the inflated container frame and holds no child views, since the frame itself is where
 * fragments go.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvodex.android.R;

/**
 * A container fragment's view (res/layout/fragment_container.xml): one frame, id 2131362148, that
 * holds the child fragments.
 */
public final class FragmentContainerBinding {
    public final FrameLayout root;

    private FragmentContainerBinding(FrameLayout root) {
        this.root = root;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static FragmentContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and then added by hand, so the inflated frame is the root in both
        // cases with no last-child lookup; its layout params still come from the parent.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentContainerBinding(root);
    }
}
