package theme

import J0.A_2
import J0.b0_2
import J0.c1_2
import J0.r0_2
import J0.s0_2
import J0.x1_2
import J0.z_2
import O0.w_2
import androidx.compose.runtime.Composable
import s0.s_2

@Composable
fun AppTheme(
    darkTheme: Boolean = s_2.a(),
    content: @Composable () -> Unit
) {
    // The colour scheme is chosen once for each composition from darkTheme, and it changes only
    // when that argument changes.
    s0_2.a(
        if (darkTheme) darkColorScheme else lightColorScheme,
        appTypography
    ) {
        w_2.b(
            b0_2.d().d(null),
            A_2.a().d(z_2.a.c())
        ) {
            // The surface colour is taken from the scheme supplied above, so it follows darkTheme.
            c1_2.a(
                color = r0_2.a.a().c()
            ) {
                x1_2.a(r0_2.a.c().d(), content)
            }
        }
    }
}
