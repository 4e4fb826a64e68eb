/*
 * Injection entry point: inject must be called on a VideoRecordingResponseActivity before its
 * injected fields are used.
 */
package videodi;

import com.dorvodex.android.features.video.VideoRecordingResponseActivity;

/**
 * Contract for injecting dependencies into a VideoRecordingResponseActivity.
 */
public interface VideoRecordingComponent {
    void inject(VideoRecordingResponseActivity videoRecordingResponseActivity);
}
