/*
 * Shows one chosen domestic flight with its per-passenger fare breakdown, and lets the user select
 * the ticket and move on to ordering. n0 inflates the layout, binds the views by hand and fails
 * fast if a required view is missing. B0 then copies bundle entries into searchArgs and sets up
 * the toolbar, the two-page flight pager, the total price and the price list, all of which read
 * searchArgs. The isReturn flag chooses whether the return or the departure flight is shown and
 * priced. The select button passes through a login check, which may open an OTP bottom sheet and a
 * LoginFlowHelper flow, before addToCartAndNavigate logs analytics and navigates to the order
 * destination with a model built from the search parameters and both flights.
 */
package com.dalrorix.app.domesticflight.detail.view

import analytics.AnalyticsTracker
import analyticsprovider.AnalyticsProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.o_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import bindingutils.ViewBindingUtils
import bundleutils.BundleUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.order.presenter.model.navigation.OrderDataModel
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.DomesticFlightOrderFlightInfoModel
import com.dalrorix.app.order.presenter.model.navigation.business.DomesticFlightOrderNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.DomesticFlightOrderSearchParamsModel
import com.dalrorix.app.otp.view.bottomsheet.otploginbottomsheet.OtpLoginBottomSheet
import com.dalrorix.uikit.component.toolbar.ToolbarComponent
import databinding.DomesticFlightDetailBinding
import extensions.KoinExtensions
import flightdetail.FlightPagerAdapter
import flightdetailtab.FlightDetailFragment
import flightinfo.FlightInfoFragment
import flightinfomodel.FlightInfoModel
import ir.jalvetix.R
import logging.Logger
import ordersource.OrderSource
import pricelist.PriceAdapter
import pricelist.PriceItem
import screentracker.BusScreenTracker
import searchargs.SearchArgsHolder
import tabconfig.TabConfigurator
import toolbaritem.StartAreaItem
import utils.FileUtils
import utils.LoginFlowHelper
import utils.PriceFormatter
import viewutils.ViewUtils
import java.util.ArrayList

class DomesticFlightDetailFragment : o_2(R.layout.fragment_domestic_flight_detail) {
    /**
     * Assigned only inside n0's binding block, and only once every required view is found; reading
     * it earlier throws UninitializedPropertyAccessException, so every setup step in B0 depends on
     * n0 having completed.
     */
    lateinit var binding: DomesticFlightDetailBinding
    /**
     * Filled by B0 from the incoming bundle; the pager, the price views and the order model all
     * read from it, so it has to be populated before they run.
     */
    val searchArgs = SearchArgsHolder()

    var initialized = false

    /**
     * Created on first access in setupPriceRecycler; bindPriceRecycler later fills this same
     * instance with rows.
     */
    val priceAdapter: PriceAdapter  by lazy()  {
        PriceAdapter()
    }


    override fun B0(view: View) {
        Logger.logView(view)

        // Each key is copied only when present, so an absent key leaves the holder's existing
        // value in place rather than overwriting it with null.
        g_4?.let { args ->
            //getting search args
            searchArgs.args = args
            // isReturn is read first because the checks below depend on it: the return flight is
            // read only in return mode, and filter and sort are read only outside it.
            if (searchArgs.args.containsKey("domestic_flight_return_key")) {
                searchArgs.isReturn = searchArgs.args
                    .getBoolean("domestic_flight_return_key")
            }

            if (searchArgs.isReturn) {
                if (searchArgs.args.containsKey("domestic_flight_return_flight_info_key")) {
                    searchArgs.returnInfo = searchArgs.args
                        .getParcelable("domestic_flight_return_flight_info_key")
                }
            }

            if (searchArgs.args.containsKey("domestic_flight_departure_info_key")) {
                searchArgs.departureInfo = searchArgs.args
                    .getParcelable("domestic_flight_departure_info_key")
            }

            if (searchArgs.args.containsKey("domestic_flight_search_param")) {
                searchArgs.searchParam = searchArgs.args
                    .getParcelable("domestic_flight_search_param")
            }

            if (!searchArgs.isReturn &&
                searchArgs.args.containsKey("filter")) {
                searchArgs.filter = searchArgs.args
                    .getParcelable("filter")
            }

            if (!searchArgs.isReturn &&
                searchArgs.args.containsKey("sort")) {
                searchArgs.sort = searchArgs.args
                    .getParcelable("sort")
            }

            if (searchArgs.args.containsKey("client")) {
                searchArgs.client = searchArgs.args
                    .getParcelable("client")
            }

            if (searchArgs.args.containsKey("flightMappedSelectedAttr")) {
                // The stored Serializable is cast to a nullable Map, so a value of any other type
                // throws ClassCastException here.
                searchArgs.flightMappedSelectedAttr = searchArgs.args
                    .getSerializable("flightMappedSelectedAttr") as Map<*, *>?
            }

        }

        // These steps run after the bundle is parsed because each reads searchArgs;
        // setupPriceRecycler must come before bindPriceRecycler so the adapter is attached before
        // it receives items.
        setupToolbar()
        setupViewPager()
        bindPriceSection()
        setupPriceRecycler()
        bindPriceRecycler()
        binding.selectTicketButton.setOnClickListener{
            onSelectTicket()
        }

        // Returning false leaves the touch event unconsumed, so it continues through normal
        // dispatch.
        binding.toolbarComponent.setOnTouchListener { _, _ ->
            false
        }

        binding.viewPager.setOnClickListener {

        }

        binding.rootLayout.setOnTouchListener { _, _ ->
            false
        }
    }


