/*
 * Shows the profile tab: the user's name, score and credit balance, and a grouped menu whose taps
 * open deep links, an activity or a login dialog. onCreateView inflates the binding once and
 * caches its root. onActivityCreated loads the profile and, through an observer, fills the header
 * and rebuilds the menu for the signed-in or guest case. onResume requests a balance refresh,
 * showing a spinner until the refresh callback fires, while a separate observer writes the balance
 * text. Each LiveData's observers are removed before one is re-added, so repeated calls leave a
 * single observer.
 */
package com.dalrorix.app.homepage.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.databinding.FragmentProfileNewBinding
import com.dalrorix.app.common.NumberFormatter
import com.dalrorix.app.common.WindowUtils
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.global.viewmodel.UserProfileViewModel
import com.dalrorix.app.global.adapter.ProfileListAdapter
import com.dalrorix.app.homepage.enums.ProfileItemType
import com.dalrorix.app.homepage.dialog.LoginDialog
import com.dalrorix.app.room.entity.UserProfile
import com.dalrorix.app.splash.ConfigureRepositoryLegacy
import com.dalrorix.app.utils.CurrencyUtils
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.app.utils.NumberUtils
import com.dalrorix.app.utils.ViewUtils
import com.dalrorix.app.deeplink.DeepLinkNavigator
import ir.jalvetix.R
import java.util.ArrayList
import java.util.LinkedList

class ProfileFragment : Fragment() {

    /**
     * Assigned only on the first onCreateView; any method that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentProfileNewBinding: FragmentProfileNewBinding
    /**
     * Cached so later onCreateView calls return the same view instead of inflating again, which
     * keeps the binding pointing at the view on screen.
     */
    private var rootView: View? = null
    /**
     * Each inner list is one group of menu rows, in display order; the adapter gets this same
     * instance, and setupProfilePageItem clears and refills it.
     */
    private val listItem = LinkedList<List<ProfileItemType>>()
    /**
     * Holds LOGIN for guests and stays empty for signed-in users.
     */
    private val actionListItem: MutableList<ProfileItemType> = ArrayList()

    /**
     * Created on first use and scoped to this fragment, so every call below shares one ViewModel.
     */
    private val profileViewModel by lazy {
        ViewModelProviders.of(this).get(UserProfileViewModel::class.java)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Skips inflation when a view already exists, so the binding and fragment variable are set
        // only once.
        if (rootView == null) {
            fragmentProfileNewBinding = FragmentProfileNewBinding.inflate(inflater, container, false)
            fragmentProfileNewBinding.let {
                it.fragment = this
                WindowUtils.setupWindow(it.root)
                rootView = it.root
            }
        }

        return rootView
    }


    /**
     * Runs after onCreateView, so the binding is ready when the profile observer fires.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        getProfileInfo()

    }

    /**
     * True hides the credit text and shows the spinner and its label; false does the reverse.
     */
    private fun updateCreditUi(isUpdating: Boolean) {
        if (isUpdating) {
            fragmentProfileNewBinding.creditDescription.visibility = View.GONE
            fragmentProfileNewBinding.creditLoading.visibility = View.VISIBLE
            fragmentProfileNewBinding.creditLoadingText.visibility = View.VISIBLE
        } else if (!isUpdating) {
            fragmentProfileNewBinding.creditDescription.visibility = View.VISIBLE
            fragmentProfileNewBinding.creditLoading.visibility = View.GONE
            fragmentProfileNewBinding.creditLoadingText.visibility = View.GONE
        }
    }

