package app.jobs

/**
 * Results from updateSiteId. Only Success means the stored country changed.
 */
sealed class SiteIdUpdateResult {
    /**
     * The requested site id was the already set site id
     */
    object Skipped : SiteIdUpdateResult()

    /**
     * The site id was successfully updated and the app config is fresh with the new site id
     */
    object Success : SiteIdUpdateResult()

    /**
     * Setting the new site id or fetching the app config failed or timed out
     */
    object Failure : SiteIdUpdateResult()
}