    fun getSelectedFlight(): FlightInfoModel? {
        // Returns null when the matching bundle key was absent; callers then fall back to zero
        // prices and an empty pager.
        return if (searchArgs.isReturn) searchArgs.returnInfo else searchArgs.departureInfo
    }


    private fun setupToolbar() {
        binding.toolbarComponent.bindContent(
            title = Z(R.string.domestic_flight_ticket_detail),
            startItem = StartAreaItem(
                icon = R.drawable.ic_arrow_right_filled,
                onClickListener = {
                    T()?.onBackPressed()
                }
            )
        )
    }

    private fun setupViewPager() {

        // Both pages receive the same selected flight under "flightInfoKey"; with no selected
        // flight the list stays empty and the pager has no pages.
        val fragments = ArrayList<o_2>()
        getSelectedFlight()?.let { flight ->
            val flightInfoFragment = FlightInfoFragment().apply {
                L0(
                    KoinExtensions.bundleOf(
                        "flightInfoKey" to flight
                    )
                )
            }
            fragments.add(flightInfoFragment)

            val flightDetailFragment = FlightDetailFragment().apply {
                L0(
                    KoinExtensions.bundleOf(
                        "flightInfoKey" to flight
                    )
                )
            }
            fragments.add(flightDetailFragment)
        }

        val flightPagerAdapter = FlightPagerAdapter(fragments, U(), O )

        val seatDock = binding.viewPager
        seatDock.adapter = flightPagerAdapter
        
        // Attached only after the adapter is set, because TabLayoutMediator throws if the
        // ViewPager2 has no adapter when attach runs.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, TabConfigurator(this))
            .attach()

    }


    private fun bindPriceSection() {
        with(binding.textViewPrice) {
            // Sums each count times its unit price, with adults defaulting to 1 and the others to
            // 0. Example: adult 2, child 1, infant absent, adultPrice 1000, childPrice 700 gives
            // 2*1000 + 1*700 + 0 = 2700, passed to PriceFormatter as "2700".
            var result = 0L
            result +=
                (searchArgs.searchParam?.adult?.toLong() ?: 1L) * (getSelectedFlight()?.adultPrice ?: 0L)
            result +=
                (searchArgs.searchParam?.child?.toLong() ?: 0L) * (getSelectedFlight()?.childPrice ?: 0L)
            result +=
                (searchArgs.searchParam?.infant?.toLong() ?: 0L) * (getSelectedFlight()?.infantPrice ?: 0L)
            text = PriceFormatter.format(result.toString())
        }
    }

    private fun setupPriceRecycler() {
        binding.priceRecyclerView.apply {
            layoutManager =
                LinearLayoutManager(V(), RecyclerView.VERTICAL, false)
            adapter = priceAdapter
            // Suppresses layout passes and scrolling for this list, so it acts as a fixed block
            // inside the price section.
            suppressLayout(true)
        }
    }



