package com.dalrorix.app.business.plus.search.presentation

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.dalrorix.app.business.plus.homepagebrackets.data.entity.BracketsResultEntity
import com.dalrorix.app.business.plus.search.data.entity.city.CityListResponseEntity
import com.dalrorix.app.business.plus.search.data.entity.search.SearchResultEntity
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.business.plus.search.domain.model.search.SearchResultItemModel
import com.dalrorix.app.business.plus.search.domain.model.search.SearchResultType
import androidx.navigation.findNavController
import com.dalrorix.app.helper.retrofit.RetrofitClient
import ir.jalvetix.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

// The city guide's entry screen and search (PoiSearchFragment): their calls, state, lists and listeners.

interface PlusSearchApi {
    /** The city guide's search: the places and points whose names hold the query, a page of them. */
    @GET("api/v1/plus/search")
    fun search(@Query("query") query: String, @Query("pageNumber") page: Int, @Query("pageSize") size: Int): Call<SearchResultEntity>

    /** The cities the guide suggests, a page of them. */
    @GET("api/v1/plus/home/cities")
    fun cities(@Query("pageNumber") page: Int, @Query("pageSize") size: Int): Call<CityListResponseEntity>

    /** The lists of points the guide recommends (its brackets), a page of them. */
    @GET("api/v1/plus/home/brackets")
    fun brackets(@Query("pageNumber") page: Int, @Query("pageSize") size: Int): Call<BracketsResultEntity>
}

/** The three lists' states as one, once each has one. */
fun <A, B, C> combine(first: LiveData<A>, second: LiveData<B>, third: LiveData<C>): LiveData<Triple<A?, B?, C?>> =
    MediatorLiveData<Triple<A?, B?, C?>>().apply {
        val update = { _: Any? -> value = Triple(first.value, second.value, third.value) }
        addSource(first, update)
        addSource(second, update)
        addSource(third, update)
    }

/**
 * Whether the city guide's first opening on this device has been: false the first time (when its
 * onboarding opens), true after; each call records an opening.
 */
class OnboardingListenerImpl(private val context: Context) {
    fun isFirst(unit: Unit): Boolean {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val opened = prefs.getBoolean(OPENED, false)
        prefs.edit().putBoolean(OPENED, true).apply()
        return opened
    }

    private companion object {
        const val PREFS = "city_guide"
        const val OPENED = "opened"
    }
}

/** What a list of the city guide shows: loading, its items, or a failed load. */
sealed class State {
    object LoadingState : State()
    data class ContentState<T>(val items: T) : State()
    object ErrorState : State()
}

/**
 * The city guide's search, shared by its screens: the results of the last query, the places
 * picked before (newest first), the cities suggested and the lists recommended, and a message for
 * a failed search or load.
 */
class BusSearchMapper : ViewModel() {
    val state: MutableLiveData<State?>? = MutableLiveData()
    val recent: MutableLiveData<State?> = MutableLiveData(State.ContentState(emptyList<SearchResultItemModel>()))
    val suggest: MutableLiveData<State?> = MutableLiveData()
    val recommended: MutableLiveData<State?> = MutableLiveData()
    val effect: MutableLiveData<String?>? = MutableLiveData()
    val error: MutableLiveData<String> = MutableLiveData()
    val onboardingListenerImpl = OnboardingListenerImpl(GlobalApplication.appContext)
    private val picks = mutableListOf<SearchResultItemModel>()
    private val cities = arrayListOf<Any>()
    var query = ""
        private set

    fun search(text: String) {
        query = text.trim()
        if (query.length < MIN_QUERY) {
            state?.value = State.ContentState(picks.toList())
            return
        }
        val asked = query
        state?.value = State.LoadingState
        RetrofitClient.getInstance().create(PlusSearchApi::class.java).search(asked, 1, PAGE_SIZE)
            .enqueue(object : Callback<SearchResultEntity> {
                override fun onResponse(call: Call<SearchResultEntity>, response: Response<SearchResultEntity>) {
                    if (asked != query) return
                    val body = response.body()?.takeIf { response.isSuccessful && it.success }
                    state?.value = body?.let { State.ContentState(it.result.toModel().items) } ?: State.ErrorState
                    if (body == null) effect?.value = response.body()?.error ?: response.message()
                }

                override fun onFailure(call: Call<SearchResultEntity>, t: Throwable) {
                    if (asked != query) return
                    state?.value = State.ErrorState
                    effect?.value = t.message
                }
            })
    }

    fun pick(item: SearchResultItemModel) {
        picks.remove(item)
        picks.add(0, item)
        loadRecent(1, RECENT_PAGE)
    }

    /** The entry screen's lists: the places picked, the cities suggested and the lists recommended. */
    fun start() {
        loadRecent(1, RECENT_PAGE)
        loadSuggest(1, SUGGEST_PAGE, true)
        loadRecommended(1, SUGGEST_PAGE)
    }

