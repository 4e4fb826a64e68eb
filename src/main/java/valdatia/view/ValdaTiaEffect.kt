/*
 * Lists the one-off effects this view can emit: opening a URI, showing profile create or edit,
 * apply success, DelegateBackPressToSubmitted or Finish.
 */
package valdatia.view

import android.net.Uri
import app.profile2.ValdaTiaParams
import app.ui.callout.CalloutTextData
import com.dorvodex.android.ng.domain.SourcePage

sealed class ValdaTiaEffect {
    data class OpenUri(val uri: Uri) : ValdaTiaEffect()

    data class ShowCreateEditProfile(
        val sourcePage: SourcePage,
        val countryCode: String,
        val topCallout: CalloutTextData? = null,
    ) : ValdaTiaEffect()

    data class ApplySuccess(val requestParam: ValdaTiaParams) : ValdaTiaEffect()

    data object DelegateBackPressToSubmitted : ValdaTiaEffect()

    data object Finish : ValdaTiaEffect()
}
