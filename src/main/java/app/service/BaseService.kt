package app.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder

abstract class BaseService : Service() {

    companion object {
        private val LOCAL_BINDER = Binder()

        fun createIntent(context: Context): Intent {
            // The intent names a class only by package and class name, so it carries no extras or
            // action.
            return Intent().setClassName(context.packageName, BaseService::class.java.canonicalName as String)
        }
    }

}
