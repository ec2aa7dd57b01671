package com.dalrorix.uikit.customview.payment

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** A word of the payment notice that opens its address (the pair's second) when tapped. */
class NoticeLinkSpan(private val textView: TextView, private val link: Pair<String, String>) : ClickableSpan() {
    override fun onClick(widget: View) {
        textView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.second)))
    }
}
