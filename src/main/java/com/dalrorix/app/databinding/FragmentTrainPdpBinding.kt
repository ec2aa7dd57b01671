/*
 * Builds the train detail binding from an inflated fragment_train_pdp view. Top-level views are
 * found by id from the root. Three sub-views, the content and the success and error footers, are
 * wrapped in nested holders that search only inside their own view. All properties are set in
 * declaration order while the private constructor runs, and instances come only from inflate or
 * bind in the companion.
 */
package com.dalrorix.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.dalrorix.uikit.component.imageviewgallery.ImageViewGalleryComponent
import com.dalrorix.uikit.component.toolbar.ToolbarComponent
import com.google.android.material.tabs.TabLayout
import ir.jalvetix.R

/** Binding of fragment_train_pdp, the train's detail. */
class FragmentTrainPdpBinding private constructor(private val rootView: View) : ViewBinding {

    /** The detail's content: promotions pager, train, wagon, amenities, stations and menu. */
    class ViewContent(val root: View) {
        /**
         * Searches only the viewContent subtree. Each property is declared non-null, so a missing
         * id throws while the holder is built instead of leaving null behind.
         */
        val pager: ViewPager2 = root.findViewById(R.id.pager)
        val trainNameText: TextView = root.findViewById(R.id.trainNameText)
        val wagonText: TextView = root.findViewById(R.id.wagonText)
        val propertiesText: TextView = root.findViewById(R.id.propertiesText)
        val stationList: LinearLayout = root.findViewById(R.id.stationList)
        val foodList: LinearLayout = root.findViewById(R.id.foodList)
    }

    /** The footer once loaded: the fare and the button that picks the train. */
    class FooterSuccess(val root: View) {
        val priceText: TextView = root.findViewById(R.id.priceText)
        val buttonSelectTicketAndContinue: Button = root.findViewById(R.id.buttonSelectTicketAndContinue)
    }

    /** The footer of a failed load: why, and the retry. */
    class FooterError(val root: View) {
        /**
         * messageText here is found under layoutTrainFooterError only, so a view with the same id
         * elsewhere on the screen is not picked up.
         */
        val messageText: TextView = root.findViewById(R.id.messageText)
        val retryButton: Button = root.findViewById(R.id.retryButton)
    }

    val toolbarComponent: ToolbarComponent = rootView.findViewById(R.id.toolbarComponent)
    val imageViewGalleryComponent: ImageViewGalleryComponent = rootView.findViewById(R.id.imageViewGalleryComponent)
    val tabLayoutTrain: TabLayout = rootView.findViewById(R.id.tabLayoutTrain)
    val viewContent = ViewContent(rootView.findViewById(R.id.viewContent))
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)
    val layoutTrainFooterSuccess = FooterSuccess(rootView.findViewById(R.id.layoutTrainFooterSuccess))
    val layoutTrainFooterError = FooterError(rootView.findViewById(R.id.layoutTrainFooterError))

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_train_pdp, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = FragmentTrainPdpBinding(view)
    }
}
