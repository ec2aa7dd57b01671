/*
 * Lists inbox messages, with a horizontal category strip above a vertical message list, both fed
 * through InboxViewModel obtained from Koin. onCreate starts the login flow once per fragment
 * instance. onViewCreated sets up the toolbar, layout managers, adapters, view-model observers and
 * swipe refresh, in an order where lm must exist before the scroll listener is attached. A pull to
 * refresh asks the view model to reload and attaches a new ScrollListener. showEmptyState and
 * showInboxContent each pick which of the four sub-views is visible.
 */
package com.dalrorix.app.inbox.presentation.list.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalrorix.app.databinding.FragmentInboxBinding
import com.dalrorix.app.homepage.landingpage.presenter.LoginFlowHelper
import com.dalrorix.app.inbox.presentation.list.adapter.CategoryAdapter
import com.dalrorix.app.inbox.presentation.list.adapter.InboxAdapter
import com.dalrorix.app.inbox.presentation.list.viewmodel.InboxViewModel
import com.dalrorix.uikit.extensions.hide
import com.dalrorix.uikit.extensions.show
import ir.jalvetix.R
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class InboxFragment : Fragment(R.layout.fragment_inbox),
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        const val DEFAULT_INT = 0
    }

    private lateinit var binding: FragmentInboxBinding
    /**
     * Koin's viewModel delegate keeps the same InboxViewModel across configuration changes of this
     * fragment.
     */
    val inboxViewModel by viewModel<InboxViewModel>()
    /**
     * Vertical manager for the message list, assigned in onViewCreated; anything using it, such as
     * attachScrollListener, must run after that.
     */
    lateinit var lm: LinearLayoutManager
    var isLoadingMore = false
    var scrollListener: ScrollListener? = null
    /**
     * Created lazily on first access, so the same adapter instance is reused each time the view is
     * recreated.
     */
    private val categoryAdapter by lazy {
        CategoryAdapter().apply {
            listener = CategoryListener(this@InboxFragment)
        }
    }
    val inboxAdapter by lazy {
        InboxAdapter().apply {
            listener = InboxListener(this@InboxFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs once per fragment creation rather than once per view, with a LoginCallback bound to
        // this fragment passed to start.
        LoginFlowHelper(
            this,
            false
        ).start(LoginCallback(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentInboxBinding.bind(
            inflater.inflate(
                R.layout.fragment_inbox,
                container,
                false
            )
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(view)

        binding.toolbar.closeButton.setImageResource(R.drawable.ic_close)
        binding.toolbar.title.text = getString(R.string.inbox_messages)

        binding.toolbar.closeButton.setOnClickListener {
            view.findNavController().navigateUp()
        }

        binding.viewEmptyLoginInbox.loginButton.setOnClickListener {
            findNavController().navigate(R.id.fragmentAccountLoginPasswordLess)
        }

        // Despite the variable name, the orientation is horizontal, so categories scroll sideways.
        val categoryVerticalLayoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

        binding.inboxCategories.recyclerViewInboxCategories.layoutManager =
            categoryVerticalLayoutManager
        binding.inboxCategories.recyclerViewInboxCategories.addSpacing(
            resources.getDimensionPixelSize(R.dimen.spacing_xs)
        )
        binding.inboxCategories.recyclerViewInboxCategories.adapter =
            categoryAdapter

        lm =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )

        binding.viewInbox.recyclerViewInbox.run {
            layoutManager = lm
            addVerticalSpacing(this@InboxFragment.resources.getDimensionPixelSize(R.dimen.spacing_xs), this)
        }

        // Placed after lm is assigned, because ScrollListener is built from lm.
        attachScrollListener()
        binding.viewInbox.recyclerViewInbox.adapter = inboxAdapter

        // items and state may be null, in which case the safe call skips observing; both observers
        // are bound to viewLifecycleOwner so they stop with the view.
        inboxViewModel.items?.observe(
            viewLifecycleOwner,
            ItemsObserver(this)
        )

        inboxViewModel.state?.observe(
            viewLifecycleOwner,
            StateObserver(this)
        )

        binding.viewInbox.swipeRefresh.setOnRefreshListener(this)
    }

    override fun onRefresh() {
        // Sets the spinner before the reload request so it is visible while the view model
        // refreshes.
        binding.viewInbox.swipeRefresh.isRefreshing = true
        inboxViewModel.refresh(null)
        attachScrollListener()
    }

    fun attachScrollListener() {
        // The new listener gets this fragment and the current lm, and the field is pointed at it
        // before it is added to the message list.
        scrollListener = ScrollListener(this, lm)
        binding.viewInbox.recyclerViewInbox.addOnScrollListener(scrollListener!!)
    }

    /**
     * Only the empty-inbox view stays visible, while the list, the loading view and the login
     * prompt are hidden.
     */
    fun showEmptyState() {
        binding.viewInbox.viewInbox.hide()
        binding.viewInboxLoading.viewInboxLoading.hide()

        binding.viewEmptyInbox.viewEmptyInbox.show()
        binding.viewEmptyLoginInbox.viewEmptyLoginInbox.hide()
    }

    /**
     * Only the message list stays visible, while the loading view and both empty views are hidden.
     */
    fun showInboxContent() {
        binding.viewInbox.viewInbox.show()
        binding.viewInboxLoading.viewInboxLoading.hide()

        binding.viewEmptyInbox.viewEmptyInbox.hide()
        binding.viewEmptyLoginInbox.viewEmptyLoginInbox.hide()
    }
}