    private fun bindPriceRecycler() {
        val priceList = mutableListOf<PriceItem>()

        // Passengers
        val safeAdult = searchArgs.searchParam?.adult ?: 1
        buildPassengerLabel(safeAdult, Z(R.string.adult))
            ?.let {
                priceList.add(
                    PriceItem(
                        it,
                        getSelectedFlight()?.adultPrice ?: 0L
                    )
                )
            }

        buildPassengerLabel(searchArgs.searchParam?.child ?: 0, Z(R.string.child))
            ?.let {
                priceList.add(
                    PriceItem(
                        it,
                        getSelectedFlight()?.childPrice ?: 0L
                    )
                )
            }

        buildPassengerLabel(searchArgs.searchParam?.infant ?: 0, Z(R.string.infant))
            ?.let {
                priceList.add(
                    PriceItem(
                        it,
                        getSelectedFlight()?.infantPrice ?: 0L
                    )
                )
            }
        priceAdapter.setItems(priceList)


        // The total is a passenger count, not a price: with adult 2, child 0, infant 1 the string
        // resource gets "3". A missing searchParam counts as one adult.
        binding.totalPriceTextView.text =
            a0(R.string.total_price_with_params,
                ((searchArgs.searchParam?.adult?.toLong() ?: 1L) +
                        (searchArgs.searchParam?.child?.toLong() ?: 0L) +
                        (searchArgs.searchParam?.infant?.toLong() ?: 0L)).toString()
            )



    }

    fun buildPassengerLabel(
        count: Int,
        label: String
    ): String? {
        // A zero count returns null, so callers skip that row; negative counts are not filtered
        // and still produce a label.
        if (count == 0) return null
        // Example: count 3 with the adult label gives the label, a space, then the
        // person_count_with_param string formatted with "3".
        return buildString {
            append(label)
            append(" ")
            append(a0(R.string.person_count_with_param,count.toString()))
        }
    }

