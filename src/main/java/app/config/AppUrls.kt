/*
 * One fixed two-host array; @JvmField exposes it to Java as a plain static field.
 */
package app.config

/**
 * The web hosts whose pages share the app's sign-in through cookies.
 */
object AppUrls {
    @JvmField
    val COOKIES_URLS: Array<String> = arrayOf("https://au.jobs.example", "https://apps.jobs.example")
}
