/*
 * Builds a demo screen that wires five ChoiceGroupComponent views from one layout, each set up
 * with its own item list, selection mode and optional sizing. For each scenario a TextView is
 * first given a label, then the matching component gets its setup call with a trailing lambda.
 * Every lambda only logs the item, its checked flag and the checked and unchecked collections it
 * receives, so results show up in the log rather than on screen. Nothing is shared between
 * scenarios except the activity context passed to the dp helper and to resources.
 */
package com.dalrorix.uikit.testView

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ir.jalvetix.R
import com.dalrorix.uikit.component.choicegroup.ChoiceGroupComponent
import com.dalrorix.uikit.component.choicegroup.model.ChoiceGroupItem
import com.dalrorix.uikit.component.choicegroup.model.ChoiceGroupItemSize
import com.dalrorix.uikit.util.dp

/**
 * The log tag used below is 26 characters, longer than the 23 that the LongLogTag lint check
 * allows, and the labels are literal strings set straight on TextViews, which SetTextI18n would
 * otherwise flag.
 */
@SuppressLint("SetTextI18n", "LongLogTag")
class ChoiceGroupComponentActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any findViewById call, because every lookup below expects its view
        // to be present in this layout.
        setContentView(R.layout.activity_choice_group_component)

        //scenario 1: has 2 items and single selection
        findViewById<TextView>(R.id.descriptionTextView1).text = "1: has 2 items and single selection"

        // Two items with single selection and no size argument, so whatever default item size
        // setup has applies here.
        findViewById<ChoiceGroupComponent>(R.id.choiceGroupCpn1).setup(
            listItems = listOf(
                ChoiceGroupItem(
                    itemText = "شماره یک هستند ایشون",
                    itemValue = 111
                ),
                ChoiceGroupItem(
                    itemText = "شماره دو",
                    itemValue = 222
                )
            ),
            isSingleSelection = true
        ) { item, isChecked, itemsChecked, itemsUnchecked ->
            Log.i("ChoiceGroup Component Test", "item: $item, isChecked: $isChecked, itemsChecked: $itemsChecked, itemsUnchecked: $itemsUnchecked")
        }

        //scenario 2: has 2 items and single selection and width is 180dp
        findViewById<TextView>(R.id.descriptionTextView2).text = "2: has 4 items and single selection and width is 180dp "

        // This repeats the first scenario's items and mode, and only adds a ChoiceGroupItemSize
        // whose width is 180 passed through the dp helper with this activity as context.
        findViewById<ChoiceGroupComponent>(R.id.choiceGroupCpn2).setup(
            listItems = listOf(
                ChoiceGroupItem(
                    itemText = "شماره یک هستند ایشون",
                    itemValue = 111
                ),
                ChoiceGroupItem(
                    itemText = "شماره دو",
                    itemValue = 222
                )
            ),
            isSingleSelection = true,
            listItemSize = ChoiceGroupItemSize(
                width = 180.dp(this),
            )
        ) { item, isChecked, itemsChecked, itemsUnchecked ->
            Log.i(
                "ChoiceGroup Component Test",
                "item: $item, isChecked: $isChecked, itemsChecked: $itemsChecked, itemsUnchecked: $itemsUnchecked"
            )
        }

        //scenario 3: has 3 items and multi selection
        findViewById<TextView>(R.id.descriptionTextView3).text = "3: has 3 items and multi selection"

        // The same setup with isSingleSelection set to false and a third item with value 333,
        // which lets more than one item be checked and logged together.
        findViewById<ChoiceGroupComponent>(R.id.choiceGroupCpn3).setup(
            listItems = listOf(
                ChoiceGroupItem(
                    itemText = "شماره یک",
                    itemValue = 111
                ),
                ChoiceGroupItem(
                    itemText = "شماره دو",
                    itemValue = 222
                ),
                ChoiceGroupItem(
                    itemText = "شماره سه",
                    itemValue = 333
                )
            ),
            isSingleSelection = false
        ) { item, isChecked, itemsChecked, itemsUnchecked ->
            Log.i(
                "ChoiceGroup Component Test",
                "item: $item, isChecked: $isChecked, itemsChecked: $itemsChecked, itemsUnchecked: $itemsUnchecked"
            )
        }

        //scenario 4: has 3 items(long text) and multi selection
        findViewById<TextView>(R.id.descriptionTextView4).text = "4: has 3 items(long text) and multi selection"

        // The width of 120 through dp is narrower than scenario two's 180, and the items have
        // longer texts. The vertical padding is read from a dimension resource instead of being
        // built with dp.
        findViewById<ChoiceGroupComponent>(R.id.choiceGroupCpn4).setup(
            listItems = listOf(
                ChoiceGroupItem(
                    itemText = "شماره یک شماره یک",
                    itemValue = 111
                ),
                ChoiceGroupItem(
                    itemText = "شماره دو شماره دو",
                    itemValue = 222
                ),
                ChoiceGroupItem(
                    itemText = "شماره سه شماره سه",
                    itemValue = 333
                )
            ),
            isSingleSelection = false,
            listItemSize = ChoiceGroupItemSize(
                width = 120.dp(this),
                verticalPadding = resources.getDimension(R.dimen.vertical_padding)
            )
        ) { item, isChecked, itemsChecked, itemsUnchecked ->
            Log.i(
                "ChoiceGroup Component Test",
                "item: $item, isChecked: $isChecked, itemsChecked: $itemsChecked, itemsUnchecked: $itemsUnchecked"
            )
        }

        //scenario 5: has 4 items and multi selection, and item 1 and 3 is selected
        val listItems = listOf(
            ChoiceGroupItem(
                itemText = "شماره یک",
                itemValue = 111
            ),
            ChoiceGroupItem(
                itemText = "شماره دو",
                itemValue = 222
            ),
            ChoiceGroupItem(
                itemText = "شماره سه",
                itemValue = 333
            ),
            ChoiceGroupItem(
                itemText = "شماره چهار",
                itemValue = 444
            ),
        )
        // Indexes are zero based, so this picks the second and fourth items, with values 222 and
        // 444. Taking them from listItems passes the same object instances as the list given to
        // setup.
        val listPreselectedItems = listOf(
            listItems[1],
            listItems[3]
        )
        findViewById<TextView>(R.id.descriptionTextView5).text = "5: has 4 items and multi selection, and item 1 and 3 is selected"

        // This is the only scenario that passes preselectedItems, so these two items start out
        // selected while the other two, with values 111 and 333, start out unselected.
        findViewById<ChoiceGroupComponent>(R.id.choiceGroupCpn5).setup(
            listItems = listItems,
            preselectedItems = listPreselectedItems,
            isSingleSelection = false
        ) { item, isChecked, itemsChecked, itemsUnchecked ->
            Log.i(
                "ChoiceGroup Component Test",
                "item: $item, isChecked: $isChecked, itemsChecked: $itemsChecked, itemsUnchecked: $itemsUnchecked"
            )
        }

    }
}
