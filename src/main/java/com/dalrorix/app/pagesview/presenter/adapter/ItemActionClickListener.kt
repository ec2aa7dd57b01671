package com.dalrorix.app.pagesview.presenter.adapter

import com.dalrorix.app.pagesview.domain.model.items.HomeMessageActionModel

/** Hears a tap on one of a page message's action buttons. */
fun interface ItemActionClickListener {
    fun onItemActionClicked(action: HomeMessageActionModel)
}
