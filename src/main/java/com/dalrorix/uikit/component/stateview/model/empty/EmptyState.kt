package com.dalrorix.uikit.component.stateview.model.empty

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.dalrorix.uikit.component.stateview.StateViewComponent
import com.dalrorix.uikit.component.stateview.model.ViewState
import ir.jalvetix.R

/** The text of the state view's button. */
data class StateButtonModel(val text: String)

/** What an empty (or failed) screen says: a title, a description, a picture and a button with its action. */
data class EmptyStateModel(
    val title: String,
    val description: String? = null,
    @DrawableRes val image: Int? = null,
    val button: StateButtonModel? = null,
    val onButtonClick: (() -> Unit)? = null,
)

/** Shows [model] in the state view; the button (when there is one) runs the model's action. */
class EmptyState(private val model: EmptyStateModel) : ViewState {
    override fun apply(view: StateViewComponent) {
        view.removeAllViews()
        val content = LayoutInflater.from(view.context).inflate(R.layout.component_state_empty, view, false)
        view.addView(content)
        content.requireViewById<TextView>(R.id.stateTitle).text = model.title
        content.requireViewById<TextView>(R.id.stateDescription).apply {
            text = model.description
            visibility = if (model.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        content.requireViewById<ImageView>(R.id.stateImage).apply {
            model.image?.let { setImageResource(it) }
            visibility = if (model.image == null) View.GONE else View.VISIBLE
        }
        content.requireViewById<Button>(R.id.stateButton).apply {
            text = model.button?.text
            visibility = if (model.button == null) View.GONE else View.VISIBLE
            setOnClickListener { model.onButtonClick?.invoke() }
        }
    }
}
