package com.dalrorix.app.pax.paxlistprofile.presenter.moreoption.model

import androidx.annotation.Keep

/**
 * What the user picked in a saved passenger's more-options sheet.
 */
@Keep
enum class MoreOptionAction { EDIT, DELETE }
