/*
 * Both task sources share deliver, which turns a finished Task into exactly one success or error
 * call.
 */
package app.rxtasks

import com.google.android.gms.tasks.Task
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A Single source for a task that has already completed: its result, or its failure.
 */
class ImmediateTaskSource<T : Any>(private val task: Task<T>) : SingleSource<T> {
    override fun subscribe(observer: SingleObserver<in T>) {
        // An empty Disposable meets the rule that onSubscribe comes first. Disposing it has no
        // effect, because delivery follows at once.
        observer.onSubscribe(Disposable.empty())
        deliver(task, { observer.onSuccess(it) }, { observer.onError(it) })
    }
}

internal fun <T : Any> deliver(task: Task<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
    // The result is read only after isSuccessful is checked, because getResult throws for a failed
    // task. A null result, a cancellation or a failure each give an error. For example, a
    // cancelled task yields a CancellationException even though its exception is null.
    val result = if (task.isSuccessful) task.result else null
    when {
        result != null -> onSuccess(result)
        task.isCanceled -> onError(java.util.concurrent.CancellationException("Task was cancelled"))
        else -> onError(task.exception ?: NoSuchElementException("Task completed without a result"))
    }
}
