package com.dalrorix.app.global.listener;

import com.dalrorix.app.global.model.DomesticFlightRefundReasons;

/**
 * Receives the refund reason picked in the reason list.
 */
public interface OnRefundReasonSelectedListener {

    void onReasonSelected(DomesticFlightRefundReasons reason);
}
