/*
 * A dialog of three counters (adults, children and infants), built in code and seeded from the
 * counts argument or from the default of one adult. Each minus and plus goes through change, which
 * applies only a step that keeps the rules, and the shown number updates only when it does.
 * Confirming hands the three counts to onConfirm. Subclasses can replace the title and add rows
 * below the counters.
 */
package com.dalrorix.app.domesticflight.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ir.jalvetix.R

/**
 * The flight search form's passenger page: adults, children and infants, each with its minus and
 * plus. At least one adult, at most nine passengers, no more infants than adults.
 */
open class DomesticFlightSearchPage : DialogFragment() {

    var onConfirm: ((adult: Int, child: Int, infant: Int) -> Unit)? = null
    /**
     * Index 0 holds adults, 1 children and 2 infants. These defaults stay when no counts argument
     * is given.
     */
    private val counts = intArrayOf(1, 0, 0)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Writes the argument over the defaults in place. An array longer than three entries would
        // throw.
        arguments?.getIntArray(COUNTS)?.copyInto(counts)
        val rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        listOf(R.string.adult, R.string.child, R.string.infant).forEachIndexed { index, label ->
            val count = TextView(requireContext()).apply { text = counts[index].toString(); gravity = Gravity.CENTER }
            val row = LinearLayout(requireContext()).apply { gravity = Gravity.CENTER_VERTICAL }
            row.addView(TextView(requireContext()).apply { setText(label) }, LinearLayout.LayoutParams(0, -2, 1f))
            row.addView(Button(requireContext()).apply {
                text = "-"
                setOnClickListener { if (change(index, -1)) count.text = counts[index].toString() }
            })
            // -2 is WRAP_CONTENT; the count's TextView gets a fixed width of 96 pixels.
            row.addView(count, LinearLayout.LayoutParams(96, -2))
            row.addView(Button(requireContext()).apply {
                text = "+"
                setOnClickListener { if (change(index, 1)) count.text = counts[index].toString() }
            })
            rows.addView(row)
        }
        addRows(rows)
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setView(rows)
            .setPositiveButton(R.string.confirm) { _, _ -> onConfirm?.invoke(counts[0], counts[1], counts[2]) }
            .create()
    }

    protected open val title = R.string.title_train_select_passenger

    /** Adds a page's own rows below the counts. */
    protected open fun addRows(rows: LinearLayout) {}

    /** Applies one step to a count when the result keeps the rules; says whether it did. */
    fun change(index: Int, step: Int): Boolean {
        // The step is tried on a copy so a rejected step leaves counts untouched. For example,
        // with 2 adults and 2 infants, minus on adults gives [1, 0, 2]. Infants would then exceed
        // adults, so false is returned and the number stays at 2.
        val next = counts.copyOf().also { it[index] += step }
        val allowed = next[0] >= 1 && next[1] >= 0 && next[2] >= 0 && next.sum() <= MAX_PASSENGERS && next[2] <= next[0]
        if (allowed) counts[index] = next[index]
        return allowed
    }

    companion object {
        const val COUNTS = "counts"
        private const val MAX_PASSENGERS = 9

        fun newInstance(adult: Int, child: Int, infant: Int) = DomesticFlightSearchPage().apply {
            arguments = Bundle().apply { putIntArray(COUNTS, intArrayOf(adult, child, infant)) }
        }
    }
}
