/*
 * Fills a demo screen with sixteen sample toolbars, one per variation of ToolbarComponent.setup.
 * onCreate inflates a single layout that holds sixteen ToolbarComponent views, each with a caption
 * TextView. It then calls sixteen helpers in turn. Each helper looks up its own caption and
 * toolbar by id, writes a numbered caption, and passes a different mix of named setup arguments:
 * title, description, start and end buttons, gravity, shadow and background. No state is shared
 * between helpers, and every click listener except the one in demo 1 only writes a line to Logcat
 * under the tag "TestToolbarComponent".
 */
package com.dalrorix.uikit.testView

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ir.jalvetix.R
import com.dalrorix.uikit.component.toolbar.ToolbarComponent
import com.dalrorix.uikit.component.toolbar.model.ToolbarFirstEndButton
import com.dalrorix.uikit.component.toolbar.model.ToolbarSecondEndButton
import com.dalrorix.uikit.component.toolbar.model.ButtonStyle
import com.dalrorix.uikit.component.toolbar.model.ToolbarStartButton

/**
 * Silences the lint warning about passing hard-coded literals to TextView.setText, since every
 * caption here is a literal string.
 */
@SuppressLint("SetTextI18n")
class TestToolbarComponentActivity : AppCompatActivity() {

    // has first start button (share), end button (back), title, description
    private fun setupDemo1() {
        // Each caption starts with its demo number, so a toolbar on screen can be matched to the
        // helper that configured it.
        findViewById<TextView>(R.id.descriptionTextView1)
            .text = "1: has first start button (share), end button (back), title, description"
        // Passes a start button with the arrow-right icon and a share-icon first end button. The
        // start listener is an empty lambda, so tapping it does nothing, while later demos log
        // that click.
        findViewById<ToolbarComponent>(R.id.tcTestDemo1)
            .setup(
                title = "عنوان",
                description = "توضیحات",
                startButton = ToolbarStartButton(R.drawable.ic_arrow_right_outline_in_illustration, onClickListener = {}),
                endButton = ToolbarFirstEndButton(
                    R.drawable.ic_share,
                    onClickListener = {
                        Log.i("TestToolbarComponent", "First End Button Clicked")
                    }
                )
            )
    }

    // has first start button (share), end button (back), title (long text), description (long text)
    private fun setupDemo2() {
        // The caption string is split onto its own line only for length. It is still assigned to
        // text.
        findViewById<TextView>(R.id.descriptionTextView2)
            .text =
            "2: has first start button (share), end button (back), title (long text), description (long text)"
        // Title and description are the same word repeated many times, to show how the toolbar
        // lays out text wider than its free space. Otherwise the arguments match demo 1, except
        // that the start button logs its click.
        findViewById<ToolbarComponent>(R.id.tcTestDemo2)
            .setup(
                title = "عنوان طولانی طولانی طولانی طولانی طولانی طولانی طولانی",
                description = "توضیحات طولانی طولانی طولانی طولانی طولانی طولانی طولانی طولانی طولانی طولانی",
                startButton = ToolbarStartButton(R.drawable.ic_arrow_right_outline_in_illustration, onClickListener = {
                    Log.i("TestToolbarComponent", "Start Button Clicked")
                }),
                endButton = ToolbarFirstEndButton(
                    R.drawable.ic_share,
                    onClickListener = {
                        Log.i("TestToolbarComponent", "First End Button Clicked")
                    }
                )
            )
    }

    // has end button (back), title (long text), description (long text)
    private fun setupDemo3() {
        // Caption for the variant that keeps the long texts but drops the end button.
        findViewById<TextView>(R.id.descriptionTextView3)
            .text = "3: has end button (back), title (long text), description (long text)"
        // No endButton is passed, so the long title and description share the bar with the start
        // button alone.
        findViewById<ToolbarComponent>(R.id.tcTestDemo3)
            .setup(
                title = "عنوان طولانی طولانی طولانی طولانی طولانی طولانی طولانی",
                description = "توضیحات طولانی طولانی طولانی طولانی طولانی طولانی طولانی طولانی طولانی طولانی",
                startButton = ToolbarStartButton(R.drawable.ic_arrow_right_outline_in_illustration, onClickListener = {
                    Log.i("TestToolbarComponent", "Start Button Clicked")
                })
            )
    }

