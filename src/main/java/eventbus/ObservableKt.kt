/*
 * Adds forEachSafe to RxJava Observables: the consumer runs as a side effect and every item passes
 * on unchanged.
 */
package eventbus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Hands each item to the consumer; an exception thrown by the consumer is logged and dropped, so
 * one failing handler does not end the subscription.
 */
fun <T : Any> Observable<T>.forEachSafe(consumer: Consumer<T>): Observable<T> =
    doOnNext {
        try {
            consumer.accept(it)
        } catch (e: Exception) {
            // Only Exception is caught; an Error still propagates.
            Timber.e(e)
        }
    }
