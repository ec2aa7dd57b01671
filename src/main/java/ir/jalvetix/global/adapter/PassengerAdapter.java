package ir.jalvetix.global.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.IdentificationType;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel.IdentificationItem;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel.PassengerItem;

import java.util.List;
import java.util.Map;

/**
 * The user's saved passengers on a booking's passenger screen; a tap hands the passenger and its
 * row to the screen, which checks and selects it. It also holds the checks that compare two
 * passengers (a shared identification, the same names), the row's selection icon, and the listener
 * that shows the selected passengers' counts by age type. The screens call these under several
 * names (findDuplicateIdentification/getDuplicateIdentificationType, isSamePersianName/
 * hasSamePersianName/isDuplicatePersianName, setPassengerIcon/setIconStyle/updateIcon …).
 */
public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.ViewHolder> {

    public interface OnPassengerClickListener {
        void onPassengerItemClick(PassengerItem passenger, ViewHolder holder);
    }

    /** Shows the selected passengers' count per age type. */
    public interface PassengerCountListener {
        void onCountsChanged(Map<String, Integer> counts);

        default void onPassengerCountChanged(Map<String, Integer> counts) {
            onCountsChanged(counts);
        }

        default void onCountChanged(Map<String, Integer> counts) {
            onCountsChanged(counts);
        }

        default void update(Map<String, Integer> counts) {
            onCountsChanged(counts);
        }
    }

    private final List<PassengerItem> passengers;
    private final OnPassengerClickListener listener;
    /** Whether the trip has a return leg (the screen's checks read it). */
    public boolean twoWay;
    public PassengerCountListener passengerCountListener, countListener, countAdapter;

    public PassengerAdapter(List<PassengerItem> passengers, OnPassengerClickListener listener) {
        this.passengers = passengers;
        this.listener = listener;
    }

    /** Shows whether a passenger is chosen: the row's icon and its background. */
    public void setCircleIcon(Context context, View icon, int backgroundRes, int iconRes) {
        icon.setBackgroundResource(backgroundRes);
        if (icon instanceof ImageView)
            ((ImageView) icon).setImageResource(iconRes);
    }

    public void setCountListener(PassengerCountListener countListener) {
        this.passengerCountListener = this.countListener = this.countAdapter = countListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_passenger_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PassengerItem passenger = passengers.get(position);
        String persian = join(passenger.getNamePersian(), passenger.getLastNamePersian());
        String latin = join(passenger.getName(), passenger.getLastName());
        holder.nameText.setText(TextUtils.isEmpty(persian) ? latin : TextUtils.isEmpty(latin) ? persian : persian + " - " + latin);
        holder.birthDateText.setText(passenger.getBirthDate() == null ? "" : passenger.getBirthDate());
        holder.itemView.setOnClickListener(view -> listener.onPassengerItemClick(passenger, holder));
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    private static String join(String first, String last) {
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    /** The type of an identification both passengers hold with the same code, else null. */
    public IdentificationType findDuplicateIdentification(PassengerItem first, PassengerItem second) {
        if (first.getIdentifications() == null || second.getIdentifications() == null) {
            return null;
        }
        for (IdentificationItem one : first.getIdentifications()) {
            for (IdentificationItem other : second.getIdentifications()) {
                if (one.getType() != null && one.getType() == other.getType()
                        && !TextUtils.isEmpty(one.getCode()) && one.getCode().equalsIgnoreCase(other.getCode())) {
                    return one.getType();
                }
            }
        }
        return null;
    }

    public IdentificationType getDuplicateIdentificationType(PassengerItem first, PassengerItem second) {
        return findDuplicateIdentification(first, second);
    }

    /** Both have the same Persian first and last names (neither empty). */
    public boolean isSamePersianName(PassengerItem first, PassengerItem second) {
        return sameName(first.getNamePersian(), first.getLastNamePersian(), second.getNamePersian(), second.getLastNamePersian());
    }

    public boolean hasSamePersianName(PassengerItem first, PassengerItem second) {
        return isSamePersianName(first, second);
    }

    public boolean isDuplicatePersianName(PassengerItem first, PassengerItem second) {
        return isSamePersianName(first, second);
    }

    /** Both have the same Latin first and last names (neither empty), whatever their case. */
    public boolean isSameEnglishName(PassengerItem first, PassengerItem second) {
        return sameName(first.getName(), first.getLastName(), second.getName(), second.getLastName());
    }

    public boolean hasSameEnglishName(PassengerItem first, PassengerItem second) {
        return isSameEnglishName(first, second);
    }

    public boolean isDuplicateEnglishName(PassengerItem first, PassengerItem second) {
        return isSameEnglishName(first, second);
    }

    private static boolean sameName(String firstName, String firstLastName, String secondName, String secondLastName) {
        return !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(firstLastName)
                && firstName.trim().equalsIgnoreCase(secondName == null ? "" : secondName.trim())
                && firstLastName.trim().equalsIgnoreCase(secondLastName == null ? "" : secondLastName.trim());
    }

    /** Shows whether a row's passenger is selected: the icon's background and image. */
    public void setPassengerIcon(Context context, ImageView icon, int backgroundRes, int imageRes) {
        icon.setBackgroundResource(backgroundRes);
        icon.setImageResource(imageRes);
    }

    public void setIconStyle(Context context, ImageView icon, int backgroundRes, int imageRes) {
        setPassengerIcon(context, icon, backgroundRes, imageRes);
    }

    public void updateItemIcon(Context context, ImageView icon, int backgroundRes, int imageRes) {
        setPassengerIcon(context, icon, backgroundRes, imageRes);
    }

    public void setAvatar(Context context, ImageView icon, int backgroundRes, int imageRes) {
        setPassengerIcon(context, icon, backgroundRes, imageRes);
    }

    public void setStatusIcon(Context context, ImageView icon, int backgroundRes, int imageRes) {
        setPassengerIcon(context, icon, backgroundRes, imageRes);
    }

    public void updateIcon(Context context, ImageView icon, int backgroundRes, int imageRes) {
        setPassengerIcon(context, icon, backgroundRes, imageRes);
    }

    public void animateSelection(Context context, ImageView icon, int backgroundRes, int imageRes) {
        setPassengerIcon(context, icon, backgroundRes, imageRes);
        icon.setScaleX(0.8f);
        icon.setScaleY(0.8f);
        icon.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }

    public static class ViewHolder extends NewDesignPassengerAdapter.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
