package app.jobs2;

import com.dorvodex.android.ng.domain.Job;

/**
 * UI callbacks for three kinds of message plus opening one job's details.
 */
public interface JobListActions {
    public void showErrorMessage(String message);

    public void showToast(String message);

    public void showJobDetails(Job job);

    public void showWarning(String message);
}
