/*
 * Hosts the home screen's bottom navigation, with one navigation graph per tab, and routes intent
 * actions and deep links into the current tab's controller. onCreate reads the configuration once
 * to decide whether the deals tab exists. That flag then sets both the graph list in
 * setupNavigation and which bottom-bar child gets the notification badge. Navigation calls are
 * posted to the main looper, so they run in a later main-thread message. The badge follows the
 * view model's user state, and its three view fields form a lazily built cache that hideBadge
 * clears.
 */
package com.dalrorix.app.homepage.view.activity.homepage

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import com.google.firebase.iid.FirebaseInstanceId
import com.dalrorix.app.analytics.model.provider.AnalyticsProvider
import com.dalrorix.app.analytics.tracker.AnalyticsLogger
import com.dalrorix.app.configure.repository.ConfigureRepositoryLegacy
import com.dalrorix.app.databinding.ActivityHomePageBinding
import com.dalrorix.app.deeplink.DeepLinkHelper
import com.dalrorix.app.extensions.NavigationSetup
import com.dalrorix.app.extensions.WindowHelper
import com.dalrorix.app.global.activity.base.BaseActivity
import com.dalrorix.app.global.activity.debug.DebugActivity
import com.dalrorix.app.global.firebase.data.model.FirebaseTokenRequest
import com.dalrorix.app.global.firebase.data.repository.FirebaseManager
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.helper.preferences.DebugPreferences
import com.dalrorix.app.otp.view.bottomsheet.otploginbottomsheet.OtpLoginBottomSheet
import com.dalrorix.app.utils.AppUtils
import com.dalrorix.app.utils.SnackbarHelper
import ir.jalvetix.R
import org.koin.android.ext.android.inject
import shared.core.data.service.ServiceProvider

class HomepageActivity : BaseActivity() {
	/**
	 * Created on first access, which happens in observeUserState during onCreate.
	 */
	private val viewModel by lazy {
		ViewModelProviders.of(this).get(HomepageViewModel::class.java)
	}
	private val serviceProvider: ServiceProvider by inject()
	private val firebaseManagerProvider: FirebaseManager by inject()
	private lateinit var activityHomePageBinding: ActivityHomePageBinding
	/**
	 * Controller of the selected tab as produced by NavigationSetup; null until setupNavigation
	 * runs, so the null-safe reads elsewhere do nothing before then.
	 */
	private var navControllerLiveData: LiveData<NavController>? = null
	/**
	 * One host per graph, in graph order; read only to find which graph declares a deep link.
	 */
	private var navHostFragments: List<NavHostFragment> = mutableListOf()
	/**
	 * Badge cache: all three fields are null when no badge is attached, and showBadge treats a
	 * non-null notificationBadgeView as already shown.
	 */
	private var notificationBadgeView: View? = null
	private var bottomNavigationMenuView: BottomNavigationMenuView? = null
	private var notificationItemView: BottomNavigationItemView? = null
	/**
	 * Shifts the badge tab: profile is child 3 with deals and child 2 without.
	 */
	private var dealsEnabled = true

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		activityHomePageBinding = DataBindingUtil.setContentView(
			this, R.layout.activity_home_page)
		
		val configure = ConfigureRepositoryLegacy.getInstance().getConfigure()
		// True only when a configuration exists, its disabled-feature list is non-null, and
		// "Deals" is not in it; a missing configuration or a null list both turn the tab off.
		dealsEnabled = configure != null &&
				configure.disabledFeatures?.contains("Deals") == false
		
		val window = window
		WindowHelper.configureWindow(window, activityHomePageBinding.root)
		
