/*
 * Shows a list of image sources. The view is hidden when the list is empty, shows a single image
 * loaded with Glide when there is one, and otherwise uses a horizontal RecyclerView of at most
 * five images. A scroll listener tracks the first visible position in currentIndex, and each
 * change is reported along with the total count. When a FragmentManager has been supplied, it
 * opens a full-screen gallery fragment under its class-name tag and forwards reportImageCallback.
 * The report callback setter uses the same tag to reach an already shown gallery.
 */
package com.dalrorix.uikit.component.imageviewgallery

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dalrorix.uikit.component.imageviewgallery.adapter.ImageAdapter
import com.dalrorix.uikit.component.imageviewgallery.gallery.FullScreenGalleryFragment
import com.dalrorix.uikit.databinding.ComponentImageViewGalleryBinding
import com.dalrorix.uikit.extensions.hide
import com.dalrorix.uikit.extensions.show
import com.dalrorix.uikit.recycler.decoration.GallerySpacingItemDecoration
import ir.jalvetix.R
import kotlin.properties.Delegates

class ImageViewGalleryComponent(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    private val binding: ComponentImageViewGalleryBinding

    init {
        // The layout is inflated unattached and then added, and the binding is bound to that
        // child.
        val view = LayoutInflater.from(context).inflate(R.layout.component_image_view_gallery, this, false)
        addView(view)
        binding = ComponentImageViewGalleryBinding.bind(view)
    }

    private var images = emptyList<String>()
    private var fragmentManager: FragmentManager? = null

    var currentImageIndexCallback: ((currentIndex: Int, totalNumber: Int) -> Unit)? = null
    /** Also handed to the full-screen gallery the system made again over this screen's fragment manager. */
    var reportImageCallback: ((currentIndex: Int) -> Unit)? = null
        set(value) {
            // The new value is always stored. The showing fragment is only updated when a fragment
            // manager is set and a fragment with that tag exists.
            field = value
            (fragmentManager?.findFragmentByTag(FullScreenGalleryFragment::class.java.name) as? FullScreenGalleryFragment)
                ?.reportImageCallback = value
        }

    /**
     * The starting value of -1 means the first reported position 0 counts as a change. Repeated
     * equal positions send no callback.
     */
    private var currentIndex: Int by Delegates.observable(-1) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            notifyCurrentImageIndex()
        }
    }
    /**
     * The adapter is only created the first time the multi-image branch needs it.
     */
    private val imageAdapterLazy = lazy {
        ImageAdapter()
    }
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            // The first visible item, not the centred one, becomes the current index.
            currentIndex = layoutManager.findFirstVisibleItemPosition()
        }
    }

    private val imageAdapter by imageAdapterLazy

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops scroll updates once the view leaves the window.
        binding.imagesRecyclerView.removeOnScrollListener(scrollListener)
    }

    fun notifyCurrentImageIndex() {
        // The total is the full list size, so with 8 images, only 5 of which are shown, it still
        // reports 8.
        currentImageIndexCallback?.invoke(currentIndex, images.size)
    }

    fun setSupportFragmentManager(fm: FragmentManager) {
        fragmentManager = fm
    }

    fun setData(images: List<String>) {
        this.images = images
        // This is sent before layout. With no scroll yet it reports -1, so three images give (-1,
        // 3).
        notifyCurrentImageIndex()
        // The view is shown first, so the empty case below can hide it again.
        show()
        if (images.isEmpty()) {
            hide()
        } else if (images.size > 1) {
            // Only the first five images reach the adapter.
            imageAdapter.items = images.take(5)
            binding.imagesRecyclerView.apply {
                layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = imageAdapter
                addOnScrollListener(scrollListener)
                val spacingXxs = resources.getDimensionPixelSize(R.dimen.spacing_xxs)
                // Checking the count keeps repeated setData calls from stacking extra spacing
                // decorations.
                if (itemDecorationCount == 0) {
                    addItemDecoration(GallerySpacingItemDecoration(spacingXxs, Int.MAX_VALUE, true, true, true))
                }
            }
            binding.imagesRecyclerView.show()
        } else {
            binding.imagesRecyclerView.hide()
            binding.imageViewSingleImage.apply {
                // Loads only images[0], center-cropped with a cross-fade, tied to this view
                // through Glide.with.
                Glide.with(this@ImageViewGalleryComponent).load(images[0]).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this)
                show()
            }
        }

        // Any earlier error or loading state is cleared once data arrives.
        binding.imageViewGalleryError.root.hide()
        hideLoading()
    }

    /** Shows the gallery's error in place of its images. */
    fun showError() {
        // Loading is hidden first, and both image views are hidden so only the error layout
        // remains.
        hideLoading()
        binding.imagesRecyclerView.hide()
        binding.imageViewSingleImage.hide()
        binding.imageViewGalleryError.root.show()
    }

    fun hideLoading() {
        binding.imageViewGalleryLoading.root.hide()
    }

    fun showFullScreenGallery() {
        // Does nothing until setSupportFragmentManager has been called. The full image list is
        // passed, not just the five shown.
        fragmentManager?.let { fm ->
            FullScreenGalleryFragment.Factory.create(
                images, reportImageCallback
            ).show(fm, FullScreenGalleryFragment::class.java.name)
        }
    }

}
