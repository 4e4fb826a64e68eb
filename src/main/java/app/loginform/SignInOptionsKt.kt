/*
 * Builds a centered sign-in row in Compose: a text label followed by two circular icon buttons,
 * one wired to the Facebook callback and one to the Google callback. Each button is drawn by
 * ThumbIconButton, which stacks an elevated 48dp circle holding a clickable image over an optional
 * caption. No state is kept; clicks are only forwarded to the caller's lambdas.
 */
package app.loginform

import com.dorvodex.android.R
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun SignInOptionsView(
    modifier: Modifier = Modifier,
    @StringRes labelResId: Int,
    onFacebookSignInClicked: () -> Unit,
    onGoogleSignInClicked: () -> Unit,
) {
    // The caller's modifier is applied first, then 4dp padding and full width, so the row always
    // spans its parent and centers its three children horizontally.
    Row(
        modifier =
        modifier
            .padding(4.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(labelResId),
            style = MaterialTheme.typography.body1,
        )

        // Only this button gets 16dp horizontal padding, which spaces it from both the label on
        // its left and the Google button on its right.
        ThumbIconButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color(0xFF3B5998),
            iconRes = R.drawable.ic_facebook_24,
            onClicked = {
                onFacebookSignInClicked()
            },
        )

        // No labelRes is passed to either button, so neither draws a caption under its icon.
        ThumbIconButton(
            color = Color.White,
            iconRes = R.drawable.ic_google_24,
            onClicked = {
                onGoogleSignInClicked()
            },
        )
    }
}

@Composable
fun ThumbIconButton(modifier: Modifier = Modifier, color: Color, @DrawableRes iconRes: Int, @StringRes labelRes: Int? = null, onClicked: () -> Unit,) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            // Surface and IconButton share the 48dp size, so the elevation shadow and the colored
            // click target form one circle.
            Surface(
                modifier = Modifier.size(48.dp),
                shape = CircleShape,
                elevation = 8.dp,
            ){
                IconButton(
                    onClick = onClicked,
                    modifier = Modifier
                        .size(48.dp)
                        .background(color, CircleShape),
                    content = { Image(painter = painterResource(iconRes), contentDescription = null) },
                )
            }
        }

        // The caption is composed only when labelRes is non-null, and it sits 8dp below the
        // circle.
        labelRes?.let {
            Text(
                text = stringResource(labelRes),
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.body2,
            )
        }
    }
}
