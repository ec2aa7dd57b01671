/*
 * Lets the user pick saved passengers for one hotel room while keeping the counts within that
 * room's adult and child slots. onCreate reads this room's age parameters and every room's
 * parameters from the intent, and derives the room slots that countAdults and countChildren read.
 * onPassengerChanged toggles a passenger in the inherited selectedPassengers map after checking
 * the other rooms, the passenger's data, duplicate names and the slot capacity, and keeps
 * paxTypeCounts in step. updatePaxSummary rebuilds those counts from the selection and shows a
 * short summary. submitPassengers hands the selection to the static listener only when it exactly
 * fills the room's adult and child slots.
 */
package co.belrario.play.internationalhotel.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.belrario.play.global.activity.BaseAddPassengerActivity;
import co.belrario.play.global.adapter.PassengerAdapter;
import co.belrario.play.global.listener.PassengerSelectionListener;
import co.belrario.play.global.utils.BounceAmplitudeInterpolator;
import co.belrario.play.global.utils.WrapContentLinearLayoutManager;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.model.passenger.PassengerResponse.Passenger;
import co.belrario.play.internationalflight.enums.PaxType;
import co.belrario.play.internationalhotel.model.PassengerAgeParam;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InternationalHotelAddPassengerActivity extends BaseAddPassengerActivity {

    /**
     * The room being filled, read from the intent; its slots set the capacity and its room id
     * tells this room's selections apart from other rooms'.
     */
    private PassengerAgeParam ageParam;
    /**
     * Static, so it must be registered through setListener before this screen opens, and it is
     * shared by every instance of the activity.
     */
    private static PassengerSelectionListener callback;
    /**
     * Slots of this room; the pax type of each slot's age group is what countAdults and
     * countChildren tally.
     */
    private List<PassengerAgeParam.PaxSlot> roomSlots;
    /**
     * Parameters of every room, scanned in onPassengerChanged to reject a passenger whose id
     * already sits in a slot of a different room.
     */
    private List<PassengerAgeParam> roomParams;

    /**
     * Registers the listener that submitPassengers calls with the final selection.
     */
    public static void setListener(PassengerSelectionListener listener) {
        callback = listener;
    }

    @Override
    public void initViews() {

        // The adapter receives the same inherited selection map and type counts that this activity
        // changes, plus the room data, so both sides work on one selection.
        passengerAdapter = new HotelPassengerAdapter(this,
                passengers,
                savedPassengers,
                selectedPassengers,
                paxTypeCounts,
                referenceDate,
                businessType,
                departureDate,
                returnDate,
                this,
                isEditable,
                roomParams,
                ageParam);
        // A fixed size lets the RecyclerView skip remeasuring itself when only the adapter
        // contents change.
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(
                GlobalApplication.getAppContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(passengerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extra keys must match what the launching screen puts into the intent.
        ageParam = getIntent()
                .getParcelableExtra("internationalHotelPassengerAgeParam");

        roomParams = getIntent()
                .getParcelableArrayListExtra("room_paxes_list_key");
        // roomSlots is set here, so the capacity counts can be used only after onCreate has run.
        roomSlots = ageParam.getSlots();
    }

    @Override
    public void onPassengerChanged(final Passenger passengerInfo, final PassengerAdapter.ViewHolder pHoldItem) {

        // A passenger is blocked when any slot of a room with a different room id holds its id;
        // matches in this room's own slots are ignored, so it can still be toggled here.
        boolean isSelectedInAnotherRoom = false;
        for (int i = 0; i < roomParams.size(); i++) {
            for (int j = 0; j < roomParams.get(i).getSlots().size(); j++) {
                if (passengerInfo.getId() == roomParams.get(i).getSlots().get(j).getPassengerId() &&
                        !roomParams.get(i).getRoomId()
                                .equals(ageParam.getRoomId())) {
                    ViewUtils.showMessage(findViewById(R.id.root),
                            String.format(
                                    Locale.ENGLISH,
                                    "%s",
                                    getString(R.string.pax_selected_in_another_room)
                            )
                    );
                    isSelectedInAnotherRoom = true;
                    break;
                }
            }
        }
        if (isSelectedInAnotherRoom) {
            return;
        }

        // A missing map entry means the passenger is not yet selected, so this branch selects; the
        // else branch unselects.
        if (selectedPassengers.get(passengerInfo.getId()) == null) {
            int countExistsPax = 0;
            // Both English names must be non-empty letters and spaces, and the Persian first name
            // and birth date must be present; on failure only a message is shown and nothing
            // changes.
            if (TextUtils.isEmpty(passengerInfo.getEnglishFirstName()) ||
                    TextUtils.isEmpty(passengerInfo.getEnglishLastName()) ||
                    TextUtils.isEmpty(passengerInfo.getPersianFirstName()) ||
                    !passengerInfo.getEnglishFirstName().matches("[a-zA-Z ]+") ||
                    !passengerInfo.getEnglishLastName().matches("[a-zA-Z ]+") ||
                    TextUtils.isEmpty(passengerInfo.getBirthDate())
                    ) {
                Snackbar.make(findViewById(R.id.root), String.format(
                        "%s", getString(R.string.please_enter_passenger_info_correctly)),
                        Snackbar.LENGTH_LONG).show();
                return;
            } else {

                //check if the passenger is for this slot from age
                String paxType = ViewUtils.getPaxType(passengerInfo.getBirthDate(), referenceDate);

                // One pass over the current selection rejects a Persian or English name duplicate
                // and counts how many selected passengers share the new passenger's type.
                for (Map.Entry<Long, Passenger> passengerInfoMap : selectedPassengers.entrySet()) {
                    if (passengerAdapter.hasSamePersianName(passengerInfo, passengerInfoMap.getValue())) {
                        Snackbar.make(findViewById(R.id.root), getString(R.string.DoublePersianNameAndLastName),
                                Snackbar.LENGTH_LONG).show();

                        return;
                    }
                    if (passengerAdapter.hasSameEnglishName(passengerInfo, passengerInfoMap.getValue())) {

                        Snackbar.make(findViewById(R.id.root), getString(R.string.DoubleEnglishNameAndLastName),
                                Snackbar.LENGTH_LONG).show();

                        return;
                    }

                    String passengerType = ViewUtils.getPaxType(passengerInfoMap.getValue()
                            .getBirthDate(), referenceDate);
                    if (paxType.equals(passengerType)) {
                        countExistsPax++;
                    }

                }

                int totalTypeCount = 0;
                String typeText = "";

                // A type matching "adl" or "adult" in any case is checked against the adult slots,
                // and every other type against the child slots. Example: with 2 adult slots and 1
                // adult already selected, 1 + 1 > 2 is false and the adult is added; a third adult
                // gives 2 + 1 > 2 and is refused.
                if (paxType.toLowerCase()
                        .matches("adl|adult")) {
                    totalTypeCount = countAdults();
                    typeText = "بزرگسال";
                } else {
                    totalTypeCount = countChildren();
                    typeText = "کودک";
                }

                if (countExistsPax + 1 > totalTypeCount) {

                    Snackbar.make(findViewById(R.id.root),
                            String.format("تعداد %s انتخابی بیشتر از درخواست شما میباشد!", typeText),
                            Snackbar.LENGTH_LONG).show();

                    return;
                }

                // Overall cap: once the selection size equals the adult plus child slots, no
                // further passenger is accepted, whatever its type.
                int totalPaxesCount = countAdults() + countChildren();
                if (totalPaxesCount == selectedPassengers.size()) {
                    Snackbar.make(findViewById(R.id.root),
                            "تعداد مسافرین انتخابی بیشتر از درخواست شما میباشد!",
                            Snackbar.LENGTH_LONG).show();
                    return;
                }
                // Commits the selection, increments the count for the passenger's type and turns
                // the row's icon green with a check mark.
                selectedPassengers.put(passengerInfo.getId(), passengerInfo);
                // Unboxing the count requires paxTypeCounts to already hold a key for this type.
                int currentCount = paxTypeCounts.get(paxType);
                paxTypeCounts.put(paxType, ++currentCount);
                passengerAdapter.setStatusIcon(this, pHoldItem.statusImage,
                        R.drawable.circle_shape_green,
                        R.drawable.ic_done_24dp);
            }
        } else {

            //it's selected
            //then this action is for unselect
            String paxType = ViewUtils.getPaxTypeKey(passengerInfo.getBirthDate(), referenceDate);
            // Unselects by id and decrements the count under the key from getPaxTypeKey, then
            // restores the grey person icon.
            selectedPassengers.remove(passengerInfo.getId());
            int currentCount = paxTypeCounts.get(paxType);
            paxTypeCounts.put(paxType, --currentCount);
            passengerAdapter.setStatusIcon(this, pHoldItem.statusImage,
                    R.drawable.blue_gray_circle,
                    R.drawable.ic_person_white_24dp);
        }
        // Runs after both the select and unselect paths; updatePaxSummary recounts from the
        // selection anyway.
        updatePaxSummary(paxTypeCounts);
    }

    /**
     * Counts the room slots whose age group is Child; infant slots fall in neither this count nor
     * countAdults. Example: slots Adult, Adult, Child give 1 here and 2 in countAdults.
     */
    private int countChildren() {
        int result = 0;
        for (int i = 0; i < roomSlots.size(); i++) {
            PaxType paxType = roomSlots.get(i)
                    .getAgeGroup()
                    .getPaxType();
            if (paxType.equals(PaxType.Child)) {
                ++result;
            }
        }
        return result;
    }

    private int countAdults() {
        int result = 0;
        for (int i = 0; i < roomSlots.size(); i++) {
            PaxType paxType = roomSlots.get(i)
                    .getAgeGroup()
                    .getPaxType();
            if (paxType.equals(PaxType.Adult)) {
                ++result;
            }
        }
        return result;
    }

    @Override
    public void submitPassengers() {
        // Submission needs exactly as many selections as adult plus child slots; on a mismatch or
        // a null list the message is shown and the button is made clickable again so the user can
        // retry.
        ArrayList<Passenger> returnedPassengerInfo = getSelectedPassengers();
        if (returnedPassengerInfo == null ||
                (countAdults() + countChildren())
                        != returnedPassengerInfo.size()) {
            Snackbar.make(findViewById(R.id.root), R.string.passenger_no_is_invalid, Snackbar.LENGTH_LONG)
                    .show();
            submitButton.setClickable(true);
        } else {
            // The result goes to the registered listener before the picker closes.
            // The listener may be missing, for example after the process was recreated.
            if (callback != null)
                callback.onPassengersSelected(returnedPassengerInfo);
            // The screen closes after the listener has been notified.
            onBackPressed();
        }
    }

    /**
     * Removes the entry only if present and refreshes the list; the summary update runs in every
     * case, and its recount rebuilds the counts from what remains selected.
     */
    @Override
    public void removePassenger(long key) {
        if (selectedPassengers.get(key) != null) {
            selectedPassengers.remove(key);
            refreshPassengerList();
        }
        updatePaxSummary(paxTypeCounts);
    }

    /**
     * Behaves exactly like removePassenger.
     */
    @Override
    public void removePassengerByKey(long key) {
        if (selectedPassengers.get(key) != null) {
            selectedPassengers.remove(key);
            refreshPassengerList();
        }
        updatePaxSummary(paxTypeCounts);

    }

    @Override
    public void updatePaxSummary(HashMap<String, Integer> typsCount) {
        // Callers in this class pass paxTypeCounts itself, so the recount overwrites the same map
        // that is read below; the Adult, Child and Infant keys must all be present for the
        // unboxing comparisons.
        recountPaxTypes();
        if (typsCount.get(PaxType.Adult.name()) == 0
                && typsCount.get(PaxType.Child.name())
                == 0
                && typsCount.get(PaxType.Infant.name())
                == 0) {
            paxCountText.setText("");
            paxCountLayout.setVisibility(View.GONE);
        } else {
            paxCountLayout.setVisibility(View.VISIBLE);
            // Builds the adult part, then the child part joined by a Persian comma, skipping zero
            // counts; infants never appear in the text. Example: 2 adults and no children give
            // only the adult part.
            String r = "";
            if (typsCount.get(PaxType.Adult.name())
                    != 0) {
                r += String.format("%s بزرگسال", NumberFormatter.toPersianNumber(typsCount.get(PaxType.Adult.name())));
            }
            if (typsCount.get(PaxType.Child.name())
                    != 0) {
                if (!r.trim()
                        .isEmpty()) {
                    r += "، ";
                }
                r += String.format("%s کودک", NumberFormatter.toPersianNumber(typsCount.get(PaxType.Child.name())));
            }
            // The text is replaced and bounced only when it differs, so repeated updates with the
            // same counts do not animate.
            if (!paxCountText.getText()
                    .toString()
                    .trim()
                    .equals(r.trim())) {
                paxCountText.setText(r);
                final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

                // Use bounce interpolator with amplitude 0.2 and frequency 15
                BounceAmplitudeInterpolator interpolator = new BounceAmplitudeInterpolator(0.2, 15);
                myAnim.setInterpolator(interpolator);
                paxCountText.startAnimation(myAnim);
            }
        }
    }

    /**
     * Resets Adult and Child to zero and adds one per selected passenger with a birth date; Infant
     * is not reset here. The type from getPaxType must already be a key in the map, or the
     * unboxing of get fails.
     */
    public void recountPaxTypes() {
        paxTypeCounts.put("Adult", 0);
        paxTypeCounts.put("Child", 0);
        List<Passenger> pax = getSelectedPassengers();
        if (pax != null) {
            for (int i = 0; i < pax.size(); i++) {
                Passenger paxItem = pax.get(i);
                if (paxItem != null) {
                    if (!TextUtils.isEmpty(paxItem.getBirthDate())) {
                        String paxType = ViewUtils.getPaxType(paxItem.getBirthDate(), referenceDate);
                        paxTypeCounts.put(paxType, paxTypeCounts.get(paxType) + 1);
                    }
                }
            }
        }
    }
}
