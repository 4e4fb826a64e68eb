/*
 * Provides sample renderings of the salary suggestion chart as composable lambdas, each one
 * calling the Content of a nested object. Two samples pass a chart state to salarySuggestionChart.
 * One builds PayChartData directly, with display strings already formatted. The other builds
 * domain salary values and converts them with SalarySuggestionMapper, so it also runs the mapping
 * step. The layout sample draws only a bare bar, with no chart logic.
 */
package app.salary.chart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import chartdata.PayAverage
import chartdata.PayChartData
import chartdata.PayRange
import mapper.SalarySuggestionMapper
import salary.AverageSalaryRange
import salary.SalarySuggestion
import salary.SalarySuggestionInfo
import salary.SalaryRange
import salary.SalaryType
import salary.WorkType
import java.util.Currency

/**
 * Each property is a lambda rather than a function, so it can be passed straight into a composable
 * slot parameter, as ChartLayoutPreview does with getEmptyPreview.
 */
object SalarySuggestionChartComposables {
    val getEmptyPreview: @Composable (() -> Unit) = { EmptyPreview.Content() }
    val getChartLayout: @Composable (() -> Unit) = { ChartLayoutPreview.Content() }
    val getSampleData: @Composable () -> Unit = { SampleDataPreview.Content() }
    val getFullTime: @Composable () -> Unit = { FullTimePreview.Content() }

    /**
     * Renders nothing, which makes it usable as the content of a slot that must be filled with
     * some composable.
     */
    object EmptyPreview {
        @Composable
        fun Content() {
        }
    }

    object ChartLayoutPreview {
        @Composable
        fun Content() {
            Row(
                modifier = Modifier.height(28.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The two spacers and the surface each have weight 1f, so the bar takes the middle
                // third of the row width, for example 100dp of a 300dp row.
                Spacer(modifier = Modifier.Companion.weight(1f))
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .height(28.dp),
                    shape = RoundedCornerShape(2.dp),
                    color = MaterialTheme.colors.primary,
                    content = SalarySuggestionChartComposables.getEmptyPreview
                )
                Spacer(modifier = Modifier.Companion.weight(1f))
            }
        }
    }

    object SampleDataPreview {
        @Composable
        fun Content() {
            // The ranges and averages are given as finished strings, so this path skips whatever
            // formatting SalarySuggestionMapper would apply.
            val state = SalarySuggestionChartState(
                PayChartData(
                    jobTitle = "Software Engineer",
                    location = "Sydney",
                    requestedSalary = 2131952486,
                    range = PayRange(minSalary = "$30K", maxSalary = "$100K"),
                    average = PayAverage(
                        averageMin = "$70K",
                        averageMax = "$90K",
                        salaryAverage = 80_000
                    ),
                    currency = "AUD",
                )
            )
            salarySuggestionChart(state)
        }
    }

    object FullTimePreview {
        @Composable
        fun Content() {
            val mapper = SalarySuggestionMapper()
            val range = SalaryRange(minSalary = 30_000, maxSalary = 100_000)
            // The arguments are positional, so the parameter order of AverageSalaryRange decides
            // which figure counts as the minimum, the maximum and the average.
            val avg = AverageSalaryRange(90_000, 70_000, 80_000)
            val currency: Currency = Currency.getInstance("AUD")
            val info = SalarySuggestionInfo(
                country = "Australia",
                jobTitle = "Software Engineer",
                location = "Sydney",
                workType = WorkType.FULL_TIME,
                salaryType = SalaryType.ANNUAL_PACKAGE,
            )
            val suggestion = SalarySuggestion(
                salaryRange = range,
                averageRange = avg,
                currency = currency,
                info = info
            )
            // The mapper's output goes straight to the chart, so any change in what map returns
            // shows up in this sample.
            val state = mapper.map(suggestion)
            salarySuggestionChart(state)
        }
    }
}
