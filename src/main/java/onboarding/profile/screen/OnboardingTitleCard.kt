/*
 * Centred, full-width header composable stacking an image, a bold title and a subtitle.
 */
package onboarding.profile.screen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.withBoldWeight

/** The illustration, title and subtitle heading a profile onboarding step. */
@Composable
fun OnboardingTitleCard(@DrawableRes imageRes: Int, title: String, subtitle: String) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // A null content description marks the image as decorative for accessibility.
        Image(painterResource(imageRes), contentDescription = null)
        // The title sits 16dp under the image, in the h6 style made bold.
        Text(title, Modifier.padding(top = 16.dp), style = MaterialTheme.typography.h6.withBoldWeight())
        // The subtitle follows 8dp below the title, in body1.
        Text(subtitle, Modifier.padding(top = 8.dp), style = MaterialTheme.typography.body1)
    }
}
