package com.dalrorix.app.internationalflight.dialog

import androidx.fragment.app.DialogFragment

/** The international tab's passenger page; the form checks for it by its tag before opening another. */
class InternationalFlightSearchPage : DialogFragment()
