/*
 * Renders a salary suggestion as a card with a title, a description whose min-to-max span, median
 * amount and filter label are highlighted, a flat full-width bar with four labels under it, and a
 * "how to read" section that opens and closes. SalarySuggestionChart reads everything from the
 * view state's salarySuggestion. It formats the median through the private Int.formatCurrency,
 * then finds each highlight span by searching the finished description string with findRange. The
 * only local state is the expanded flag, which switches the chevron icon and decides whether
 * BulletPointText shows the string-array content.
 */
package app.salary.chart

import android.icu.text.NumberFormat
import android.icu.util.Currency
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvodex.android.R
import theme.hoverColor
import theme.surfaceBaseColor
import theme.withBoldWeight
import theme.withRegularWeight
import app.util.findRange

/**
 * Lays out each string as its own Text in a top-aligned column, with a bullet in front. The bullet
 * is appended outside the styled span, so it takes the outer TextStyle, while the item text takes
 * the button typography's size, weight, style and family. restLine indents wrapped lines by 8.sp
 * relative to the first line.
 */
@Composable
fun BulletPointText(
    bulletPoints: Array<String>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        bulletPoints.forEach {
            Text(
                buildAnnotatedString {
                    append("\u2022 ")
                    withStyle(
                        SpanStyle(
                            fontSize = MaterialTheme.typography.button.fontSize,
                            fontWeight = MaterialTheme.typography.button.fontWeight,
                            fontStyle = MaterialTheme.typography.button.fontStyle,
                            fontFamily = MaterialTheme.typography.button.fontFamily,
                        ),
                    ){
                        append(it)
                    }
                },
                style = TextStyle(
                    color = MaterialTheme.colors.surfaceBaseColor,
                    letterSpacing = 0.6.sp,
                    textAlign = TextAlign.Start,
                    textIndent = TextIndent(restLine = 8.sp),
                ),
            )
        }
    }
}

/**
 * Builds the whole chart from one view state. min and max go into the title format and into the
 * description format, and are then searched for inside the description text to place the colour
 * span.
 */
@Composable
fun SalarySuggestionChart(
    salarySuggestionViewState: SalarySuggestionViewState,
) {
    val salarySuggestion = salarySuggestionViewState.salarySuggestion
    val min = salarySuggestion.minSalary
    val max = salarySuggestion.maxSalary

    Column(
        Modifier
            .wrapContentHeight()
            .padding(start = 16.dp, end = 16.dp, top = 26.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.jora_salary_tool_chart_title, min, max),
            style = MaterialTheme.typography.h4.withBoldWeight(),
        )
        Spacer(modifier = Modifier.height(24.dp))

        // The currency format drops all fraction digits. For example, an amount of 55000 with code
        // USD in an en-US default locale gives "$55,000" rather than "$55,000.00".
        val currencyFormat = salarySuggestion.median.amount.formatCurrency(salarySuggestion.currencyCode)
        val localFilterResId = salarySuggestion.filterLabelResId
        // A filter label id of -1 means there is no filter label. An empty text is still passed as
        // the fourth format argument, so all four format arguments are always supplied.
        val filterText = if (localFilterResId == -1) "" else stringResource(id = localFilterResId)
        val resString = stringResource(
            id = R.string.jora_manual_salary_ui_scale_desc,
            min,
            max,
            currencyFormat,
            filterText,
        )

        // Parts of the description that get highlighted
        val minRange = findRange(resString, min, false)
        // Every range comes from searching the formatted text, so it depends on that value
        // appearing in the localized string. When findRange returns null, the matching span is
        // skipped below.
        val maxRange = findRange(resString, max, false)
        val currencyRange = findRange(resString, currencyFormat, false)
        val filterRange = findRange(resString, filterText, false)

        Text(
            text = buildAnnotatedString {
                append(resString)
                // One secondary-coloured span runs from the start of min to the end of max and
                // covers whatever text lies between them. If max is not found, the span ends at
                // the end of min.
                if (minRange != null) {
                    addStyle(
                        SpanStyle(color = MaterialTheme.colors.secondary),
                        minRange.first,
                        maxRange?.last ?: minRange.last,
                    )
                }
                if (currencyRange != null) {
                    // These spans pass range.last as the exclusive end, as findRange returns it.
                    addStyle(SpanStyle(fontWeight = FontWeight.Black), currencyRange.first, currencyRange.last)
                }
                if (filterRange != null) {
                    addStyle(SpanStyle(fontWeight = FontWeight.Black), filterRange.first, filterRange.last)
                }
            },
            color = MaterialTheme.colors.surfaceBaseColor,
            style = MaterialTheme.typography.button.withRegularWeight(),
        )

        // bar
        Spacer(modifier = Modifier.height(32.dp))

        // The Surface has empty content, so it draws only a 28dp full-width rounded bar in the
        // hover colour. The Row below places the labels under it.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp),
            shape = RoundedCornerShape(2.dp),
            color = MaterialTheme.colors.hoverColor,
            content = {},
        )

        // Three weight(1f) spacers split the leftover width equally. This puts the range start
        // label at the left edge, the range end label at the right edge, and the two median labels
        // evenly spaced between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = salarySuggestion.range.startLabel,
                modifier = Modifier.wrapContentWidth(),
                style = MaterialTheme.typography.button.withRegularWeight(),
            )
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = salarySuggestion.median.startLabel,
                modifier = Modifier.wrapContentWidth(),
                style = MaterialTheme.typography.button.withRegularWeight(),
            )
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = salarySuggestion.median.endLabel,
                modifier = Modifier.wrapContentWidth(),
                style = MaterialTheme.typography.button.withRegularWeight(),
            )
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = salarySuggestion.range.endLabel,
                modifier = Modifier.wrapContentWidth(),
                style = MaterialTheme.typography.button.withRegularWeight(),
            )
        }

        Spacer(modifier = Modifier.height(32.dp))

        // The flag is held with remember, so it starts collapsed and resets when this composable
        // leaves the composition. Tapping the header row toggles it.
        var expanded by remember {
            mutableStateOf(false)
        }

        // animateContentSize animates the height change when the bullet list is added or removed
        // below the header.
        Column(
            Modifier.animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.clickable { expanded = !expanded },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.jora_salary_tool_chart_how_to_read),
                    color = MaterialTheme.colors.secondary,
                    style = MaterialTheme.typography.button.withRegularWeight(),
                )
                // The icon and its content description both follow expanded: a chevron-up icon
                // with "Collapse" while the section is open, and a chevron-down icon with "Expand"
                // while it is closed.
                Image(
                    painter = painterResource(
                        id = if (expanded) {
                            R.drawable.jora_jds_ic_core_chevron_up_icon
                        } else {
                            R.drawable.jora_jds_ic_core_chevron_down_icon
                        },
                    ),
                    contentDescription = if (expanded) {
                        "Collapse"
                    } else {
                        "Expand"
                    },
                )
            }

            if (expanded) {
                Spacer(modifier = Modifier.height(16.dp))
                BulletPointText(bulletPoints = stringArrayResource(R.array.jora_salary_tool_chart_how_to_read_content))
            }
        }
    }
}

/**
 * Formats an integer amount as currency in the default locale with no decimal places. remember has
 * no keys, so the configured format is built on the first composition at this call site and reused
 * on every recomposition.
 */
@Composable
private fun Int.formatCurrency(currencyCode: String): String {
    val format = remember {
        NumberFormat.getCurrencyInstance().apply {
            currency = Currency.getInstance(currencyCode)
            maximumFractionDigits = 0
            minimumFractionDigits = 0
        }
    }
    return format.format(this)
}
