/*
 * Shows a train ticket detail page and decides where the user goes after choosing a ticket. View
 * setup wires one binding into several holders, a toolbar with back and gallery buttons, footer
 * buttons, live-data observers and a promotion pager whose tabs come from a mediator. The view
 * model starts loading once per fragment in onCreate, and the observers then follow its details
 * and status. navigateNext reads the selection from the view model and sends the user to the
 * booking screen, to the train list to pick a return train, or to login first.
 */
package com.dalrorix.app.train.pdp.presentation.main

import androidx.navigation.fragment.NavHostFragment
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.dalrorix.app.helper.restapi.trainservice.available.data.TrainAvailableDeparting
import com.dalrorix.app.helper.restapi.trainservice.service.TrainServiceResultLegacy
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet
import com.dalrorix.app.train.model.SearchTrainRequest
import com.dalrorix.app.homepage.landingpage.presenter.LoginFlowHelper
import com.dalrorix.app.utils.NetworkUtils
import ir.jalvetix.R
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalrorix.app.databinding.FragmentTrainPdpBinding
import com.dalrorix.uikit.component.toolbar.model.ButtonStyle
import com.dalrorix.uikit.component.toolbar.model.ToolbarSecondEndButton
import com.dalrorix.uikit.component.toolbar.model.ToolbarStartButton

class TrainPDPFragment : Fragment(R.layout.fragment_train_pdp) {

    /**
     * Set in onCreateView; any read before that throws, because it is lateinit.
     */
    private lateinit var binding: FragmentTrainPdpBinding

    private val galleryHolder = GalleryHolder(9)
    private val bindingHolder = BindingHolder()
    private val navigator = TrainNavigator()
    private val toolbarHolder = PageBindingHolder()

    private val viewModel by viewModel<TrainPDPViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called in onCreate rather than onViewCreated, so recreating only the view does not start
        // a second load.
        viewModel.loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // A new binding is made each time the view is created, and onViewCreated then hands this
        // same instance to every holder.
        binding = FragmentTrainPdpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(view)

        val backAction = ToolbarBackAction(viewModel)
        val galleryAction = GalleryAction(this)
        toolbarHolder.binding = binding
        binding.toolbarComponent.setup(
            binding.root.context.getString(R.string.ticket_detail_),
            null,
            ToolbarStartButton(
                R.drawable.layer_list_ic_arrow_right_filled_white_has_background_black_alpha_65,
                ToolbarBackClick(backAction, binding)
            ),
            null,
            ToolbarSecondEndButton(
                R.drawable.ic_image,
                binding.root.context.getString(R.string.view_gallery),
                GalleryClick(galleryAction),
                ButtonStyle.BLACK_ALPHA_65_BACKGROUND
            ),
            backgroundColorId = R.color.transparent,
            hasShadow = false
        )

        galleryHolder.binding = binding

