package app.searchalerts

/**
 * The search alert endpoints, built from the shared Retrofit; no caller makes a request through it yet.
 */
interface SearchAlertService
