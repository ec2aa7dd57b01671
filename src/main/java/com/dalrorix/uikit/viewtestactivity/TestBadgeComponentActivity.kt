/*
 * Activity that, after the base onCreate has run, sets a single layout resource as its content and
 * does nothing else.
 */
package com.dalrorix.uikit.viewtestactivity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ir.jalvetix.R

@SuppressLint("SetTextI18n")
class TestBadgeComponentActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_badge_component)
    }
}
