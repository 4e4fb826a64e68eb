package app.tasks

import zb.b_2
import zb.e_2
import zb.j_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object TaskAwaiter {

    suspend fun <T> await(task: j_2<T>): T? =
        awaitTask(task, null)

    /**
     * When q() is true the result is read without suspending. A non-null m() is rethrown first,
     * then p() becomes a CancellationException, else n() is returned.
     */
    private suspend fun <T> awaitTask(task: j_2<T>, cancellation: b_2? = null): T? {
        if (task.q()) {
            task.m().let { exception ->
                if (exception != null) {
                    throw exception
                }
            }
            return if (task.p()) {
                throw CancellationException("Task $task was cancelled normally.")
            } else {
                task.n()
            }
        }

        // The listener applies the same order, so both paths report alike.
        return suspendCancellableCoroutine { continuation ->
            task.b(ImmediateExecutor.INSTANCE, object : e_2<T> {
                override fun a(completedTask: j_2<T>) {
                    completedTask.m().let { exception ->
                        if (exception == null) {
                            if (completedTask.p()) {
                                // Cancelling makes the awaiting caller see a
                                // CancellationException, as on the direct path.
                                continuation.cancel()
                            } else {
                                continuation.resume(completedTask.n())
                            }
                        } else {
                            continuation.resumeWithException(exception)
                        }
                    }
                }
            })

            cancellation?.let { c ->
                continuation.invokeOnCancellation { c.a() }
            }
        }
    }
}
