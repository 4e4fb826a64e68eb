/*
 * Starts a suspending block at once in the calling thread, skipping the dispatcher, and hands its
 * outcome either to a continuation or back to the caller. startCoroutineUndispatched wraps the
 * first run in the context's thread-local state and forwards any immediate value or error to the
 * completion. The two ScopeCoroutine variants complete the scope themselves and return its final
 * state or COROUTINE_SUSPENDED. The suppressed checks let the file reach internal
 * kotlinx.coroutines members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.helpers

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlin.coroutines.resume
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/** Runs [block] in the calling thread until it first suspends, then reports its result to [completion]. */
internal fun <R, T> startCoroutineUndispatched(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
) {
    // The debug probe may return a wrapping continuation, so every later step uses
    // actualCompletion rather than completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = actualCompletion.context
        val oldValue = updateThreadContext(context, null)
        try {
            probeCoroutineResumed(actualCompletion)
            block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            // Restores the thread context even when the block throws during its first run.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A DispatchException is unwrapped so the completion sees the underlying failure.
        val cause = if (e is DispatchException) e.cause else e
        actualCompletion.resumeWith(Result.failure(cause))
        return
    }
    // A suspended block resumes the completion itself later, so only a value returned at once is
    // delivered here.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

/** Runs [block] undispatched in [scope]; returns its final state, or [COROUTINE_SUSPENDED] when it has to wait. */
internal fun <T, R> startUndispatchedOrSuspend(
    scope: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, scope)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = scope.makeCompletingOnce(result)
    // Children are still running, so the caller suspends and the scope finishes once they
    // complete.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    scope.afterCompletionUndispatched()
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

/** Like [startUndispatchedOrSuspend], but a timeout of [scope] itself yields the block's own result instead of throwing. */
internal fun <T, R> startUndispatchedIgnoringOwnTimeout(
    scope: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, scope)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = scope.makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    scope.afterCompletionUndispatched()
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // Only a timeout raised by this same scope is absorbed, and any other cancellation or
        // failure propagates.
        if (cause !is TimeoutCancellationException || cause.coroutine !== scope) throw cause
        // The block's own exception still propagates. Otherwise its direct result is returned even
        // though the scope timed out.
        if (result is CompletedExceptionally) throw result.cause
        return result
    }
    return state.unboxState()
}
