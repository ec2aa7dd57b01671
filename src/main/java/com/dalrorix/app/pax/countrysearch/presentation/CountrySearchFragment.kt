/*
 * Shows a searchable country list and returns the picked country to the previous screen.
 * onCreateView inflates the binding and asks the view model to load countries. onViewCreated then
 * wires the toolbar, the list, the progress bar and the search field to the view model. Each text
 * change is passed to viewModel.search, and paxList updates refill the adapter. A tap posts a
 * fragment result under the key "Extra" and navigates up.
 */
package com.dalrorix.app.pax.countrysearch.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.pax.countrysearch.presentation.model.CountrySearchFragmentResultNavigationModel
import com.dalrorix.app.databinding.FragmentCountrySearchBinding
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import tracking.ScreenTracker

class CountrySearchFragment : Fragment(R.layout.fragment_country_search) {

    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it.
     */
    private lateinit var binding: FragmentCountrySearchBinding

    private val navArgs: CountrySearchFragmentArgs by navArgs()

    private val viewModel: CountrySearchViewModel by viewModel()

    /**
     * Built lazily on first access in onViewCreated and then kept for the fragment's lifetime, so
     * it survives view recreation. The click lambda reads navArgs only when a row is tapped.
     */
    private val adapter by lazy {
        CountrySearchAdapter().apply {
            onItemClickListener = { _, item ->
                // Hands the picked country back to the caller together with its pass-through data
                setFragmentResult(
                    "Extra",
                    bundleOf(
                        "Extra" to CountrySearchFragmentResultNavigationModel(
                            item,
                            navArgs.countrySearchFragmentNavigationModel?.data,
                        )
                    )
                )
                findNavController().navigateUp()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title falls back to an empty string when no navigation model was passed.
        binding.toolbar.bindContent(
            title = navArgs.countrySearchFragmentNavigationModel?.title ?: "",
            startArea = StartAreaItem(R.drawable.ic_arrow_right_filled) {
                findNavController().navigateUp()
            },
            showShadow = false
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CountrySearchFragment.adapter
        }

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and resume with
        // the new view.
        viewModel.paxList.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.progressBar.isVisible = it
        }

        (binding.textInputEditTextSearch).addTextChangedListener { query ->
            viewModel.search(query.toString())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ScreenTracker.track(requireContext())
        return FragmentCountrySearchBinding.inflate(inflater, container, false).let {
            binding = it
            // Runs each time the view is created, so the list reloads after returning from the
            // back stack.
            viewModel.getCountryList()
            binding.root
        }
    }
}
