/*
 * Shows one deal, passed in through navigation arguments, in a bottom sheet. onCreateView inflates
 * the binding, then onViewCreated fills the title, HTML description, image, badge, copy row and
 * action row from the model and wires the click handlers. Each optional row is hidden when its
 * title is empty. Tapping the copy row puts the trimmed copy value on the clipboard and marks the
 * row as copied, while tapping the action row passes the action link to openAction.
 */
package com.dalrorix.app.deals.presenter.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context.CLIPBOARD_SERVICE
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.net.toUri
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.dalrorix.app.pagesview.domain.model.items.DealsModel
import com.dalrorix.app.databinding.DealsDetailBottomSheetBinding
import ir.jalvetix.R

class DealsDetailBottomSheet : BaseBottomSheetFragment() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * navArgs reads the fragment arguments lazily, on first access in onViewCreated.
     */
    private val args by navArgs<DealsDetailBottomSheetArgs>()
    /**
     * Set in onViewCreated and read again later by the action click handler.
     */
    private lateinit var dealsModel: DealsModel
    private lateinit var binding: DealsDetailBottomSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DealsDetailBottomSheetBinding.inflate(inflater, container, false)
        // Asks the dialog window to resize when the soft keyboard opens; if the dialog or its
        // window is still null, the call is skipped.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The assignment happens only after also returns, so listeners created inside the block
        // that read dealsModel run later, when it is already initialized.
        dealsModel = args.dealsModel.also { dealModel ->
            binding.run {
                titleTextView.text = dealModel.title
                descriptionTextView.text = dealModel.detail.description.let { description ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
                    else
                        @Suppress("DEPRECATION")
                        Html.fromHtml(description)
                }

                val context = requireContext()
                // Shows the placeholder while loading and the error drawable if the image fails to
                // load, cropping it to fill imageView.
                Glide.with(context)
                    .load(dealModel.imageURL)
                    .centerCrop()
                    .placeholder(R.drawable.vector_photo_place_holder)
                    .error(R.drawable.vector_photo_not_loaded)
                    .into(imageView)

                badgeView.apply {
                    // Both branches set visibility, so the result doesn't depend on the layout's
                    // default: an empty badge title such as "" gives GONE.
                    if (dealModel.badge.title.isEmpty()) {
                        visibility = View.GONE
                    } else {
                        setupWithColorText(dealModel.badge.title, dealModel.badge.color)
                        visibility = View.VISIBLE
                    }
                }

                copyContainer.apply {
                    // Only the copy title decides visibility, so an empty value with a non-empty
                    // title still shows the row.
                    if (dealModel.detail.copy.title.isEmpty()) {
                        visibility = View.GONE
                    } else {
                        copyTitleTextView.text = dealModel.detail.copy.title
                        copyValueTextView.text = dealModel.detail.copy.value
                        visibility = View.VISIBLE

                    }
                }

                actionTextView.apply {
                    if (dealModel.detail.action.title.isEmpty()) {
                        visibility = View.GONE
                    } else {
                        actionTextView.text = dealModel.detail.action.title
                        visibility = View.VISIBLE
                    }
                }

                closeView.setOnClickListener {
                    dismiss()
                }

                copyContainer.setOnClickListener {
                    val clipboardManager = requireContext().getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

                    // The same trimmed string serves as the clip label and, parsed to a Uri, as
                    // the clip content; for example " CODE10 " is copied as CODE10.
                    val clipData: ClipData = ClipData.newRawUri(dealModel.detail.copy.value.trim(), dealModel.detail.copy.value.trim().toUri())
                    clipboardManager.setPrimaryClip(clipData)

                    // Nothing here restores the original title or color, so the row stays in the
                    // copied state while this view lives.
                    copyTitleTextView.text = requireContext().getString(R.string.deal_copied_action)
                    copyTitleTextView.setTextColor(requireContext().getColor(R.color.disabled))
                }

                actionTextView.setOnClickListener {
                    // Reads the field rather than the lambda parameter; both refer to the same
                    // model once onViewCreated has assigned it.
                    val action = dealsModel.detail.action
                    openAction(action.link)
                }
            }
        }
    }
}
