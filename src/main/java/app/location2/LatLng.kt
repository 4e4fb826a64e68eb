/*
 * A latitude and longitude pair that can be passed through a Parcel. Latitude is written before
 * longitude and read back in the same order, so the two methods must stay in step.
 */
package app.location2

import android.os.Parcel
import android.os.Parcelable

data class LatLng(val latitude: Double, val longitude: Double) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatLng> = LatLngCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    class LatLngCreator : Parcelable.Creator<LatLng> {
        override fun createFromParcel(parcel: Parcel): LatLng {
            // Kotlin evaluates arguments left to right, so the first double read becomes the
            // latitude.
            return LatLng(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<LatLng?> {
            return arrayOfNulls(size)
        }
    }
}
