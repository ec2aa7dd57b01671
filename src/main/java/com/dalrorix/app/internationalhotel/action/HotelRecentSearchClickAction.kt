package com.dalrorix.app.internationalhotel.action

import com.dalrorix.app.internationalhotel.domain.model.HotelRecentSearchModel
import com.dalrorix.uikit.adapter.BaseAction

/** A recent hotel search was tapped. */
data class HotelRecentSearchClickAction(val recentSearch: HotelRecentSearchModel) : BaseAction
