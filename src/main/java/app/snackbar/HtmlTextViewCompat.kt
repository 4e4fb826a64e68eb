package app.snackbar

import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import com.dorvodex.android.R
import app.font.FontFamilies
import com.google.android.material.textview.MaterialTextView
import html.HtmlText

/*
* Formats the title resource with the given string resources and renders the result as HTML.
* */
@Composable
fun RenderFormattedTitle(
    @StringRes titleRes: Int,
    @StringRes titleArguments: List<Int>,
    textStyle: TextStyle = MaterialTheme.typography.body1,
    viewId : Int
) {
    // Each argument id is resolved to its string first and spread as format arguments, so the
    // title's placeholders are filled before the HTML is parsed. An empty list leaves the title
    // unformatted.
    RenderHtmlView(titleText = HtmlText(stringResource(
        titleRes,
        *titleArguments.map { stringResource(id = it) }.toTypedArray()
    )).toSpanned(), textStyle = textStyle, viewId = viewId)
}

/*
* Shows the styled text in a classic MaterialTextView hosted inside compose.
* */
@Composable
fun RenderHtmlView(
    textStyle: TextStyle,
    @IntegerRes viewId : Int = -1,
    titleText: CharSequence
) {
    // The factory runs once per view, so the font, size and id are fixed at creation; only the
    // text is reapplied on recomposition.
    AndroidView(
        modifier = Modifier.padding(end = 8.dp).wrapContentSize(),
        factory = {
            // The view font follows the font family of the given text style.
            val font = if (textStyle.fontFamily == FontFamilies.primary()) {
                // Only the primary font family maps to the regular face; any other family,
                // including none, falls back to the light face.
                ResourcesCompat.getFont(it, R.font.jora_main_regular)
            } else {
                ResourcesCompat.getFont(it, R.font.jora_main_light)
            }
            MaterialTextView(it).apply {
                // The sp value is passed as a plain number, which the text view reads as scaled
                // pixels.
                textSize = textStyle.fontSize.value
                typeface = font
                // A viewId of -1 means no id is assigned.
                id = if (viewId != -1) viewId else -1
            }
        },
        update = {
            it.text = titleText
        }
    )
}

/*
* Shows already formatted HTML text in the given style.
* */
@Composable
fun HtmlTextViewCompat(textStyle: TextStyle, text: CharSequence) = RenderHtmlView(textStyle = textStyle, titleText = text)
