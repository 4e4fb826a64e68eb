package app.tracking

/**
 * The tracking endpoints, built from the shared Retrofit; no caller makes a request through it yet.
 */
interface TrackingService
