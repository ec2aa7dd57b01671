/*
 * Hand-written view bindings for the image gallery component and its test screen. Each binding
 * looks up its views by id once, so a missing id throws at bind or inflate time. The gallery's
 * error and loading parts are wrapped as IncludedViewBinding over their root views. The test
 * screen holds several galleries that contain those same ids themselves, so its binding searches
 * breadth first and takes the shallowest match.
 */
package com.dalrorix.uikit.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dalrorix.uikit.component.imageviewgallery.ImageViewGalleryComponent
import ir.jalvetix.R

/** An included layout of the gallery: its root view. */
class IncludedViewBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView
}

/** The views of layout component_image_view_gallery. */
class ComponentImageViewGalleryBinding private constructor(
    private val rootView: View,
    val imagesRecyclerView: RecyclerView,
    val imageViewSingleImage: ImageView,
    val imageViewGalleryError: IncludedViewBinding,
    val imageViewGalleryLoading: IncludedViewBinding,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * JvmStatic lets Java callers write ComponentImageViewGalleryBinding.bind(view) with no
         * Companion.
         */
        @JvmStatic
        fun bind(view: View) = ComponentImageViewGalleryBinding(
            view, view.requireViewById(R.id.imagesRecyclerView), view.requireViewById(R.id.imageViewSingleImage),
            IncludedViewBinding(view.requireViewById(R.id.imageViewGalleryError)),
            IncludedViewBinding(view.requireViewById(R.id.imageViewGalleryLoading)),
        )
    }
}

/** The views of layout activity_test_image_view_gallery_component. */
class ImageViewGalleryBinding private constructor(
    private val rootView: View,
    val descriptionTextView1: TextView,
    val descriptionTextView2: TextView,
    val descriptionTextView3: TextView,
    val descriptionTextView4: TextView,
    val descriptionTextView5: TextView,
    val imageViewGalleryWithoutPopup: ImageViewGalleryComponent,
    val imageViewGalleryWithPopup: ImageViewGalleryComponent,
    val imageViewGalleryLoading: ImageViewGalleryComponent,
    val imageViewGalleryError: ImageViewGalleryComponent,
    val imageViewGallerySingleImage: ImageViewGalleryComponent,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /** The shallowest view with [id]: the screen's own, not the same id inside a gallery. */
        @Suppress("UNCHECKED_CAST")
        private fun <T : View> View.shallow(id: Int): T {
            // Views are visited level by level, so a view with the id that sits directly on the
            // screen wins over a deeper one inside a gallery. A depth-first search could reach the
            // nested one first.
            val queue = ArrayDeque(listOf(this))
            while (queue.isNotEmpty()) {
                val view = queue.removeFirst()
                // The cast is unchecked. A view of another type with this id fails with a
                // ClassCastException where inflate passes it to the constructor.
                if (view.id == id) return view as T
                if (view is android.view.ViewGroup) for (i in 0 until view.childCount) queue.addLast(view.getChildAt(i))
            }
            // Thrown only when no view anywhere in the tree has the id.
            throw IllegalArgumentException("no view with id $id")
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ImageViewGalleryBinding {
            // The layout is inflated with no parent, so the layout attributes of its root are not
            // applied until the caller adds it to a parent.
            val v = inflater.inflate(R.layout.activity_test_image_view_gallery_component, null, false)
            return ImageViewGalleryBinding(
                v, v.shallow(R.id.descriptionTextView1), v.shallow(R.id.descriptionTextView2),
                v.shallow(R.id.descriptionTextView3), v.shallow(R.id.descriptionTextView4),
                v.shallow(R.id.descriptionTextView5), v.shallow(R.id.imageViewGalleryWithoutPopup),
                v.shallow(R.id.imageViewGalleryWithPopup), v.shallow(R.id.imageViewGalleryLoading),
                v.shallow(R.id.imageViewGalleryError), v.shallow(R.id.imageViewGallerySingleImage),
            )
        }
    }
}