    /**
     * Logs the add-to-cart events and opens the order screen.
     * Requires a logged-in user.
     */
    fun addToCartAndNavigate() {
        // Returns before any analytics event is logged, so events are recorded only for logged-in
        // users.
        if (!FileUtils.isUserLoggedIn(true)) {
            FileUtils.handleNotLoggedIn(T())
            return
        }

        // Only this event carries the selected flight attributes; both Firebase events are sent
        // with null parameters.
        AnalyticsTracker.logEvent(
            AnalyticsProvider.WEB_ENGAGE,
            BusinessType.DomesticFlight,
            "Added To Cart - Domestic Flights",
            searchArgs.flightMappedSelectedAttr
        )

        AnalyticsTracker.logEvent(
            AnalyticsProvider.FIREBASE,
            BusinessType.DomesticFlight,
            "add_to_cart",
            null
        )
        AnalyticsTracker.logEvent(
            AnalyticsProvider.FIREBASE,
            BusinessType.DomesticFlight,
            "add_to_cart_domestic_flight",
            null
        )

                // The outbound slot always takes departureInfo, even in return mode, and the
                // return slot is filled only when returnInfo is non-null. Missing counts default
                // to 0 and missing flags to false, unlike the price views, where adults default to
                // 1. segments?.map builds a new list holding the same elements.
                val action = OrderFragmentNavigationModel(
                        OrderSource.DOMESTIC_FLIGHT,
                        OrderDataModel.DomesticFlightOrderDataModel(DomesticFlightOrderNavigationModel(
                            DomesticFlightOrderSearchParamsModel(
                                searchArgs.searchParam?.origin,
                                searchArgs.searchParam?.originName,
                                searchArgs.searchParam?.destination,
                                searchArgs.searchParam?.destinationName,
                                searchArgs.searchParam?.departureDate,
                                searchArgs.searchParam?.returnDate,
                                searchArgs.searchParam?.adult ?: 0,
                                searchArgs.searchParam?.child ?: 0,
                                searchArgs.searchParam?.infant ?: 0,
                                searchArgs.searchParam?.isRoundedTrip ?: false
                            ),
                            DomesticFlightOrderFlightInfoModel(
                                searchArgs.departureInfo?.flightId,
                                searchArgs.departureInfo?.airlineName,
                                searchArgs.departureInfo?.airlineCode,
                                searchArgs.departureInfo?.flightNumber,
                                searchArgs.departureInfo?.segments?.map { it },
                                searchArgs.departureInfo?.origin,
                                searchArgs.departureInfo?.originName,
                                searchArgs.departureInfo?.destination,
                                searchArgs.departureInfo?.fareDetails,
                                searchArgs.departureInfo?.taxDetails,
                                searchArgs.departureInfo?.fareClass,
                                searchArgs.departureInfo?.fareBasis,
                                searchArgs.departureInfo?.seatCount,
                                searchArgs.departureInfo?.extra1,
                                searchArgs.departureInfo?.extra2,
                                searchArgs.departureInfo?.isDirect ?: false,
                                searchArgs.departureInfo?.isRefundable ?: false,
                                searchArgs.departureInfo?.isChangeable ?: false,
                                searchArgs.departureInfo?.hasInsurance,
                                searchArgs.departureInfo?.cabinClass ?: "",
                                searchArgs.departureInfo?.departureTime,
                                searchArgs.departureInfo?.arrivalTime,
                                searchArgs.departureInfo?.duration,
                                searchArgs.departureInfo?.adultPrice ?: 0L,
                                searchArgs.departureInfo?.childPrice ?: 0L,
                                searchArgs.departureInfo?.infantPrice ?: 0L,
                                searchArgs.departureInfo?.capacity,
                                searchArgs.departureInfo?.fareRule,
                                searchArgs.departureInfo?.adultSeats ?: 0,
                                searchArgs.departureInfo?.childSeats ?: 0,
                                searchArgs.departureInfo?.baggage,
                                searchArgs.departureInfo?.stopInfo,
                                searchArgs.departureInfo?.stopCount,
                                searchArgs.departureInfo?.flightClass ?: "",
                                searchArgs.departureInfo?.fareNote,
                                searchArgs.departureInfo?.fareLabel,
                                searchArgs.departureInfo?.fareCode,
                                searchArgs.departureInfo?.fareMeta,
                                searchArgs.departureInfo?.fareExtra
                            ),
                            if (searchArgs.returnInfo != null) DomesticFlightOrderFlightInfoModel(
                                searchArgs.returnInfo?.flightId,
                                searchArgs.returnInfo?.airlineName,
                                searchArgs.returnInfo?.airlineCode,
                                searchArgs.returnInfo?.flightNumber,
                                searchArgs.returnInfo?.segments?.map { it },
                                searchArgs.returnInfo?.origin,
                                searchArgs.returnInfo?.originName,
                                searchArgs.returnInfo?.destination,
                                searchArgs.returnInfo?.fareDetails,
                                searchArgs.returnInfo?.taxDetails,
                                searchArgs.returnInfo?.fareClass,
                                searchArgs.returnInfo?.fareBasis,
                                searchArgs.returnInfo?.seatCount,
                                searchArgs.returnInfo?.extra1,
                                searchArgs.returnInfo?.extra2,
                                searchArgs.returnInfo?.isDirect ?: false,
                                searchArgs.returnInfo?.isRefundable ?: false,
                                searchArgs.returnInfo?.isChangeable ?: false,
                                searchArgs.returnInfo?.hasInsurance,
                                searchArgs.returnInfo?.cabinClass ?: "",
                                searchArgs.returnInfo?.departureTime,
                                searchArgs.returnInfo?.arrivalTime,
                                searchArgs.returnInfo?.duration,
                                searchArgs.returnInfo?.adultPrice ?: 0L,
                                searchArgs.returnInfo?.childPrice ?: 0L,
                                searchArgs.returnInfo?.infantPrice ?: 0L,
                                searchArgs.returnInfo?.capacity,
                                searchArgs.returnInfo?.fareRule,
                                searchArgs.returnInfo?.adultSeats ?: 0,
                                searchArgs.returnInfo?.childSeats ?: 0,
                                searchArgs.returnInfo?.baggage,
                                searchArgs.returnInfo?.stopInfo,
                                searchArgs.returnInfo?.stopCount,
                                searchArgs.returnInfo?.flightClass ?: "",
                                searchArgs.returnInfo?.fareNote,
                                searchArgs.returnInfo?.fareLabel,
                                searchArgs.returnInfo?.fareCode,
                                searchArgs.returnInfo?.fareMeta,
                                searchArgs.returnInfo?.fareExtra
                            ) else null,
                            searchArgs.flightMappedSelectedAttr
                        ))
                )

                // The order destination receives the model as a parcelable under
                // "orderFragmentNavigationModel".
                ViewUtils.findNavController(this@DomesticFlightDetailFragment).p(R.id.order, Bundle().apply {
                    putParcelable("orderFragmentNavigationModel", action )
                }, null)

    }

