/*
 * Builds the landing screen: a header that slides and fades with the scroll of a child pages
 * fragment, a product bar that pins after a threshold, and banners for app updates and info
 * messages. onCreateView inflates and sizes the view only once and caches it in rootView. It also
 * acts once on a promotion extra in the activity intent. onViewCreated runs for each view
 * creation: it starts the login flow, observes the view model and, on first use, loads calendar
 * events and adds the pages fragment, whose scroll listener drives onScrolled. onResume loads a
 * missing config and turns a request code extra into deep link navigation.
 */
package com.dalrorix.app.homepage.landingpage.presenter

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import ir.jalvetix.R
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.repository.enums.CalendarLanguage
import com.dalrorix.app.global.enums.RequestCode
import com.dalrorix.app.homepage.landingpage.data.CalendarService
import com.dalrorix.app.splash.ConfigureRepositoryLegacy
import com.dalrorix.app.databinding.FragmentLandingPageBinding
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.dalrorix.app.helper.retrofit.RetrofitClient
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalrorix.app.pagesview.presenter.PagesFragment
import com.dalrorix.app.homepage.landingpage.data.CalendarEvents
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.app.utils.dpToPx

class LandingPageFragment : Fragment() {

    /**
     * Its isInitialized flag lives with the view model, so the calendar fetch and the child
     * fragment transaction run once, not on every view creation.
     */
    private val viewModel: LandingPageViewModel by viewModel()
    /**
     * Assigned only inside the rootView == null branch of onCreateView; onScrolled and
     * onViewCreated rely on it being set there first.
     */
    private lateinit var fragmentLandingPageBinding: FragmentLandingPageBinding
    private var pagesFragment: PagesFragment? = null
    // One observer for the fragment's life, so the user it last saw outlives the view.
    private val landingPageObserver = LandingPageObserver(this)
    /**
     * These pixel sizes are filled in onCreateView before its onScrolled(0) call, so the first
     * layout pass already sees real values.
     */
    private var statusBarHeight: Int = 0
    private var collapseDistance: Int = 0
    private var toolbarHeight: Int = 0
    private var marginOffset: Int = 0
    /**
     * Set to twice main_product_height; below it the product bar is hidden.
     */
    private var scrollThreshold: Int = 0
    private var lastScrollY = 0

    companion object {
        /**
         * Used as the status bar height fallback and as the "no request" value in onResume, so a
         * request code of 0 is never acted on.
         */
        const val DEFAULT_INT = 0
    }

    /**
     * Once set, onCreateView returns this same view, so inflation, sizing and intent handling are
     * not repeated; onViewCreated still runs each time.
     */
    private var rootView: View? = null

    private var selectedId = "0"
    /**
     * Used both as the child fragment's tag and as the name passed to PagesFragment.newInstance.
     */
    private val pageName = "landing"

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        LoginFlowHelper(this, true).start(LoginCallback(this))
        fragmentLandingPageBinding.searchButton.setOnClickListener(SearchListener(12, this))
        // The LiveData is nullable, so nothing is observed when it is null; viewLifecycleOwner
        // removes the observer when the view is destroyed.
        viewModel.landingLiveData?.observe(viewLifecycleOwner, landingPageObserver)
        if (!viewModel.isInitialized) {
            // Inside run, this is CalendarLanguage.PERSIAN, so the listener receives the language
            // constant, not the fragment.
            if (CalendarEvents.getIsActiveCalendarEvent()) {
                CalendarLanguage.PERSIAN.run {
                    RetrofitClient.getInstance().create(CalendarService::class.java)
                        .getEvents("0")
                        .subscribe(CalendarLanguageListener(this))
                }
            }
            viewModel.isInitialized = true


            // The pages fragment goes into the landing's own fragment manager under the tag
            // pageName, so its view and back callback end with the landing's view.
            val transaction = childFragmentManager.beginTransaction()
            pagesFragment = PagesFragment.newInstance(pageName, true).also { fragment ->
                transaction.replace(R.id.pagesViewFragmnet, fragment, pageName)
            }
            transaction.commit()
        }

