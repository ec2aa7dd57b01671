/*
 * Carries optional deeplink order data and a free-form event map into the prepayment screen as one
 * Parcelable argument.
 */
package com.dalrorix.app.prepayment.presenter.model.navigation

import android.os.Parcelable

import androidx.annotation.Keep

import com.dalrorix.app.order.presenter.model.navigation.business.TicketOrderNavigationModel

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Keep
@Parcelize
data class PrePaymentFragmentNavigationModel(
    var orderDataFromDeeplink: TicketOrderNavigationModel? = null,
    var eventsMap: Map<String, @RawValue Any?>? = null,
):Parcelable
