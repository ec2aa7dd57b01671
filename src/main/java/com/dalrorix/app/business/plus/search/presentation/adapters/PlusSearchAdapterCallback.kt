package com.dalrorix.app.business.plus.search.presentation.adapters

import com.dalrorix.app.business.plus.search.presentation.PlusSearch

/** Hands the entry list the screen's items (the places picked, the cities suggested, the recommended lists). */
class PlusSearchAdapterCallback(private val fragment: PlusSearch) : () -> List<Any> {
    override fun invoke(): List<Any> = fragment.items
}
