/*
 * Shows edit and delete buttons for one passenger in a bottom sheet. Each button posts a
 * PaxListProfileMoreOptionBottomSheetResultNavigationModel under the key from
 * key_bottom_sheet_more_options_argument. That model is built from the position and passenger in
 * the navigation arguments plus the chosen action, and the sheet is then dismissed. onCreateView
 * has to initialize the lateinit binding before onViewCreated sets the listeners, or reading it
 * throws.
 */
package com.dalrorix.app.pax.paxlistprofile.presenter.moreoption

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dalrorix.app.global.bottomsheet.BaseBottomSheet
import com.google.android.material.button.MaterialButton
import com.dalrorix.app.pax.paxlistprofile.presenter.moreoption.model.PaxListProfileMoreOptionBottomSheetResultNavigationModel
import ir.jalvetix.R
import com.dalrorix.app.pax.paxlistprofile.presenter.moreoption.model.MoreOptionAction
import androidx.navigation.NavArgsLazy
import com.dalrorix.app.pax.navigation.NavigationResults
import com.dalrorix.app.databinding.MoreOptionsBottomSheetBinding
import androidx.viewbinding.ViewBindings

class PaxListProfileMoreOptionsBottomSheet : BaseBottomSheet() {

    lateinit var binding: MoreOptionsBottomSheetBinding
    /**
     * The arguments are parsed on first access, and that happens only inside the click listeners,
     * so missing arguments show up as IllegalStateException at the first click.
     */
    private val args by NavArgsLazy(PaxListProfileMoreOptionsBottomSheetArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.editButton as MaterialButton).setOnClickListener {
            // The result is posted before dismiss(), so it is stored before the sheet closes.
            NavigationResults.setResult(
                this,
                getString(R.string.key_bottom_sheet_more_options_argument),
                PaxListProfileMoreOptionBottomSheetResultNavigationModel(
                    args.navigationModel.position,
                    args.navigationModel.passengerModel,
                    MoreOptionAction.EDIT
                )
            )
            dismiss()
        }

        (binding.deleteButton as MaterialButton).setOnClickListener {
            NavigationResults.setResult(
                this,
                getString(R.string.key_bottom_sheet_more_options_argument),
                PaxListProfileMoreOptionBottomSheetResultNavigationModel(
                    args.navigationModel.position,
                    args.navigationModel.passengerModel,
                    MoreOptionAction.DELETE
                )
            )
            dismiss()
        }
    }

    /**
     * Looks up the delete button and then the edit button, recording which ID is being checked so
     * the exception names the first one that is absent; the root is cast to LinearLayout, so a
     * different root type throws ClassCastException.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_pax_list_profile_more_options, group, false)
        var missingId = R.id.button_delete
        val deleteButton: MaterialButton? = ViewBindings.findChildViewById(view, R.id.button_delete)
        if (deleteButton != null) {
            missingId = R.id.button_edit
            val editButton: MaterialButton? = ViewBindings.findChildViewById(view, R.id.button_edit)
            if (editButton != null) {
                binding = MoreOptionsBottomSheetBinding(view as LinearLayout, deleteButton, editButton)
                return binding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
