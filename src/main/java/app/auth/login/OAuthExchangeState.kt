/*
 * Holds four flags for an OAuth exchange and derives whether it has reached a terminal state.
 * Parcelable is written out by hand. writeToParcel stores each flag as an int in a fixed order,
 * and CREATOR reads them back in that same order.
 */
package app.auth.login

import android.os.Parcel
import android.os.Parcelable

data class OAuthExchangeState(
    val hasStarted: Boolean = false,
    val isReadyToCancel: Boolean = false,
    val hasExchangeOccurred: Boolean = false,
    val isSnackBarActive: Boolean = false
): Parcelable {
    private val isCancelState: Boolean
        get() = hasStarted && isReadyToCancel && !hasExchangeOccurred && !isSnackBarActive

    private val isCompletedState: Boolean
        get() = hasStarted && isReadyToCancel && hasExchangeOccurred && !isSnackBarActive

    /**
     * With hasStarted and isReadyToCancel both true and isSnackBarActive false, the state is
     * terminal whether or not the exchange occurred. An active snackbar or an unstarted exchange
     * makes it non-terminal.
     */
    val isTerminal: Boolean
        get() = isCompletedState || isCancelState

    override fun describeContents(): Int = 0

    /**
     * The order must match createFromParcel. Values are written as 1 or 0 and read back with != 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (hasStarted) 1 else 0)
        dest.writeInt(if (isReadyToCancel) 1 else 0)
        dest.writeInt(if (hasExchangeOccurred) 1 else 0)
        dest.writeInt(if (isSnackBarActive) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<OAuthExchangeState> {
                override fun createFromParcel(parcel: Parcel): OAuthExchangeState {
                    return OAuthExchangeState(
                        hasStarted = parcel.readInt() != 0,
                        isReadyToCancel = parcel.readInt() != 0,
                        hasExchangeOccurred = parcel.readInt() != 0,
                        isSnackBarActive = parcel.readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<OAuthExchangeState?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