        // The listeners are set on the instance just created, or on the one restored under the
        // tag pageName. commit() only schedules the transaction, so they are in place before a
        // new fragment is attached.
        if (pagesFragment == null) {
            // Covers a new fragment instance after recreation, where the child fragment manager
            // restored the pages fragment; as? leaves null if none is found, and the listeners are
            // then skipped.
            pagesFragment = childFragmentManager.findFragmentByTag(pageName) as? PagesFragment
        }
        pagesFragment?.scrollListener = PagesScrollListener(this)
        pagesFragment?.backListener = PagesBackListener(this)
    }

    /**
     * findNavController throws if this fragment is not hosted by a NavHostFragment.
     */
    private fun openDeepLink(deepLink: String) {
        DeepLinkNavigator(findNavController(), deepLink).navigate()
    }


    /**
     * Called with the pages fragment's scroll offset; header position, header alpha, icon alpha
     * and colours, and the product bar are all set from currentScrollY alone.
     */
    fun onScrolled(currentScrollY: Int) {
        fragmentLandingPageBinding.headerView.translationY = currentScrollY.toFloat() * -1
        // Alpha falls linearly to 0 at dpToPx(104); if that is 208 px, a scroll of 104 px gives
        // 0.5.
        fragmentLandingPageBinding.headerView.alpha =
            1 - currentScrollY.toFloat()
                .div(Resources.getSystem().displayMetrics.dpToPx(104).toFloat())


        // Fades twice as fast as the header, reaching 0 at dpToPx(52).
        fragmentLandingPageBinding.circleIcon.alpha =
            1 - currentScrollY.toFloat()
                .div(Resources.getSystem().displayMetrics.dpToPx(52).toFloat())
        // Past dpToPx(124) the header turns opaque and the icon alpha is forced back to 1; below
        // it the header is transparent.
        if (currentScrollY > Resources.getSystem().displayMetrics.dpToPx(124)
        ) {
            val typedValue = TypedValue()
            // If context is null or the attribute does not resolve, typedValue.data stays 0, which
            // as a colour is fully transparent.
            context?.theme?.resolveAttribute(R.attr.backgroundCardColor, typedValue, true)
            fragmentLandingPageBinding.headerContainer.setBackgroundColor(typedValue.data)
            fragmentLandingPageBinding.circleIcon.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_circle_white)
            fragmentLandingPageBinding.circleIcon.alpha = 1f
        } else {
            fragmentLandingPageBinding.headerContainer.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.transparent
                )
            )
            fragmentLandingPageBinding.circleIcon.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_circle_primary)
        }

        // Calculate the collapsed position
        if (currentScrollY > scrollThreshold && currentScrollY < scrollThreshold + collapseDistance) {
            // Three bands, for example with scrollThreshold 400, collapseDistance 96, marginOffset
            // 16: scroll 450 gives translation 50 + 16 = 66; scroll 496 or more stays at 96 + 16 =
            // 112; scroll 400 or less hides the bar at 0. The middle band's upper end meets the
            // last branch's value, so the motion has no jump.
            fragmentLandingPageBinding.productLayout.translationY =
                ((currentScrollY - scrollThreshold) + marginOffset).toFloat()
            fragmentLandingPageBinding.productLayout.visibility = View.VISIBLE
            fragmentLandingPageBinding.productShadow.visibility = View.VISIBLE
        } else if (currentScrollY <= scrollThreshold) {
            fragmentLandingPageBinding.productLayout.translationY = 0f
            fragmentLandingPageBinding.productLayout.visibility = View.GONE
            fragmentLandingPageBinding.productShadow.visibility = View.GONE
        } else {
            fragmentLandingPageBinding.productLayout.visibility = View.VISIBLE
            fragmentLandingPageBinding.productShadow.visibility = View.VISIBLE
            fragmentLandingPageBinding.productLayout.translationY = (collapseDistance + marginOffset).toFloat()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Check if the view has already been created
        if (rootView == null) {
            // Inflated without attaching; the fragment framework adds the returned view to the
            // container.
            fragmentLandingPageBinding = FragmentLandingPageBinding.inflate(inflater, container, false)
            fragmentLandingPageBinding.lifecycleOwner = this

            // Reads the system dimen status_bar_height; getIdentifier returns 0 when it is absent,
            // so the height falls back to 0, as it does on Lollipop.
            statusBarHeight = if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
                val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    resources.getDimensionPixelSize(resourceId)
                } else {
                    DEFAULT_INT
                }
            } else {
                DEFAULT_INT
            }

            // getDimension is truncated to whole pixels before doubling.
            scrollThreshold =
                resources.getDimension(R.dimen.main_product_height).toInt() * 2
            collapseDistance =
                Resources.getSystem().displayMetrics.dpToPx(48)


            toolbarHeight = Resources.getSystem().displayMetrics.dpToPx(56)

            marginOffset = Resources.getSystem().displayMetrics.dpToPx(8)


            val headerViewLayoutParams =
                fragmentLandingPageBinding.headerContainer.layoutParams as ConstraintLayout.LayoutParams
            headerViewLayoutParams.setMargins(0, 0, 0, 0)
            // The header container covers the status bar plus the toolbar.
            headerViewLayoutParams.height = toolbarHeight + statusBarHeight
            fragmentLandingPageBinding.headerContainer.layoutParams = headerViewLayoutParams

            val layoutParams =
                fragmentLandingPageBinding.productLayout.layoutParams as ConstraintLayout.LayoutParams
            // Pushes the product bar below the status bar; onScrolled then adds its own
            // translation on top.
            layoutParams.setMargins(0, statusBarHeight, 0, 0)
            fragmentLandingPageBinding.productLayout.layoutParams = layoutParams

            // Header view is 156 dp plus the status bar, taller than its container.
            fragmentLandingPageBinding.headerView.layoutParams.height =
                Resources.getSystem().displayMetrics.dpToPx(156) + statusBarHeight

            lastScrollY = 0
            // Applies the resting state: header fully visible, transparent background, product bar
            // hidden.
            onScrolled(lastScrollY)

            fragmentLandingPageBinding.updateBanner.let { updateBannerBinding ->
                val updateUi = ConfigureRepositoryLegacy.getInstance().getUpdateInfo().isUpdateAvailable

                if (updateUi) {
                    // Slides the banner up from dpToPx(48) below its place to 0 over 700 ms.
                    val animator = ObjectAnimator.ofFloat(
                        updateBannerBinding.messageUpdateRoot,
                        View.TRANSLATION_Y,
                        Resources.getSystem().displayMetrics.dpToPx(48).toFloat(),
                        0.toFloat()
                    )
                    animator.duration = 700
                    animator.start()
                    updateBannerBinding.messageUpdateRoot.visibility = View.VISIBLE
                    updateBannerBinding.messageText.text =
                        ConfigureRepositoryLegacy.getInstance().getUpdateInfo()?.message.let {
                            if (it.isNullOrEmpty()) {
                                getString(R.string.default_update_application_text)
                            } else {
                                ConfigureRepositoryLegacy.getInstance().getUpdateInfo()?.message
                            }
                        }
                    updateBannerBinding.closeButton.setOnClickListener(
                        TimetableClickListener(9, this)
                    )

                } else if (!updateUi) {
                    updateBannerBinding.messageUpdateRoot.visibility = View.GONE
                }

            }

            // Needs both hasInfoMessage() and a non-empty infoMessage; the close listener is set
            // in either case.
            val hasInfoMessage =
                ConfigureRepositoryLegacy.getInstance().getConfigure()?.hasInfoMessage() == true &&
                    !ConfigureRepositoryLegacy.getInstance().getConfigure()?.infoMessage.isNullOrEmpty()
            if (hasInfoMessage) {
                fragmentLandingPageBinding.infoMessageBanner.messageText.text =
                    ConfigureRepositoryLegacy.getInstance().getConfigure()?.infoMessage
                fragmentLandingPageBinding.infoMessageBanner.messageUpdateRoot.visibility = View.VISIBLE
                fragmentLandingPageBinding.infoMessageBanner.closeButton.setOnClickListener(
                    PlaneClickListener(13, this)
                )
            } else {
                fragmentLandingPageBinding.infoMessageBanner.closeButton.setOnClickListener(
                    PlaneClickListener(13, this)
                )
                fragmentLandingPageBinding.infoMessageBanner.messageUpdateRoot.visibility = View.GONE
            }

            // Handled only when the view is first built; the extra is then removed so another
            // fragment on the same activity intent does not handle it again.
            val kind = activity?.intent?.getStringExtra("__kind")
            if (!kind.isNullOrEmpty()) {
                when (kind) {
                    "BusinessPromotion" -> {
                        val businessType =
                            activity?.intent?.getStringExtra("__businessType")
                        val deepLink = activity?.intent?.getStringExtra("deep_link_key")
                        if (!businessType.isNullOrEmpty() && !deepLink.isNullOrEmpty()) {
                            // Only the six listed business types open the deep link; any other
                            // result is ignored, though the extra is still removed.
                            val type = BusinessType.findEnumByName(businessType)
                            when (type) {
                                BusinessType.DomesticFlight,
                                BusinessType.InternationalFlight,
                                BusinessType.DomesticTrain,
                                BusinessType.Hotel,
                                BusinessType.DomesticBus,
                                BusinessType.Tour,
                                -> {
                                    openDeepLink(deepLink)
                                }

                                else -> {}
                            }
                        }
                    }

                    else -> {
                    }
                }
                activity?.intent?.removeExtra("__kind")
            }
            rootView = fragmentLandingPageBinding.root

        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Fetches the remote config only when it is missing and the network is up.
        if (NetworkUtils.isNetworkAvailable() && ConfigureRepositoryLegacy.getInstance().configure == null
        ) {
            viewModel.fireBaseHelper.getConfig()
        }
        activity?.intent?.extras?.let {
            // A value of DEFAULT_INT counts as no request.
            if (it.getInt("request_available_key", DEFAULT_INT) != DEFAULT_INT) {
                val requestCode =
                    activity?.intent?.extras!!.getInt("request_available_key", DEFAULT_INT)
                // Removed before navigating so a later resume does not navigate again; codes
                // matching no branch are dropped silently.
                activity?.intent?.removeExtra("request_available_key")
                when (requestCode) {
                    RequestCode.GetDomesticBusAvailable.value -> {
                        openDeepLink(getString(R.string.deep_link_in_app_bus_search))
                    }

                    RequestCode.GetDomesticFlightAvailable.value -> {
                        openDeepLink(getString(R.string.deep_link_in_app_domestic_flight_search))
                    }

                    RequestCode.GetInternationalFlightAvailable.value -> {
                        openDeepLink(getString(R.string.deep_link_in_app_international_flight_search))
                    }

                    RequestCode.GetHotelAvailable.value -> {
                        // GetHotelAvailable maps to the international hotel search link; domestic
                        // hotels have their own code below.
                        openDeepLink(getString(R.string.deep_link_in_app_international_hotel_search))
                    }

                    RequestCode.GetDomesticTrainAvailable.value -> {
                        openDeepLink(getString(R.string.deep_link_in_app_train_search))
                    }

                    RequestCode.GetDomesticHotelAvailable.value -> {
                        openDeepLink(getString(R.string.deep_link_in_app_domestic_hotel_search))
                    }
                }
            }
        }
    }

}
