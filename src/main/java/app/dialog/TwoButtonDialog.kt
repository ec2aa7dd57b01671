/*
 * Shows a titled dialog with up to two buttons, built from plain values when it is created.
 * onCreate inflates the layout, fills the text views and passes each optional button model to
 * bindButton. bindButton hides the button when its model is null, and otherwise sets the button's
 * label, text color and click handler.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton

import ir.jalvetix.R

import com.dalrorix.app.databinding.ComponentDialogGeneralBinding

class TwoButtonDialog(
    context: Context,
    val title: String?,
    val description: String?,
    val firstButton: DialogButton?,
    val secondButton: DialogButton?
) : Dialog(context, R.style.Widget_AppComponents_Dialog) {

    private lateinit var binding: ComponentDialogGeneralBinding

    private fun bindButton(button: MaterialButton, model: DialogButton?) {
        // The whole if-expression yields the visibility, so a null model only marks the button
        // GONE and sets nothing else.
        button.visibility = if (model != null) {
            button.text = model.text
            // Any color other than GRAY, BLUE or RED keeps the text color from the layout.
            when (model.color) {
                ButtonColor.GRAY -> button.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.gray_300
                    )
                )

                ButtonColor.BLUE -> button.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.secondary_400
                    )
                )

                ButtonColor.RED -> button.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.alert_400
                    )
                )

                else -> Unit
            }
            // The listener gets both the model and this dialog instance.
            button.setOnClickListener(
                ButtonClickListener(
                    model = model,
                    dialog = this
                )
            )
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding =
            ComponentDialogGeneralBinding.bind(
                LayoutInflater.from(context).inflate(
                    R.layout.component_dialog_general,
                    null,
                    false
                )
            )
        binding.textViewTitle.text = title
        binding.textViewDescription.text = description
        bindButton(
            button = binding.buttonFirst,
            model = firstButton
        )
        bindButton(
            button = binding.buttonSecond,
            model = secondButton
        )
        // Content is set only after all views are filled in.
        setContentView(binding.root)
    }
}
