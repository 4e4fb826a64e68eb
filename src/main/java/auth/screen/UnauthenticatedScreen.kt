/*
 * Lays out the signed-out screen as one full-size column: an illustration, a title, a semibold
 * description and LoginForm, all read from UnauthenticatedViewState. Weighted spacers between the
 * items share out the leftover height, which sets where the content sits vertically. The two
 * callbacks pass straight through to LoginForm.
 */
package auth.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.loginform.LoginForm
import androidx.compose.material.MaterialTheme
import theme.withSemiBoldWeight
import com.dorvodex.android.R

@Composable
fun UnauthenticatedScreen(state: UnauthenticatedViewState) {
    Column(
        Modifier
            .background(MaterialTheme.colors.surface)
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(horizontal = dimensionResource(id = R.dimen.unit_16dp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The spacer weights total 3 + 1 + 0.4 + 1 + 1 = 6.4. This top gap gets 3/6.4, about 47%
        // of the height left after the fixed children, against about 16% below the form. That
        // places the content below centre, and because the weights take all free space, the Center
        // arrangement has none left to distribute.
        Spacer(modifier = Modifier.weight(3f))
        // A null content description marks the illustration as decorative for accessibility
        // services.
        Image(
            painter = painterResource(state.imageResId),
            contentDescription = null
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            stringResource(state.title),
            style = MaterialTheme.typography.body1
        )
        // The smallest gap, 0.4/6.4, about 6% of free height, keeps the title and description
        // visually grouped.
        Spacer(modifier = Modifier.weight(0.4f))
        Text(
            stringResource(state.description),
            style = MaterialTheme.typography.body2.withSemiBoldWeight()
        )
        Spacer(modifier = Modifier.weight(1f))
        LoginForm(
            onClickCreateAccount = state.onCreateAccountClicked,
            onClickLogin = state.onLogInClicked,
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}
