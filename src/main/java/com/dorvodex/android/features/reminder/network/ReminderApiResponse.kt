/*
 * Gson binds a reminder API response's nested meta object, which holds a count and two string ids,
 * to these classes by JSON field name.
 */
package com.dorvodex.android.features.reminder.network

import com.google.gson.annotations.SerializedName

data class ReminderApiResponse(

    @field:SerializedName("meta")
    val meta: Meta,
) {

    data class Meta(

        @field:SerializedName("count")
        val count: Int,

        @field:SerializedName("lastId")
        val lastId: String,

        @field:SerializedName("lastAppliedJobId")
        val lastAppliedJobId: String,
    )
}