    // has first start button (share), end button (back), title
    private fun setupDemo4() {
        // Caption for demo 4.
        findViewById<TextView>(R.id.descriptionTextView4)
            .text = "4: has first start button (share), end button (back), title"
        // The description argument is left out, so whatever default setup declares for it applies
        // here.
        findViewById<ToolbarComponent>(R.id.tcTestDemo4)
            .setup(
                title = "عنوان",
                startButton = ToolbarStartButton(R.drawable.ic_arrow_right_outline_in_illustration, onClickListener = {
                    Log.i("TestToolbarComponent", "Start Button Clicked")
                }),
                endButton = ToolbarFirstEndButton(
                    R.drawable.ic_share,
                    onClickListener = {
                        Log.i("TestToolbarComponent", "First End Button Clicked")
                    }
                )
            )
    }

    // has first start button (share), end button (back)
    private fun setupDemo5() {
        // Caption for demo 5.
        findViewById<TextView>(R.id.descriptionTextView5)
            .text = "5: has first start button (share), end button (back)"
        // Neither title nor description is passed, leaving a bar with only the two icon buttons.
        findViewById<ToolbarComponent>(R.id.tcTestDemo5)
            .setup(
                startButton = ToolbarStartButton(R.drawable.ic_arrow_right_outline_in_illustration, onClickListener = {
                    Log.i("TestToolbarComponent", "Start Button Clicked")
                }),
                endButton = ToolbarFirstEndButton(
                    R.drawable.ic_share,
                    onClickListener = {
                        Log.i("TestToolbarComponent", "First End Button Clicked")
                    }
                )
            )
    }

    // has end button (back)
    private fun setupDemo6() {
        // Caption for demo 6.
        findViewById<TextView>(R.id.descriptionTextView6)
            .text = "6: has end button (back)"
        // Only the start button is passed, which makes this the most minimal button demo.
        findViewById<ToolbarComponent>(R.id.tcTestDemo6)
            .setup(
                startButton = ToolbarStartButton(R.drawable.ic_arrow_right_outline_in_illustration, onClickListener = {
                    Log.i("TestToolbarComponent", "Start Button Clicked")
                })
            )
    }

    // has end button (back), title
    private fun setupDemo7() {
        // Caption for demo 7.
        findViewById<TextView>(R.id.descriptionTextView7)
            .text = "7: has end button (back), title"
        // Title plus start button. This is the baseline that demo 8 repeats with centered gravity.
        findViewById<ToolbarComponent>(R.id.tcTestDemo7)
            .setup(
                title = "عنوان",
                startButton = ToolbarStartButton(R.drawable.ic_arrow_right_outline_in_illustration, onClickListener = {
                    Log.i("TestToolbarComponent", "Start Button Clicked")
                })
            )
    }

    // has end button (back), title (center gravity)
    private fun setupDemo8() {
        // Caption for demo 8.
        findViewById<TextView>(R.id.descriptionTextView8)
            .text = "8: has end button (back), title (center gravity)"
        // The only argument that differs from demo 7 is centerGravity = true, so the two toolbars
        // side by side show what the flag changes.
        findViewById<ToolbarComponent>(R.id.tcTestDemo8)
            .setup(
                centerGravity = true,
                title = "عنوان",
                startButton = ToolbarStartButton(R.drawable.ic_arrow_right_outline_in_illustration, onClickListener = {
                    Log.i("TestToolbarComponent", "Start Button Clicked")
                })
            )
    }

    // has title
    private fun setupDemo9() {
        // Caption for demo 9.
        findViewById<TextView>(R.id.descriptionTextView9)
            .text = "9: has title"
        // Only a title is given and no buttons at all. Demo 10 repeats it with centered gravity.
        findViewById<ToolbarComponent>(R.id.tcTestDemo9)
            .setup(
                title = "عنوان"
            )
    }

