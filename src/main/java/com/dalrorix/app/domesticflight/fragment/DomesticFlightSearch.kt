/*
 * Drives the domestic tab of the flight search form through one mutable request object. The form
 * fields are redrawn from it; the city picker, the calendar callback and the passenger dialog
 * write into it; and search validates it before navigating to the results. The city picker's
 * shared view model is handed this same request instance, and picks made there are copied in on
 * each redraw and each calendar result. The date label is kept apart from the request because it
 * holds the calendar's display titles, not the stored dates.
 */
package com.dalrorix.app.domesticflight.fragment

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.databinding.FragmentFlightSearchBinding
import com.dalrorix.app.domesticflight.dialog.DomesticFlightSearchPage
import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.domesticflight.viewmodel.SearchCityDomesticFlightViewModel
import com.dalrorix.app.global.fragment.BaseFlightSearch
import com.dalrorix.app.global.fragment.BaseFlightSearchFragment
import com.dalrorix.app.homepage.validation.CityValidator
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest
import com.dalrorix.app.utils.AppConstants
import dalrorix.calendar.activity.CalendarActivity
import dalrorix.calendar.enums.CalendarType
import dalrorix.calendar.interfaces.ICallbackSelectDay
import dalrorix.calendar.manager.CalendarTypeProvider
import dalrorix.calendar.utils.AbstractDate
import ir.jalvetix.R

/**
 * The flight search form's domestic tab: keeps the domestic request, fills the form from it, asks
 * for the cities, dates and passengers, and opens the results for a valid form.
 */
