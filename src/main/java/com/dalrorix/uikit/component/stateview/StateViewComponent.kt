/*
 * Shows one of several screen states inside a white container. setState makes the view visible,
 * records the state and then hands this view to the state's own apply, which sets up the content.
 * showError sends failure text through the empty state.
 */
package com.dalrorix.uikit.component.stateview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalrorix.uikit.extensions.show
import com.dalrorix.app.room.converter.color
import ir.jalvetix.R
import com.dalrorix.uikit.component.stateview.model.ViewState
import com.dalrorix.uikit.component.stateview.model.empty.EmptyState
import com.dalrorix.uikit.component.stateview.model.empty.EmptyStateModel

class StateViewComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    init {
        setBackgroundColor(color(R.color.white))
    }

    private var currentState: ViewState? = null

    /**
     * Returns null until the first setState call.
     */
    fun getState(): ViewState? = currentState

    fun setState(state: ViewState) {
        show()
        currentState = state
        state.apply(this)
    }

    /** Shows a failed load's message in the empty state's form. */
    fun showError(message: String?) {
        // A null message becomes an empty string, so the empty state always receives non-null
        // text.
        setState(EmptyState(EmptyStateModel(message.orEmpty())))
    }
}