    fun onSelectTicket() {
        // Stops silently when T() is null, so neither the login flow nor navigation starts.
        T() ?: return
        if (!FileUtils.isUserLoggedIn(false)) {
            //show login flow
            val loginFragment = OtpLoginBottomSheet()
            // The bottom sheet gets "complete-profile" set to "false" plus every entry from
            // BundleUtils.argumentsOf(g_4).
            loginFragment.L0(        Bundle().apply {
                putString("complete-profile", "false")
                putAll(
                    BundleUtils.argumentsOf(g_4)
                )
            }       )
            loginFragment.W0(U(), loginFragment.z)

            // The callback proceeds only when the result is true; addToCartAndNavigate then runs
            // its own login check with isUserLoggedIn(true) before logging events or navigating.
            LoginFlowHelper(
                this, false
            ).start { result ->
                if (result as Boolean) {
                    addToCartAndNavigate()
                }
            }
        } else {
            addToCartAndNavigate()
        }
    }


    override fun n0(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Screen arguments are set before inflation, so the tracker has them before any view
        // exists.
        AnalyticsTracker.screenArgs = BundleUtils.screenArgsOf(g_4)

        val rootView = inflater.inflate(R.layout.fragment_domestic_flight_detail, container, false)

        // Binds the views by hand; yields the id of the first missing view.
        val id: Int = run {
            // Views are checked in a fixed order, and the first missing one ends the block with
            // its id; for example, a layout without divider yields R.id.divider and never reaches
            // the cast below.
            ViewBindingUtils.findChildViewById(rootView, R.id.buttonLayout) as ConstraintLayout?
                ?: return@run R.id.buttonLayout
            ViewBindingUtils.findChildViewById(rootView, R.id.divider)
                ?: return@run R.id.divider
            // The layout's root must be a MotionLayout; any other root type throws
            // ClassCastException here.
            val motionLayout = rootView as MotionLayout
            ViewBindingUtils.findChildViewById(rootView, R.id.priceDetailLayout) as ConstraintLayout?
                ?: return@run R.id.priceDetailLayout
            val priceRecyclerView = ViewBindingUtils.findChildViewById(rootView, R.id.priceRecyclerView) as RecyclerView?
                ?: return@run R.id.priceRecyclerView
            ViewBindingUtils.findChildViewById(rootView, R.id.rootConstraint) as ConstraintLayout?
                ?: return@run R.id.rootConstraint
            val selectTicketButton = ViewBindingUtils.findChildViewById(rootView, R.id.selectTicketButton) as MaterialButton?
                ?: return@run R.id.selectTicketButton
            ViewBindingUtils.findChildViewById(rootView, R.id.shadow_Owner)
                ?: return@run R.id.shadow_Owner
            val tabLayout = ViewBindingUtils.findChildViewById(rootView, R.id.tab_layout) as TabLayout?
                ?: return@run R.id.tab_layout
            val textViewPrice = ViewBindingUtils.findChildViewById(rootView, R.id.textViewPrice) as AppCompatTextView?
                ?: return@run R.id.textViewPrice
            ViewBindingUtils.findChildViewById(rootView, R.id.textViewPriceDetailTitle) as AppCompatTextView?
                ?: return@run R.id.textViewPriceDetailTitle
            ViewBindingUtils.findChildViewById(rootView, R.id.textViewRial) as AppCompatTextView?
                ?: return@run R.id.textViewRial
            val toolbarComponent = ViewBindingUtils.findChildViewById(rootView, R.id.toolbar_component) as ToolbarComponent?
                ?: return@run R.id.toolbar_component
            val totalPriceTextView = ViewBindingUtils.findChildViewById(rootView, R.id.totalPriceTextView) as AppCompatTextView?
                ?: return@run R.id.totalPriceTextView
            val viewPager = ViewBindingUtils.findChildViewById(rootView, R.id.view_pager) as ViewPager2?
                ?: return@run R.id.view_pager
            ViewBindingUtils.findChildViewById(rootView, R.id.viewSelector)
                ?: return@run R.id.viewSelector

            // Only nine views are kept in the binding; the rest are checked for presence and
            // dropped. The MotionLayout fills both of the first two slots.
            binding = DomesticFlightDetailBinding(
                motionLayout,
                motionLayout,
                priceRecyclerView,
                selectTicketButton,
                tabLayout,
                textViewPrice,
                toolbarComponent,
                totalPriceTextView,
                viewPager
            )
            // A non-local return: when every view is found, n0 returns the root from here and the
            // throw below is never reached.
            return motionLayout
        }
        // Reached only when a view is missing; the message names that view's resource, such as the
        // divider resource name in the example above.
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
    }

    override fun z0() {
        super.z0()
        // The detail screen is tracked after the superclass call, each time z0 runs.
        BusScreenTracker.track(BusScreenTracker.ScreenName.DOMESTIC_FLIGHT_DETAIL)
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

}
