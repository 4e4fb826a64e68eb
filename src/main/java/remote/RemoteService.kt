package remote

/**
 * The remote endpoints, built from the shared Retrofit; no caller makes a request through it yet.
 */
interface RemoteService
