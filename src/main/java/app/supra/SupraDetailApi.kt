package app.supra

/**
 * The supra detail endpoints, built from the supra Retrofit; no caller makes a request through it yet.
 */
interface SupraDetailApi
