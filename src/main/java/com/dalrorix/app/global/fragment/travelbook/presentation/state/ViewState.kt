package com.dalrorix.app.global.fragment.travelbook.presentation.state

/** What the travel book list shows: loading, the books ([FragmentState.value]), none, or a failure. */
sealed interface ViewState

object Loading : ViewState

class FragmentState(val value: Any) : ViewState

class Empty(val message: String) : ViewState

class Error(val message: String) : ViewState
