package ir.jalvetix.global.adapter.passenger;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;

/**
 * A row of the saved passengers list: the selection icon, the names, the birth date, the age type
 * label and the select/edit mark. The booking screens name the same views differently (iconView,
 * statusIcon, passengerIcon … are the selection icon).
 */
public class PassengerViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView, icon, statusIcon, passengerIcon, avatarView, selectionIcon;
    public final TextView nameText, birthDateText;
    public final TextView label, typeLabel, paxTypeText, passengerTypeText;
    public final View actionView, checkmark, editIcon, selectIcon;

    public PassengerViewHolder(View itemView) {
        super(itemView);
        iconView = icon = statusIcon = passengerIcon = avatarView = selectionIcon = itemView.findViewById(R.id.passenger_row_icon);
        nameText = itemView.findViewById(R.id.passenger_row_name);
        birthDateText = itemView.findViewById(R.id.passenger_row_birth_date);
        label = typeLabel = paxTypeText = passengerTypeText = itemView.findViewById(R.id.passenger_row_type);
        actionView = checkmark = editIcon = selectIcon = itemView.findViewById(R.id.passenger_row_action);
    }
}
