package com.dalrorix.app.invoice.presenter

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.dalrorix.app.invoice.presenter.model.InvoiceCardModel
import com.dalrorix.app.invoice.presenter.model.InvoiceItem
import com.dalrorix.app.order.presenter.OrderFragment
import com.dalrorix.uikit.component.stateview.model.loading.LoadingState
import ir.jalvetix.R

/** An invoice line tapped: nothing opens from it; the line shows all it has. */
class ItemListener(private val fragment: InvoiceFragment) {
    fun onItem(item: InvoiceItem) = Unit
}

/** The order's status: an order that is no longer new can't be paid again. */
class StatusObserver(private val fragment: InvoiceFragment) : Observer<String> {
    override fun onChanged(value: String) {
        fragment.viewModel.paymentData?.value = value.isBlank() || value.equals("New", ignoreCase = true)
    }
}

class ItemsObserver(private val fragment: InvoiceFragment) : Observer<List<InvoiceItem>> {
    override fun onChanged(value: List<InvoiceItem>) {
        (fragment.binding.recyclerView.adapter as InvoiceItemAdapter).items = value
    }
}

class TotalObserver(private val fragment: InvoiceFragment) : Observer<Long> {
    override fun onChanged(value: Long) {
        fragment.binding.totalTextView.text = fragment.getString(R.string.invoice_total, formatPrice(fragment.requireContext(), value))
    }
}

/** The card shown: its trip heads the invoice. */
class StateObserver(private val fragment: InvoiceFragment) : Observer<InvoiceCardModel> {
    override fun onChanged(value: InvoiceCardModel) {
        fragment.binding.titleTextView.text = value.title
    }
}

/** The payment asked for: the checkout moves on to its payment with these arguments. */
class ActionObserver(private val fragment: InvoiceFragment) : Observer<Bundle?> {
    override fun onChanged(value: Bundle?) {
        value ?: return
        fragment.viewModel.actionData?.value = null
        (fragment.parentFragment?.parentFragment as? OrderFragment)?.getViewModel()?.paymentEvent?.value = value
    }
}

/** Whether the order can be paid. */
class CompartmentObserver(private val fragment: InvoiceFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.binding.actionButton.isEnabled = value
    }
}

class ErrorObserver(private val fragment: InvoiceFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        fragment.binding.stateView.visibility = View.VISIBLE
        fragment.binding.stateView.showError(value ?: fragment.getString(R.string.order_failed))
    }
}

class LoadingObserver(private val fragment: InvoiceFragment) : Observer<Boolean> {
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
