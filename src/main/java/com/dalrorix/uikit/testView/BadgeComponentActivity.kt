/*
 * Fills a single demo screen with sample badges: five individual BadgeComponent views are each set
 * up with fewer or different arguments, and two BadgeListComponent views each receive the same ten
 * BadgeComponentModel entries, one of them with an extra BadgeListDecoration. onCreate inflates
 * the layout once and then calls every show method in a fixed order. Each show method first writes
 * a numbered caption into its own description TextView and then configures the view next to it.
 * Every icon URL is built by appending a relative path to RetrofitClient.baseUrl(). Every click
 * callback only logs the String it receives.
 */
package com.dalrorix.uikit.testView

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalrorix.uikit.component.badgecomponent.BadgeComponent
import com.dalrorix.uikit.component.badgecomponent.BadgeListComponent
import com.dalrorix.uikit.component.badgecomponent.model.BadgeComponentModel
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.uikit.recycler.decoration.BadgeListDecoration
import ir.jalvetix.R

/**
 * Suppresses the lint warning for passing literal strings to TextView.setText, since every caption
 * on this screen is a hard-coded text rather than a string resource.
 */
@SuppressLint("SetTextI18n")
public class BadgeComponentActivity : AppCompatActivity() {

    /** Show badge label color icon action  */
    private fun showFullBadge() {
        // Captions are numbered so each test case on screen can be matched to the show method that
        // set it up.
        findViewById<TextView>(R.id.descriptionTextView1).text = "1: has label, color, icon and action"
        // Uses the fullest form of setupWithColorText: label, hex color string, icon URL,
        // deep-link string and a trailing lambda that takes a String from the component.
        findViewById<BadgeComponent>(R.id.full_bc_red)
            .setupWithColorText(
                "موضوع",
                "#FF0000",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) {
                // The callback does nothing but log, so tapping the badge only shows up in Logcat
                // under this tag and never navigates anywhere.
                Log.i("Badge Component Test", it)
            }
    }

    /** Show badge label icon  */
    private fun showIconBadge() {
        findViewById<TextView>(R.id.descriptionTextView2).text = "2: has label, color and icon"
        // Same label, color and icon as the full badge but with no link or callback, so this
        // relies on an overload or default arguments of setupWithColorText for the missing values.
        findViewById<BadgeComponent>(R.id.icon_bc_red).setupWithColorText(
            "موضوع",
            "#FF0000",
            RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png"
        )
    }

    /** Show badge label color  */
    private fun showLabelColorBadge() {
        findViewById<TextView>(R.id.descriptionTextView3).text = "3: has label and color"
        // Only label and color are passed, which tests the badge with no icon and no action.
        findViewById<BadgeComponent>(R.id.label_bc_red).setupWithColorText("موضوع", "#FF0000")
    }

    /** Show badge label  */
    private fun showEmptyColorBadge() {
        findViewById<TextView>(R.id.descriptionTextView4).text = "4: has label, color empty"
        // Passes an empty string where a hex color is expected. What the badge shows in that case
        // is decided inside BadgeComponent, not here.
        findViewById<BadgeComponent>(R.id.label_bc_empty).setupWithColorText("موضوع", "")
    }

    /** Show badge label long long long  */
    private fun showLongLabelBadge() {
        findViewById<TextView>(R.id.descriptionTextView5).text = "5: has label long, color, icon and action"
        // Same arguments as the full badge except the label, which repeats one phrase four times
        // and ends in a space, to see how a label much longer than the others fits.
        findViewById<BadgeComponent>(R.id.full_bc_red_long_label)
            .setupWithColorText(
                "متن طولانی متن طولانی متن طولانی متن طولانی ",
                "#FF0000",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) {
                Log.i("Badge Component Test", it)
            }
    }

    /** Show badge list  */
    private fun showBadgeList() {
        findViewById<TextView>(R.id.descriptionTextView6).text = "6: BadgeListComponent, 10 items"
        // The list is built by hand, and the order of the add calls is the order in which the
        // entries reach setData.
        val badgeList = ArrayList<BadgeComponentModel>()

        // Each model takes the same five values as the full setupWithColorText call, ending with a
        // lambda that only logs the String it is given.
        badgeList.add(
            BadgeComponentModel(
                "موضوع یک",
                "#FF0000",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع دوم",
                "#00FF00",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع سوم",
                "#0000FF",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع چهارم",
                "#000000",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع پنجم",
                "#FFFF00",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع ششم",
                "#00FFFF",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع هفتم",
                "#FF00FF",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        // The eighth, ninth and tenth entries all reuse "#FF0000", so the colors in this list are
        // not unique.
        badgeList.add(
            BadgeComponentModel(
                "موضوع هشتم",
                "#FF0000",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع نهم",
                "#FF0000",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع دهم",
                "#FF0000",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )

        // The whole list is handed over in one call after all ten entries have been added.
        findViewById<BadgeListComponent>(R.id.badgeListComponent).setData(badgeList)
    }

    /**
     * Builds a second, separate list with the same ten entries as showBadgeList, so the only
     * difference between the two lists on screen is the item decoration.
     */
    private fun showBadgeListWithDecoration() {
        findViewById<TextView>(R.id.descriptionTextView7).text = "6: BadgeListComponent, 10 items, custom item decoration"
        val badgeList = ArrayList<BadgeComponentModel>()

        badgeList.add(
            BadgeComponentModel(
                "موضوع یک",
                "#FF0000",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع دوم",
                "#00FF00",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع سوم",
                "#0000FF",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع چهارم",
                "#000000",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع پنجم",
                "#FFFF00",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع ششم",
                "#00FFFF",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع هفتم",
                "#FF00FF",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع هشتم",
                "#FF0000",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع نهم",
                "#FF0000",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )
        badgeList.add(
            BadgeComponentModel(
                "موضوع دهم",
                "#FF0000",
                RetrofitClient.baseUrl() + "staticfiles/app/icons/ic_dom_flight.png",
                "sampleapp://app/product/domestic-flight?business-type=domestic-flight"
            ) { Log.i("Badge Component Test", it) }
        )

        // The decoration is attached to this list view only, before its data is set, so the list
        // filled by showBadgeList stays undecorated. The argument 0 is passed to
        // BadgeListDecoration unchanged.
        findViewById<BadgeListComponent>(R.id.badgeListComponentDecoration).addItemDecoration(
            BadgeListDecoration(0)
        )
        // findViewById is called again with the same id, so setData reaches the same view that
        // just got the decoration.
        findViewById<BadgeListComponent>(R.id.badgeListComponentDecoration).setData(badgeList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate has to run first so that AppCompatActivity can finish its own setup
        // before the content view is set.
        super.onCreate(savedInstanceState)
        // The layout has to be inflated before any show method runs, because each of them calls
        // findViewById on views from this layout and would get null without it.
        setContentView(R.layout.activity_badge_component)
        // The show methods touch different views, so their order only decides the order in which
        // the captions and badges are filled in, all during onCreate.
        showFullBadge()
        showIconBadge()
        showLabelColorBadge()
        showEmptyColorBadge()
        showLongLabelBadge()
        showBadgeList()
        showBadgeListWithDecoration()
    }

}
