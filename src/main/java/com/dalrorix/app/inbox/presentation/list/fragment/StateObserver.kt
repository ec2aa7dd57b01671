package com.dalrorix.app.inbox.presentation.list.fragment

import androidx.lifecycle.Observer
import com.dalrorix.app.inbox.presentation.list.viewmodel.InboxState
import com.dalrorix.app.utils.UiUtils

/** The messages once loaded, the empty state when there are none, and a failed load's message. */
class StateObserver(private val fragment: InboxFragment) : Observer<InboxState> {

    override fun onChanged(value: InboxState) {
        when {
            value === InboxState.CONTENT -> fragment.showInboxContent()
            value === InboxState.EMPTY -> fragment.showEmptyState()
            value.message != null -> {
                fragment.isLoadingMore = false
                if (fragment.inboxAdapter.itemCount == 0) fragment.showEmptyState()
                UiUtils.showToast(value.message)
            }
        }
    }
}
