/*
 * Shows a point's attributes as a list, fed by the view model shared across the POI details graph.
 * onCreateView sets up the binding first, and onViewCreated then attaches an AttributesUi observer
 * bound to the view lifecycle. Its loading, success and error callbacks switch the stateView and
 * fill or refresh the list. Retrying from the error state makes the view model clear and refetch
 * the attributes, and the result comes back through the same observer.
 */
package com.dalrorix.app.business.plus.poidetails.presentation.showmorefragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import android.widget.TextView
import com.dalrorix.app.business.plus.poidetails.presentation.AdapterHelper
import com.dalrorix.app.business.plus.poidetails.presentation.AttrValue
import com.dalrorix.app.business.plus.poidetails.presentation.AttributesListModel
import com.dalrorix.app.business.plus.poidetails.presentation.BtnHelper
import com.dalrorix.app.business.plus.poidetails.presentation.ItemDecorationVertical
import com.dalrorix.app.business.plus.poidetails.presentation.SimpleVH
import com.dalrorix.app.business.plus.poidetails.presentation.State
import com.dalrorix.app.business.plus.poidetails.presentation.error
import com.dalrorix.app.business.plus.poidetails.presentation.loading
import com.dalrorix.app.business.plus.poidetails.presentation.success
import com.dalrorix.app.databinding.FragmentAttributesFragmentBinding
import com.dalrorix.uikit.util.dp
import ir.jalvetix.R
import org.koin.androidx.navigation.koinNavGraphViewModel
import com.dalrorix.app.business.plus.poidetails.presentation.PoiDetailsViewModel

class AttributesFragments : Fragment(R.layout.fragment_attributes_fragment) {

    // Shared with the other screens of the POI details navigation graph
    private val viewModel by koinNavGraphViewModel<PoiDetailsViewModel>(R.id.poi_details_nav)
    private lateinit var binding: FragmentAttributesFragmentBinding
    private val helper by lazy { BtnHelper() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If attributesListUi is null, no observer is attached and the screen is never filled.
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.attributesListUi?.observe(viewLifecycleOwner, AttributesUi(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This must run before onViewCreated, because every observer callback reads this lateinit
        // binding.
        binding = FragmentAttributesFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    private class AttributesUi(private val f: AttributesFragments) : State.ObserverState<AttributesListModel>() {
        override fun loading() {
            f.binding.stateView.loading()
        }

        override fun success(data: AttributesListModel?) {
            f.binding.stateView.success()
            // The adapter is built only on the first success. Later successes pass the new
            // attributes to the existing adapter through setList, and nothing is updated if that
            // adapter is not an AdapterHelper.Adapter. Null data throws here.
            if (f.binding.attributesList.adapter == null) {
                val adapterHelper = AdapterHelper.Builder(
                    data!!.attributes,
                    R.layout.item_poi_content,
                    f.binding.attributesList,
                    ItemDecorationVertical(
                        16.dp(f.requireContext()),
                        32.dp(f.requireContext())
                    )
                ).setViewHolder {
                    // Each row is wrapped in SimpleVH, and each AttrValue item puts its name into
                    // the row's contentTitle and its value into contentValue.
                    SimpleVH(it)
                }.addConstraint(AttrValue::class) { attrValue, poiContentItemBinding, position ->
                    poiContentItemBinding.findViewById<TextView>(R.id.contentTitle).text = attrValue.name
                    poiContentItemBinding.findViewById<TextView>(R.id.contentValue).text = attrValue.value
                }.build()
                f.binding.attributesList.adapter = adapterHelper.adapter
            } else {
                (f.binding.attributesList.adapter as? AdapterHelper.Adapter)?.setList(data!!.attributes)
            }
        }

        override fun error(throwable: Throwable, message: String?) {
            // The retry action clears the view model's attributes data and then requests it again.
            f.binding.stateView.error {
                f.viewModel.attributesLiveDataClear()
                f.viewModel.getAttributes()
            }
        }
    }
}
