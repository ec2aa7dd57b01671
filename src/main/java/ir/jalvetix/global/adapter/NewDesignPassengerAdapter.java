package ir.jalvetix.global.adapter;

import android.view.View;

import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;

import java.util.List;

/** The saved passengers list of the newer bus passenger screen (the same rows as PassengerAdapter). */
public class NewDesignPassengerAdapter extends PassengerAdapter {

    public NewDesignPassengerAdapter(List<PassengerRequestModel.PassengerItem> passengers, OnPassengerClickListener listener) {
        super(passengers, listener);
    }

    public static class ViewHolder extends PassengerListAdapter.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
