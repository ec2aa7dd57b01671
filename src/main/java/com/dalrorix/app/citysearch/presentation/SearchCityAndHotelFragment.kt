/*
 * Shows a keyword search screen for cities and hotels that works with a SearchViewModel shared
 * across the hotel navigation graph. Typed text is written into the view model's keyword, and the
 * results LiveData switch the progress bar, the list and the empty view by changing their alpha. A
 * delayed call starts the first search. Picking a result stores it in selectedItem, sets
 * popOnResume and subscribes to navigation events, which either open the calendar or pop this
 * screen; calendar results are passed from this entry's saved state to the previous back stack
 * entry under the same key.
 */
package com.dalrorix.app.citysearch.presentation

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.dalrorix.app.helper.calendar.CalendarConfigBuilder
import com.dalrorix.app.internationalhotel.enums.DestinationType
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType
import com.dalrorix.app.internationalhotel.viewmodel.HotelSearchViewModel
import core.common.data.state.LoadingResource
import core.common.data.state.NoResults
import core.common.data.state.Resource
import core.common.data.state.Success
import app.log.Logger
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.java.KoinJavaComponent

@Suppress("UNCHECKED_CAST")
class SearchCityAndHotelFragment :
    Fragment(R.layout.fragment_search_city_and_hotel) {
    /**
     * The view model lives in the view model store of the R.id.hotel graph entry, so it outlives
     * this fragment and is shared with the graph's other screens. Because it is lazy, the first
     * access must come while the fragment can reach its NavController.
     */
    private val viewModel: SearchViewModel by lazy {
        val store = findNavController().getViewModelStoreOwner(R.id.hotel).viewModelStore
        KoinJavaComponent.getKoin().getViewModel(
            ViewModelParameter(
                SearchViewModel::class,
                null,
                null,
                arguments ?: Bundle(),
                store,
                null
            )
        ).apply {
            // The form of the same graph: its international tab asks for any city
            val form = KoinJavaComponent.getKoin().getViewModel(ViewModelParameter(HotelSearchViewModel::class, null, null, null, store, null))
            // destinationType is set once, when the view model is first fetched. An INTERNATIONAL
            // business type gives CITY, and any other value, including null, gives DOMESTIC_CITY.
            destinationType = if (form.getBusinessTypeLiveData().value == HotelBusinessType.INTERNATIONAL) DestinationType.CITY.value else DestinationType.DOMESTIC_CITY.value
        }
    }

    /**
     * The no-argument Handler posts to the looper of the thread that creates the fragment.
     */
    private var handler: Handler = Handler()

    /**
     * Set when a result is picked, so that onResume closes this screen once the user comes back,
     * for example from the calendar.
     */
    private var popOnResume = false

    /**
     * Swaps the start drawable between the close and magnifier icons. That drawable's width is
     * what onKeywordTouched uses as the clear-tap area. Emptying the keyword also scrolls the list
     * back to the top.
     */
    private fun updateClearIcon(showIcon: Boolean) {
        if (showIcon) {
            requireView().findViewById<TextInputEditText>(R.id.city_hotel_keyword)
                .setCompoundDrawablesWithIntrinsicBounds(
                    context?.let { ContextCompat.getDrawable(it, R.drawable.ic_close) },
                    null,
                    null,
                    null
                )
        } else {
            requireView().findViewById<RecyclerView>(R.id.city_hotel_results).scrollToPosition(0)
            requireView().findViewById<TextInputEditText>(R.id.city_hotel_keyword)
                .setCompoundDrawablesWithIntrinsicBounds(
                    context?.let { ContextCompat.getDrawable(it, R.drawable.ic_magnifier) },
                    null,
                    null,
                    null
                )
        }
    }

    private fun openCalendar() {
        activity?.let {
            // The observer is registered before navigating so that a date range the calendar
            // writes into this entry's saved state is copied on to the previous entry.
            findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Any>(
                "KEY_CALENDER_RESULT"
            )?.observe(this) { dateRange ->
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    "KEY_CALENDER_RESULT", dateRange
                )
            }

            val bundle = bundleOf(
                "KEY_CALENDER_CONFIG" to CalendarConfigBuilder()
                    .build(it, false, null, null, true, null, null)
            )
            findNavController().navigate(R.id.general, bundle)
        }
    }

    private fun observeNavigationActions() {
        // Old observers are removed first. Without this, each repeated selection would add another
        // observer and every event would be handled several times.
        viewModel.navigationEvents?.removeObservers(this)
        viewModel.navigationEvents?.observe(this) { event ->
            when (event) {
                SearchNavigationEvent.Calendar -> openCalendar()
                SearchNavigationEvent.Dismiss -> findNavController().popBackStack()
            }
        }
    }

    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }

    private fun scheduleInitialSearch() {
        // The first search runs 400 ms after the view is created. onDestroy removes the pending
        // callback.
        handler.postDelayed({
            requestInitialSearch()
        }, 400)
    }

    private fun requestInitialSearch() {
        // Skips the search if the fragment was detached during the delay, because resolving
        // viewModel needs findNavController.
        if (!isAdded) return
        viewModel.search()
    }

    private fun setupResultsList() {
        val adapter =
            SearchResultsAdapter {
                // The flag is set before the selection is published, so a Dismiss or Calendar
                // event that follows still leaves onResume ready to pop.
                popOnResume = true
                viewModel.selectedItem.value = it
                observeNavigationActions()
            }

        requireView().findViewById<RecyclerView>(R.id.city_hotel_results).adapter = adapter

        viewModel.results.observe(viewLifecycleOwner) {
            handleResults(adapter, it)
        }
    }

    private fun handleResults(adapter: SearchResultsAdapter, result: Resource<Any>?) {
        when (result) {
            LoadingResource -> {
                setProgressVisible(true)
                setResultsVisible(false)
            }

            is Success -> {
                // Assumes Success data is a List and passes the current keyword text along with
                // it.
                adapter.updateResults(
                    result.data as List<*>,
                    requireView().findViewById<TextInputEditText>(R.id.city_hotel_keyword).text.toString()
                )

                setProgressVisible(false)
                // setResultsVisible(false) hides the empty view and shows the list.
                setResultsVisible(false)
            }

            is NoResults -> {
                setProgressVisible(false)
                setResultsVisible(true)
            }
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        val view = requireView().findViewById<ProgressBar>(R.id.city_hotel_progress)
        view.alpha = if (visible) 1F else 0F
    }

    /**
     * The parameter actually controls the empty view: true sets it to alpha 1 and the list to 0,
     * and false does the reverse. Only alpha changes, so both views stay in the layout.
     */
    private fun setResultsVisible(visible: Boolean) {
        val emptyView = requireView().findViewById<View>(R.id.city_hotel_empty)

        emptyView.alpha = if (visible) 1F else 0F

        requireView().findViewById<RecyclerView>(R.id.city_hotel_results).alpha =
            if (visible) 0F else 1F
    }

    private fun setupKeywordWatcher() {
        val editText =
            requireView().findViewById<TextInputEditText>(R.id.city_hotel_keyword)

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit, including a clear, sets the keyword. The cast assumes the view model
                // exposes a MutableLiveData.
                val text = s.toString()
                (viewModel.keyword as MutableLiveData<String>).value = text
                updateClearIcon(text.isNotEmpty())
            }
        })
    }

    private fun setupClearTouchListener() {
        requireView().findViewById<TextInputEditText>(R.id.city_hotel_keyword)
            .setOnTouchListener { view, event ->
                onKeywordTouched(view, event)
            }
    }

    // Clears the keyword when the touch ends on the start drawable.
    private fun onKeywordTouched(view: View, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            val keyword = requireView().findViewById<TextInputEditText>(R.id.city_hotel_keyword)
            // Tap area example: with keyword.left = 16 and a 24 px drawable, clickAreaWidth = 32 +
            // 24 = 56. An ACTION_UP at a raw screen x of 56 or less clears non-empty text.
            val drawableWidth = keyword.compoundDrawables[0].bounds.width()
            val caretContainerWidth = keyword.left * 2
            val clickAreaWidth = caretContainerWidth + drawableWidth

            if (event.rawX <= clickAreaWidth && keyword.text.toString().isNotEmpty()) {
                keyword.text?.clear()
            }
        }
        // Returning false lets the EditText still handle the touch for focus and caret placement.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.log(view.toString())

        view.findViewById<MaterialTextView>(R.id.city_hotel_title)
            .text = getString(R.string.select_hotel_or_city)

        view.findViewById<ImageView>(R.id.city_hotel_back)
            .setOnClickListener(::navigateBack)

        setupResultsList()

        setupKeywordWatcher()

        setupClearTouchListener()

        scheduleInitialSearch()

        // Starts with the empty view hidden and the list shown until results arrive.
        setResultsVisible(false)
    }

    override fun onDestroy() {
        // Drops the pending initial search so it cannot fire after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        if (popOnResume) {
            // Pops only once, and the flag is reset so later resumes leave the screen in place.
            findNavController().popBackStack()
            popOnResume = false
        }
    }
}
