/*
 * Shows the seat tab of the bus detail. It observes the seat map from the view model it shares
 * with its parent, lays the seats out in a five-column grid, and toggles seats on tap. Chosen grid
 * positions are kept in a sorted set. After each tap, the parent's seat-number list is rebuilt
 * from that set, and the footer total is the price times the number of seats chosen. When the
 * parent is not a BusDetailFragment, taps still toggle, but nothing outside the tab changes.
 */
package com.dalrorix.app.bus.detail.seatselection.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult
import com.dalrorix.app.bus.detail.main.presentation.fragment.BusDetailFragment
import com.dalrorix.app.bus.detail.main.presentation.viewmodel.BusDetailViewModel
import com.dalrorix.app.domesticbus.adapter.SeatAdapter
import com.dalrorix.app.domesticbus.enums.SeatStatus
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest
import com.dalrorix.app.domesticbus.repository.model.BusSeatMapResult
import com.dalrorix.app.splash.ConfigureRepositoryLegacy
import com.dalrorix.app.utils.NumberUtils
import com.dalrorix.app.utils.ViewUtils
import com.dalrorix.app.widget.OnItemClickListener
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The bus detail's seat tab: the bus's seat map, five places a row; a free seat tapped is chosen
 * (up to the config's limit) or let go, and the detail's chosen seats and footer price follow.
 */
class BusSeatSelectionFragment : Fragment(), OnItemClickListener {

    var searchDomesticBusRequest: SearchDomesticBusRequest? = null

    private val viewModel: BusDetailViewModel by lazy { requireParentFragment().getViewModel<BusDetailViewModel>() }
    private var cells: List<BusSeatMapResult> = emptyList()
    /**
     * Holds grid positions, not seat numbers, and keeps them sorted so that the parent's list
     * comes out in grid order.
     */
    private val chosen = sortedSetOf<Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bus_seat_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bus = requireArguments().getParcelable<BusAvailableResult>("bus_departure_select_product_key")!!
        val list = view.findViewById<RecyclerView>(R.id.bus_detail_seat_map)
        val message = view.findViewById<TextView>(R.id.bus_detail_seat_message)
        list.layoutManager = GridLayoutManager(view.context, COLUMNS)
        viewModel.seatMap.observe(viewLifecycleOwner) { state ->
            view.findViewById<View>(R.id.bus_detail_seat_progress).isVisible = false
            // The message shows only when the load failed. Its text is set either way, falling
            // back to the generic error when none was given.
            message.isVisible = state.items == null
            message.text = state.message ?: getString(R.string.false_service)
            // On a failure the observer stops here, leaving any earlier grid and adapter in place.
            cells = grid(state.items ?: return@observe)
            list.adapter = SeatAdapter(cells).apply { setOnItemClickListener(this@BusSeatSelectionFragment) }
        }
        viewModel.loadSeatMap(bus.proposalId)
    }

    /** Rows of five, seats placed right to left by their column; places no seat holds are blank. */
    private fun grid(seats: List<BusSeatMapResult>): List<BusSeatMapResult> {
        // maxOf needs at least one seat; the view model emits items only when the reply held at
        // least one.
        val rows = seats.maxOf { it.row }
        val blank = BusSeatMapResult(status = SeatStatus.Blank.name)
        val cells = MutableList(rows * COLUMNS) { blank }
        seats.filter { it.row >= 1 && it.column in 1..COLUMNS }
            .forEach { cells[(it.row - 1) * COLUMNS + COLUMNS - it.column] = it }
        return cells
    }

    override fun onItemClick(position: Int, type: Int, view: View) {
        val seat = cells[position]
        when {
            seat.status != SeatStatus.Available.name ->
                ViewUtils.showSnackbar(view, getString(R.string.can_not_select_seat_bus))
            // A tap on a chosen seat frees it before the limit is checked, so a seat can be
            // deselected even at the limit.
            position in chosen -> chosen.remove(position)
            // With no loaded config there is no limit.
            chosen.size >= (ConfigureRepositoryLegacy.getInstance().configure?.maxSeatBusLimit ?: Int.MAX_VALUE) ->
                ViewUtils.showSnackbar(view, getString(R.string.max_seat_limit_message))
            else -> chosen.add(position)
        }
        // Only the tapped view is recoloured; the adapter is not notified.
        view.setBackgroundResource(
            when {
                position in chosen -> R.drawable.green_frame_gender_bus
                seat.status == SeatStatus.Available.name -> R.drawable.frame_accent_bus
                else -> R.drawable.frame_reserved_bus
            }
        )
        val detail = parentFragment as? BusDetailFragment ?: return
        val price = requireArguments().getParcelable<BusAvailableResult>("bus_departure_select_product_key")!!.price
        detail.selectedSeats.clear()
        chosen.mapTo(detail.selectedSeats) { cells[it].number }
        // For example, a price of 1000 with 3 seats gives 3000 before the digits are localized and
        // formatted.
        detail.binding.busPdpFooter.totalPrice.text = ViewUtils.formatPrice(NumberUtils.toLocalDigits((price * chosen.size).toString()))
        detail.binding.busPdpFooter.price.text =
            getString(R.string.total_price_without_seat, NumberUtils.toLocalDigits(chosen.size.toString()))
    }

    companion object {
        const val COLUMNS = 5
    }
}
