/*
 * Lets the user pick one end of a train route from a searchable city list, then hands the choice
 * to a view model shared across the train navigation graph. Each keyword change runs
 * completeAction, which fetches cities and shows a list, an empty state or an error. A tap on a
 * city writes its code and name into the shared search request and stores the city in a JSON
 * recent-city cache. The view model then sends navigation events that this fragment acts on. It
 * can reopen itself in destination mode, launch the calendar or pop back to the train search
 * screen.
 */
package com.dalrorix.app.train.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.gson.Gson
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.repository.enums.CityItemViewType
import com.dalrorix.app.global.fragment.BaseSearchCityFragment
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.global.repository.model.BaseCityModel
import com.dalrorix.app.domesticbus.model.SearchCityEvent
import com.dalrorix.app.helper.AppConfig
import com.dalrorix.app.helper.CalendarHelper
import com.dalrorix.app.helper.retrofit.response.train.CityTrainResponse
import com.dalrorix.app.train.viewmodel.SearchCityTrainViewModel
import com.dalrorix.app.train.model.SearchTrainRequest
import com.dalrorix.app.utils.AppConstants
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R
import dalrorix.calendar.activity.CalendarActivity

/**
 * Each instance picks one end of the route: origin when isOriginMode is true, destination when it is
 * false.
 */
class TrainSearchCityFragment : BaseSearchCityFragment() {

    /**
     * readBundle overwrites this default with the request passed in the arguments;
     * applySelectedCity dereferences it with !!.
     */
    private var trainSearchParam: SearchTrainRequest? = SearchTrainRequest()
    /**
     * Set just before the calendar opens, so onResume knows to pop back to the train search screen
     * when the user returns.
     */
    private var isCalendarShown: Boolean = false

    /**
     * Scoped to the train_navigation graph, so the origin instance and the destination instance of
     * this fragment share one view model and one search request.
     */
    private val searchViewModel: SearchCityTrainViewModel by navGraphViewModels(R.id.train_navigation)
    /**
     * Only the first fetch is delayed by 400 ms; every later keyword change fetches at once.
     */
    private var isFirstTime = true
    /**
     * The pending subtitle and fetch runnables posted here are cleared in onDestroy.
     */
    private var handler = Handler()

    override fun getHint(): String {
        return getString(R.string.train_search_city)
    }

    /**
     * Resets header to false, so it is true only when the header item is added by the second
     * branch. Example: origin selected, header section shown, two recent cities gives header,
     * recent title, two cities, popular title, then the fetched cities.
     */
    override fun getItemList(cityItem: MutableList<BaseCityModel>): MutableList<BaseCityModel> {
        header = false
        val itemList = mutableListOf<BaseCityModel>()

        // When no origin is selected yet, the header item always leads the list, whatever
        // showHeaderSection returns.
        if (!hasOriginSelected()) {
            val locationItem = getHeaderItem()
            itemList.add(locationItem)
        }

        if (showHeaderSection()) {
            if (hasOriginSelected()) {
                header = true
                itemList.add(getHeaderItem())
            }

            if (getRecentCity().isNotEmpty()) {
                itemList.add(getTitleItem(getString(R.string.recent_search)))
                itemList.addAll(getRecentCity())
            }
            itemList.add(getTitleItem(getString(R.string.popular_cities)))
        }

        itemList.addAll(cityItem)
        return itemList
    }

    override fun readBundle() {
        trainSearchParam = arguments?.getParcelable(AppConstants.REQUEST_KEY)
        // With no arguments at all the fragment defaults to origin mode. If arguments exist but
        // lack the key, it falls back to destination mode.
        isOriginMode = arguments?.getBoolean(AppConstants.ORIGIN_KEY, false) ?: true
        // Publishes the mode to the shared view model so the view model can tell which end is
        // being picked.
        searchViewModel.isOrigin().value = isOriginMode
        showCloseIcon()
        // The callback is tied to viewLifecycleOwner, so it is dropped when this fragment's view
        // is destroyed.
        registerBackHandler()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSubTitle()
    }

