/*
 * Wraps the web page screen's frame and finds the web view and its progress bar once by id, so
 * callers never repeat the lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorvodex.android.R;

/** The web page screen's views (res/layout/web_view.xml): the web view and its loading bar. */
public final class WebViewBinding {
    public final FrameLayout root;
    public final WebView webView;
    public final ProgressBar joraWebViewProgress;

    private WebViewBinding(FrameLayout root) {
        this.root = root;
        this.webView = root.findViewById(R.id.webView);
        this.joraWebViewProgress = root.findViewById(R.id.joraWebViewProgress);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.web_view, parent, attachToParent);
        // Attaching makes inflate return the parent, so the frame is read as its last child; the
        // root must be a FrameLayout for the cast to hold.
        return new WebViewBinding((FrameLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
