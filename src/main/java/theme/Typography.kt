package theme

import F1.O_2
import J0.z1_2
import K1.A_2
import K1.l_2
import K1.p_2
import S1.w_2
import fonts.AppFonts
import h1.v0_2

/**
 * Each font file is registered with one A_2.H weight, and a style picks its file by that weight.
 */
private val appFontFamily = l_2.a(
    p_2.b(AppFonts.regular, A_2.H.a()),
    p_2.b(AppFonts.medium, A_2.H.b()),
    p_2.b(AppFonts.semiBold, A_2.H.c()),
    p_2.b(AppFonts.bold, A_2.H.d())
)

/**
 * body2 has a 14 sp font on a 16 sp line, while h1 uses a 24 sp line, the same as its font size.
 */
val appTypography = z1_2(
    h1 = O_2(
        fontFamily = appFontFamily,
        fontSize = w_2.f(24),
        lineHeight = w_2.f(24),
        letterSpacing = w_2.c(-0.08)
    ),
    h2 = O_2(
        fontFamily = appFontFamily,
        fontSize = w_2.f(20),
        lineHeight = w_2.f(24),
        letterSpacing = w_2.c(-0.06)
    ),
    body1 = O_2(
        fontFamily = appFontFamily,
        fontSize = w_2.f(16),
        lineHeight = w_2.f(24),
        letterSpacing = w_2.c(-0.04)
    ),
    body2 = O_2(
        fontFamily = appFontFamily,
        fontSize = w_2.f(14),
        lineHeight = w_2.f(16),
        letterSpacing = w_2.c(-0.04)
    ),
    button = O_2(
        fontFamily = appFontFamily,
        fontSize = w_2.f(16),
        fontWeight = A_2.H.d(),
    )
)

fun v0_2.withAlpha(alpha: Float): v0_2 {
    return this.copy(alpha = alpha)
}

fun O_2.withBoldWeight(): O_2 {
    // merge keeps every other attribute of the receiver and replaces only the font weight.
    return this.merge(O_2(fontWeight = A_2.H.a()))
}

fun O_2.withSemiBoldWeight(): O_2 {
    return this.merge(O_2(fontWeight = A_2.H.b()))
}

fun O_2.withMediumWeight(): O_2 {
    return this.merge(O_2(fontWeight = A_2.H.c()))
}

/**
 * The receiver is not read, so the result is the same for every z1_2 instance.
 */
fun z1_2.labelStyle(): O_2 {
    return O_2(
        fontFamily = appFontFamily,
        fontSize = w_2.f(12),
        lineHeight = w_2.f(16),
    )
}

fun z1_2.smallLabelStyle(): O_2 {
    return O_2(
        fontFamily = appFontFamily,
        fontSize = w_2.f(10),
        lineHeight = w_2.f(16),
    )
}

fun O_2.withRegularWeight(): O_2 {
    return this.merge(O_2(fontWeight = A_2.H.d()))
}
