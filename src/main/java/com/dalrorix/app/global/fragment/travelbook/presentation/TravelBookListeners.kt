package com.dalrorix.app.global.fragment.travelbook.presentation

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.global.fragment.travelbook.model.TravelBook
import com.dalrorix.app.global.fragment.travelbook.presentation.state.FragmentState
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.uikit.component.stateview.StateViewComponent
import com.dalrorix.uikit.component.stateview.model.empty.EmptyState
import com.dalrorix.uikit.component.stateview.model.empty.EmptyStateModel
import com.dalrorix.uikit.component.stateview.model.loading.LoadingState
import com.dalrorix.uikit.component.toolbar.ToolbarComponent
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem as ToolbarStartArea

/** The toolbar's start button: its icon, the icon's tint and what a tap does. */
class StartAreaItem(@DrawableRes val icon: Int, @ColorInt val tintColor: Int, val OnImageListener: View.OnClickListener)

/** Shows the title, the description under it and the start button; hidden unless [isVisible]. */
fun ToolbarComponent.bindContent(title: String, startAreaItem: StartAreaItem, descriptionText: String, isVisible: Boolean) {
    bindContent(
        title = title,
        subtitle = descriptionText,
        startArea = ToolbarStartArea(startAreaItem.icon) { startAreaItem.OnImageListener.onClick(getStartButton()) }
    )
    getStartButton().imageTintList = ColorStateList.valueOf(startAreaItem.tintColor)
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/** The start button leaves the list. */
class TravelBookNavigationListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.findNavController().navigateUp()
    }
}

/**
 * A tapped card opens its book in the PDF viewer, which downloads it into the app's files under
 * its file name (or shows the copy already there); a book that needs sign-in asks a guest to sign
 * in first.
 */
class TravelBookItemClickListener(private val fragment: Fragment) {
    fun onItemClick(position: Int) {
        val books = (fragment.getViewModel<TravelBookViewModel>().state.value as? FragmentState)?.value as? List<*>
        val book = books?.getOrNull(position) as? TravelBook ?: return
        if (book.isLoginNeeded && !NetworkUtils.isLogin()) {
            OtpLoginBottomSheet().show(fragment.childFragmentManager, "login")
            return
        }
        fragment.findNavController().navigate(
            R.id.pdfViewerFragment,
            bundleOf("fileName" to book.fileName, "title" to book.title, "url" to book.action, "cover" to book.cover)
        )
    }
}

fun StateViewComponent.showLoading() = setState(LoadingState(R.layout.layout_loading))

fun StateViewComponent.showEmpty(message: String) = setState(EmptyState(EmptyStateModel(message)))

/** The list itself shows: the state view steps aside. */
fun StateViewComponent.showContent() {
    removeAllViews()
    visibility = View.GONE
}
