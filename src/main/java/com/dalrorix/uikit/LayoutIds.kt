package com.dalrorix.uikit

import ir.jalvetix.R

/** The layouts of the UI kit's test screens, by the names the screens use. */
object LayoutIds {
    val activityTestNumericStepperComponent = R.layout.activity_test_numeric_stepper_component
    val activityTestPaxRowComponent = R.layout.activity_test_pax_row_component
    val activityTestTabLayoutComponent = R.layout.activity_test_tab_layout_component
}
