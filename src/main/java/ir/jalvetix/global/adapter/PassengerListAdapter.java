/*
 * Adds nothing to PassengerAdapter but its constructor. Its nested holders sit in the chain
 * PassengerAdapter.ViewHolder, NewDesignPassengerAdapter.ViewHolder, this ViewHolder,
 * PassengerViewHolderBase and PassengerViewHolder, so every passenger holder ends in
 * PassengerViewHolder.
 */
package ir.jalvetix.global.adapter;

import android.view.View;

import ir.jalvetix.global.adapter.passenger.PassengerViewHolder;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;

import java.util.List;

/** The saved passengers list of the newer passenger screens (the same rows as PassengerAdapter). */
public class PassengerListAdapter extends PassengerAdapter {

    public PassengerListAdapter(List<PassengerRequestModel.PassengerItem> passengers, OnPassengerClickListener listener) {
        super(passengers, listener);
    }

    public static class PassengerViewHolderBase extends PassengerViewHolder {
        public PassengerViewHolderBase(View itemView) {
            super(itemView);
        }
    }

    public static class ViewHolder extends PassengerViewHolderBase {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
