/*
 * Declares an activity with an empty body, so it sets no layout.
 */
package com.dalrorix.uikit.viewtestactivity

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity

@SuppressLint("SetTextI18n", "LongLogTag")
class ChoiceGroupComponentActivity : AppCompatActivity()
{
}