    /**
     * The refresh LiveData only signals when loading ends; the balance number itself arrives
     * through the getBalance observer below.
     */
    private fun getBalanceInfo() {
        updateCreditUi(true)

        val refresh = profileViewModel.refreshBalance()
        // Drops observers left from an earlier onResume so the callback does not run once per past
        // resume.
        refresh.removeObservers(this)
        refresh.observe(this, CallbackObserver(object :
            ResultCallback<String> {
            // The spinner is hidden whatever data holds; the text is updated by the balance
            // observer.
            override fun onSuccess(data: String?) {
                if (!data.isNullOrEmpty()) {

                }
                updateCreditUi(false)
            }

            override fun onError(e: Exception, errorMessage: String) {
                updateCreditUi(false)
            }
        }))

        profileViewModel.getBalance().removeObservers(this)
        profileViewModel.getBalance().observe(this, Observer {
            if (it != null) updateBalance(it.balance)
        })
    }

    private fun updateBalance(balance: Long) {
        fragmentProfileNewBinding.creditDescription.text = getCreditDescription(balance)
    }

    /**
     * Builds "credit label: formatted amount currency name" from the string resource,
     * NumberFormatter and CurrencyUtils.
     */
    private fun getCreditDescription(balance: Long): String =
        "${getString(R.string.credit_text)}: ${NumberFormatter.formatAmount(balance)} ${CurrencyUtils.getCurrencyName()}"

    private fun getProfileInfo() {

        profileViewModel.loadUserProfile()

        profileViewModel.getUserProfile().removeObservers(this)
        profileViewModel.getUserProfile().observe(this, Observer { userProfile ->
            if (userProfile != null) {

                // The returned LiveData is not observed here; the spinner is driven only from
                // getBalanceInfo.
                profileViewModel.refreshBalance()

                setupProfile(userProfile)
                fragmentProfileNewBinding.guestTitle.visibility = View.GONE
                setupProfilePageItem(true)
            } else {
                // not login
                fragmentProfileNewBinding.guestTitle.visibility = View.VISIBLE
                setupProfilePageItem(false)
            }
        })
    }

    private fun setupProfile(userProfile: UserProfile) {
        fragmentProfileNewBinding.fullName.text = getFullName(userProfile)
        fragmentProfileNewBinding.scoreDescription.text = getScoreDescription(userProfile.score)
        fragmentProfileNewBinding.guestTitle.visibility = View.GONE
    }

    /**
     * Prefers the Persian names, then the plain names, then the localized phone; e.g. namePersian
     * null and lastNamePersian "Sara" gives " Sara", trimmed to "Sara".
     */
    private fun getFullName(userProfile: UserProfile) =
        if (!userProfile.namePersian.isNullOrEmpty() || !userProfile.lastNamePersian.isNullOrEmpty())
            "${userProfile.namePersian.orEmpty()} ${userProfile.lastNamePersian.orEmpty()}".trim()
        else {
            if (!userProfile.name.isNullOrEmpty() || !userProfile.lastName.isNullOrEmpty())
                "${userProfile.name.orEmpty()} ${userProfile.lastName.orEmpty()}".trim()
            else
                NumberUtils.localizeNumber(userProfile.phone.toString()).toString()
        }

    private fun getScoreDescription(score: Long): String {
        // Shadows the numeric parameter with its formatted digits.
        val score = NumberFormatter.formatDigits(score.toString())
        return "$score ${getString(R.string.score)}"
    }

