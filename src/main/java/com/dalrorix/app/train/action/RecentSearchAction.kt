package com.dalrorix.app.train.action

import com.dalrorix.app.train.domain.model.TrainRecentSearchModel
import com.dalrorix.uikit.adapter.BaseAction

/** A recent train search was tapped. */
data class RecentSearchAction(val item: TrainRecentSearchModel) : BaseAction
