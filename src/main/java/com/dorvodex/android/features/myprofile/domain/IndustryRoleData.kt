/*
 * Holds one industry's id and name paired with one role's id and name; both Parcelable and
 * serializable.
 */
package com.dorvodex.android.features.myprofile.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class IndustryRoleData(
    val industryId: String,
    val industryName: String,
    val roleId: String,
    val roleName: String,
) : Parcelable
