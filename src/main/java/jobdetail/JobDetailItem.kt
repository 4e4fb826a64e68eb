/*
 * Sealed set of the row kinds a job detail list can hold, each carrying the ready data for one
 * kind of row. The two helpers build styled text in a SpannableStringBuilder by appending a piece,
 * setting a span over exactly the range just appended, and returning an immutable SpannedString.
 */
package jobdetail

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.TypefaceSpan
import app.salary.chart.SalarySuggestionViewState
import app.text.applyStyle
import app.text.format
import com.dorvodex.android.features.common.domain.model.SearchParams
import java.time.Instant

sealed class JobDetailItem {
    object Placeholder : JobDetailItem()
    data class JobHeader(
        val jobExpired: Boolean,
        val urgentHiringBadgeLabel: Int?,
        val jobTitle: String,
        val jobEmployer: String,
        val jobLocation: String,
        val jobWorkType: String,
        val jobSalary: String
    ) : JobDetailItem()

    data class RelatedSearch(val searchParams: SearchParams) : JobDetailItem()

    data class SalarySuggestionView(val salarySuggestionViewState: SalarySuggestionViewState) :
        JobDetailItem()

    data class JobDescriptionHeader(val jobListedDate: Instant?, val jobAdvertiser: String) :
        JobDetailItem()

    data class JobDescriptionContent(val jobDetailFullDescription: CharSequence) : JobDetailItem()

    // Prefixes the location with the region name and an em dash when a region is given; the location is set in a light typeface
    fun formatLocation(regionName: String?, location: String): SpannedString {
        val builder = SpannableStringBuilder()
        /**
         * A null or blank region adds nothing, so the result never starts with a dangling dash.
         */
        if (!regionName.isNullOrBlank()) {
            builder.append(regionName)
            builder.append(" — ")
        }
        /**
         * The span starts after any region prefix, so only the location is light; with region
         * "North" the prefix "North — " is 8 characters and start is 8.
         */
        val start = builder.length
        builder.append(location)
        builder.setSpan(
            TypefaceSpan("sans_serif_light"),
            start,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        /**
         * Turning the builder into an immutable SpannedString hands callers fixed text and spans.
         */
        return SpannedString.valueOf(builder)
    }

    // Listed date in a medium typeface, a separator when both parts are present, then the advertiser
    fun buildPostedHeader(context: Context, instant: Instant?, advertiser: String): CharSequence {
        val builder = SpannableStringBuilder()
        if (instant != null) {
            // The medium span covers only the formatted date text.
            val start = builder.length
            builder.append(instant.format(context))
            builder.setSpan(TypefaceSpan("sans-serif-medium"), start,
                builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Runs only when a date was written and the advertiser is non-blank, so a lone date or a
        // lone advertiser gets no separator styling.
        if (instant != null && !advertiser.isBlank()) {
            builder.applyStyle(context, 2131951989)
        }
        // Appended even when blank; with a null date the result is just the advertiser text.
        builder.append(advertiser)
        return SpannedString.valueOf(builder)
    }

}
