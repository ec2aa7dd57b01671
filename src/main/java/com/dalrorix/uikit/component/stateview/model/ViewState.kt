package com.dalrorix.uikit.component.stateview.model

import com.dalrorix.uikit.component.stateview.StateViewComponent

/** A state the state view shows (loading, empty, error): it fills the view with its content. */
interface ViewState {
    fun apply(view: StateViewComponent)
}
