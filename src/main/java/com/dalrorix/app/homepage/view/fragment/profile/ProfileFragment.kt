/*
 * Shows the profile screen: a menu whose entries depend on whether the user is logged in, a
 * loading state while the profile request runs, and a logout confirmation dialog. populateMenu
 * rebuilds the shared sections and items lists and hands them to a new ProfileMenuAdapter, whose
 * clicks come back through onClick. onClick either starts logout or navigates by the item's deep
 * link. x0 enqueues the profile request through ProfileCallback into the view model's repository
 * and re-attaches observers on that repository. h0 initializes the same repository and observes
 * its session state. Every method that touches fragmentProfileNewBinding needs onCreateView to
 * have run first.
 */
package com.dalrorix.app.homepage.view.fragment.profile

import adapter.ProfileMenuAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import api.ProfileApi
import com.google.android.material.snackbar.Snackbar
import com.dalrorix.app.global.repository.model.Configure
import com.dalrorix.app.helper.GlobalApplication
import config.ConfigManager
import databinding.ProfileNewBinding
import deeplink.DeepLinkNavigator
import dialog.LogoutDialogBuilder
import extensions.findNavController
import font.TypefaceLoader
import ir.jalvetix.R
import java.util.LinkedList
import listener.StartClickListener
import livedata.ResponseObserver
import logging.Logger
import login.LoginStateObserver
import network.ApiClient
import org.koin.android.ext.android.inject
import profile.ProfileResponseListener
import profile.ProfileViewModel
import repository.ProfileCallback
import session.SessionManager
import state.ProfileStateObserver
import types.ProfileItemType
import util.FileUtils
import util.PriceFormatter