    /** A page of the places picked, newest first. */
    fun loadRecent(page: Int, size: Int) {
        recent.value = State.ContentState(ArrayList<Any>(picks.drop((page - 1) * size).take(size)))
    }

    /** A page of the cities suggested: the first page again (refresh) or the next one after those shown. */
    fun loadSuggest(page: Int, size: Int, refresh: Boolean) {
        suggest.value = State.LoadingState
        RetrofitClient.getInstance().create(PlusSearchApi::class.java).cities(page, size).enqueue(
            callback({ it.success }, { it.error }, suggest) {
                if (refresh) cities.clear()
                cities.addAll(it.result.toModel().items)
                ArrayList(cities)
            })
    }

    fun loadRecommended(page: Int, size: Int) {
        recommended.value = State.LoadingState
        RetrofitClient.getInstance().create(PlusSearchApi::class.java).brackets(page, size).enqueue(
            callback({ it.success }, { it.error }, recommended) { it.result.toModel() })
    }

    /** Puts a reply's content in the list's state, or its failure and message. */
    private fun <T> callback(ok: (T) -> Boolean, message: (T) -> String?, target: MutableLiveData<State?>, content: (T) -> Any) =
        object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()?.takeIf { response.isSuccessful && ok(it) }
                if (body != null) {
                    target.value = State.ContentState(content(body))
                } else {
                    target.value = State.ErrorState
                    error.value = response.body()?.let(message) ?: response.message()
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                target.value = State.ErrorState
                error.value = t.message.orEmpty()
            }
        }

    private companion object {
        const val MIN_QUERY = 2
        const val PAGE_SIZE = 20
        const val RECENT_PAGE = 20
        const val SUGGEST_PAGE = 10
    }
}

/** The search's results: each point with its city, each city, and each of a city's categories. */
class PoiAdapter : RecyclerView.Adapter<PoiAdapter.Holder>() {
    var callback: ((SearchResultItemModel) -> Unit)? = null
    private val items = mutableListOf<SearchResultItemModel>()

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addItems(list: List<Any>) {
        items.addAll(list.filterIsInstance<SearchResultItemModel>())
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_tour_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = listOfNotNull(item.title, item.subtitle).joinToString("، ")
        holder.text.setOnClickListener { callback?.invoke(item) }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}

/** A picked result joins the places picked before and opens. */
class AdapterProvider(private val fragment: PoiSearchFragment) : (SearchResultItemModel) -> Unit {
    override fun invoke(item: SearchResultItemModel) {
        fragment.hideKeyboard()
        fragment.viewModel.pick(item)
        fragment.requireView().openPlace(item)
    }
}

/**
 * Opens a place of the city guide as the city page opens its own: a city its page (CityIdArg), a
 * point its page (poiId), a city's category the city's points in it (CityIdArg, CategoryIdArg).
 */
fun View.openPlace(item: SearchResultItemModel) = when (item.type) {
    SearchResultType.POI -> findNavController().navigate(R.id.poi_details_nav, bundleOf("poiId" to item.Id))
    SearchResultType.CITY -> findNavController().navigate(R.id.cityPageFragment, bundleOf("CityIdArg" to item.Id))
    SearchResultType.CITY_CATEGORY -> findNavController().navigate(
        R.id.cityPoisFragment, bundleOf("CityIdArg" to item.Id, "CategoryIdArg" to item.categoryId)
    )
}

class PoiStateObserver(private val fragment: PoiSearchFragment) : Observer<State?> {
    override fun onChanged(value: State?) = fragment.handleState(value)
}

/** With no query yet, the places picked before. */
class RecentObserver(private val fragment: PoiSearchFragment) : Observer<State?> {
    override fun onChanged(value: State?) {
        if (fragment.viewModel.query.isEmpty()) fragment.handleState(value)
    }
}

/** Why a search failed, under the list. */
class EffectObserver(private val fragment: PoiSearchFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        fragment.binding.errorTextView.text = value
    }
}

/** Each change of the query searches again. */
class TextWatcherImpl(private val fragment: PoiSearchFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) = fragment.viewModel.search(s?.toString().orEmpty())
}

/** The keyboard's search key: the query searched, the keyboard closed. */
open class SearchActionListener(private val fragment: PoiSearchFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        fragment.hideKeyboard()
        fragment.viewModel.search(v.text.toString())
        return true
    }
}

class EditorListener(fragment: PoiSearchFragment) : SearchActionListener(fragment)

class RetryListener(private val fragment: PoiSearchFragment) : () -> Unit {
    override fun invoke() = fragment.viewModel.search(fragment.viewModel.query)
}

class ToolbarBackListener(private val fragment: PoiSearchFragment) : () -> Unit {
    override fun invoke() = fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
}
