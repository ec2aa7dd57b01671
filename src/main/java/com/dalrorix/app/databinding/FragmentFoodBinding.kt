package com.dalrorix.app.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dalrorix.uikit.component.button.AppButton
import com.dalrorix.uikit.component.stateview.StateViewComponent

/** Binding of fragment_food, the train's food screen, made of the views its screen looked up. */
class FragmentFoodBinding(
    private val rootView: ConstraintLayout,
    val actionButton: AppButton,
    val bottomShadowView: View,
    val footerBackgroundView: View,
    val recyclerView: RecyclerView,
    val stateView: StateViewComponent,
    val page: Int,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
