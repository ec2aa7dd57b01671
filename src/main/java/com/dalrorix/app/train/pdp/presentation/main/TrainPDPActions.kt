/*
 * Wires up the train detail screen through small classes. They include click callbacks, observers
 * of the view model's details and load status, the promotion pager and its tab titles, and the
 * step to booking. Both observers bind to the fragment's current view on each change with
 * FragmentTrainPdpBinding.bind(requireView()). Because of that, they must only receive values
 * while the fragment has a view. TrainNavigator turns the picked trains, the search and their
 * menus into the order screen's navigation model and moves to that screen.
 */
package com.dalrorix.app.train.pdp.presentation.main

import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dalrorix.app.databinding.FragmentTrainPdpBinding
import com.dalrorix.app.helper.restapi.trainservice.available.data.TrainAvailableDeparting
import com.dalrorix.app.helper.restapi.trainservice.service.TrainServiceResultLegacy
import com.dalrorix.app.order.presenter.model.navigation.OrderDataModel
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderAvailableDeparting
import com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderSearchRequest
import com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderServiceFood
import com.dalrorix.app.train.model.SearchTrainRequest
import com.dalrorix.app.train.model.TicketType
import com.dalrorix.app.train.plp.domain.model.TrainBadgeModel
import com.dalrorix.app.train.plp.domain.model.TrainDiscountBadgeModel
import com.dalrorix.app.utils.CurrencyUtils
import com.dalrorix.app.utils.NumberUtils
import com.dalrorix.app.utils.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Holds the detail's binding for its footer's buttons. */
class BindingHolder {
    /**
     * Null until it is assigned, so every reader must check it first.
     */
    var binding: FragmentTrainPdpBinding? = null
}

/** Holds the binding the toolbar's buttons act on. */
class PageBindingHolder {
    var binding: FragmentTrainPdpBinding? = null
}

/** Holds the binding of the page whose gallery opens full screen, and the manager it opens in. */
class GalleryHolder(val page: Int) {
    /**
     * Both fields start as null and are filled in later.
     */
    var binding: ViewBinding? = null
    var fragmentManager: FragmentManager? = null
}

/** The toolbar's back: up to the results. */
class ToolbarBackAction(private val viewModel: TrainPDPViewModel) : (View) -> Unit {
    /**
     * Finds the controller from the clicked view, so the view must sit inside a navigation host.
     */
    override fun invoke(view: View) {
        Navigation.findNavController(view).navigateUp()
    }
}

/**
 * Turns the back action into a no-argument callback by passing the binding's root view as the
 * clicked view.
 */
class ToolbarBackClick(private val action: (View) -> Unit, private val binding: FragmentTrainPdpBinding) : () -> Unit {
    override fun invoke() = action(binding.root)
}

/** The toolbar's gallery button: the train's images full screen. */
class GalleryAction(private val fragment: TrainPDPFragment) : () -> Unit {
    override fun invoke() {
        // Binds to the view again on every call, so it throws if the fragment has no view at that
        // moment.
        FragmentTrainPdpBinding.bind(fragment.requireView()).imageViewGalleryComponent.showFullScreenGallery()
    }
}

/**
 * Forwards to the wrapped action unchanged.
 */
class GalleryClick(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}

/** The system back: as the toolbar's. */
class BackPressedCallback(private val fragment: TrainPDPFragment) : OnBackPressedCallback(true) {
    /**
     * The callback is created enabled, so while it is registered it takes every system back press
     * and moves up from the fragment.
     */
    override fun handleOnBackPressed() {
        NavHostFragment.findNavController(fragment).navigateUp()
    }
}

class SelectTicketAction(private val fragment: TrainPDPFragment) : (View) -> Unit {
    /**
     * The clicked view is ignored, and the work is handed to TrainPDPFragment.navigateNext.
     */
    override fun invoke(view: View) = TrainPDPFragment.navigateNext(fragment)
}

class RetryAction(private val fragment: TrainPDPFragment) : (View) -> Unit {
    /**
     * The fragment's view model is resolved through Koin, and loadData is called on it again.
     */
    override fun invoke(view: View) = fragment.getViewModel<TrainPDPViewModel>().loadData()
}

