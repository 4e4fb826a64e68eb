/*
 * Exposes drawable resource ids, each marked @DrawableRes so lint can check that it is used where
 * a drawable id is expected.
 */
package icons

import androidx.annotation.DrawableRes
import com.dorvodex.android.R

/** The icons a callout draws (app.ui.callout.CalloutText): one for each kind of message, and the close icon. */
object CalloutIcons {
    @DrawableRes
    val Info: Int = R.drawable.information

    @DrawableRes
    val Success: Int = R.drawable.ic_check_circle_white

    @DrawableRes
    val Warning: Int = R.drawable.warning

    @DrawableRes
    val Close: Int = R.drawable.ic_x_close
}
