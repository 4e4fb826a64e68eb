/*
 * Whatever component implements this fills the passed fragment's injected members in one call and
 * returns nothing.
 */
package webviewinjectors;

import com.dorvodex.android.presentation.webview.WebViewFragment;

/**
 * Contract for injecting dependencies into a WebViewFragment.
 */
public interface WebViewFragmentComponent {
    void injectWebViewFragment(WebViewFragment webViewFragment);
}