/** Shows the train: its name and number, wagon, amenities, stations with their times, menu and fare. */
class DetailsObserver(private val fragment: TrainPDPFragment) : Observer<TrainPdpDetails> {
    override fun onChanged(value: TrainPdpDetails) {
        val binding = FragmentTrainPdpBinding.bind(fragment.requireView())
        // This is null when no services have loaded, and the name and wagon then fall back to the
        // train's own fields.
        val info = value.services?.info
        val content = binding.viewContent
        // The name and the number are joined by a space, and a null part is dropped. For example,
        // a null number leaves only the name.
        content.trainNameText.text = listOfNotNull(info?.name ?: value.train.companyName,
            value.train.trainNumber?.let { NumberUtils.toLocalDigits(it.toString()) }).joinToString(" ")
        content.wagonText.text = info?.wagonName ?: value.train.wagonName
        // Amenity names are joined with a bullet, and no amenities give empty text.
        content.propertiesText.text = info?.properties.orEmpty().joinToString(" • ") { it.name }
        // Each image address is the base address followed by the image's own address. A null base
        // address adds nothing in front.
        binding.imageViewGalleryComponent.setData(info?.images.orEmpty().map { info?.baseImageAddress.orEmpty() + it.imageAddress })
        fill(content.stationList, value.stations.map {
            // Only the first five characters of the time are kept, so "08:30:00" becomes "08:30",
            // and digits are then localized.
            it.stationName to NumberUtils.toLocalDigits(it.time.orEmpty().take(5))
        })
        // An empty menu gives a single row with the no-food text and an empty value. A showMoney
        // value that does not parse is shown as 0.
        val foods = value.services?.optionalServices.orEmpty()
        fill(content.foodList, if (foods.isEmpty()) listOf(fragment.getString(R.string.no_food_menu) to "")
            else foods.map { it.serviceTypeName to price(it.showMoney.toLongOrNull() ?: 0) })
        // The footer shows the train's cost as the fare.
        binding.layoutTrainFooterSuccess.priceText.text = price(value.train.cost)
    }

    /**
     * The digits are localized first, then formatPrice groups them, and a space and the currency
     * label come after.
     */
    private fun price(amount: Long) =
        "${ViewUtils.formatPrice(NumberUtils.toLocalDigits(amount.toString()))} ${CurrencyUtils.getCurrency()}"

    /** One row a pair: the name, and the value at its end. */
    private fun fill(list: LinearLayout, rows: List<Pair<String, String>>) {
        // The list is cleared first so that showing new details replaces the old rows instead of
        // adding to them.
        list.removeAllViews()
        rows.forEach { (name, value) ->
            list.addView(LinearLayout(list.context).apply {
                // Zero width with weight 1 gives the name all the spare width, so the value sits
                // at the row's end.
                addView(TextView(context).apply { text = name }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(TextView(context).apply { text = value; gravity = Gravity.END })
            })
        }
    }
}

/** The load's state: loading, the footer to pick the train, or the error with its retry. */
class StatusObserver(private val fragment: TrainPDPFragment) : Observer<TrainPdpStatus> {
    override fun onChanged(value: TrainPdpStatus) {
        val binding = FragmentTrainPdpBinding.bind(fragment.requireView())
        // The spinner depends only on loading, so it can show at the same time as the error
        // footer.
        binding.progressBar.visibility = if (value.loading) View.VISIBLE else View.GONE
        // The pick footer shows only when the screen is neither loading nor in error.
        binding.layoutTrainFooterSuccess.root.visibility = if (value.loading || value.error != null) View.GONE else View.VISIBLE
        binding.layoutTrainFooterError.root.visibility = if (value.error != null) View.VISIBLE else View.GONE
        // The message is set on every change, so a null error clears the old text.
        binding.layoutTrainFooterError.messageText.text = value.error
    }
}

/** The train's promotions (its badges), one page each: the badge's text and what more it says. */
class PromotionPagerAdapter(fragment: Fragment, private val promotions: List<Parcelable>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each page is a bare TextView that fills its parent in both directions.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }) {}

    /**
     * A badge shows its tooltip and extra info on separate lines, with null parts dropped. A
     * discount badge shows its content, and any other type shows empty text.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = when (val promotion = promotions[position]) {
            is TrainBadgeModel -> listOfNotNull(promotion.tooltipContent, promotion.moreInfo).joinToString("\n")
            is TrainDiscountBadgeModel -> promotion.content
            else -> ""
        }
    }

    /**
     * There is one page for each promotion passed in.
     */
    override fun getItemCount() = promotions.size
}

