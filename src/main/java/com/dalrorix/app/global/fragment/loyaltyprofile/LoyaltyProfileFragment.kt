/*
 * Shows the signed-in user's loyalty scores as a list, or a login prompt when nobody is signed in.
 * onCreateView builds the view only once, sets up the toolbar, the empty state and the login-state
 * observer, and then calls fetchLoyaltyData if the user is logged in. That method requests the
 * user and a page of loyalty entries through LoyaltyViewModel. UserObserverAction and
 * LoyaltyListCallback receive the results and get this fragment, so they can reach its public
 * members such as items and getViewModel.
 */
package com.dalrorix.app.global.fragment.loyaltyprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.homepage.view.activity.homepage.MainActivity
import f90.FileUtils
import f90.PriceFormatter
import hq.LoyaltyListCallback
import hq.LoyaltyViewModel
import hq.UserObserverAction
import ir.jalvetix.R
import so.LoyaltyAdapter
import ue.TimetableClickListener
import wc0.Logger
import wk.FragmentLoyalityBinding
import yf.NavigationClickListener
import yq.ResultObserver
import zm.ItemObserver

class LoyaltyProfileFragment : Fragment() {

    private lateinit var binding: FragmentLoyalityBinding

    var items = ArrayList<Any>()

    private var rootView: View? = null

    var loadCount = 0

    private var isLoading = false

    var hasMore = false

    /**
     * This page index is sent together with pageLimit to fetchLoyaltyList, so the first request
     * asks for page 1 with a limit of 50.
     */
    private var currentPage = 1

    private var pageSize = 0

    private var pageLimit = 50

    private var visibleThreshold = 3

    var preFetchCount = 3

    private var requestCount = INITIAL_STATE

    private var refreshCount = INITIAL_STATE

    private lateinit var viewModel: LoyaltyViewModel

    fun getViewModel(): LoyaltyViewModel = viewModel

    /**
     * The host activity must be MainActivity; any other host makes the cast throw
     * ClassCastException.
     */
    fun setupRecyclerView() {

        val loyaltyAdapter = LoyaltyAdapter(
            activity as MainActivity,
            items
        )

        binding.recyclerView.apply {
            adapter = loyaltyAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * Shows the progress view and starts both requests with this fragment as the lifecycle owner.
     * refreshCount and requestCount each go up by one on every call, and isLoading is set before
     * the list request starts.
     */
    fun fetchLoyaltyData() {

        PriceFormatter.setVisible(binding.loadingLayout.progressView, true)

        refreshCount++

        viewModel.userRepository.fetchUser().observe(this, ResultObserver(UserObserverAction(this)))

        isLoading = true

        requestCount++

        viewModel.fetchLoyaltyList(pageLimit, currentPage).observe(this, ResultObserver(LoyaltyListCallback(this)))
    }

    /**
     * When logged out, fills the empty state with the login prompt, shows it and hides the list.
     * When logged in, hides the empty state and shows the list.
     */
    private fun updateEmptyState(isLoggedIn: Boolean) {

        val showEmptyState: Boolean = !isLoggedIn

        val emptyStateBinding = binding.emptyState

        val title = getString(R.string.please_login_or_register)
        
        val description = getString(R.string.loyalty_empty_state_login)

        val buttonText = getString(R.string.login_sing_up)

        val imageRes = R.drawable.empty_state_trip_tour

        if (showEmptyState) {

            emptyStateBinding.titleText.text = title

            emptyStateBinding.descriptionText.text = description

            emptyStateBinding.actionButton.text = buttonText

            emptyStateBinding.imageView.setImageResource(
                imageRes
            )
            emptyStateBinding.container.visibility = View.VISIBLE
        } else {
            emptyStateBinding.container.visibility = View.GONE
        }
        binding.recyclerView.visibility = if (showEmptyState) View.GONE else View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once and reused afterwards
        return if (rootView == null) {
            binding = FragmentLoyalityBinding.inflate(inflater, container, false)

            Logger.logView(binding.root)

            // Progress starts hidden, and fetchLoyaltyData shows it again.
            PriceFormatter.setVisible(binding.loadingLayout.progressView, false)

            viewModel = ViewModelProvider(this)[LoyaltyViewModel::class.java]

            updateEmptyState(FileUtils.isUserLoggedIn(false))

            // Login state is observed with this fragment as the owner, so changes after the view
            // is first built still reach ItemObserver.
            viewModel.accountManager.loginState.observe(this, ItemObserver(1, this))

            binding.toolbar.apply {

                titleText.text = getString(R.string.scores)
                backButton.setOnClickListener(TimetableClickListener(6, this@LoyaltyProfileFragment))
            }

            binding.emptyState.apply {
                actionButton.setOnClickListener(NavigationClickListener(8, this@LoyaltyProfileFragment))
            }

            // Logged-out users start no request and see only the empty state set above.
            if (FileUtils.isUserLoggedIn(false))
                fetchLoyaltyData()

            rootView = binding.root
            rootView
        } else rootView
    }

    companion object {

        const val INITIAL_STATE = 0
    }
}
