/*
 * Wraps the consent form's scroll view and finds its message text and button once by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvodex.android.R;

/** The consent form's views (res/layout/scroll_form.xml): its message and its button. */
public final class ScrollFormBinding {
    public final ScrollView root;
    public final TextView gdprMessageText;
    public final Button button;

    private ScrollFormBinding(ScrollView root) {
        this.root = root;
        this.gdprMessageText = root.findViewById(R.id.gdpr_message_text);
        this.button = root.findViewById(R.id.button);
    }

    public ScrollView getRoot() {
        return root;
    }

    public static ScrollFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.scroll_form, parent, attachToParent);
        // When attached, inflate returns the parent, so the form is read back as the parent's last
        // child; otherwise the inflated view is used. Either way the root must be a ScrollView, or
        // the cast throws.
        return new ScrollFormBinding((ScrollView) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
