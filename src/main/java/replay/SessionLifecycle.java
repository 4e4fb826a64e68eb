/*
 * Two-method contract for starting and stopping a session.
 */
package replay;

public interface SessionLifecycle {
    void start();

    void stop();
}
