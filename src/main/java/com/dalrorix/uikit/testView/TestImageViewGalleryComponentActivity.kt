/*
 * Demonstrates the image gallery view through view binding: onCreate inflates the binding, sets
 * its root as the content view, then fills five described cases in turn. Case 1 shows three images
 * with no fragment manager, while cases 2 and 5 are given the activity's supportFragmentManager
 * before their data, which is the only setup difference for the popup variants. Case 4 calls
 * showError directly. Every image URL is built by appending a relative media path to
 * RetrofitClient.baseUrl().
 */
package com.dalrorix.uikit.testView

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.uikit.databinding.ImageViewGalleryBinding

@SuppressLint("SetTextI18n")
class TestImageViewGalleryComponentActivity : AppCompatActivity() {
    /**
     * Nullable and assigned only in onCreate; every later access uses safe calls, so a null
     * binding skips those calls and does not crash.
     */
    private var binding: ImageViewGalleryBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImageViewGalleryBinding.inflate(layoutInflater)
        // binding was assigned on the line above, so the !! here does not meet null.
        setContentView(binding!!.root)
        run {
            binding?.descriptionTextView1?.text =
                "1: has 3 images to show without popup. It shows in reverse order because of app setting. Generally it is ok"
            binding?.imageViewGalleryWithoutPopup?.setData(
                listOf(
                    RetrofitClient.baseUrl() + "media/plants-with-big-flowers-960x640.png",
                    RetrofitClient.baseUrl() + "media/flowers-2-300x200.png",
                    RetrofitClient.baseUrl() + "media/flowers-3-300x200.png"
                )
            )
        }
        run {
            binding?.descriptionTextView2?.text =
                "2: has 3 images to show with popup. It shows in reverse order because of app setting. Generally it is ok"
            // The with-popup gallery gets the fragment manager before setData, while the gallery
            // in case 1 is never given one.
            binding?.imageViewGalleryWithPopup?.setSupportFragmentManager(supportFragmentManager)
            binding?.imageViewGalleryWithPopup?.setData(
                listOf(
                    RetrofitClient.baseUrl() + "media/plants-with-big-flowers-960x640.png",
                    RetrofitClient.baseUrl() + "media/flowers-2-300x200.png",
                    RetrofitClient.baseUrl() + "media/i"
                )
            )
        }
        run {
            binding?.descriptionTextView3?.text = "3: show loading"
        }
        run {
            binding?.descriptionTextView4?.text = "4: show error"
            // showError is called with no setData beforehand, so this case shows the error state
            // on its own.
            binding?.imageViewGalleryError?.showError()
        }
        run {
            binding?.descriptionTextView5?.text = "5: single image"
            binding?.imageViewGallerySingleImage?.setSupportFragmentManager(supportFragmentManager)
            // A list with a single URL; the trailing comma is allowed by Kotlin syntax and does
            // not add an element.
            binding?.imageViewGallerySingleImage?.setData(
                listOf(
                    RetrofitClient.baseUrl() + "media/plants-with-big-flowers-960x640.png",
                )
            )
        }
    }
}
