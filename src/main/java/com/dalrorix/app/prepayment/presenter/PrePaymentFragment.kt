/*
 * Drives the pre-payment screen of the payment flow. onCreateView builds the view binding by hand,
 * onViewCreated fills the trip, discount and status views and subscribes observer objects to the
 * view model's streams, and onResume pushes the navigation arguments into the view model and
 * starts a fetch. The view model is kept in the payment navigation graph's store, so any screen
 * that asks that same store gets the same instance and state. Observers and listeners receive this
 * fragment and call back into its helpers, such as setPriceText, hideProcessingViews and
 * setPaymentResult. binding must be set by onCreateView before any of them run.
 */
package com.dalrorix.app.prepayment.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.dalrorix.app.prepayment.presenter.model.navigation.PrePaymentFragmentResultNavigationModel
import com.dalrorix.app.prepayment.presenter.view.credit.CreditView
import com.dalrorix.app.prepayment.presenter.view.discountcode.DiscountCodeView
import com.dalrorix.app.prepayment.presenter.view.loyalty.LoyaltyView
import com.dalrorix.app.prepayment.presenter.view.sendtripinfo.SendTripInformationView
import com.dalrorix.uikit.component.afterpayment.AfterPaymentViewComponent
import com.dalrorix.uikit.component.paymentloadingview.PaymentLoadingViewComponent
import com.dalrorix.uikit.customview.payment.PaymentBottomSheetLayout
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.afterpay.presenter.navigation.AfterBankState
import com.dalrorix.app.databinding.FragmentPrePaymentBinding
import com.dalrorix.app.prepayment.presenter.view.sendtripinfo.TripInfoModel
import com.dalrorix.app.prepayment.presenter.view.discountcode.DiscountCodeUiModel
import com.dalrorix.uikit.component.afterpayment.model.AfterPaymentUiModel
import com.dalrorix.uikit.component.paymentloadingview.model.PaymentLoadingData
import com.dalrorix.uikit.customview.payment.PaymentState
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import androidx.viewbinding.ViewBindings

class PrePaymentFragment : Fragment() {

