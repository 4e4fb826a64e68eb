/*
 * Span that turns a Compose DrawStyle into Android paint settings whenever the text paint is
 * updated. Fill switches the paint to fill style only. Stroke switches it to stroke style and
 * copies the width, miter, join, path effect and cap, mapping Compose join and cap values to
 * Android enums through two private helpers. Any other DrawStyle, or a null paint, leaves the
 * paint unchanged.
 */
package textstyle

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

public class StrokeTextStyle(
    private val style: DrawStyle,
) : CharacterStyle(),
    UpdateAppearance {

    /**
     * Any cap other than the three matched values falls back to BUTT.
     */
    private fun capFrom(native: StrokeCap) = when {
        native == StrokeCap.Butt -> Paint.Cap.BUTT
        native == StrokeCap.Round -> Paint.Cap.ROUND
        native == StrokeCap.Square -> Paint.Cap.SQUARE
        else -> Paint.Cap.BUTT
    }

    /**
     * Any join other than the three matched values falls back to MITER.
     */
    private fun joinFrom(native: StrokeJoin) = when {
        native == StrokeJoin.Bevel -> Paint.Join.BEVEL
        native == StrokeJoin.Miter -> Paint.Join.MITER
        native == StrokeJoin.Round -> Paint.Join.ROUND
        else -> Paint.Join.MITER
    }

    override fun updateDrawState(textPaint: TextPaint?) {
        textPaint?.apply {
            when (val drawStyle = this@StrokeTextStyle.style) {
                // Only the style is set here, so width, join, cap and path effect from an earlier
                // stroke stay on the paint.
                Fill -> this.style = Paint.Style.FILL
                is Stroke -> {
                    this.style = Paint.Style.STROKE
                    strokeWidth = drawStyle.width

                    strokeMiter = drawStyle.miter

                    drawStyle.join.also {
                        strokeJoin = joinFrom(it)
                    }

                    // The stroke's path effect is applied to the paint.
                    // A null effect clears the paint's, which keeps a dash or other effect left on a
                    // reused paint from leaking into this span.
                    this.pathEffect = drawStyle.pathEffect?.asAndroidPathEffect()

                    drawStyle.cap.also {
                        strokeCap = capFrom(it)
                    }
                }

                else -> Unit
            }
        }
    }
}