    /**
     * Signed in: [PASSENGER_LIST, TRANSACTION_HISTORY, INCREASE_CREDIT, FIDS], [FAQ], then
     * mainItems. Guest: [FIDS], [FAQ], [SUPPORT, RULES], plus LOGIN in actionListItem.
     */
    private fun setupProfilePageItem(isLogin: Boolean) {

        // ONLINE_TICKETING leads the last group only when the feature is enabled; the list is used
        // only for signed-in users.
        val mainItems = mutableListOf<ProfileItemType>().apply {
            if (isOnlineTicketingEnabled())
                add(ProfileItemType.ONLINE_TICKETING)

            addAll(listOf(ProfileItemType.RULES, ProfileItemType.SUPPORT, ProfileItemType.LOGOUT))
        }

        listItem.let {
            it.clear()

          if (isLogin) {
              it.add(
                  listOf(
                      ProfileItemType.PASSENGER_LIST,
                      ProfileItemType.TRANSACTION_HISTORY,
                      ProfileItemType.INCREASE_CREDIT,
                      ProfileItemType.FIDS
                  )
              )

            }
            else {
              it.add(
                    listOf(
                        ProfileItemType.FIDS
                    )
                )
            }

            if (isLogin) {
                it.add(listOf(ProfileItemType.FAQ))
            } else {
                it.add(listOf(ProfileItemType.FAQ))
            }

            if (isLogin) it.add(mainItems) else it.add(
                listOf(
                    ProfileItemType.SUPPORT,
                    ProfileItemType.RULES
                )
            )
        }

        actionListItem.apply {
            clear()
            if (!isLogin)
                add(ProfileItemType.LOGIN)
        }

        fragmentProfileNewBinding.profileListItems.apply {
            layoutManager = LinearLayoutManager(context)
            // A new adapter is made on each call; LOGOUT and PASSENGER_LIST are handled here, and
            // every other item type navigates to its own deep link.
            adapter = ProfileListAdapter(actionListItem, listItem, { itemType ->
                when (itemType) {
                    ProfileItemType.LOGOUT -> {
                        logoutAction()
                    }
                    ProfileItemType.PASSENGER_LIST -> {
                        // The passenger list (domestic flight's screen) is started by its name.
                        val intent = Intent().setClassName(
                            requireContext(),
                            "com.dalrorix.app.domesticflight.activity.DomesticFlightAddPassengerActivity"
                        )
                        // Flag read by the started activity.
                        intent.putExtra("isSideMenu", true)
                        startActivity(intent)
                    }
                    else ->
                        sendToDeepLinkProcessor(itemType.getDeepLink())
                }
            })
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Acts only when NetworkUtils.isOnline() is true; if ViewUtils then reports no network, a
     * no-network message is shown, otherwise a LoginDialog opens while the fragment has a context.
     */
    private fun logoutAction() {
        if (NetworkUtils.isOnline()) {
            if (!ViewUtils.isNetworkAvailable(context)) {
                ViewUtils.showNoNetworkMessage(fragmentProfileNewBinding.root, context)
                return
            }
            context?.let {
                LoginDialog(it).showDialog()
            }
        }
    }

    private fun isOnlineTicketingEnabled(): Boolean {
        // With no configuration loaded, online ticketing counts as enabled.
        val configuration = ConfigureRepositoryLegacy.getInstance().configure ?: return true
        // Disabled only when the configuration's disabled-feature list has the "OnlineTicketing"
        // entry.
        return !configuration.disabledFeatures.contains("OnlineTicketing")
    }

    private fun sendToDeepLinkProcessor(deepLinkURL: String) {
        // Resolves the NavController from the binding root, so this needs a view inside a
        // navigation host.
        DeepLinkNavigator(
            Navigation.findNavController(fragmentProfileNewBinding.root),
            deepLinkURL
        ).navigate()
    }


    override fun onResume() {
        super.onResume()
        // Refreshes the balance each time the screen becomes visible, including after returning
        // from other screens.
        getBalanceInfo()
    }

    /**
     * Public so the layout can call it through the binding's fragment variable; context!! throws
     * if the fragment is detached.
     */
    fun loyaltyProfile() {
        DeepLinkNavigator(
            Navigation.findNavController(fragmentProfileNewBinding.root),
            context!!.getString(R.string.deep_link_in_app_loyalty)
        ).navigate()
    }

    /**
     * Same as loyaltyProfile, but opens the in-app profile deep link.
     */
    fun profilePage() {
        DeepLinkNavigator(
            Navigation.findNavController(fragmentProfileNewBinding.root),
            context!!.getString(R.string.deep_link_in_app_profile)
        ).navigate()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
