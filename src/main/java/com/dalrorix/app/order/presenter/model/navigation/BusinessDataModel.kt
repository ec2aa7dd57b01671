package com.dalrorix.app.order.presenter.model.navigation

import android.os.Parcelable

/**
 * Product data a business hands on to the passenger screens along with its order.
 */
interface BusinessDataModel : Parcelable
