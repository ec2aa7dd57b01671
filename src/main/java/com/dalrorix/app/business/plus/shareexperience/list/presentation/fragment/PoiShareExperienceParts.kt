/*
 * Drives the list of points for sharing an experience. Each text change or press of the search key
 * stores the query in PoiShareExperienceViewModel and calls searchPoiJob, which asks the city
 * guide's search for its first page. Replies for an older query are dropped. A current reply goes
 * to searchResult as only its points, through toModelJustPois, or to searchErrors as a message.
 * Observers refill the shared PoiAdapter or show the error as a toast, and a picked point
 * navigates to the form with its id as poiId.
 */
package com.dalrorix.app.business.plus.shareexperience.list.presentation.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.business.plus.search.data.entity.search.SearchResultEntity
import com.dalrorix.app.business.plus.search.domain.model.search.SearchResultItemModel
import com.dalrorix.app.business.plus.search.presentation.PlusSearchApi
import com.dalrorix.app.business.plus.search.presentation.PoiAdapter
import com.dalrorix.app.helper.retrofit.RetrofitClient
import ir.jalvetix.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// The list of points to share an experience of (PoiShareExperienceFragment): its search, list and listeners.

/** The points whose name or city holds the query, as the city guide's search finds them; a failed search's message. */
class PoiShareExperienceViewModel : ViewModel() {
    val searchResult: MutableLiveData<List<SearchResultItemModel>>? = MutableLiveData()
    val searchErrors: MutableLiveData<String?>? = MutableLiveData()
    /**
     * Set by the watcher and the editor listener before each search, and read again when the reply
     * arrives.
     */
    var query = ""

    fun searchPoiJob() {
        // The trimmed query is kept to match the reply against the query current by then, so
        // typing "ca" then "caf" drops the reply for "ca". There is no minimum length, so an empty
        // query is sent too.
        val asked = query.trim()
        RetrofitClient.getInstance().create(PlusSearchApi::class.java).search(asked, 1, PAGE_SIZE)
            .enqueue(object : Callback<SearchResultEntity> {
                override fun onResponse(call: Call<SearchResultEntity>, response: Response<SearchResultEntity>) {
                    if (asked != query.trim()) return
                    val body = response.body()?.takeIf { response.isSuccessful && it.success }
                    if (body != null) searchResult?.value = body.result.toModelJustPois().items
                    else searchErrors?.value = response.body()?.error?.takeIf { it.isNotEmpty() } ?: response.message()
                }

                override fun onFailure(call: Call<SearchResultEntity>, t: Throwable) {
                    // Only the current query's failure is reported. Its message may be null, which
                    // SearchErrorObserver replaces with server_error_title.
                    if (asked == query.trim()) searchErrors?.value = t.message
                }
            })
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}

/**
 * Another name for PoiAdapter's callback, read and written through it.
 */
var PoiAdapter.itemListener: ((SearchResultItemModel) -> Unit)?
    get() = callback
    set(value) {
        callback = value
    }

/** A picked point opens the form to share an experience of it. */
class PoiShareExperienceItemListener(private val fragment: PoiShareExperienceFragment) : (SearchResultItemModel) -> Unit {
    override fun invoke(item: SearchResultItemModel) {
        fragment.hideKeyboard()
        // The picked item's Id goes to the form as poiId, which ShareExperienceArgs reads back.
        fragment.findNavController().navigate(R.id.share_experience_list_to_detail, bundleOf("poiId" to item.Id))
    }
}

class SearchResultsObserver(private val fragment: PoiShareExperienceFragment) : Observer<List<SearchResultItemModel>> {
    override fun onChanged(value: List<SearchResultItemModel>) {
        // Each result replaces the list whole, and addItems keeps only SearchResultItemModel
        // entries.
        fragment.adapter.clearItems()
        fragment.adapter.addItems(value)
    }
}

/** Why a search failed. */
class SearchErrorObserver(private val fragment: PoiShareExperienceFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        Toast.makeText(fragment.requireContext(), value ?: fragment.getString(R.string.server_error_title), Toast.LENGTH_SHORT).show()
    }
}

/** Each change of the query searches again. */
class SearchTextWatcher(private val fragment: PoiShareExperienceFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        // The query is set first because searchPoiJob reads it.
        fragment.viewModel.query = s?.toString().orEmpty()
        fragment.viewModel.searchPoiJob()
    }
}

/** The keyboard's [action] key: the query searched, the keyboard closed. */
open class SearchEditorActionListener(private val action: Int, private val fragment: PoiShareExperienceFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Any other action returns false, so the editor handles it as usual.
        if (actionId != action) return false
        fragment.hideKeyboard()
        fragment.viewModel.query = v.text.toString()
        fragment.viewModel.searchPoiJob()
        return true
    }
}

class SearchEditorActionHandler(fragment: PoiShareExperienceFragment) :
    SearchEditorActionListener(EditorInfo.IME_ACTION_SEARCH, fragment)

class ToolbarNavigation(private val fragment: PoiShareExperienceFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}

/** The screen's greeting to a traveller about to share an experience. */
fun View.congratsEmoji() {
    // If the view has no congratsEmoji child, nothing changes.
    findViewById<TextView>(R.id.congratsEmoji)?.text = "\uD83C\uDF89"
}
