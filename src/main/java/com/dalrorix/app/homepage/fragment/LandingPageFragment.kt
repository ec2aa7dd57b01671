/*
 * Builds the home screen: it inflates a data-binding layout once per fragment instance and keeps
 * it across view re-creation, then feeds LandingPageViewModel's baseModels into the shared
 * EpoxyController adapter and into a grid of floating product shortcuts. A scroll listener keeps a
 * running vertical offset in yScroll, and updateToolbarUi turns that offset into header fade,
 * toolbar colour and the slide of the floating product card; every data push resets the offset to
 * zero. Deep links arrive from three places and all go to DeepLinkNavigator: the activity intent's
 * data URI, a "BusinessPromotion" notification extra, and a request code extra read on each
 * resume. Setup order matters because initViewDimension needs the binding and status bar height
 * from initView, and setupFloatingProductItems needs viewMode from initViewModel.
 */
package com.dalrorix.app.homepage.fragment

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.dalrorix.app.common.LayoutUtils
import com.dalrorix.app.databinding.FragmentLandingPageBinding
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.enums.RequestCode
import com.dalrorix.app.global.model.landing.BaseModel
import com.dalrorix.app.global.model.landing.MainProductItem
import com.dalrorix.app.global.model.landing.MainProducts
import com.dalrorix.app.global.viewmodel.LandingPageViewModel
import com.dalrorix.app.homepage.adapter.MainProductAdapter
import com.dalrorix.app.homepage.epoxy.EpoxyController
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.splash.ConfigureRepositoryLegacy
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.app.utils.dpToPx
import ir.jalvetix.R

class LandingPageFragment : Fragment() {

    /**
     * Only set on API 21 and above, so older devices get no status bar offset in the toolbar,
     * list, floating card or header sizes.
     */
    private var statusBarHeight = 0

    /**
     * Sum of every dy the list reported since the last setEpoxyData, used as the current scroll
     * position in pixels.
     */
    private var yScroll = 0

    /**
     * Pixel sizes computed from the system display metrics in initViewDimension: 48dp is the
     * floating card's slide distance, 56dp the toolbar height, 8dp an extra card offset.
     */
    private var pixel48DP: Int = 0
    private var pixel56DP: Int = 0
    private var offsetFloatingDP: Int = 0

    /**
     * Twice main_product_height in pixels; scroll offsets at or below it keep the floating product
     * card hidden.
     */
    private var visibleFloatingProductThreshold: Int = 0

    private lateinit var recycleView: EpoxyRecyclerView

    private lateinit var viewMode: LandingPageViewModel

    /**
     * Non-null after the first onCreateView, so later view creations skip all setup and return the
     * same binding root.
     */
    private var rootView: View? = null
    private lateinit var fragmentLandingPageBinding: FragmentLandingPageBinding

