package com.dalrorix.app.hotel.presentation.detail.review

import androidx.lifecycle.MediatorLiveData

/** Hands each state of the reviews on to the review tab's combined state. */
class FirstSourceObserver(private val combined: MediatorLiveData<Any>) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        combined.value = state ?: Unit
    }
}
