/*
 * A row that shows a title, a description, a stepper and an error line, all inflated from
 * PaxRowBinding in init. bindValues fills the texts and passes the range, current value and
 * listener to the stepper. setError shows or hides the error line.
 */
package com.dalrorix.uikit.component.paxrowcomponent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalrorix.uikit.databinding.PaxRowBinding

class PaxRowComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: PaxRowBinding? = null

    init {
        binding = PaxRowBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindValues(
        title: String?,
        description: String?,
        minValue: Int,
        maxValue: Int,
        value: Int,
        stepListener: ((Boolean, Int, Int, Int) -> Unit)?,
    ) {
        binding?.run {
            titleTxt.text = title
            descTxt.text = description
            // The bounds, value and listener are passed to the stepper unchanged.
            stepperCmp.setup(minValue, maxValue, value, stepListener)
        }
    }

    fun setError(errorText: String?) {
        binding?.run {
            // A null error hides the line with GONE so it takes no space, but an empty string
            // still makes it visible.
            errorText?.let {
                errorTxt.text = errorText
                errorTxt.visibility = View.VISIBLE
            } ?: kotlin.run {
                errorTxt.visibility = View.GONE
            }
        }
    }
}