		setupNavigation()
		showDebugErrorIfNeeded()
		observeUserState()
		// Shows the badge at once for a logged-in user, before any userState emission arrives.
		if (AppUtils.isUserLoggedIn()) {
			showBadge()
		}
		// An "action" extra wins over the intent's data URI; with neither, null is passed on.
		navigateToAction(getActionFromIntent(intent))
		observeDeepLinks()
		AnalyticsLogger.logScreenView(AnalyticsProvider.FIREBASE, "HomePage", null)
		showLoginSheetIfNeeded()
		registerFirebaseToken()
	}
	
	override fun onNewIntent(intent: Intent?) {
		// No setIntent call here, so showLoginSheetIfNeeded and setupNavigation keep reading the
		// launching intent.
		navigateToAction(getActionFromIntent(intent))
		super.onNewIntent(intent)
	}
	
	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
		// set the navigation up again after the state is restored
		setupNavigation()
	}
	
	override fun handleBackPress(): Boolean {
		// False when no controller exists yet or navigateUp has nothing to pop.
		return navControllerLiveData?.value?.navigateUp() ?: false
	}
	
	private fun showLoginSheetIfNeeded() {
		// A missing extra defaults to false, so the sheet appears only when the flag is set to
		// true.
		if (!intent.getBooleanExtra("need_login_show_key", false))
			return
		
		OtpLoginBottomSheet().apply {
			show(supportFragmentManager, tag)
		}
	}
	
	private fun observeDeepLinks() {
		DeepLinkHelper.getLiveData().observe(this, Observer
		{
			// Null, empty or unmatched links end up in the snackbar branch.
			if (handleDeepLinkUri(it)) {
				//do nothing
			} else {
				SnackbarHelper.showSnackbar(activityHomePageBinding.navigation,
					activityHomePageBinding.root,
					getString(R.string.deeplink_unsupported),
					getString(R.string.close))
			}
		})
	}
	
	private fun navigateToAction(action: String?) {
		// Defers the controller lookup until after onCreate returns; if no controller is set by
		// then, the action is dropped.
		Handler(Looper.getMainLooper()).post {
			navControllerLiveData?.value?.let {
				DeepLinkHelper.navigate(it, this, action)
			}
		}
	}
	
	private fun getActionFromIntent(intent: Intent?) = intent?.getStringExtra("action")
		?: intent?.dataString
	
	private fun observeUserState() {
		viewModel.userState.observe(this,
			Observer {
				// Hidden only when the state is null and AppUtils also reports logged out; any
				// non-null state or a logged-in user shows the badge.
				if (it == null && !AppUtils.isUserLoggedIn()) {
					hideBadge()
				} else {
					showBadge()
				}
			})
	}
	
	private fun showDebugErrorIfNeeded() {
		if (DebugPreferences.isDebugMode() && !DebugPreferences.getErrorMessage().isNullOrEmpty()) {
			val intent = Intent(this, DebugActivity::class.java)
			intent.putExtra("ErrorMessage", DebugPreferences.getErrorMessage())
			// The stored message is cleared right after starting, so each stored error opens the
			// debug screen once.
			intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
			startActivity(intent)
			DebugPreferences.setErrorMessage(null)
		}
	}
	
	private fun setupNavigation() {
		// Graph order fixes tab order: home, trip, deals, profile, or the same without deals.
		val navResIds = if (dealsEnabled) listOf(
			R.navigation.home, R.navigation.trip, R.navigation.deals, R.navigation.profile)
		else listOf(
			R.navigation.home, R.navigation.trip, R.navigation.profile
		)
		
		val (navControllerLive, fragments) =
			NavigationSetup.setup(activityHomePageBinding.navigation, navResIds,
				supportFragmentManager, R.id.nav_host_container, intent)
		
		navControllerLiveData = navControllerLive
		
		// store the fragments, to check which one has intent filter for a deep link
		navHostFragments = fragments
		
		// show or hide the bottom navigation on each destination change of the current controller
		navControllerLiveData?.value?.let { navController ->
			navController.addOnDestinationChangedListener { controller, destination, arguments ->
				if (arguments?.getBoolean("fullScreen") == true) {
					activityHomePageBinding.navigation.visibility = View.VISIBLE
				} else {
					activityHomePageBinding.navigation.visibility = View.GONE
				}
			}
		}
	}
	
	private fun handleDeepLinkUri(url: String?): Boolean {
		if (!url.isNullOrEmpty()) {
			val uri = Uri.parse(url)
			navHostFragments.forEach {
				val navController = it.navController
				// The return inside forEach leaves handleDeepLinkUri, so the first matching graph
				// wins and later ones are not checked.
				if (navController.graph.hasDeepLink(uri)) {
					Handler(Looper.getMainLooper()).post {
						// Selecting the item whose id equals the graph's start destination
						// switches tabs; navigateToUri then posts again, so navigation runs one
						// message after the switch.
						activityHomePageBinding.navigation.selectedItemId =
							navController.graph.startDestination
						// switch to the correct navigation tab first, then navigate.
						navigateToUri(url)
					}
					return true
				}
			}
		}
		return false
	}
	
	private fun navigateToUri(url: String?) {
		Handler(Looper.getMainLooper()).post {
			// Both !! throw if the controller LiveData or its value is missing when this message
			// runs.
			navControllerLiveData!!.value!!.navigate(Uri.parse(url))
		}
	}
	
	private fun registerFirebaseToken() {
		val instanceId = FirebaseInstanceId.getInstance()
		// Runs on every onCreate, including recreation, and the listener is scoped to this
		// activity.
		instanceId.instanceId.addOnSuccessListener(this) { instanceIdResult ->
			val token = instanceIdResult.token
			firebaseManagerProvider.register(
				FirebaseTokenRequest(token, 217
					, AppUtils.getDeviceId(GlobalApplication.context)
					, "FirebasePushNotification")
			)
		}
	}
	
	private fun initBadgeView() {
		// Built once; later calls return early until hideBadge clears bottomNavigationMenuView.
		if (bottomNavigationMenuView != null)
			return
		
		bottomNavigationMenuView =
			activityHomePageBinding.navigation.getChildAt(0) as BottomNavigationMenuView
		
		notificationItemView = if (dealsEnabled)
			bottomNavigationMenuView?.getChildAt(3) as BottomNavigationItemView
		else {
			// With three tabs, the badge goes on child 2, the last one.
			activityHomePageBinding.navigation.menu.removeItem(R.id.deals)
			bottomNavigationMenuView?.getChildAt(2) as BottomNavigationItemView
		}
		
		// attachToRoot false uses the parent only for layout params; showBadge does the adding.
		notificationBadgeView = LayoutInflater.from(this).inflate(R.layout.notification_badge_layout, bottomNavigationMenuView, false)
	}
	
	private fun showBadge() {
		if (notificationBadgeView != null)
			return
		
		initBadgeView()
		notificationItemView?.addView(notificationBadgeView)
	}
	
	private fun hideBadge() {
		initBadgeView()
		// Nulling all three fields makes the next showBadge rebuild them through initBadgeView.
		notificationItemView?.removeView(notificationBadgeView)
		bottomNavigationMenuView = null
		notificationItemView = null
		notificationBadgeView = null
	}
}
