/*
 * Hosts the home screen. It builds one NavHostFragment per bottom-navigation tab, keeps the
 * selected tab's NavController in LiveData, and passes intent actions and deep links on for
 * handling. onCreate first reads the configuration to decide whether the Deals tab exists, then
 * sets up the system bars and tabs, and then wires the loading, event and notification observers.
 * setupBottomNavigation attaches the selected tab's host and detaches the others, then hands the
 * same Ref holders to both the selection listener and the back-stack listener. It runs again on
 * state restore, replacing the earlier back-stack listener and LiveData observers.
 */
package com.dalrorix.app.homepage.view.activity.homepage

import analytics.AnalyticsTracker
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import bottomnav.BackStackChangedListener
import bottomnav.ItemReselectedListener
import bottomnav.ItemSelectedListener
import callback.NavControllerObserver
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.iid.FirebaseInstanceId
import com.dalrorix.app.global.activity.base.BaseActivity
import com.dalrorix.app.global.activity.debug.DebugActivity
import com.dalrorix.app.global.repository.model.Configure
import com.dalrorix.app.otp.view.bottomsheet.otploginbottomsheet.OtpLoginBottomSheet
import config.ConfigProvider
import databinding.ActivityHomePageBinding
import debug.DebugPreferences
import deeplink.DeepLinkRunnable
import events.AppEvents
import home.CountChangedObserver
import home.InstanceIdResultHandler
import home.MainViewModel
import home.MessageReceivedObserver
import ir.jalvetix.R
import kotlin.jvm.internal.Ref
import listener.AppEventObserver
import navutil.NavigationUtils
import notification.NotificationEvents
import observer.LoadingStateObserver
import provider.AnalyticsProvider
import session.UserSession

class MainActivity : BaseActivity() {

    lateinit var activityHomePageBinding: ActivityHomePageBinding

    /**
     * Inflated by addNotificationBadge and attached to badgeAnchorItemView in onCreate only for
     * logged-in users; null means no badge has been built yet.
     */
    var notificationBadgeView: View? = null
    var bottomNavigationMenuView: BottomNavigationMenuView? = null
    /**
     * The last tab item: index 4 when Deals is shown, index 3 otherwise.
     */
    var badgeAnchorItemView: BottomNavigationItemView? = null
    /**
     * Overwritten in onCreate before setupBottomNavigation and addNotificationBadge read it.
     */
    var dealsEnabled: Boolean = true
    /**
     * Keeps the listener registered by the last setupBottomNavigation call so the next call can
     * remove it before adding its own.
     */
    private var backStackChangedListener: BackStackChangedListener? = null

