/*
 * Shows text received through navigation arguments below a toolbar titled with a fixed description
 * string and subtitled with the city name. The binding is inflated in onCreateView and then filled
 * in onViewCreated, so nothing may read it before onCreateView has run. The toolbar's start button
 * passes control to the activity's back handling.
 */
package com.dalrorix.app.business.plus.citypois.presenter.citypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.dalrorix.app.databinding.CityDataBinding
import ir.jalvetix.R
import app.log.Logger
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem

class CityDataFragment : Fragment(R.layout.fragment_city_data) {
    private val args: CityDataFragmentArgs by navArgs()

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CityDataBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CityDataBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.poiContentTextview.text = args.contentArg
        setToolbar(args.cityNameArg)
    }

    private fun setToolbar(cityNameArg: String) {
        Logger.log(tag)
        binding.toolbarComponent.bindContent(
            title = requireContext().getString(R.string.description),
            subtitle = cityNameArg,
            startArea = StartAreaItem(
                icon = R.drawable.layer_list_ic_arrow_right_filled_grey_has_background_white_alpha_65,
                actionButton = { requireActivity().onBackPressed() }
            )
        )
    }
}
