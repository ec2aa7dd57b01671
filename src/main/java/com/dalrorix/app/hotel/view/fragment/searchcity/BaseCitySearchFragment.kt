/*
 * Base fragment for a hotel city search. The subclass supplies the title, the loading of
 * suggestions, each place's label and country test, and the search type and scope. Typing drives
 * it: afterTextChanged either starts a load, showing the progress bar, or clears the list.
 * showSuggestions and the three message methods are the ways results reach the view, and
 * filterResults narrows suggestion groups to the places to list. Each result set gets a new
 * ResultAdapter. A tap stores the place in the activity-scoped CitySearchViewModel.selected and
 * pops this fragment.
 */
package com.dalrorix.app.hotel.view.fragment.searchcity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.citySearch.presentation.CitySearchViewModel
import com.dalrorix.app.databinding.FragmentHotelCitySearchBinding
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType
import com.dalrorix.app.internationalhotel.repository.model.Suggestion
import ir.jalvetix.R

/**
 * A hotel city search: each keyword of two letters or more asks the subclass to load suggestions;
 * the places kept are listed under their label, and a tap hands the place to the search screen
 * (through the activity's CitySearchViewModel) and closes this screen.
 */
abstract class BaseCitySearchFragment : Fragment() {

    /**
     * Scoped to the activity, so the instance outlives this fragment once it is popped.
     */
    val viewModel: CitySearchViewModel by activityViewModels()

    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var binding: FragmentHotelCitySearchBinding

    abstract val title: String

    /**
     * Called on each text change whose trimmed text has at least MIN_KEYWORD characters. The
     * keyword is not passed in; binding.searchEditText holds it.
     */
    abstract fun loadSuggestions()

    /**
     * Serves both as the row text and as the text that filterResults matches the keyword against.
     */
    abstract fun formatSuggestionLabel(nestedResult: Suggestion.NestedResult): String

    abstract fun getSearchTypeValue(): String

    abstract fun getSearchScope(): HotelBusinessType

    /**
     * filterResults keeps only the places for which this returns true.
     */
    abstract fun matchesCountryCode(countryCode: String): Boolean

    /** The home country's code; domestic places carry it. */
    fun getCountryCode(): String = DOMESTIC_COUNTRY_CODE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHotelCitySearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.titleText.text = title
        binding.resultList.layoutManager = LinearLayoutManager(requireContext())
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Example: "a" or " a " trims to one letter and clears the list, while "ab" shows
                // the progress bar and calls loadSuggestions. Nothing here debounces typing, so
                // each further keystroke calls loadSuggestions again.
                if (s.toString().trim().length >= MIN_KEYWORD) {
                    showState(loading = true)
                    loadSuggestions()
                } else {
                    // Short text gets an empty list with no message, which also hides the progress
                    // bar.
                    showSuggestions(emptyList())
                }
            }
        })
    }

    /** The places of every group whose name or label holds the keyword and whose country fits. */
    fun filterResults(keyword: String, groups: List<Suggestion.Group>?): List<Suggestion.NestedResult> =
        groups.orEmpty().flatMap { it.result.orEmpty() }.filter {
            // The trimmed keyword may match anywhere in the label, ignoring case. Null groups, or
            // a group with a null result, yield no places. Example: "teh" keeps a place labelled
            // "Tehran" if its country passes.
            matchesCountryCode(it.countryCode) && formatSuggestionLabel(it).contains(keyword.trim(), ignoreCase = true)
        }

    fun showSuggestions(results: List<Suggestion.NestedResult>) {
        showState(loading = false)
        // A new adapter replaces the old one outright instead of updating it in place.
        binding.resultList.adapter = ResultAdapter(results)
    }

    /**
     * All three message methods behave the same; only their names tell the call sites apart.
     */
    fun showNoResults(message: String) = showMessage(message)

    fun showErrorMessage(message: String) = showMessage(message)

    fun showConnectionError(message: String) = showMessage(message)

    /**
     * showState must run first, because it hides messageText; setting VISIBLE afterwards is what
     * leaves the message shown.
     */
    private fun showMessage(message: String) {
        showState(loading = false)
        binding.resultList.adapter = ResultAdapter(emptyList())
        binding.messageText.text = message
        binding.messageText.visibility = View.VISIBLE
    }

    private fun showState(loading: Boolean) {
        binding.progress.visibility = if (loading) View.VISIBLE else View.GONE
        // Every state change first hides the message; only showMessage shows it again afterwards.
        binding.messageText.visibility = View.GONE
    }

    /**
     * The place is published before the pop, so the value is already set when the previous screen
     * returns.
     */
    private fun select(place: Suggestion.NestedResult) {
        viewModel.selected.value = place
        parentFragmentManager.popBackStack()
    }

    /**
     * Inner, so that rows can call formatSuggestionLabel and select on the fragment.
     */
    private inner class ResultAdapter(private val results: List<Suggestion.NestedResult>) :
        RecyclerView.Adapter<ResultAdapter.Holder>() {

        inner class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        /**
         * The item layout's root must be a TextView; the cast fails otherwise.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_hotel_city_search_item, parent, false) as TextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.text.text = formatSuggestionLabel(results[position])
            /**
             * The position captured at bind time is used at tap time. Each adapter's list never
             * changes, so it still names the same place.
             */
            holder.text.setOnClickListener { select(results[position]) }
        }

        override fun getItemCount() = results.size
    }

    companion object {
        /**
         * Compared against the keyword after trimming.
         */
        private const val MIN_KEYWORD = 2
        /**
         * getCountryCode returns this value.
         */
        private const val DOMESTIC_COUNTRY_CODE = "IR"
    }
}
