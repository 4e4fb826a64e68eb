/*
 * Holds the values of a profile form and sends them between Android components as a Parcelable.
 * writeToParcel writes each field in a fixed order, and CREATOR.createFromParcel reads them back
 * in exactly that order. Nullable address parts are preceded by a 0/1 presence flag, and lists are
 * preceded by their size. trimmedCopy returns a cleaned copy and leaves the receiver as it was.
 * Adding, removing or reordering a field means changing both methods the same way, or every later
 * read lands on the wrong value.
 */
package app.profile

import android.os.Parcel
import android.os.Parcelable
import app.location2.LatLng
import app.shifts.SpecificShiftTime
import java.time.LocalDate
import kotlinx.parcelize.parcelableCreator

/**
 * The selection indices default to -1. workRightsCountryResId has no default, so every
 * construction has to supply it.
 */
data class ValdaTiaFormData(
    var firstName: String = "",
    var lastName: String = "",
    var aboutMe: String = "",
    var countryCode: String = "",
    var dialingCode: String = "",
    var phoneNumber: String = "",
    var isSelectedLocation: Boolean = false,
    var addressCoordinate: LatLng? = null,
    var addressComponents: AddressComponents? = null,
    var address: String = "",
    var role: String = "",
    var startDate: String = "",
    var dobDate: LocalDate? = null,
    var privacySelection: Int = -1,
    var workRightsSelection: Int = -1,
    var highestEducationSelection: Int = -1,
    var genderSelection: Int = -1,
    var citizenshipCountryCode: String = "",
    val workRightsCountryResId: Int,
    var resumeUploaded: ProfileUploadFieldDetails = ProfileUploadFieldDetails(),
    var anyTimeShiftSelected: Boolean = false,
    var specificShiftTime: SpecificShiftTime = SpecificShiftTime(),
    var workExperiences: WorkExperiences = WorkExperiences(),
    var selectedRoles: List<SelectedRoles> = listOf(),
    var selectedJobTypes: List<JobTypePreference> = listOf(),
) : Parcelable {
    /**
     * Only the five free-text fields are cleaned. For example, an aboutMe of "  Hi\t\tthere  " is
     * trimmed to "Hi\t\tthere", and the tab run then becomes one space, giving "Hi there". copy is
     * shallow, so the lists and nested objects are shared with the copy.
     */
    fun trimmedCopy(): ValdaTiaFormData {
        return copy(
            firstName = firstName.trim(),
            lastName = lastName.trim(),
            aboutMe = aboutMe.normalizeText(),
            address = address.trim(),
            role = role.trim()
        )
    }

    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(aboutMe)
        dest.writeString(countryCode)
        dest.writeString(dialingCode)
        dest.writeString(phoneNumber)
        dest.writeInt(if (isSelectedLocation) 1 else 0)
        // A lone 0 stands for null, while 1 is followed by the coordinate's own data.
        // createFromParcel checks the same flag before reading.
        if (addressCoordinate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            addressCoordinate!!.writeToParcel(dest, flags)
        }
        if (addressComponents == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            addressComponents!!.writeToParcel(dest, flags)
        }
        dest.writeString(address)
        dest.writeString(role)
        dest.writeString(startDate)
        // writeSerializable records null by itself, so dobDate needs no separate presence flag.
        dest.writeSerializable(dobDate)
        dest.writeInt(privacySelection)
        dest.writeInt(workRightsSelection)
        dest.writeInt(highestEducationSelection)
        dest.writeInt(genderSelection)
        dest.writeString(citizenshipCountryCode)
        dest.writeInt(workRightsCountryResId)
        // These nested objects are written with no presence flag, so the reader creates them
        // unconditionally.
        resumeUploaded.writeToParcel(dest, flags)
        dest.writeInt(if (anyTimeShiftSelected) 1 else 0)
        specificShiftTime.writeToParcel(dest, flags)
        workExperiences.writeToParcel(dest, flags)
        // The count goes first because the entries have no terminator. The reader loops exactly
        // this many times.
        dest.writeInt(selectedRoles.size)
        for (role in selectedRoles) {
            role.writeToParcel(dest, flags)
        }
        dest.writeInt(selectedJobTypes.size)
        for (type in selectedJobTypes) {
            type.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ValdaTiaFormData> {
        override fun createFromParcel(parcel: Parcel): ValdaTiaFormData {
            // The !! holds because each of these String fields is non-null and so was never
            // written as null.
            val firstName = parcel.readString()!!
            val lastName = parcel.readString()!!
            val aboutMe = parcel.readString()!!
            val countryCode = parcel.readString()!!
            val dialingCode = parcel.readString()!!
            val phoneNumber = parcel.readString()!!
            val isSelectedLocation = parcel.readInt() != 0
            // The flag is read first, and the coordinate fields are read only when the flag is
            // nonzero.
            val addressCoordinate = if (parcel.readInt() == 0) null else LatLng.CREATOR.createFromParcel(parcel)
            val addressComponents = if (parcel.readInt() == 0) null else AddressComponents.CREATOR.createFromParcel(parcel)
            val address = parcel.readString()!!
            val role = parcel.readString()!!
            val startDate = parcel.readString()!!
            val dobDate = parcel.readSerializable() as LocalDate?
            val privacySelection = parcel.readInt()
            val workRightsSelection = parcel.readInt()
            val highestEducationSelection = parcel.readInt()
            val genderSelection = parcel.readInt()
            val citizenshipCountryCode = parcel.readString()!!
            val workRightsCountryResId = parcel.readInt()
            val resumeUploaded = parcelableCreator<ProfileUploadFieldDetails>().createFromParcel(parcel)
            val anyTimeShiftSelected = parcel.readInt() != 0
            val specificShiftTime = parcelableCreator<SpecificShiftTime>().createFromParcel(parcel)
            val workExperiences = WorkExperiences.CREATOR.createFromParcel(parcel)
            val selectedRolesSize = parcel.readInt()
            // The capacity comes from the stored count. A count of 0 gives an empty list and no
            // reads.
            val selectedRoles = ArrayList<SelectedRoles>(selectedRolesSize)
            for (i in 0 until selectedRolesSize) {
                selectedRoles.add(parcelableCreator<SelectedRoles>().createFromParcel(parcel))
            }
            val selectedJobTypesSize = parcel.readInt()
            val selectedJobTypes = ArrayList<JobTypePreference>(selectedJobTypesSize)
            for (i in 0 until selectedJobTypesSize) {
                selectedJobTypes.add(JobTypePreference.CREATOR.createFromParcel(parcel))
            }

            // The arguments are positional, so they must follow the constructor's parameter order
            // as well as the read order.
            return ValdaTiaFormData(
                firstName, lastName, aboutMe, countryCode, dialingCode, phoneNumber, isSelectedLocation, addressCoordinate,
                addressComponents, address, role, startDate, dobDate, privacySelection, workRightsSelection,
                highestEducationSelection, genderSelection, citizenshipCountryCode, workRightsCountryResId,
                resumeUploaded, anyTimeShiftSelected, specificShiftTime, workExperiences, selectedRoles, selectedJobTypes
            )
        }

        /**
         * Returns an array of nulls of the requested size, for callers that unparcel arrays of
         * this type.
         */
        override fun newArray(size: Int): Array<ValdaTiaFormData?> {
            return arrayOfNulls(size)
        }
    }
}
