package com.dalrorix.app.afterpay.presenter.navigation

import androidx.annotation.Keep

/**
 * How an order came back from the bank: paid and issued, paid but not issued, or not paid.
 */
@Keep
enum class AfterBankState { SUCCESSFUL, ISSUE_FAILED, PAYMENT_FAILED }
