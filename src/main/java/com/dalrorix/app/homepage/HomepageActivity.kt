/*
 * Hosts the main screen with three bottom-navigation tabs, each backed by its own navigation graph
 * set up through NavigationHelper. onCreate wires things in order: binding first, then navigation,
 * so that the deep-link lookup and the profile badge can reach the tab controllers and the bottom
 * bar's views. Deep links from the launching intent, later intents and DeepLinkEvents are matched
 * against each tab's graph. A match selects that tab and navigates; otherwise the current tab's
 * controller handles the link. A badge view on the profile tab is added or removed as the profile
 * LiveData and connectivity change.
 */
package com.dalrorix.app.homepage

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.dalrorix.app.common.WindowUtils
import com.dalrorix.app.analytics.AnalyticsTracker
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider
import com.dalrorix.app.databinding.ActivityHomePageBinding
import com.dalrorix.app.deeplink.DeepLinkEvents
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.dalrorix.app.deeplink.DeepLinkParser
import com.dalrorix.app.extension.NavigationHelper
import com.dalrorix.app.global.activity.BaseActivity
import com.dalrorix.app.global.activity.DebugActivity
import com.dalrorix.app.helper.AppConfig
import com.dalrorix.app.homepage.viewmodel.HomePageViewModel
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R

class HomepageActivity : BaseActivity() {

    private val viewModel by lazy { ViewModelProviders.of(this).get(HomePageViewModel::class.java) }
    private lateinit var activityHomePageBinding: ActivityHomePageBinding
    /**
     * Holds the selected tab's controller; read by deferred deep-link navigation and by up
     * navigation.
     */
    private var currentNavController: LiveData<NavController>? = null
    /**
     * One host per tab, in navGraphIds order; searched in that order, so the first graph declaring
     * a link wins.
     */
    private var navControllers: List<NavHostFragment> = ArrayList()
    /**
     * These three are filled by setupView and reset together by removeProfileBadge; a non-null
     * notificationBadgeView means the badge is attached.
     */
    private var menuView: BottomNavigationMenuView? = null
    private var itemView: BottomNavigationItemView? = null
    private var notificationBadgeView: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityHomePageBinding = DataBindingUtil.setContentView(this, R.layout.activity_home_page)

        val window = this.window
        WindowUtils.setupWindow(window, activityHomePageBinding.root)

        setupNavigation()

        isExistBugReport()

        setupProfileObserver()

        if (NetworkUtils.isConnected()) {
            addProfileBadge()
        }

        // Must follow setupNavigation, because the lookup iterates navControllers.
        findGraph(getDeepLinkFromIntent(intent))

        setupUnSupportedDeepLinkObserver()

        AnalyticsTracker.logEvent(
                AnalyticsProvider.FIREBASE,
                "HomePage",
                null
        )

