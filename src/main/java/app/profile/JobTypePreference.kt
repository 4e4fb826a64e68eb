/*
 * Job type choice that can be put in an Android Parcel by writing its constant name, and can be
 * converted both ways with the JobType enum.
 */
package app.profile

import android.os.Parcel
import android.os.Parcelable
import app.profile3.JobType

enum class JobTypePreference: Parcelable {
    PartTime,
    FullTime,
    Casual;

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The name string is what the creator reads back, so renaming a constant breaks reading
        // parcels written under the old name.
        dest.writeString(name)
    }

    class JobTypeParcelCreator: Parcelable.Creator<JobTypePreference> {
        override fun createFromParcel(parcel: Parcel): JobTypePreference {
            // Throws if the string is null or matches no constant.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<JobTypePreference?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<JobTypePreference> = JobTypeParcelCreator()

        /**
         * Both conversions are exhaustive one-to-one mappings of same-named constants.
         */
        fun fromJobType(jobType: JobType): JobTypePreference = when (jobType) {
            JobType.PartTime -> PartTime
            JobType.FullTime -> FullTime
            JobType.Casual -> Casual
        }

        fun toJobType(jobTypePreference: JobTypePreference): JobType = when (jobTypePreference) {
            PartTime -> JobType.PartTime
            FullTime -> JobType.FullTime
            Casual -> JobType.Casual
        }
    }
}
