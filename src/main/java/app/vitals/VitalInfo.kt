/*
 * Holds the sample count, minimum, maximum and mean of a set of samples.
 */
package app.vitals

data class VitalInfo(
    val sampleCount: Int,
    val minValue: Double,
    val maxValue: Double,
    val meanValue: Double,
) {
    companion object {
        /**
         * Extreme starting bounds: any finite sample is below minValue and above maxValue.
         */
        val empty: VitalInfo = VitalInfo(
            sampleCount = 0,
            minValue = Double.MAX_VALUE,
            maxValue = -Double.MAX_VALUE,
            meanValue = 0.0,
        )
    }
}