class DomesticFlightSearch(
    private val fragment: BaseFlightSearchFragment,
    private val binding: FragmentFlightSearchBinding
) : BaseFlightSearch {

    /**
     * Replaced as a whole only by setDomesticFlightRequest. Every other method changes it in
     * place.
     */
    private var request = DomesticFlightSearchRequestModel()
    /**
     * Display text for the date field, rebuilt from calendar titles or from the request's stored
     * dates.
     */
    private var dateLabel: String? = null

    /**
     * Registers the calendar callback at construction, before any calendar is opened from this
     * tab.
     */
    init {
        listenForDates()
    }

    /**
     * Takes the cities picked in the city search (the flight graph's picker model) into the
     * request, and hands the picker this request from then on.
     */
    private fun takeCityPicks() {
        // The view model is scoped to the flight navigation graph's back stack entry, so it lives
        // past the city search screen and carries its picks back here.
        val picker = ViewModelProvider(fragment.findNavController().getBackStackEntry(R.id.flight))[SearchCityDomesticFlightViewModel::class.java]
        val picked = picker.flightModel.value
        // Copies only when the picker holds a different object. Once the picker holds this request
        // itself, the identity check skips a self-copy. Only the four city fields are taken.
        if (picked != null && picked !== request) {
            request.origin = picked.origin
            request.originName = picked.originName
            request.destination = picked.destination
            request.destinationName = picked.destinationName
        }
        // From here on, the picker holds and edits this request directly.
        picker.setFlightModel(request)
    }

    override fun resetFormFields() {
        takeCityPicks()
        binding.flightOrigin.setText(request.originName.orEmpty())
        binding.flightDestination.setText(request.destinationName.orEmpty())
        // The date text is only restored from dateLabel here, not rebuilt from the request's
        // dates.
        binding.flightCalendar.setText(dateLabel.orEmpty())
        binding.flightPassengers.setText(
            fragment.getString(R.string.passenger_count_label, request.adult, request.child, request.infant)
        )
        fragment.initTabUi(request.isRoundedTrip)
    }

    override fun setDateType(type: CalendarType) = CalendarTypeProvider.setCalendarType(type)

    override fun getSelectedCalendar(): CalendarType = CalendarTypeProvider.getCalendarType()

    override fun setDomesticFlightRequest(request: DomesticFlightSearchRequestModel) {
        this.request = request
        // Shows the return date only for a round trip: departure "A" and return "B" give "A - B",
        // a one-way trip gives "A", and no dates give an empty label.
        dateLabel = listOfNotNull(request.departureDate, request.returnDate.takeIf { request.isRoundedTrip })
            .joinToString(" - ")
        resetFormFields()
    }

    override fun setInternationalFlightRequest(request: SearchInternationalFlightRequest) {}

    /**
     * Swaps codes and names together. The fields are not redrawn here.
     */
    override fun changeCity() {
        val origin = request.origin
        val originName = request.originName
        request.origin = request.destination
        request.originName = request.destinationName
        request.destination = origin
        request.destinationName = originName
    }

    override fun oneWay() {
        request.isRoundedTrip = false
        // Clearing the return date keeps a one-way request from carrying a second leg into the
        // results' arguments.
        request.returnDate = null
        clearDate()
    }

    override fun twoWays() {
        request.isRoundedTrip = true
        clearDate()
    }

    private fun clearDate() {
        // Switching trip type also clears the departure date, so dates must be picked again. A
        // round trip's old return date stays until the next calendar result overwrites it.
        request.departureDate = null
        dateLabel = null
        binding.flightCalendar.setText("")
    }

    override fun isRoundTrip() = request.isRoundedTrip

    /** Opens the calendar: one day for a one-way trip, two for a round trip. */
    override fun initCalendar() {
        // The calendar's listener is a single static slot, so it is set again here in case another
        // screen replaced it since construction.
        CalendarTypeProvider.setRangeSelection(request.isRoundedTrip)
        listenForDates()
        fragment.startActivity(Intent(fragment.requireContext(), CalendarActivity::class.java))
    }

    /** The days chosen in the calendar, whether the form or the city search opened it, go into the request. */
    private fun listenForDates() {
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
                // Merges any cities chosen in the city search before the dates are written.
                takeCityPicks()
                // The first chosen day is the departure and a second one, if any, is the return. A
                // single pick sets the return to null.
                request.departureDate = gregorianSelectedDates.getOrNull(0)?.toString()
                request.returnDate = gregorianSelectedDates.getOrNull(1)?.toString()
                // The label follows the calendar type chosen in the calendar, while the request
                // always stores the Gregorian days.
                val titles = if (calendar == CalendarType.GREGORIAN) gregorianSelectedDatesTitle else shamsiSelectedDatesTitle
                dateLabel = titles.joinToString(" - ")
                binding.flightCalendar.setText(dateLabel)
            }
        }
    }

    /** Opens the city search for the origin or the destination, with the request so far. */
    override fun selectCity(isOrigin: Boolean) {
        fragment.findNavController().navigate(
            R.id.action_baseFlightSearchFragment_to_domesticFlightSearchCityFragment,
            bundleOf(AppConstants.FLIGHT_SEARCH_PARAM to request, AppConstants.IS_ORIGIN to isOrigin)
        )
    }

    /** Opens the passenger page with the current counts. */
    override fun resetForm() {
        // The dialog starts from the request's counts. Confirmed counts are written back and the
        // whole form is redrawn.
        DomesticFlightSearchPage.newInstance(request.adult, request.child, request.infant).apply {
            onConfirm = { adult, child, infant ->
                request.adult = adult
                request.child = child
                request.infant = infant
                resetFormFields()
            }
        }.show(fragment.requireActivity().supportFragmentManager, DomesticFlightSearchPage::class.java.name)
    }

    override fun search(onSearch: (Any) -> Unit) {
        // The field texts and the stored city codes are validated separately, the codes by the
        // route check below.
        val origin = CityValidator.validateOrigin(binding.flightOrigin.text?.toString())
        val destination = CityValidator.validateDestination(binding.flightDestination.text?.toString())
        val route = CityValidator.validateOriginAndDestination(request.origin, request.destination)
        val date = CityValidator.validateDate(request.departureDate)
        // For a one-way trip the return check reuses the departure result, so it adds no error of
        // its own.
        val returnDate = if (request.isRoundedTrip) CityValidator.validateDate(request.returnDate) else date
        binding.inputLayoutOrigin.error = origin.message
        // Each field shows one message and the first failing check wins: a destination error hides
        // a route error, and a departure error hides a return error.
        binding.inputLayoutDestination.error = destination.message ?: route.message
        binding.inputLayoutCalendar.error = date.message ?: returnDate.message
        val valid = origin.isValid && destination.isValid && route.isValid && date.isValid && returnDate.isValid
        if (valid) {
            // onSearch receives the request object itself before navigation starts.
            onSearch(request)
            // The results read the departure leg's search from these string arguments.
            fragment.findNavController().navigate(
                R.id.action_baseFlightSearchFragment_to_domesticFlightAvailableFragment,
                bundleOf(
                    "origin-iata" to request.origin, "destination-iata" to request.destination,
                    "origin-name" to request.originName, "destination-name" to request.destinationName,
                    "departing" to request.departureDate, "round-trip" to request.isRoundedTrip.toString(),
                    "returning" to request.returnDate, "adult" to request.adult.toString(),
                    "child" to request.child.toString(), "infant" to request.infant.toString()
                )
            )
        }
    }
}
