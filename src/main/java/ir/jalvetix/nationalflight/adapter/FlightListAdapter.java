/*
 * Binds a list of available domestic flights into cards in a RecyclerView and turns taps into
 * flight choices for one-way or two-way trips. Each bind animates the card, writes times, price,
 * rank and labels in Persian digits, and disables cards whose class count is zero. A click sends
 * an analytics event and stores the chosen flight as JSON in shared preferences under
 * OneWayFlightInfo, DepartureFlightInfo or ReturnFlightInfo, along with the matching pin list,
 * then opens FlightInfoActivity; a long press asks the host FlightListActivity to show a flight
 * dialog. The pin icon adds or removes a flight in the host's departure or return pin list, chosen
 * by the TwoWays and DepartureSelected flags. The adapter casts its context to FlightListActivity
 * and shares both pin lists and the item objects with it.
 */
package ir.jalvetix.nationalflight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.FlightInfoActivity;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.model.AvailableFlight;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.Rules;
import ir.jalvetix.utils.UiUtils;

import java.util.List;

public class FlightListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Items are changed in place through setPinned, so the pinned flag lives on the shared
	 * AvailableFlight objects rather than in the adapter.
	 */
	private final List<AvailableFlight> listItems;
	private final Activity activity;
	private final NumberUtil mNumberUtil;
	private final Gson gson;
	private LayoutInflater layoutInflater;
	/**
	 * Scratch strings that each bind overwrites; they hold no state between items.
	 */
	private String mLeaveTime, mArrivalTime;
	private Context context;
	/**
	 * Position of the last bound item, used only to pick the entry animation's direction; -1 makes
	 * the first bind count as moving forward.
	 */
	private int lastPosition = -1;

	public FlightListAdapter(final Activity activity, final List<AvailableFlight> listItems) {

		this.listItems = listItems;
		this.activity = activity;
		this.mNumberUtil = new NumberUtil(this.activity);
		this.gson = new Gson();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

		// The inflater and the context field are taken from the first parent and reused.
		// onBindViewHolder and the holder constructor both read context, so a holder must be
		// created before any bind.
		if (layoutInflater == null) {
			context = parent.getContext();
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		final View view = layoutInflater.inflate(R.layout.adapter_flight_list, parent, false);
		return new FlightViewHolder(view);
	}

	@Override
	public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {

		super.onViewDetachedFromWindow(holder);
		// Stops an unfinished entry animation so a detached view does not keep animating after it
		// is reused.
		holder.itemView.clearAnimation();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		// Binding a higher position than the last one, for example 5 after 4, slides up from the
		// bottom. Binding 3 after 5 slides down from the top instead.
		final Animation animation = AnimationUtils.loadAnimation(context, position > lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
		holder.itemView.startAnimation(animation);
		lastPosition = position;

		if (listItems.size() != 0) {

			// An empty kind hides the class label, so the view does not keep a value from an
			// earlier bind.
			if (!getItem(position).getKind().equals("")) {
				((FlightViewHolder) holder).mFlightClass.setText(getItem(position).getKind());
				((FlightViewHolder) holder).mFlightClass.setVisibility(View.VISIBLE);
			} else {
				((FlightViewHolder) holder).mFlightClass.setVisibility(View.GONE);
			}

			((FlightViewHolder) holder).mAircraft.setText(getItem(position).getAircraft());
			((FlightViewHolder) holder).airline.setText(getItem(position).getAirLine());
			((FlightViewHolder) holder).available.setText(mNumberUtil.toPersianNumber(getItem(position).getClassDetails()));
			// The key-name badge is hidden when empty. The "سیستمی" value, which the analytics
			// path labels System, gets its own background and green text; any other value gets the
			// default badge.
			if (!getItem(position).getSystemKeyName().equals("")) {
				((FlightViewHolder) holder).systemKeyName.setText(getItem(position).getSystemKeyName());
				((FlightViewHolder) holder).systemKeyName.setVisibility(View.VISIBLE);
				if (getItem(position).getSystemKeyName().equals("سیستمی")) {
					((FlightViewHolder) holder).systemKeyName.setBackgroundResource(R.drawable.systemkey_system);
					((FlightViewHolder) holder).systemKeyName.setTextColor(Color.parseColor("#8bc34a"));
				} else {
					((FlightViewHolder) holder).systemKeyName.setBackgroundResource(R.drawable.systemkey_background);
				}
			} else {
				((FlightViewHolder) holder).systemKeyName.setVisibility(View.GONE);
			}
			((FlightViewHolder) holder).airlineImage.setImageDrawable(UiUtils.getDrawable(activity, UiUtils.geAirLineIcon(getItem(position).getAirLineEnglish())));

			if (!getItem(position).getLeaveTime().equals("")) {
				mLeaveTime = getItem(position).getLeaveTime();
				// The first four characters are HHmm: "0830" is shown as 08:30 in Persian digits;
				// a "+" part is not shown.
				mLeaveTime = (mNumberUtil.toPersianNumber(mLeaveTime.substring(0, 2))) + ":" + (mNumberUtil.toPersianNumber(mLeaveTime.substring(2, 4)));
				((FlightViewHolder) holder).leaveTime.setText(mLeaveTime);
			} else {
				((FlightViewHolder) holder).leaveTime.setText("");
			}

			// The arrival value is split on ':' and its second and third parts are shown as hour
			// and minute. A '+' suffix is split off first and is not shown; for "x:10:45+1" the
			// card shows 10:45 in Persian digits. A blank second part leaves the text unchanged.
			if (!getItem(position).getArrivalTime().trim().equals("")) {
				mArrivalTime = getItem(position).getArrivalTime();
				String[] arrivalArray;
				if (mArrivalTime.contains("+")) {
					arrivalArray = getItem(position).getArrivalTime().split("\\+");
					String dayAdded = arrivalArray[1] + "+";
					arrivalArray = arrivalArray[0].split("\\:");
				} else {
					arrivalArray = getItem(position).getArrivalTime().split("\\:");
				}

				if (arrivalArray[1].trim().length() != 0) {
					mArrivalTime = mNumberUtil.toPersianNumber(arrivalArray[1].trim()) + ":" + mNumberUtil.toPersianNumber(arrivalArray[2].trim());
					((FlightViewHolder) holder).arrivalTime.setText(mArrivalTime);
				}
			} else {
				((FlightViewHolder) holder).arrivalTime.setText("");
			}

			// A count of "0" hides the price and currency. The other branch shows them again,
			// because a holder keeps the visibility set by its previous bind.
			if (getItem(position).getClassCount().equals("0")) {
				((FlightViewHolder) holder).classPrice.setVisibility(View.GONE);
				((FlightViewHolder) holder).tooman.setVisibility(View.GONE);
			} else {
				((FlightViewHolder) holder).available.setVisibility(View.VISIBLE);
				((FlightViewHolder) holder).classPrice.setVisibility(View.VISIBLE);
				((FlightViewHolder) holder).tooman.setVisibility(View.VISIBLE);
			}

			((FlightViewHolder) holder).classPrice.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(Long.parseLong(getItem(position).getPrice())))));


			// Only flights with seats get click handlers. Otherwise the card is made unclickable
			// and grey, and the badge shows the full-capacity label. getClassCount and getPrice
			// must hold whole numbers, or the parse calls throw.
			if (Integer.parseInt(getItem(position).getClassCount()) > 0) {

				// In two-way mode the card is tinted grey under the same condition that makes a
				// click show the refusal toast and return.
				if (((FlightViewHolder) holder).prefs.getBoolean("TwoWays", false) && (!Rules.DonotAllowCharterTwoWays(getItem(position).getSystemKeyName()) || !Rules.DonotAllowMahanInTwoWays(getItem(position)))) {
					((CardView) ((FlightViewHolder) holder).containerView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.back_secondry));
				} else {
					((CardView) ((FlightViewHolder) holder).containerView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
					((FlightViewHolder) holder).available.setBackgroundColor(Color.WHITE);
				}

				((FlightViewHolder) holder).containerView.setClickable(true);

				((FlightViewHolder) holder).containerView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						((FlightListActivity) context).showFlightInfoDialogue(true, getItem(holder.getAdapterPosition()), position);
						// Returning true consumes the long press, so releasing the touch does not
						// deliver the regular click.
						return true;
					}
				});

				((FlightViewHolder) holder).containerView.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(final android.view.View v) {

						// Reports a product click to analytics. The trip type comes from the
						// TwoWays flag, and the category path reads like
						// "Flight/Domestic/System/<airline>/<from>-<to>", with Charter used for
						// any key name other than "سیستمی".
						GlobalApplication.setProductAction(
								GlobalApplication.setProduct(
										getItem(position).getId(),
										((FlightViewHolder) holder).prefs.getBoolean("TwoWays", false) ? "TwoWaysDomesticFlightTicket" : "OneWayDomesticFlightTicket",
										"Flight/Domestic/" + (getItem(position).getSystemKeyName().equals("سیستمی") ? "System" : "Charter") + "/" + getItem(position).getAirLineEnglish() + "/" + getItem(position).getFrom() + "-" + getItem(position).getTo(),
										getItem(position).getAirLineEnglish(),
										getItem(position).getDescription(),
										position,
										"",
										0,
										Double.valueOf(getItem(position).getPrice())
								),
								new ProductAction(ProductAction.ACTION_CLICK).setProductActionList(((FlightViewHolder) holder).prefs.getBoolean("TwoWays", false) ? "TwoWaysDomesticFlightList" : "OneWayDomesticFlightList"),
								"Flight List Page");

						// The intent carries no extras; the chosen flight is stored as JSON in
						// shared preferences below, before the activity starts.
						final Intent intent = new Intent(activity, FlightInfoActivity.class);
						final String flightString = gson.toJson(getItem(holder.getAdapterPosition()));

						// A two-way trip takes two clicks. With DepartureSelected false the flight
						// becomes the departure leg; with it true the flight becomes the return
						// leg. This adapter reads DepartureSelected but never writes it.
						if (((FlightViewHolder) holder).prefs.getBoolean("TwoWays", false)) {
							if (!Rules.DonotAllowCharterTwoWays(getItem(position).getSystemKeyName())
									|| !Rules.DonotAllowMahanInTwoWays(getItem(position))) {
								Toast.makeText(activity, R.string.donot_allow_charter_and_mahan_two_ways, Toast.LENGTH_LONG).show();
								return;
							}

							// Each stored leg is saved together with a JSON copy of the host's
							// matching pin list, so the pins can be restored later.
							final boolean departureSelected = ((FlightViewHolder) holder).prefs.getBoolean("DepartureSelected", false);
							if (!departureSelected) {
								((FlightViewHolder) holder).prefs.edit().putString("DepartureFlightInfo", flightString).apply();
								((FlightViewHolder) holder).prefs.edit().putString("DeparturePin", gson.toJson(((FlightListActivity) context).mDeparturePinFlights)).apply();
							} else {
								// Reads the departure leg stored by an earlier click, so the
								// return leg can be checked against it.
								final AvailableFlight availableFlight = gson.fromJson(((FlightViewHolder) holder).prefs.getString("DepartureFlightInfo", " "), AvailableFlight.class);

								boolean returnSystemKeyNameResult = Rules.DonotAllowOneCharterTwoWays(availableFlight.getSystemKeyName(), getItem(position).getSystemKeyName());
								// The return leg is stored only if the pair rule accepts the two
								// key names. Otherwise a toast says system and charter tickets
								// cannot be bought together, and nothing is stored or opened.
								if (returnSystemKeyNameResult) {
									((FlightViewHolder) holder).prefs.edit().putString("ReturnFlightInfo", flightString).apply();
									((FlightViewHolder) holder).prefs.edit().putString("ReturnPin", gson.toJson(((FlightListActivity) context).mReturnPinFlights)).apply();
								} else {
									Toast.makeText(activity, "امکان خرید بلیط سیستمی و چارتری به صورت همزمان وجود ندارد", Toast.LENGTH_LONG).show();
									return;
								}
							}
						} else {
							((FlightViewHolder) holder).prefs.edit().putString("OneWayFlightInfo", flightString).apply();
							((FlightViewHolder) holder).prefs.edit().putString("DeparturePin", gson.toJson(((FlightListActivity) context).mDeparturePinFlights)).apply();
						}

						// On Lollipop and later, the airline icon and name are paired with
						// transition names, so they animate as shared elements into the next
						// screen.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
							final View airplaneIcon = ((FlightViewHolder) holder).containerView.findViewById(R.id.airlineIcon);
							final View airplaneText = ((FlightViewHolder) holder).containerView.findViewById(R.id.airline);
							final ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
									Pair.create(airplaneIcon, context.getString(R.string.airplane_transition)), Pair.create(airplaneText, context.getString(R.string.airplane_transition_text)));

							activity.startActivity(intent, transitionActivityOptions.toBundle());
						} else {
							activity.startActivity(intent);
						}
					}
				});
			} else {
				((FlightViewHolder) holder).containerView.setClickable(false);
				((CardView) ((FlightViewHolder) holder).containerView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.back_secondry));
				((FlightViewHolder) holder).available.setVisibility(View.GONE);
				((FlightViewHolder) holder).mFlightClass.setVisibility(View.GONE);
				((FlightViewHolder) holder).systemKeyName.setVisibility(View.VISIBLE);
				((FlightViewHolder) holder).systemKeyName.setBackgroundResource(R.drawable.black_frame);
				((FlightViewHolder) holder).systemKeyName.setText("ظرفیت تکمیل");
				((FlightViewHolder) holder).systemKeyName.setTextColor(Color.parseColor("#757575"));
			}

			// Sets the pin icon from the item's flag before the click handler is attached.
			if (listItems.get(position).isPinned()) {
				((FlightViewHolder) holder).mPin.setImageResource(R.drawable.ic_pin_copy);
			} else {
				((FlightViewHolder) holder).mPin.setImageResource(R.drawable.ic_pin);
			}

			((FlightViewHolder) holder).mPin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((FlightListActivity) context).pinListShowCase();

					// In one-way mode pinning is always allowed. In two-way mode it needs both
					// rules to return true, the reverse of the grey-card condition. When a
					// departure is already chosen, the same system/charter pair check as the click
					// is applied.
					if (!((FlightViewHolder) holder).prefs.getBoolean("TwoWays", false)) {
						setCheckedPinned(position, (FlightViewHolder) holder, true);
					} else {
						if (Rules.DonotAllowCharterTwoWays(getItem(position).getSystemKeyName()) && Rules.DonotAllowMahanInTwoWays(getItem(position))) {
							if (((FlightViewHolder) holder).prefs.getBoolean("DepartureSelected", false)) {
								final AvailableFlight availableFlight = gson.fromJson(((FlightViewHolder) holder).prefs.getString("DepartureFlightInfo", " "), AvailableFlight.class);

								boolean returnSystemKeyNameResult = Rules.DonotAllowOneCharterTwoWays(availableFlight.getSystemKeyName(), getItem(position).getSystemKeyName());
								if (returnSystemKeyNameResult) {
									setCheckedPinned(position, (FlightViewHolder) holder, true);
								} else {
									Toast.makeText(activity, "امکان خرید بلیط سیستمی و چارتری به صورت همزمان وجود ندارد", Toast.LENGTH_LONG).show();
								}
							} else {
								setCheckedPinned(position, (FlightViewHolder) holder, true);
							}
						} else {
							Toast.makeText(activity, R.string.donot_allow_charter_and_mahan_two_ways, Toast.LENGTH_LONG).show();
						}
					}


				}
			});

			// Passing false does not toggle anything: it marks the item pinned and updates its
			// icon if its id is already in the active pin list.
			setCheckedPinned(position, (FlightViewHolder) holder, false);

			// A rank of zero hides the rank badge; any other rank is shown in Persian digits.
			if (getItem(position).getRank() != 0) {
				((FlightViewHolder) holder).mRankLayout.setVisibility(View.VISIBLE);
				((FlightViewHolder) holder).tvRank.setText(mNumberUtil.toPersianNumber(String.valueOf(getItem(position).getRank())));
			} else {
				((FlightViewHolder) holder).mRankLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getItemCount() {

		// The count includes full flights; they are shown disabled, not left out.
		return (listItems.size());
	}

	/**
	 * Holds the card's views and the shared preferences. The constructor reads the adapter's
	 * context field, which is set in onCreateViewHolder and must be a FlightListActivity. It sets
	 * the card height to 96 dp, with a bottom margin of 2 dp before Lollipop and 8 dp from
	 * Lollipop on. Each dp value is converted as value × density + 0.5, truncated: at density 2.0,
	 * 96 dp gives 192 px and 8 dp gives 16 px. All holders open the "jalvetix.ir" preferences in
	 * private mode (0), so every holder sees the same flags and stored flights.
	 */
	private class FlightViewHolder extends RecyclerView.ViewHolder {

		public final SharedPreferences prefs;
		private final View containerView;
		private final TextView classPrice;
		private final TextView tooman;
		private final TextView available;
		private final TextView airline;
		private final TextView mFlightClass;
		private final TextView arrivalTime;
		private final TextView leaveTime;
		private final TextView systemKeyName;
		private final ImageView airlineImage;
		private final DisplayMetrics displayMetrics = new DisplayMetrics();
		private final CardView mCardView;
		private ImageView mPin;
		private RelativeLayout mRankLayout;
		private TextView tvRank;
		private TextView mAircraft;

		private FlightViewHolder(final View itemView) {

			super(itemView);
			this.containerView = itemView;
			this.airline = (TextView) itemView.findViewById(R.id.airline);
			this.airlineImage = (ImageView) itemView.findViewById(R.id.airlineIcon);
			this.systemKeyName = (TextView) itemView.findViewById(R.id.systemKeyName);
			this.leaveTime = (TextView) itemView.findViewById(R.id.LeaveTime);
			this.arrivalTime = (TextView) itemView.findViewById(R.id.ArrivalTime);
			this.classPrice = (TextView) itemView.findViewById(R.id.ClassPrice);
			this.tooman = (TextView) itemView.findViewById(R.id.tooman);
			this.available = (TextView) itemView.findViewById(R.id.available);
			this.mFlightClass = (TextView) itemView.findViewById(R.id.flight_class);
			this.mCardView = (CardView) itemView.findViewById(R.id.card_view);
			this.mPin = (ImageView) itemView.findViewById(R.id.pin);
			this.mRankLayout = (RelativeLayout) itemView.findViewById(R.id.rank_layout);
			this.tvRank = (TextView) itemView.findViewById(R.id.tv_rank);
			this.mAircraft = (TextView) itemView.findViewById(R.id.aircraft);

			((FlightListActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			//96 dp height
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((96 * displayMetrics.density) + 0.5));

			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
				params.setMargins(0, 0, 0, (int) ((2 * displayMetrics.density) + 0.5));
			} else {
				params.setMargins(0, 0, 0, (int) ((8 * displayMetrics.density) + 0.5));
			}
			mCardView.setLayoutParams(params);


			this.prefs = context.getSharedPreferences("jalvetix.ir", 0);
		}
	}

	/**
	 * Only flights with seats take part in pinning. The return pin list is used when TwoWays and
	 * DepartureSelected are both true; the departure list is used in every other case, one-way
	 * trips included. With onClickPin true, the item is toggled in that list and the host's pin
	 * counter is set to the list's new size. With it false, the icon is only restored from the
	 * list.
	 */
	private void setCheckedPinned(int position, FlightViewHolder holder, boolean onClickPin) {
		if (Integer.parseInt(getItem(position).getClassCount()) > 0) {
			if (holder.prefs.getBoolean("TwoWays", false) && holder.prefs.getBoolean("DepartureSelected", false)) {
				if (onClickPin) {
					checkPinned(position, holder, ((FlightListActivity) context).mReturnPinFlights);
					((FlightListActivity) context).mPinNumber.setText(
							mNumberUtil.toPersianNumber(String.valueOf(((FlightListActivity) context).mReturnPinFlights.size())));

				} else {
					setPin(position, holder, ((FlightListActivity) context).mReturnPinFlights);
				}
			} else if (holder.prefs.getBoolean("TwoWays", false) && !holder.prefs.getBoolean("DepartureSelected", false)) {
				if (onClickPin) {
					checkPinned(position, holder, ((FlightListActivity) context).mDeparturePinFlights);
					((FlightListActivity) context).mPinNumber.setText(
							mNumberUtil.toPersianNumber(String.valueOf(((FlightListActivity) context).mDeparturePinFlights.size())));
				} else {
					setPin(position, holder, ((FlightListActivity) context).mDeparturePinFlights);
				}
			} else {
				if (onClickPin) {
					checkPinned(position, holder, ((FlightListActivity) context).mDeparturePinFlights);
					((FlightListActivity) context).mPinNumber.setText(
							mNumberUtil.toPersianNumber(String.valueOf(((FlightListActivity) context).mDeparturePinFlights.size())));
				} else {
					setPin(position, holder, ((FlightListActivity) context).mDeparturePinFlights);
				}
			}
		}
	}

	/**
	 * Marks the item pinned when any entry in the list has the same id. It never clears the flag,
	 * so an item stays pinned until checkPinned removes it.
	 */
	private void setPin(int position, FlightViewHolder holder, List<AvailableFlight> pinFlightList) {
		for (int j = 0; j < pinFlightList.size(); j++) {
			if (pinFlightList.get(j).getId().equals(listItems.get(position).getId())) {
				listItems.get(position).setPinned(true);
				holder.mPin.setImageResource(R.drawable.ic_pin_copy);
			}
		}
	}

	private AvailableFlight getItem(int position) {
		return (listItems.get(position));
	}

	/**
	 * Adds or removes the item in the given list. A pinned item loses the first list entry with
	 * its id. If no entry matches, the flag and icon stay pinned. An unpinned item is added as the
	 * same object held in listItems.
	 */
	private void checkPinned(int position, FlightViewHolder holder, List<AvailableFlight> pinFlightList) {
		if (listItems.get(position).isPinned()) {
			for (int j = 0; j < pinFlightList.size(); j++) {
				if (pinFlightList.get(j).getId().equals(listItems.get(position).getId())) {
					pinFlightList.remove(j);
					listItems.get(position).setPinned(false);
					holder.mPin.setImageResource(R.drawable.ic_pin);
					break;
				}
			}
		} else {
			pinFlightList.add(listItems.get(position));
			listItems.get(position).setPinned(true);
			holder.mPin.setImageResource(R.drawable.ic_pin_copy);
		}
	}

	/**
	 * Each position gets its own view type. RecyclerView then reuses a holder only for the
	 * position it was made for. onCreateViewHolder ignores the type and inflates the same layout
	 * for every position.
	 */
	@Override
	public int getItemViewType(final int position) {

		return position;
	}
}
