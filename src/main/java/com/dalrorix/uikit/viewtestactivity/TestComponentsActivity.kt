/*
 * Activity whose only work is to call the base onCreate and then inflate one layout resource into
 * its window.
 */
package com.dalrorix.uikit.viewtestactivity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ir.jalvetix.R

@SuppressLint("SetTextI18n")
class TestComponentsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_component)
    }
}
