/*
 * Builds a home screen that may first redirect to onboarding, then starts the shared view model
 * and merges its recent, suggest and recommended streams into one list for HomePageAdapter. The
 * binding is made in onCreateView, so every later method relies on that having run first. The
 * three LiveData sources pass through combine into handleState, which either fills the items field
 * and refreshes the adapter or shows the error panel. Taps on the search field or the floating
 * text open the search screen, and scrolling drives the root layout's motion transition.
 */
package com.dalrorix.app.business.plus.search.presentation

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalrorix.app.business.plus.search.presentation.adapters.HomePageAdapter
import com.dalrorix.app.business.plus.search.presentation.adapters.PlusSearchAdapterCallback
import com.dalrorix.app.databinding.FragmentPlusSearchBinding
import com.dalrorix.uikit.component.stateview.model.empty.EmptyState
import com.dalrorix.uikit.component.stateview.model.empty.EmptyStateModel
import com.dalrorix.uikit.component.stateview.model.empty.StateButtonModel
import com.dalrorix.uikit.extensions.show
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PlusSearch : Fragment(R.layout.fragment_plus_search) {

    lateinit var binding: FragmentPlusSearchBinding
    /**
     * sharedViewModel resolves the view model through Koin from the host activity's scope, so
     * fragments in the same activity that ask for this type share one instance.
     */
    val viewModel by sharedViewModel<BusSearchMapper>()


    var items = arrayListOf<Any>()
    /**
     * Created on first access and kept for the fragment's lifetime, so it outlives view
     * recreation; its callback holds this fragment.
     */
    private val adapter: HomePageAdapter by lazy {
        HomePageAdapter().apply {
            callback = PlusSearchAdapterCallback(this@PlusSearch)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When the onboarding listener's isFirst check returns false, onboarding is opened, but
        // start and the observers below still run.
        if (viewModel.onboardingListenerImpl.isFirst(Unit).not())
            findNavController()
                .navigate(R.id.action_searchhomepageplus_to_onBoardingFragment, null, null)

        viewModel.start()

        viewModel.error.observe(viewLifecycleOwner) { showError(it) }
        // handleState receives the three states together as one Triple of nullable values.
        combine(viewModel.recent, viewModel.suggest, viewModel.recommended)
            .observe(viewLifecycleOwner, {
                handleState(state = it)
            })

        val appContext = requireContext()

        Glide.with(appContext)
            .load(R.drawable.logo_plus_with_name)
            .into(binding.headerLogoImageView)

        binding.searchEditText.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_magnifier_filled,
            0
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TextViewCompat.setCompoundDrawableTintList(
                binding.searchEditText,
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.gray_300
                )
            )
        }

        binding.searchEditText.setOnClickListener {
            navigateToSearch()
        }
        binding.addReviewFabText.setOnClickListener { navigateToSearch() }
        binding.homePageMainRecycler.adapter = adapter
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            // Registered only on API 23 and above, so older devices never run this motion
            // transition.
            binding.homePageMainRecycler.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {

                    val layoutManager =
                        recyclerView.layoutManager as LinearLayoutManager


                    val lastVisible =
                        layoutManager.findLastVisibleItemPosition()


                    // Position 0 means the first row is the last one visible, so the root moves to
                    // its end state; any later row, or -1 when the list is empty, moves it back to
                    // start. Example: scrolling until row 2 shows gives 2 and calls
                    // transitionToStart.
                    if (lastVisible == DEFAULT_INDEX)
                        binding.root.transitionToEnd()
                    else
                        binding.root.transitionToStart()
                }
            })
    }

    private fun handleState(
        state: Triple<State?, State?, State?>
    ) {

        val (recentState, suggestionState, recommendState) = state

        // Nothing changes until all three sources hold content; a mix such as two ContentStates
        // and one loading or null state leaves the list untouched.
        if (
            recentState is State.ContentState<*> &&
            suggestionState is State.ContentState<*> &&
            recommendState is State.ContentState<*>
        ) {

            // The as? cast yields null when items isn't an ArrayList, and that source then adds
            // nothing.
            val recentItems =
                recentState.items as? ArrayList<Any>

            val suggestItems =
                suggestionState.items as? ArrayList<Any>

            val recommendItems =
                recommendState.items

            // Combine items into a single list
            val combinedItems = arrayListOf<Any>()
            recentItems?.let { combinedItems.addAll(it) }
            suggestItems?.let { combinedItems.addAll(it) }
            // Recent and suggest rows are spread in one by one, while the recommended value goes
            // in as a single element. Example: 3 recent and 2 suggest items give 6 entries, the
            // last being the whole recommended value.
            combinedItems.add(recommendItems as Any)

            items.clear()
            items.addAll(combinedItems)
            adapter.refresh()
            binding.HomePageStateView.visibility = View.GONE

        } else if (
            recentState is State.ErrorState &&
            suggestionState is State.ErrorState &&
            recommendState is State.ErrorState
        ) {

            // The error panel appears only when all three sources failed; a partial failure falls
            // through without change.
            showError("An error occurred")

        }
    }

    fun navigateToSearch() {
        Navigation.findNavController(binding.root)
            .navigate(R.id.homepage_to_search_action, null, null)
    }

    /**
     * The retry button reloads recent and suggest only, not recommended.
     */
    fun showError(
        errorMessage: String
    ) {

        binding.HomePageStateView.show()

        binding.HomePageStateView.setState(
            EmptyState(
                EmptyStateModel(
                    title = requireContext().getString(
                        R.string.server_error_title
                    ),
                    description = requireContext().getString(
                        R.string.server_error_subtitle
                    ),
                    button = StateButtonModel(
                        getString(R.string.retry)
                    ),
                    onButtonClick = {
                        viewModel.loadRecent(1, 20)
                        viewModel.loadSuggest(1, 10, true)
                    },
                    image = R.drawable.ic_warning_orange_gradiant
                )
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPlusSearchBinding.bind(
            inflater.inflate(
                R.layout.fragment_plus_search,
                container,
                false
            )
        )

        // The items field lives as long as the fragment, so it is emptied here to keep a recreated
        // view from showing stale rows before new state arrives.
        items.clear()
        adapter.refresh()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.recommended.removeObservers(this)
        viewModel.suggest.removeObservers(this)
        viewModel.state?.removeObservers(this)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
