/*
 * Pairs a profile feature with a flag marking it new.
 */
package app.profile

import app.shifts.ProfileFeature

data class NewFieldInfo(
    val field: ProfileFeature,
    val isNew: Boolean
)
