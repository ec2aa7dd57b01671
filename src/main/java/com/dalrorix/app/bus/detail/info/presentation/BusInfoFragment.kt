/*
 * Fills the detail's info tab from the bus parcel in its arguments and hides each text view whose
 * value is empty. The seat button only calls the callback, which the parent sets; while the
 * callback is null, a tap does nothing.
 */
package com.dalrorix.app.bus.detail.info.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult
import com.dalrorix.app.bus.detail.main.presentation.fragment.BusInfoFragmentCallback
import com.dalrorix.app.utils.CurrencyUtils
import com.dalrorix.app.utils.DateUtils
import com.dalrorix.app.utils.NumberUtils
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R

/**
 * The bus detail's info tab: the chosen bus's company, type, departure, route and price; its seat
 * button hands on to the callback.
 */
class BusInfoFragment : Fragment() {

    var callback: BusInfoFragmentCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bus_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bus = requireArguments().getParcelable<BusAvailableResult>("bus_departure_select_product_key")!!
        // Visibility is decided from the original text, not the localized one, so null or empty
        // text hides the view.
        fun show(id: Int, text: String?) = view.findViewById<TextView>(id).apply {
            this.text = NumberUtils.toLocalDigits(text)
            isVisible = !text.isNullOrEmpty()
        }
        show(R.id.bus_detail_company, bus.companyName)
        show(R.id.bus_detail_type, bus.busType)
        // trim() removes the lone space when both the date and the time come back empty, so the
        // row hides instead of showing a blank.
        show(R.id.bus_detail_time, "${DateUtils.formatDate(bus.departureDateTime)} ${DateUtils.formatTime(bus.departureDateTime)}".trim())
        // This text is never empty, since it always holds the dash and brackets, so the route row
        // always shows.
        show(R.id.bus_detail_route, "${bus.orginTerminal.orEmpty()} - ${bus.destinationTerminal.orEmpty()} (" +
                getString(R.string.bus_route_distance, bus.distance.toString()) + ")")
        // The last dropping point is the final destination when the bus goes on past the terminal
        val last = bus.droppingPoints?.lastOrNull()
        // For example, dropping points that end at the destination terminal, or no dropping
        // points, give null and hide the row; a different last point is shown after the label.
        show(R.id.bus_detail_final_destination, if (last == null || last == bus.destinationTerminal) null
            else "${getString(R.string.final_destination)}: $last")
        show(R.id.bus_detail_description, bus.description)
        show(R.id.bus_detail_price, "${ViewUtils.formatPrice(bus.price.toString())} ${CurrencyUtils.getCurrencyLabel()}")
        view.findViewById<View>(R.id.bus_detail_select_seat).setOnClickListener { callback?.onSelectSeat() }
    }
}
