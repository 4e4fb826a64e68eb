/*
 * Provides stateless building blocks for a profile settings list: a tappable row with icon, title
 * and trailing arrow, an uppercase section header, and a sign-out entry. None of them hold state.
 * Callers pass resource ids and click lambdas, and each function emits its own spacing and
 * divider, so callers place them in sequence inside a column.
 */
package profile.view

import com.dorvodex.android.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import components.ThinDivider
import theme.withRegularWeight

/**
 * Each item draws a divider above itself, so stacked items get a line between each pair and one
 * above the first.
 */
@Composable
fun SectionItem(
    iconRes: Int = R.drawable.vec_ico_about_us,
    titleRes: Int = R.string.about_hiquest,
    onClick: () -> Unit = {},
    tint: Color? = MaterialTheme.colors.primary
) {
    ThinDivider()
    // The clickable modifier sits on the Surface around the whole row, so a tap anywhere on the
    // row, not only on the arrow, calls onClick.
    Surface(
        modifier = Modifier.clickable { onClick() },
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.padding_medium),
                        vertical = 12.dp
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative with a null content description, so accessibility
                // services read only the title text.
                Image(
                    modifier = Modifier.size(dimensionResource(2131165417), dimensionResource(2131165416)),
                    // A null tint keeps the icon's own colors
                    colorFilter = tint?.let { ColorFilter.tint(it) },
                    alignment = Alignment.Center,
                    painter = painterResource(iconRes),
                    contentDescription = null
                )
                Text(text = stringResource(titleRes))
                // Weight 1f gives this column all width left after the icon and title, and End
                // alignment pins the arrow to the row's right edge.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.End
                ) {
                    Image(
                        painter = painterResource(R.drawable.vec_ico_arrow_circle),
                        contentDescription = null
                    )
                }
            }
        }
    )
}

@Composable
fun SectionTitle(
    titleRes: Int = R.string.system
) {
    // Kotlin's uppercase() is locale-invariant, so the header's casing does not follow the device
    // locale.
    Text(
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen.padding_medium),
            top = 18.dp,
            bottom = 12.dp
        ),
        text = stringResource(titleRes).uppercase(),
        style = MaterialTheme.typography.body2.withRegularWeight()
    )
}

@Composable
fun SignOutSection(
    onClick: () -> Unit = {}
) {
    // A fixed 40dp gap separates sign-out from whatever is above it.
    Spacer(modifier = Modifier.height(40.dp))
    // The Surface only wraps the padded text, so the tap target is the text plus 16dp on each side
    // rather than the full width.
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        content = {
            Text(
                text = stringResource(R.string.sign_out),
                modifier = Modifier.padding(16.dp)
            )
        }
    )
}
