/*
 * Works as a menu screen for the component demos: onCreate inflates a layout of buttons and gives
 * each a click listener. Six of the listeners start one test activity through an explicit Intent,
 * and the listener on noActionButton is empty. The buttons share no state, and each tap opens a
 * new activity on top of this one.
 */
package com.dalrorix.uikit.testView

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import ir.jalvetix.R

@SuppressLint("SetTextI18n")
class TestComponentsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to come before the findViewById calls below, since they search the view hierarchy
        // this call creates.
        setContentView(R.layout.activity_test_components)
        findViewById<Button>(R.id.toolbarButton).setOnClickListener {
            // Inside the click lambda, this still refers to the activity, which acts as the
            // Context for the explicit Intent.
            startActivity(
                Intent(
                    this,
                    TestToolbarComponentActivity::class.java
                )
            )
        }
        findViewById<Button>(R.id.numericStepperButton).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    TestNumericStepperComponentActivity::class.java
                )
            )
        }
        findViewById<Button>(R.id.paxRowButton).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    TestPaxRowComponentActivity::class.java
                )
            )
        }
        findViewById<Button>(R.id.noActionButton).setOnClickListener {
            // This button intentionally does nothing
        }

        // Same kind of launch as the buttons above, written on one line.
        findViewById<Button>(R.id.badgeButton).setOnClickListener {
            startActivity(Intent(this, BadgeComponentActivity::class.java))
        }

        findViewById<Button>(R.id.choiceGroupButton).setOnClickListener {
            startActivity(Intent(this, ChoiceGroupComponentActivity::class.java))
        }

        findViewById<Button>(R.id.imageViewGalleryButton).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    TestImageViewGalleryComponentActivity::class.java
                )
            )
        }

    }
}
