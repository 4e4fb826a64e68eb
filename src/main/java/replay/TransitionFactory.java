/*
 * Builds fade-out and fade-in transitions for a view, durations in milliseconds.
 */
package replay;

import android.view.View;

public interface TransitionFactory {
    public Transition createFadeOut(View view, float durationMillis);

    public Transition createFadeIn(View view, float durationMillis);
}
