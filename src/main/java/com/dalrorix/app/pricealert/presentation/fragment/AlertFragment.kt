/*
 * Shows the alert items for a search whose InputModel arrives in the "searchParams" argument, and
 * lets the user send that request again. onCreate reads the argument, registers observers on the
 * view model's alertState and description, then sends the first request. onCreateView inflates the
 * binding, and onViewCreated fills the toolbar and the price views from the same parameters, so
 * searchParamsModel must be set before the view is built. The view model lives in the
 * price_alert_navigation graph's ViewModelStore, so other screens in that graph get the same
 * instance.
 */
package com.dalrorix.app.pricealert.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.databinding.FragmentPriceAlertBinding
import com.dalrorix.app.pricealert.domain.model.AlertType
import com.dalrorix.app.pricealert.domain.model.InputModel
import com.dalrorix.app.pricealert.presentation.adapter.DiffUtilAdapter
import com.dalrorix.app.pricealert.presentation.adapter.DiffUtilModel
import com.dalrorix.app.pricealert.presentation.viewmodel.AlertViewModel
import com.dalrorix.app.pricealert.presentation.viewmodel.Failure
import com.dalrorix.app.pricealert.presentation.viewmodel.Loading
import com.dalrorix.app.pricealert.presentation.viewmodel.Success
import com.dalrorix.app.utils.DateUtils
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import com.dalrorix.uikit.extensions.hide
import com.dalrorix.uikit.extensions.show
import ir.jalvetix.R
import logging.Logger
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext

class AlertFragment : Fragment() {
    /**
     * Built on first use from Koin's global context with the nav graph's store; it needs
     * findNavController, so it works only once the fragment is attached.
     */
    private val alertViewModel: AlertViewModel by lazy {
        val viewModelStore =
            findNavController().getViewModelStoreOwner(R.id.price_alert_navigation).viewModelStore
        GlobalContext.get().getViewModel(
            ViewModelParameter(AlertViewModel::class, null, null, Bundle(), viewModelStore, null)
        )
    }
    lateinit var binding: FragmentPriceAlertBinding
    lateinit var searchParamsModel: InputModel
    /**
     * Shared with the dialog opened on success, and carries both the search parameters and the
     * flight description.
     */
    val bundle = Bundle()
    private val adapter by lazy { DiffUtilAdapter().apply { navigate = AlertItemNavigator(this@AlertFragment) } }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(view)

        // departureDate!! throws if the search parameters have no departure date.
        binding.toolbar.bindContent(
            title = getString(R.string.departure_and_return,searchParamsModel.originName,searchParamsModel.destinationName),
            subtitle = DateUtils.formatDate(searchParamsModel.departureDate!!),
            startArea = StartAreaItem(
                icon = R.drawable.ic_arrow_right_filled,
                actionButton = { findNavController().popBackStack() }
            ),
            endArea = null,
        )
        binding.priceAlertItemRecyclerView.adapter = adapter
        binding.priceAlertItemRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.letMeKnow.text = resources.getText(R.string.notice_me)

        // Only the price-alert type shows the cheapest price; any other alertType string hides all
        // four price views.
        if (searchParamsModel.alertType == AlertType.PRICEALERT.typeName) {
            binding.cheapestPrice.show()
            binding.infoIcon.show()
            binding.availableCheapestTextView.show()
            binding.currency.show()
            binding.cheapestPrice.text = searchParamsModel.cheapestPrice
        } else {
            binding.cheapestPrice.hide()
            binding.infoIcon.hide()
            binding.availableCheapestTextView.hide()
            binding.currency.hide()
        }

        binding.letMeKnow.setOnClickListener {
            loadAlerts()
        }
    }

    /**
     * Sends the same stored parameters each time; origin, destination and departureDate are
     * force-unwrapped and throw when null.
     */
    fun loadAlerts() {
        getViewModel().send(
            searchParamsModel.origin!!, searchParamsModel.destination!!, searchParamsModel.departureDate!!,
            searchParamsModel.alertType,
        )
    }

    fun getViewModel(): AlertViewModel {
        return alertViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Failure hides the loading shadow and shows the error content; Loading shows the shadow
        // and hides the state view; Success replaces the list without hiding the shadow.
        getViewModel().alertState?.observe(this) { result ->
            when (result) {
                is Failure -> {
                    binding.shadowOwner.hide()
                    binding.stateView.show()
                    binding.stateView.showError(result.content)
                }
                is Success -> {
                    // dataList is cast to ArrayList<DiffUtilModel>, then sorted ascending by
                    // priceStatus, so items with lower status values come first.
                    adapter.list =
                        (result.dataList as ArrayList<DiffUtilModel>).sortedBy { model -> model.priceStatus }
                            .toList()
                }
                is Loading -> {
                    binding.shadowOwner.show()
                    binding.stateView.hide()
                }
            }
        }
        // Each description emission stores it in the shared bundle, switches the button to the
        // success text and opens the price state dialog.
        getViewModel().description?.observe(this) { descriptionModel ->
            bundle.putParcelable("flightDescription", descriptionModel)
            binding.letMeKnow.text = resources.getText(R.string.alert_register_success)
            findNavController().navigate(
                AlertFragmentDirections.actionAlertFragmentToPriceStateDialog(bundle)
            )
        }
        // A missing "searchParams" argument throws here, before loadAlerts runs.
        searchParamsModel = arguments?.getParcelable<InputModel>("searchParams")!!
        // The result screen that the registration opens reads the same search parameters.
        bundle.putParcelable("searchParams", searchParamsModel)
        // The first request starts at creation, before the view exists.
        loadAlerts()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPriceAlertBinding.inflate(inflater, container, false)
        return binding.root
    }
    /**
     * Resets the button text, so the success text set before opening the dialog reverts when this
     * screen resumes.
     */
    override fun onResume() {
        super.onResume()
        binding.letMeKnow.text = resources.getText(R.string.notice_me)
    }
}
