package app.jobs2;

import com.dorvodex.android.ng.domain.Job;

/**
 * UI callbacks of a job list: opening, applying to, saving one job, plus copying its link.
 */
public interface JobListActions {
    public void onJobClicked(String jobId);

    public void onApplyClicked(String jobId);

    public void onJobCopyLink(Job job);

    public void onSaveJobClicked(String jobId);
}