    // has title (center gravity)
    private fun setupDemo10() {
        // Caption for demo 10.
        findViewById<TextView>(R.id.descriptionTextView10)
            .text = "10: has title (center gravity)"
        // Same as demo 9 apart from centerGravity = true. The trailing comma after title is
        // allowed in Kotlin argument lists.
        findViewById<ToolbarComponent>(R.id.tcTestDemo10)
            .setup(
                centerGravity = true,
                title = "عنوان",
            )
    }

    // has second start text button (text(لیبل دکمه) and icon(ic_star_filled)), end button (back), title, description
    private fun setupDemo11() {
        // Caption for demo 11.
        findViewById<TextView>(R.id.descriptionTextView11)
            .text =
            "11: has second start text button (text(لیبل دکمه) and icon(ic_star_filled)), end button (back), title, description"
        // Uses the secondEndButton slot instead of endButton. The button receives an icon, a text
        // label and the TEXT_AND_ICON_BLUE style.
        findViewById<ToolbarComponent>(R.id.tcTestDemo11)
            .setup(
                title = "عنوان",
                description = "توضیحات",
                startButton = ToolbarStartButton(R.drawable.ic_arrow_right_outline_in_illustration, onClickListener = {
                    Log.i("TestToolbarComponent", "Start Button Clicked")
                }),
                secondEndButton = ToolbarSecondEndButton(
                    R.drawable.ic_star_filled,
                    text = "لیبل دکمه",
                    onClickListener = {
                        Log.i("TestToolbarComponent", "Second End Button Clicked")
                    },
                    secondEndButtonType = ButtonStyle.TEXT_AND_ICON_BLUE
                )
            )
    }

    // has second start text button (text(لیبل دکمه)), end button (back), title, description
    private fun setupDemo12() {
        // Caption for demo 12.
        findViewById<TextView>(R.id.descriptionTextView12)
            .text =
            "12: has second start text button (text(لیبل دکمه)), end button (back), title, description"
        // Same as demo 11, but the icon argument is omitted and text is passed by name, so the
        // icon parameter falls back to its default. The style is still TEXT_AND_ICON_BLUE.
        findViewById<ToolbarComponent>(R.id.tcTestDemo12)
            .setup(
                title = "عنوان",
                description = "توضیحات",
                startButton = ToolbarStartButton(R.drawable.ic_arrow_right_outline_in_illustration, onClickListener = {
                    Log.i("TestToolbarComponent", "Start Button Clicked")
                }),
                secondEndButton = ToolbarSecondEndButton(
                    text = "لیبل دکمه",
                    onClickListener = {
                        Log.i("TestToolbarComponent", "Second End Button Clicked")
                    },
                    secondEndButtonType = ButtonStyle.TEXT_AND_ICON_BLUE
                )
            )
    }

    // has first start button (share), end button (back), title, description, hide shadow
    private fun setupDemo13() {
        // Caption for demo 13.
        findViewById<TextView>(R.id.descriptionTextView13)
            .text =
            "13: has first start button (share), end button (back), title, description, hide shadow"
        // Mirrors demo 1 with a logging start button and adds hasShadow = false, so the toolbar
        // can be compared with demo 1 to see the shadow's effect.
        findViewById<ToolbarComponent>(R.id.tcTestDemo13)
            .setup(
                title = "عنوان",
                description = "توضیحات",
                startButton = ToolbarStartButton(R.drawable.ic_arrow_right_outline_in_illustration, onClickListener = {
                    Log.i("TestToolbarComponent", "Start Button Clicked")
                }),
                endButton = ToolbarFirstEndButton(
                    R.drawable.ic_share,
                    onClickListener = {
                        Log.i("TestToolbarComponent", "First End Button Clicked")
                    }
                ),
                hasShadow = false
            )
    }

