/*
 * Listener contract for a message, a confirmation carrying email, phone and name, or dismissal.
 */
package app.profile.career;

public interface ProfileDialogCallbacks {
    void onMessage(String message);

    void onConfirm(String email, String phone, String name);

    void onDismiss();
}
