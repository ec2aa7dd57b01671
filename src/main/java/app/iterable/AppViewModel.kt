package app.iterable

import androidx.lifecycle.h0_2

/**
 * Open so app classes can extend it, and it adds no members.
 */
open class AppViewModel : h0_2()
