/*
 * Wraps an already inflated toolbar layout and looks up its title, subtitle, buttons and shadow
 * views once by id, so callers reach them as typed fields. bind is the only way to build it. It
 * throws if any of the eight ids is missing under the given view, so a layout without one fails
 * when bound rather than later.
 */
package com.dalrorix.uikit.databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import ir.jalvetix.R

/** The views of layout component_toolbar. */
class ToolbarBinding private constructor(
    private val root: View,
    val rootLayout: View,
    val titleTextView: TextView,
    val subtitleTextView: TextView,
    val startImageButton: AppCompatImageButton,
    val firstEndImageButton: AppCompatImageButton,
    val secondEndMaterialButton: MaterialButton,
    val shadowView: View,
    val topShadowView: View,
) : ViewBinding {
    /**
     * Returns the view passed to bind. This is a different view from rootLayout unless that view
     * itself carries the rootLayout id.
     */
    override fun getRoot() = root

    companion object {
        /**
         * JvmStatic lets Java callers write ToolbarBinding.bind(view) without going through
         * Companion.
         */
        @JvmStatic
        fun bind(view: View) = ToolbarBinding(
            view, view.requireViewById(R.id.rootLayout), view.requireViewById(R.id.titleTextView),
            view.requireViewById(R.id.subtitleTextView), view.requireViewById(R.id.startImageButton),
            view.requireViewById(R.id.firstEndImageButton), view.requireViewById(R.id.secondEndMaterialButton),
            view.requireViewById(R.id.shadowView), view.requireViewById(R.id.topShadowView)
        )
    }
}
