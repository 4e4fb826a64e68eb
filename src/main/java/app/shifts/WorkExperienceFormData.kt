/*
 * Holds the editable state of a work experience form, including job title, chosen industry and
 * role, company, current-job flag, start and end dates, and summary, and carries it across Parcel
 * boundaries. An Industry owns a list of Role, and the form's chosen role is stored separately
 * from that list. writeToParcel and the Parcel constructor must visit the fields in the same
 * order. Nullable nested objects are preceded by a 0 or 1 flag, and dates go through Java
 * serialization.
 */
package app.shifts

import android.os.Parcel
import android.os.Parcelable
import java.time.Instant

data class WorkExperienceFormData(
    var isEditing: Boolean = false,
    var selectedJobTitle: String = "",
    var selectedIndustry: Industry? = null,
    var selectedRole: Role? = null,
    var companyName: String = "",
    var isCurrentJob: Boolean = false,
    var startDate: Instant? = null,
    var endDate: Instant? = null,
    var workSummary: String = "",
) : Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes; the String fields are written as non-null,
     * so the !! calls throw NullPointerException only if the parcel does not match that layout.
     */
    constructor(parcel: Parcel) : this(
        isEditing = parcel.readInt() != 0,
        selectedJobTitle = parcel.readString()!!,
        selectedIndustry = if (parcel.readInt() == 0) null else Industry.CREATOR.createFromParcel(parcel),
        selectedRole = if (parcel.readInt() != 0) Role.CREATOR.createFromParcel(parcel) else null,
        companyName = parcel.readString()!!,
        isCurrentJob = parcel.readInt() != 0,
        startDate = parcel.readSerializable() as Instant?,
        endDate = parcel.readSerializable() as Instant?,
        workSummary = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as 1 or 0 and read back as "not 0".
        parcel.writeInt(if (isEditing) 1 else 0)
        parcel.writeString(selectedJobTitle)
        // Nullable parcelables are prefixed with a presence flag
        val industry = selectedIndustry
        // Example: a null industry writes just 0, and the reader sees 0 and skips
        // Industry.CREATOR, so nothing else is consumed.
        if (industry == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            industry.writeToParcel(parcel, flags)
        }
        val role = selectedRole
        if (role == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            role.writeToParcel(parcel, flags)
        }
        parcel.writeString(companyName)
        parcel.writeInt(if (isCurrentJob) 1 else 0)
        // Instant is Serializable, and a null date is written as null and read back as null, which
        // the cast to Instant? accepts.
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeString(workSummary)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes Kotlin emit it as a static CREATOR field, which the
     * Parcelable mechanism requires.
     */
    companion object CREATOR : Parcelable.Creator<WorkExperienceFormData> {
        override fun createFromParcel(parcel: Parcel): WorkExperienceFormData {
            return WorkExperienceFormData(parcel)
        }

        override fun newArray(size: Int): Array<WorkExperienceFormData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Roles are written as a count followed by each role, and read back into an ArrayList by
     * repeating that count; an empty list writes only 0.
     */
    data class Industry(
        val id: String,
        val displayName: String,
        val roles: List<Role>
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            ArrayList<Role>().apply {
                // The count must be read before the roles, because it tells repeat how many Role
                // records follow in the parcel.
                val size = parcel.readInt()
                repeat(size) {
                    add(Role.CREATOR.createFromParcel(parcel))
                }
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(displayName)
            parcel.writeInt(roles.size)
            for (role in roles) {
                role.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Industry> {
            override fun createFromParcel(parcel: Parcel) = Industry(parcel)
            override fun newArray(size: Int): Array<Industry?> = arrayOfNulls(size)
        }
    }

    /**
     * Written as id then displayName, and read back in that order.
     */
    data class Role(
        val id: String,
        val displayName: String
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(displayName)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Role> {
            override fun createFromParcel(parcel: Parcel) = Role(parcel)
            override fun newArray(size: Int): Array<Role?> = arrayOfNulls(size)
        }
    }
}