class ProfileFragment : Fragment() {
    /**
     * Inflated only once, in onCreateView; later calls reuse it because rootLayout is cached.
     */
    lateinit var fragmentProfileNewBinding: ProfileNewBinding
    /**
     * Stays null until the first onCreateView; after that it is returned as is, so the view and
     * binding survive later onCreateView calls without being inflated again.
     */
    var rootLayout: ConstraintLayout? = null
    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this), so each
     * access in this class gets the same instance and its profileRepository.
     */
    private val viewModel: Lazy<ProfileViewModel> = lazy {
        ViewModelProvider(this).get(ProfileViewModel::class.java)
    }
    /**
     * Groups of menu entries passed to the adapter; populateMenu clears and refills this same list
     * on every call.
     */
    val sections = LinkedList<List<ProfileItemType>>()
    /**
     * Flat entries passed to the adapter next to sections: only LOGIN when logged out, empty when
     * logged in.
     */
    val items = ArrayList<ProfileItemType>()
    private val sessionManager: SessionManager by inject()

    companion object {
        const val INITIAL_INDEX = 0
    }

    fun getViewModel(): ProfileViewModel = viewModel.value

    /**
     * Unlike openInAppProfile, the target here is a fixed deep link string, not a string resource.
     */
    fun openLoyaltyWebView() {
        DeepLinkNavigator.navigate(
            fragmentProfileNewBinding.root.findNavController(),
            H0(),
            "exampleapp://in-app/webview?url=https://app.company.example/profile/loyalty"
        )
    }

    fun openInAppProfile() {
        DeepLinkNavigator.navigate(
            fragmentProfileNewBinding.root.findNavController(),
            H0(),
            H0().getString(R.string.deep_link_in_app_profile)
        )
    }

    /**
     * Example: logged in, with OnlineTicketing not disabled, gives sections [[PASSENGER_LIST,
     * TRANSACTION_HISTORY, INCREASE_CREDIT, FIDS], [FAQ], [ONLINE_TICKETING, RULES, SUPPORT,
     * LOGOUT]] and empty items. Logged out gives [[FIDS], [FAQ], [SUPPORT, RULES]] and items
     * [LOGIN].
     */
    fun populateMenu(isUserLoggedIn: Boolean) {

        val logoutItems = ArrayList<ProfileItemType>()
        logoutItems.apply {
            val configure: Configure? = ConfigManager.getInstance().getConfigure()
            // A missing configuration keeps ONLINE_TICKETING; it is left out only when a
            // configuration exists and its disabledFeatures contains "OnlineTicketing".
            if (configure == null || !configure.disabledFeatures.contains("OnlineTicketing")) {
                add(ProfileItemType.ONLINE_TICKETING)
            }
            addAll(listOf(ProfileItemType.RULES, ProfileItemType.SUPPORT, ProfileItemType.LOGOUT))
        }

        sections.apply {
            // Clearing first means repeated calls replace the three groups instead of appending
            // more groups.
            clear()
            add(
                if (isUserLoggedIn)
                    arrayListOf(
                        ProfileItemType.PASSENGER_LIST,
                        ProfileItemType.TRANSACTION_HISTORY,
                        ProfileItemType.INCREASE_CREDIT,
                        ProfileItemType.FIDS
                    )
                else
                    arrayListOf(ProfileItemType.FIDS)
            )
            add(arrayListOf(ProfileItemType.FAQ))
            add(
                if (isUserLoggedIn)
                    logoutItems
                else
                    arrayListOf(ProfileItemType.SUPPORT, ProfileItemType.RULES)
            )
        }

        items.apply {
            clear()
            if (!isUserLoggedIn) {
                add(ProfileItemType.LOGIN)
            }
        }

        // A new adapter is built on each call, over the same sections and items list objects.
        fragmentProfileNewBinding.menuRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ProfileMenuAdapter(
                items,
                sections
            ) { item -> onClick(item) }
        }
        fragmentProfileNewBinding.menuRecyclerView.adapter?.h()
    }

    private fun logout() {
        // When FileUtils.isActionAllowed(false) is false, logout does nothing at all.
        if (FileUtils.isActionAllowed(false)) {
            // Offline case: a long snackbar with a settings action is shown, and the return skips
            // the confirmation dialog.
            if (!PriceFormatter.isNetworkAvailable(V())) {
                val layout = fragmentProfileNewBinding.root
                val context = V()
                val snackBar = Snackbar.make(
                    layout,
                    GlobalApplication.appContext.getString(R.string.NonetMessage),
                    Snackbar.LENGTH_LONG
                )
                snackBar.setAction(
                    GlobalApplication.appContext.getString(R.string.setting),
                    StartClickListener(14, context)
                )
                snackBar.m(context!!.resources.getColor(R.color.primary))
                snackBar.n()
                return
            }

            V()?.let {
                val dialogBuilder = LogoutDialogBuilder(
                    it,
                    sessionManager
                )
                dialogBuilder.setMessage(dialogBuilder.context.getString(R.string.dialogs_signOut))
                // The builder is its own listener for both buttons, so its click handling decides
                // what each answer does. With setCancelable(false), the dialog closes only through
                // one of the buttons.
                dialogBuilder.setPositiveButton(dialogBuilder.context.getString(R.string.dialogs_yes), dialogBuilder)
                dialogBuilder.setNegativeButton(dialogBuilder.context.getString(R.string.dialogs_no), dialogBuilder)
                dialogBuilder.setCancelable(false)
                dialogBuilder.create().show()
                // The font is applied after create().show() because the message view and buttons
                // are read from the dialog made by that call. The message lookup may return null,
                // hence the safe call below.
                val messageView = dialogBuilder.dialog.findViewById<TextView>(android.R.id.message)
                val typeface = TypefaceLoader.load(dialogBuilder.context, R.font.iran_sans_regular)
                dialogBuilder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).typeface = typeface
                dialogBuilder.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).typeface = typeface
                messageView?.typeface = typeface
            }
        }
    }

    /**
     * true hides the content and shows the loader with its background; false does the reverse, so
     * the two are never visible together.
     */
    fun setLoadingVisibility(loading: Boolean) {
        if (loading) {
            fragmentProfileNewBinding.contentView.visibility = View.GONE
            fragmentProfileNewBinding.loadingView.visibility = View.VISIBLE
            fragmentProfileNewBinding.loadingBackground.visibility = View.VISIBLE
        } else {
            fragmentProfileNewBinding.contentView.visibility = View.VISIBLE
            fragmentProfileNewBinding.loadingView.visibility = View.GONE
            fragmentProfileNewBinding.loadingBackground.visibility = View.GONE
        }
    }

    /**
     * LOGOUT is the only entry handled inside this fragment; every other entry navigates by its
     * own deepLink.
     */
    private fun onClick(item: ProfileItemType) {
        when (item) {
            ProfileItemType.LOGOUT -> {
                logout()
            }
            else -> DeepLinkNavigator.navigate(
                fragmentProfileNewBinding.root.findNavController(),
                H0(),
                item.deepLink
            )
        }
    }

    override fun h0(bundle: Bundle?) {
        super.h0(bundle)
        // The repository is initialized before its sessionState is observed.
        viewModel.value.profileRepository.initialize()

        viewModel.value.profileRepository.sessionState.observe(
            this,
            LoginStateObserver(
                1,
                this
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootLayout == null) {
            fragmentProfileNewBinding = ProfileNewBinding.inflate(inflater, container, false)
            fragmentProfileNewBinding.setFragment(this)
            Logger.logView(fragmentProfileNewBinding.root)
            rootLayout = fragmentProfileNewBinding.root
        }
        return rootLayout
    }

    override fun x0() {
        super.x0()
        // The loading state is switched on before the request is enqueued. ProfileCallback is
        // given the repository whose LiveData is observed below.
        setLoadingVisibility(true)
        val repository = viewModel.value.profileRepository
        ApiClient.getInstance().create(ProfileApi::class.java).getProfile().enqueue(ProfileCallback(repository))

        // Removing this fragment's observers before observing again keeps one observer per
        // LiveData, even when this method runs more than once.
        repository.profileResult.removeObservers(this)
        repository.profileResult.observe(
            this,
            ResponseObserver(
                ProfileResponseListener(
                    this
                )
            )
        )

        // The same remove-then-observe pattern applies to profileState.
        viewModel.value.profileRepository.profileState.removeObservers(this)
        viewModel.value.profileRepository.profileState.observe(
            this,
            ProfileStateObserver(5,
                this
            )
        )
    }
}
