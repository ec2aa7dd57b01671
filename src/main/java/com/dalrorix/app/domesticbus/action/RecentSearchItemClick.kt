package com.dalrorix.app.domesticbus.action

import com.dalrorix.app.domesticbus.domain.model.BusRecentSearchModel
import com.dalrorix.uikit.adapter.BaseAction

/** A recent bus search was tapped. */
data class RecentSearchItemClick(val request: BusRecentSearchModel) : BaseAction
