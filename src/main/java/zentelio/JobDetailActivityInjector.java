/*
 * A component implementing this fills the passed activity's injected members; the call returns
 * nothing.
 */
package zentelio;

import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity;

/**
 * Contract for injecting dependencies into a JobDetailActivity.
 */
public interface JobDetailActivityInjector {
    void inject(JobDetailActivity jobDetailActivity);
}
