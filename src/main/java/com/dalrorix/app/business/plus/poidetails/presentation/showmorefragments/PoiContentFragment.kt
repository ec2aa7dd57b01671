/*
 * Shows a point's HTML content text inside a stateView, observing poiContentUi on the view model
 * shared across the POI details graph. The binding is inflated in onCreateView before
 * onViewCreated attaches the lifecycle-bound PoiContentUi observer. That observer's callbacks
 * switch the stateView, and on success they put the html string into the text view.
 */
package com.dalrorix.app.business.plus.poidetails.presentation.showmorefragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalrorix.app.business.plus.poidetails.presentation.HTMLDetailsModel
import com.dalrorix.app.business.plus.poidetails.presentation.State
import com.dalrorix.app.business.plus.poidetails.presentation.error
import com.dalrorix.app.business.plus.poidetails.presentation.loading
import com.dalrorix.app.business.plus.poidetails.presentation.success
import com.dalrorix.app.databinding.FragmentPoiContentBinding
import ir.jalvetix.R
import org.koin.androidx.navigation.koinNavGraphViewModel
import com.dalrorix.app.business.plus.poidetails.presentation.PoiDetailsViewModel

class PoiContentFragment : Fragment(R.layout.fragment_poi_content) {

    // Shared with the other screens of the POI details navigation graph
    private val viewModel by koinNavGraphViewModel<PoiDetailsViewModel>(R.id.poi_details_nav)
    private lateinit var binding: FragmentPoiContentBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // No observer is attached when poiContentUi is null.
        viewModel.poiContentUi?.observe(viewLifecycleOwner, PoiContentUi(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPoiContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    private class PoiContentUi(private val f: PoiContentFragment) :
        State.ObserverState<HTMLDetailsModel>() {
        override fun loading() {
            f.binding.stateView.loading()
        }

        override fun success(data: HTMLDetailsModel?) {
            f.binding.stateView.success()
            // The html string is assigned as plain text, without parsing. Null data throws here.
            f.binding.poiContentTextview.text = data!!.html
        }

        override fun error(throwable: Throwable, message: String?) {
            // Retry clears the content state and then asks the view model to fetch it again.
            f.binding.stateView.error {
                f.viewModel.poiContentClear()
                f.viewModel.getPoiContent()
            }
        }
    }
}
