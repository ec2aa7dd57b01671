package com.dalrorix.app.business.plus.search.presentation

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.business.plus.search.data.entity.search.SearchResultEntity
import com.dalrorix.app.business.plus.search.domain.model.search.SearchResultItemModel
import com.dalrorix.app.helper.retrofit.RetrofitClient
import ir.jalvetix.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

// The city guide's search (PoiSearchFragment): its call, state, list and listeners.

/** The city guide's search: the places and points whose names hold the query, a page of them. */
interface PlusSearchApi {
    @GET("api/v1/plus/search")
    fun search(@Query("query") query: String, @Query("pageNumber") page: Int, @Query("pageSize") size: Int): Call<SearchResultEntity>
}

/** What a list of the city guide shows: loading, its items, or a failed load. */
sealed class State {
    object LoadingState : State()
    data class ContentState<T>(val items: T) : State()
    object ErrorState : State()
}

/**
 * The city guide's search, shared by its screens: the results of the last query, the places
 * picked before (newest first), and a message for a failed search.
 */
class BusSearchMapper : ViewModel() {
    val state: MutableLiveData<State?>? = MutableLiveData()
    val recent: MutableLiveData<List<SearchResultItemModel>>? = MutableLiveData(emptyList())
    val effect: MutableLiveData<String?>? = MutableLiveData()
    var query = ""
        private set

    fun search(text: String) {
        query = text.trim()
        if (query.length < MIN_QUERY) {
            state?.value = State.ContentState(recent?.value.orEmpty())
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
        recent?.value = listOf(item) + recent?.value.orEmpty().filter { it != item }
    }

    private companion object {
        const val MIN_QUERY = 2
        const val PAGE_SIZE = 20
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

/** A picked result joins the places picked before. */
class AdapterProvider(private val fragment: PoiSearchFragment) : (SearchResultItemModel) -> Unit {
    override fun invoke(item: SearchResultItemModel) {
        fragment.hideKeyboard()
        fragment.viewModel.pick(item)
    }
}

class PoiStateObserver(private val fragment: PoiSearchFragment) : Observer<State?> {
    override fun onChanged(value: State?) = fragment.handleState(value)
}

/** With no query yet, the places picked before. */
class RecentObserver(private val fragment: PoiSearchFragment) : Observer<List<SearchResultItemModel>> {
    override fun onChanged(value: List<SearchResultItemModel>) {
        if (fragment.viewModel.query.isEmpty()) fragment.handleState(State.ContentState(value))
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
