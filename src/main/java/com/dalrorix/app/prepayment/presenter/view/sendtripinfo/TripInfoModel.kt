package com.dalrorix.app.prepayment.presenter.view.sendtripinfo

import com.dalrorix.app.prepayment.presenter.LeftDestinationListener
import com.dalrorix.app.prepayment.presenter.RightDestinationListener
import com.dalrorix.app.prepayment.presenter.TripInfoSendListener
import com.dalrorix.app.prepayment.presenter.TripInfoToggleListener

/**
 * The trip on the trip information view: its two ends, and where its information is sent (the
 * order's phone; the order's data carries no email).
 */
class TripInfoModel(
    val leftDestination: String?,
    val rightDestination: String?,
    val onLeftDestination: LeftDestinationListener,
    val onRightDestination: RightDestinationListener,
    val onToggle: TripInfoToggleListener,
    val onSend: TripInfoSendListener,
) {
    val email: String? get() = null
    val mobileNumber: String? get() = onSend.tripModel.telNumber
}
