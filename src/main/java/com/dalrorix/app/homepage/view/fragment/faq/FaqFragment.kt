/*
 * Gives the shared web screen a localized FAQ title and a fixed help-center address to load.
 */
package com.dalrorix.app.homepage.view.fragment.faq

import ir.jalvetix.R

import web.BaseWebFragment

class FaqFragment : BaseWebFragment() {
    override val title: String
        get() = getString(R.string.faq)
    override val url: String
        get() = "https://app.travels.example/help-center/categories/faq"
}
