package app.rxutil

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * Runs the work on the io scheduler (a database write must not run on the main thread) and
 * returns its subscription; an error is logged, not rethrown.
 */
fun Completable.toSubscription(): Disposable =
    subscribeOn(Schedulers.io()).subscribe({}, { Timber.e(it) })
