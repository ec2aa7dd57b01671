package com.dalrorix.app.homepage.helper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.dalrorix.app.deeplink.BusinessTypeMapper
import com.dalrorix.app.deeplink.DeepLinkBuilder
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.homepage.interfaces.ICallbackActionTripModal
import com.dalrorix.app.room.entity.TicketDetail
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.jalvetix.R

/**
 * A trip's actions sheet: the leg (index 0, or 1 for the return of a two-leg order), its status
 * and order number, and the button that opens the order's detail. The trip is kept in the
 * arguments and the sheet is shown over the screen that handles its button, so a recreated sheet
 * shows the same trip and still opens its detail.
 */
class OrderActionBottomSheet() : BottomSheetDialogFragment() {

    private lateinit var manager: FragmentManager

    /** [manager] is the child fragment manager of the screen, an [ICallbackActionTripModal]. */
    constructor(
        legIndex: Int,
        hasReturn: Boolean,
        orderType: String?,
        leg: TicketDetail?,
        status: String,
        orderNumber: String?,
        manager: FragmentManager
    ) : this() {
        arguments = bundleOf("legIndex" to legIndex, "hasReturn" to hasReturn, "orderType" to orderType,
            "leg" to leg, "status" to status, "orderNumber" to orderNumber)
        this.manager = manager
    }

    private val legIndex get() = requireArguments().getInt("legIndex")
    private val hasReturn get() = requireArguments().getBoolean("hasReturn")
    private val orderType get() = requireArguments().getString("orderType")
    private val leg get() = requireArguments().getSerializable("leg") as TicketDetail?
    private val status get() = requireArguments().getString("status")
    private val orderNumber get() = requireArguments().getString("orderNumber")
    private val callback get() = requireParentFragment() as ICallbackActionTripModal

    fun show() = show(manager, "OrderActionBottomSheet")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_order_action, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = leg?.hotelName ?: "${leg?.originName.orEmpty()} - ${leg?.destinationName.orEmpty()}"
        view.findViewById<TextView>(R.id.order_action_title).text =
            if (hasReturn) getString(if (legIndex == 1) R.string.trip_return_leg else R.string.trip_going_leg, title) else title
        view.findViewById<TextView>(R.id.order_action_status).text = status
        view.findViewById<TextView>(R.id.order_action_number).text = getString(R.string.trip_order_number, orderNumber.orEmpty())
        view.findViewById<View>(R.id.order_action_detail).setOnClickListener {
            dismiss()
            callback.onICallbackActionDetail(DeepLinkBuilder.buildOrderDetailLink(orderNumber.orEmpty(),
                BusinessTypeMapper.mapBusinessType(BusinessType.findEnumByName(orderType))))
        }
    }
}
