/*
 * Models one job posting for kotlinx.serialization, nesting objects for location, metadata,
 * advertiser, employer, work types and salary. Three members are read and written through named
 * custom serializers: the engagement state, each value of solMetadata, and the prompt badge.
 */
package com.dorvodex.android.features.onplatform.data.model

import kotlinx.serialization.Serializable
import serialization.MetadataValueSerializer
import serializers.PromptBadgeSerializer
import serializers.UserEngagementStateSerializer

/**
 * Members with defaults may be absent from input, so a missing engagement state becomes UNKNOWN.
 * Non-null members without defaults, such as id, url and the timestamps, must be present.
 */
@Serializable
data class JobAttrib(
    val id: String,
    val title: String,
    val `abstract`: String,
    val content: String? = null,
    val url: String,
    val location: Location,
    val metadata: Metadata,
    val advertiser: Advertiser,
    val employer: Employer? = null,
    val workTypes: List<WorkType>,
    val salary: SalaryData? = null,
    val section: String? = null,
    val sectionIndex: Int? = null,
    @Serializable(with = UserEngagementStateSerializer::class)
    val userEngagementState: UserEngagementState = UserEngagementState.UNKNOWN,
    val userEngagementStateUpdatedAt: String?,
    val createdAt: String,
    val updatedAt: String,
    val expiresAt: String,
    val solMetadata: Map<String, @Serializable(with = MetadataValueSerializer::class) String>,
    @Serializable(with = PromptBadgeSerializer::class)
    val promptBadge: PromptBadgeAttrib? = null
)
