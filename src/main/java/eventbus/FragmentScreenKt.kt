/*
 * Names a fragment after its runtime class's simple name, so subclasses get their own name.
 */
package eventbus

import androidx.fragment.app.Fragment

fun Fragment.screenNameOf(): ScreenName {
    return ScreenName(this::class)
}
