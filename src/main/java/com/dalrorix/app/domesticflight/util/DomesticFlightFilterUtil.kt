/*
 * Turns a list of domestic flights and the user's filter choices into filter params and a narrowed
 * flight list. buildFilterParams derives the price range and the airline and aircraft options from
 * the full list, and clamps the given choices into that range, changing the passed object in
 * place. filterFlights then applies each chosen criterion in turn. hasActiveFilters compares the
 * choices against the minPrice and maxPrice that buildFilterParams fills in. createFilterParams
 * picks the departing or returning leg's choices from a saved filter.
 */
package com.dalrorix.app.domesticflight.util

import com.dalrorix.app.domesticflight.repository.enums.DomesticFlightTicketType
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightAvailableFilterInputModel
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightFilterParamsModel
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightProvider
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightFilter
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem

object DomesticFlightFilterUtil {

    /** The leg's filter choices as the params the results screen filters with. */
    @JvmStatic
    fun createFilterParams(filter: DomesticFlightFilter?, isReturn: Boolean) = DomesticFlightFilterParamsModel(
        isClearFilters = false,
        domesticFlightAvailableFilterInputModel = (if (isReturn) filter?.returning else filter?.departing)
            ?: DomesticFlightAvailableFilterInputModel(),
    )

    /**
     * Whether the choices narrow the list: a flight type, a cabin, an airline or an aircraft, a
     * price bound inside the flights' range or an hour other than the whole day.
     */
    @JvmStatic
    fun hasActiveFilters(params: DomesticFlightFilterParamsModel?): Boolean {
        // A missing params object, or one marked as clearing filters, counts as no filtering.
        if (params == null || params.isClearFilters) return false
        val input = params.domesticFlightAvailableFilterInputModel
        // A price of 0 means unset, and hours 0 to 23 mean the whole day. For example, with
        // minPrice 100, a startPrice of 100 is not active but 150 is.
        return input.charter || input.systemic || input.economy || input.business ||
            input.airlines.isNotEmpty() || input.aircrafts.isNotEmpty() ||
            (input.startPrice != 0L && input.startPrice > params.minPrice) ||
            (input.endPrice != 0L && input.endPrice < params.maxPrice) ||
            input.startTime > 0 || input.endTime < 23
    }

    /**
     * Runs each criterion on the output of the one before, so the result only shrinks. Null params
     * return the list unchanged.
     */
    @JvmStatic
    fun filterFlights(
        filterParamsModel: DomesticFlightFilterParamsModel?,
        flightList: List<FlightItem>,
    ): List<FlightItem> {

        if (filterParamsModel == null) return flightList

        val filterInputModel = filterParamsModel.domesticFlightAvailableFilterInputModel

        var filteredFlightList = flightList

        //flight type filter --------------------------------------------------------------------------------

        when {
            // Filters only when exactly one of charter and systemic is chosen; choosing both or
            // neither keeps every ticket type. Systemic alone keeps every flight whose type is not
            // charter.
            filterInputModel.charter != filterInputModel.systemic -> when {
                filterInputModel.charter -> filteredFlightList = filteredFlightList.filter { flight ->
                    flight.ticketType == DomesticFlightTicketType.CHARTER.label
                }
                else -> filteredFlightList = filteredFlightList.filter { flight ->
                    flight.ticketType != DomesticFlightTicketType.CHARTER.label
                }
            }
            else -> Unit
        }

        //cabinClass filter --------------------------------------------------------------------------------

        when {
            // The two cabins are OR'd together. Once either is chosen, a flight with any cabin
            // code other than "E" or "B" is dropped.
            filterInputModel.economy || filterInputModel.business -> filteredFlightList = filteredFlightList.filter { flight ->
                (filterInputModel.economy && flight.cabinClass == "E") ||
                    (filterInputModel.business && flight.cabinClass == "B")
            }
            else -> Unit
        }

        //airlines filter --------------------------------------------------------------------------------

        when {
            // The match ignores case. A flight with a null airlineCode never matches, so it is
            // dropped once any airline is chosen.
            filterInputModel.airlines.isNotEmpty() -> filteredFlightList = filteredFlightList.filter { flight ->
                filterInputModel.airlines.any { it.lowercase() == flight.airlineCode?.lowercase() }
            }
            else -> Unit
        }

        //aircrafts filter --------------------------------------------------------------------------------

        when {
            // Unlike airlines, aircraft codes must match exactly, including case.
            filterInputModel.aircrafts.isNotEmpty() -> filteredFlightList = filteredFlightList.filter { flight ->
                filterInputModel.aircrafts.any { it == flight.aircraftCode }
            }
            else -> Unit
        }

        //price filter --------------------------------------------------------------------------------

        when {
            // The bounds are inclusive. Only both bounds being 0 turns the price filter off.
            filterInputModel.startPrice == 0L && filterInputModel.endPrice == 0L -> Unit
            else -> filteredFlightList = filteredFlightList.filter { flight ->
                filterInputModel.startPrice <= flight.price && flight.price <= filterInputModel.endPrice
            }
        }

        //time filter --------------------------------------------------------------------------------

        filteredFlightList = filteredFlightList.filter { flight ->
            val timeValue = flight.departureTime.split("T")[1].split(":")[0].toInt()
            // This filter always runs. The hour is the number before the first ":" after the "T",
            // so "T09:45" gives 9. A value without a "T", or with a non-numeric hour, throws.
            filterInputModel.startTime <= timeValue && timeValue <= filterInputModel.endTime
        }

        return filteredFlightList
    }

