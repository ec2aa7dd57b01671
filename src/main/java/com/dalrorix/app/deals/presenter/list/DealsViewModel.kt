package com.dalrorix.app.deals.presenter.list

import androidx.lifecycle.ViewModel

/** The deals screen's state that outlives its view: whether its page was added. */
class DealsViewModel : ViewModel() {
    var isPagesFragmentAdded = false
}
