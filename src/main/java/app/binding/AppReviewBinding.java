/*
 * Holds the review prompt's views, found once by id on the inflated root; inflate is the only way
 * to build one. A field stays null if the layout lacks its id, since findViewById returns null for
 * a missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dorvodex.android.R;

/** The app review prompt (res/layout/app_review.xml): a question, thumbs down/up and a close button. */
public final class AppReviewBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView title;
    public final ImageButton positiveButton;
    public final ImageButton negativeButton;
    public final ImageButton close;

    private AppReviewBinding(LinearLayout root) {
        this.root = root;
        this.title = root.findViewById(R.id.title);
        this.positiveButton = root.findViewById(R.id.positiveButton);
        this.negativeButton = root.findViewById(R.id.negativeButton);
        this.close = root.findViewById(R.id.close);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static AppReviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.app_review, parent, attachToParent);
        // With attachToParent, LayoutInflater returns the parent, so the new prompt is taken as
        // the parent's last child; parent must then be non-null.
        return new AppReviewBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