        checkIfShowLogin()
    }


    private fun setupNavigation() {
        val navGraphIds = listOf(
                R.xml.home,
                R.xml.trip,
                R.xml.profile
        )

        val (currentNavController, navControllers) = NavigationHelper.setup(
                activityHomePageBinding.navigation,
                navGraphIds,
                supportFragmentManager,
                R.id.nav_host_container,
                intent
        )

        this.currentNavController = currentNavController
        this.navControllers = navControllers

        // Registered only on the controller that is current when this runs.
        currentNavController?.value?.addOnDestinationChangedListener { _, _, arguments ->

            if (arguments != null && arguments.getBoolean("fullScreen"))
                activityHomePageBinding.navigation.visibility = View.VISIBLE
            else
                activityHomePageBinding.navigation.visibility = View.GONE
        }
    }

    private fun isExistBugReport() {
        if (AppConfig.isBugReportAvailable() && !TextUtils.isEmpty(AppConfig.getBugReportMessage())) {
            val debugActivity = Intent(this, DebugActivity::class.java)
            debugActivity.putExtra("ErrorMessage", AppConfig.getBugReportMessage())
            debugActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(debugActivity)
            // Cleared after launching so the report opens once and the next onCreate does not
            // reopen it.
            AppConfig.setBugReportMessage(null)
        }
    }

    private fun setupProfileObserver() {
        viewModel.userProfile.observe(this, Observer { userProfile ->
            when {
                // The badge is removed only when there is no profile and no connection; any other
                // emission re-adds it, which addProfileBadge ignores when the badge is already
                // attached.
                userProfile == null && !NetworkUtils.isConnected() -> removeProfileBadge()
                else -> addProfileBadge()
            }

        })
    }

    private fun addProfileBadge() {
        if (notificationBadgeView != null)
            return
        setupView()
        itemView?.addView(notificationBadgeView)
    }

    private fun removeProfileBadge() {
        // Views are looked up first so there is a badge reference to detach; all three are then
        // reset so the next add rebuilds them.
        setupView()
        itemView?.removeView(notificationBadgeView)
        menuView = null
        itemView = null
        notificationBadgeView = null
    }

    private fun setupView() {
        if (menuView != null)
            return
        // Relies on the bottom bar's first child being its menu view.
        menuView = activityHomePageBinding.navigation.getChildAt(0) as BottomNavigationMenuView
        // The profile tab is the third item of the bottom navigation.
        itemView = menuView?.getChildAt(2) as BottomNavigationItemView
        // Inflated with menuView as parent only for layout params, not attached; addProfileBadge
        // attaches it.
        notificationBadgeView = LayoutInflater.from(this)
                .inflate(R.layout.notification_badge_layout, menuView, false)
    }

    private fun findGraph(deepLink: String?): Boolean {
        // Example: a link declared in the trip graph returns true; an unmatched non-null link
        // returns false but is still sent to the currently selected tab's controller.
        val isSucceeded = searchInAllHomePageGraph(deepLink)
        if (!isSucceeded && deepLink != null) {
            setDeepLinkProcessor(deepLink)
        }
        return isSucceeded
    }

    private fun setupUnSupportedDeepLinkObserver() {
        DeepLinkEvents.getDeepLink().observe(this, Observer { deepLink ->
            val isSucceeded = searchInAllHomePageGraph(deepLink)
            if (isSucceeded) {
                return@Observer
            }

            ViewUtils.showSnackBar(
                    activityHomePageBinding.navigation,
                    activityHomePageBinding.root, getString(R.string.deeplink_unsupported),
                    getString(R.string.close)
            )
        })
    }

    private fun searchInAllHomePageGraph(deepLink: String?): Boolean {
        // Null and empty links never match any graph.
        if (deepLink == null || deepLink.isEmpty()) {
            return false
        }

        var isSucceeded = false
        // The link is normalized by DeepLinkParser for graph matching; the raw string is passed on
        // and parsed again when navigating.
        val deepLinkUri = Uri.parse(DeepLinkParser.parse(deepLink))
        for (navHost in navControllers) {
            val graph = navHost.navController.graph
            if (graph.hasDeepLink(deepLinkUri)) {
                // Selection and navigation are posted, so this method reports success before the
                // tab actually switches.
                Handler().post {
                    // Uses the graph id as the menu item id, so each tab's menu item must share
                    // its graph's id.
                    activityHomePageBinding.navigation.selectedItemId = navHost.navController.graph.id
                    setDeepLinkProcessor(deepLink)
                }

                isSucceeded = true
            }

            if (isSucceeded)
                break
        }

        return isSucceeded
    }

    private fun setDeepLinkProcessor(deepLink: String) {
        // Posted again, so when called from the posted block above it runs after the tab selection
        // message.
        Handler().post {
            val controller: NavController = currentNavController!!.value!!
            DeepLinkNavigator(
                    controller,
                    DeepLinkParser.parse(deepLink)
            ).navigate()
        }
    }

    /**
     * The "action" extra takes precedence over the intent's data URI.
     */
    private fun getDeepLinkFromIntent(intent: Intent?): String? = intent?.getStringExtra("action")
            ?: intent?.dataString

    override fun onNewIntent(intent: Intent) {
        // Links arriving while the activity already exists are read from the new intent directly.
        findGraph(getDeepLinkFromIntent(intent))
        super.onNewIntent(intent)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        setupNavigation()
    }

    /**
     * Up goes through the selected tab's controller; returns false when there is none.
     */
    override fun onSupportNavigateUp() = currentNavController?.value?.navigateUp() ?: false

    private fun checkIfShowLogin(){
        // The OTP login sheet shows only when the launching intent sets this flag to true.
        if(!this.intent.getBooleanExtra("need_login_show_key",false)){
            return
        }
        val otpLoginBottomSheet = OtpLoginBottomSheet()
        otpLoginBottomSheet.show(this.supportFragmentManager,otpLoginBottomSheet.tag)
    }

}
