/*
 * Polls the system's process error list every 500 ms on one background thread and sends an ANR
 * report when this app's main thread is stuck. start schedules checkAnr, which fetches the
 * ActivityManager and passes it to reportAnrs. reportAnrs keeps not-responding entries with this
 * app's uid, captures the main thread's stack, and creates and sends a report. lastStack carries
 * the last sent stack from one poll to the next.
 */
package app.anr

import android.app.ActivityManager
import android.os.Looper
import app.crash.CrashShield
import app.report.AnrReport
import app.report.AnrUtils
import com.facebook.FacebookSdk
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object AnrWatchdog {

    private val uid = android.os.Process.myUid()
    private val scheduler = Executors.newSingleThreadScheduledExecutor()

    /**
     * Holds the stack last sent, so the same stuck stack seen on successive polls is reported
     * once.
     */
    private var lastStack = ""

    private val checkTask = Runnable { checkAnr() }

    @JvmStatic
    private fun checkAnr() {
        if (CrashShield.isShielded(AnrWatchdog::class.java)) {
            return
        }
        try {
            // Any Exception here, including a failed cast, is dropped silently; only other
            // Throwables reach CrashShield.
            val am = FacebookSdk.getApplicationContext().getSystemService("activity") as ActivityManager
            reportAnrs(am)
        } catch (e: Exception) {
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AnrWatchdog::class.java)
        }
    }

    @JvmStatic
    internal fun reportAnrs(am: ActivityManager?) {
        if (CrashShield.isShielded(AnrWatchdog::class.java)) {
            return
        }
        try {
            if (am == null) {
                return
            }

            am.processesInErrorState?.forEach { process ->
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                    && process.uid == uid
                ) {
                    val stack = AnrUtils.getThreadStack(Looper.getMainLooper().thread)
                    // Report only a new stack of a main thread that is stuck
                    if (stack != lastStack && AnrUtils.isAnrThread(Looper.getMainLooper().thread)) {
                        lastStack = stack
                        AnrReport.Factory.create(process.shortMsg, stack).send()
                    }
                }
            }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AnrWatchdog::class.java)
            // don't crash from an exception here -- worst case, we don't send reports
        }
    }

    @JvmStatic
    fun start() {
        if (CrashShield.isShielded(AnrWatchdog::class.java)) {
            return
        }
        try {
            // A fixed delay counts 500 ms from the end of each check, so slow checks never overlap
            // on the single thread.
            scheduler.scheduleWithFixedDelay(checkTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AnrWatchdog::class.java)
        }
    }
}
