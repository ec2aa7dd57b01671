package com.dalrorix.app.domesticbus.helper

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult
import com.dalrorix.app.domesticbus.model.BusFilterParamsModel
import com.dalrorix.app.domesticbus.repository.model.BusAvailableFilterQueryParam
import com.dalrorix.app.domesticbus.repository.model.BusFilterModel
import com.dalrorix.app.domesticbus.repository.model.BusProvider

/**
 * The bus results' filter: companies (their tokens), a departure hour range (0 to 23) and a price
 * range (0: no bound).
 */
object BusFilterHelper {

    /** The filter the link asked for; with nothing asked, a cleared one (an upper price counts once the results give their range). */
    fun buildFilterParams(filterModel: BusFilterModel, query: BusAvailableFilterQueryParam?): BusFilterParamsModel {
        val params = BusFilterParamsModel(filterModel = filterModel.copy(providers = filterModel.providers.toMutableList()))
        params.isClearFilters = !hasActiveFilter(params)
        return params
    }

    /** The filter with the companies and the price range of the results, cleared unless it narrows that range. */
    fun mergeWithResults(params: BusFilterParamsModel, results: List<BusAvailableResult>): BusFilterParamsModel {
        params.providerList = results.distinctBy { it.companyToken }
            .map { BusProvider(it.companyName, it.companyToken, it.companyCode) }
        params.minPrice = results.minOfOrNull { it.price } ?: 0
        params.maxPrice = results.maxOfOrNull { it.price } ?: 0
        params.availableSize = results.size
        params.isClearFilters = !hasActiveFilter(params)
        return params
    }

    fun filter(params: BusFilterParamsModel?, results: List<BusAvailableResult>): List<BusAvailableResult> {
        if (params == null || params.isClearFilters) return results
        val filter = params.filterModel
        return results.filter { bus ->
            val hour = bus.departureTime?.substringBefore(":")?.toIntOrNull() ?: 0
            (filter.providers.isEmpty() || filter.providers.contains(bus.companyToken)) &&
                hour >= filter.startTime && hour <= filter.endTime &&
                bus.price >= filter.startPrice && (filter.endPrice == 0L || bus.price <= filter.endPrice)
        }
    }

    fun hasActiveFilter(params: BusFilterParamsModel?): Boolean {
        if (params == null) return false
        val filter = params.filterModel
        return filter.providers.isNotEmpty() || filter.startTime > 0 || filter.endTime < 23 ||
            filter.startPrice > params.minPrice || (filter.endPrice != 0L && filter.endPrice < params.maxPrice)
    }
}
