/*
 * Screen where the user types a keyword to pick a hotel or a city. During setup, the view model's
 * suggestions reach a list adapter through an observer, and a text watcher and a touch listener,
 * each given this fragment, handle keyword input. A handler post shows the overlay 400 ms after
 * setup, and o0 cancels it. setLoadingVisible swaps the loading layout and the list by alpha, and
 * x0 runs a back navigation that was put off through pendingNavigation.
 */
package com.dalrorix.app.hotel.citysearch.presentation

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.uxcam.internals.d_2
import databinding.FragmentSearchCityAndHotelBinding
import di.Injector
import hotelsearch.KeywordTextWatcher
import hotelsearch.KeywordTouchListener
import hotelsearch.SearchCityAndHotelViewModel
import hotelsearch.SearchNavigator
import hotelsearch.SuggestionClickHandler
import hotelsearch.SuggestionsAdapter
import hotelsearch.SuggestionsObserver
import ir.jalvetix.R
import layout.LayoutUtils
import logging.Logger
import navigation.ViewUtils
import viewmodel.ViewModelParameters

class SearchCityAndHotelFragment : Fragment(R.layout.fragment_search_city_and_hotel) {

    // View model scoped to the hotel navigation graph
    private val viewModel: SearchCityAndHotelViewModel by lazy {
        val viewModelStore = d_2.c(this, R.id.hotel, "findNavController().getV\u2026avGraphId).viewModelStore")
        LayoutUtils.getViewModel(
            Injector.getScope(),
            ViewModelParameters(SearchCityAndHotelViewModel::class, null, null, g_4 ?: Bundle(), viewModelStore, null)
        )
    }

    lateinit var binding: FragmentSearchCityAndHotelBinding

    var navigator: SearchNavigator? = null

    /**
     * When true, x0 navigates up once and then clears the flag.
     */
    var pendingNavigation: Boolean = false

    private var handler = Handler()

    companion object {
        const val INITIAL_MODE: Int = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSearchCityAndHotelBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun B0(view: View) {
        Logger.logView(view)
        binding.title.text = Z(R.string.select_hotel_or_city)

        binding.backButton.setOnClickListener {
            ViewUtils.findNavController(this).navigateUp()
        }

        val adapter = SuggestionsAdapter(SuggestionClickHandler(this))

        binding.suggestionsList.setAdapter(adapter)
        viewModel.suggestions.observe(
            viewLifecycleOwner, SuggestionsObserver(this, adapter)
        )

        binding.keyword.addTextChangedListener(KeywordTextWatcher(this))

        binding.keyword.setOnTouchListener(KeywordTouchListener(this))

        // o0 removes every pending callback on this handler, so this post cannot run after o0 has
        // been called.
        handler.postDelayed({
            setOverlayVisible(true)
        }, 400)

        // The screen starts with the list shown and the loading layout hidden.
        setLoadingVisible(false)
    }

    override fun o0() {
        handler.removeCallbacksAndMessages(null)
        E = true
    }

    fun setOverlayVisible(visible: Boolean) {
        binding.overlay.alpha = if (visible) 1f else 0f
    }

    fun setLoadingVisible(visible: Boolean) {
        // Only alpha changes here, so a hidden view keeps its layout space and can still receive
        // touches.
        binding.loadingLayout.root.alpha = if (visible) 1f else 0f
        binding.suggestionsList.alpha = if (visible) 0f else 1f
    }

    override fun x0() {
        E = true
        if (pendingNavigation) {
            ViewUtils.findNavController(this).navigateUp()
            // Cleared after navigating so that a later x0 call does not navigate up a second time.
            pendingNavigation = false
        }
    }
}