    private var orderCode: String? = null
    private var orderType: String? = null
    private var amount: Long? = null
    /**
     * Arguments are parsed lazily on first access to value; if the fragment has no arguments
     * bundle at that moment an IllegalStateException is thrown instead of returning defaults.
     */
    private val navArgs = NavArgsLazy(PrePaymentFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    // view model is shared within the payment navigation graph
    @OptIn(KoinInternalApi::class)
    val viewModel: PrePaymentViewModel by lazy {
        // findNavController only works once the fragment is attached inside a NavHost, and the
        // lazy block runs on first use, so viewModel must not be touched before that. The store
        // belongs to the R.id.payment graph, so the instance lives as long as that graph stays on
        // the back stack.
        val viewModelStore = findNavController().getViewModelStoreOwner(R.id.payment).viewModelStore
        // The fragment's arguments, or an empty Bundle when there are none, are handed to the view
        // model as its state.
        GlobalContext.get().getRootScope().getViewModel(
            ViewModelParameter(PrePaymentViewModel::class, null, null, arguments ?: Bundle(), viewModelStore, null)
        )
    }
    private val modelFactory: ModelFactory by lazy { ModelFactory() }
    /**
     * Assigned only in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPrePaymentBinding

    /**
     * Clears both the apply and delete spinners of the discount view together, so neither is left
     * running after a discount request ends.
     */
    fun hideProcessingViews() {
        binding.discountCodeView.setApplyLoading(false)
        binding.discountCodeView.setDeleteLoading(false)
    }

    /**
     * observe payment option and enable or disable the option views
     */
    fun observePaymentOption() {
        viewModel
            .paymentOption(viewModel.paymentOptionKey())
            .observe(viewLifecycleOwner, {
                // Loyalty and discount are mutually exclusive: choosing one disables the other's
                // view.
                when (it) {
                    PaymentOption.Loyalty -> {
                        binding.discountCodeView.setIsEnable(false)
                        binding.loyaltyView.setIsEnable(true)
                    }
                    PaymentOption.Discount -> {
                        binding.discountCodeView.setIsEnable(true)
                        binding.loyaltyView.setIsEnable(false)
                    }
                    // With no option chosen yet, both views are enabled so the user can pick
                    // either.
                    null -> {
                        binding.discountCodeView.setIsEnable(true)
                        binding.loyaltyView.setIsEnable(true)
                    }
                    else -> {
                    }
                }
            })
    }

    /**
     * set price, grouped by thousands, into the payment layout's price text
     * */
    fun setPriceText(price: Long) {
        // Groups digits from the right by walking the reversed string and inserting a comma after
        // every third digit. Inserting from the right end first keeps the indices still to the
        // left valid.
        val bookedAt = price.toString()
        val builder = StringBuilder(bookedAt)
        val reverseChars: String = bookedAt.reversed()

        var count = 0
        for (i in reverseChars.indices) {
            count++
            if (count == 3 && i != reverseChars.length - 1) {
                builder.insert(reverseChars.length - i - 1, ",")
                count = 0
            }
        }
        binding.paymentLayout.binding.textViewTotalPrice.text = builder.toString()

    }


    /**
     * @param paymentResult result of payment
     * */
    fun setPaymentResult(paymentResult: AfterBankState) {

        // The result goes to the screen below this one on the back stack, which can read it from
        // its SavedStateHandle under this key. If there is no previous entry, the safe calls skip
        // the write and nothing is delivered.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            "ARGUMENT_KEY_PRE_PAYMENT_RESULT",
            PrePaymentFragmentResultNavigationModel(
                viewModel.paymentSummary(),
                paymentResult
            )
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both the keyboard and the soft-input state are hidden, so it does not pop up when the
        // screen opens or regains focus.
        ViewUtils.hideKeyboard(activity)
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)


        val radioButtonUiModel: RadioButtonListener =
            RadioButtonListener(this)
        // The discount view is given a listener that holds a reference to this fragment, so its
        // radio-button events reach the fragment.
        val sendTripInformationUiModel = DiscountCodeUiModel(radioButtonUiModel)
        binding.discountCodeView.setDefaultData(sendTripInformationUiModel)


        // The trip information view is filled only when the navigation model, its deeplink order
        // data and the confirm request are all present; otherwise it keeps its layout defaults.
        navArgs.value.navigationModel?.let { nav ->
            nav.orderDataFromDeeplink?.let { orderConfirmModel ->
                orderConfirmModel.orderConfirmRequestModel?.let { tripModel ->
                    val lDesData = tripModel.leftDestination
                    val rDesData = tripModel.rightDestination


                    val myOrderUiModel = TripInfoModel(
                        lDesData, rDesData,
                        LeftDestinationListener(
                            this@PrePaymentFragment
                        ),
                        RightDestinationListener(
                            this@PrePaymentFragment
                        ),
                        TripInfoToggleListener(this@PrePaymentFragment),
                        TripInfoSendListener(this@PrePaymentFragment, tripModel)
                    )


                    binding.tripInformationView.setDefaultData(myOrderUiModel)
                }
            }
        }

        // Static content for the status-check and incomplete-payment views; the observers below
        // decide when each one is shown.
        binding.checkStatusView.setData(
            PaymentLoadingData(
                loadingIndicator = R.drawable.anim_button_loading_yellow,
                title = getString(R.string.find_state),
                waitText = getString(R.string.please_be_patient)
            )
        )

        binding.unCompletedPaymentView.setData(
            AfterPaymentUiModel(
                iconRes = R.drawable.ic_warning_filled,
                title = getString(R.string.your_payment_did_not_complete),
                iconTint = R.color.warning_400
            )
        )


        // Every observer is bound to this fragment's view lifecycle, so updates stop when the view
        // is destroyed. Streams the view model returns as null are not observed at all.
        viewModel.orderStatus()?.observe(viewLifecycleOwner, OrderStatusObserver(this))

        viewModel.paymentUrl()?.observe(viewLifecycleOwner, PaymentUrlObserver(this))


        viewModel.creditState()?.observe(viewLifecycleOwner, CreditStateObserver(this))


        viewModel.loyaltyState()?.observe(viewLifecycleOwner, LoyaltyStateObserver(this))

        viewModel.discountState()?.observe(viewLifecycleOwner, DiscountStateObserver(this))
        // discountResult is observed without a null check, unlike the other streams, so the view
        // model must always return a non-null stream for it.
        viewModel.discountResult().observe(viewLifecycleOwner, DiscountResultObserver(this))


        viewModel.priceState()?.observe(viewLifecycleOwner, PriceObserver(this))

        viewModel.paymentState()?.observe(viewLifecycleOwner, PaymentStateObserver(this))


        viewModel.loadingState()?.observe(viewLifecycleOwner, LoadingObserver(this))

        viewModel.errorState()?.observe(viewLifecycleOwner, ErrorObserver(this))


        viewModel.issueState()?.observe(viewLifecycleOwner, IssueStateObserver(this))
        // Payment-option observing is registered last, after every state observer, and uses the
        // same view lifecycle.
        observePaymentOption()

        // The payment layout starts in the normal state on every view creation; the payment-state
        // observer changes it later.
        binding.paymentLayout.setState(PaymentState.NORMAL)


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assembled manually: each required child is looked up by ID, and the first
        // one missing aborts with a NullPointerException that names its resource.
        val view = inflater.inflate(R.layout.fragment_pre_payment, container, false)
        val checkStatusView = ViewBindings.findChildViewById<View>(view, R.id.checkStatusView) as PaymentLoadingViewComponent?
        if (checkStatusView != null) {
            val creditView = ViewBindings.findChildViewById<View>(view, R.id.creditView) as CreditView?
            if (creditView != null) {
                val discountCodeView = ViewBindings.findChildViewById<View>(view, R.id.discountCodeView) as DiscountCodeView?
                if (discountCodeView != null) {
                    val loyaltyView = ViewBindings.findChildViewById<View>(view, R.id.loyaltyView) as LoyaltyView?
                    if (loyaltyView != null) {
                        // The inflated root must itself be a PaymentBottomSheetLayout; any other
                        // root type makes this cast throw a ClassCastException.
                        val layout = view as PaymentBottomSheetLayout
                        val scrollView = ViewBindings.findChildViewById<View>(view, R.id.scrollview) as ScrollView?
                        if (scrollView != null) {
                            val tripInformationView =
                                ViewBindings.findChildViewById<View>(view, R.id.tripInformationView) as SendTripInformationView?
                            if (tripInformationView != null) {
                                val unCompletedPaymentView =
                                    ViewBindings.findChildViewById<View>(view, R.id.unCompletedPaymentView) as AfterPaymentViewComponent?
                                if (unCompletedPaymentView != null) {
                                    // The root layout is passed twice, once as the binding root
                                    // and once as a typed child, so binding.paymentLayout refers
                                    // to the root view itself.
                                    FragmentPrePaymentBinding(
                                        layout,
                                        checkStatusView,
                                        creditView,
                                        discountCodeView,
                                        loyaltyView,
                                        layout,
                                        scrollView,
                                        tripInformationView,
                                        unCompletedPaymentView
                                    ).also {
                                        binding = it
                                    }
                                    // Returning the root rather than a child keeps binding.root
                                    // and the fragment's view the same object.
                                    return layout
                                } else
                                    throw NullPointerException(
                                        "Missing required view with ID: ".plus(
                                            view.resources.getResourceName(
                                                R.id.unCompletedPaymentView
                                            )
                                        )
                                    )
                            } else
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                        view.resources.getResourceName(
                                            R.id.tripInformationView
                                        )
                                    )
                                )
                        } else
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                    view.resources.getResourceName(
                                        R.id.scrollview
                                    )
                                )
                            )
                    } else
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                view.resources.getResourceName(
                                    R.id.loyaltyView
                                )
                            )
                        )
                } else
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(
                                R.id.discountCodeView
                            )
                        )
                    )
            } else
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        view.resources.getResourceName(
                            R.id.creditView
                        )
                    )
                )
        } else
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.checkStatusView
                    )
                )
            )
    }


    override fun onResume() {

        // Runs on every resume, not just the first, so the navigation model is copied into the
        // shared view model and a fetch is started each time the screen returns to the foreground.
        viewModel.let { vm ->
            navArgs.value.let { navArgs ->
                navArgs.navigationModel?.let { model ->
                    vm.navigationModel = model

                    // When the deeplink carries an issue-success flag, the issue result is
                    // fetched; when it does not, the order status is fetched with no extra
                    // argument.
                    model.orderDataFromDeeplink?.issuesuccessful?.let {
                        vm.fetchIssueResult()
                    } ?: kotlin.run {
                        vm.fetchOrderStatus(null)
                    }

                    // The order ID and product type are read from the view model after the
                    // navigation model has been assigned above. The phone number may be null when
                    // any link of the deeplink chain is missing, and it is passed on to the
                    // tracker as it is.
                    val orderId = vm.orderId()
                    val productType = vm.productType()
                    val telNumber =
                        navArgs.navigationModel?.orderDataFromDeeplink?.orderConfirmRequestModel?.telNumber
                    vm.tracker.trackPrePayment(
                        orderId,
                        telNumber,
                        productType
                    )
                }
            }
        }

        // Scrolls back to the top each time the screen resumes, so returning from another screen
        // never leaves the view part-way down.
        binding.scrollview.fullScroll(ScrollView.FOCUS_UP)

        super.onResume()
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
