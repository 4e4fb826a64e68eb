/*
 * Shows a job's full description in Compose by hosting a classic MaterialTextView and mapping a
 * Compose TextStyle onto the view's size, spacing and typeface. The factory block builds and
 * styles the view once, when it is created, while the update block sets the text again on every
 * recomposition. spToPx converts sp values into the pixel values the view's setters take.
 */
package jobdetail.view

import android.content.Context
import android.util.TypedValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import com.dorvodex.android.R
import com.google.android.material.textview.MaterialTextView
import jobdetail.JobDetailItem
import kotlin.math.max

@Composable
fun JobDescriptionContentItemView(
    jobDescriptionContent: JobDetailItem.JobDescriptionContent,
    style: TextStyle = MaterialTheme.typography.bodyMedium
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Extra spacing is line height minus font size minus 3, clamped at 0 and truncated: 20sp
        // lines with 14sp text give 3; 16sp lines with 14sp text give 0.
        AndroidView(factory = { context ->
            val lineSpacing =
                (max(style.lineHeight.value - style.fontSize.value - 3f, 0f)).toInt()
            val typeface = ResourcesCompat.getFont(
                context,
                if (style.fontFamily == FontFamily.Default) {
                    // The default family maps to the 400-weight serif font, and any other family
                    // gets the 500 weight.
                    R.font.roboto_serif_400
                } else {
                    R.font.roboto_serif_500
                }
            )
            MaterialTextView(context).apply {
                // TextView's float text-size setter reads its value as sp, which matches the
                // Compose font size unit.
                textSize = style.fontSize.value
                setLineSpacing(lineSpacing.spToPx(context), 1f)
                this.typeface = typeface
                setLineHeight(24.spToPx(context).toInt())
            }
        }, update = { text ->
            text.text = jobDescriptionContent.jobDetailFullDescription
        })
    }
}

/**
 * At a font scale of 1 and density 2, 24 becomes 48f; the result is a Float, so callers truncate
 * it where an Int is needed.
 */
fun Int.spToPx(context: Context): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this.toFloat(),
        context.resources.displayMetrics
    )
}
