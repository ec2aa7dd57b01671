/*
 * Shows travel books in a two-column grid and marks each one as already on the device or not, by
 * matching its file name against the app's private file list. onCreate sends one analytics event,
 * onCreateView inflates and binds the layout, and onViewCreated sets up the toolbar, adapter and
 * grid before it starts watching the view model's state. Each state maps to one state-view mode,
 * and a FragmentState also fills the grid through populateList. onResume runs populateList again
 * on the current list, so download marks change when files appear while the screen is away.
 */
package com.dalrorix.app.global.fragment.travelbook.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import ir.jalvetix.R
import ir.jalvetix.databinding.FragmentTravelBookListBinding
import logging.Logger
import app.analytics.AnalyticsTracker
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalrorix.app.global.fragment.travelbook.model.TravelBook
import com.dalrorix.app.global.fragment.travelbook.presentation.list.DownloadStatus
import com.dalrorix.app.global.fragment.travelbook.presentation.list.DownloadStatusItem
import com.dalrorix.app.global.fragment.travelbook.presentation.list.SpacingItemDecoration
import com.dalrorix.app.global.fragment.travelbook.presentation.list.TravelBookCardModel
import com.dalrorix.app.global.fragment.travelbook.presentation.list.TravelBookListAdapter
import com.dalrorix.app.global.fragment.travelbook.presentation.state.Empty
import com.dalrorix.app.global.fragment.travelbook.presentation.state.Error
import com.dalrorix.app.global.fragment.travelbook.presentation.state.FragmentState
import com.dalrorix.app.global.fragment.travelbook.presentation.state.Loading

class TravelBookListFragment : Fragment(R.layout.fragment_travel_book_list) {

    /**
     * Resolved by Koin and scoped to this fragment, so its state survives view recreation and
     * drives everything the screen shows.
     */
    private val viewModel: TravelBookViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()
    /**
     * Assigned in onCreateView and read by onViewCreated and populateList; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentTravelBookListBinding
    /**
     * Created in onViewCreated, which runs before onResume, so populateList always finds it set
     * when called from either place.
     */
    private lateinit var travelBookListAdapter: TravelBookListAdapter
    private companion object {
        const val INITIAL_STATE: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent once per fragment creation, not on each view recreation.
        analytics.track(TravelBookEvent(INITIAL_STATE))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view is not attached here (attachToRoot false) because the fragment manager attaches
        // the returned view itself.
        val view = LayoutInflater.from(container?.context)
            .inflate(R.layout.fragment_travel_book_list, container, false)
        binding = FragmentTravelBookListBinding.bind(view)
        Logger.log(binding.root)
        return binding.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        with(binding.toolbar) {
            bindContent(
                title = getString(R.string.travel_book_list),
                startAreaItem = StartAreaItem(
                    icon = R.drawable.ic_arrow_right,
                    tintColor = ResourcesCompat.getColor(resources, R.color.gray_500, null),
                    OnImageListener = TravelBookNavigationListener(this@TravelBookListFragment)
                ),
                descriptionText = getString(R.string.travel_book_guide),
                isVisible = true
            )
        }

        travelBookListAdapter = TravelBookListAdapter(TravelBookItemClickListener(this))
        with(binding.bookListRv) {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = travelBookListAdapter
            // Adds spacing only when no decoration is attached, so running this block again on the
            // same RecyclerView does not double the gaps.
            if (itemDecorationCount == 0) {
                addItemDecoration(SpacingItemDecoration())
            }
        }

        // Tied to the view lifecycle, so the observer is removed with the view and is not stacked
        // when the view is rebuilt.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is Loading -> binding.stateView.showLoading()
                is FragmentState -> {
                    binding.stateView.showContent()
                    populateList(state.value as List<TravelBook>)
                }

                is Empty -> binding.stateView.showEmpty(state.message)
                is Error -> binding.stateView.showError(state.message)
            }
        }

        // Loading is set after the observer is attached so the loading view shows at once, and
        // only then is the load started.
        viewModel.state.value = Loading
        viewModel.loadTravelBooks(TravelBookLoader(viewModel))
    }

    /**
     * Reuses an already loaded list and recomputes the download marks against the current files.
     */
    override fun onResume() {
        super.onResume()
        (viewModel.state.value as? FragmentState)?.let {
            populateList(it.value as List<TravelBook>)
        }
    }

    /**
     * Pairs each book's card data with a download status, in the order given. For example, with
     * the private files "a.pdf" and a book list holding "a.pdf" then "b.pdf", the adapter gets
     * FILE_EXISTS then NOT_DOWNLOADED, and an empty list submits no items.
     */
    fun populateList(travels: List<TravelBook>) {
        // fileList returns bare names from the app's private files directory, so a match needs the
        // exact file name.
        val internalFiles = requireContext().fileList() // Existing files
        val adapterList = travels.map { travelBookFile ->
            TravelBookCardModel(travelBookFile.title, travelBookFile.description) to DownloadStatusItem(
                status = if (travelBookFile.fileName in internalFiles) {
                    DownloadStatus.FILE_EXISTS
                } else {
                    DownloadStatus.NOT_DOWNLOADED
                }
            )
        }
        travelBookListAdapter.submitItems(adapterList)
    }
}
