/*
 * Injection entry point for RouterActivity; its injected fields are set only once inject runs.
 */
package splashdi;

import com.dorvodex.android.features.splash.presentation.RouterActivity;

/**
 * Contract for injecting dependencies into a RouterActivity.
 */
public interface RouterComponent {
    void inject(RouterActivity routerActivity);
}
