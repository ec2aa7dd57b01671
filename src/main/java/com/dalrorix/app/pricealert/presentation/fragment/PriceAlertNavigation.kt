package com.dalrorix.app.pricealert.presentation.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.pricealert.data.repository.PriceAlertRepository
import com.dalrorix.app.pricealert.domain.model.AlertResultModel
import com.dalrorix.app.pricealert.domain.model.AlertSubmitModel
import com.dalrorix.app.pricealert.domain.model.InputTypeModel
import com.dalrorix.app.pricealert.presentation.adapter.DiffUtilModel
import ir.jalvetix.R
import org.koin.core.context.GlobalContext

/** The price alert graph's moves from the alert's screen. */
object AlertFragmentDirections {
    fun actionAlertFragmentToPriceStateDialog(arguments: Bundle): NavDirections = Directions(R.id.action_alertFragment_to_priceStateDialog, arguments)

    private class Directions(override val actionId: Int, override val arguments: Bundle) : NavDirections
}

/** The list screen's argument: the field whose values are picked. */
class ListContainerFragmentArgs(val alertResult: AlertResultModel?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ListContainerFragmentArgs(bundle.getParcelable("alertResult"))
    }
}

/** A tapped field opens the list screen, which picks its values through the shared repository. */
class AlertItemNavigator(private val fragment: AlertFragment) : (DiffUtilModel) -> Unit {
    override fun invoke(model: DiffUtilModel) {
        GlobalContext.get().get<PriceAlertRepository>().current = model as AlertResultModel
        fragment.findNavController().navigate(R.id.action_alertFragment_to_listContainerFragment, bundleOf("alertResult" to model))
    }
}

/** Keeps the list screen's picked values in step with the taps: one value, or each tapped one in or out. */
class ItemListener(private val fragment: ListContainerFragment) : (InputTypeModel, Boolean) -> Unit {
    override fun invoke(item: InputTypeModel, multiple: Boolean) {
        val value = item.value!!
        if (!multiple) fragment.selectedValues.clear()
        if (multiple && value in fragment.selectedValues) fragment.selectedValues.remove(value) else fragment.selectedValues.add(value)
    }
}

/** Shows the server's message on the registered alert. */
class AlertResultObserver(private val fragment: Fragment) : Observer<AlertSubmitModel> {
    override fun onChanged(value: AlertSubmitModel) {
        fragment.view?.findViewById<TextView>(R.id.result_message)?.text = value.message
    }
}

/** Leaves the price alert. */
class CloseClickListener(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().popBackStack(R.id.price_alert_navigation, true)
    }
}

/** Back to the screen before. */
class BackClickListener(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().popBackStack()
    }
}
