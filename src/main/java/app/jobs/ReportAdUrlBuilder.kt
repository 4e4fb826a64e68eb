/*
 * Builds a report-ad link by appending localized message and subject text, the job id and a
 * native-browser flag to a given base URL.
 */
package app.jobs

import com.dorvodex.android.R
import android.content.Context
import android.net.Uri

object ReportAdUrlBuilder {

    fun buildReportAdUri(context: Context, reportAdUrl: String, jobId: String): Uri {
        val result = Uri.parse(reportAdUrl).buildUpon()
        result.appendQueryParameter("message", context.getString(R.string.report_ad_message))
        // For example, job 42 gives the localized subject followed by " Job ID 42".
        result.appendQueryParameter("subject", context.getString(R.string.report_ad_subject) + " Job ID $jobId")
        result.appendQueryParameter("job_id", jobId)
        result.appendQueryParameter("native_app_browser", "true")
        return result.build()
    }
}
