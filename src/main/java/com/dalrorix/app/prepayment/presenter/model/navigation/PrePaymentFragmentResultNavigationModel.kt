/*
 * Bundles the prepayment input model with an optional AfterBankState into one Parcelable value;
 * afterBankState is null when none is given.
 */
package com.dalrorix.app.prepayment.presenter.model.navigation

import android.os.Parcelable

import androidx.annotation.Keep

import com.dalrorix.app.afterpay.presenter.navigation.AfterBankState

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class PrePaymentFragmentResultNavigationModel(
    val prePaymentData: PrePaymentFragmentNavigationModel,
    val afterBankState: AfterBankState? = null,
) : Parcelable
