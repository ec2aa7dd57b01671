package com.dalrorix.uikit.testView

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import uikit.app.resources.databinding.ImageViewGalleryBinding

/**
 * Lint's SetTextI18n check is off because the captions are hard-coded English test text.
 */
@SuppressLint("SetTextI18n")
class TestImageViewGalleryComponentActivity : AppCompatActivity() {
    /**
     * Stays null until onCreate inflates it. Every later access uses ?. and so skips silently if
     * it is null.
     */
    private var binding: ImageViewGalleryBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImageViewGalleryBinding.inflate(layoutInflater)
        // The non-null assertion holds because binding was assigned on the line above.
        setContentView(binding!!.root)
        run {
            binding?.descriptionTextView1?.text =
                "1: has 3 images to show without popup. It shows in reverse order because of app setting. Generally it is ok"
            // This gallery never receives a fragment manager, matching its "without popup"
            // caption.
            binding?.imageViewGalleryWithoutPopup?.setData(
                listOf(
                    "https://www.thespruce.com/thmb/ZGo6hs4GY1ZFPRqfdC1Cv67KlFI=/960x0/filters:no_upscale():max_bytes(150000):strip_icc():format(webp)/plants-with-big-flowers-4138211-hero-b10becb169064cc4b3c7967adc1b22e1.jpg",
                    "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQPHjpQiRFpra7GpIzEVyDg_J7tmZ8F6UezYA&usqp=CAU",
                    "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRf_3wOz1m6BJjh0L2Sk_nZjrkX6sGLwJPNgg&usqp=CAU"
                )
            )
        }
        run {
            binding?.descriptionTextView2?.text =
                "2: has 3 images to show with popup. It shows in reverse order because of app setting. Generally it is ok"
            // The popup variants get the activity's supportFragmentManager, passed before setData
            // is called.
            binding?.imageViewGalleryWithPopup?.setSupportFragmentManager(supportFragmentManager)
            binding?.imageViewGalleryWithPopup?.setData(
                listOf(
                    "https://www.thespruce.com/thmb/ZGo6hs4GY1ZFPRqfdC1Cv67KlFI=/960x0/filters:no_upscale():max_bytes(150000):strip_icc():format(webp)/plants-with-big-flowers-4138211-hero-b10becb169064cc4b3c7967adc1b22e1.jpg",
                    "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQPHjpQiRFpra7GpIzEVyDg_J7tmZ8F6UezYA&usqp=CAU",
                    "https://encrypted-tbn0.gstatic.com/i"
                )
            )
        }
        run {
            binding?.descriptionTextView3?.text = "3: show loading"
        }
        run {
            binding?.descriptionTextView4?.text = "4: show error"
            // showError is called with no prior setData, so the gallery shows only its error
            // state.
            binding?.imageViewGalleryError?.showError()
        }
        run {
            binding?.descriptionTextView5?.text = "5: single image"
            // A single-element list checks that the gallery handles exactly one image, with the
            // popup enabled.
            binding?.imageViewGallerySingleImage?.setSupportFragmentManager(supportFragmentManager)
            binding?.imageViewGallerySingleImage?.setData(
                listOf(
                    "https://www.thespruce.com/thmb/ZGo6hs4GY1ZFPRqfdC1Cv67KlFI=/960x0/filters:no_upscale():max_bytes(150000):strip_icc():format(webp)/plants-with-big-flowers-4138211-hero-b10becb169064cc4b3c7967adc1b22e1.jpg",
                )
            )
        }
    }
}
