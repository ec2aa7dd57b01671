/*
 * Fetches the list in viewModelScope and hands the outcome to a TravelBookLoader, which writes the
 * matching ViewState. Any success, even with a null list, ends as books or Empty; a refusal or a
 * thrown exception ends as Error.
 */
package com.dalrorix.app.global.fragment.travelbook.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrorix.app.global.fragment.travelbook.data.TravelBookApi
import com.dalrorix.app.global.fragment.travelbook.model.TravelBook
import com.dalrorix.app.global.fragment.travelbook.presentation.state.Empty
import com.dalrorix.app.global.fragment.travelbook.presentation.state.Error
import com.dalrorix.app.global.fragment.travelbook.presentation.state.FragmentState
import com.dalrorix.app.global.fragment.travelbook.presentation.state.ViewState
import kotlinx.coroutines.launch

/** Loads the travel books from the server; [state] is what the list shows. */
class TravelBookViewModel(
    private val api: TravelBookApi,
    val emptyMessage: String,
    private val failedMessage: String
) : ViewModel() {

    /**
     * Nothing here sets Loading, so the state stays unset until the first answer.
     */
    val state = MutableLiveData<ViewState>()

    fun loadTravelBooks(loader: TravelBookLoader) {
        viewModelScope.launch {
            try {
                val reply = api.getTravelBooks()
                if (reply.success) {
                    // A null books list counts as empty, so onLoaded turns it into Empty.
                    loader.onLoaded(reply.books.orEmpty().map { it.toModel() })
                } else {
                    // Uses the server's error message when it sends one; otherwise the fixed
                    // failedMessage.
                    loader.onFailed(reply.error?.message ?: failedMessage)
                }
            } catch (e: Exception) {
                // A failed request or parse reaches here and shows only failedMessage.
                loader.onFailed(failedMessage)
            }
        }
    }
}

/** Puts a load's outcome into the view model's state: the books, none, or the failure's message. */
class TravelBookLoader(private val viewModel: TravelBookViewModel) {

    fun onLoaded(books: List<TravelBook>) {
        // Runs on the main thread from viewModelScope, so setting value directly is allowed.
        viewModel.state.value = if (books.isEmpty()) Empty(viewModel.emptyMessage) else FragmentState(books)
    }

    fun onFailed(message: String) {
        viewModel.state.value = Error(message)
    }
}