        // init view
        bindingHolder.binding = binding

        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so an
        // old view never handles back presses.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner, BackPressedCallback(this)
        )

        val clickHandler = SelectTicketAction(this)
        bindingHolder.binding?.layoutTrainFooterSuccess?.buttonSelectTicketAndContinue?.setOnClickListener {
            clickHandler.invoke(it)
        }

        val cls = RetryAction(this)
        bindingHolder.binding?.layoutTrainFooterError?.retryButton?.setOnClickListener {
            cls.invoke(it)
        }

        // activity is null when the fragment is detached, and then the gallery gets no fragment
        // manager.
        val fragmentManager = activity?.supportFragmentManager
        if (fragmentManager != null) {
            galleryHolder.fragmentManager = fragmentManager
            (galleryHolder.binding as FragmentTrainPdpBinding?)
                ?.imageViewGalleryComponent
                ?.setSupportFragmentManager(fragmentManager)
        }

        // detailsLiveData may return null, in which case no observer is registered;
        // viewLifecycleOwner stops delivery once the view is gone.
        viewModel.detailsLiveData()?.observe(viewLifecycleOwner, DetailsObserver(this))

        viewModel.statusLiveData()?.observe(viewLifecycleOwner, StatusObserver(this))

        // A missing "promotion_key" list becomes an empty list for the adapter, but arguments
        // themselves must be present.
        val promotions = arguments!!.getParcelableArrayList<Parcelable>("promotion_key")
        val promotionPagerAdapter = PromotionPagerAdapter(
            this,
            promotions?.toList() ?: emptyList()
        )
        binding.viewContent.pager.adapter = promotionPagerAdapter

        TabLayoutMediator(
            binding.tabLayoutTrain,
            binding.viewContent.pager,
            PromotionTabStrategy(this)
        ).attach()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onViewCreated has attached the mediator; when there are no tabs, getTabAt(0)
        // returns null and nothing is selected.
        binding.tabLayoutTrain.getTabAt(0)?.select()
    }

    /**
     * Only the first branch can lead back into navigateNext, through the login flow callback. If
     * isLoggedIn(false) is true but isLoggedIn(true) is false, only the complete-profile screen
     * opens, and navigation must be triggered again later.
     */
    fun ensureLoggedIn() {
        if (!NetworkUtils.isLoggedIn(false)) { // not logged in yet, ask for an OTP login first
            OtpLoginBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("complete-profile", "false")
                }
            }.also { otpBottomSheet ->
                otpBottomSheet.show(childFragmentManager, otpBottomSheet.tag)
            }

            // The callback runs navigateNext again after a successful login, so the selection
            // saved in the view model must still be there at that point.
            LoginFlowHelper(this@TrainPDPFragment, false).start { isLoggedIn: Boolean ->
                if (isLoggedIn) {
                    // Check complete profile
                    if (!NetworkUtils.isLoggedIn(true)) activity?.let { NetworkUtils.openCompleteProfile(it) }

                    navigateNext(this@TrainPDPFragment)
                }
            }
        } else if (!NetworkUtils.isLoggedIn(true)) {
            activity?.let { NetworkUtils.openCompleteProfile(it) }
        }
    }

    companion object {

        @JvmStatic
        fun navigateNext(fragment: TrainPDPFragment) {
            fragment.viewModel.onContinueClicked()
            val request: SearchTrainRequest = fragment.viewModel.searchRequest()
            val isReturnTrainSelected = fragment.viewModel.isReturnTrainSelected()
            val departingTrain: TrainAvailableDeparting? = fragment.viewModel.departingTrain()
            val returningTrain: TrainAvailableDeparting? = fragment.viewModel.returningTrain()
            val departingService: TrainServiceResultLegacy? = fragment.viewModel.departingService()
            val returningService: TrainServiceResultLegacy? = fragment.viewModel.returningService()

            // There are three cases: a one-way trip, a round trip whose return train is not yet
            // picked, and a round trip with both trains picked. A missing train in any case makes
            // the call do nothing beyond onContinueClicked.
            if (!request.isReturn) {
                if (departingTrain != null) {
                    // Login is required only when both isLoggedIn checks fail; if either passes,
                    // booking proceeds.
                    if (!NetworkUtils.isLoggedIn(false) && !NetworkUtils.isLoggedIn(true)) {
                        fragment.ensureLoggedIn()
                    } else {
                        val navController = NavHostFragment.findNavController(fragment)
                        // fails early when the fragment is detached
                        fragment.requireContext()
                        // A one-way booking passes null for the return train and its service.
                        fragment.navigator.navigateToBooking(
                            navController,
                            request,
                            departingTrain,
                            null,
                            departingService,
                            null
                        )
                    }
                }
            } else if (!isReturnTrainSelected) {
                // Example: request.isReturn is true, no return train is picked yet, and a
                // departing train exists. The train list opens with isReturn set to true and the
                // chosen departing train, so the user can pick the return leg.
                if (departingTrain != null) {
                    val bundle = Bundle()
                    bundle.putParcelable("train_search_params", request)
                    bundle.putBoolean("isReturn", true)
                    bundle.putParcelable("departingSelectedTrain", departingTrain)

                    NavHostFragment.findNavController(fragment).navigate(
                        R.id.action_trainInfoFragment_to_trainListFragment,
                        bundle,
                        null
                    )
                }
            } else if (departingTrain != null && returningTrain != null) {
                // The same login check as the one-way case, applied only once both legs are
                // selected.
                if (!NetworkUtils.isLoggedIn(false) && !NetworkUtils.isLoggedIn(true)) {
                    fragment.ensureLoggedIn()
                } else {
                    val navController = NavHostFragment.findNavController(fragment)
                    fragment.navigator.navigateToBooking(
                        navController,
                        request,
                        departingTrain,
                        returningTrain,
                        departingService,
                        returningService
                    )
                }
            }
        }
    }
}
