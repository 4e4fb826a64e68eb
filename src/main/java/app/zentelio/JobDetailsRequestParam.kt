/*
 * Carries the inputs needed to open one job's details and moves them across Android Parcel
 * boundaries. writeToParcel and CREATOR.createFromParcel must stay mirror images: each field is
 * written and read in the same fixed order, with an int flag before each nullable nested object,
 * so adding or reordering a field means changing both sides together.
 */
package app.zentelio

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import kotlinx.parcelize.parcelableCreator

data class JobDetailsRequest(
    val jobId: String,
    val title: String?,
    val siteId: String,
    val sourcePage: SourcePage,
    val launchedFrom: Screen,
    val searchInput: SearchInputs?,
    val trackingParams: JobTrackingParams?,
    val overrideSponsored: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun toString(): String {
        return "JobDetailsRequest(jobId=$jobId, title=$title, siteId=$siteId, " +
                "sourcePage=$sourcePage, launchedFrom=$launchedFrom, searchInput=$searchInput, trackingParams=$trackingParams, overrideSponsored=$overrideSponsored)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(jobId)
        dest.writeString(title)
        dest.writeString(siteId)
        // SourcePage is written with its class name through writeParcelable, so the reader must
        // supply a class loader to rebuild it, while launchedFrom writes only its own fields and
        // is read back through its known creator.
        dest.writeParcelable(sourcePage, flags)
        launchedFrom.writeToParcel(dest, flags)
        // Presence flag: 0 means null and nothing follows, and 1 means the object's fields follow.
        // createFromParcel reads this int first to decide whether to call the creator.
        if (searchInput == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            searchInput.writeToParcel(dest, flags)
        }
        if (trackingParams == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            trackingParams.writeToParcel(dest, flags)
        }
        // The Boolean is stored as an int, and any nonzero value reads back as true.
        dest.writeInt(if (overrideSponsored) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<JobDetailsRequest> = object : Creator<JobDetailsRequest> {
            override fun createFromParcel(parcel: Parcel) =
                JobDetailsRequest(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readParcelable<SourcePage>(JobDetailsRequest::class.java.classLoader)!!,
                    parcelableCreator<Screen>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else SearchInputs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<JobTrackingParams>().createFromParcel(parcel),
                    parcel.readInt() != 0
                )

            override fun newArray(size: Int) = arrayOfNulls<JobDetailsRequest>(size)
        }
    }
}
