/*
 * Wraps the buy box sale option items so they can pass between screens as a Parcelable argument.
 * @Keep stops code shrinking from removing or renaming the class.
 */
package com.dalrorix.app.business.tour.pdp.presenter.buybox.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.BuyBoxSaleOptionsItemModel
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
internal data class TourPdpItemsNavigationModel(
    val items: List<BuyBoxSaleOptionsItemModel>
) : Parcelable
