package com.dalrorix.app.global.observer

import androidx.lifecycle.Observer

/** A value that a LiveData hands on once: a screen that is shown again does not act on it twice. */
class Event<T>(private val content: T) {

    private var handled = false

    /** The value, or null once it has been taken. */
    fun take(): T? = if (handled) null else content.also { handled = true }
}

/** Observes a LiveData of [Event]s and acts on each value once. */
class ObserverEvent<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {

    override fun onChanged(value: Event<T>) {
        value.take()?.let(onEvent)
    }
}
