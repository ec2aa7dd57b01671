package com.dalrorix.app.internationalflight.fragment

import com.dalrorix.app.databinding.FragmentFlightSearchBinding
import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.global.fragment.BaseFlightSearch
import com.dalrorix.app.global.fragment.BaseFlightSearchFragment
import com.dalrorix.app.homepage.validation.CityValidator
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest
import dalrorix.calendar.enums.CalendarType
import dalrorix.calendar.manager.CalendarTypeProvider

/**
 * The flight search form's international tab: keeps the international request and fills the form
 * from it. Its city search and results belong to the international flight screens.
 */
class InternationalFlightSearch(
    private val fragment: BaseFlightSearchFragment,
    private val binding: FragmentFlightSearchBinding
) : BaseFlightSearch {

    private var request = SearchInternationalFlightRequest()

    override fun resetFormFields() {
        binding.flightOrigin.setText(request.originCityModel?.name.orEmpty())
        binding.flightDestination.setText(request.destinationCityModel?.name.orEmpty())
        binding.flightCalendar.setText(
            listOfNotNull(request.departureDate, request.returnDate.takeIf { request.isTwoWays }).joinToString(" - ")
        )
        fragment.initTabUi(request.isTwoWays)
    }

    override fun setDateType(type: CalendarType) = CalendarTypeProvider.setCalendarType(type)

    override fun getSelectedCalendar(): CalendarType = CalendarTypeProvider.getCalendarType()

    override fun setDomesticFlightRequest(request: DomesticFlightSearchRequestModel) {}

    override fun setInternationalFlightRequest(request: SearchInternationalFlightRequest) {
        this.request = request
        resetFormFields()
    }

    override fun changeCity() {
        val origin = request.originCityModel
        request.originCityModel = request.destinationCityModel
        request.destinationCityModel = origin
    }

    override fun oneWay() {
        request.isTwoWays = false
    }

    override fun twoWays() {
        request.isTwoWays = true
    }

    override fun isRoundTrip() = request.isTwoWays

    override fun initCalendar() {}

    override fun selectCity(isOrigin: Boolean) {}

    override fun resetForm() {}

    override fun search(onSearch: (Any) -> Unit) {
        val origin = CityValidator.validateOrigin(binding.flightOrigin.text?.toString())
        val destination = CityValidator.validateDestination(binding.flightDestination.text?.toString())
        val date = CityValidator.validateDate(request.departureDate)
        binding.inputLayoutOrigin.error = origin.message
        binding.inputLayoutDestination.error = destination.message
        binding.inputLayoutCalendar.error = date.message
        if (origin.isValid && destination.isValid && date.isValid) onSearch(request)
    }
}
