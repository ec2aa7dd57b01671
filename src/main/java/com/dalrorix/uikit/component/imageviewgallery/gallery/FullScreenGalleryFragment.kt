/*
 * Shows a gallery's images full screen as a horizontal list that snaps to one screen-wide image at
 * a time. The image links travel in the fragment arguments, so they survive re-creation. The
 * report callback is set by Factory.create and held only in a field. A long press anywhere on the
 * list reports the index of the page shown.
 */
package com.dalrorix.uikit.component.imageviewgallery.gallery

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.uikit.component.imageviewgallery.adapter.ImageAdapter

/**
 * A gallery's images full screen, one a page; a long press on an image reports it by its index.
 */
class FullScreenGalleryFragment : DialogFragment() {

    private var images: List<String> = emptyList()
    /** Not kept in the arguments: the gallery's screen hands it again when the system makes this again. */
    var reportImageCallback: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // Missing arguments give an empty gallery rather than a crash.
        images = arguments?.getStringArrayList(KEY_IMAGES).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pages = RecyclerView(inflater.context)
        val width = inflater.context.resources.displayMetrics.widthPixels
        pages.layoutManager = LinearLayoutManager(inflater.context, RecyclerView.HORIZONTAL, false)
        // Each page is exactly as wide as the display, so after a snap one page fills the view.
        pages.adapter = ImageAdapter(width).also { it.items = images }
        PagerSnapHelper().attachToRecyclerView(pages)
        val longPressDetector = GestureDetector(inflater.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                pages.performLongClick()
            }
        })
        // The listener only feeds touches to the detector and returns false, so scrolling and
        // snapping still receive every event. The detector turns a held touch into
        // performLongClick on the list.
        pages.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                longPressDetector.onTouchEvent(e)
                return false
            }
        })
        pages.setOnLongClickListener {
            // After a snap, the first visible position is the page on screen. When no item is
            // visible, it is RecyclerView.NO_POSITION (-1).
            reportImageCallback?.invoke((pages.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
            true
        }
        return pages
    }

    object Factory {
        /**
         * Builds the fragment with its images copied into an ArrayList for the Bundle, and sets
         * the callback directly on the new instance.
         */
        fun create(images: List<String>, reportImageCallback: ((Int) -> Unit)?) = FullScreenGalleryFragment().apply {
            arguments = Bundle().apply { putStringArrayList(KEY_IMAGES, ArrayList(images)) }
            this.reportImageCallback = reportImageCallback
        }
    }

    companion object {
        private const val KEY_IMAGES = "images"
    }
}
