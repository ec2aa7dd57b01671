/*
 * Shows badges in a horizontally scrolling list. init inflates BadgeListBinding into this view and
 * configures its RecyclerView with a horizontal LinearLayoutManager, a 16dp spacing decoration and
 * a BadgeAdapter. setData passes new items straight to that adapter.
 */
package com.dalrorix.uikit.component.badgecomponent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.uikit.component.badgecomponent.adapter.BadgeAdapter
import com.dalrorix.uikit.component.badgecomponent.model.BadgeComponentModel
import com.dalrorix.uikit.databinding.BadgeListBinding
import com.dalrorix.uikit.recycler.decoration.SpacingItemDecoration
import com.dalrorix.uikit.util.DimensionUtils

class BadgeListComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * setupRecyclerView first uses this during init, so setData later updates the adapter that is
     * attached.
     */
    private val badgeAdapter by lazy { BadgeAdapter() }
    var binding: BadgeListBinding? = null

    init {
        binding = BadgeListBinding.inflate(LayoutInflater.from(context), this, true)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding?.badgesListRv?.apply {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(SpacingItemDecoration(DimensionUtils.dpToPx(16, this.context)))
            adapter = badgeAdapter
        }
    }

    fun addItemDecoration(itemDecoration: RecyclerView.ItemDecoration) {
        binding?.badgesListRv?.apply {
            // Only the decoration at index 0 is dropped, normally the default spacing, so repeated
            // calls replace it instead of adding more spacing.
            if (itemDecorationCount > 0) removeItemDecorationAt(0)
            addItemDecoration(itemDecoration)
        }
    }

    fun setData(items: List<BadgeComponentModel>) {
        badgeAdapter.updateItems(items)
    }
}
