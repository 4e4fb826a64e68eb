/*
 * Keeps one analytics session per process that is replaced once it is more than 30 minutes old.
 * Any caller reaching the companion's current property gets the live session. Creating a
 * replacement also raises the session count stored in SettingsStore. Each session counts how often
 * each screen was shown, and these counts start again with every new session.
 */
package com.dorvodex.android.analytics

import com.dorvodex.android.ng.domain.Screen
import app.core.SettingsStore
import utils.Clock
import java.util.Locale
import java.util.UUID

data class AnalyticsSession(
    val id: String,
    val isFirstSession: Boolean,
    private val createdAt: Long,
    val sessionCount: Int
) {

    /**
     * This map is declared in the class body rather than the constructor, so it is left out of the
     * data class's equals, hashCode and copy.
     */
    private val screenDisplayCounter = mutableMapOf<Screen, Int>()

    fun countScreenShow(screen: Screen): Int {
        // The first show of a screen returns 1 and the third returns 3.
        val count = (screenDisplayCounter.getOrDefault(screen, 0) + 1)
        screenDisplayCounter[screen] = count
        return count
    }

    fun isExpired(): Boolean {
        val sessionTime = Clock.now() - createdAt
        // The comparison is strict, so a session exactly 1,800,000 ms old is still valid.
        return sessionTime > sessionDuration
    }

    companion object {

        private var session: AnalyticsSession? = null

        const val sessionDuration = 30 * 60 * 1000L

        val current: AnalyticsSession
            /**
             * The getter is synchronized so that two threads cannot both see an expired session
             * and raise the stored count twice.
             */
            @Synchronized get() {
            if (session == null || session?.isExpired() == true) {
                session = createNewSession(session)
            }
            return session!!
        }

        private fun createNewSession(previous: AnalyticsSession?): AnalyticsSession {
            // Only the first session in a process reads the stored count; later ones continue from
            // the previous session. For example, a stored value of 4 gives session 5, and 5 is
            // written back.
            val count = previous?.sessionCount ?: SettingsStore.sessionCount
            // This is true only for the first session in a process, and only when SettingsStore
            // reports a first run.
            val isFirstSession = previous == null && SettingsStore.firstRun
            val nextSessionCount = count + 1
            SettingsStore.sessionCount = nextSessionCount
            session = AnalyticsSession(
                id = newSessionId(),
                isFirstSession = isFirstSession,
                createdAt = Clock.now(),
                sessionCount = nextSessionCount
            )
            return session!!
        }

        private fun newSessionId(): String {
            return UUID.randomUUID().toString().uppercase(Locale.ROOT)
        }
    }
}
