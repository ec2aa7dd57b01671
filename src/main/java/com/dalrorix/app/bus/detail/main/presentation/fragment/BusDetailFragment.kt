/*
 * Shows one bus trip's detail screen: a toolbar built from the search request, three tabs (info,
 * seat selection, extra info) and a footer whose button hands off to the order flow. onViewCreated
 * must run first, because it stores the fragment arguments in argumentsHolder and sets
 * searchDomesticBusRequest. selectedResult, the lazy infoFragment and navigateToOrder all read
 * that state afterwards. The chosen BusAvailableResult goes under the key
 * bus_departure_select_product_key into each tab's arguments, and a copy of it goes into the order
 * navigation model. The screen is left either by navigating up from the toolbar or by going to the
 * order destination after an analytics event is logged.
 */
package com.dalrorix.app.bus.detail.main.presentation.fragment

import com.dalrorix.app.analytics.AnalyticsTracker
import com.dalrorix.app.analytics.tracking.TrackingHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayoutMediator
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult
import com.dalrorix.app.bus.detail.extra.presentation.BusExtraFragment
import com.dalrorix.app.bus.detail.info.presentation.BusInfoFragment
import com.dalrorix.app.bus.detail.main.presentation.viewmodel.BusDetailViewModel
import com.dalrorix.app.bus.detail.seatselection.presentation.BusSeatSelectionFragment
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.hotel.presentation.detail.HotelDetailPagerAdapter
import com.dalrorix.app.order.presenter.model.navigation.OrderDataModel
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import com.dalrorix.app.order.presenter.model.navigation.business.BusOrderNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.SearchDomesticBusRequest as OrderSearchDomesticBusRequest
import com.dalrorix.app.databinding.FragmentDetailBusBinding
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider
import com.dalrorix.app.utils.DateUtils
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class BusDetailFragment : Fragment() {

    lateinit var binding: FragmentDetailBusBinding
    val argumentsHolder: BundleHolder = BundleHolder(0)
    val viewHelper = EventHelper()
    val trackingHelper = LayoutUtils()

    /**
     * Starts empty; navigateToOrder sends both this list and its size, so an empty list yields a
     * count of 0.
     */
    var selectedSeats = arrayListOf<Int>()
    /**
     * Set in onViewCreated from bus_search_params; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchDomesticBusRequest: SearchDomesticBusRequest

    private val viewModel: BusDetailViewModel by viewModel()

    /**
     * Built once, on first access, which happens when onViewCreated builds the page list.
     * selectedResult is read at that moment, so argumentsHolder must already hold the arguments;
     * later view recreations reuse the same instance.
     */
    val infoFragment by lazy {
        val fragment = BusInfoFragment()
        val result  = selectedResult

        val callback = BusInfoFragmentCallback(this)

        fragment.apply {
            arguments = bundleOf("bus_departure_select_product_key" to result)
            this.callback = callback
        }
    }



    //region lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDetailBusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        AnalyticsTracker.openPage = BundleUtils.getOpenPage(arguments)

        WindowInsetsHelper.applyInsets(binding.root)

        val bundle = requireArguments()
        // Must come before anything reads selectedResult, because that getter looks up the product
        // only through argumentsHolder.
        argumentsHolder.arguments = bundle
        // The !! makes a missing or null bus_search_params entry fail here with a
        // NullPointerException.
        val requestParam = bundle.getParcelable<SearchDomesticBusRequest>("bus_search_params")!!
        searchDomesticBusRequest = requestParam

        // show toolbar
        val title = view.context.getString(
            R.string.bus_plp_list_toolbar,
            requestParam.originShowName,
            requestParam.destinationShowName
        )
        // A single subtitle: the date string resource filled with an empty first argument and the
        // formatted departure date.
        val subTitles = arrayListOf(
            view.context.getString(
                R.string.bus_plp_list_sub_toolbar_date,
                "",
                DateUtils.formatDate(requestParam.departureDate)
            )
        )
        binding.toolbar.bindContent(
            title = title,
            items = subTitles,
            startArea = StartAreaItem(
                R.drawable.ic_arrow_right_filled,
                { view.findNavController().navigateUp() }
            ),
            endArea = null,
            backgroundColor = R.color.white
        )

        // show default price
        val selectedSeatCounts = 0
        // The footer starts at zero: both the total and the price label are filled with "0".
        binding.busPdpFooter.totalPrice.text = selectedSeatCounts.toString()
        binding.busPdpFooter.price.text = getString(R.string.total_price_without_seat, selectedSeatCounts.toString())

        // Read here for the extra tab; the info and seat tabs read selectedResult on their own,
        // under the same bundle key.
        val result: BusAvailableResult = selectedResult
        // setup View Pager Adapter and Tab Layout
        var pages =
            mutableListOf<Fragment>(
                infoFragment,
                getSeatSelectionFragment(searchDomesticBusRequest),
                BusExtraFragment().apply {
                    arguments = bundleOf("bus_departure_select_product_key" to result)
                }
            )

        // The pages are hosted through childFragmentManager and this fragment's lifecycle, so the
        // tab fragments are children of this one.
        val busPagerAdapter = HotelDetailPagerAdapter(
            pages,
            childFragmentManager,
            lifecycle
        )

        binding.busViewPager.adapter = busPagerAdapter

        // position follows the order of the pages list (0 info, 1 seat selection, 2 extra);
        // reordering pages means changing these branches too, and any index above 2 falls back to
        // the info title.
        TabLayoutMediator(binding.tabLayoutBus, binding.busViewPager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.bus_info)
                1 -> getString(R.string.choose_seat)
                2 -> getString(R.string.bus_extra_info)
                else -> getString(R.string.bus_info)
            }
        }.attach()

        binding.busPdpFooter.buttonSelectTicketAndContinue.setOnClickListener {
            navigateToOrder()
        }
    }


    /**
     * The product travels in the arguments bundle, but the search request is assigned straight
     * onto the instance as a property, not put in the bundle.
     */
    private fun getSeatSelectionFragment(
        searchDomesticBusRequest: SearchDomesticBusRequest,
    ): Fragment {
        return BusSeatSelectionFragment().apply {
            arguments = bundleOf("bus_departure_select_product_key" to selectedResult)
            this.searchDomesticBusRequest = searchDomesticBusRequest
        }
    }

    /**
     * Builds the order hand-off: an order-module search request made from the stored request with
     * selectedSeats.size as one argument, a field-by-field copy of the selected result, and
     * tracking attributes. It then logs the add-to-cart event and navigates. It requires
     * onViewCreated to have run, since it reads searchDomesticBusRequest and selectedResult.
     */
    fun navigateToOrder() {
        val departureSearchRequest = OrderSearchDomesticBusRequest(
            searchDomesticBusRequest.origin,
            searchDomesticBusRequest.destination,
            searchDomesticBusRequest.departureDate,
            searchDomesticBusRequest.originShowName,
            searchDomesticBusRequest.destinationShowName,
            selectedSeats.size,
            this.searchDomesticBusRequest.isNeedVisa
        )
        val result : BusAvailableResult = selectedResult
        // Copies the selected result field by field into the BusAvailableResult the order is sent with.
        val busAvailableResult = BusAvailableResult(
            result.availableSeats,
            result.beforeDiscountPrice,
            result.beforeSpecialOfferPrice,
            result.busType,
            result.companyCode,
            result.companyName,
            result.companyToken,
            result.departureDate,
            result.departureDateTime,
            result.departureTime,
            result.description,
            result.destinationCityCode,
            result.destinationCityName,
            result.destinationTerminal,
            result.distance,
            result.droppingPoints,
            result.hasSpecialOffer,
            result.isRefundable,
            result.onlineReserveAlert,
            result.orginCityName,
            result.orginTerminal,
            result.originCityCode,
            result.price,
            result.proposalId,
            result.supplier,
            result.uniqueServiceToken
        )

        val navController = findNavController()
        val request = this.searchDomesticBusRequest
        val trackedResult = selectedResult
        // These attributes go into the navigation model; the tracking call below builds them again
        // from the same request and result.
        val eventAttributes = TrackingHelper.buildBusAttributes(request, trackedResult)
        val orderFragmentNavigationModel = OrderFragmentNavigationModel(
            OrderSource.BUS,
            OrderDataModel.BusOrderDataModel(
                BusOrderNavigationModel(departureSearchRequest, busAvailableResult, selectedSeats, eventAttributes)
            )
        )
        // The event is sent before navigating, so it is already logged even if the navigate call
        // throws.
        AnalyticsTracker.track(
            AnalyticsProvider.WEB_ENGAGE,
            BusinessType.DomesticBus,
            "Added To Cart - Bus",
            TrackingHelper.buildBusAttributes(request, trackedResult)
        )

        // The whole model goes to the order destination in a bundle under
        // orderFragmentNavigationModel, with no navigation options.
        navController.navigate(
            R.id.order,
            bundleOf("orderFragmentNavigationModel" to orderFragmentNavigationModel),
            null
        )
    }


    //endregion

    val selectedResult: BusAvailableResult
        get() {
            // The holder's value is cast to a nullable Bundle, so a null value passes the cast;
            // the !! below then throws if the bundle is null or has no product entry.
            val arguments = argumentsHolder.arguments as Bundle?

           return arguments?.getParcelable<BusAvailableResult>(
                "bus_departure_select_product_key"
            )!!
        }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
