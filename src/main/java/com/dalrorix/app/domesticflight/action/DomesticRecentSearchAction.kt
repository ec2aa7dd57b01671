package com.dalrorix.app.domesticflight.action

import com.dalrorix.app.domesticflight.recent.entity.DomesticRecentSearchEntity
import com.dalrorix.uikit.adapter.BaseAction

/** The user picked a domestic recent search to run again. */
class DomesticRecentSearchAction(val item: DomesticRecentSearchEntity) : BaseAction
