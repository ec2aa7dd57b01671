package com.dalrorix.app.hotel.presentation.detail.room

/**
 * The sheet's close button: the sheet goes away with nothing chosen.
 */
class CloseClickHandler(private val sheet: CancelRoomBottomSheet) : () -> Unit {
    override fun invoke() {
        sheet.dismiss()
    }
}
