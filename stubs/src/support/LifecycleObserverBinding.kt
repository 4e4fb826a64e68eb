// Stands in for the Hubble SDK's lifecycle binding (the Hubble client library is not served):
// runs a scheduler while its lifecycle owner is started.
package support

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import core.Scheduler

class LifecycleObserverBinding(private val lifecycleOwner: LifecycleOwner) {

    /** Must be called on the main thread. */
    fun bind(scheduler: Scheduler) {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = scheduler.start()

            override fun onStop(owner: LifecycleOwner) = scheduler.stop()
        })
    }
}
