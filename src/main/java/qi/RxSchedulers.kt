/*
 * Holds one helper that sets both schedulers on a Completable, so callers can update views in its
 * completion and error handlers.
 */
package qi

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

object RxSchedulers {

    /** Runs the work on the io scheduler and delivers its end on the main thread. */
    fun applySchedulers(completable: Completable): Completable =
        completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