    /**
     * Builds the options from the full, unfiltered list. A non-null filterInputModel is returned
     * as the same object after its bounds are corrected.
     */
    @JvmStatic
    @SuppressWarnings("ComplexMethod", "NestedBlockDepth")
    fun buildFilterParams(
        filterInputModel: DomesticFlightAvailableFilterInputModel?,
        flightList: List<FlightItem>,
    ): DomesticFlightFilterParamsModel {

        // Duplicate prices are dropped because only the minimum and maximum are needed. An empty
        // list gives 0 for both.
        val priceList = flightList.distinctBy { it.price }.map { it.price }

        val maxPrice = when {
            priceList.isNotEmpty() -> priceList.maxOrNull()!!
            else -> 0L
        }
        val minPrice = when {
            priceList.isNotEmpty() -> priceList.minOrNull()!!
            else -> 0L
        }
        // Each airline appears once, named after the first flight with that code. Flights with a
        // null or empty aircraftCode add no aircraft option.
        return DomesticFlightFilterParamsModel(
            availableSize = flightList.size,
            isClearFilters = false,
            airlineList = flightList.distinctBy { it.airlineCode }.map {
                DomesticFlightProvider(providerCode = it.airlineCode, provideName = it.airlineName)
            },
            aircraftList = flightList.filter { !it.aircraftCode.isNullOrEmpty() }.distinctBy { it.aircraftCode }.map { it.aircraftCode!! },
            maxPrice = maxPrice,
            minPrice = minPrice,
            domesticFlightAvailableFilterInputModel = (
                filterInputModel?.also {
                    // The checks read values already changed by earlier checks. With min 100 and
                    // max 900, prices 500 to 300 become 500 to 900, because the widened end makes
                    // the start valid again.
                    if (it.startPrice > it.endPrice || it.endPrice == 0L || it.endPrice > maxPrice) {
                        filterInputModel.endPrice = maxPrice
                    }
                    if (it.startPrice > it.endPrice || it.startPrice == 0L || it.startPrice < minPrice) {
                        filterInputModel.startPrice = minPrice
                    }
                    // Hours work the same way: start 20 with end 5 resets the start to 0, after
                    // which end 5 passes its check and stays.
                    if (it.startTime > it.endTime || it.startTime <= 0 || it.startTime > 23) {
                        filterInputModel.startTime = 0
                    }
                    if (it.startTime > it.endTime || it.endTime == 0 || it.endTime > 23) {
                        filterInputModel.endTime = 23
                    }
                }
                ) ?: DomesticFlightAvailableFilterInputModel().apply {
                // With no choices given, the new model spans the whole price range of the list.
                endPrice = maxPrice
                startPrice = minPrice
            },
        )
    }
}
