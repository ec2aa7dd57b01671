/*
 * Builds a demo screen that sets up ten CheckboxComponent views from one layout, each paired with
 * a TextView that describes its case. onCreate inflates the layout, then each run block finds the
 * numbered description TextView and its matching numbered CheckboxComponent, sets the description
 * text, and calls setup with one mix of checked state, enabled state, icon source, label length or
 * text size. Every setup passes a lambda that only logs the Boolean it receives, so state changes
 * appear in Logcat and not on screen. The blocks share no state and do not depend on one another.
 */
package com.dalrorix.uikit.testView

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.uikit.component.checkbox.CheckboxComponent
import com.dalrorix.uikit.component.checkbox.model.CheckboxComponentTextSize
import ir.jalvetix.R

/**
 * Silences the lint warning about passing literal strings to setText, which every description line
 * here does with hard-coded English text.
 */
@SuppressLint("SetTextI18n")
class TestCheckboxComponentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before any findViewById call, otherwise the lookups return null and the first
        // property access or non-null assignment below throws.
        setContentView(R.layout.activity_test_checkbox_component)

        // Each run block gives its vals their own scope, so names can repeat across cases, as
        // descriptionIconDrawable does in blocks 7 and 8.
        run {
            val description = findViewById<TextView>(R.id.descriptionTextView1)
            description.text = "1: has title"

            val checkboxComponent: CheckboxComponent = findViewById(R.id.checkboxComponent1)
            // Case 1 leaves out isEnable and textSize, so it shows whatever defaults setup
            // declares for those two parameters; the call compiles only because both have
            // defaults.
            checkboxComponent.setup(
                label = "لیبل چک باکس",
                isChecked = false,
                iconLink = null,
                iconDrawable = null,
                action = { isChecked -> Log.i("Checkbox Component Test", "isChecked: $isChecked") }
            )
        }
        // Blocks 2 to 5 cover all four combinations of isChecked and isEnable: true/true here,
        // then true/false, false/true and false/false.
        run {
            val descriptionCheckedEnabled = findViewById<TextView>(R.id.descriptionTextView2)
            descriptionCheckedEnabled.text = "2: has title, Checked is true, enable is true"

            val checkboxComponentCheckedEnabled: CheckboxComponent = findViewById(R.id.checkboxComponent2)
            checkboxComponentCheckedEnabled.setup(
                label = "لیبل چک باکس",
                isChecked = true,
                isEnable = true,
                iconLink = null,
                iconDrawable = null,
                action = { isChecked -> Log.i("Checkbox Component Test", "isChecked: $isChecked") }
            )
        }
        run {
            val descriptionCheckedDisabled = findViewById<TextView>(R.id.descriptionTextView3)
            descriptionCheckedDisabled.text = "3: has title, Checked is true, enable is false"

            val checkboxComponentCheckedDisabled: CheckboxComponent = findViewById(R.id.checkboxComponent3)
            checkboxComponentCheckedDisabled.setup(
                label = "لیبل چک باکس",
                isChecked = true,
                isEnable = false,
                iconLink = null,
                iconDrawable = null,
                action = { isChecked -> Log.i("Checkbox Component Test", "isChecked: $isChecked") }
            )
        }
        run {
            val descriptionActiveEnabled = findViewById<TextView>(R.id.descriptionTextView4)
            descriptionActiveEnabled.text = "4: has title, Checked is false, enable is true"

            val checkboxComponentUncheckedEnabled: CheckboxComponent = findViewById(R.id.checkboxComponent4)
            checkboxComponentUncheckedEnabled.setup(
                label = "لیبل چک باکس",
                isChecked = false,
                isEnable = true,
                iconLink = null,
                iconDrawable = null,
                action = { isChecked -> Log.i("Checkbox Component Test", "isChecked: $isChecked") }
            )
        }
        run {
            val descriptionUncheckedDisabled = findViewById<TextView>(R.id.descriptionTextView5)
            descriptionUncheckedDisabled.text = "5: 4: has title, Checked is false, enable is false"

            val checkboxComponentUncheckedDisabled: CheckboxComponent = findViewById(R.id.checkboxComponent5)
            checkboxComponentUncheckedDisabled.setup(
                label = "لیبل چک باکس",
                isChecked = false,
                isEnable = false,
                iconLink = null,
                iconDrawable = null,
                action = { isChecked -> Log.i("Checkbox Component Test", "isChecked: $isChecked") }
            )
        }
        run {
            val descriptionIconLink = findViewById<TextView>(R.id.descriptionTextView6)
            descriptionIconLink.text = "6: has title, has icon link (ic_int_flight in server)"

            val checkboxComponentIconLink: CheckboxComponent = findViewById(R.id.checkboxComponent6)
            // The URL is plain concatenation with no separator added, so it is exactly the
            // configured base URL followed by this relative path.
            checkboxComponentIconLink.setup(
                label = "لیبل چک باکس",
                isChecked = false,
                iconLink = RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_int_flight.png",
                iconDrawable = null,
                action = { isChecked -> Log.i("Checkbox Component Test", "isChecked: $isChecked") }
            )
        }
        run {
            val descriptionIconDrawable = findViewById<TextView>(R.id.descriptionTextView7)
            descriptionIconDrawable.text = "7: has title,has iconDrawable (ic_domestic_flight)"

            val checkboxComponentIconDrawable: CheckboxComponent = findViewById(R.id.checkboxComponent7)
            // Cases 6 and 7 each set exactly one icon source: a remote link above, a local
            // drawable resource id here, with the other left null.
            checkboxComponentIconDrawable.setup(
                label = "لیبل چک باکس",
                isChecked = false,
                iconLink = null,
                iconDrawable = R.drawable.ic_domestic_flight,
                action = { isChecked -> Log.i("Checkbox Component Test", "isChecked: $isChecked") }
            )
        }
        run {
            val descriptionIconDrawable = findViewById<TextView>(R.id.descriptionTextView8)
            descriptionIconDrawable.text = "8: has title long"

            val checkboxComponentIconDrawable: CheckboxComponent = findViewById(R.id.checkboxComponent8)
            // Five copies of the label joined by the trailing spaces of the first four give a
            // title several times longer than in the other cases.
            checkboxComponentIconDrawable.setup(
                label = "لیبل چک باکس " +
                        "لیبل چک باکس " +
                        "لیبل چک باکس " +
                        "لیبل چک باکس " +
                        "لیبل چک باکس",
                isChecked = false,
                iconLink = null,
                iconDrawable = null,
                action = { isChecked -> Log.i("Checkbox Component Test", "isChecked: $isChecked") }
            )
        }
        run {
            val descriptionNormalTextSize = findViewById<TextView>(R.id.descriptionTextView9)
            descriptionNormalTextSize.text = "9: has title, text size normal"

            val checkboxComponentNormalTextSize: CheckboxComponent = findViewById(R.id.checkboxComponent9)
            // Cases 9 and 10 are the only ones that pass textSize; all the others fall back to
            // setup's default for it.
            checkboxComponentNormalTextSize.setup(
                label = "لیبل چک باکس",
                textSize = CheckboxComponentTextSize.NORMAL,
                isChecked = false,
                iconLink = null,
                iconDrawable = null,
                action = { isChecked -> Log.i("Checkbox Component Test", "isChecked: $isChecked") }
            )
        }
        run {
            val descriptionBig = findViewById<TextView>(R.id.descriptionTextView10)
            descriptionBig.text = "10: has title, text size big"

            val checkboxComponentBig: CheckboxComponent = findViewById(R.id.checkboxComponent10)
            checkboxComponentBig.setup(
                label = "لیبل چک باکس",
                textSize = CheckboxComponentTextSize.BIG,
                isChecked = false,
                iconLink = null,
                iconDrawable = null,
                action = { isChecked -> Log.i("Checkbox Component Test", "isChecked: $isChecked") }
            )
        }
    }
}
