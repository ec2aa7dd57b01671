/*
 * Fills five TabLayouts from one layout with tabs built in code, each paired with a description
 * TextView that states its tab count. Each example finds its TabLayout, then appends tabs one by
 * one with addTab, using newTab with its text set in apply. Each newTab call repeats the
 * findViewById lookup for the same id, so it returns the same view that tabLayout holds. onCreate
 * sets the layout first, and then the five examples run in order. The examples vary the tab count
 * from two to ten, and the last one uses labels of different lengths.
 */
package com.dalrorix.uikit.testView

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import ir.jalvetix.R

@SuppressLint("SetTextI18n")
class TestTabLayoutComponentActivity : AppCompatActivity() {

    private fun showExample1() {
        val desc = findViewById<TextView>(R.id.descriptionTextView1)
        desc.text = "1: has two tabs."

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout1)
        // addTab appends, so the first call here becomes position 0 and the tabs appear in call
        // order.
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout1).newTab().apply { text = "دوم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout1).newTab().apply { text = "اول" })
    }

    private fun showExample2() {
        val desc = findViewById<TextView>(R.id.descriptionTextView2)
        desc.text = "2: has three tabs."

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout2)
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout2).newTab().apply { text = "سوم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout2).newTab().apply { text = "دوم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout2).newTab().apply { text = "اول" })
    }

    private fun showExample3() {
        val desc = findViewById<TextView>(R.id.descriptionTextView3)
        desc.text = "3: has four tabs."

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout3)
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout3).newTab().apply { text = "چهارم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout3).newTab().apply { text = "سوم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout3).newTab().apply { text = "دوم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout3).newTab().apply { text = "اول" })
    }

    private fun showExample4() {
        val desc = findViewById<TextView>(R.id.descriptionTextView4)
        desc.text = "4: has 10 tabs : #scorlling"

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout4)
        // The ten addTab calls give this layout ten tabs, the most of any example, as its
        // description states.
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout4).newTab().apply { text = "دهم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout4).newTab().apply { text = "نحم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout4).newTab().apply { text = "هشتم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout4).newTab().apply { text = "هفتم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout4).newTab().apply { text = "ششم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout4).newTab().apply { text = "پنجم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout4).newTab().apply { text = "چهارم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout4).newTab().apply { text = "سوم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout4).newTab().apply { text = "دوم" })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout4).newTab().apply { text = "اول" })
    }


    private fun showExample5() {
        val desc = findViewById<TextView>(R.id.descriptionTextView5)
        desc.text = "5: has two tabs."

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout5)
        // The two labels differ in length, so this example shows how tabs of uneven width are laid
        // out.
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout5).newTab().apply {
            text = "متن متوسط"
        })
        tabLayout.addTab(findViewById<TabLayout>(R.id.tabLayout5).newTab().apply {
            text = "متن خیلییی طولانی"
        })
    }





    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call must run before the showExample calls, which look up views in this layout.
        setContentView(R.layout.activity_test_tab_layout_component)

        showExample1()
        showExample2()
        showExample3()
        showExample4()
        showExample5()
    }

}
