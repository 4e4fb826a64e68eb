package app.livedata

import effects.SingleLiveEvent

/** A LiveData whose each value reaches its observer once: effects.SingleLiveEvent. */
typealias EventLiveData<T> = SingleLiveEvent<T>
