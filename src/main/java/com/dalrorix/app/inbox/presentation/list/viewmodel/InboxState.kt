package com.dalrorix.app.inbox.presentation.list.viewmodel

/** Where the inbox's last load stands; a failed one carries its message. */
class InboxState private constructor(val message: String?) {

    companion object {
        val LOADING = InboxState(null)
        val CONTENT = InboxState(null)
        val EMPTY = InboxState(null)

        fun failed(message: String) = InboxState(message)
    }
}
