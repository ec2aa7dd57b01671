/*
 * Shows seven NumericStepperComponent instances from one layout, each bound to a different
 * minimum, maximum and starting value. Each showExample pairs a description TextView with a
 * stepper of the same index. The TextView gets a hand-written summary, and the stepper gets
 * bindValues(min, max, value, listener) with a logging object. The summary text must be kept in
 * step with the bindValues arguments by hand. The examples cover mid, min and max values, values
 * just outside the range, a wide signed range and an empty range.
 */
package com.dalrorix.uikit.testView

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalrorix.uikit.component.numericstepper.NumericStepperComponent
import ir.jalvetix.R

/**
 * Lint's SetTextI18n warning is suppressed because every description is a hard-coded literal.
 */
@SuppressLint("SetTextI18n")
class TestNumericStepperComponentActivity : AppCompatActivity() {

    private fun showExample1() {
        val desc = findViewById<TextView>(R.id.descriptionTextView1)
        desc.text = "minValue = 0\nmaxValue = 10\nvalue = 5"

        // Argument order matches the description: 0 is the minimum, 10 the maximum and 5 the
        // starting value.
        findViewById<NumericStepperComponent>(R.id.numericStepperComponent1).bindValues(0, 10, 5, MidValueStepperLogger)
    }

    private fun showExample2() {
        val desc = findViewById<TextView>(R.id.descriptionTextView2)
        desc.text = "minValue = 0\nmaxValue = 10\nvalue = 0"

        findViewById<NumericStepperComponent>(R.id.numericStepperComponent2).bindValues(0, 10, 0, MinValueStepperLogger)
    }

    private fun showExample3() {
        val desc = findViewById<TextView>(R.id.descriptionTextView3)
        desc.text = "minValue = 0\nmaxValue = 10\nvalue = 10"

        findViewById<NumericStepperComponent>(R.id.numericStepperComponent3).bindValues(0, 10, 10, MaxValueStepperLogger)
    }

    private fun showExample4() {
        val desc = findViewById<TextView>(R.id.descriptionTextView4)
        desc.text = "minValue = 0\nmaxValue = 10\nvalue = -1"

        // The starting value is one below the minimum, so this example shows how the component
        // treats an initial value outside its range.
        findViewById<NumericStepperComponent>(R.id.numericStepperComponent4).bindValues(0, 10, -1, BelowMinStepperLogger)
    }

    private fun showExample5() {
        val desc = findViewById<TextView>(R.id.descriptionTextView5)
        desc.text = "minValue = 0\nmaxValue = 10\nvalue = 11"

        // The starting value is one above the maximum, which mirrors example 4 on the upper side.
        findViewById<NumericStepperComponent>(R.id.numericStepperComponent5).bindValues(0, 10, 11, AboveMaxStepperLogger)
    }

    private fun showExample6() {
        val desc = findViewById<TextView>(R.id.descriptionTextView6)
        desc.text = "minValue = -1000\nmaxValue = 1000\nvalue = 500"

        findViewById<NumericStepperComponent>(R.id.numericStepperComponent6).bindValues(-1000, 1000, 500, WideRangeStepperLogger)
    }

    private fun showExample7() {
        val desc = findViewById<TextView>(R.id.descriptionTextView7)
        desc.text = "minValue = 0\nmaxValue = 0\nvalue = 0"

        // The minimum equals the maximum, so the range holds the single value 0.
        findViewById<NumericStepperComponent>(R.id.numericStepperComponent7).bindValues(0, 0, 0, SingleValueStepperLogger)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because the findViewById lookups in every showExample
        // search this content view.
        setContentView(R.layout.activity_test_numeric_stepper_component)

        showExample1()
        showExample2()
        showExample3()
        showExample4()
        showExample5()
        showExample6()
        showExample7()
    }

}
