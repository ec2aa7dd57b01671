package com.dalrorix.app.order.presenter

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel

/** The checkout's argument: the order a product screen hands on under "orderFragmentNavigationModel" (else the bundle's orderData). */
data class OrderFragmentArgs(val navigationModel: OrderFragmentNavigationModel?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderFragmentArgs {
            bundle.classLoader = OrderFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return OrderFragmentArgs(bundle.getParcelable("orderFragmentNavigationModel"))
        }
    }
}
