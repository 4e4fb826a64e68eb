/*
 * Listener contract for a selected email, retry, dismissal, and a result code with email and
 * source.
 */
package app.profile.career;

public interface ProfileSheetCallbacks {
    void onSelected(String email);

    void onRetry();

    void onDismiss();

    void onResult(int resultCode, String email, String source);
}
