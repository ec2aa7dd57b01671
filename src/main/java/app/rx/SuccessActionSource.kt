package app.rx

import io.reactivex.Single
import io.reactivex.SingleObserver

/**
 * A Single that runs the given action on the source's value before handing it on.
 */
class SuccessActionSource<T : Any>(
    private val source: Single<T>,
    private val onSuccess: (Any?) -> Any?
) : Single<T>() {
    override fun subscribeActual(observer: SingleObserver<in T>) {
        source.doOnSuccess { onSuccess(it) }.subscribe(observer)
    }
}
