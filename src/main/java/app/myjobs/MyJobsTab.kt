/*
 * Makes the two tabs Parcelable by writing the constant's name and reading it back through valueOf
 * in CREATOR.
 */
package app.myjobs

import android.os.Parcel
import android.os.Parcelable

enum class MyJobsTab :  Parcelable {
    SavedJobs,
    AppliedJobs;

    class MyJobsTabCreator : Parcelable.Creator<MyJobsTab> {
        override fun createFromParcel(parcel: Parcel): MyJobsTab {
            // valueOf throws if the parcel holds a name no constant has, so renaming a constant
            // breaks old parcels. A null string fails at the !! check.
            return MyJobsTab.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MyJobsTab?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyJobsTab> = MyJobsTabCreator()
    }
}
