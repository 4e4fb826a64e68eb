/*
 * Uploads saved ANR reports and starts the main-thread watchdog. initialize runs its body once: it
 * sends stored reports when automatic app-event logging is enabled, then starts AnrWatchdog.
 * sendReports loads every report file, keeps the valid ones, sorts them with compareReports, puts
 * up to five into a JSON array and posts it. The upload callback, handleUploadResponse, deletes
 * the reports on success. Each method first checks CrashShield and hands any Throwable to
 * CrashShield.reportCrash instead of letting it propagate.
 */
package app.anr

import app.crash.CrashShield
import app.referrer.ReferrerUtils
import app.report.AnrReport
import app.report.AnrUtils
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

object AnrReporter {

    /**
     * Set by the first initialize call and never cleared, so every later call returns at once.
     */
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun initialize() {
        if (CrashShield.isShielded(AnrReporter::class.java)) {
            return
        }
        try {
            // getAndSet flips the flag before any work, so a call that throws further down still
            // counts and is not retried.
            if (started.getAndSet(true)) {
                return
            }

            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendReports()
            }

            AnrWatchdog.start()
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AnrReporter::class.java)
        }
    }

    @JvmStatic
    internal fun sendReports() {
        if (CrashShield.isShielded(AnrReporter::class.java)) {
            return
        }
        try {
            if (ReferrerUtils.isAnrDisabled()) {
                return
            }
            // First load all files
            val snapshot = AnrUtils.getReportFiles().map {
                AnrReport.Factory.load(it)
            }
            // Keep only valid reports
            val filtered = snapshot.filterTo(ArrayList()) { it.valid() }

            // Sort the reports
            val deduped = filtered.sortedWith { r1, r2 ->
                compareReports(r1, r2)
            }

            val payload = JSONArray()
            // send at most 5 reports
            val maxReports = min(deduped.size, 5)
            // With 8 valid reports, maxReports is 5 and only indices 0 to 4 go into the payload;
            // with none, an empty array is posted.
            for (i in 0 until maxReports) {
                payload.put(deduped[i])
            }

            AnrUtils.postReports("anr_reports", payload) { response ->
                handleUploadResponse(deduped, response)
            }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AnrReporter::class.java)
        }
    }

    @JvmStatic
    private fun compareReports(r1: AnrReport, r2: AnrReport): Int {
        if (CrashShield.isShielded(AnrReporter::class.java)) {
            return 0
        }
        return try {
            // A result of 0, from the shield or a thrown comparison, makes the pair equal;
            // sortedWith is stable, so such pairs keep their load order.
            r1.compare(r2)
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AnrReporter::class.java)
            0
        }
    }

    @JvmStatic
    private fun handleUploadResponse(reports: List<AnrReport>, response: GraphResponse) {
        if (CrashShield.isShielded(AnrReporter::class.java)) {
            return
        }
        try {
            // On success we delete the reports.
            try {
                // Reports are deleted only when error is null and jsonObject holds "success": true. A
                // missing "success" key throws JSONException, which leaves the files in place for
                // the next send.
                val errors = response.error
                if (errors == null) {
                    val json = response.jsonObject
                    if (json != null) {
                        if (json.getBoolean("success")) {
                            for (report in reports) {
                                report.delete()
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
            }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AnrReporter::class.java)
        }
    }
}
