package com.dalrorix.uikit.testView

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import ir.jalvetix.R.layout as LayoutIds
import ir.jalvetix.R.id as ViewIds

@SuppressLint("SetTextI18n")
class TestComponentsActivity : AppCompatActivity() {
    /**
     * Hub screen. Each button opens one component test activity, and every button id must exist in
     * activity_test_components.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_test_components)
        findViewById<Button>(ViewIds.toolbarButton).setOnClickListener {
            // Inside the listener lambda, this still refers to the activity, which serves as the
            // Intent's context.
            startActivity(
                Intent(
                    this,
                    TestToolbarComponentActivity::class.java
                )
            )
        }
        findViewById<Button>(ViewIds.numericStepperButton).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    TestNumericStepperComponentActivity::class.java
                )
            )
        }
        findViewById<Button>(ViewIds.paxRowButton).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    TestPaxRowComponentActivity::class.java
                )
            )
        }
        // Registering even an empty listener marks the button clickable, so it still shows press
        // feedback.
        findViewById<Button>(ViewIds.noActionButton).setOnClickListener {
            // This button intentionally does nothing
        }

        findViewById<Button>(ViewIds.badgeButton).setOnClickListener {
            startActivity(Intent(this, BadgeComponentActivity::class.java))
        }

        findViewById<Button>(ViewIds.choiceGroupButton).setOnClickListener {
            startActivity(Intent(this, ChoiceGroupComponentActivity::class.java))
        }

        findViewById<Button>(ViewIds.imageViewGalleryButton).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    TestImageViewGalleryComponentActivity::class.java
                )
            )
        }

    }
}