    // has first start button (share), end button (back), title, description, yellow background
    private fun setupDemo14() {
        // Caption for demo 14.
        findViewById<TextView>(R.id.descriptionTextView14)
            .text =
            "14: has first start button (share), end button (back), title, description, yellow background"
        // Same buttons and texts as demo 13, but keeps the shadow and passes backgroundColorId, a
        // color resource id (R.color.yellow) rather than a resolved color int.
        findViewById<ToolbarComponent>(R.id.tcTestDemo14)
            .setup(
                title = "عنوان",
                description = "توضیحات",
                startButton = ToolbarStartButton(R.drawable.ic_arrow_right_outline_in_illustration, onClickListener = {
                    Log.i("TestToolbarComponent", "Start Button Clicked")
                }),
                endButton = ToolbarFirstEndButton(
                    R.drawable.ic_share,
                    onClickListener = {
                        Log.i("TestToolbarComponent", "First End Button Clicked")
                    }
                ),
                backgroundColorId = R.color.yellow
            )
    }

    // has first start button (ic_magnifier_filled_has_primary_background), end button (back), title, description
    private fun setupDemo15() {
        // Caption for demo 15.
        findViewById<TextView>(R.id.descriptionTextView15)
            .text =
            "15: has first start button (ic_magnifier_filled_has_primary_background), end button (back), title, description"
        // Structure identical to demo 1. Only the first end button's drawable changes, to one that
        // carries its own filled background.
        findViewById<ToolbarComponent>(R.id.tcTestDemo15)
            .setup(
                title = "عنوان",
                description = "توضیحات",
                startButton = ToolbarStartButton(R.drawable.ic_arrow_right_outline_in_illustration, onClickListener = {
                    Log.i("TestToolbarComponent", "Start Button Clicked")
                }),
                endButton = ToolbarFirstEndButton(
                    R.drawable.ic_magnifier_filled_has_primary_background,
                    onClickListener = {
                        Log.i("TestToolbarComponent", "First End Button Clicked")
                    }
                )
            )
    }

    // has first start button (share), has second start button (text(مشاهده گالری) and icon(ic_image))), end button (back)
    private fun setupDemo16() {
        // Caption for the one demo that fills all three button slots.
        findViewById<TextView>(R.id.descriptionTextView16)
            .text =
            "16: has first start button (share), has second start button (text(مشاهده گالری) and icon(ic_image))), end button (back)"

        // Fills startButton, endButton and secondEndButton at once, each with its own icon. It
        // sets the black30 color resource as background, uses the BLACK_ALPHA_65_BACKGROUND style
        // for the labeled button, disables the shadow and passes no title or description.
        findViewById<ToolbarComponent>(R.id.tcTestDemo16)
            .setup(
                backgroundColorId = R.color.black30,
                startButton = ToolbarStartButton(R.drawable.ic_first_page_filled, onClickListener = {
                    Log.i("TestToolbarComponent", "Start Button Clicked")
                }),
                endButton = ToolbarFirstEndButton(
                    R.drawable.ic_rotate_camera_filled,
                    onClickListener = {
                        Log.i("TestToolbarComponent", "First End Button Clicked")
                    }
                ),
                secondEndButton = ToolbarSecondEndButton(
                    R.drawable.ic_image,
                    text = "مشاهده گالری",
                    onClickListener = {
                        Log.i("TestToolbarComponent", "Second End Button Clicked")
                    },
                    secondEndButtonType = ButtonStyle.BLACK_ALPHA_65_BACKGROUND
                ),
                hasShadow = false
            )
    }

    /**
     * Entry point. It inflates the layout and then configures every demo once per creation of the
     * activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any helper. findViewById searches only the inflated hierarchy, and a
        // null result would throw as soon as text or setup is called on it.
        setContentView(R.layout.fragment_test_toolbar_component)

        // The helpers touch disjoint views, so their order does not matter. Each one depends only
        // on its own caption and toolbar ids being present in the layout.
        setupDemo1()
        setupDemo2()
        setupDemo3()
        setupDemo4()
        setupDemo5()
        setupDemo6()
        setupDemo7()
        setupDemo8()
        setupDemo9()
        setupDemo10()
        setupDemo11()
        setupDemo12()
        setupDemo13()
        setupDemo14()
        setupDemo15()
        setupDemo16()
    }
}
