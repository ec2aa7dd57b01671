package com.dalrorix.app.inbox.presentation.list.fragment

import androidx.lifecycle.Observer
import com.dalrorix.app.inbox.domain.model.InboxItemModel

/** Shows the messages loaded so far; a further page may be asked for again. */
class ItemsObserver(private val fragment: InboxFragment) : Observer<List<InboxItemModel>> {

    override fun onChanged(value: List<InboxItemModel>) {
        fragment.inboxAdapter.items = value
        fragment.isLoadingMore = false
    }
}
