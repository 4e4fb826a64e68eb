/*
 * Maps WizardState events to LogEntry records: toLevel picks a LogLevel by subtype, and toLogEntry
 * copies the message and throwable when the subtype carries them.
 */
package app.telemetry

import app.events.WizardState

/**
 * Subtypes other than Error and Debug get an empty message, and only Error keeps its throwable.
 */
internal fun WizardState.toLogEntry(): LogEntry =
    LogEntry(
        level = this@toLogEntry.toLevel(),
        message = when (this@toLogEntry) {
            is WizardState.Log.Error -> this@toLogEntry.message
            is WizardState.Log.Debug -> this@toLogEntry.message
            else -> ""
        },
        throwable = when (this@toLogEntry) {
            is WizardState.Log.Error -> this@toLogEntry.throwable
            else -> null
        },
    )

/**
 * This when has no else branch, so it compiles only while these branches cover every WizardState
 * subtype.
 */
internal fun WizardState.toLevel(): LogLevel =
    when (this@toLevel) {
        is WizardState.Log.Debug -> LogLevel.DEBUG
        is WizardState.Metric -> LogLevel.METRIC
        is WizardState.Log.Error -> LogLevel.ERROR
        is WizardState.ApiUsage -> LogLevel.API_USAGE
        is WizardState.Configuration -> LogLevel.CONFIGURATION
        is WizardState.InterceptorSetup -> LogLevel.INTERCEPTOR_SETUP
    }
