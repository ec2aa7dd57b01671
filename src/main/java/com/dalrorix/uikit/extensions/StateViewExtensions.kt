package com.dalrorix.uikit.extensions

import androidx.annotation.LayoutRes
import com.dalrorix.uikit.component.stateview.StateViewComponent
import com.dalrorix.uikit.component.stateview.model.loading.LoadingState

/** Shows the state view with the given loading layout in it. */
fun showLayout(@LayoutRes layout: Int, container: StateViewComponent) {
    container.show()
    container.setState(LoadingState(layout))
}
