/*
 * SessionLifecycle whose start and stop do nothing at all.
 */
package replay;

public final class NoOpSessionLifecycle implements SessionLifecycle {
    @Override
    public void start() {}

    @Override
    public void stop() {}
}
