/*
 * Open base whose overridable showName, iata, keyword and viewType default to empty strings and
 * CITY.
 */
package com.dalrorix.app.global.repository.model

import com.dalrorix.app.global.repository.enums.CityItemViewType

open class BaseCityModel {
    open var showName: String = ""
    open var iata: String = ""
    open var keyword: String = ""
    open var viewType: CityItemViewType = CityItemViewType.CITY
}
