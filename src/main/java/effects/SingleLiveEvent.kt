package effects

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData that delivers a value to its observer only once after it has been set.
 *
 * Only a single observer is allowed; observing it a second time throws.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * Set on every setValue and cleared on delivery, so a value reaches the observer once even
     * after re-subscription.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only one observer may be active at a time, because a second one would consume the single
        // pending flag.
        check(!hasActiveObservers()) { "Multiple watchers use livedata instead of single" }
        // Wrap the observer so it only receives values that are still pending
        super.observe(owner, Observer { t -> dispatchIfPending(observer, t) })
    }

    /**
     * The flag is raised before super.setValue, since that call may dispatch to the observer
     * synchronously.
     */
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /** Sets the value on the main thread, as the view models do from viewModelScope. */
    fun send(value: T) {
        setValue(value)
    }

    /** Posts the value from any thread. */
    fun post(value: T) {
        postValue(value)
    }

    private fun dispatchIfPending(observer: Observer<in T>, value: T) {
        // Deliver only if a new value was set since the last delivery
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }
}
