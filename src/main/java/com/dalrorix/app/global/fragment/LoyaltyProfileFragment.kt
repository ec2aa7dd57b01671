/*
 * Shows a signed-in user's loyalty score header and paged score history in one RecyclerView, or a
 * login empty state otherwise. onCreateView builds the view once and wires the view model, a
 * profile observer and click handlers; for a logged-in user loadMoreItem then requests the header
 * and the first history page at the same time. Whichever success arrives first creates the adapter
 * over the shared transactionsList. History successes append rows and advance pageNo. The first
 * page also sets totalPage and attaches a scroll listener that asks for more pages near the end
 * while loadingWithServer is false.
 */
package com.dalrorix.app.global.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.dalrorix.app.deeplink.DeepLinkBuilder
import com.dalrorix.app.common.WindowUtils
import com.dalrorix.app.databinding.FragmentLoyalityBinding
import com.dalrorix.app.global.adapter.LoyaltyTransactionsAdapter
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.global.repository.model.LoyaltyScoreHistoriesResponse
import com.dalrorix.app.global.viewmodel.LoyalityViewModel
import com.dalrorix.app.homepage.helper.EmptyStateHelper
import com.dalrorix.app.room.entity.loyalty.LoyaltyHistoryEntity
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R

class LoyaltyProfileFragment : Fragment() {

    lateinit var viewModel: LoyalityViewModel

    /**
     * The same list instance is passed to the adapter in initRecyclerView, and each page is
     * appended to it before notifyDataSetChanged.
     */
    var transactionsList: MutableList<LoyaltyScoreHistoriesResponse.Item> = mutableListOf()

    /**
     * Cached so a later onCreateView returns the existing view without repeating setup or loading.
     */
    private var rootView: View? = null
    var lastCompletelyVisibleItemPosition: Int = 0

    val pageSize = 50
    /**
     * Next page to request: starts at 1 and is incremented only after a successful page.
     */
    var pageNo = 1
    /**
     * Stays 0 until the first page reports totalCount, so the scroll listener cannot request more
     * before then.
     */
    var totalPage = 0

    /**
     * Counters are checked with <= max after the first call has already counted once, so each
     * request can be reissued at most three times: counts 1, 2 and 3 pass, and 4 stops.
     */
    var tryHeaderService = 0
    var maxTryHeaderService = 3
    var tryTransactionsService = 0
    var maxTryTransactionsService = 3

    /**
     * Blocks overlapping page requests from the scroll listener; it is set on request and cleared
     * on success or error.
     */
    var loadingWithServer = false
    /**
     * Lets either the header or the history response create the adapter, but only once.
     */
    var isInitRecyclerView = false

    private lateinit var binding: FragmentLoyalityBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            binding = FragmentLoyalityBinding.inflate(inflater, container, false)
            // This local shadows the field, which is assigned only after all setup below has run.
            val rootView = binding.root
            WindowUtils.setupWindow(rootView)

            // setupViewModel must run before setupProfileDbObserver, which reads viewModel.
            setLoading(false)
            setupViewModel()
            setupLoginEmptyState(NetworkUtils.isLogin())
            setupProfileDbObserver()
            setTitle()
            setupOnClick()

            if (NetworkUtils.isLogin()) {
                loadMoreItem()
            }

