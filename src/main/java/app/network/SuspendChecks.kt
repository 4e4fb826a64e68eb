package app.network

// The aggregated-jobs flag is only checked when direct posted jobs are enabled.
suspend fun FeatureManager.awaitBothChecks(): Boolean {
  // Short-circuit: AGGREGATED_JOBS is never awaited when DIRECT_POSTED_JOBS is off.
  return isEnabled(FeatureFlag.DIRECT_POSTED_JOBS) &&
    isEnabled(FeatureFlag.AGGREGATED_JOBS)
}
