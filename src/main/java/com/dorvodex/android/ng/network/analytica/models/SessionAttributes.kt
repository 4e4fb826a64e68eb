/*
 * Holds six session fields as an immutable value that Gson writes out under the keys set by
 * SerializedName. The fields are private and have no getters, so outside code sees them only
 * through serialization, toString or equality.
 */
package com.dorvodex.android.ng.network.analytica.models

import com.google.gson.annotations.SerializedName

class SessionAttributes {

    /**
     * None of the vals below has an initializer, so this constructor must assign each one exactly
     * once.
     */
    constructor(
        createdAt: Long,
        siteId: String,
        userId: String,
        sessionId: String,
        isFirstSession: Boolean,
        eventName: String
    ) {
        this.createdAt = createdAt
        this.siteId = siteId
        this.userId = userId
        this.sessionId = sessionId
        this.isFirstSession = isFirstSession
        this.eventName = eventName
    }

    /**
     * JSON keys match the Kotlin names, so renaming a field keeps its key only while this
     * annotation stays.
     */
    @SerializedName("createdAt")
    private val createdAt: Long

    @SerializedName("siteId")
    private val siteId: String

    @SerializedName("userId")
    private val userId: String

    @SerializedName("sessionId")
    private val sessionId: String

    @SerializedName("isFirstSession")
    private val isFirstSession: Boolean

    @SerializedName("eventName")
    private val eventName: String


    /**
     * Compares all six fields, the same set hashCode uses, so equal objects always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionAttributes) return false

        if (createdAt != other.createdAt) return false
        if (siteId != other.siteId) return false
        if (userId != other.userId) return false
        if (sessionId != other.sessionId) return false
        if (isFirstSession != other.isFirstSession) return false
        if (eventName != other.eventName) return false

        return true
    }

    /**
     * Folds in the fields with multiplier 31 in declaration order; Long.hashCode mixes the upper
     * and lower 32 bits of createdAt.
     */
    override fun hashCode(): Int {
        var result = createdAt.hashCode()
        result = 31 * result + siteId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + isFirstSession.hashCode()
        result = 31 * result + eventName.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionAttributes(createdAt=$createdAt, siteId=$siteId, userId=$userId, sessionId=$sessionId, isFirstSession=$isFirstSession, eventName=$eventName)"
    }
}
