/*
 * Carries a parsed address as six strings and lets it travel between Android components through
 * Parcel. writeToParcel and createFromParcel must keep the same field order, because Parcel values
 * are read back by position, not by name.
 */
package app.profile

import android.os.Parcel
import android.os.Parcelable

data class AddressComponents(
    val countryCode: String,
    val municipality: String?,
    val subMunicipality: String?,
    val neighbourhood: String?,
    val region: String?,
    val subRegion: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(countryCode)
        dest.writeString(municipality)
        dest.writeString(subMunicipality)
        dest.writeString(neighbourhood)
        dest.writeString(region)
        dest.writeString(subRegion)
    }

    companion object CREATOR : Parcelable.Creator<AddressComponents> {
        override fun createFromParcel(parcel: Parcel): AddressComponents = with(parcel) {
            // countryCode is required: the first string read is asserted non-null with !!, so a
            // parcel holding a null there throws instead of building an object.
            AddressComponents(
                countryCode = readString()!!,
                municipality = readString(),
                subMunicipality = readString(),
                neighbourhood = readString(),
                region = readString(),
                subRegion = readString()
            )
        }

        override fun newArray(size: Int): Array<AddressComponents?> = arrayOfNulls(size)
    }
}
