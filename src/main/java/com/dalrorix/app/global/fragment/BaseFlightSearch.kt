package com.dalrorix.app.global.fragment

import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest
import dalrorix.calendar.enums.CalendarType

/**
 * One tab of the flight search form (domestic or international): it keeps the tab's request,
 * shows it in the form's fields and runs the search.
 */
interface BaseFlightSearch {
    /** Shows the request in the form's fields again (the form was resumed). */
    fun resetFormFields()
    fun setDateType(type: CalendarType)
    fun getSelectedCalendar(): CalendarType
    fun setDomesticFlightRequest(request: DomesticFlightSearchRequestModel)
    fun setInternationalFlightRequest(request: SearchInternationalFlightRequest)
    /** Swaps origin and destination. */
    fun changeCity()
    fun oneWay()
    fun twoWays()
    fun isRoundTrip(): Boolean
    fun initCalendar()
    fun selectCity(isOrigin: Boolean)
    /** Opens the passenger counts. */
    fun resetForm()
    /** Checks the form; when it is valid, opens the results and hands [onSearch] the request. */
    fun search(onSearch: (Any) -> Unit)
}
