/*
 * Lets the user pick a domestic flight origin or destination city from a searchable list, inside a
 * navigation flow whose state lives in a DomesticFlightSearchViewModel shared across the graph.
 * Typing triggers fetchCities, which asks the view model for matching cities and hands the results
 * or an error message to the base search fragment. addHeaders places a nearby-airport item, recent
 * searches and a popular-cities header ahead of the list. Tapping a city writes it into the
 * request model and pushes that model to the view model through observeViewModel, whose
 * citySelected event then moves on to the destination picker or the calendar, or goes back. The
 * tap also adds the city to a recent-cities list kept as a serialized ResponseCity under
 * "DomesticFlightRecentCitiesV2", and a calendar result makes onResume return to the main search
 * form.
 */
package com.dalrorix.app.domesticflight.view.fragment.domesticflightsearchcity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.r_2
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.domesticflight.repository.model.ResponseCity
import com.dalrorix.app.global.repository.enums.CityItemViewType
import com.dalrorix.app.global.repository.enums.PermissionId
import com.dalrorix.app.global.repository.model.BaseCityModel
import com.dalrorix.app.helper.GlobalApplication
import bq.BaseSearchFragment
import f90.BundleKeys
import f90.PermissionHelper
import on.DomesticFlightSearchViewModel
import ir.jalvetix.R
import jl.FlightSearchNavigation
import jr.PreferencesHelper
import wk.LayoutSearchHeaderBinding
import wq.SearchCallback
import yq.ResponseObserver

/**
 * The same fragment class serves both the origin and the destination step, told apart by isOrigin.
 */
class DomesticFlightSearchCityFragment : BaseSearchFragment() {

    /**
     * Comes from the arguments in setupViews, or from the view model or a new instance in
     * onCityClick, and is passed on in the bundle to the destination step.
     */
    private var requestModel: DomesticFlightSearchRequestModel? = null
    /**
     * Set by the calendar-result observer and cleared in onResume after the single pop it causes.
     */
    private var needsBackNavigation: Boolean = false
    /**
     * Only the first text change is delayed, by 400 ms; every later change searches at once.
     */
    private var isFirstSearch: Boolean = true

    // ViewModel shared across the fragments of the flight navigation graph
    private val viewModel: DomesticFlightSearchViewModel by navGraphViewModels(R.id.flight)

    /**
     * Callbacks posted here touch binding, so onDestroyView removes them all.
     */
    private val handler = Handler()

    override fun onViewCreated(view: View) {
        // Open keyboard after a short delay
        handler.postDelayed({
            binding.editTextSearch.requestFocus()
            // Runs 300 ms after view creation and raises the keyboard implicitly for the search
            // box.
            val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(binding.editTextSearch, InputMethodManager.SHOW_IMPLICIT)
        }, 300)

        // Any emission under this key, whatever its value, sets the flag. The observer is tied to
        // the fragment's lifecycle rather than the view's, and the key must match the one written
        // by the calendar step.
        findNavController().previousBackStackEntry?.savedStateHandle?.getLiveData<Any>("KEY_CALENDER_RESULT")?.observe(this, {
            // A date was chosen, so go back to the search form on resume
            needsBackNavigation = true
        })

    }

    override fun onSearchTextChanged() {
        if (isFirstSearch) {
            handler.postDelayed({
                fetchCities()
            }, 400)
            isFirstSearch = false
        } else {
            fetchCities()
        }
    }

    override fun onClearSearch() {}

    /**
     * Each call registers a fresh observer on the LiveData returned for the current text. There
     * are four outcomes: no response object, a successful but empty result, a successful result
     * with cities, or a failure.
     */
    private fun fetchCities() {
        // Set search text in ViewModel
        viewModel.setSearchText(binding.editTextSearch.text.toString())

        viewModel.searchCities(binding.editTextSearch.text.toString()).observe(this, ResponseObserver(object : SearchCallback {
            override fun onSuccess(any: Any?) {
                val responseCity = any as ResponseCity?
                if (responseCity == null) {
                    showError(getString(R.string.failed_connection), true)
                    setLoading(false)
                } else if (responseCity.isSuccess) {
                    val isListEmpty = responseCity.result.isEmpty()
                    if (isListEmpty) {
                        showError(getString(R.string.no_result_found), true)
                        setLoading(false)
                    } else {
                        // A copy of the result list is handed to the base class; this branch does
                        // not change the loading state.
                        addCities(ArrayList(responseCity.result))
                    }
                } else {
                    // For example, a failed response whose error message is "X" shows "X", while a
                    // null error or an empty message shows false_service.
                    val message = if (responseCity.error != null && !responseCity.error.message.isNullOrEmpty()) responseCity.error.message else getString(R.string.false_service)
                    showError(message, true)
                    setLoading(false)
                }
            }

            override fun onError(s: String?) {
                // A null or empty message string falls back to the failed_connection text.
                val message = if (s == null || s.isEmpty()) getString(R.string.failed_connection) else s
                showError(message, true)
                setLoading(false)
            }
        }))

    }

