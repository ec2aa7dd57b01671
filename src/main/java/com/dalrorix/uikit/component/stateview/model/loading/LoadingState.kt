package com.dalrorix.uikit.component.stateview.model.loading

import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import com.dalrorix.uikit.component.stateview.StateViewComponent
import com.dalrorix.uikit.component.stateview.model.ViewState

/** Shows the given loading layout (a placeholder of the content to come) in the state view. */
class LoadingState(@LayoutRes private val layout: Int) : ViewState {
    override fun apply(view: StateViewComponent) {
        view.removeAllViews()
        view.addView(LayoutInflater.from(view.context).inflate(layout, view, false))
    }
}
