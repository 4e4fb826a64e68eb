/*
 * Wraps a two-button sheet so callers set the title and wire both buttons by field, with the views
 * found once by id when the binding is built. As a ViewBinding, it can be handed to code that only
 * needs getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dorvodex.android.R;

/** A sheet with a title and two buttons (res/layout/two_button.xml), as the apply return sheet. */
public final class TwoButtonBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView titleText;
    public final Button firstButton;
    public final Button secondButton;

    private TwoButtonBinding(LinearLayout root) {
        this.root = root;
        this.titleText = root.findViewById(R.id.titleText);
        this.firstButton = root.findViewById(R.id.firstButton);
        this.secondButton = root.findViewById(R.id.secondButton);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static TwoButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.two_button, parent, attachToParent);
        // Attached inflation yields the parent, so the sheet is its last child; detached inflation
        // yields the sheet itself.
        return new TwoButtonBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
