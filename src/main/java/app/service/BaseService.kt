package app.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class BaseService : Service() {

    // A browser that binds to this service keeps the app's process alive while its tab is shown.
    override fun onBind(intent: Intent?): IBinder = LOCAL_BINDER

    companion object {
        private val LOCAL_BINDER = Binder()

        fun createIntent(context: Context): Intent {
            // The intent names a class only by package and class name, so it carries no extras or
            // action.
            return Intent().setClassName(context.packageName, BaseService::class.java.canonicalName as String)
        }
    }

}
