package com.dalrorix.app.order.presenter

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.dalrorix.app.pax.passengerfurtherinformation.presenter.PassengerFurtherInformationFragmentArgs
import com.dalrorix.app.pax.passengerfurtherinformation.presenter.model.navigation.PassengerFurtherInformationFragmentResultNavigationModel
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.paxlist.presenter.list.PaxListFragment
import com.dalrorix.uikit.component.stateview.model.loading.LoadingState
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import ir.jalvetix.R

/** The order's toolbar shows the trip; its back button steps back through the checkout. */
class NavigationUiModelObserver(private val fragment: OrderFragment) : Observer<OrderNavigationUiModel> {
    override fun onChanged(value: OrderNavigationUiModel) {
        fragment.binding.toolbar.bindContent(
            title = value.title,
            subtitle = value.subtitle,
            startArea = StartAreaItem(R.drawable.ic_arrow_right_filled) {
                if (!fragment.navHostFragment.navController.popBackStack()) {
                    fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        )
    }
}

/** A new order: the order's sub-graph starts at its passengers with the given arguments, whose confirmed list the order takes. */
class NavigationEventObserver(private val fragment: OrderFragment) : Observer<Bundle> {
    override fun onChanged(value: Bundle) {
        val controller = fragment.navHostFragment.navController
        controller.setGraph(fragment.navController, value)
        controller.currentBackStackEntry?.savedStateHandle
            ?.getLiveData<List<PassengerModel>?>(PaxListFragment.ARGUMENT_KEY_PAX_LIST_RESULT)
            ?.observe(fragment, PaxListResultObserver(fragment))
    }
}

/** The passengers confirmed on the list: the order is placed with them. */
class PaxListResultObserver(private val fragment: OrderFragment) : Observer<List<PassengerModel>?> {
    override fun onChanged(value: List<PassengerModel>?) {
        fragment.getViewModel().confirmPassengers(value.orEmpty())
    }
}

/** A hotel order's passengers picked: its rooms' further information opens, once, and what it confirms is kept on the order. */
class FurtherInformationEventObserver(private val fragment: OrderFragment) : Observer<Bundle?> {
    override fun onChanged(value: Bundle?) {
        value ?: return
        fragment.getViewModel().furtherInformationEvent.value = null
        val controller = fragment.navHostFragment.navController
        controller.currentBackStackEntry?.savedStateHandle
            ?.getLiveData<PassengerFurtherInformationFragmentResultNavigationModel>(PassengerFurtherInformationFragmentArgs.RESULT_KEY)
            ?.observe(fragment) { fragment.getViewModel().furtherInformation = it }
        controller.navigate(R.id.passengerFurtherInformationFragment, value)
    }
}

/** The order placed: its invoice opens, once. */
class InvoiceEventObserver(private val fragment: OrderFragment) : Observer<Bundle?> {
    override fun onChanged(value: Bundle?) {
        value ?: return
        fragment.getViewModel().invoiceEvent.value = null
        fragment.navHostFragment.navController.navigate(R.id.invoiceFragment, value)
    }
}

/** A paid order handed back: the payment graph starts with it, without the steps' bar. */
class PaymentEventObserver(private val fragment: OrderFragment) : Observer<Bundle> {
    override fun onChanged(value: Bundle) {
        fragment.setToolbarAndBreadcrumbVisibility(false)
        fragment.navHostFragment.navController.setGraph(fragment.paymentGraph, value)
    }
}

class LoadingEventObserver(private val fragment: OrderFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        val stateView = fragment.binding.stateView
        if (value) {
            stateView.visibility = View.VISIBLE
            stateView.setState(LoadingState(R.layout.layout_loading))
        } else {
            stateView.visibility = View.GONE
        }
    }
}

/** A failed step: the state view shows its message over the checkout. */
class StateEventObserver(private val fragment: OrderFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        fragment.binding.stateView.visibility = View.VISIBLE
        fragment.binding.stateView.showError(value)
    }
}

/** The steps' bar follows the screen shown: passengers, invoice, payment. */
class OrderDestinationChangedListener(private val fragment: OrderFragment) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val index = STEPS.indexOf(destination.id)
        if (index >= 0) {
            fragment.currentIndex = index
            fragment.binding.breadcrumbComponent.setCurrentStep(index)
        }
    }

    companion object {
        val STEPS = listOf(R.id.paxListFragment, R.id.invoiceFragment, R.id.prePaymentFragment)
    }
}
