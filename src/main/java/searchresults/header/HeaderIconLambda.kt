/*
 * Defines a stored composable lambda that draws the closed search drawable with a null content
 * description, so accessibility services treat it as decorative.
 */
package searchresults.header

import com.dorvodex.android.R
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

internal val HeaderIconLambda: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.search_icon_closed),
        contentDescription = null
    )
}
