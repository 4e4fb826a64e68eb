/*
 * Holds upload settings and derives short, medium and long intervals as 1, 5 and 10 times the
 * frequency's base interval.
 */
package app.upload

import schedule.UploadFrequency

data class DataUploadConfiguration(
    val frequency: UploadFrequency,
    val maxBatchesPerUploadJob: Int
) {
    companion object
    val shortInterval: Long = frequency.baseInterval
    val longInterval: Long = frequency.baseInterval * 10
    val mediumInterval: Long = frequency.baseInterval * 5
}