            this.rootView = binding.root
        }
        return rootView
    }

    /**
     * Both requests run in parallel; the progress bar is hidden by whichever one succeeds first.
     */
    private fun loadMoreItem() {
        setLoading(true)

        setupHeaderViewModel()
        setupTransactionsViewModel()
    }

    private fun setupLoginEmptyState(isShow: Boolean) {
        // When logged in, the empty state is hidden and the list shown; when logged out, the
        // reverse.
        setupEmptyState(!isShow)

        if (isShow) binding.rcLoyaltyTransactions.visibility = View.VISIBLE
        else binding.rcLoyaltyTransactions.visibility = View.GONE
    }

    private fun setupEmptyState(isShow: Boolean) {
        EmptyStateHelper.showEmptyState(
            binding.emptyState,
            isShow,
            getString(R.string.please_login_or_register),
            getString(R.string.loyalty_empty_state_login),
            getString(R.string.login_sing_up),
            R.drawable.ic_empty_state_trip_tour
        )
    }

    private fun setupProfileDbObserver() {
        // This runs again whenever the stored profile changes, for example after logging in from
        // the empty state, and reloads the data if the user is now logged in.
        // The stored profile is posted once when first read too; that one changes nothing, since
        // onCreateView has already loaded for a signed-in user (a second load would add every row
        // twice).
        var wasLoggedIn = NetworkUtils.isLogin()
        viewModel.userProfile.observe(this) {
            val isLoggedIn = NetworkUtils.isLogin()
            setupLoginEmptyState(isLoggedIn)

            if (isLoggedIn && !wasLoggedIn) {
                // Example: starting logged out, wasLoggedIn is false; a profile update after login
                // sees true, so loading starts once, and later updates see wasLoggedIn true.
                loadMoreItem()
            }
            wasLoggedIn = isLoggedIn
        }
    }

    private fun setLoading(isShow: Boolean) {
        ViewUtils.setVisible(binding.loading.progressBar, isShow)
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(LoyalityViewModel::class.java)
    }

    private fun setupOnClick() {
        binding.toolbar.backButton.setOnClickListener { activity?.onBackPressed() }
        binding.emptyState.loginButton.setOnClickListener {
            DeepLinkNavigator(
                Navigation.findNavController(binding.root),
                DeepLinkBuilder.getLoginDeepLink(true)
            ).navigate()
        }
    }

    private fun setTitle() {
        binding.toolbar.title.text = getString(R.string.scores)
    }

    private fun setupTransactionsViewModel() {
        loadingWithServer = true
        // This request is counted in tryHeaderService, while the header request uses
        // tryTransactionsService.
        tryHeaderService++

        viewModel.fetchHistories(pageSize, pageNo)
            .observe(this, CallbackObserver(object : ResultCallback<LoyaltyScoreHistoriesResponse.Result> {
                override fun onSuccess(result: LoyaltyScoreHistoriesResponse.Result?) {
                    setLoading(false)

                    // The result is asserted non-null; a null or empty items list adds nothing,
                    // and null entries are dropped.
                    result!!.items?.let { response ->
                        if (response.isNotEmpty()) {
                            transactionsList.addAll(response.filterNotNull())
                        }
                    }

                    // Only page 1 initialises the adapter, totalPage and the scroll listener, so
                    // the listener is attached once. Example: totalCount 120 with pageSize 50
                    // gives totalPage 3.
                    if (pageNo == 1) {
                        if (!isInitRecyclerView) {
                            isInitRecyclerView = true
                            initRecyclerView()
                        }

                        totalPage = roundUp(result.totalCount!!, pageSize)
                        setScrollListener()
                    }
                    // The whole list is rebound, then pageNo moves on so the next request fetches
                    // the following page.
                    binding.rcLoyaltyTransactions.adapter?.notifyDataSetChanged()
                    pageNo++
                    loadingWithServer = false
                }

                override fun onError(exception: Exception, message: String?) {
                    loadingWithServer = false
                    if (tryHeaderService <= maxTryHeaderService) {
                        tryHeaderService++
                        viewModel.fetchHistories(pageSize, pageNo)
                    }
                }
            }))
    }

    private fun setupHeaderViewModel() {
        tryTransactionsService++

        viewModel.getHeader()
            .observe(this, CallbackObserver(object : ResultCallback<LoyaltyHistoryEntity> {
                override fun onSuccess(entity: LoyaltyHistoryEntity?) {
                    setLoading(false)

                    // Without historyItems the header is not applied, though the progress bar is
                    // still hidden.
                    if (entity?.historyItems != null) {
                        if (!isInitRecyclerView) {
                            isInitRecyclerView = true
                            initRecyclerView()
                        }

                        (binding.rcLoyaltyTransactions.adapter as LoyaltyTransactionsAdapter).setHeader(entity)
                    }
                }

                override fun onError(exception: Exception, message: String?) {
                    if (tryTransactionsService <= maxTryTransactionsService) {
                        tryTransactionsService++
                        viewModel.getHeader()
                    }
                }
            }))
    }


    private fun setScrollListener() {
        binding.rcLoyaltyTransactions.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastCompletelyVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()

                // Request the next page when the list is scrolled close to its end
                if (lastCompletelyVisibleItemPosition >= transactionsList.size - 5 && !loadingWithServer) {
                    // After page 3 of 3 loads, pageNo is 4, so no further page is requested.
                    if (totalPage >= pageNo) {
                        loadingWithServer = true
                        setupGetLoyalty()
                    }
                }
            }
        })
    }

    fun setupGetLoyalty() {
        viewModel.fetchHistories(pageSize, pageNo)
    }

    /**
     * Integer ceiling division for positive values: (101 + 49) / 50 = 3, and a count of 0 gives 0
     * pages.
     */
    fun roundUp(num: Int, divisor: Int) = (num + divisor - 1) / divisor

    private fun initRecyclerView() {
        // The rows are drawn in the host's context (the home screen's in the app).
        val loyaltyTransactionsAdapter =
            LoyaltyTransactionsAdapter(requireActivity(), transactionsList)
        binding.rcLoyaltyTransactions.apply {
            adapter = loyaltyTransactionsAdapter
            // The scroll listener casts to LinearLayoutManager, so changing this manager type
            // would break paging.
            layoutManager = LinearLayoutManager(context)
        }
    }
}
