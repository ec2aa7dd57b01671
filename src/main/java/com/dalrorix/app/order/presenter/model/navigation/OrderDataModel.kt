/*
 * Wraps each kind of order's navigation model (train, bus, domestic flight, tour, ticket, hotel)
 * in one subclass of a sealed type, so a single field can carry any of them and be parcelled. Each
 * subclass forwards writeToParcel to its wrapped model and rebuilds itself through that model's
 * CREATOR, adding no bytes of its own. The wrapper therefore writes no type tag. The subclass is
 * recovered by the enclosing writer, which uses Parcel.writeValue to record the concrete class
 * name before the wrapped fields.
 */
package com.dalrorix.app.order.presenter.model.navigation

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.dalrorix.app.order.presenter.model.navigation.business.BusOrderNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.DomesticFlightOrderNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.HotelOrderNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.TicketOrderNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.TourOrderNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderNavigationModel

/**
 * Being sealed, a `when` over OrderDataModel can be exhaustive, so adding a subclass forces every
 * such `when` to handle it.
 */
sealed class OrderDataModel {
    @SuppressLint("ParcelCreator")
    @Keep
    data class TrainOrderDataModel(var information: TrainOrderNavigationModel) :
        OrderDataModel(), Parcelable {
        /**
         * Zero means the parcel carries no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only the wrapped model's fields are written; the same flags are passed through
         * unchanged.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            information.writeToParcel(out, flags)

        }

        /**
         * Declared as the companion so that the field has the CREATOR name the platform looks up
         * by reflection.
         */
        companion object CREATOR : Parcelable.Creator<TrainOrderDataModel> {
            override fun createFromParcel(parcel: Parcel): TrainOrderDataModel {
                // Must consume exactly what writeToParcel wrote, so reading and writing both
                // delegate to the wrapped model and stay in step.
                return TrainOrderDataModel(TrainOrderNavigationModel.CREATOR.createFromParcel(parcel))
            }

            /**
             * Returns an array of nulls with the requested length, for example four null slots for
             * size 4.
             */
            override fun newArray(size: Int): Array<TrainOrderDataModel?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * Same pattern as the train wrapper: annotations for the static CREATOR and a stable class
     * name.
     */
    @SuppressLint("ParcelCreator")
    @Keep
    data class BusOrderDataModel(var information: BusOrderNavigationModel) : OrderDataModel(),
        Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Delegates entirely to the bus model, so its parcel layout is the layout of this wrapper.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            information.writeToParcel(out, flags)

        }

        companion object CREATOR : Parcelable.Creator<BusOrderDataModel> {
            override fun createFromParcel(parcel: Parcel): BusOrderDataModel {
                // Rebuilt from the bus model's creator, mirroring the write above.
                return BusOrderDataModel(BusOrderNavigationModel.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<BusOrderDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Domestic flight wrapper, parcelled only through the wrapped model.
     */
    @SuppressLint("ParcelCreator")
    @Keep
    data class DomesticFlightOrderDataModel(val information: DomesticFlightOrderNavigationModel) :
        OrderDataModel(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * No extra fields are written, so any field added here would also need reading in
         * createFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            information.writeToParcel(out, flags)
        }

        companion object CREATOR : Parcelable.Creator<DomesticFlightOrderDataModel> {
            override fun createFromParcel(parcel: Parcel): DomesticFlightOrderDataModel {
                return DomesticFlightOrderDataModel(
                    DomesticFlightOrderNavigationModel.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<DomesticFlightOrderDataModel?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Tour wrapper following the same delegate-only parcel layout.
     */
    @SuppressLint("ParcelCreator")
    @Keep
    data class TourOrderDataModel(val information: TourOrderNavigationModel) :
        OrderDataModel(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            information.writeToParcel(out, flags)
        }

        companion object CREATOR : Parcelable.Creator<TourOrderDataModel> {
            override fun createFromParcel(parcel: Parcel): TourOrderDataModel {
                return TourOrderDataModel(TourOrderNavigationModel.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<TourOrderDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Ticket wrapper, also delegate-only.
     */
    @SuppressLint("ParcelCreator")
    @Keep
    data class TicketOrderDataModel(val information: TicketOrderNavigationModel) :
        OrderDataModel(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            information.writeToParcel(out, flags)
        }

        companion object CREATOR : Parcelable.Creator<TicketOrderDataModel> {
            override fun createFromParcel(parcel: Parcel): TicketOrderDataModel {
                return TicketOrderDataModel(TicketOrderNavigationModel.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<TicketOrderDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Hotel wrapper, also delegate-only.
     */
    @SuppressLint("ParcelCreator")
    @Keep
    data class HotelOrderDataModel(val information: HotelOrderNavigationModel) :
        OrderDataModel(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            information.writeToParcel(out, flags)
        }

        companion object CREATOR : Parcelable.Creator<HotelOrderDataModel> {
            override fun createFromParcel(parcel: Parcel): HotelOrderDataModel {
                // Reads back through the hotel model's creator so the bytes match what
                // writeToParcel emitted.
                return HotelOrderDataModel(HotelOrderNavigationModel.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<HotelOrderDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
