package com.dalrorix.app.pax.passengernationalcode.presenter

import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.pax.navigation.NavigationResults
import com.dalrorix.app.pax.passengernationalcode.presenter.model.navigation.NationalCodeFragmentResultNavigationModel

/** The seats' codes all hold: the phone is checked too, then the codes go back to the caller. */
class NationalCodeSelectionListener(private val fragment: NationalCodeFragment) : (List<String>) -> Unit {
    override fun invoke(codes: List<String>) {
        fragment.validationEnabled = true
        val phone = fragment.binding.phoneEditText.text.toString()
        if (fragment.validateNationalCode(phone)) {
            fragment.viewModel.submit(phone, codes)
        }
    }
}

/** Once a check has run, the field is checked again as the user types. */
class NationalCodeTextWatcher(private val fragment: NationalCodeFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        if (fragment.validationEnabled) fragment.validateNationalCode(s?.toString().orEmpty())
    }
}

/** Hands the codes back to the screen below and closes this one. */
class NationalCodeEventObserver(private val fragment: NationalCodeFragment) :
    Observer<NationalCodeFragmentResultNavigationModel> {
    override fun onChanged(value: NationalCodeFragmentResultNavigationModel) {
        NavigationResults.setResult(fragment, "ARGUMENT_KEY_NATIONAL_CODE_RESULT", value)
        runCatching { fragment.findNavController().navigateUp() }
    }
}

/** Space between the seats' fields. */
class NationalCodeItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = (8 * view.resources.displayMetrics.density).toInt()
    }
}
