/*
 * Activity with an empty body that overrides no lifecycle method at all.
 */
package com.dalrorix.uikit.viewtestactivity

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity

@SuppressLint("SetTextI18n")
class TestPaxRowComponentActivity : AppCompatActivity()
{
}
