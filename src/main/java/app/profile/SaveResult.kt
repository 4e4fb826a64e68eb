/*
 * Only the three outcomes exist, and none of them is a failed save.
 */
package app.profile

/**
 * What a profile save did: created a profile where there was none, updated the stored one, or
 * skipped the save because nothing differed.
 */
enum class SaveResult {
    CREATED,
    UPDATED,
    NOT_CHANGED,
}
