/*
 * Wraps the toolbar screen's root; only the toolbar and the title text are looked up here, once,
 * by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.dorvodex.android.R;

/**
 * A container screen with a toolbar (res/layout/toolbar_screen.xml): the toolbar, its title and the
 * frame, id fragmentContainer, that holds the child fragments.
 */
public final class ToolbarScreenBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final TextView titleText;

    private ToolbarScreenBinding(LinearLayout root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.titleText = root.findViewById(R.id.titleText);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ToolbarScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.toolbar_screen, parent, attachToParent);
        // attachToParent makes inflate return the parent, hence the last-child read. In that case
        // parent must be non-null, and the root must be a LinearLayout for the cast to hold.
        return new ToolbarScreenBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
