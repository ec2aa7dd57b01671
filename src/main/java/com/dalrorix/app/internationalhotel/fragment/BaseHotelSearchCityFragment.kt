/*
 * A base city-picking screen for hotel search. Subclasses supply the hint, destination type,
 * display name, country rule, business type and the call that runs the search. Each text change
 * with at least two characters after trimming shows the progress bar, stores the destination type
 * on the CitySearchViewModel and calls setupSearchCityService; shorter text clears the list.
 * Results come back through showCities or one of the message methods, and a tapped city is written
 * to the view model's selected value before the screen pops itself.
 */
package com.dalrorix.app.internationalhotel.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.citySearch.presentation.CitySearchViewModel
import com.dalrorix.app.databinding.FragmentHotelCitySearchBinding
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType
import com.dalrorix.app.internationalhotel.repository.model.Suggestion
import ir.jalvetix.R

/**
 * The hotel search's city screen: each keyword of two letters or more is searched (by the
 * subclass, for its kind of place); the cities of the right country are listed under their shown
 * name, and a tap hands the city to the search (through the hotel graph's CitySearchViewModel)
 * and goes back.
 */
abstract class BaseHotelSearchCityFragment : Fragment() {

    val citySearchViewModel: CitySearchViewModel by lazy(SharedGraphViewModelProvider(this, R.id.hotel, null, null))

    lateinit var fragmentSearchCityBinding: FragmentHotelCitySearchBinding

    /**
     * Decides from a place's country code whether the place belongs to this screen's kind of
     * search; mapSuggestionsToCities keeps only places for which it returns true.
     */
    abstract fun getInternationalOrDomesticCondition(countryCode: String): Boolean

    abstract fun getDestinationType(): String

    abstract fun getHint(): String

    abstract fun getCityShowName(nestedResult: Suggestion.NestedResult): String

    /**
     * Runs for each qualifying keyword. Only showCities, showNoResult, showFailedConnection and
     * showError hide the progress bar again, so the results must come back through one of them.
     */
    abstract fun setupSearchCityService()

    abstract fun getHotelBusiness(): HotelBusinessType

    /** The home country's code; its cities are the domestic ones. */
    fun getDomesticCountryCode(): String = DOMESTIC_COUNTRY_CODE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentSearchCityBinding = FragmentHotelCitySearchBinding.inflate(inflater, container, false)
        return fragmentSearchCityBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fragmentSearchCityBinding.titleText.text = getHint()
        fragmentSearchCityBinding.keyword.hint = getHint()
        fragmentSearchCityBinding.resultList.layoutManager = LinearLayoutManager(requireContext())
        fragmentSearchCityBinding.keyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().trim().length >= MIN_KEYWORD) {
                    showState(loading = true)
                    // The destination type is stored before setupSearchCityService runs, so it is
                    // already set when the search call starts.
                    citySearchViewModel.destinationType = getDestinationType()
                    setupSearchCityService()
                } else {
                    // Passing an empty list also hides the progress bar and any message, through
                    // showCities.
                    showCities(mutableListOf())
                }
            }
        })
    }

    /** The places of every group that are cities of the searched country (see the condition). */
    fun mapSuggestionsToCities(countryCode: String, groups: List<Suggestion.Group>?): MutableList<Suggestion.NestedResult> =
        groups.orEmpty().flatMap { it.result.orEmpty() }
            .filter { getInternationalOrDomesticCondition(it.countryCode) && (countryCode.isEmpty() || it.countryCode == countryCode) }
            .toMutableList()

    /**
     * Replaces the adapter instead of updating it, so each call redraws the list from the given
     * cities only.
     */
    fun showCities(cities: MutableList<Suggestion.NestedResult>) {
        showState(loading = false)
        fragmentSearchCityBinding.resultList.adapter = CityAdapter(cities)
    }

    fun showNoResult(message: String) = showMessage(message)

    fun showFailedConnection(message: String) = showMessage(message)

    fun showError(message: String) = showMessage(message)

    /**
     * Shared by the three message methods. showState runs first because it hides the message view,
     * which is then filled and shown again.
     */
    private fun showMessage(message: String) {
        showState(loading = false)
        fragmentSearchCityBinding.resultList.adapter = CityAdapter(mutableListOf())
        fragmentSearchCityBinding.messageText.text = message
        fragmentSearchCityBinding.messageText.visibility = View.VISIBLE
    }

    private fun showState(loading: Boolean) {
        fragmentSearchCityBinding.progress.visibility = if (loading) View.VISIBLE else View.GONE
        fragmentSearchCityBinding.messageText.visibility = View.GONE
    }

    /**
     * The city is set on the view model before the back stack is popped, so it is in place when
     * the previous screen returns.
     */
    private fun select(city: Suggestion.NestedResult) {
        citySearchViewModel.selected.value = city
        findNavController().popBackStack()
    }

    private inner class CityAdapter(private val cities: List<Suggestion.NestedResult>) :
        RecyclerView.Adapter<CityAdapter.Holder>() {

        inner class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_hotel_city_search_item, parent, false) as TextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            /**
             * The row's text is the subclass's display name for the place, and a tap selects the
             * place at the same index.
             */
            holder.text.text = getCityShowName(cities[position])
            holder.text.setOnClickListener { select(cities[position]) }
        }

        override fun getItemCount() = cities.size
    }

    companion object {
        /**
         * Compared after trimming: " a " clears the list, while "ab" starts a search.
         */
        private const val MIN_KEYWORD = 2
        private const val DOMESTIC_COUNTRY_CODE = "IR"
    }
}
