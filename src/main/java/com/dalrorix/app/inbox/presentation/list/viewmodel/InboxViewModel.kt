/*
 * Loads inbox pages through InboxService using the user's bearer token, and keeps the loaded
 * messages, the chosen category and the next-page cursor. refresh resets them and loads the first
 * page. loadMore continues from next only while no call is in flight. A good answer appends its
 * messages to loaded, publishes a copy to items, and sets state to CONTENT or EMPTY. A failure
 * sets a failed state and leaves loaded and next untouched. Only one call is kept; starting a load
 * cancels the running one.
 */
package com.dalrorix.app.inbox.presentation.list.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.service.InboxService
import com.dalrorix.app.inbox.data.entity.inbox.InboxResultEntity
import com.dalrorix.app.inbox.data.entity.inbox.InboxResultEntityItem
import com.dalrorix.app.inbox.domain.model.BadgeModel
import com.dalrorix.app.inbox.domain.model.InboxDetailType
import com.dalrorix.app.inbox.domain.model.InboxItemModel
import com.dalrorix.app.inbox.domain.model.InboxType
import com.dalrorix.app.useraccountmanager.UserAccountManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The inbox: the messages of the chosen category (all for none) a page at a time, and the state of the last load. */
class InboxViewModel : ViewModel() {

    /**
     * Typed read-only but created as MutableLiveData; load casts it back in order to write to it.
     */
    val items: LiveData<List<InboxItemModel>>? = MutableLiveData()
    val state: LiveData<InboxState>? = MutableLiveData()

    /**
     * Grows page by page and is cleared only by refresh.
     */
    private val loaded = ArrayList<InboxItemModel>()
    private var category: String? = null
    /**
     * Cursor from the last answer; null or empty means no further page.
     */
    private var next: String? = null
    /**
     * Non-null while a request is outstanding, and loadMore refuses to start another meanwhile.
     */
    private var call: Call<InboxResultEntity>? = null

    /** Loads the first page again, of the given category (null: every message). */
    fun refresh(category: String?) {
        this.category = category
        next = null
        // Cleared before load, so a new category's first page does not append to the old messages.
        loaded.clear()
        load()
    }

    /** Loads the next page; false when there is none or a load is running. */
    fun loadMore(): Boolean {
        // Example: after a first page whose next is null, loadMore returns false and sends
        // nothing.
        if (next.isNullOrEmpty() || call != null) return false
        load()
        return true
    }

    private fun load() {
        // A refresh during a running call cancels that call. Its callback then sees isCanceled and
        // returns without touching any state.
        call?.cancel()
        (state as MutableLiveData).value = InboxState.LOADING
        val request = RetrofitClient.getInstance().create(InboxService::class.java)
            .getMessages("Bearer " + UserAccountManager.getToken(), category, next)
        call = request
        request.enqueue(object : Callback<InboxResultEntity> {
            override fun onResponse(call: Call<InboxResultEntity>, response: Response<InboxResultEntity>) {
                // This guard keeps a cancelled call's late answer from clearing the newer call
                // field or appending stale messages.
                if (call.isCanceled) return
                this@InboxViewModel.call = null
                // A failed HTTP status, a missing body, a body not marked isSuccess, or a null
                // result all count as failure.
                val result = response.body()?.takeIf { response.isSuccessful && it.isSuccess }?.result
                if (result == null) {
                    // loaded and next stay unchanged and call is already null, so loadMore can ask
                    // for the same page again.
                    state.value = InboxState.failed(ApiCallback.errorMessage(response))
                    return
                }
                next = result.next
                loaded.addAll(result.items.map(::toModel))
                (items as MutableLiveData).value = ArrayList(loaded)
                // EMPTY appears only when no page so far had messages; a later empty page still
                // gives CONTENT.
                state.value = if (loaded.isEmpty()) InboxState.EMPTY else InboxState.CONTENT
            }

            override fun onFailure(call: Call<InboxResultEntity>, t: Throwable) {
                if (call.isCanceled) return
                this@InboxViewModel.call = null
                // A throwable without a message falls back to its toString.
                state.value = InboxState.failed(t.message ?: t.toString())
            }
        })
    }

    /**
     * Missing ids, titles and dates become empty strings. isNew holds only when new is true.
     * isRead holds only when unread is false, so a missing unread counts as unread.
     */
    private fun toModel(item: InboxResultEntityItem): InboxItemModel {
        return InboxItemModel(
            id = item.id.orEmpty(),
            title = item.title.orEmpty(),
            createdAt = item.publishedAt.orEmpty(),
            icon = item.icon,
            image = item.image,
            description = item.summary,
            isNew = item.new == true,
            type = InboxType.get(item.kind.orEmpty()),
            isRead = item.unread == false,
            detail = item.link?.let { InboxDetailType(it.url, it.kind) },
            badges = item.badges?.map { BadgeModel(it.text, it.color) }
        )
    }
}
