package com.dalrorix.app.pricealert.domain.model

/** The kind of a row of the alerts' list (ListAlertItem); no screen names one yet. */
enum class AlertItemType