    /**
     * Becomes true on the first non-null baseModels emission; until then the profile and flight
     * observers do not push data.
     */
    private var isEpoxySet: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs once per fragment instance; each step reads fields set by the steps above it.
        if (rootView == null) {
            initView(inflater, container)
            initViewDimension()
            initEpoxy()
            initViewModel()
            setupFloatingProductItems()
            initUpdateMessage()
            initOverallMessage()
            readIntentExtra()
            rootView = fragmentLandingPageBinding.root
        }
        // Inflate the layout for this fragment
        return fragmentLandingPageBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including when the cached root is reused, so data is
        // fetched again each time.
        viewMode.fetch()
    }

    private fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        fragmentLandingPageBinding = FragmentLandingPageBinding.inflate(inflater, container, false)
        fragmentLandingPageBinding.lifecycleOwner = this
        recycleView = fragmentLandingPageBinding.homepageRv
        // Each dy is added to yScroll, so the header state follows the accumulated offset rather
        // than asking the list for its position.
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                yScroll += dy
                updateToolbarUi(yScroll)
            }

        })
        if (Build.VERSION.SDK_INT >= 21) {
            statusBarHeight = LayoutUtils.getStatusBarHeight(resources)
        }
    }

    private fun setupFloatingProductItems() {
        // On the first call baseModels may still be empty or null, giving zero products and an
        // early return; the baseModels observer calls this again once data arrives.
        val products = getMainProductItems(viewMode.baseModels.value)
        if (products.size == 0) return
        val productListView = fragmentLandingPageBinding.floatingProductList
        productListView.setHasFixedSize(true)

        val dividerItemDecoration = DividerItemDecoration(
            productListView.context,
            DividerItemDecoration.HORIZONTAL
        )

        // This runs on every baseModels emission, so the check keeps dividers from stacking up.
        if (productListView.itemDecorationCount == 0) productListView.addItemDecoration(dividerItemDecoration)
        // Span count equals the item count, so all products share one row; for example 4 products
        // give 4 equal columns.
        productListView.layoutManager =
            GridLayoutManager(productListView.context, products.size)
        productListView.adapter =
            MainProductAdapter(products) {
                if (!it.disabled) //if product disable do nothing!
                    handleDeepLink(it.action)
            }
    }

    /**
     * Takes the first model whose mainProducts is set and flattens its nested item lists in order,
     * e.g. [[a, b], [c]] becomes [a, b, c]; a null list or no match gives an empty list.
     */
    private fun getMainProductItems(baseModel: List<BaseModel>?): ArrayList<MainProductItem> {
        val products: MainProducts? = baseModel?.firstOrNull { it.mainProducts != null }?.mainProducts
        val mainProductItems = ArrayList<MainProductItem>()
        products?.mainProductItem?.withIndex()?.forEach {
            products.mainProductItem[it.index].forEach { item ->
                mainProductItems.add(item)
            }
        }
        return mainProductItems
    }

    private fun initViewModel() {
        viewMode = ViewModelProviders.of(this).get(LandingPageViewModel::class.java)

        if (isEpoxySet) setEpoxyData(viewMode.baseModels.value)

        fragmentLandingPageBinding.viewModel = viewMode
        // Observers are bound to the fragment's lifecycle, which outlives the cached view.
        viewMode.baseModels.observe(this, Observer {
            if (it != null) {
                setEpoxyData(it)
                isEpoxySet = true
                setupFloatingProductItems()
            }
        })
        // The emitted value is ignored; the current baseModels list is pushed again so the
        // controller rebuilds with the new profile or flight state.
        viewMode.userProfile.observe(this, Observer {
            if (isEpoxySet) setEpoxyData(viewMode.baseModels.value)
        })
        viewMode.flightChangeEvent.observe(this, Observer {
            if (isEpoxySet) setEpoxyData(viewMode.baseModels.value)
        })
    }

    /**
     * Each push scrolls to the top and zeroes yScroll, keeping the accumulated offset consistent
     * with the list position and resetting the header.
     */
    private fun setEpoxyData(data: List<BaseModel>?) {
        EpoxyController.setData(data)
        fragmentLandingPageBinding.homepageRv.scrollToPosition(0)
        yScroll = 0
        updateToolbarUi(yScroll)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        handleDeepLink()
    }

    /**
     * Uses the nav controller found from the binding root and the string form of the activity
     * intent's data URI.
     */
    private fun handleDeepLink() {
        val fragment = Navigation.findNavController(fragmentLandingPageBinding.root)
        val intent: Intent? = activity?.intent
        val deepLinkIntent: Uri? = if (intent != null) intent.data else null
        DeepLinkNavigator(fragment, deepLinkIntent.toString()).navigate()
    }

    /**
     * Header alpha falls linearly: at 52dp scrolled the header is at 0.5 (52/104) and the badge at
     * 0 (52/52).
     */
    private fun updateToolbarUi(yTranslation: Int) {
        fragmentLandingPageBinding.headerColorBackground.translationY = -yTranslation.toFloat()
        fragmentLandingPageBinding.headerColorBackground.alpha = 1f - (yTranslation.toFloat() / Resources.getSystem().displayMetrics.dpToPx(104))
        fragmentLandingPageBinding.badgeBackground.alpha = 1f - (yTranslation.toFloat() / Resources.getSystem().displayMetrics.dpToPx(52))

        // Past 124dp the toolbar takes the theme's card colour and the badge becomes a fully
        // opaque white circle; otherwise the toolbar is transparent with an orange badge.
        val isFadeHeader = yTranslation > Resources.getSystem().displayMetrics.dpToPx(124)

        if (isFadeHeader) {
            fragmentLandingPageBinding.toolbar.setBackgroundColor(getToolbarColor())
            fragmentLandingPageBinding.badgeBackground.background = ContextCompat.getDrawable(context!!, R.drawable.circle_white)
            fragmentLandingPageBinding.badgeBackground.alpha = 1f
        } else {
            fragmentLandingPageBinding.toolbar.setBackgroundColor(ContextCompat.getColor(context!!, R.color.transparent))
            fragmentLandingPageBinding.badgeBackground.background = ContextCompat.getDrawable(context!!, R.drawable.circle_base_orange)
        }

        when {
            // With threshold T, scrolling T+20dp puts the card at 20dp+8dp; at exactly T+48dp the
            // else branch gives the same 56dp, so the slide is continuous.
            yTranslation > visibleFloatingProductThreshold && yTranslation < visibleFloatingProductThreshold + pixel48DP -> {
                fragmentLandingPageBinding.floatingProductCard.translationY =
                        (yTranslation - visibleFloatingProductThreshold + offsetFloatingDP).toFloat()
                fragmentLandingPageBinding.floatingProductCard.visibility = View.VISIBLE
                fragmentLandingPageBinding.toolbarElevation.visibility = View.VISIBLE
            }
            yTranslation <= visibleFloatingProductThreshold -> {
                fragmentLandingPageBinding.floatingProductCard.translationY = 0f
                fragmentLandingPageBinding.floatingProductCard.visibility = View.GONE
                fragmentLandingPageBinding.toolbarElevation.visibility = View.GONE
            }
            else -> {
                fragmentLandingPageBinding.floatingProductCard.visibility = View.VISIBLE
                fragmentLandingPageBinding.toolbarElevation.visibility = View.VISIBLE
                fragmentLandingPageBinding.floatingProductCard.translationY =
                        (pixel48DP + offsetFloatingDP).toFloat()
            }
        }
    }

    /**
     * Resolves the backgroundCardColor theme attribute with references followed; with a null
     * context nothing is resolved and typedValue keeps its default data.
     */
    private fun getToolbarColor(): Int {
        val typedValue = TypedValue()
        context?.theme?.resolveAttribute(R.attr.backgroundCardColor, typedValue, true)
        return typedValue.data
    }

    /**
     * The toolbar height and the list's top margin are both 56dp plus the status bar, so list
     * content starts just below the toolbar.
     */
    private fun initViewDimension() {
        visibleFloatingProductThreshold =
                (resources.getDimension(R.dimen.main_product_height).toInt() * 2)
        pixel48DP = Resources.getSystem().displayMetrics.dpToPx(48)
        pixel56DP = Resources.getSystem().displayMetrics.dpToPx(56)
        offsetFloatingDP = Resources.getSystem().displayMetrics.dpToPx(8)

        val toolbarParam = (fragmentLandingPageBinding.toolbar.layoutParams as ConstraintLayout.LayoutParams)
        toolbarParam.setMargins(0, 0, 0, 0)
        toolbarParam.height = pixel56DP + statusBarHeight
        fragmentLandingPageBinding.toolbar.layoutParams = toolbarParam

            val rvParam = (recycleView.layoutParams as ConstraintLayout.LayoutParams)
            rvParam.setMargins(0,statusBarHeight + Resources.getSystem().displayMetrics.dpToPx(56),0,0)
            recycleView.layoutParams = rvParam

        val floatingParam = (fragmentLandingPageBinding.floatingProductCard.layoutParams as ConstraintLayout.LayoutParams)
        floatingParam.setMargins(0, statusBarHeight, 0, 0)
        fragmentLandingPageBinding.floatingProductCard.layoutParams = floatingParam

        // The header background is 172dp tall plus the status bar, taller than the toolbar so it
        // shows behind the top of the list.
        fragmentLandingPageBinding.headerColorBackground.layoutParams.height =
                statusBarHeight + Resources.getSystem().displayMetrics.dpToPx(172)
    }

    /**
     * The adapter belongs to the EpoxyController object, so setData calls on it update this list.
     */
    private fun initEpoxy() {
        val linearLayoutManager = LinearLayoutManager(activity)
        recycleView.layoutManager = linearLayoutManager
        recycleView.setHasFixedSize(true)
        recycleView.adapter = EpoxyController.adapter
    }

    /**
     * The update banner slides up from 48dp below into place; its text comes from the configure
     * info message, or a default string when that is null or empty.
     */
    private fun initUpdateMessage() {
    val view = fragmentLandingPageBinding.messageUpdate

        val isNeedUpdate = NetworkUtils.isUpdateNeeded()

        if (isNeedUpdate) {
            setupUpdateAnimation(view.messageUpdateRoot)
            view.messageUpdateRoot.visibility = View.VISIBLE
            view.message.text = if (ConfigureRepositoryLegacy.getInstance().configureInfo?.message.isNullOrEmpty())
                getString(R.string.default_update_application_text)
            else ConfigureRepositoryLegacy.getInstance().configureInfo?.message
            // The banner's close button opens the update page rather than hiding the banner.
            handleUpdateClick()
        } else view.messageUpdateRoot.visibility = View.GONE
    }

    /**
     * The info banner is shown only when the config flags an info message and its text is
     * non-empty; the close listener is attached in both branches.
     */
    private fun initOverallMessage() {
        val hasOverallMessage =
            ConfigureRepositoryLegacy.getInstance().configure?.hasInfoMessage()!!
        if (
            hasOverallMessage && ConfigureRepositoryLegacy.getInstance().configure?.infoMessage?.isNotEmpty() == true
        ) {
            fragmentLandingPageBinding.messageLayout.message.text = ConfigureRepositoryLegacy.getInstance().configure?.infoMessage
            fragmentLandingPageBinding.messageLayout.messageLayout.visibility = View.VISIBLE
            handleMessageCloseClick()
        } else {
            handleMessageCloseClick()
            fragmentLandingPageBinding.messageLayout.messageLayout.visibility = View.GONE
        }
    }

    private fun handleMessageCloseClick() {
        fragmentLandingPageBinding.messageLayout.close.setOnClickListener {
            fragmentLandingPageBinding.messageLayout.messageLayout.visibility = View.GONE
        }
    }

    private fun handleUpdateClick() {
        fragmentLandingPageBinding.messageUpdate.close.setOnClickListener {
            NetworkUtils.openUpdatePage(context)
        }
    }

    private fun setupUpdateAnimation(layout: FrameLayout) {
        val translationYAnimation =
                ObjectAnimator.ofFloat(
                    layout,
                    View.TRANSLATION_Y,
                    Resources.getSystem().displayMetrics.dpToPx(48).toFloat(),
                    0f
                )
        translationYAnimation.duration = 700
        translationYAnimation.start()
    }

    /**
     * Only the "BusinessPromotion" kind is handled; "__kind" is then removed from the activity
     * intent so another fragment instance on the same intent does not act on it again.
     */
    private fun readIntentExtra() {
        if (activity?.intent != null) {
            if (!activity?.intent?.getStringExtra("__kind").isNullOrEmpty()) {
                when (activity?.intent?.getStringExtra("__kind")) {
                    "BusinessPromotion" ->
                        handleBusinessPromotionNotification(
                            activity?.intent?.getStringExtra("__businessType"),
                            activity?.intent?.getStringExtra("deep_link_key")
                        )
                }
                activity?.intent?.removeExtra("__kind")
            }
        }
    }

    /**
     * Both strings must be non-empty; the listed business types navigate to the given deep link,
     * and any other type does nothing.
     */
    private fun handleBusinessPromotionNotification(promotionKind: String?, deepLink: String?) {
        if (promotionKind.isNullOrEmpty() || deepLink.isNullOrEmpty()) return
        when (BusinessType.findEnumByName(promotionKind)) {
            BusinessType.InternationalFlight,
            BusinessType.DomesticBus,
            BusinessType.DomesticTrain,
            BusinessType.DomesticFlight,
            BusinessType.Tour,
            BusinessType.Hotel -> handleDeepLink(deepLink)
        }
    }

    /**
     * Each resume may start a profile fetch, then consumes a non-zero "request_available_key"
     * extra and maps its code to a search deep link.
     */
    override fun onResume() {
        super.onResume()
        callProfileService()
        if (activity?.intent?.extras != null && activity?.intent?.extras!!.getInt("request_available_key",0) != 0) {
            val requestAvailableCode  : Int = activity?.intent?.extras?.getInt("request_available_key", 0)!!
            // Removed before navigating, so later resumes do not repeat the navigation.
            activity?.intent?.removeExtra("request_available_key")
            when (requestAvailableCode) {
                RequestCode.GetDomesticFlightAvailable.value ->
                    handleDeepLink(getString(R.string.deep_link_in_app_domestic_flight_search))
                RequestCode.GetDomesticTrainAvailable.value ->
                    handleDeepLink(getString(R.string.deep_link_in_app_train_search))
                RequestCode.GetDomesticBusAvailable.value ->
                    handleDeepLink(getString(R.string.deep_link_in_app_bus_search))
                RequestCode.GetInternationalFlightAvailable.value ->
                    handleDeepLink(getString(R.string.deep_link_in_app_international_flight_search))
                RequestCode.GetHotelAvailable.value ->
                    handleDeepLink(getString(R.string.deep_link_in_app_international_hotel_search))
                RequestCode.GetDomesticHotelAvailable.value ->
                    handleDeepLink(getString(R.string.deep_link_in_app_domestic_hotel_search))
            }
        }
    }

    /*
    * Check if user profile exist in our database and
    * if do not has a value and network is available
    * call the api and fetch new profile.
    * */
    private fun callProfileService() {
        if (!NetworkUtils.isNetworkAvailable() || AppDatabase.getInstance().userProfileDao.userProfile != null) return
        viewMode.checkUserProfile()
    }

    /**
     * Uses this fragment's own nav controller, unlike the no-argument handleDeepLink, which looks
     * it up from the binding root.
     */
    private fun handleDeepLink(deepLink: String) {
        DeepLinkNavigator(findNavController(), deepLink).navigate()
    }

    // View cache
    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Called from onDestroyView; does nothing while viewCache is null.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