    val homeViewModel: MainViewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    var navControllerLiveData: LiveData<NavController>? = null
    var navHostFragments: List<NavHostFragment> = arrayListOf()
    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    /**
     * Goes up within the current tab's controller; returns false while no tab controller has been
     * published.
     */
    override fun onSupportNavigateUp() =
        navControllerLiveData?.value?.navigateUp() ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityHomePageBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_home_page
        )

        val configure: Configure? = ConfigProvider.getInstance().getConfigure()
        // True only when disabledFeatures exists and lacks "Deals". A null configure or a null
        // list gives null == false, which is false, so the Deals tab is hidden in those cases too.
        dealsEnabled = configure?.disabledFeatures?.contains("Deals") == false
        val window = this.window
        val decorView = activityHomePageBinding.container
        // From M on, content is laid out behind a transparent status bar and the container asks
        // for dark status icons. Older versions lack that flag and get a solid primary-colored bar
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window?.statusBarColor = Color.TRANSPARENT
        } else if (window != null) {
            window.statusBarColor = ContextCompat.getColor(window.context, R.color.primary)
        }

        setupBottomNavigation()

        // open the debug screen if a bug message was stored
        if (DebugPreferences.isEnabled()) {
            val sharedPref = DebugPreferences.getPreferences()
            // The stored message is cleared after launching the debug screen, so the screen opens
            // only once per stored message.
            if (!TextUtils.isEmpty(sharedPref.getString("BugMessage", null))) {
                val intent = Intent(this, DebugActivity::class.java)
                intent.putExtra(
                    "ErrorMessage",
                    DebugPreferences.getPreferences().getString("BugMessage", null)
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                DebugPreferences.getPreferences().edit().putString("BugMessage", null).apply()
            }
        }

        homeViewModel.uiState.loading.observe(
            this,
            LoadingStateObserver(2, this)
        )
        // The null check keeps the badge from being built and added twice.
        if (UserSession.isLoggedIn(false)) {
            if (notificationBadgeView == null) {
                addNotificationBadge()
                badgeAnchorItemView?.addView(notificationBadgeView)
            }
        }
        // The "action" extra takes precedence over the intent's data string; null is passed when
        // neither is present.
        handleIntentAction(intent?.getStringExtra("action") ?: intent?.dataString)
        AppEvents.refreshEvent.observe(this, AppEventObserver(2, this))
        NotificationEvents.countChanged.observe(this, CountChangedObserver(this))
        NotificationEvents.messageReceived.observe(this, MessageReceivedObserver(this))
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, "HomePage", null)
        if (intent.getBooleanExtra("need_login_show_key", false)) {
            val bottomSheet = OtpLoginBottomSheet()
            bottomSheet.show(supportFragmentManager, bottomSheet.tag)
        }
        // The success listener is tied to this activity, so the Tasks API drops it when the
        // activity stops.
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener(this, InstanceIdResultHandler(this))
    }

    fun setupBottomNavigation() {
        val homeId = R.navigation.home
        val plusId = R.navigation.plus
        val tripId = R.navigation.trip
        val profileId = R.navigation.profile
        val dealId = R.navigation.deals
        // Order matters. The index becomes the fragment tag "bottomNavigation#index", and index 0
        // (home) is the default tab. With Deals, profile is index 4; without it, profile shifts to
        // index 3.
        val visibleNavIds = if (dealsEnabled) {
            listOf(homeId, plusId, tripId, dealId, profileId)
        } else {
            listOf(homeId, plusId, tripId, profileId)
        }
        val navGraphIds = visibleNavIds

        val bottomNavigationView: BottomNavigationView = activityHomePageBinding.navigation
        if (!dealsEnabled) {
            // Keeps the menu's items in step with the graph list built above.
            bottomNavigationView.menu.removeItem(R.id.deals)
        }
        val fragmentManager = supportFragmentManager
        val intent = intent

        val graphIdToTagMap = SparseArray<String>()
        val navControllerLiveData = MutableLiveData<NavController>()
        val navHostFragments = arrayListOf<NavHostFragment>()

        // shared with the listeners below, which read and update them
        val firstFragmentGraphId = Ref.IntRef()

        // Menu item ids must equal the graph ids of the nav graphs, because selectedItemId is
        // compared with graphId to find the visible tab. commitNow applies each attach or detach
        // immediately, before the listeners below read the fragment manager.
        navGraphIds.forEachIndexed { index, navGraphId ->
            val fragmentTag = "bottomNavigation#$index"
            val navHostFragment =
                NavigationUtils.obtainNavHostFragment(fragmentManager, fragmentTag, navGraphId)
            navHostFragments.add(navHostFragment)

            val graphId = navHostFragment.navController.graph.id

            if (index == DEFAULT_TAB_INDEX) {
                firstFragmentGraphId.element = graphId
            }
            graphIdToTagMap.put(graphId, fragmentTag)
            if (bottomNavigationView.selectedItemId == graphId) {
                navControllerLiveData.value = navHostFragment.navController
                val isOnFirstTab = (index == DEFAULT_TAB_INDEX)
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.attach(navHostFragment)
                // Only the first tab is made the primary navigation fragment here.
                if (isOnFirstTab) {
                    fragmentTransaction.setPrimaryNavigationFragment(navHostFragment)
                }
                fragmentTransaction.commitNow()
            } else {
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.detach(navHostFragment)
                fragmentTransaction.commitNow()
            }
        }

        val selectedTag = Ref.ObjectRef<String?>()
        selectedTag.element = graphIdToTagMap[bottomNavigationView.selectedItemId]
        // The cast holds because index 0 always runs and stores its graph id and tag.
        val firstFragmentTag = graphIdToTagMap[firstFragmentGraphId.element] as String
        val isOnFirstFragment = Ref.BooleanRef()
        // For example, a fresh start with home selected gives "bottomNavigation#0" on both sides,
        // so the flag is true.
        isOnFirstFragment.element = selectedTag.element == firstFragmentTag

        val onNavDestinationSelected =
            ItemSelectedListener(
                fragmentManager,
                graphIdToTagMap,
                selectedTag,
                firstFragmentTag,
                isOnFirstFragment,
                navControllerLiveData
            )

        // Both listeners must be set before the deep-link loop below, since changing
        // selectedItemId there goes through the selection listener.
        bottomNavigationView.setOnNavigationItemSelectedListener(onNavDestinationSelected)

        bottomNavigationView.setOnNavigationItemReselectedListener(
            ItemReselectedListener(
                graphIdToTagMap,
                fragmentManager
            )
        )

        // Every tab's controller tries the launch intent. A tab that handles it becomes selected,
        // and if several tabs match, the last one wins.
        navGraphIds.forEachIndexed { index, _ ->
            val navHostFragment =
                NavigationUtils.obtainNavHostFragment(
                    fragmentManager,
                    "bottomNavigation#$index",
                    navGraphIds[index]
                )

            val specifiedNavGraph =
                navHostFragment.navController
                    .handleDeepLink(intent)

            if (specifiedNavGraph) {
                bottomNavigationView.selectedItemId =
                    navHostFragment.navController.graph.id
            }
        }
        val onDestinationChangedListener = BackStackChangedListener(
            isOnFirstFragment = isOnFirstFragment,
            fragmentManager = fragmentManager,
            firstFragmentTag = firstFragmentTag,
            bottomNavigationView = bottomNavigationView,
            firstFragmentGraphId = firstFragmentGraphId,
            navControllerLiveData = navControllerLiveData
        )

        // Prevents listeners from piling up when this method runs again from
        // onRestoreInstanceState.
        backStackChangedListener?.let { fragmentManager.removeOnBackStackChangedListener(it) }
        backStackChangedListener = onDestinationChangedListener
        fragmentManager.addOnBackStackChangedListener(
            onDestinationChangedListener
        )

        // Observers of the previous LiveData are removed before it is replaced, so only the newest
        // controller stream is observed.
        this.navControllerLiveData?.removeObservers(this)
        this.navControllerLiveData = navControllerLiveData
        this.navHostFragments = navHostFragments


        navControllerLiveData.observe(
            this,
            NavControllerObserver(3, this)
        )
    }

    override fun onNewIntent(intent: Intent?) {
        // The action is read from the new intent before super is called; handling itself is
        // deferred by handleIntentAction.
        handleIntentAction(intent?.getStringExtra("action") ?: intent?.dataString)
        super.onNewIntent(intent)
    }

    fun handleIntentAction(action: String?) {
        // Posting to the main looper defers the deep-link work until the current message finishes,
        // for example until onCreate has completed its setup.
        Handler(Looper.getMainLooper()).post(DeepLinkRunnable(this, action, 3))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs the tab setup again after restore so the listeners and LiveData match the restored
        // fragments.
        setupBottomNavigation()
    }

    fun addNotificationBadge() {
        // Returns early once the badge has been built, so repeated calls change nothing.
        if (bottomNavigationMenuView != null) return

        // The first child of BottomNavigationView is expected to be its menu view; any other type
        // makes the cast throw.
        bottomNavigationMenuView = activityHomePageBinding.navigation.getChildAt(0) as BottomNavigationMenuView
        badgeAnchorItemView = if (dealsEnabled) {
            bottomNavigationMenuView?.getChildAt(4) as BottomNavigationItemView
        } else {
            // The Deals item may already be gone from setupBottomNavigation; removing an absent id
            // does nothing.
            activityHomePageBinding.navigation.menu.removeItem(R.id.deals)
            bottomNavigationMenuView?.getChildAt(3) as BottomNavigationItemView
        }
        // The menu view is passed only for layout parameters; attachToRoot is false, so the caller
        // adds the badge to the anchor item.
        notificationBadgeView = LayoutInflater.from(this)
            .inflate(R.layout.notification_badge_layout, bottomNavigationMenuView, false)
    }

}