    /**
     * BundleKeys.LOCATION_PERMISSION_ENABLED chooses between the runtime-permission route and a
     * Play Services availability check.
     */
    override fun onNearbyAirportClick() {
        GlobalApplication.logEvent("NearbyAirport", "")

        if (BundleKeys.LOCATION_PERMISSION_ENABLED) {
            // Handle location-related functionality
            val context = requireContext()

            // Below API 23 no runtime request is made, so nothing happens here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When the check does not return PERMISSION_GRANTED, the location permissions are
                // requested under PermissionId.LOCATION.value, and the answer comes back in
                // onRequestPermissionsResult.
                if (r_2.b(context) != PackageManager.PERMISSION_GRANTED) {
                    val requestCode = PermissionId.LOCATION.value
                    val permissions = BundleKeys.LOCATION_PERMISSIONS

                    val shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)

                    // Both outcomes pass the same reason text to PermissionHelper.
                    if (shouldShowRationale) {
                        PermissionHelper.requestPermissions(this, requestCode, permissions, getString(R.string.permission_reason_nearby_airport))
                    } else {
                        PermissionHelper.requestPermissions(this, requestCode, permissions, getString(R.string.permission_reason_nearby_airport))
                    }
                }
            }
        } else {
            // Handle Google Play Services availability
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            activity?.let {
                val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(it.applicationContext)

                // User can fix the issue - show the resolution dialog
                if (resultCode != ConnectionResult.SUCCESS && googleApiAvailability.isUserResolvableError(resultCode)) {
                    // The dialog appears only when Play Services is unavailable and the user can
                    // resolve the problem; a null dialog is skipped. The request code is 2404.
                    googleApiAvailability.getErrorDialog(it, resultCode, 2404, null)?.show()
                }
            }
        }
    }

    override fun getSearchHint(): String {
        return getString(R.string.search_city_or_airport)
    }

    /**
     * Trace: not searching, recents enabled, two recents r1 and r2 gives [nearby, recent header,
     * r1, r2, popular header, ...list]. Searching with recents enabled gives the same order and
     * sets isHeaderAdded. Searching with recents disabled returns the list alone.
     */
    override fun addHeaders(list: ArrayList<BaseCityModel>): ArrayList<BaseCityModel> {
        // Reset on every call; only the searching-with-recents branch sets it to true.
        isHeaderAdded = false

        val listWithHeader = ArrayList<BaseCityModel>()

        // add nearby airport item (only show when not in search mode)
        if (!isSearchActive) {
            listWithHeader.add(createNearbyAirportItem())
        }

        if (this.isRecentEnabled()) {
            if (isSearchActive) {
                // add nearby airport item only in search
                isHeaderAdded = true
                listWithHeader.add(createNearbyAirportItem())
            }

            val recentCities = this.getRecentCities()
            if (recentCities.isNotEmpty()) {
                listWithHeader.add(createHeaderItem(getString(R.string.recent_search)))
                listWithHeader.addAll(recentCities)
            }

            // add header even when recentCities is empty
            listWithHeader.add(createHeaderItem(getString(R.string.popular_city_flight)))
        }
        listWithHeader.addAll(list)
        return listWithHeader
    }

    override fun setupViews() {
        // get arguments
        requestModel = arguments?.getParcelable(BundleKeys.KEY_REQUEST_MODEL)
        // The elvis operator applies only when there are no arguments at all, which gives true.
        // Arguments without the key give false.
        isOrigin = arguments?.getBoolean(BundleKeys.KEY_IS_ORIGIN, false) ?: true

        // Set isOrigin in ViewModel
        viewModel.setIsOrigin(isOrigin)

        // set header
        (binding.layoutHeader as LayoutSearchHeaderBinding).textViewTitle.text = viewModel.getRequestModel()?.originName

        // show close button in destination
        if (!isOrigin) {
            (binding.layoutHeader as LayoutSearchHeaderBinding).imageViewAction.setImageResource(R.drawable.ic_close)
            val fadeAnimation: Animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_in)
            (binding.layoutHeader as LayoutSearchHeaderBinding).imageViewAction.startAnimation(fadeAnimation)
        }

        // handle back press while this screen is shown
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        })
    }

    override fun setupClickListeners() {
        // action button in the search header
        (binding.layoutHeader as LayoutSearchHeaderBinding).imageViewAction.setOnClickListener { findNavController().popBackStack() }
    }

    /**
     * Called again from onCityClick after the request model is filled in. Each call pushes the
     * current model and flag to the view model and adds another observer on citySelected.
     */
    override fun observeViewModel() {
        // Set the request model in ViewModel if available
        requestModel?.let {
            viewModel.setRequestModel(it)
        }

        // Update the appropriate selection flag in the ViewModel
        if (isOrigin) {
            viewModel.setOriginSelected(true)
        } else {
            viewModel.setDestinationSelected(true)
        }

        // Observe citySelected LiveData for navigation
        viewModel.citySelected.observe(viewLifecycleOwner, { navigation ->
            when (navigation) {
                // The destination step gets the updated request model and KEY_IS_ORIGIN set to
                // false.
                FlightSearchNavigation.Destinaton -> findNavController().navigate(
                    R.id.action_from_this_to_destination,
                    bundleOf(BundleKeys.KEY_REQUEST_MODEL to requestModel, BundleKeys.KEY_IS_ORIGIN to false),
                )
                FlightSearchNavigation.Calendar -> findNavController().navigate(R.id.action_from_this_to_calendar)
                FlightSearchNavigation.Dissmiss -> findNavController().popBackStack()
                else -> {}
            }
        })
    }

    private fun getRecentCities(): List<BaseCityModel> {
        // An empty string is the default when nothing is stored; a null parse result gives an
        // empty list.
        val responseCity: ResponseCity? = zb.j_2().b<ResponseCity?>(ResponseCity::class.java, PreferencesHelper.getPreferences().getString("DomesticFlightRecentCitiesV2", ""))
        return responseCity?.result ?: emptyList()
    }

    override fun onCityClick(baseCityModel: BaseCityModel) {
        // The cast assumes every clickable item is a ResponseCity.Result; any other type throws
        // ClassCastException.
        val city = baseCityModel as ResponseCity.Result

        // Get or create the request model
        if (requestModel == null) {
            // Reusing the view model's model keeps the city already chosen in the other step.
            requestModel = viewModel.getRequestModel() ?: DomesticFlightSearchRequestModel()
        }

        // Update the request model with the selected city
        if (isOrigin) {
            requestModel?.setOrigin(city.domainCode)
            requestModel?.setOriginName(city.name)
        } else {
            requestModel?.setDestination(city.domainCode)
            requestModel?.setDestinationName(city.name)
        }

        // Pass the selection to the ViewModel and observe city selection
        observeViewModel()

        // Save recently visited cities
        city.viewType = CityItemViewType.RECENT_CITY
        val responseCity: ResponseCity? = zb.j_2().b<ResponseCity?>(ResponseCity::class.java, PreferencesHelper.getPreferences().getString("DomesticFlightRecentCitiesV2", ""))

        // Matching is by name. With stored [A, B], picking C finds no match and inserts it first
        // to give [C, A, B], dropping the last entry if the size equals maxRecentCities. Picking A
        // leaves the list unchanged, but it is still written back.
        if (responseCity != null && responseCity.result.isNotEmpty()) {
            var isNew = false
            for (i in responseCity.result.indices) {
                if (responseCity.result[i].name == city.name) {
                    isNew = true
                }
            }
            if (!isNew) {
                if (responseCity.result.size == maxRecentCities) {
                    responseCity.result.removeAt(responseCity.result.size - 1)
                }
                responseCity.result.add(0, city)
            }
            // The serialized list is passed back under the same key that getRecentCities reads.
            com.uxcam.internals.d_2.i("DomesticFlightRecentCitiesV2", zb.j_2().g(responseCity))
        } else {
            // With nothing stored or an empty list, the entry starts over with only this city.
            val newResponseCity = ResponseCity()
            val cities = ArrayList<ResponseCity.Result>()
            cities.add(city)
            newResponseCity.result = cities
            com.uxcam.internals.d_2.i("DomesticFlightRecentCitiesV2", zb.j_2().g(newResponseCity))
        }
    }

    override fun onDestroyView() {
        // Drop pending delayed callbacks
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The request code is used as an index into PermissionId.values(); a code that matches no
        // position throws ArrayIndexOutOfBoundsException.
        val permissionId = PermissionId.values()[requestCode]

        when (permissionId) {
            PermissionId.LOCATION -> if (!PermissionHelper.isGranted(grantResults)) {
                // Permission denied
                val rootView = binding.root
                PermissionHelper.showPermissionDeniedMessage(activity, rootView)
            }
            else -> {}
        }
    }

    override fun onResume() {
        super<BaseSearchFragment>.onResume()
        if (needsBackNavigation) {
            // Pops back to baseFlightSearchFragment while keeping it on the stack, then clears the
            // flag so this happens only once per calendar result.
            findNavController().popBackStack(R.id.baseFlightSearchFragment, false)
            needsBackNavigation = false
        }
    }
}
