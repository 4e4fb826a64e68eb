/*
 * Subscribing registers a completion listener on the task, and deliver turns the finished task
 * into a success or an error. tryOnError keeps a late failure from reaching a disposed emitter.
 */
package app.rxtasks

import com.google.android.gms.tasks.Task
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

/**
 * Emits the outcome of a task that is still running once it completes.
 */
class DeferredTaskSource<T : Any>(private val task: Task<T>) : SingleOnSubscribe<T> {
    override fun subscribe(emitter: SingleEmitter<T>) {
        task.addOnCompleteListener { completed ->
            deliver(completed, { emitter.onSuccess(it) }, { emitter.tryOnError(it) })
        }
    }
}
