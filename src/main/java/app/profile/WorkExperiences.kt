/*
 * Holds a work history, a first-job flag and an optional error string resource, and makes them
 * Parcelable by hand. The outer writeToParcel writes the flag, a count, each Experience in turn,
 * then a presence marker for errorMsgId; createFromParcel reads in exactly that order and hands
 * each entry to Experience.CREATOR. Experience also formats its dates for display with a shared
 * month-year formatter.
 */
package app.profile

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import dates.DateFormatter
import app.shifts.MonthYearFormats
import java.time.Instant

data class WorkExperiences(
    val isLookingForFirstJob: Boolean = false,
    val experiences: List<Experience> = listOf(),
    @param:StringRes val errorMsgId: Int? = null
) : Parcelable {
    data class Experience(
        val selectedJobTitle: String,
        val selectedIndustryId: String,
        val selectedRoleId: String,
        val companyName: String,
        val startDate: Instant,
        val isCurrentJob: Boolean,
        val endDate: Instant? = null,
        val workSummary: String? = null
    ) : Parcelable {
        /**
         * Null when endDate is null; otherwise formatted the same way as the start date.
         */
        val formattedEndDate: String? get() = endDate?.let { DateFormatter.format(it, MonthYearFormats.formatter) }

        val formattedStartDate: String get() = DateFormatter.format(startDate, MonthYearFormats.formatter)

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(selectedJobTitle)
            writeString(selectedIndustryId)
            writeString(selectedRoleId)
            writeString(companyName)
            // Instants travel as Serializable; endDate may be null here and is read back with a
            // nullable cast, while startDate's cast assumes a value.
            writeSerializable(startDate)
            writeInt(if (isCurrentJob) 1 else 0)
            writeSerializable(endDate)
            writeString(workSummary)
        }

        companion object CREATOR : Parcelable.Creator<Experience> {
            override fun createFromParcel(parcel: Parcel): Experience = with(parcel) {
                Experience(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readSerializable() as Instant,
                    readInt() != 0,
                    readSerializable() as Instant?,
                    readString()
                )
            }

            override fun newArray(size: Int): Array<Experience?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(if (isLookingForFirstJob) 1 else 0)
        // The count prefix tells createFromParcel how many Experience records to read, e.g. a size
        // of 2 writes two records back to back before the error marker.
        writeInt(experiences.size)
        experiences.forEach { it.writeToParcel(dest, flags) }
        // A nullable Int needs a marker: 0 means null, 1 is followed by the id, e.g. an id of 42
        // writes 1 then 42, and reading 0 yields null without a second read.
        if (errorMsgId != null) {
            writeInt(1)
            writeInt(errorMsgId)
        } else {
            writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<WorkExperiences> {
        override fun createFromParcel(parcel: Parcel): WorkExperiences =
            parcel.run {
                val isLookingForFirstJob = readInt() != 0
                val experiences = mutableListOf<Experience>().apply {
                    repeat(readInt()) { add(Experience.CREATOR.createFromParcel(this@run)) }
                }
                val errorMsgId = if (readInt() == 0) null else readInt()
                WorkExperiences(isLookingForFirstJob, experiences, errorMsgId)
            }

        override fun newArray(size: Int): Array<WorkExperiences?> = arrayOfNulls(size)
    }
}
