/*
 * Shows a room's cancellation policy in a bottom sheet and lets the user confirm that room. The
 * navigation arguments supply the room name and a CancelRoomPolicyArgs, which is used twice: to
 * ask the view model for the policy, and to fill the meal badge, meal plan and price. Pressing
 * choose hands the same args back to the previous destination through its saved state, then closes
 * the sheet. Policy results reach the UI through a policyState observer registered last.
 */
package com.dalrorix.app.hotel.presentation.detail.room

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.databinding.BottomSheetHotelCancelBinding
import com.dalrorix.app.global.bottomsheet.BaseBottomSheet
import com.dalrorix.app.hotel.presentation.toPriceFormat
import com.dalrorix.app.utils.CommonUtils
import com.dalrorix.uikit.component.toolbar.model.EndAreaItem
import com.dalrorix.uikit.extensions.hide
import com.dalrorix.uikit.extensions.setVisible
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class CancelRoomBottomSheet : BaseBottomSheet() {

    lateinit var binding: BottomSheetHotelCancelBinding
    val viewModel: CancelRoomViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetHotelCancelBinding.inflate(inflater, container, false)
        // With resize mode, the sheet's content shrinks to stay above the soft keyboard.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An empty name hides the view; a missing argument leaves it as the layout defines it.
        arguments?.getString("roomName")?.let { roomName ->
            binding.roomName.run {
                text = roomName
                setVisible(roomName.isNotEmpty())
            }
        }
        // Without this argument, no policy is requested and the choose button below gets no click
        // listener.
        arguments?.getParcelable<CancelRoomPolicyArgs>("cancel_room_policies_navigation_key")?.let { keyNavigation ->
            viewModel.getPolicy(
                hotelId = keyNavigation.hotelId,
                roomId = keyNavigation.roomId,
                searchParam = keyNavigation.searchParam,
                mealBadge = keyNavigation.mealBadge,
                mealPlan = keyNavigation.mealPlan,
                price = keyNavigation.price,
            )
        }
        // Colors come from resource ids that CommonUtils picks from the meal badge text.
        arguments?.getParcelable<CancelRoomPolicyArgs>("cancel_room_policies_navigation_key")?.let { keyNavigation ->
            val badgeColor = ContextCompat.getColor(
                requireContext(),
                CommonUtils.mealBadgeBackgroundColor(keyNavigation.mealBadge)
            )
            val titleColor = ContextCompat.getColor(requireContext(), CommonUtils.mealBadgeTitleColor(keyNavigation.mealBadge))
            ViewCompat.setBackgroundTintList(binding.badgeRoomMeal, ColorStateList.valueOf(badgeColor))
            binding.badgeRoomMeal.setTextColor(titleColor)
            // Kotlin's uppercase() is locale-invariant, so the badge text does not change with
            // device language.
            binding.badgeRoomMeal.text = keyNavigation.mealBadge.uppercase()
            binding.roomMeal.text = keyNavigation.mealPlan
            binding.priceTextView.text = keyNavigation.price.toPriceFormat()
            binding.chooseRoom.setOnClickListener {
                findNavController().run {
                    // The result key matches the argument key, so the caller must read this same
                    // key from its own savedStateHandle; with no previous entry, nothing is
                    // stored.
                    previousBackStackEntry?.savedStateHandle?.set(
                        "cancel_room_policies_navigation_key",
                        keyNavigation
                    )
                    // Popping returns to the destination that just received the result.
                    popBackStack()
                }
            }
        }
        binding.toolbar.run {
            // The close action is delegated to CloseClickHandler, which is given this sheet.
            bindContent(
                title = getString(R.string.hotel_cancel_policy),
                endArea = EndAreaItem(
                    icon = R.drawable.ic_close_filled,
                    actionButton = CloseClickHandler(this@CancelRoomBottomSheet)
                ),
                backgroundColor = R.color.transparent,
                showShadow = false
            )
            // Only the end close button stays; the start area padding is then recalculated.
            getStartButton().hide()
            updatePaddingForStartArea()
        }
        // Bound to the view lifecycle, so rendering stops when the sheet's view is destroyed.
        viewModel.policyState.observe(
            viewLifecycleOwner,
            PolicyStateRenderer(this@CancelRoomBottomSheet)::invoke
        )
    }
}
