/*
 * Wraps the apply link-out sheet's inflated views, so callers reach the check box and buttons by
 * field rather than by id lookups. All lookups happen once in the constructor, and inflate is the
 * only way to build one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dorvodex.android.R;

/**
 * The apply link-out sheet's views (res/layout/button_check_box.xml): its title, the job alert
 * check box and the two buttons.
 */
public final class ButtonCheckBoxBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView titleText;
    public final CheckBox checkBox;
    public final Button firstButton;
    public final Button secondButton;

    private ButtonCheckBoxBinding(LinearLayout root) {
        this.root = root;
        this.titleText = root.findViewById(R.id.titleText);
        this.checkBox = root.findViewById(R.id.checkBox);
        this.firstButton = root.findViewById(R.id.firstButton);
        this.secondButton = root.findViewById(R.id.secondButton);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ButtonCheckBoxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.button_check_box, parent, attachToParent);
        // When attaching, inflate returns the parent, so the just-added sheet is read back as the
        // parent's last child; without attaching, the inflated view itself is the root.
        return new ButtonCheckBoxBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
