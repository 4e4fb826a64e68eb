package com.dorvodex.android.features.reminder.network

import x7.c_2

/**
 * Models only the meta block; all three fields are non-null.
 */
data class ReminderApiResponse(

    @field:c_2("meta")
    val meta: Meta,
) {

    data class Meta(

        @field:c_2("count")
        val count: Int,

        @field:c_2("lastId")
        val lastId: String,

        @field:c_2("lastAppliedJobId")
        val lastAppliedJobId: String,
    )
}