    private fun showCloseIcon() {
        if (!isOriginMode) {
            fragmentSearchCityBinding.toolbar.back.setImageResource(R.drawable.ic_close_black_24dp)
            val animation =
                AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_in)
            fragmentSearchCityBinding.toolbar.back.startAnimation(animation)
        }
    }

    private fun updateSubTitle() {
        // After 300 ms, destination mode shows the chosen origin name as the subtitle. Origin
        // mode, or an empty origin name, hides the subtitle.
        handler.postDelayed({
            if (!isOriginMode) {
                val fromShowName = searchViewModel.searchRequest().value?.fromShowName
                if (!fromShowName.isNullOrEmpty()) {
                    fragmentSearchCityBinding.toolbar.subtitle.text =
                        getString(R.string.subtitle, searchViewModel.searchRequest().value?.fromShowName)
                    ViewUtils.show(fragmentSearchCityBinding.toolbar.subtitle)
                    return@postDelayed
                }
            }
            ViewUtils.hide(fragmentSearchCityBinding.toolbar.subtitle)
        }, 300)
    }

    override fun onDestroy() {
        // Drops queued runnables so they cannot touch the view binding after the fragment is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun completeAction() {
        if (isFirstTime) {
            handler.postDelayed({ fetchCities() }, 400)
            isFirstTime = false
        } else {
            fetchCities()
        }
    }

    private fun fetchCities() {
        // The typed keyword is stored in the view model before the request, so the view model
        // holds the last searched text.
        searchViewModel.keyword().value = fragmentSearchCityBinding.keyword.text.toString()
        searchViewModel.searchCities(fragmentSearchCityBinding.keyword.text.toString())
            .observe(this, CallbackObserver(object : ResultCallback<CityTrainResponse?> {
                override fun onSuccess(result: CityTrainResponse?) {
                    // A null result is treated as a failed connection. A success with zero items
                    // shows the no-result message. A failure uses the server's message, falling
                    // back to the generic service error when the message is missing or empty.
                    if (result != null) {
                        if (result.isSuccess && result.result?.items != null) {
                            if (result.result?.items!!.size == 0) {
                                showNoResult(getString(R.string.no_result_found))
                            } else {
                                showCityList(result.result.items.toMutableList())
                            }
                        } else {
                            var errorMsg: String? = getString(R.string.false_service)
                            if (result.error != null)
                                errorMsg =
                                    if (!result.error?.message.isNullOrEmpty()) result.error?.message else getString(
                                        R.string.false_service
                                    )
                            errorMsg?.let { showConnectionError(it) }
                        }
                    } else {
                        showErrorMessage(getString(R.string.failed_connection))
                    }
                }

                override fun onError(unused: Exception?, errorMessage: String?) {
                    showNetworkError(if (errorMessage.isNullOrEmpty()) getString(R.string.failed_connection) else errorMessage)
                }
            }))
    }

    override fun onCityItemClick(baseCityModel: BaseCityModel) {
        // Clicked items are cast to train city items. The selection is applied before it is
        // recorded as recent.
        val cityItem = baseCityModel as CityTrainResponse.CityItem
        applySelectedCity(cityItem)
        saveRecentCity(cityItem)
    }

    private fun applySelectedCity(cityItem: CityTrainResponse.CityItem) {
        // Origin mode fills the origin code and fromShowName, and destination mode fills the
        // destination fields. The updated request is then pushed to the view model.
        if (isOriginMode) {
            trainSearchParam!!.setOrigin(cityItem.code.toString())
            trainSearchParam!!.setFromShowName(cityItem.name)
        } else {
            trainSearchParam!!.setDestination(cityItem.code.toString())
            trainSearchParam!!.setToShowName(cityItem.name)
        }
        setupSearchCityService()
    }

    override fun getRecentCity(): List<BaseCityModel> {
        // Gson returns null for a null cache string, so a missing cache or a missing result yields
        // an empty list.
        val cityResponse =
            Gson().fromJson(AppConfig.getCityCache(), CityTrainResponse::class.java)
        return cityResponse?.result?.items ?: emptyList()
    }

    private fun saveRecentCity(cityItem: CityTrainResponse.CityItem) {
        // Marks the item as a recent city before it is serialized, so it is stored and read back
        // with that view type.
        cityItem.viewType = CityItemViewType.RECENT_CITY
        val cityResponse =
            Gson().fromJson(AppConfig.getCityCache(), CityTrainResponse::class.java)
        // With no cached result or an empty list, a fresh response holding just this city replaces
        // the cache.
        if (cityResponse?.result == null || cityResponse.result.items.size <= 0) {
            val response = CityTrainResponse()
            val result = CityTrainResponse.CityResult()
            val items = ArrayList<CityTrainResponse.CityItem>()
            items.add(cityItem)
            result.items = items
            response.result = result
            AppConfig.setCityCache(Gson().toJson(response))
        } else {
            var exist = false
            val itemList: MutableList<CityTrainResponse.CityItem> =
                cityResponse.result.items
            // Duplicates are matched by name. A repeat leaves the order unchanged, but the cache
            // is still rewritten.
            for (item in itemList) {
                if (item.name == cityItem.name) exist = true
            }
            if (!exist) {
                // Example: with a limit of 5 and 5 stored cities, the last one is dropped and the
                // new city goes to index 0, keeping 5.
                if (itemList.size == getRecentLimit())
                    itemList.removeAt(itemList.size - 1)
                itemList.add(0, cityItem)
            }
            AppConfig.setCityCache(Gson().toJson(cityResponse))
        }
    }

    override fun setupSearchCityService() {
        trainSearchParam?.let { searchViewModel.setSearchRequest(it) }
        // Raises originOpen or destinationOpen to match the mode, then starts listening for the
        // navigation events that answer it.
        if (isOriginMode) searchViewModel.originOpen().value = true else searchViewModel.destinationOpen()
            .value = true
        observeNavigation()
    }

    fun openCalendar() {
        if (context != null) {
            val calendarHelper = CalendarHelper()
            // The second argument is the negation of the shared request's isReturn flag. After
            // this helper call, CalendarActivity is started explicitly.
            calendarHelper.show(
                requireActivity(),
                !(searchViewModel.searchRequest().value?.isReturn!!),
                0L,
                0L
            )
            val calendarIntent = Intent(context, CalendarActivity::class.java)
            startActivity(calendarIntent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from the calendar skips both city pickers and pops straight back to the train
        // search screen, keeping that screen on the stack.
        if (isCalendarShown) {
            findNavController().popBackStack(R.id.trainSearchFragment, false)
            isCalendarShown = false
        }
    }

    private fun observeNavigation() {
        // Observed on the view lifecycle, so events stop arriving once this fragment's view is
        // destroyed.
        searchViewModel.navigation()
            .observe(this.viewLifecycleOwner, Observer<SearchCityEvent?> { value ->
                when (value) {
                    SearchCityEvent.Destinaton -> {
                        // Reopens this same fragment in destination mode with the current shared
                        // request, and fades out the close icon.
                        val args =
                            bundleOf(
                                AppConstants.REQUEST_KEY to searchViewModel.searchRequest().value,
                                AppConstants.ORIGIN_KEY to false
                            )

                        findNavController().navigate(
                            R.id.action_trainSearchCityFragment_self,
                            args
                        )
                        val animation =
                            AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_out)
                        fragmentSearchCityBinding.toolbar.back.startAnimation(animation)
                    }
                    SearchCityEvent.Calendar -> {
                        isCalendarShown = true
                        openCalendar()
                    }

                    // Pops every city picker above the train search screen.
                    SearchCityEvent.Dissmiss -> findNavController().popBackStack(
                        R.id.trainSearchFragment,
                        false
                    )
                    else -> {}
                }
            })
    }

    override fun setupService() {
        // The toolbar back button pops to the train search screen rather than just one level, so a
        // destination picker never returns to the origin picker.
        fragmentSearchCityBinding.toolbar.back.setOnClickListener {
            findNavController().popBackStack(
                R.id.trainSearchFragment,
                false
            )
        }
    }

    private fun registerBackHandler() {
        // System back follows the same rule as the toolbar button, popping to the train search
        // screen.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack(
                        R.id.trainSearchFragment,
                        false
                    )
                }
            }
        )
    }
}
