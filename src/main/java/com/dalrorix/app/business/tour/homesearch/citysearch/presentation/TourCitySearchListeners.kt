/*
 * Holds the pieces of the tour city search screen. Typed text goes into the view model's keyword.
 * KeywordObserver turns a keyword into a suggestion request, with no domestic filter.
 * StateObserver lists the places or a message for each state the view model posts. A tapped place
 * becomes the shared form's origin or destination, and the screen closes.
 */
package com.dalrorix.app.business.tour.homesearch.citysearch.presentation

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.business.tour.homesearch.citysearch.data.entity.TourPlaceEntity
import com.dalrorix.app.business.tour.homesearch.citysearch.data.entity.TourPlaceItemEntity
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.CitySelected
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import ir.jalvetix.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// The tour city search's taps, observers and helpers (TourCitySearchFragment).

/** The keyword typed, settled for the given time, then handed on. */
fun <T> LiveData<T>.debounce(millis: Long, scope: CoroutineScope): LiveData<T> = MediatorLiveData<T>().also { result ->
    var job: Job? = null
    // Each new value cancels the pending job, so only a value left unchanged for millis is
    // emitted. With 300 ms, typing "a" and then "ab" 100 ms later emits only "ab", 400 ms after
    // the first key. The scope must run on the main thread, because the value is set directly.
    result.addSource(this) { value ->
        job?.cancel()
        job = scope.launch {
            delay(millis)
            result.value = value
        }
    }
}

/** Keeps the screen's content below the status bar. */
fun prepareRootView(root: View) {
    // Only the top is padded, by the status bar inset. Other padding is reset to 0, and the insets
    // are returned unconsumed so children still receive them.
    ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
        view.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, 0)
        insets
    }
}

class KeywordObserver(private val fragment: TourCitySearchFragment) : Observer<String> {
    override fun onChanged(value: String) {
        // The initial city id is passed as is; the view model drops 0 and blank keywords before
        // calling the server.
        fragment.viewModel.execute(SuggestedCitiesRequest(fragment.viewModel, fragment.initialCityId, value, null))
    }
}

class KeywordTextWatcher(private val fragment: TourCitySearchFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes an empty keyword, which the view model sends as no keyword.
        fragment.viewModel.keyword.value = s?.toString().orEmpty()
    }
}

/** The places found, or why none are listed. */
class StateObserver(private val fragment: TourCitySearchFragment) : Observer<Resource<List<TourPlaceEntity>>?> {
    override fun onChanged(value: Resource<List<TourPlaceEntity>>?) {
        val binding = fragment.binding
        // The adapter is attached on the first state, so the list exists before anything is
        // submitted.
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
            binding.recyclerView.adapter = fragment.adapter
        }
        binding.progressBar.visibility = if (value == null) View.VISIBLE else View.GONE
        // Only a Success carries places. All groups are flattened in order, and loading or errors
        // submit an empty list.
        val places = (value as? Success)?.data.orEmpty().flatMap { it.places.orEmpty() }
        fragment.adapter.submit(places)
        // An error shows its message or tour_city_search_failed when it is null. A successful
        // empty answer shows tour_city_search_empty. Loading and non-empty results show nothing.
        binding.messageText.text = when {
            value is ErrorResource -> value.message ?: fragment.getString(R.string.tour_city_search_failed)
            value is Success && places.isEmpty() -> fragment.getString(R.string.tour_city_search_empty)
            else -> null
        }
        binding.messageText.visibility = if (binding.messageText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

class NavigateBackAction(private val fragment: TourCitySearchFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}

/** The keyword field's clear icon. */
class FragmentClickListener(private val index: Int, private val fragment: TourCitySearchFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clearing the field triggers the text watcher, which posts an empty keyword.
        fragment.binding.keywordTextInputEditText.text = null
    }
}

/** A picked city becomes the form's origin or destination, and the search closes. */
class CityClickListener(private val fragment: TourCitySearchFragment) : (TourPlaceItemEntity) -> Unit {
    override fun invoke(place: TourPlaceItemEntity) {
        // A place with no id becomes city 0, and one with no name gets an empty name.
        val city = CitySelected(place.id ?: 0, place.name.orEmpty(), place.domainCode)
        if (fragment.navArgs.isSource) fragment.sharedViewModel.setOrigin(city) else fragment.sharedViewModel.setDestination(city)
        fragment.findNavController().navigateUp()
    }
}

/** The places the search lists; a tap hands the place to onItemClick. */
class TourCityAdapter : RecyclerView.Adapter<TourCityAdapter.Holder>() {

    var onItemClick: ((TourPlaceItemEntity) -> Unit)? = null
    private var places: List<TourPlaceItemEntity> = emptyList()

    fun submit(items: List<TourPlaceItemEntity>) {
        places = items
        // Rebinds every row, since no per-item diff is kept.
        notifyDataSetChanged()
    }

    override fun getItemCount() = places.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_tour_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val place = places[position]
        holder.text.text = place.name
        // The listener is reset on every bind, so a recycled row hands on the place it currently
        // shows.
        holder.text.setOnClickListener { onItemClick?.invoke(place) }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
