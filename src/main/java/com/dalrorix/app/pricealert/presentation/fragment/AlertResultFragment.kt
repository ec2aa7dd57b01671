/*
 * Shows the result screen once a price alert has been set, built from an InputModel passed in the
 * fragment arguments under "searchParams". onCreateView inflates the layout and stores the
 * binding. onViewCreated then starts observing the shared view model's result, plays or hides the
 * header animation depending on the API level, and shows the cheapest-price views only for price
 * alerts. It also fills the toolbar with the route and departure date, and wires the button that
 * opens alert management.
 */
package com.dalrorix.app.pricealert.presentation.fragment

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.pricealert.domain.model.InputModel
import com.dalrorix.app.databinding.PriceAlertResultBinding
import com.dalrorix.app.utils.DateUtils
import androidx.core.content.ContextCompat
import com.dalrorix.uikit.extensions.hide
import com.dalrorix.uikit.extensions.show
import ir.jalvetix.R
import logging.Logger
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext
import com.dalrorix.uikit.component.toolbar.model.EndAreaItem
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import com.dalrorix.app.pricealert.domain.model.AlertType
import com.dalrorix.app.pricealert.presentation.viewmodel.AlertResultViewModel

class AlertResultFragment : Fragment(R.layout.fragment_price_alert_result){
    /**
     * Set in onCreateView, which the Fragment lifecycle runs before onViewCreated, so every use
     * below finds it initialised.
     */
    private lateinit var binding: PriceAlertResultBinding

    // Shared with the other screens of the price alert navigation graph
    private val viewModel: AlertResultViewModel by lazy {
        // The store belongs to the navigation graph's back-stack entry, so the instance lives as
        // long as that graph does. The lazy lookup only runs on first use in onViewCreated, when
        // findNavController can reach the NavHost.
        val viewModelStore =
            findNavController().getViewModelStoreOwner(R.id.price_alert_navigation).viewModelStore
        GlobalContext.get().getViewModel(
            ViewModelParameter(
                AlertResultViewModel::class, null, null, arguments ?: Bundle(), viewModelStore, null
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When result is null, no observer is registered. When it is not, the observer is tied to
        // the view lifecycle, so it is removed when the view is destroyed.
        viewModel.result?.observe(viewLifecycleOwner, AlertResultObserver(this))

        // Precondition: the arguments must hold an InputModel under "searchParams"; otherwise the
        // !! throws a NullPointerException.
        val parcelable = arguments?.getParcelable<InputModel>("searchParams")!!

        // The comparison is strictly greater, so API 23 itself takes the else branch and the image
        // is hidden.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                // If the resource is not an AnimatedVectorDrawable, the cast throws. The catch
                // below logs it and leaves the image view unchanged.
                val drawable =
                    ContextCompat.getDrawable(requireContext(), R.drawable.avd_anime) as AnimatedVectorDrawable
                binding.resultImageView.setImageDrawable(drawable)
                drawable.start()
            } catch (e: Exception) {
                Log.e(tag, e.message!!)
            }
        } else {
            binding.resultImageView.hide()
        }

        // Any alertType string other than PRICEALERT's typeName hides all four price views.
        if (parcelable.alertType == AlertType.PRICEALERT.typeName) {
            binding.cheapestPrice.show()
            binding.infoIcon.show()
            binding.availableCheapestTextView.show()
            binding.currency.show()
            binding.cheapestPrice.text = parcelable.cheapestPrice
        } else {
            binding.cheapestPrice.hide()
            binding.infoIcon.hide()
            binding.availableCheapestTextView.hide()
            binding.currency.hide()
        }

        Logger.log(view)

        // Precondition: departureDate must be non-null, or the !! in the subtitle throws.
        binding.toolbar.bindContent(
            title = getString(
                R.string.departure_and_return, parcelable.originName, parcelable.destinationName
            ),
            startArea = StartAreaItem(
                icon = R.color.white
            ),
            endArea = EndAreaItem(
                icon = R.drawable.ic_close,
                actionButton = CloseClickListener(this)
            ),
            subtitle = DateUtils.formatDate(parcelable.departureDate!!)
        )

        binding.realizedButton.setOnClickListener {
            findNavController().navigate(R.id.action_from_alert_result_to_manage_alerts)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_price_alert_result, container, false)
        binding = PriceAlertResultBinding.bind(view)
        return binding.root
    }

    companion object {
        private const val INITIAL_STATE = 0
    }
}
