/*
 * Drives the international tab of the shared flight search form through the BaseFlightSearch
 * calls. Its state is one mutable SearchInternationalFlightRequest. The airport picker, the
 * calendar and the passenger page all write into it: the picker through
 * SearchCityInternationalFlightViewModel scoped to the flight graph, the calendar through the
 * static CalendarActivity.selectDayListener. resetFormFields redraws the form from the request
 * after pulling in any airports the picker holds. search validates the form text and the request,
 * shows the errors, and only when every check passes hands the request to the caller and navigates
 * to the results screen with it.
 */
package com.dalrorix.app.internationalflight.fragment

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.databinding.FragmentFlightSearchBinding
import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.global.fragment.BaseFlightSearch
import com.dalrorix.app.global.fragment.BaseFlightSearchFragment
import com.dalrorix.app.homepage.validation.CityValidator
import com.dalrorix.app.internationalflight.dialog.InternationalFlightSearchPage
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest
import com.dalrorix.app.internationalflight.viewmodel.SearchCityInternationalFlightViewModel
import com.dalrorix.app.utils.AppConstants
import dalrorix.calendar.activity.CalendarActivity
import dalrorix.calendar.enums.CalendarType
import dalrorix.calendar.interfaces.ICallbackSelectDay
import dalrorix.calendar.manager.CalendarTypeProvider
import dalrorix.calendar.utils.AbstractDate
import ir.jalvetix.R

/**
 * The flight search form's international tab: keeps the international request (one adult in
 * economy to start), fills the form from it, and asks for the airports, dates, passengers and cabin.
 */
