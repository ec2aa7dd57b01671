/*
 * Handles a message tap: marks the model as read, then opens inboxDetailFragment with the
 * message's link, title and creation time as arguments.
 */
package com.dalrorix.app.inbox.presentation.list.fragment

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.inbox.domain.model.InboxItemModel
import ir.jalvetix.R

/** A tapped message opens its page. */
class InboxListener(private val fragment: InboxFragment) : (InboxItemModel) -> Unit {

    override fun invoke(item: InboxItemModel) {
        // Changes the model in place and redraws nothing, so the row reflects it only when it is
        // next bound.
        item.isRead = true
        // When the message has no detail, the url argument is null.
        fragment.findNavController().navigate(
            R.id.inboxDetailFragment,
            bundleOf("url" to item.detail?.link, "title" to item.title, "created-at" to item.createdAt)
        )
    }
}
