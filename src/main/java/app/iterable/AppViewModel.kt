/*
 * Open, empty ViewModel base that other view models can extend.
 */
package app.iterable

import androidx.lifecycle.ViewModel

open class AppViewModel : ViewModel()
