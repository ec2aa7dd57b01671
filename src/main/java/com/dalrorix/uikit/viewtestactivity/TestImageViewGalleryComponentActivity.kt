/*
 * Activity that calls the base onCreate but never sets a content view, so its window shows
 * nothing.
 */
package com.dalrorix.uikit.viewtestactivity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

@SuppressLint("SetTextI18n")
class TestImageViewGalleryComponentActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
    }
}
