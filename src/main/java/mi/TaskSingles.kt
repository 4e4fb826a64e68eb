package mi

import com.google.android.gms.tasks.Task
import io.reactivex.rxjava3.core.SingleOnSubscribe
import java.util.concurrent.Callable

/** Reads the result of a task that has already succeeded. */
fun <T : Any> afterTask(task: Task<T>): Callable<T> = Callable { task.result }

/** Waits for a task that has not succeeded yet and emits its result or its failure. */
fun <T : Any> taskNotSuccessful(task: Task<T>): SingleOnSubscribe<T> = SingleOnSubscribe { emitter ->
    task.addOnCompleteListener { completed ->
        if (completed.isSuccessful) emitter.onSuccess(completed.result)
        else emitter.onError(completed.exception ?: IllegalStateException("Task $completed was cancelled."))
    }
}
