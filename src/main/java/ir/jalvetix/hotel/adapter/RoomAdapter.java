/*
 * Turns a list of CustomizeRoom entries into room cards and lets the user pick how many of each
 * room to book. onBindViewHolder fills each card and wires two taps: a card tap expands or
 * collapses a horizontal list of per-night prices, and the add icon opens a number-picker dialog.
 * When the dialog is confirmed, the count is written back into the room model. computePrice then
 * pushes a new total to HotelDetailActivity, and setSelectedRooms rebuilds that activity's
 * selection lists. Expand state is kept in the model as a "0"/"1" string, so recycled views show
 * the right state after rebinding.
 */
package ir.jalvetix.hotel.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.hotel.model.CustomizeRoom;
import ir.jalvetix.hotel.model.DomesticHotelDetail;
import ir.jalvetix.hotel.model.PricePerDays;
import co.belrario.play.hotel.model.SelectedRoom;
import ir.jalvetix.utils.CalendarTool;
import ir.jalvetix.internationalhotel.widget.CustomNumberPickerInternationalHotel;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.ViewHolder> {

    /**
     * Used to inflate dialogs and load resources; computePrice casts it to HotelDetailActivity, so
     * it must be that activity.
     */
    public final Context context;
    /**
     * Shared with the caller by reference: counts and expand flags are written into these objects,
     * and the activity reads the same objects indirectly through the totals and selection lists
     * built here.
     */
    public final List<CustomizeRoom> rooms;
    /**
     * Must be a HotelDetailActivity, since setSelectedRooms casts it to write the selection lists;
     * the constructor also reads its display metrics right away.
     */
    public final Activity mActivity;
    /**
     * Recomputed from zero on every confirmed picker change and then handed to the activity; it is
     * not read anywhere else here.
     */
    private Long mTotalPrice;
    /**
     * Holds the most recently shown picker dialog so its OK and Cancel handlers can close it.
     */
    private AlertDialog alert;
    private NumberUtil numberUtil;

    /**
     * Filled once in the constructor; its density converts dp sizes to pixels for the expand
     * height and dialog height, and its widthPixels sizes the dialog width.
     */
    private DisplayMetrics displayMetrics;

    public RoomAdapter(Context context, Activity mActivity, Fragment fragment, List<CustomizeRoom> roomList) {

        this.context = context;
        this.mActivity = mActivity;
        this.rooms = roomList;
        displayMetrics = new DisplayMetrics();
        // Reads the screen metrics through the activity's default display, so mActivity must not
        // be null when the adapter is built.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        numberUtil = new NumberUtil(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the card take its layout params from the
        // RecyclerView without being added twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_room_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // A null entry still takes a row: the card is made INVISIBLE rather than GONE, so the
        // space stays blank.
        if (rooms.get(position) != null) {

            // The capacity is turned into Persian digits and followed by the word for beds, e.g.
            // capacity 2 shows as "۲ تخته".
            holder.mRoomCount.setText(holder.numberUtil.toPersianNumber(String.valueOf(rooms.get(position).getCapacity())) + " " + "تخته" );
            holder.mRoomTile.setText(rooms.get(position).getRoomName());

            // Shows the room's single nightly price as Persian digits passed through the shared
            // price formatter.
            holder.mRoomPrice.setText(UiUtils.formatPrice(holder.numberUtil.toPersianNumber(String.valueOf(rooms.get(position).getJabamaPrice()))));

            holder.mRoomFood.setText(rooms.get(position).getRoomSserviceNames());


            // A count of 0 hides the badge but still stores "0" in it. The picker later reads this
            // text as its start value, and an empty text would also be read as 0.
            if (rooms.get(position).getNumberRoom() == 0) {
                holder.mNumberRoom.setText(holder.numberUtil.toPersianNumber("0"));
                holder.mNumberRoom.setVisibility(View.GONE);

            } else {
                holder.mNumberRoom.setText(holder.numberUtil.toPersianNumber(String.valueOf(rooms.get(position).getNumberRoom())));
                holder.mNumberRoom.setVisibility(View.VISIBLE);

            }

            // The extra-capacity badge shows as, for example, "۱+" for one extra bed, and is
            // hidden when the value is 0.
            if (rooms.get(position).getExtraCapacity() != 0) {
                holder.mExtraCapacity.setText(holder.numberUtil.toPersianNumber(String.valueOf(rooms.get(position).getExtraCapacity())) + "+");
                holder.mExtraCapacity.setVisibility(View.VISIBLE);
            } else {
                holder.mExtraCapacity.setVisibility(View.GONE);

            }

            holder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card toggles on the model flag: a null or "0" flag expands and any other
                    // value collapses. This matches the rebind logic below, where null is drawn as
                    // collapsed.
                    if (rooms.get(position).getIsExpand() != null && !rooms.get(position).getIsExpand().equals("0")) {
                        rooms.get(position).setIsExpand("0");
                        // Plays the 180-to-0 rotation on the arrow. Because it was built with
                        // fillAfter, the arrow stays at its final angle after the animation.
                        holder.mMoreIcon.setAnimation(holder.mCollapseAnim);
                        // The target is 60 dp in pixels, rounded by adding 0.5 before truncating;
                        // at density 2.0 this is 120.5, which becomes 120 px. The list is set to
                        // GONE right after the animation starts.
                        collapse(holder.mPriceInfoRv, 500, (int) (60 * displayMetrics.density + 0.5));
                        holder.mPriceInfoRv.setVisibility(View.GONE);
                        holder.mRoomDes.setVisibility(View.GONE);
                        holder.mArrowLeft.setVisibility(View.GONE);
                        holder.mArrowRight.setVisibility(View.GONE);
                    } else {
                        // A fresh price adapter is built from the room's per-night list each time
                        // the card opens, so it always shows the current model data.
                        holder.mRoomPriceDetailAdapter = new RoomPriceDetailAdapter(rooms.get(position).getPricePerDays());
                        holder.mPriceInfoRv.setAdapter(holder.mRoomPriceDetailAdapter);
                        rooms.get(position).setIsExpand("1");
                        holder.mMoreIcon.setAnimation(holder.mExpandanim);
                        holder.mPriceInfoRv.setVisibility(View.VISIBLE);
                        // Fills the description first, so it can be shown together with the price
                        // list that grows open on the next line.
                        checkRoomDes(position, holder.mRoomDes);
                        expand(holder.mPriceInfoRv, 500, (int) (60 * displayMetrics.density + 0.5));
                        holder.mArrowLeft.setVisibility(View.VISIBLE);
                        holder.mArrowRight.setVisibility(View.VISIBLE);

                    }
                }
            });


            // Rebinding restores the expand state from the model without animation, using
            // setRotation rather than a RotateAnimation. This keeps a recycled view from showing
            // another room's open or closed state.
            if (rooms.get(position).getIsExpand() != null) {
                if (rooms.get(position).getIsExpand().equals("0")) {
                    holder.mPriceInfoRv.setVisibility(View.GONE);
                    holder.mMoreIcon.setRotation(0);
                    holder.mRoomDes.setVisibility(View.GONE);
                    holder.mArrowLeft.setVisibility(View.GONE);
                    holder.mArrowRight.setVisibility(View.GONE);

                } else {
                    holder.mPriceInfoRv.setVisibility(View.VISIBLE);
                    holder.mMoreIcon.setRotation(180);
                    checkRoomDes(position, holder.mRoomDes);
                    holder.mArrowLeft.setVisibility(View.VISIBLE);
                    holder.mArrowRight.setVisibility(View.VISIBLE);
                    // The expanded rebind path attaches a new price adapter as well, because a
                    // recycled holder may still hold an adapter for a different room.
                    holder.mRoomPriceDetailAdapter = new RoomPriceDetailAdapter(rooms.get(position).getPricePerDays());
                    holder.mPriceInfoRv.setAdapter(holder.mRoomPriceDetailAdapter);
                }
            } else {
                holder.mPriceInfoRv.setVisibility(View.GONE);
                holder.mMoreIcon.setRotation(0);
                holder.mRoomDes.setVisibility(View.GONE);
                holder.mArrowLeft.setVisibility(View.GONE);
                holder.mArrowRight.setVisibility(View.GONE);
            }

            holder.mAddRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The badge TextView and add icon are passed in so the dialog can update this
                    // row directly, without a rebind.
                    showModalNumberPicker(holder.mNumberRoom, position, holder.mAddRoom);

                }
            });

            // Counts the nights marked available. All nights available gives the normal card, none
            // gives the unavailable card, and any other count gives a partial card; a room with no
            // availability flag or no per-night list falls to the final else.
            if (rooms.get(position).getHasAnyAvailability() && rooms.get(position).getPricePerDays() != null) {
                int count = 0;
                for (int i = 0; i < rooms.get(position).getPricePerDays().size(); i++) {
                    if (rooms.get(position).getPricePerDays().get(i).getAvailablity()) {
                        count++;
                    }
                }


                // With no available nights, the card and add icon stop responding to taps, the
                // title is dimmed to 38% alpha, and the label reads "unavailable" in place of the
                // price.
                if (count == 0) {
                    holder.mCardView.setClickable(false);
                    holder.mAddRoom.setClickable(false);
                    holder.mCardView.setCardBackgroundColor(Color.parseColor("#f5f5f5"));
                    holder.mRoomTile.setAlpha(0.38f);
                    holder.mAddRoom.setVisibility(View.INVISIBLE);
                    holder.mNoRoom.setVisibility(View.VISIBLE);
                    holder.mRials.setVisibility(View.VISIBLE);
                    holder.mPriceDesTxt.setText(" ");
                    holder.mRoomPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.mNoRoom.setText("ناموجود");
                    holder.mRoomPrice.setVisibility(View.GONE);


                } else if (count == rooms.get(position).getPricePerDays().size()) {
                    holder.mCardView.setClickable(true);
                    holder.mAddRoom.setClickable(true);
                    holder.mCardView.setCardBackgroundColor(Color.WHITE);
                    holder.mRoomTile.setAlpha(0.87f);
                    holder.mAddRoom.setVisibility(View.VISIBLE);
                    holder.mNoRoom.setVisibility(View.INVISIBLE);
                    holder.mRials.setVisibility(View.VISIBLE);
                    holder.mPriceDesTxt.setText("قیمت هر شب : ");
                    holder.mRoomPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.mRoomPrice.setVisibility(View.VISIBLE);

                } else {
                    // Partly available, e.g. 2 of 3 nights: the add icon is disabled and hidden,
                    // but the card stays clickable so the per-night list can still be opened. The
                    // price text is replaced with "only 2 nights available" at 12 sp, and the
                    // badge shows "2 nights".
                    holder.mAddRoom.setClickable(false);
                    holder.mCardView.setCardBackgroundColor(Color.parseColor("#f5f5f5"));
                    holder.mRoomTile.setAlpha(0.38f);
                    holder.mAddRoom.setVisibility(View.INVISIBLE);
                    holder.mNoRoom.setVisibility(View.VISIBLE);
                    holder.mRials.setVisibility(View.GONE);
                    holder.mPriceDesTxt.setText(" ");
                    holder.mRoomPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    holder.mRoomPrice.setText("تنها " + holder.numberUtil.toPersianNumber(String.valueOf(count)) + "شب موجود است");
                    holder.mCardView.setClickable(true);
                    holder.mNoRoom.setText(holder.numberUtil.toPersianNumber(String.valueOf(count)) + " " + "شب");
                    holder.mRoomPrice.setVisibility(View.VISIBLE);
                }

            } else {
                // No availability flag or no per-night data: the card is drawn the same as the
                // fully unavailable case, and the rials label and price are hidden as well.
                holder.mCardView.setClickable(false);
                holder.mAddRoom.setClickable(false);
                holder.mCardView.setCardBackgroundColor(Color.parseColor("#f5f5f5"));
                holder.mRoomTile.setAlpha(0.38f);
                holder.mAddRoom.setVisibility(View.INVISIBLE);
                holder.mNoRoom.setVisibility(View.VISIBLE);
                holder.mRials.setVisibility(View.GONE);
                holder.mRoomPrice.setVisibility(View.GONE);
                holder.mPriceDesTxt.setText(" ");
                holder.mRoomPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                holder.mNoRoom.setText("ناموجود");
            }


            // The badge appears when the integer part of the discount is not 0, so 0.5 stays
            // hidden. The shown value is floored, so 12.7 displays as "%۱۲" followed by the word
            // for discount.
            if (rooms.get(position).getDiscountPercentage().intValue() != 0) {
                holder.mRoomDiscount.setText("%" + holder.numberUtil.toPersianNumber(String.valueOf((int) Math.floor(Double.parseDouble(String.valueOf(rooms.get(position).getDiscountPercentage()))))) + " " + "تخفیف");
                holder.mRoomDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.mRoomDiscount.setVisibility(View.GONE);
            }

            // Set every time because a recycled holder may have been made INVISIBLE for a null
            // entry before.
            holder.mCardView.setVisibility(View.VISIBLE);

        } else {
            holder.mCardView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }


    /**
     * Builds a dialog holding a number picker that starts at the row's current count. On OK it
     * updates the badge, the icon background and the model count, then recomputes the total and
     * the selection lists.
     */
    private void showModalNumberPicker(final TextView numTxt, final int position, final ImageView mAddRoom) {
        int width = displayMetrics.widthPixels;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.modal_number_picker, null);
        Button okButton = (Button) dialogView.findViewById(R.id.okBtn);

        Button cancelButton = (Button) dialogView.findViewById(R.id.cancelBtn);

        // Tints the OK button's background with the accent color by multiplying the color into the
        // existing drawable.
        okButton.getBackground().setColorFilter(dialogView.getResources().getColor(R.color.accent), PorterDuff.Mode.MULTIPLY);

        builder.setView(dialogView);

        // The dialog has to be shown before its window layout can be resized and before
        // alert.findViewById can find the picker inside the inflated view.
        alert = builder.create();
        alert.show();

        // The dialog is 70% of the screen width and 334 dp tall; for example, at 1080 px width and
        // density 3.0 it becomes 756 by 1002 px.
        alert.getWindow().setLayout((int) (width * .7), (int) (334 * displayMetrics.density + 0.5));

        //number picker
        final CustomNumberPickerInternationalHotel n = (CustomNumberPickerInternationalHotel) alert.findViewById(R.id.number);
        // The badge text is the stored count, so reopening the dialog starts from the last chosen
        // number; a blank badge starts at 0.
        if (!numTxt.getText().toString().trim().equals(""))
            n.setDisplayNumber(Integer.valueOf(numTxt.getText().toString().trim()));
        else
            n.setDisplayNumber(0);


        //click on set button
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A nonzero choice shows the badge with the accent-circle icon; 0 hides the badge,
                // restores the plain circle, and clears the model count.
                if (n.getDisplayNumber() != 0) {
                    // setBackground exists only from API 16, so on older devices the icon
                    // background is not changed, while the count itself is still updated.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mAddRoom.setBackground(context.getResources().getDrawable(R.drawable.ic_circle_accent));
                    }
                    numTxt.setVisibility(View.VISIBLE);
                    numTxt.setText(numberUtil.toPersianNumber(String.valueOf(n.getDisplayNumber())));

                    // The model must be updated before computePrice and setSelectedRooms run
                    // below, because both read the counts from rooms and not from the views.
                    rooms.get(position).setNumberRoom(n.getDisplayNumber());


                } else {
                    //num = 0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mAddRoom.setBackground(context.getResources().getDrawable(R.drawable.ic_circle));
                    }
                    numTxt.setVisibility(View.GONE);
                    numTxt.setText(numberUtil.toPersianNumber("0"));

                    rooms.get(position).setNumberRoom(0);

                }

                // The total and the selection lists are rebuilt only on OK; Cancel leaves the
                // model and the activity unchanged.
                computePrice();
                setSelectedRooms();
                alert.cancel();
            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.cancel();
            }
        });

    }

    /**
     * For each room with a nonzero count, adds up its per-night prices and multiplies by the
     * count. For example, nights priced 100000 and 120000 with 2 rooms add 440000. The result goes
     * to the activity as a long.
     */
    private void computePrice() {
        // Starts from zero each time, so the total always reflects the current counts and never
        // builds up across dialog confirmations.
        mTotalPrice = Long.valueOf("0");

        for (int i = 0; i < rooms.size() - 1; i++) {


            if (rooms.get(i).getNumberRoom() != 0) {
                long sumOfPricePerDay = 0;
                for (int j = 0; j < rooms.get(i).getPricePerDays().size(); j++) {

                    sumOfPricePerDay = sumOfPricePerDay + rooms.get(i).getPricePerDays().get(j).getPrice();
                }
                mTotalPrice = mTotalPrice + sumOfPricePerDay * rooms.get(i).getNumberRoom();

            }

        }
        // This cast fails unless the context given to the constructor is a HotelDetailActivity.
        HotelDetailActivity activity = (HotelDetailActivity) context;
        activity.setTotalPrice(mTotalPrice);
    }


    /**
     * Swaps the activity's two lists for new ones so that stale choices are dropped.
     * domesticHotelDetails gets one entry per room type chosen, and selectedRooms gets one entry
     * per room booked.
     */
    private void setSelectedRooms() {

        ((HotelDetailActivity) mActivity).selectedRooms = null;
        ((HotelDetailActivity) mActivity).domesticHotelDetails = null;

        ((HotelDetailActivity) mActivity).selectedRooms = new ArrayList<>();
        ((HotelDetailActivity) mActivity).domesticHotelDetails = new ArrayList<>();
        for (int i = 0; i < rooms.size() - 1; i++) {
            // Room id, service id and count are stored as strings in the per-type detail entry.
            if (rooms.get(i).getNumberRoom() > 0) {
                DomesticHotelDetail details = new DomesticHotelDetail();
                details.setNumOfRooms(String.valueOf(rooms.get(i).getNumberRoom()));
                details.setRoomId(String.valueOf(rooms.get(i).getRoomId()));
                details.setRoomServiceId(String.valueOf(rooms.get(i).getRoomServiceId()));
                ((HotelDetailActivity) mActivity).domesticHotelDetails.add(details);

            }
            // A count of 3 adds three SelectedRoom objects for this type. Each one carries the
            // full count "3" as its room count, not its own index.
            if (rooms.get(i).getNumberRoom() > 0) {
                for (int j = 0; j < rooms.get(i).getNumberRoom(); j++) {
                    SelectedRoom selectedRoom = new SelectedRoom();
                    selectedRoom.setRoomCount(String.valueOf(rooms.get(i).getNumberRoom()));
                    selectedRoom.setRoomTitle(rooms.get(i).getRoomName());
                    selectedRoom.setRoomPrice(String.valueOf(rooms.get(i).getJabamaPrice()));
                    selectedRoom.setId(rooms.get(i).getRoomId().intValue());
                    selectedRoom.setRoomServiceId(rooms.get(i).getRoomServiceId().intValue());
                    selectedRoom.setCapacity(rooms.get(i).getCapacity());
                    selectedRoom.setmRoomservice(rooms.get(i).getRoomSserviceNames());
                    selectedRoom.setCertainAvailability(rooms.get(i).getCertainAvailability());
                    ((HotelDetailActivity) mActivity).selectedRooms.add(selectedRoom);


                }

            }
        }
    }

    /**
     * Grows the view's height from its current measured height to targetHeight. On each frame it
     * writes the animated value into the layout params and calls requestLayout so the parent lays
     * it out again.
     */
    private static void expand(final View view, int duration, int targetHeight) {

        int prevHeight = view.getHeight();

        // Made visible before the animation starts so the growing height can be seen; a GONE view
        // would not show the height changes.
        view.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view's layout params must exist (it must be attached to a parent) or this
                // line throws on the first frame.
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }


    /**
     * Animates the height from the current value to targetHeight, the same way expand does, but
     * leaves visibility to the caller.
     */
    private static void collapse(final View view, int duration, int targetHeight) {
        int prevHeight = view.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    private void setRoomicon(int position, ViewHolder holder) {

        switch (rooms.get(position).getCapacity()) {
            case 1:

                if (rooms.get(position).getHasAnyAvailability()) {
                    holder.mRoomCapacityIcon.setImageResource(R.drawable.ic_single_room);
                } else {
                    holder.mRoomCapacityIcon.setImageResource(R.drawable.ic_single_room);
                }
                break;
            case 2:

                if (rooms.get(position).getHasAnyAvailability()) {
                    holder.mRoomCapacityIcon.setImageResource(R.drawable.ic_single_room);
                } else {
                    holder.mRoomCapacityIcon.setImageResource(R.drawable.ic_single_room);
                }

                break;
            case 3:

                if (rooms.get(position).getHasAnyAvailability()) {
                    holder.mRoomCapacityIcon.setImageResource(R.drawable.ic_single_room);
                } else {
                    holder.mRoomCapacityIcon.setImageResource(R.drawable.ic_single_room);
                }

                break;
            case 4:

                if (rooms.get(position).getHasAnyAvailability()) {
                    holder.mRoomCapacityIcon.setImageResource(R.drawable.ic_single_room);
                } else {
                    holder.mRoomCapacityIcon.setImageResource(R.drawable.ic_single_room);
                }
                break;
        }

    }

    /**
     * Sets the description text whenever it is not null, but only makes it visible when it is
     * longer than two characters. A short non-null description keeps whatever visibility the view
     * had before; a null one is hidden.
     */
    private void checkRoomDes(int position, TextView mRoomDes) {
        if (rooms.get(position).getDescription() != null) {
            mRoomDes.setText(rooms.get(position).getDescription());
            if (rooms.get(position).getDescription().length() > 2)
                mRoomDes.setVisibility(View.VISIBLE);

        } else
            mRoomDes.setVisibility(View.GONE);
    }

    /**
     * Counts the nights flagged as available for the room at position and returns the count as a
     * decimal string, e.g. "2"; the room's per-night list must not be null.
     */
    public String availableNights(int position) {
        int countNight = 0;
        for (int i = 0; i < rooms.get(position).getPricePerDays().size(); i++) {
            if (rooms.get(position).getPricePerDays().get(i).getAvailablity())
                countNight++;
        }

        return String.valueOf(countNight);
    }

    private boolean isMinNight(String startDate, String endDate) {
        CalendarTool startPerDate = new CalendarTool();
        CalendarTool endPerDate = new CalendarTool();

        Calendar startPer = Calendar.getInstance();
        Calendar endPer = Calendar.getInstance();

        CalendarTool sPer = new CalendarTool();
        CalendarTool ePer = new CalendarTool();

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        startPerDate.setIranianDate(Integer.valueOf(startDate.split("/")[0]), Integer.valueOf(startDate.split("/")[1]), Integer.valueOf(startDate.split("/")[2]));
        endPerDate.setIranianDate(Integer.valueOf(endDate.split("/")[0]), Integer.valueOf(endDate.split("/")[1]), Integer.valueOf(endDate.split("/")[2]));

        startPer.set(startPerDate.getGregorianYear(), startPerDate.getGregorianMonth(), startPerDate.getGregorianDay());
        endPer.set(endPerDate.getGregorianYear(), endPerDate.getGregorianMonth(), endPerDate.getGregorianDay());

        cal1.set(sPer.getGregorianYear(), sPer.getGregorianMonth(), sPer.getGregorianDay());
        cal2.set(ePer.getGregorianYear(), ePer.getGregorianMonth(), ePer.getGregorianDay());


        boolean isInMinNight = false;
        if (startPer.getTimeInMillis() >= cal1.getTimeInMillis() && startPer.getTimeInMillis() <= cal2.getTimeInMillis()) {
            isInMinNight = true;
        } else if (endPer.getTimeInMillis() >= cal1.getTimeInMillis() && endPer.getTimeInMillis() <= cal2.getTimeInMillis()) {
            isInMinNight = true;
        } else {
            isInMinNight = false;
        }
        return isInMinNight;
    }

    /**
     * Looks up every child view once and builds the two arrow rotations, so binding only sets
     * values and does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mRoomTile;
        private final TextView mRoomFood;
        private final TextView mRoomPrice;
        private final TextView mRoomCount;
        private final TextView mNumberRoom;
        private final TextView mPriceDesTxt;
        private final ImageView mRoomCapacityIcon;


        private final TextView mRials;
        private final ImageView mAddRoom;

        private final ImageView mArrowLeft;
        private final ImageView mArrowRight;
        private final TextView mExtraCapacity;
        private CardView mCardView;
        private final ImageView mMoreIcon;
        private final TextView mNoRoom;
        private final TextView mRoomDiscount;
        private final TextView mRoomDes;
        /**
         * The view's own context, used for number formatting and the price list's layout manager,
         * separate from the adapter's context.
         */
        private final Context contextclick;
        private RecyclerView mPriceInfoRv;
        private RoomPriceDetailAdapter mRoomPriceDetailAdapter;
        private RotateAnimation mExpandanim,mCollapseAnim;
        private NumberUtil numberUtil;

        public ViewHolder(View view) {
            super(view);
            contextclick = view.getContext();
            numberUtil = new NumberUtil(contextclick);
            mRoomTile = (TextView) view.findViewById(R.id.room_title);
            mRoomFood = (TextView) view.findViewById(R.id.room_food);
            mRoomPrice = (TextView) view.findViewById(R.id.room_price);
            mRoomCount = (TextView) view.findViewById(R.id.room_count_txt);
            mNumberRoom = (TextView) view.findViewById(R.id.room_number);
            mPriceDesTxt=(TextView)view.findViewById(R.id.price_des);
            mRials=(TextView)view.findViewById(R.id.rials);
            mCardView = (CardView) view.findViewById(R.id.room_card_view);
            mAddRoom = (ImageView) view.findViewById(R.id.add_room);
            mRoomCapacityIcon = (ImageView) view.findViewById(R.id.room_count_icon);
            mArrowLeft=(ImageView)view.findViewById(R.id.arrow_left);
            mArrowRight=(ImageView)view.findViewById(R.id.arrow_right);
            mMoreIcon = (ImageView) view.findViewById(R.id.more_icon);
            mNoRoom=(TextView)view.findViewById(R.id.no_room);
            mRoomDiscount=(TextView)view.findViewById(R.id.room_discount);
            mRoomDes=(TextView)view.findViewById(R.id.room_description);
            mPriceInfoRv = (RecyclerView) view.findViewById(R.id.price_detail_rv);
            mExtraCapacity=(TextView)view.findViewById(R.id.extra_capacity);
            // Per-night prices scroll side by side in a horizontal list inside the card.
            mPriceInfoRv.setLayoutManager(new LinearLayoutManager(contextclick, LinearLayoutManager.HORIZONTAL, false));
            // Both rotations turn about the icon's center; fillAfter keeps the arrow at 180 or 0
            // degrees after the 500 ms run instead of snapping back.
            mExpandanim= new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF,.5f, RotateAnimation.RELATIVE_TO_SELF,.5f);
            mExpandanim.setDuration(500);
            mExpandanim.setFillAfter(true);
            mCollapseAnim= new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF,.5f, RotateAnimation.RELATIVE_TO_SELF,.5f);
            mCollapseAnim.setDuration(500);
            mCollapseAnim.setFillAfter(true);

        }

    }
}