/** Each promotion's tab is titled with its badge's text. */
class PromotionTabStrategy(private val fragment: Fragment) : TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Titles are read from the fragment's "promotion_key" argument, not from the pager's list, so
     * both must be in the same order for tabs to match pages. A missing list or an out-of-range
     * position gives a null title.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val promotion = fragment.requireArguments().getParcelableArrayList<Parcelable>("promotion_key")?.getOrNull(position)
        tab.text = (promotion as? TrainBadgeModel)?.content ?: (promotion as? TrainDiscountBadgeModel)?.content
    }
}

/** Hands the picked trains and their menus on to the order's passengers. */
class TrainNavigator {
    fun navigateToBooking(
        navController: NavController,
        request: SearchTrainRequest,
        departing: TrainAvailableDeparting,
        returning: TrainAvailableDeparting?,
        departingService: TrainServiceResultLegacy?,
        returningService: TrainServiceResultLegacy?,
    ) {
        // The ticket kind is mapped by name, ignoring case, onto TicketType, so family becomes
        // Family. A null kind or a name with no match gives null.
        val search = TrainOrderSearchRequest(
            request.origin, request.destination, request.departureDate, request.returnDate, request.passengers,
            TicketType.values().firstOrNull { it.name.equals(request.ticketType?.name, true) },
            request.isExclusiveCompartment, request.fromShowName, request.toShowName, request.isReturn,
            request.adult, request.child, request.infant
        )
        // The returning train and its menu stay null on a one-way trip, and the last argument is
        // always an empty map.
        val order = TrainOrderNavigationModel(
            search, order(departing), returning?.let { order(it) },
            foods(departingService), foods(returningService), emptyMap()
        )
        navController.navigate(
            R.id.action_trainPDPFragment_to_order,
            bundleOf("orderFragmentNavigationModel" to OrderFragmentNavigationModel(OrderSource.TRAIN, OrderDataModel.TrainOrderDataModel(order)))
        )
    }

    /**
     * A null service, result or data list gives null. Null entries are dropped, and each service
     * id is turned into text, with a null id staying null.
     */
    private fun foods(service: TrainServiceResultLegacy?) = service?.result?.data?.filterNotNull()?.map {
        TrainOrderServiceFood(it.optionalServiceId?.toString(), it.serviceTypeName, it.showMoney, it.description)
    }

    /**
     * Copies the listing's fields one by one. trainAvailableServices, discountBadge, badges and
     * services are always left null.
     */
    private fun order(train: TrainAvailableDeparting) = TrainOrderAvailableDeparting(
        originName = train.originName, destinationName = train.destinationName, proposalId = train.proposalId,
        trainNumber = train.trainNumber, wagonName = train.wagonName, wagonClass = train.wagonClass,
        departureDateTime = train.departureDateTime, arrivalDateTime = train.arrivalDateTime, seat = train.seat,
        cost = train.cost, fullPrice = train.fullPrice, compartment = train.isCompartment,
        compartmentCapacity = train.compartmentCapacity, trainAvailableServices = null, companyName = train.companyName,
        logoSuffix = train.logoSuffix, hasDiscount = train.hasDiscount, specialOffer = train.isSpecialOffer,
        fadakSpecialOffer = train.isFadakSpecialOffer, minPassengerCount = train.minPassengerCount,
        minLimitationMessage = train.minLimitationMessage, maxPassengerCount = train.maxPassengerCount,
        maxLimitationMessage = train.maxLimitationMessage, foodOfferTexts = train.foodOfferTexts,
        specialOfferTexts = train.specialOfferTexts, hasFoodOffer = train.hasFoodOffer,
        searchedPassengerCount = train.searchedPassengerCount, isExclusiveCompartment = train.isExclusiveCompartment,
        nonRefundable = train.nonRefundable, discountBadge = null, badges = null, services = null
    )
}
