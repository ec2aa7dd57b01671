/*
 * Lets the user pick the origin or the destination city of a domestic flight search, with the same
 * fragment class used for both steps. Arguments choose the mode, completeAction runs searchCities,
 * and the result is shown under the rows that getItemList puts in front: the nearby header, recent
 * cities and a popular title. A click writes the city into the search model, saves it to the
 * recent list in AppConfig and pushes the model into a view model scoped to the flight navigation
 * graph, so both steps share one model. That view model's events then open the destination step or
 * the calendar, or pop back to the search form. The location path asks for permission and
 * settings, then takes one network fix and passes it to getNearbyAirport.
 */
package com.dalrorix.app.domesticflight.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.gson.Gson
import com.dalrorix.app.domesticbus.model.SearchCityEvent
import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.domesticflight.repository.model.ResponseCity
import com.dalrorix.app.domesticflight.viewmodel.SearchCityDomesticFlightViewModel
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.repository.enums.CityItemViewType
import com.dalrorix.app.global.enums.PermissionId
import com.dalrorix.app.global.enums.RequestCode
import com.dalrorix.app.global.fragment.BaseSearchCityFragment
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.global.repository.model.BaseCityModel
import com.dalrorix.app.helper.AppConfig
import com.dalrorix.app.helper.CalendarHelper
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.utils.AppConstants
import com.dalrorix.app.utils.PermissionUtils
import com.dalrorix.app.utils.ViewUtils
import com.dalrorix.core.extension.gone
import com.dalrorix.core.extension.visiable
import ir.jalvetix.R
import dalrorix.calendar.activity.CalendarActivity

