/*
 * Suspends a coroutine until a Play services Task finishes. It returns the task's result, rethrows
 * its exception or cancels when the task was cancelled, and an already complete task is answered
 * without suspending.
 */
package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object TaskAwaiter {

    suspend fun <T> await(task: Task<T>): T? =
        awaitTask(task, null)

    /**
     * When isComplete is true the result is read without suspending. A non-null exception is rethrown
     * first, then isCanceled becomes a CancellationException, else result is returned.
     */
    private suspend fun <T> awaitTask(task: Task<T>, cancellation: CancellationTokenSource? = null): T? {
        if (task.isComplete) {
            // The exception is checked first, so a failed task rethrows its own error before
            // isCanceled is looked at.
            task.exception.let { exception ->
                if (exception != null) {
                    throw exception
                }
            }
            return if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            } else {
                task.result
            }
        }

        // The listener resumes the continuation once. An exception resumes it with that exception,
        // a cancelled task cancels the coroutine, and otherwise it resumes with the result, which
        // may be null.
        return suspendCancellableCoroutine { continuation ->
            task.addOnCompleteListener(ImmediateExecutor.INSTANCE, object : OnCompleteListener<T> {
                override fun onComplete(completedTask: Task<T>) {
                    completedTask.exception.let { exception ->
                        if (exception == null) {
                            if (completedTask.isCanceled) {
                                continuation.cancel()
                            } else {
                                continuation.resume(completedTask.result)
                            }
                        } else {
                            continuation.resumeWithException(exception)
                        }
                    }
                }
            })

            // When a token source is given, cancelling the coroutine also cancels the source.
            // await passes null, so no such hook is set on that path.
            cancellation?.let { c ->
                continuation.invokeOnCancellation { c.cancel() }
            }
        }
    }
}
