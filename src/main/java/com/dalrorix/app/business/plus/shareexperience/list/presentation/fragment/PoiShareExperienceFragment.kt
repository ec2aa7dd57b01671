/*
 * Shows a place search screen with a toolbar, a results list and a search field that drives the
 * search. onCreateView creates the binding, and onViewCreated uses it afterwards, so the binding
 * must exist before any view code runs. Results and errors from the view model reach the screen
 * through observers tied to the view lifecycle. The text watcher, the editor action handler and
 * the item listener each get this fragment to act on it.
 */
package com.dalrorix.app.business.plus.shareexperience.list.presentation.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.business.plus.search.presentation.PoiAdapter
import com.dalrorix.app.databinding.PoiShareExperienceBinding
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem

class PoiShareExperienceFragment : Fragment(R.layout.fragment_poi_share_experience) {

    //region view model
    val viewModel: PoiShareExperienceViewModel by viewModel()
    //endregion

    //region views
    lateinit var binding: PoiShareExperienceBinding

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned root
     * itself; binding is lateinit, so touching it before this runs throws.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PoiShareExperienceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Runs before any binding setup, on the root view passed in.
        view.congratsEmoji()

        /** region -> toolbar */

        binding.toolbar.bindContent(
            title = getString(R.string.share_experience),
            subtitle = getString(R.string.search_poi_title),
            startArea = StartAreaItem(
                icon = R.drawable.ic_arrow_right_filled,
                actionButton = ToolbarNavigation(this)
            ),
            backgroundColor = R.color.white
        )
        //endregion

        /** region -> recycler view */
        binding.recyclerView.apply {
            // First access here builds the lazy adapter. The instance stays on the fragment, so a
            // recreated view reuses the same adapter.
            adapter = this@PoiShareExperienceFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        //endregion

        /** region -> observers */
        viewModel.searchResult?.observe(viewLifecycleOwner, SearchResultsObserver(this))

        // The safe call means a null LiveData is never observed, and the screen then gets no
        // updates of that kind. Observing with viewLifecycleOwner drops the observer when the view
        // is destroyed.
        viewModel.searchErrors?.observe(viewLifecycleOwner, SearchErrorObserver(this))
        //endregion

        /** region -> filter edit text */
        binding.searchEditText.apply {
            // The keyboard is only requested if the field actually takes focus. The cursor is then
            // moved after the existing text, so for "cafe" the selection becomes 4.
            if (requestFocus()) {
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                this.setSelection(this.text.length)
            }
            setOnEditorActionListener(SearchEditorActionListener(0, this@PoiShareExperienceFragment))
            addTextChangedListener(SearchTextWatcher(this@PoiShareExperienceFragment))
            setOnEditorActionListener(SearchEditorActionHandler(this@PoiShareExperienceFragment))
        }
        //endregion

        viewModel.searchPoiJob()

        // The arguments are start, top, end and bottom resource ids, where 0 means no drawable, so
        // only the magnifier at the end is shown.
        binding.searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_magnifier_filled, 0)

        // The gray tint is only applied on API 23 and above; on older devices the drawable keeps
        // its own colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TextViewCompat.setCompoundDrawableTintList(
                binding.searchEditText,
                ContextCompat.getColorStateList(requireContext(), R.color.gray_300)
            )
        }
    }
    //endregion

    /**
     *
     * This method is used to hide the keyboard from the screen.
     * It retrieves the [InputMethodManager] service and
     * hides the soft input from the window token of the fragment's view.
     *
     */
    fun hideKeyboard() {
        // Uses the activity for the service lookup. If the fragment's view is already gone, a null
        // window token is passed.
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    //region adapter
    val adapter: PoiAdapter by lazy {
        PoiAdapter().apply {
            // The listener gets the fragment so item taps can act on the screen.
            itemListener = PoiShareExperienceItemListener(this@PoiShareExperienceFragment)
        }
    }
    //endregion
}