class DomesticFlightSearchCityFragment : BaseSearchCityFragment(), LocationListener,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Built by createLocationRequest and used only for the settings check in
     * requestLocationSetting; the actual updates come from locationManager.
     */
    private lateinit var locationRequest: LocationRequest
    /**
     * Both lateinit fields are set only by setupLocationManager, which must run before
     * onConnected, requestLocationSetting or onActivityResult touch them, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var locationManager: LocationManager
    private lateinit var locationListener: LocationListener

    /**
     * Scoped to the R.id.flight graph, so the origin instance and the destination instance of this
     * fragment read and write the same flightModel and events.
     */
    private val viewModel: SearchCityDomesticFlightViewModel by navGraphViewModels(R.id.flight)
    /**
     * Only the first completeAction call is delayed; see completeAction.
     */
    private var isFirstTime = true
    /**
     * Holds the delayed subtitle and search runnables; onDestroy clears them so none of them touch
     * the binding after the fragment is gone.
     */
    private val handler: Handler = Handler()
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        // The isInitialized checks cover the case where setupLocationManager was never called.
        if (::locationManager.isInitialized && ::locationListener.isInitialized) {
            locationManager.removeUpdates(locationListener)
        }
        super.onDestroy()
    }

    override fun onConnectionSuspended(cause: Int) {

    }

    override fun onProviderDisabled(provider: String?) {

    }

    override fun onProviderEnabled(provider: String?) {
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // Set when the Calendar event opened CalendarActivity; on return, this screen pops
        // straight back to the search form instead of staying on city search.
        if (isCalendarShown) {
            findNavController().popBackStack(R.id.baseFlightSearchFragment, false)
            isCalendarShown = false
        }

    }


    private fun onBackPressedWithPhone() {
        // Enabled from the start and registered with viewLifecycleOwner, so it is removed when
        // this view is destroyed; popping with inclusive false keeps baseFlightSearchFragment on
        // the stack as the target.
        val OnBackPressesd = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack(R.id.baseFlightSearchFragment, false)
            }

        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, OnBackPressesd)
    }

    private var flightSearchParam: DomesticFlightSearchRequestModel? = null

    override fun setupService() {
        fragmentSearchCityBinding.toolbar.back.setOnClickListener {
            findNavController().popBackStack(
                R.id.baseFlightSearchFragment,
                false
            )
        }

    }

    /**
     * Builds the rows in front of the results. With no origin selected the header goes first, and
     * the section branch skips it. With an origin selected it appears only when showHeaderSection
     * is true. Example: no origin, the section shown, two recent cities: header, recent title, the
     * two cities, popular title, then cityItem.
     */
    override fun getItemList(cityItem: MutableList<BaseCityModel>): MutableList<BaseCityModel> {
        val fullListItem = ArrayList<BaseCityModel>()
        // header is reset on every rebuild and set true only when the nearby row is added in the
        // empty-keyword branch.
        header = false
        if (!hasOriginSelected()) {
            fullListItem.add(getHeaderItem())
        }
        if (showHeaderSection()) {
            if (hasOriginSelected()) {
                header = true

                fullListItem.add(getHeaderItem())
            }
            if (getRecentCity().isNotEmpty()) {
                fullListItem.add(getTitleItem(getString(R.string.recent_search)))
                fullListItem.addAll(getRecentCity())
            }
            fullListItem.add(getTitleItem(getString(R.string.popular_city_flight)))
        }
        // A copy of the incoming list is appended, so later changes to cityItem do not change the
        // returned rows.
        fullListItem.addAll(cityItem.toList())
        return fullListItem
    }


    override fun readBundle() {
        this.flightSearchParam =
            arguments?.getParcelable<DomesticFlightSearchRequestModel>(AppConstants.FLIGHT_SEARCH_PARAM)
        // With no arguments at all this falls to true (origin mode). With arguments but no
        // IS_ORIGIN key, getBoolean returns false, so destination mode.
        isOriginMode = arguments?.getBoolean(AppConstants.IS_ORIGIN, false) ?: true
        viewModel.originFlag.value = isOriginMode
        val flightSeq = viewModel.flightModel.value
        // This text is replaced 300 ms after onViewCreated by updateSubTitle.
        fragmentSearchCityBinding.toolbar.subtitle.text = flightSeq?.originName
        animateTouchBack()
        onBackPressedWithPhone()

    }

    private fun animateTouchBack() {
        // In destination mode the back icon becomes a close icon and fades in; the Destinaton
        // event fades it out on the origin screen before the switch.
        if (!isOriginMode) {
            fragmentSearchCityBinding.toolbar.back.setImageResource(R.drawable.ic_close_black_24dp)
            val startAnimation = AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_in)
            fragmentSearchCityBinding.toolbar.back.startAnimation(startAnimation)
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSubTitle()
    }

    private fun updateSubTitle() {
        handler.postDelayed({
            // The subtitle shows the chosen origin only in destination mode and only when
            // originName is non-empty; in every other case it is hidden.
            if (!isOriginMode && viewModel.flightModel.value != null && !viewModel.flightModel.value?.originName.isNullOrEmpty()) {
                fragmentSearchCityBinding.toolbar.subtitle.text =
                    getString(R.string.subtitle, viewModel.flightModel.value?.originName)
                fragmentSearchCityBinding.toolbar.subtitle.visiable()

            } else {
                fragmentSearchCityBinding.toolbar.subtitle.gone()

            }

        }, 300)


    }

    /**
     * On the first call the search is posted 400 ms later, and every later call runs at once.
     */
    override fun completeAction() {
        if (isFirstTime) {
            handler.postDelayed({ searchCities() }, 400)
            isFirstTime = false
        } else {
            searchCities()
        }
    }

    private fun searchCities() {
        // The keyword is stored in the view model before the request, so it always holds the text
        // that the latest search used.
        viewModel.keyword.value = fragmentSearchCityBinding.keyword.text.toString()
        viewModel.searchCity(fragmentSearchCityBinding.keyword.text.toString())
            .observe(this, CallbackObserver(object : ResultCallback<ResponseCity> {
                override fun onSuccess(responseModel: ResponseCity?) {
                    if (responseModel == null) {
                        val message = getString(R.string.failed_connection)
                        showConnectionError(message)
                        return
                    }

                    // Outcomes: a null response shows failed_connection; success with no results
                    // shows no_result_found; success with results shows the list; a failure shows
                    // the server's error message, or false_service when that message is null or
                    // empty.
                    if (responseModel.isSuccess) {
                        if (responseModel.result.size == 0) {
                            val message = getString(R.string.no_result_found)
                            showNoResult(message)
                        } else {
                            val cityList: MutableList<ResponseCity.Result> =
                                responseModel.result.toList() as MutableList<ResponseCity.Result>
                            showCityList(cityList.toList())
                        }
                    } else {
                        val message: String = if (responseModel.error != null) {
                            if (!responseModel.error.message.isNullOrEmpty()) {
                                responseModel.error!!.message
                            } else {
                                getString(R.string.false_service)
                            }
                        } else {
                            getString(R.string.false_service)
                        }
                        showConnectionError(message)
                    }
                }

                override fun onError(exception: Exception, message: String?) {
                    // An empty or null message falls back to failed_connection, and the text goes
                    // to showErrorMessage rather than to showConnectionError.
                    val errorMessage: String =
                        if (message.isNullOrEmpty()) {
                            getString(R.string.failed_connection)
                        } else {
                            message
                        }
                    showErrorMessage(errorMessage)
                }

            }))
    }

    override fun getRecentCity(): List<BaseCityModel> {
        // Recent cities are stored as a serialized ResponseCity; a null parse gives an empty list.
        val cities = Gson().fromJson(AppConfig.getRecentCities(), ResponseCity::class.java)
        return cities?.result ?: emptyList()

    }

    /**
     * Copies the local search model into the shared view model and marks the current step as
     * selected, then starts observing events. Called again from every city click.
     */
    override fun setupSearchCityService() {
        this.flightSearchParam?.let { viewModel.setFlightModel(it) }
        if (isOriginMode) {
            viewModel.originSelected.value = true
        } else {
            viewModel.destinationSelected.value = true
        }
        observeNextDestination()

    }

    /**
     * Set by the Calendar event and cleared in onResume after the pop back.
     */
    private var isCalendarShown = false


    /**
     * flightModel must be non-null here: the !! on isRoundedTrip throws otherwise. The negated
     * round-trip flag and zero for both timestamps go to CalendarHelper before CalendarActivity
     * starts.
     */
    fun initCalendar() {
        if (activity != null) {
            val calendarHelper = CalendarHelper()
            val flightSeq = viewModel.flightModel.value
            val showReturnDate = flightSeq?.isRoundedTrip
            calendarHelper.show(
                requireActivity(),
                !showReturnDate!!,
                0L,
                0L
            )
            startActivity(Intent(activity, CalendarActivity::class.java))
        }
    }

    private fun observeNextDestination() {

        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                // Reopens this same fragment through a self action in destination mode, passing
                // the current shared flight model as an argument.
                SearchCityEvent.Destinaton -> {
                    val destinationArgs = bundleOf(
                        AppConstants.FLIGHT_SEARCH_MODEL to viewModel.flightModel.value,
                        AppConstants.IS_ORIGIN to false
                    )
                    findNavController().navigate(
                        R.id.action_domesticFlightSearchCityFragment_self,
                        destinationArgs
                    )
                    val startAnimation =
                        AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_out)
                    fragmentSearchCityBinding.toolbar.back.startAnimation(startAnimation)
                }
                SearchCityEvent.Calendar -> {
                    isCalendarShown = true
                    initCalendar()

                }
                SearchCityEvent.Dissmiss -> {
                    findNavController().popBackStack(R.id.baseFlightSearchFragment, false)

                }
                else -> {

                }


            }
        }
    }

    override fun getHint(): String {
        return getString(R.string.search_city_or_airport)
    }

    /**
     * Every item passed here is cast to ResponseCity.Result, so any other BaseCityModel subtype
     * throws a ClassCastException.
     */
    override fun onCityItemClick(baseCityModel: BaseCityModel) {
        val cityModel = baseCityModel as ResponseCity.Result
        getItemClick(cityModel)
        setRecentHistory(cityModel)
    }

    private fun getItemClick(city: ResponseCity.Result) {
        // Order of choice: keep the existing param, else take the view model's model, else start
        // an empty one, so the origin picked on the first screen is kept when the destination is
        // set.
        if (flightSearchParam == null && viewModel.flightModel.value != null) {
            flightSearchParam = viewModel.flightModel.value
        } else if (flightSearchParam == null) {
            flightSearchParam = DomesticFlightSearchRequestModel()
        }

        // Only domainCode and name are copied; the other half of the pair is left as it was.
        if (isOriginMode) {
            flightSearchParam?.origin = city.domainCode
            flightSearchParam?.originName = city.name
        } else {
            flightSearchParam?.destination = city.domainCode
            flightSearchParam?.destinationName = city.name
        }
        setupSearchCityService()
    }

    private fun setRecentHistory(city: ResponseCity.Result) {
        // The view type is set before saving, so cities read back by getRecentCity render as
        // recent rows.
        city.viewType = CityItemViewType.RECENT_CITY
        var isFound = false
        val recentCities =
            Gson().fromJson(AppConfig.getRecentCities(), ResponseCity::class.java)
        if (recentCities != null && recentCities.result.size > 0) {
            for (lastRecentCity in recentCities.result) {
                // Duplicates are matched by name only. When one is found the list is left in the
                // same order but is still written back.
                if (lastRecentCity.name == city.name) {
                    isFound = true
                }
            }
            if (!isFound) {
                // The recent list is capped at getRecentLimit(). When it is full, the last (oldest)
                // entry is dropped and the new city goes in front. With a cap of 5 and five
                // entries, the fifth is removed before the insert.
                if (recentCities.result.size == getRecentLimit()) {
                    recentCities.result.removeAt(recentCities.result.size - 1)
                }
                recentCities.result.add(0, city)
            }
            AppConfig.setRecentCities(Gson().toJson(recentCities))
        } else {
            val tempCity = ResponseCity()
            val tempList = ArrayList<ResponseCity.Result>()
            tempList.add(city)
            tempCity.result = tempList
            AppConfig.setRecentCities(Gson().toJson(tempCity))
        }
    }

    override fun onLocationChanged(location: Location?) {
        // Updates are removed on the first fix, so each request gives one location.
        locationManager.removeUpdates(locationListener)
        getNearbyAirport(location)
    }

    override fun onConnected(connectionHint: Bundle?) {
        // The last known location is read only when coarse permission is granted and the GPS
        // provider is enabled; otherwise nothing happens.
        if (PermissionUtils.hasPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                getLastKnownLocation()
            }
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                var activity = requireActivity();
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(
                    activity,
                    90000
                )

            } catch (e: IntentSender.SendIntentException) {
                // Log the error
                e.printStackTrace()
            }
        } else {
            Log.i(
                "Current Location",
                "Location services connection failed with code " + connectionResult.errorCode
            )
        }
    }

    /**
     * The location argument is not read; the only effect is hiding the keyboard.
     */
    private fun getNearbyAirport(location: Location?) {
        ViewUtils.hideKeyboard(activity)
    }

    private fun getLastKnownLocation() {
        // The fused client's cached location may be null, and then nothing is passed on.
        val locationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        locationClient?.lastLocation
            ?.addOnSuccessListener(requireActivity()) { location ->
                if (location != null) {
                    getNearbyAirport(location)
                }
            }

    }

    /**
     * Must run before any other location method, since it sets both lateinit fields.
     */
    fun setupLocationManager() {
        locationListener = this
        locationManager =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    fun onFindLocationItemClick() {
        // The analytics event is sent on every click, before any permission check.
        GlobalApplication.analytics.sendEvent("Feature", "NearbyAirport", "", 0L)
        // With the flag off, this method only checks Google Play services and shows the system
        // dialog for a resolvable error; it never requests a location.
        if (AppConstants.useLocationPermission) {
            if (PermissionUtils.hasPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                requestLocationSetting()
            } else {
                PermissionUtils.requestPermission(
                    this,
                    PermissionId.LOCATION.value,
                    AppConstants.LOCATION_PERMISSIONS
                )
            }
        } else {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val status =
                googleApiAvailability.isGooglePlayServicesAvailable(requireActivity())
            if (status != ConnectionResult.SUCCESS) {
                if (googleApiAvailability.isUserResolvableError(status)) {
                    googleApiAvailability.getErrorDialog(requireActivity(), status, 2404)?.show()
                }
            }
        }
    }

    private fun requestLocationSetting() {
        // The settings check uses a high-accuracy request (10 s interval, 5 s fastest). On
        // success, updates are asked from the "network" provider with zero minimum time and
        // distance, and onLocationChanged then stops them after one fix.
        val builder = LocationSettingsRequest.Builder()
        createLocationRequest()
        builder.addLocationRequest(locationRequest)
        val client: SettingsClient = LocationServices.getSettingsClient(requireContext())
        val task = client.checkLocationSettings(builder.build())
        task.addOnCompleteListener { task ->
            try {
                task.getResult(ApiException::class.java)
                locationManager.requestLocationUpdates("network", 0, 0F, locationListener)
            } catch (exception: ApiException) {
                when (exception.statusCode) {
                    // Only RESOLUTION_REQUIRED is handled: the system dialog is started with
                    // RequestCheckSetting, and its answer arrives in onActivityResult. Any other
                    // status code ends the flow without a message.
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        // Cast to a resolvable exception.
                        val resolvable = exception as ResolvableApiException
                        // Show the dialog and check the result in onActivityResult().
                        startIntentSenderForResult(
                            resolvable.resolution.intentSender,
                            RequestCode.RequestCheckSetting.value,
                            null,
                            0,
                            0,
                            0,
                            null
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        // Ignore the error.
                    } catch (e: ClassCastException) {
                        // Ignore the error.
                    }
                }
            }
        }
    }

    private fun createLocationRequest() {
        locationRequest = LocationRequest.create()
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

    }


    @RequiresApi(Build.VERSION_CODES.Q)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RequestCode.RequestCheckSetting.value) {
            // Both RESULT_OK and RESULT_CANCELED start the same network updates; any other result
            // code does nothing.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    locationManager.requestLocationUpdates("network", 0, 0F, locationListener)

                }
                Activity.RESULT_CANCELED -> {
                    locationManager.requestLocationUpdates("network", 0, 0F, locationListener)

                }
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The request code is read as an ordinal index into PermissionId; a value outside that
        // range throws ArrayIndexOutOfBoundsException.
        val permissionId = PermissionId.values()[requestCode]
        when (permissionId) {
            // A granted location permission goes on to the settings check; a denied one shows the
            // denial message on the root view.
            PermissionId.LOCATION -> if (PermissionUtils.isGranted(grantResults)) {
                requestLocationSetting()
            } else {
                PermissionUtils.showDeniedMessage(fragmentSearchCityBinding.root, requireActivity())
            }
            else -> {
            }
        }
    }


}
