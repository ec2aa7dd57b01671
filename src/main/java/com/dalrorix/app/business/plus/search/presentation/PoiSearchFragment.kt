/*
 * Shows a point-of-interest search screen that uses the same shared view model type as the home
 * screen and renders its state in one list. Lifecycle order matters: onCreateView creates the
 * binding, then onViewCreated wires observers, the toolbar, the search field listeners and the
 * recycler, and shows the loading view first. handleState turns loading, content and error states
 * into the state view, the empty-result text or adapter rows. showError and showLoading reuse the
 * same state view.
 */
package com.dalrorix.app.business.plus.search.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.business.tour.homesearch.citysearch.presentation.prepareRootView
import com.dalrorix.app.databinding.FragmentPoiSearchBinding
import com.dalrorix.uikit.component.stateview.model.empty.EmptyState
import com.dalrorix.uikit.component.stateview.model.empty.EmptyStateModel
import com.dalrorix.uikit.component.stateview.model.empty.StateButtonModel
import com.dalrorix.uikit.component.stateview.model.loading.LoadingState
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import com.dalrorix.uikit.extensions.hide
import com.dalrorix.uikit.extensions.show
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PoiSearchFragment : Fragment(R.layout.fragment_poi_search) {

    lateinit var binding: FragmentPoiSearchBinding
    val viewModel: BusSearchMapper by sharedViewModel()

    val adapter: PoiAdapter by lazy {
        PoiAdapter().apply {
            this.callback = AdapterProvider(this@PoiSearchFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        prepareRootView(view)

        // The state, recent and effect streams are observed with the fragment itself as lifecycle
        // owner, and each observer is built around this fragment instance; the ?. calls skip any
        // stream that is null.
        viewModel.state?.observe(this, PoiStateObserver(this))
        viewModel.recent?.observe(this, RecentObserver(this))
        viewModel.effect?.observe(this, EffectObserver(this))

        prepareRootView(requireView())

        binding.toolbarComponent.bindContent(
            title = getString(R.string.search_poi_title),
            startArea = StartAreaItem(
                R.drawable.ic_arrow_right_filled,
                ToolbarBackListener(this@PoiSearchFragment)
            )
        )
        // The state view starts in loading mode, so the screen shows a loader before any state is
        // handled.
        showLoading()

        binding.searchEditText.setOnEditorActionListener(EditorListener(this@PoiSearchFragment))
        binding.searchEditText.addTextChangedListener(TextWatcherImpl(this@PoiSearchFragment))
        binding.searchEditText.setOnEditorActionListener(SearchActionListener(this@PoiSearchFragment))

        binding.dataRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.dataRecyclerView.adapter = adapter
    }

    fun handleState(
        state: State?
    ) {
        // A null state, or any state other than loading, content and error, changes nothing on
        // screen.
        if (state is State.LoadingState) {

            showLoading()

        } else {

            if (state is State.ContentState<*>) {

                val items = state.items as List<Any>?

                if (items == null || items.isEmpty()) {

                    binding.stateView.hide()
                    binding.errorTextView.show()

                } else {

                    binding.errorTextView.hide()
                    // Rows are replaced rather than appended, because the adapter is cleared
                    // before the new list goes in, and the empty-result text is hidden.
                    adapter.clearItems()
                    binding.stateView.hide()
                    adapter.addItems(items)

                    if (
                        (adapter.itemCount == 0) &&
                        (items.isEmpty())
                    ) {
                        // Focus the search field and open the soft keyboard
                        val searchEditText = binding.searchEditText
                        if (searchEditText.requestFocus()) {
                            val inputMethodManager =
                                searchEditText.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
                            searchEditText.setSelection(searchEditText.text!!.length)
                        }
                    }
                }

            } else {

                if (state is State.ErrorState) {
                    showError()
                }
            }
        }
    }

    /**
     * Closes the soft keyboard for this fragment's window, using the view's window token.
     */
    fun hideKeyboard() {
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        inputMethodManager.hideSoftInputFromWindow(
            view?.windowToken,
            0
        )
    }

    /**
     * Retry is delegated to RetryListener, built with this fragment, rather than to an inline
     * lambda.
     */
    fun showError() {

        binding.stateView.show()
        binding.stateView.setState(
            EmptyState(
                EmptyStateModel(
                    title = requireContext().getString(R.string.server_error_title),
                    description = requireContext().getString(R.string.server_error_subtitle),
                    button = StateButtonModel(
                        getString(R.string.retry)
                    ),
                    onButtonClick = RetryListener(this@PoiSearchFragment),
                    image = R.drawable.ic_warning_orange_gradiant
                )
            )
        )
    }

    /**
     * Reuses the same state view as showError, swapping its content for the loading layout.
     */
    fun showLoading() {
        binding.stateView.show()
        binding.stateView.setState(LoadingState(R.layout.loading_view_share_experience))
    }

    /**
     * The binding has to exist before onViewCreated, which reads it right away.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPoiSearchBinding.bind(
            inflater.inflate(
                R.layout.fragment_poi_search,
                container,
                false
            )
        )
        return binding.root
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
