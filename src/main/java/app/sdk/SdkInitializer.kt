/*
 * SdkFeature whose register and unregister hooks do no work.
 */
package app.sdk

import android.content.Context
import core.SdkCore

class SdkInitializer : SdkFeature {
    override fun unregister(context: Context) {

    }

    override fun register(sdkCore: SdkCore, context: Context) {

    }
}
