/*
 * Shows a bottom sheet that lists a tour's sale options, using only the navigation arguments.
 * onCreateView inflates the layout and sets the lateinit binding, which onViewCreated then needs.
 * onViewCreated builds one toolbar subtitle line from the date range, hotel and city. It then
 * fills the provider list through a lazily created adapter, whose click callback holds this sheet.
 */
package com.dalrorix.app.business.tour.pdp.presenter.buybox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.business.tour.pdp.presenter.list.parseCalendar
import com.dalrorix.app.business.tour.plp.presenter.list.SpaceItemDecoration
import com.dalrorix.app.databinding.BottomSheetTourPdpBuyboxBinding
import com.dalrorix.app.global.bottomsheet.BaseBottomSheet
import com.dalrorix.app.utils.ViewUtils
import com.dalrorix.uikit.component.toolbar.model.EndAreaItem
import ir.jalvetix.R
import java.util.concurrent.TimeUnit

internal class TourBuyBoxBottomSheet : BaseBottomSheet() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: BottomSheetTourPdpBuyboxBinding

    /**
     * Despite its name, this holds the generated navigation arguments, which carry detailsModel
     * and the optional itemsModel.
     */
    private val viewModel by navArgs<TourBuyBoxBottomSheetArgs>()
    /**
     * Created on first use, in onViewCreated, and kept for the life of this fragment instance.
     */
    private val adapter by lazy {
        TourBuyBoxAdapter(ProviderClickCallback(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = viewModel.detailsModel
        val from = parseCalendar(args.date.from, "yyyy-MM-dd")
        val to = parseCalendar(args.date.to, "yyyy-MM-dd")
        // a missing start or end date counts as zero days
        val diff = if (to != null && from != null) to.timeInMillis - from.timeInMillis else 0L
        // toDays truncates partial days: a span of 3.5 days in milliseconds gives days = 3 and
        // nights = 4.
        val days = TimeUnit.MILLISECONDS.toDays(diff)
        val nights = days + 1
        // The format arguments are passed in order as nights, days, hotel name and city name, so
        // the string resource must use the same order.
        val info = arrayListOf(
            getString(
                R.string.tour_details_days_and_night_hotel_city,
                nights,
                days,
                args.hotel.name,
                args.destination.cityName
            )
        )

        binding.toolbar.bindContent(
            title = getString(R.string.tour_others_provider),
            endArea = EndAreaItem(
                icon = R.drawable.ic_close_filled,
                actionButton = CloseClickListener(this)
            ),
            items = info,
            backgroundColor = R.color.transparent,
            showShadow = false
        )
        binding.recyclerViewProviders.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceItemDecoration(ViewUtils.dpToPx(16)))
            adapter = this@TourBuyBoxBottomSheet.adapter
            setHasFixedSize(true)
        }

        // A null itemsModel yields an empty list, so the adapter still receives a list.
        val providers =
            viewModel.itemsModel?.items.orEmpty()

        adapter.setItems(providers)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.bottom_sheet_tour_pdp_buybox, container, false)
        binding = BottomSheetTourPdpBuyboxBinding.bind(root)
        // The keyboard resizes the dialog window instead of covering it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return binding.root
    }
}
