package com.dalrorix.core.view

/** The state a screen's list is in; Success carries the data to show. */
sealed class ViewState<out T> {
    data class Success<out T>(val data: T) : ViewState<T>()
}
