package com.dalrorix.app.inbox.presentation.list.fragment

/** A chosen category (null: all) loads its messages. */
class CategoryListener(private val fragment: InboxFragment) : (String?) -> Unit {

    override fun invoke(category: String?) {
        fragment.inboxViewModel.refresh(category)
    }
}
