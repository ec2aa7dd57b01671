/*
 * Shows three PaxRowComponent rows, each next to a description TextView that states its bindValues
 * arguments. bindValues takes a title, a nullable second text, then minimum, maximum and starting
 * value, and finally a logging listener. Example 2 passes null for the second text. Example 3 also
 * calls setError on its row, and onCreate must set the layout before any of these lookups.
 */
package com.dalrorix.uikit.testView

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalrorix.uikit.component.paxrowcomponent.PaxRowComponent
import ir.jalvetix.R

@SuppressLint("SetTextI18n")
class TestPaxRowComponentActivity : AppCompatActivity() {

    private fun showExample1() {
        val desc = findViewById<TextView>(R.id.descriptionTextView1)
        desc.text = "minValue = 1\nmaxValue = 10\nvalue = 1"

        findViewById<PaxRowComponent>(R.id.paxRowComponent1).bindValues(
            "کودک",
            "۲ تا ۱۲ سال",
            1, 10, 1,
            DescribedPaxRowLogger
        )


    }

    private fun showExample2() {
        val desc = findViewById<TextView>(R.id.descriptionTextView2)
        desc.text = "minValue = 1\nmaxValue = 10\nvalue = 1\ndescription = null"

        // The second argument is null here, so this row is built without the second line of text
        // that examples 1 and 3 pass.
        findViewById<PaxRowComponent>(R.id.paxRowComponent2).bindValues(
            "کودک", null, 1, 10, 1, UndescribedPaxRowLogger
        )


    }

    private fun showExample3() {
        val desc = findViewById<TextView>(R.id.descriptionTextView3)
        desc.text = "minValue = 1\nmaxValue = 10\nvalue = 1\nhas error text"

        findViewById<PaxRowComponent>(R.id.paxRowComponent3).bindValues(
            "کودک",
            "۲ تا ۱۲ سال",
            1, 10, 1,
            ErrorPaxRowLogger
        )


        // The same row is looked up a second time by id, and its error text is set after
        // bindValues has run.
        findViewById<PaxRowComponent>(R.id.paxRowComponent3).setError("به ازای هر بزرگسال، سه کودک یا دو کودک و یک نوزاد مجاز است")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_pax_row_component)

        showExample1()
        showExample2()
        showExample3()
    }

}
