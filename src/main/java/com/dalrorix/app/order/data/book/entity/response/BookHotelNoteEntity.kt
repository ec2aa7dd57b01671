/*
 * Holds a note with its timestamp, issuer, text and untyped payload, and converts it into
 * HotelNoteModel.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.HotelNoteModel

@Keep
data class BookHotelNoteEntity(
    val timestamp: String?,
    val issuedBy: String?,
    val text: String?,
    val payload: Any?,
){
    fun toModel(): HotelNoteModel {
        // Each null field becomes an empty string, payload included, so the model never gets null
        // for payload.
        return HotelNoteModel(
            timestamp = timestamp ?: "",
            issuedBy = issuedBy ?: "",
            text = text ?: "",
            payload = payload ?: "")
    }
}
