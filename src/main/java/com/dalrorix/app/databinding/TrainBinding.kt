/*
 * Holds the train results screen's views. Nested holders cover the toolbar, the filter bar and the
 * sticky search header, and the header's dates row is a further nested holder. Each holder is
 * handed the container view found by its id and searches only inside it, so ids need only be
 * unique within that container. Properties are filled in declaration order when the private
 * constructor runs, which only inflate calls.
 */
package com.dalrorix.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ir.jalvetix.R

/** Binding of fragment_train, the newer train results. */
class TrainBinding private constructor(private val rootView: View) : ViewBinding {

    class Toolbar(root: View) {
        /**
         * The properties have non-null Kotlin types, so a missing id throws when the binding is
         * built instead of leaving a null.
         */
        val buttonBack: ImageView = root.findViewById(R.id.buttonBack)
    }

    /** The filter, sort and day buttons. */
    class FilterLayout(root: View) {
        val buttonFilter: Button = root.findViewById(R.id.buttonFilter)
        val buttonSort: Button = root.findViewById(R.id.buttonSort)
        val buttonPreviousDay: Button = root.findViewById(R.id.buttonPreviousDay)
        val buttonNextDay: Button = root.findViewById(R.id.buttonNextDay)
    }

    class LayoutDates(root: View) {
        val buttonDepartDate: TextView = root.findViewById(R.id.buttonDepartDate)
        val buttonReturnDate: TextView = root.findViewById(R.id.buttonReturnDate)
    }

    /** The search on top of the list: its route, its days and the edit button. */
    class ViewTrainSticky(root: View) {
        val routeText: TextView = root.findViewById(R.id.routeText)
        val buttonEditSearch: Button = root.findViewById(R.id.buttonEditSearch)
        /**
         * The dates row is looked up inside the sticky header, so R.id.layoutDates must sit within
         * viewTrainSticky.
         */
        val layoutDates = LayoutDates(root.findViewById(R.id.layoutDates))
    }

    val toolbar = Toolbar(rootView.findViewById(R.id.toolbar))
    val filterLayout = FilterLayout(rootView.findViewById(R.id.filterLayout))
    val viewTrainSticky = ViewTrainSticky(rootView.findViewById(R.id.viewTrainSticky))
    val recyclerViewTrain: RecyclerView = rootView.findViewById(R.id.recyclerViewTrain)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)
    val errorText: TextView = rootView.findViewById(R.id.errorText)
    val emptyText: TextView = rootView.findViewById(R.id.emptyText)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic lets Java call TrainBinding.inflate directly; parent may be null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            TrainBinding(inflater.inflate(R.layout.fragment_train, parent, attachToParent))
    }
}