class InternationalFlightSearch(
    private val fragment: BaseFlightSearchFragment,
    private val binding: FragmentFlightSearchBinding
) : BaseFlightSearch {

    /**
     * The counts are strings that resetFormFields and resetForm parse with toInt, so they must
     * stay numeric. classType and isEconomy agree, as the passenger page expects.
     */
    private var request = SearchInternationalFlightRequest().apply {
        adult = "1"
        child = "0"
        infant = "0"
        classType = "Economy"
        isEconomy = true
    }
    /**
     * The calendar's own titles for the picked days. While null, the form shows the request's raw
     * dates instead. A new request clears it.
     */
    private var dateLabel: String? = null

    init {
        // Registered at construction so days picked from a calendar the city search opened also
        // reach this request.
        listenForDates()
    }

    /** Takes the airports picked in the city search (the flight graph's picker model) into the request. */
    private fun takeCityPicks() {
        // Scoping to the back stack entry of R.id.flight gives the same instance the airport
        // search screens use. getBackStackEntry throws if that graph is not on the back stack.
        val picker = ViewModelProvider(fragment.findNavController().getBackStackEntry(R.id.flight))[SearchCityInternationalFlightViewModel::class.java]
        val picked = picker.searchRequest.value
        // When the picker already holds this very object there is nothing to copy. Otherwise only
        // the two airports are taken, keeping this tab's dates and passengers.
        if (picked != null && picked !== request) {
            request.originCityModel = picked.originCityModel
            request.destinationCityModel = picked.destinationCityModel
        }
        // Points the picker at this request, so its choice of next screen (destination set? date
        // set?) reads this tab's state.
        picker.updateSearchRequest(request)
    }

    override fun resetFormFields() {
        takeCityPicks()
        binding.flightOrigin.setText(request.originCityModel?.name.orEmpty())
        binding.flightDestination.setText(request.destinationCityModel?.name.orEmpty())
        // With no calendar label, a one-way trip shows just the departure date ("d1"), a round
        // trip shows "d1 - d2", and no dates show as empty text.
        binding.flightCalendar.setText(dateLabel ?: listOfNotNull(request.departureDate, request.returnDate.takeIf { request.isTwoWays }).joinToString(" - "))
        // toInt throws NumberFormatException if a count is not numeric.
        binding.flightPassengers.setText(
            fragment.getString(R.string.passenger_count_label, request.adult.toInt(), request.child.toInt(), request.infant.toInt()) +
                "، " + fragment.getString(InternationalFlightSearchPage.label(request.classType))
        )
        fragment.initTabUi(request.isTwoWays)
    }

    override fun setDateType(type: CalendarType) = CalendarTypeProvider.setCalendarType(type)

    override fun getSelectedCalendar(): CalendarType = CalendarTypeProvider.getCalendarType()

    /**
     * This tab ignores domestic requests.
     */
    override fun setDomesticFlightRequest(request: DomesticFlightSearchRequestModel) {}

    override fun setInternationalFlightRequest(request: SearchInternationalFlightRequest) {
        // Replaces the whole request, for example with one rebuilt from a recent search, and drops
        // the calendar label so the new dates are shown.
        this.request = request
        dateLabel = null
        // The picker gets the new request before the redraw, because resetFormFields calls
        // takeCityPicks, which would otherwise copy the old picks' airports over it.
        ViewModelProvider(fragment.findNavController().getBackStackEntry(R.id.flight))[SearchCityInternationalFlightViewModel::class.java].updateSearchRequest(request)
        resetFormFields()
    }

    /**
     * Only swaps the airports in the request; the form text is not redrawn here.
     */
    override fun changeCity() {
        val origin = request.originCityModel
        request.originCityModel = request.destinationCityModel
        request.destinationCityModel = origin
    }

    override fun oneWay() {
        request.isTwoWays = false
        request.returnDate = null
        // Keeps the first title of a range, so "A - B" becomes "A".
        dateLabel = dateLabel?.substringBefore(" - ")
        binding.flightCalendar.setText(dateLabel ?: request.departureDate.orEmpty())
    }

    override fun twoWays() {
        // Only sets the flag; the return date stays empty until one is picked.
        request.isTwoWays = true
    }

    override fun isRoundTrip() = request.isTwoWays

    /** Opens the calendar: one day for a one-way trip, two for a round trip. */
    override fun initCalendar() {
        // Range selection must be set before the activity starts. The listener is re-registered
        // because the static field holds only the latest one.
        CalendarTypeProvider.setRangeSelection(request.isTwoWays)
        listenForDates()
        fragment.startActivity(Intent(fragment.requireContext(), CalendarActivity::class.java))
    }

    /** The days chosen in the calendar, whether the form or the city search opened it, go into the request. */
    private fun listenForDates() {
        // A static field: one listener for the whole app, and the last assignment wins.
        CalendarActivity.selectDayListener = object : ICallbackSelectDay {
            override fun onCallbackSelect(
                gregorianSelectedDates: MutableList<AbstractDate>,
                shamsiSelectedDates: MutableList<AbstractDate>,
                gregorianSelectedDatesTitle: MutableList<String>,
                shamsiSelectedDatesTitle: MutableList<String>,
                calendar: CalendarType,
                fromDate: Long,
                toDate: Long
            ) {
                // Pulls in airports chosen before the calendar opened, so the dates are written
                // into the request the picker and the form share.
                takeCityPicks()
                // Gregorian dates are stored whichever calendar was shown. A single picked day
                // leaves returnDate null.
                request.departureDate = gregorianSelectedDates.getOrNull(0)?.toString()
                request.returnDate = gregorianSelectedDates.getOrNull(1)?.toString()
                // The shown text follows the calendar the user picked in.
                val titles = if (calendar == CalendarType.GREGORIAN) gregorianSelectedDatesTitle else shamsiSelectedDatesTitle
                dateLabel = titles.joinToString(" - ")
                binding.flightCalendar.setText(dateLabel)
            }
        }
    }

    /** Opens the airport search for the origin or the destination, with the request so far. */
    override fun selectCity(isOrigin: Boolean) {
        // The whole request travels in the bundle, so the airport search starts from the current
        // picks.
        fragment.findNavController().navigate(
            R.id.action_baseFlightSearchFragment_to_internationalFlightSearchCityFragment,
            bundleOf(AppConstants.FLIGHT_SEARCH_PARAM to request, AppConstants.IS_ORIGIN to isOrigin)
        )
    }

    /** Opens the passenger page with the current counts and cabin; its choice goes into the request. */
    override fun resetForm() {
        InternationalFlightSearchPage.newInstance(request.adult.toInt(), request.child.toInt(), request.infant.toInt(), request.classType).apply {
            // Inside apply, classType is the page's own property, holding the cabin last tapped.
            // The three flags are set so that exactly one is true for the known names.
            onConfirm = { adult, child, infant ->
                request.adult = adult.toString()
                request.child = child.toString()
                request.infant = infant.toString()
                request.classType = classType
                request.isEconomy = classType == "Economy"
                request.isBusiness = classType == "Business"
                request.isFirst = classType == "First"
                resetFormFields()
            }
        }.show(fragment.requireActivity().supportFragmentManager, InternationalFlightSearchPage::class.java.name)
    }

    override fun search(onSearch: (Any) -> Unit) {
        val origin = CityValidator.validateOrigin(binding.flightOrigin.text?.toString())
        val destination = CityValidator.validateDestination(binding.flightDestination.text?.toString())
        val route = CityValidator.validateOriginAndDestination(request.originCityModel?.iataCode, request.destinationCityModel?.iataCode)
        val date = CityValidator.validateDate(request.departureDate)
        // A one-way trip reuses the departure result, so the return check passes whenever the
        // departure does.
        val returnDate = if (request.isTwoWays) CityValidator.validateDate(request.returnDate) else date
        binding.inputLayoutOrigin.error = origin.message
        // Only one message fits: a missing destination is reported before a bad route.
        binding.inputLayoutDestination.error = destination.message ?: route.message
        binding.inputLayoutCalendar.error = date.message ?: returnDate.message
        // Only when all five checks pass does the caller get the request, before the navigation to
        // the results.
        if (origin.isValid && destination.isValid && route.isValid && date.isValid && returnDate.isValid) {
            onSearch(request)
            fragment.findNavController().navigate(
                R.id.action_baseFlightSearchFragment_to_internationalFlightAvailableFragment,
                bundleOf(AppConstants.EXTRA_SEARCH_REQUEST to request)
            )
        }
    }
}
