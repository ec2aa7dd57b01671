/*
 * Lets the user set passenger counts and a ticket kind for a train search. It keeps three counters
 * and builds one radio button for each TrainPassengerKind value. The counters start from the
 * request in the fragment's arguments, and the plus and minus buttons enforce the limits. Confirm
 * writes the counts, their total and the checked kind into the clone and dismisses the dialog. The
 * fragment must be made through newInstance, because every read of the request needs its
 * arguments.
 */
package com.dalrorix.app.train.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.dalrorix.app.train.enums.TrainPassengerKind
import com.dalrorix.app.train.model.SearchTrainRequest
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R

/**
 * The train search's passengers: adults (at least one), children, infants (no more than adults) and
 * the ticket kind. Confirm hands a copy of the search its arguments hold, with them, on as the
 * fragment result RESULT (under REQUEST).
 */
class PassengerDialog : DialogFragment() {

    /**
     * Read again from the arguments on every access; this throws if the arguments or the REQUEST
     * entry is missing.
     */
    private val request: SearchTrainRequest get() = requireArguments().getParcelable(REQUEST)!!
    /**
     * Slot 0 holds adults, slot 1 children and slot 2 infants. The row index from the rows list
     * selects the slot.
     */
    private val counts = IntArray(3)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_train_passenger, container, false)
        // A request with zero adults starts at one, because at least one adult is required.
        counts[0] = maxOf(request.adult, 1)
        counts[1] = request.child
        counts[2] = request.infant
        val rows = listOf(R.id.row_adult to R.string.adult, R.id.row_child to R.string.child, R.id.row_infant to R.string.infant)
        rows.forEachIndexed { index, (rowId, title) ->
            val row = view.findViewById<View>(rowId)
            row.findViewById<TextView>(R.id.count_title).setText(title)
            val value = row.findViewById<TextView>(R.id.count_value)
            fun show() { value.text = ViewUtils.toPersianNumber(counts[index].toString()) }
            row.findViewById<View>(R.id.count_increase).setOnClickListener {
                // Only infants have a cap, and they can only rise while they are fewer than the
                // adults. For example, with 2 adults and 2 infants the infant plus does nothing.
                if (index != 2 || counts[2] < counts[0]) counts[index]++
                show()
            }
            row.findViewById<View>(R.id.count_decrease).setOnClickListener {
                // Adults cannot go below 1, and children and infants cannot go below 0.
                if (counts[index] > (if (index == 0) 1 else 0)) counts[index]--
                if (counts[2] > counts[0]) counts[2] = counts[0]
                show()
                // Lowering adults may have lowered infants, so the infant row's number is redrawn
                // here as well. For example, 2 adults and 2 infants become 1 and 1 after one adult
                // minus.
                if (index == 0) view.findViewById<View>(R.id.row_infant).findViewById<TextView>(R.id.count_value).text =
                    ViewUtils.toPersianNumber(counts[2].toString())
            }
            show()
        }
        val kinds = view.findViewById<RadioGroup>(R.id.ticket_kind)
        // Each button gets a generated id so the RadioGroup can track which one is checked. Its
        // tag holds the kind that confirm reads back. A request with no kind checks family.
        TrainPassengerKind.values().forEach { kind ->
            kinds.addView(RadioButton(requireContext()).apply {
                id = View.generateViewId()
                text = kind.persianTitle
                tag = kind
                isChecked = kind == (request.ticketType ?: TrainPassengerKind.family)
            })
        }
        view.findViewById<View>(R.id.confirm_passengers).setOnClickListener {
            // The new values are written onto the result of SearchTrainRequest.clone, not onto the
            // object held in the arguments.
            val result = SearchTrainRequest.clone(request)
            result.adult = counts[0]
            result.child = counts[1]
            result.infant = counts[2]
            // The total is the sum of the three counters; for example 2 adults, 1 child and 1
            // infant give 4.
            result.passengers = counts.sum()
            // With nothing checked, the id is -1, the lookup finds no button, and the kind falls
            // back to family.
            result.ticketType = kinds.findViewById<RadioButton>(kinds.checkedRadioButtonId)?.tag as? TrainPassengerKind ?: TrainPassengerKind.family
            setFragmentResult(RESULT, bundleOf(REQUEST to result))
            dismiss()
        }
        return view
    }

    companion object {
        const val RESULT = "train_passengers"
        const val REQUEST = "request"

        /**
         * Stores the request under REQUEST, which is the key the request getter reads.
         */
        fun newInstance(request: SearchTrainRequest) = PassengerDialog().apply { arguments = bundleOf(REQUEST to request) }
    }
}
