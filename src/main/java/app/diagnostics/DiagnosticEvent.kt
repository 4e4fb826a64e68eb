/*
 * Two diagnostic event shapes that share a throwable, a message and thread dumps; Logs also
 * records the thread name, timestamp and logger name.
 */
package app.diagnostics

sealed class DiagnosticEvent {
    data class Logs(
        val threadName: String,
        val throwable: Throwable,
        val timestamp: Long,
        val message: String,
        val loggerName: String,
        val threads: List<ThreadDump>
    ) : DiagnosticEvent()

    data class Rum(
        val throwable: Throwable,
        val message: String,
        val threads: List<ThreadDump>
    ) : DiagnosticEvent()
}
