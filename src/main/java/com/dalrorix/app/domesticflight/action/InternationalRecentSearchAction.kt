package com.dalrorix.app.domesticflight.action

import com.dalrorix.app.internationalflight.recent.entity.InternationalRecentSearchEntity
import com.dalrorix.uikit.adapter.BaseAction

/** The user picked an international recent search to run again. */
class InternationalRecentSearchAction(val item: InternationalRecentSearchEntity) : BaseAction
