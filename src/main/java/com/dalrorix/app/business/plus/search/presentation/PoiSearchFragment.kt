package com.dalrorix.app.business.plus.search.presentation

import adapter.PoiAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.k_2
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentPoiSearchBinding
import extensions.ViewUtils
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import search.BusSearchMapper
import search.EditorListener
import search.EffectObserver
import search.PoiStateObserver
import search.RecentObserver
import search.RetryListener
import search.SearchActionListener
import search.TextWatcherImpl
import search.ToolbarBackListener
import state.State
import statemodel.ActionModel
import statemodel.StateContent
import statemodel.StateModel
import toolbar.ToolbarAction
import util.ViewSetup

class PoiSearchFragment : Fragment(R.layout.fragment_poi_search) {

    lateinit var binding: FragmentPoiSearchBinding
    val viewModel: BusSearchMapper by sharedViewModel()

    val adapter: PoiAdapter by lazy {
        PoiAdapter().apply {
            this.callback = AdapterProvider(this@PoiSearchFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewSetup.prepare(view)

        // Safe calls mean a null LiveData is simply not observed.
        viewModel.state?.observe(this, PoiStateObserver(this))
        viewModel.recent?.observe(this, RecentObserver(this))
        viewModel.effect?.observe(this, EffectObserver(this))

        ViewSetup.prepare(this.view)

        binding.toolbarComponent.bindContent(
            title = getString(R.string.search_poi_title),
            navigationIcon = ToolbarAction(
                R.drawable.ic_arrow_right_filled,
                ToolbarBackListener(this@PoiSearchFragment),
                2
            ),
            iconTint = R.color.white
        )
        // The loading view stays until a content or error state replaces it.
        showLoading()

        // A TextView holds a single editor-action listener. The SearchActionListener set two lines
        // below therefore replaces this one.
        binding.searchEditText.setOnEditorActionListener(EditorListener(this@PoiSearchFragment))
        binding.searchEditText.addTextChangedListener(TextWatcherImpl(this@PoiSearchFragment))
        binding.searchEditText.setOnEditorActionListener(SearchActionListener(this@PoiSearchFragment))

        binding.dataRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.dataRecyclerView.adapter = adapter
    }

    fun handleState(
        state: State?
    ) {
        if (state is State.LoadingState) {

            showLoading()

        } else {

            if (state is State.ContentState<*>) {

                // Unchecked cast. Null or empty content shows the error text and leaves the
                // adapter's previous items untouched.
                val items = state.items as List<Any>?

                if (items == null || items.isEmpty()) {

                    ViewUtils.show(binding.errorTextView)

                } else {

                    ViewUtils.hide(binding.errorTextView)
                    // Clearing before adding makes each content state replace the list rather than
                    // append to it.
                    adapter.clearItems()
                    ViewUtils.hide(binding.stateView)
                    adapter.addItems(items)

                    if (
                        (adapter.itemCount == 0) &&
                        (items.isEmpty())
                    ) {
                        // Focus the search field and open the soft keyboard
                        val searchEditText = binding.searchEditText
                        // The keyboard is requested only when the field actually took focus. The
                        // cursor is then placed after the existing text.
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

    fun hideKeyboard() {
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        inputMethodManager.hideSoftInputFromWindow(
            view?.windowToken,
            0
        )
    }

    fun showError() {

        // The state view is shown before its content is set, so the retry UI covers the list.
        ViewUtils.show(binding.stateView)
        binding.stateView.setState(
            StateModel(
                StateContent(
                    title = requireContext().getString(R.string.server_error_title),
                    description = requireContext().getString(R.string.server_error_subtitle),
                    actionModel = ActionModel(
                        getString(R.string.retry)
                    ),
                    retryClickListener = RetryListener(this@PoiSearchFragment),
                    image = R.drawable.ic_warning_orange_gradiant
                )
            )
        )
    }

    fun showLoading() {
        ViewUtils.show(binding.stateView)
        k_2.h(R.layout.loading_view_share_experience, binding.stateView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is assigned before onViewCreated uses it. Reading the lateinit earlier would
        // throw.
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
