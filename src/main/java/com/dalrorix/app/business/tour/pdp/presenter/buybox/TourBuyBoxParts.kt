/*
 * Supports the buy box sheet, which lists the sale options that a package's providers offer. Its
 * navigation arguments are read from the sheet's bundle, and TourBuyBoxAdapter shows each option
 * with its provider and per-person price. A tap goes through ProviderClickCallback, which combines
 * the chosen option with the original search into a details navigation model. CloseClickListener
 * only dismisses the sheet.
 */
package com.dalrorix.app.business.tour.pdp.presenter.buybox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.business.tour.details.presenter.model.TourDetailsNavigationModel
import com.dalrorix.app.business.tour.pdp.domain.model.BuyBoxSaleOptionsItemModel
import com.dalrorix.app.business.tour.pdp.presenter.buybox.model.TourPdpItemsNavigationModel
import com.dalrorix.app.business.tour.pdp.presenter.list.model.SearchPdpNavigationModel
import ir.jalvetix.R

// The buy box's parts (TourBuyBoxBottomSheet): its arguments, its offers and their taps.

/** The packages' search, the other providers' offers of a package, and the key the packages were found under. */
internal data class TourBuyBoxBottomSheetArgs(
    val detailsModel: SearchPdpNavigationModel,
    val itemsModel: TourPdpItemsNavigationModel?,
    val searchKey: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TourBuyBoxBottomSheetArgs {
            // Setting the class loader lets getParcelable rebuild the app's own model classes from
            // the bundle.
            bundle.classLoader = TourBuyBoxBottomSheetArgs::class.java.classLoader
            // detailsModel is required, and a missing one throws NullPointerException. itemsModel
            // may be null, and a missing searchKey becomes an empty string. These keys match the
            // ones ItemSelectListener puts in the bundle.
            @Suppress("DEPRECATION")
            return TourBuyBoxBottomSheetArgs(bundle.getParcelable("detailsModel")!!, bundle.getParcelable("itemsModel"), bundle.getString("searchKey").orEmpty())
        }
    }
}

internal class CloseClickListener(private val sheet: TourBuyBoxBottomSheet) : () -> Unit {
    override fun invoke() = sheet.dismiss()
}

/** An offer's details, for the packages' search. */
internal class ProviderClickCallback(private val sheet: TourBuyBoxBottomSheet) : (BuyBoxSaleOptionsItemModel) -> Unit {
    override fun invoke(option: BuyBoxSaleOptionsItemModel) {
        // The arguments are re-read from the sheet on each tap, so the offer's details are always
        // paired with the search the sheet was opened for.
        val args = TourBuyBoxBottomSheetArgs.fromBundle(sheet.requireArguments())
        val search = args.detailsModel
        // Built like ItemClickListener's model, except that the id and total price come from the
        // tapped offer rather than from the package's first sale option.
        val model = TourDetailsNavigationModel(
            args.searchKey, option.id, option.totalPrice, search.origin, search.destination, search.date,
            search.rooms, search.passengerCount, false, search.hotel, search.destination
        )
        sheet.findNavController().navigate(R.id.action_tourBuyBox_to_tourDetails, bundleOf("navigationModel" to model))
    }
}

/** The offers: each one's provider and its price for one person; a tap opens its details. */
internal class TourBuyBoxAdapter(private val listener: (BuyBoxSaleOptionsItemModel) -> Unit) :
    RecyclerView.Adapter<TourBuyBoxAdapter.Holder>() {

    private var items: List<BuyBoxSaleOptionsItemModel> = emptyList()

    fun setItems(list: List<BuyBoxSaleOptionsItemModel>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_tour_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The per-person price is truncated, not rounded: 1499.9 shows as 1499.
        holder.text.text = holder.text.context.getString(R.string.tour_buy_box_item, item.provider.name, item.personPrice.toLong())
        // The listener gets the item bound at this moment; setItems redraws every row, so each row
        // is rebound after a change.
        holder.text.setOnClickListener { listener(item) }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
