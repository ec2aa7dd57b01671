/*
 * Holds one room row of tour details with every field nullable, and converts it into a model in
 * which nothing is null.
 */
package com.dalrorix.app.business.tour.details.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.details.domain.model.TourDetailRoomDetailModel

/**
 * Keeps the class and its member names intact through code shrinking.
 */
@Keep
data class TourDetailRoomDetailEntity(
    val roomNo: Int? = null,
    val type: String? = null,
    val typeBeds: String? = null,
    val name: String? = null,
    val boardCode: String? = null,
    val board: String? = null,
    val view: String? = null,
    val viewCode: String? = null,
    val passengers: Int? = null,
    val adults: Int? = null,
    val childs: Int? = null,
    val infants: Int? = null,
    val price: Long? = null
) {
    /**
     * Each missing number becomes 0 and each missing text becomes empty text. For example, roomNo
     * null with adults 2 gives a model with roomNo 0 and adults 2, and a null price becomes 0L.
     */
    fun toModel() = TourDetailRoomDetailModel(
        roomNo = this.roomNo ?: 0,
        type = this.type.orEmpty(),
        typeBeds = this.typeBeds.orEmpty(),
        name = this.name.orEmpty(),
        boardCode = this.boardCode.orEmpty(),
        board = this.board.orEmpty(),
        view = this.view.orEmpty(),
        viewCode = this.viewCode.orEmpty(),
        passengers = this.passengers ?: 0,
        adults = this.adults ?: 0,
        childs = this.childs ?: 0,
        infants = this.infants ?: 0,
        price = this.price ?: 0L
    )
}
