/*
 * Runs a screen that validates a typed national code, optionally alongside a list of code items.
 * onCreateView inflates the binding, then onViewCreated sets up the screen after initParams has
 * prepared the view model from the nav args and resources. A preference check picks the mode. With
 * the list, the adapter handles validation and reports selections. Without it, the text field is
 * validated at once and again on each button press.
 */
package com.dalrorix.app.pax.passengernationalcode.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.pax.passengernationalcode.presenter.delegation.validate
import com.dalrorix.app.databinding.FragmentNationalCodeBinding
import com.dalrorix.uikit.extensions.show
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class NationalCodeFragment : Fragment(R.layout.fragment_national_code) {

    val viewModel: NationalCodeViewModel by viewModel()

    val args: NationalCodeFragmentArgs by navArgs()
    lateinit var binding: FragmentNationalCodeBinding

    /**
     * Lazy, so the adapter is first built after initParams has run; the !! throws if
     * nationalCodeItems still holds null at that point.
     */
    val adapter: NationalCodeAdapter by lazy {
        NationalCodeAdapter(viewModel.nationalCodeItems.value!!)
    }

    var validationEnabled = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before phoneNumber is read and before the adapter is first accessed.
        viewModel.initParams(args, resources)

        binding.phoneEditText.setText(viewModel.phoneNumber)
        viewModel.event.observe(viewLifecycleOwner, NationalCodeEventObserver(this))

        if (isNationalCodeRequired()) {
            binding.nationalCodeTitle.show()
            binding.nationalCodeSubtitle.show()
            binding.recyclerView.apply {
                adapter = this@NationalCodeFragment.adapter
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(NationalCodeItemDecoration())
            }
        }

        binding.actionButton.setOnClickListener {
            if (isNationalCodeRequired()) {
                adapter.validate()
            } else {
                validateFragmentInput()
            }
        }

        binding.phoneEditText.addTextChangedListener(NationalCodeTextWatcher(this))

        if (isNationalCodeRequired())
            adapter.selectionListener = NationalCodeSelectionListener(this)
        else validateFragmentInput()
    }

    /**
     * A missing AppConfig value is read as empty, which gives true; a value that contains
     * BusNationalCode gives false.
     */
    fun isNationalCodeRequired(): Boolean {
        return !viewModel.preferences.getString("AppConfig", "")
            .orEmpty().contains("BusNationalCode")
    }

    private fun validateFragmentInput(): Boolean {
        return validateNationalCode(binding.phoneEditText.text.toString())
    }

    /**
     * Puts the result's message on the input layout and returns whether the text passed
     * validation.
     */
    fun validateNationalCode(nationalCode: String): Boolean {
        val result = nationalCode.validate(resources)
        binding.textInputLayout.error = result.message
        return result.isValid
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Not attached to the container here because the returned root becomes the fragment's
        // view; onViewCreated relies on binding already being set.
        binding = FragmentNationalCodeBinding.inflate(inflater, container, false)
        return binding.root
    }
}
