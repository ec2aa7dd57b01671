/*
 * Shows the passengers chosen for one flight, lets the user add more, and submits the booking as
 * an order. The flight arrives as JSON in the "flight" intent extra, and the passenger list is
 * kept as Gson JSON under the "passengers" key of the inherited preferences. Each screen that
 * changes the list writes that key, and refreshPassengers reloads it into the in-memory list the
 * adapter draws. A floating action menu opens the add-passenger screen or a list fragment, and the
 * confirm button checks the list, builds the order JSON in submitOrder and hands the result to
 * handleOrderResult.
 */
package ir.jalvetix.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.jalvetix.R;
import ir.jalvetix.adapter.PassengerAdapter;
import ir.jalvetix.fragment.PassengerListFragment;
import ir.jalvetix.helper.AnalyticsApplication;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.model.AvailableFlight;
import ir.jalvetix.model.Order;
import ir.jalvetix.model.Passenger;
import ir.jalvetix.service.OrderService;
import ir.jalvetix.utils.CurrencyFormatter;
import ir.jalvetix.utils.NetworkUtils;
import ir.jalvetix.utils.PassengerValidator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassengersInfoActivity extends BaseActivity {
    private static final String TAG = PassengersInfoActivity.class.getSimpleName();
    /**
     * In-memory copy of the stored passenger list. The same object is given to the adapter, so
     * reloads clear and refill it in place rather than replacing it.
     */
    private final ArrayList<Passenger> selectedPassengers = new ArrayList<>();
    public ArrayList<Passenger> passengers;
    private Context context;
    private FloatingActionButton closeFab;
    /**
     * Every handler sets this and isMenuExpanded as opposites; onBackPressed reads this one to
     * decide whether a back press closes the menu.
     */
    private Boolean isMenuCollapsed = true;
    private FloatingActionButton addPassengerFab;
    private FloatingActionButton addFromListFab;
    private FloatingActionButton confirmFab;
    private String flightJson;
    private AvailableFlight flight;
    private Dialog progressDialog;
    private TextView dateView;
    private CurrencyFormatter formatter;
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    private Animation rotateForwardAnimation;
    private Animation rotateBackwardAnimation;
    private View backgroundView;
    private CardView addFromListCard;
    private CardView addPassengerCard;
    private Boolean isMenuExpanded = false;
    private CardView fromListOption;
    private CardView passengerOption;
    private Gson gson;
    private Fragment fragment;
    /**
     * Adult, child and infant counts at indexes 0, 1 and 2; null until setSelectedIndexes is first
     * called.
     */
    private int[] selectedIndexes;
    private View touchBackView;
    private PassengerAdapter passengerAdapter;
    /**
     * Chooses where the order's contact details come from: the typed email and mobile when true,
     * the stored user record when false.
     */
    private boolean sendToOthers = false;
    /**
     * True while a PassengerListFragment sits on the back stack, so back and touchBackView pop it
     * instead of finishing.
     */
    private Boolean hasFragmentOpen = false;
    private DataBaseHelper dataBaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passengers_info);

        // The flight must be parsed before filterPassengersByAge and the date code below, which
        // both read it.
        flightJson = getIntent().getStringExtra("flight");
        gson = new Gson();
        flight = gson.fromJson(flightJson, AvailableFlight.class);

        formatter = new CurrencyFormatter(this);
        context = this;
        dataBaseHelper = new DataBaseHelper(this);

        // Runs before any view setup, so the stored list is already pruned when refreshPassengers
        // later loads it.
        filterPassengersByAge();

        closeFab = (FloatingActionButton) findViewById(R.id.fab_close);
        addPassengerFab = (FloatingActionButton) findViewById(R.id.fab_add_passenger);
        addFromListFab = (FloatingActionButton) findViewById(R.id.fab_add_fom_list);
        confirmFab = (FloatingActionButton) findViewById(R.id.fab_confirm);
        backgroundView = findViewById(R.id.white_background);
        addFromListCard = (CardView) findViewById(R.id.add_from_list);
        addPassengerCard = (CardView) findViewById(R.id.add_passenger);
        // These look up the same ids as addFromListCard and addPassengerCard, so each pair is one
        // view: the cards that animate and hide are the ones that take clicks.
        fromListOption = (CardView) findViewById(R.id.add_from_list);
        passengerOption = (CardView) findViewById(R.id.add_passenger);
        touchBackView = findViewById(R.id.touch_back);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        rotateForwardAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotateBackwardAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);

        //--- set date ---
        dateView=(TextView)findViewById(R.id.date);
        // The leave date is split on "/" into year, month and day parts; the day is shown first,
        // the month by name, then the year.
        String[] dateCutCutCut = flight.getLeaveDateFa().split("/");
        String day=dateCutCutCut[2];
        // A day part that begins with the formatter's zero digit loses it, so a padded day prints
        // as a single digit.
        if(day.startsWith(formatter.format("0"))){
            day=day.replace(formatter.format("0"),"");
        }
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        dateView.setText(flight.getDayOfWeek()
                +","
                +formatter.format(day+" "
                +NetworkUtils.getMonthName(PassengersInfoActivity.this,dateCutCutCut[1])
                +" "+ dateCutCutCut[0]));

        final ObjectAnimator addPassengerFabOpacity = ObjectAnimator.ofFloat(addPassengerFab, "scaleX", 0, 1);
        final ObjectAnimator addPassengerFabOpacity2 = ObjectAnimator.ofFloat(addPassengerFab, "scaleY", 0, 1);
        final ObjectAnimator addPassengerFabOpacity3 = ObjectAnimator.ofFloat(addPassengerFab, "alpha", 0, 1);
        final ObjectAnimator addFromListFabScaleOpacity = ObjectAnimator.ofFloat(addFromListFab, "alpha", 0, 1);
        final ObjectAnimator addFromListFabAlpha = ObjectAnimator.ofFloat(addFromListFab, "scaleX", 0, 1);
        final ObjectAnimator addFromListFabAlpha2 = ObjectAnimator.ofFloat(addFromListFab, "scaleY", 0, 1);
        // Converts 8dp to pixels with rounding; at density 2.0 this is (int) 16.5 = 16, so each
        // card slides up 16px into place while fading in.
        final ObjectAnimator addFromListCardTranslation = ObjectAnimator.ofFloat(addFromListCard, "translationY", (int) (8 * displayMetrics.density + 0.5), 0);
        final ObjectAnimator addFromListCardAlpha = ObjectAnimator.ofFloat(addFromListCard, "alpha", 0, 1);
        final ObjectAnimator addPassengerCardTranslation = ObjectAnimator.ofFloat(addPassengerCard, "translationY", (int) (8 * displayMetrics.density + 0.5), 0);
        final ObjectAnimator addPassengerCardAlpha = ObjectAnimator.ofFloat(addPassengerCard, "alpha", 0, 1);
        // The dimming layer fades to 0.87 opacity rather than full, leaving the screen faintly
        // visible behind the menu.
        final ObjectAnimator backgroundViewOpacity = ObjectAnimator.ofFloat(backgroundView, "alpha", 0, 0.87f).setDuration(200);
        final ObjectAnimator backgroundViewOpacityBack = ObjectAnimator.ofFloat(backgroundView, "alpha", 0.87f, 0).setDuration(200);

        final AnimatorSet addPassengerFabAnimertSet = new AnimatorSet();
        addPassengerFabAnimertSet.playTogether(addPassengerFabOpacity, addPassengerFabOpacity2, addPassengerFabOpacity3);
        addPassengerFabAnimertSet.setDuration(200);
        addPassengerFabAnimertSet.setInterpolator(new AccelerateDecelerateInterpolator());

        final AnimatorSet addFromListFabAnimertSet = new AnimatorSet();
        addFromListFabAnimertSet.playTogether(addFromListFabAlpha, addFromListFabAlpha2, addFromListFabScaleOpacity);
        addFromListFabAnimertSet.setDuration(200);
        addFromListFabAnimertSet.setInterpolator(new AccelerateDecelerateInterpolator());

        final AnimatorSet addFromListFabREVERSEAnimatorSet = new AnimatorSet();
        addFromListFabREVERSEAnimatorSet.playTogether(addFromListCardTranslation);
        addFromListFabREVERSEAnimatorSet.setDuration(200);
        addFromListFabREVERSEAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        final AnimatorSet addFromListFabAlphaReverseSet = new AnimatorSet();
        addFromListFabAlphaReverseSet.playTogether(addFromListCardAlpha);
        addFromListFabAlphaReverseSet.setDuration(200);
        addFromListFabAlphaReverseSet.setInterpolator(new AccelerateDecelerateInterpolator());

        final AnimatorSet addPassengerFabTransAlphaAnim = new AnimatorSet();
        addPassengerFabTransAlphaAnim.playTogether(addPassengerCardTranslation, addPassengerCardAlpha);
        addPassengerFabTransAlphaAnim.setDuration(200);
        addPassengerFabTransAlphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // Toggles the add menu: when closed it shows the two mini fabs, their cards and the
        // dimming layer and plays the scale, fade and slide sets together; when open it hides them
        // all at once.
        closeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMenuExpanded) {
                    backgroundView.setVisibility(View.VISIBLE);
                    addPassengerFab.setVisibility(View.VISIBLE);
                    addFromListFab.setVisibility(View.VISIBLE);
                    addFromListCard.setVisibility(View.VISIBLE);
                    addPassengerCard.setVisibility(View.VISIBLE);
                    addPassengerFabAnimertSet.start();
                    addFromListFabAnimertSet.start();
                    addFromListFabAlphaReverseSet.start();
                    addFromListFabREVERSEAnimatorSet.start();
                    addPassengerFabTransAlphaAnim.start();
                    backgroundViewOpacity.start();
                    isMenuCollapsed = false;
                    isMenuExpanded = true;
                    closeFab.startAnimation(rotateForwardAnimation);
                } else {
                    backgroundViewOpacityBack.start();
                    isMenuExpanded = false;
                    isMenuCollapsed = true;
                    backgroundView.setVisibility(View.GONE);
                    addPassengerFab.setVisibility(View.GONE);
                    addFromListFab.setVisibility(View.GONE);
                    addFromListCard.setVisibility(View.GONE);
                    addPassengerCard.setVisibility(View.GONE);
                    closeFab.startAnimation(rotateBackwardAnimation);
                }
            }
        });
        // Tapping the dimmed area closes the menu the same way, without the fade-back animation.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundView.setVisibility(View.GONE);
                addPassengerFab.setVisibility(View.GONE);
                addFromListFab.setVisibility(View.GONE);
                addFromListCard.setVisibility(View.GONE);
                addPassengerCard.setVisibility(View.GONE);
                isMenuCollapsed = true;
                isMenuExpanded = false;
                closeFab.startAnimation(rotateBackwardAnimation);
            }
        });

        setupPassengerList();

        touchBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasFragmentOpen) {
                    hasFragmentOpen = false;
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });
        // A View holds a single click listener, so this one replaces the listener set just above.
        // Tapping touchBackView pops an open list fragment, otherwise it finishes the activity.
        touchBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasFragmentOpen) {
                    hasFragmentOpen = false;
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });

        // Reports one screen view per creation of the activity.
        AnalyticsApplication.sendScreenView("PassengerInfo page");
    }

    private void setupPassengerList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.passenger_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter also gets the raw flight JSON and the shared passenger list;
        // refreshPassengers calls notifyDataSetChanged on it after refilling that list.
        passengerAdapter = new PassengerAdapter(this, flight, selectedPassengers, flightJson);
        recyclerView.setAdapter(passengerAdapter);

        passengerOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The validator gets only the current count; when it refuses, the snackbar names 9
                // as the passenger limit.
                if (PassengerValidator.canAddPassenger(selectedPassengers.size())) {
                    Intent intent = new Intent(PassengersInfoActivity.this, AddPassengerActivity.class);
                    intent.putExtra("flightDate", flight.getLeaveDateFa());
                    intent.putExtra("flight", flightJson);
                    startActivity(intent);
                } else {
                    Snackbar.make(findViewById(R.id.pass_info_activity), String.format("%s %s %s", "مجموع تعداد مسافر نباید بیشتر از", 9, "باشد."), Snackbar.LENGTH_LONG).show();
                }
                // The menu is closed after either branch, so a refused add still collapses it.
                backgroundView.setVisibility(View.GONE);
                addPassengerFab.setVisibility(View.GONE);
                addFromListFab.setVisibility(View.GONE);
                addFromListCard.setVisibility(View.GONE);
                addPassengerCard.setVisibility(View.GONE);
                isMenuExpanded = false;
                isMenuCollapsed = true;
                closeFab.startAnimation(rotateBackwardAnimation);
            }
        });

        // Same path as tapping the add-passenger card.
        addPassengerFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PassengerValidator.canAddPassenger(selectedPassengers.size())) {
                    Intent intent = new Intent(PassengersInfoActivity.this, AddPassengerActivity.class);
                    intent.putExtra("flightDate", flight.getLeaveDateFa());
                    intent.putExtra("flight", flightJson);
                    startActivity(intent);
                } else {
                    Snackbar.make(findViewById(R.id.pass_info_activity), String.format("%s %s %s", "مجموع تعداد مسافر نباید بیشتر از", 9, "باشد."), Snackbar.LENGTH_LONG).show();
                }
                backgroundView.setVisibility(View.GONE);
                addPassengerFab.setVisibility(View.GONE);
                addFromListFab.setVisibility(View.GONE);
                addFromListCard.setVisibility(View.GONE);
                addPassengerCard.setVisibility(View.GONE);
                isMenuExpanded = false;
                isMenuCollapsed = true;
                closeFab.startAnimation(rotateBackwardAnimation);
            }
        });

        // The card opens the list fragment without checking the network, while addFromListFab
        // below checks it first.
        fromListOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new PassengerListFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant,
                        R.anim.constant, R.anim.end);
                // Replace plus addToBackStack lets popBackStack in onBackPressed and touchBackView
                // remove the fragment; hasFragmentOpen records that one is on the stack.
                fragmentTransaction.replace(R.id.frag, fragment, fragment.toString());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                hasFragmentOpen = true;

                backgroundView.setVisibility(View.GONE);
                addPassengerFab.setVisibility(View.GONE);
                addFromListFab.setVisibility(View.GONE);
                addFromListCard.setVisibility(View.GONE);
                addPassengerCard.setVisibility(View.GONE);
                isMenuExpanded = false;
                isMenuCollapsed = true;
                closeFab.startAnimation(rotateBackwardAnimation);
            }
        });

        // Only opens the list fragment when a network is available, otherwise shows the no-network
        // message; the menu closes either way.
        addFromListFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    fragment = new PassengerListFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant,
                            R.anim.constant, R.anim.end);
                    fragmentTransaction.replace(R.id.frag, fragment, fragment.toString());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    hasFragmentOpen = true;
                } else {
                    showMessage(getString(R.string.NonetMessage));
                }
                backgroundView.setVisibility(View.GONE);
                addPassengerFab.setVisibility(View.GONE);
                addFromListFab.setVisibility(View.GONE);
                addFromListCard.setVisibility(View.GONE);
                addPassengerCard.setVisibility(View.GONE);
                closeFab.startAnimation(rotateBackwardAnimation);
                isMenuExpanded = false;
                isMenuCollapsed = true;
            }
        });

        // Grey tint, no elevation and not clickable when the list is empty; green, raised and
        // clickable otherwise. refreshPassengers repeats this styling on each resume.
        if (selectedPassengers.size() == 0) {
            confirmFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#BDBDBD")));
            // setElevation exists only from Lollipop on, so older devices keep the default shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                confirmFab.setElevation(0);
            }
            confirmFab.setClickable(false);
        } else {
            confirmFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#2AAC37")));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                confirmFab.setElevation(6);
            }
            confirmFab.setClickable(true);
        }

        // Closes the menu first, then runs the checks in order: a non-empty list, at least one
        // adult, a valid infant count, then the contact fields when sending to others.
        confirmFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundView.setVisibility(View.GONE);
                addPassengerFab.setVisibility(View.GONE);
                addFromListFab.setVisibility(View.GONE);
                addFromListCard.setVisibility(View.GONE);
                addPassengerCard.setVisibility(View.GONE);
                isMenuExpanded = false;
                isMenuCollapsed = true;
                closeFab.startAnimation(rotateBackwardAnimation);


                // The empty case is checked here too and gets its own message, separate from the
                // button styling above.
                if (selectedPassengers.size() == 0) {
                    Snackbar.make(findViewById(R.id.coordinateor), PassengersInfoActivity.this.getString(R.string.passenger_info_error), Snackbar.LENGTH_LONG).show();
                } else {
                    if (!PassengerValidator.hasAdult(selectedPassengers)) {
                        Snackbar.make(findViewById(R.id.coordinateor), PassengersInfoActivity.this.getString(R.string.one_adult_reqirement), Snackbar.LENGTH_LONG).show();

                    } else if (!PassengerValidator.isInfantCountValid(selectedPassengers)) {
                        Snackbar.make(findViewById(R.id.coordinateor), PassengersInfoActivity.this.getString(R.string.equals_infant_adult), Snackbar.LENGTH_LONG).show();

                    } else if (!sendToOthers) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            submitOrder();
                        } else {
                            showMessage(getString(R.string.NonetMessage));
                        }
                    } else {
                        // Email and mobile are checked independently, so both fields can show
                        // errors after one tap.
                        boolean emailWrong = false;
                        boolean cellNumberWrong = false;
                        String emailToUpload;
                        String cellNumberToUpload;

                        // An empty or whitespace-only email gets the null error, and any other
                        // value must pass NetworkUtils.isValidEmail.
                        if (passengerAdapter.getEmail().trim().length() == 0) {
                            passengerAdapter.emailInput.setError(context.getString(R.string.email_null_error));
                            emailWrong = true;
                        } else {
                            emailToUpload = passengerAdapter.getEmail().trim();
                            if (!NetworkUtils.isValidEmail(emailToUpload)) {
                                emailWrong = true;
                                passengerAdapter.emailInput.setError(context.getString(R.string.email_wrong_format));
                            }
                        }

                        // The mobile must be exactly 11 characters and start with "09";
                        // "09121234567" passes, while "9121234567" fails on length before the
                        // prefix is checked.
                        if (passengerAdapter.getMobile().trim().length() == 0) {
                            cellNumberWrong = true;
                            passengerAdapter.mobileInput.setError(context.getString(R.string.mobile_null_error));
                        } else {
                            cellNumberToUpload = passengerAdapter.getMobile().trim();
                            if (cellNumberToUpload.length() != 11) {
                                cellNumberWrong = true;
                                passengerAdapter.mobileInput.setError(context.getString(R.string.mobile_number_digit_error));
                            } else if (!cellNumberToUpload.startsWith("09")) {
                                cellNumberWrong = true;
                                passengerAdapter.mobileInput.setError(context.getString(R.string.mobile_format_error));
                            }
                        }

                        if (!emailWrong && !cellNumberWrong) {
                            // Saved before submitOrder, which reads "mobile" and "email" back from
                            // preferences when sendToOthers is true.
                            preferences.edit().putString("mobile", passengerAdapter.mobileInput.getText().toString().trim()).commit();
                            preferences.edit().putString("email", passengerAdapter.emailInput.getText().toString().trim()).commit();

                            if (NetworkUtils.isNetworkAvailable(context))
                                submitOrder();
                            else
                                showMessage(getString(R.string.NonetMessage));
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the order request and starts it; progressDialog is assigned only here, so
     * handleOrderResult must not run before this method.
     */
    private void submitOrder() {
        // No title and not cancelable, so the user cannot dismiss the wait dialog; it closes only
        // in handleOrderResult.
        progressDialog = new Dialog(PassengersInfoActivity.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.dialog_please_wait);
        progressDialog.show();
        // Reloads the stored list so the order holds what preferences hold; when the key is
        // absent, the in-memory list is sent as it is.
        String json = preferences.getString("passengers", null);
        if (json != null) {
            Type listType = new TypeToken<ArrayList<Passenger>>() {
            }.getType();
            ArrayList<Passenger> passengers = gson.fromJson(json, listType);
            selectedPassengers.clear();
            selectedPassengers.addAll(passengers);
        }

        JSONObject postData = new JSONObject();
        Type listType = new TypeToken<ArrayList<Passenger>>() {
        }.getType();
        // Gson writes the list to a JSON string, which is parsed into a JSONArray so it nests
        // inside the org.json request body.
        String jsonTempt = gson.toJson(selectedPassengers, listType);
        try {
            postData.put("passengers", new JSONArray(jsonTempt));
            postData.put("ticketPrice", flight.getPrice());
            postData.put("ticketId", flight.getId());
            // Contact fields come from the values saved by the confirm handler when sendToOthers
            // is true, otherwise from the user record in the database.
            if (sendToOthers) {
                postData.put("cell", preferences.getString("mobile", ""));
                postData.put("email", preferences.getString("email", ""));
            } else {
                postData.put("cell", dataBaseHelper.getUser().getCellPhone());
                postData.put("email", dataBaseHelper.getUser().getMailAddress());
            }
            postData.put("sellerId", flight.getSellerId());
            postData.put("sellerReference", flight.getSellerReference());
            postData.put("privateKey", dataBaseHelper.getUser().getPrivateKey());
        } catch (JSONException e) {
        }
        // This activity is passed both as itself and as context, which onCreate set to this.
        new OrderService().sendOrder(this, context, postData);
    }

    /**
     * Closes the wait dialog, then branches on the outcome: a null order reports a service error,
     * a successful one opens FactorActivity, and any other shows the order's error message.
     */
    public void handleOrderResult(final Order order, final String orderConfirm) {
        progressDialog.dismiss();
        // The stored passenger list is read only for its count in the analytics labels below.
        String json = preferences.getString("passengers", null);
        Type listType = new TypeToken<ArrayList<Passenger>>() {
        }.getType();
        ArrayList<Passenger> passengers = gson.fromJson(json, listType);
        // Each outcome sends the same event with a code: -1 for no order, 1 for success, 0 for a
        // failed order. With two passengers the label is the user's mail address, "_2_", then the
        // flight id.
        if (order == null) {
            showMessage(getString(R.string.error_message_service));
            AnalyticsApplication.sendEvent("Ticket", String.format("ConfirmTicket_%d", -1), String.format("%s_%d_%s", dataBaseHelper.getUser().getMailAddress(), passengers.size(), flight.getId()), (long) 1);
            AnalyticsApplication.sendConfirmTicketEventFirebase(String.format("ConfirmTicket_%d", -1), dataBaseHelper.getUser().getMailAddress(), String.valueOf(passengers.size()),flight.getId(),"");
        } else if (order.getSuccessfull()) {
            AnalyticsApplication.sendEvent("Ticket", String.format("ConfirmTicket_%d", 1), String.format("%s_%d_%s", dataBaseHelper.getUser().getMailAddress(), passengers.size(), flight.getId()), (long) 1);
            AnalyticsApplication.sendConfirmTicketEventFirebase(String.format("ConfirmTicket_%d", 1), dataBaseHelper.getUser().getMailAddress(), String.valueOf(passengers.size()),flight.getId(),"");
            // The confirmation string and flight JSON are passed on so the next screen can show
            // the order.
            Intent intent = new Intent(PassengersInfoActivity.this, FactorActivity.class);
            intent.putExtra("flight", flightJson);
            intent.putExtra("OrderConfirm", orderConfirm);
            startActivity(intent);
        } else {
            AnalyticsApplication.sendEvent("Ticket", String.format("ConfirmTicket_%d", 0), String.format("%s_%d_%s_%s", dataBaseHelper.getUser().getMailAddress(), passengers.size(), flight.getId(), order.getErrorMessage()), (long) 1);
            AnalyticsApplication.sendConfirmTicketEventFirebase(String.format("ConfirmTicket_%d", 0), dataBaseHelper.getUser().getMailAddress(), String.valueOf(passengers.size()),flight.getId(),order.getErrorMessage());
            showMessage(order.getErrorMessage());
        }
    }

    /**
     * Runs after onCreate and again on every return from AddPassengerActivity, so passengers added
     * there are loaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // isMenuExpanded is derived from isMenuCollapsed here so the two stay opposites.
        isMenuExpanded = !isMenuCollapsed;
        // Closes the screen when no flight was parsed; refreshPassengers below reads flight
        // prices.
        if (flight == null) {
            finish();
            return;
        }

        refreshPassengers();
    }

    /**
     * An open menu takes priority: back closes it. With the menu closed, back pops the list
     * fragment if one is open, else leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (isMenuCollapsed) {
            if (hasFragmentOpen) {
                hasFragmentOpen = false;
                // Clears the list fragment's pending picks so mergeTempPassengers does not add
                // them later.
                preferences.edit().putString("passengers_temp", null).commit();
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        } else {

            backgroundView.setVisibility(View.GONE);
            addPassengerFab.setVisibility(View.GONE);
            addFromListFab.setVisibility(View.GONE);
            addFromListCard.setVisibility(View.GONE);
            addPassengerCard.setVisibility(View.GONE);
            isMenuCollapsed = true;
            isMenuExpanded = false;
            closeFab.startAnimation(rotateBackwardAnimation);
        }
    }

    /**
     * Reloads the stored list, reprices each passenger from the flight, writes it back and updates
     * the adapter and confirm button.
     */
    public void refreshPassengers() {

        // When the key is absent the in-memory list and adapter are left unchanged, and only the
        // button styling below runs.
        String json = preferences.getString("passengers", null);
        if (json != null) {
            Type listType = new TypeToken<ArrayList<Passenger>>() {
            }.getType();
            ArrayList<Passenger> passengers = gson.fromJson(json, listType);
            selectedPassengers.clear();
            // Age types are matched ignoring case: "INF" takes the infant price, "CHD" the child
            // price, and any other value, adults included, the base price.
            for (int i = 0; i < passengers.size(); i++) {
                if (passengers.get(i).getAgeType().equalsIgnoreCase("INF")) {
                    passengers.get(i).setClassPrice(flight.getPriceInfant());
                } else if (passengers.get(i).getAgeType().equalsIgnoreCase("CHD")) {
                    passengers.get(i).setClassPrice(flight.getPriceChild());
                } else {
                    passengers.get(i).setClassPrice(flight.getPrice());
                }
            }


            selectedPassengers.addAll(passengers);
            // Saves the repriced list, so stored prices follow the current flight even for
            // passengers added on other screens.
            preferences.edit().putString("passengers", gson.toJson(passengers)).apply();
            passengerAdapter.notifyDataSetChanged();
        }

        // The passenger layout is only hidden here, never shown again, so it stays hidden once the
        // list has had a passenger.
        if (selectedPassengers.size() != 0) {
            ((LinearLayout) findViewById(R.id.passenger_layout)).setVisibility(View.GONE);
        }

        if (selectedPassengers.size() == 0) {
            confirmFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#BDBDBD")));
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                confirmFab.setElevation(0);
            }
            confirmFab.setClickable(false);
        } else {
            confirmFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#2AAC37")));
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                confirmFab.setElevation(6);
            }
            confirmFab.setClickable(true);
        }
    }

    /**
     * Also stores the choice under "sendothers" in preferences; the field itself decides the
     * confirm path and the contact source in submitOrder.
     */
    public void setSendToOthers(boolean sendToOthers) {
        this.sendToOthers = sendToOthers;
        preferences.edit().putBoolean("sendothers", sendToOthers).commit();
    }

    /**
     * Clears the flag so the next back press or touchBackView tap finishes the activity instead of
     * popping.
     */
    public void resetFragmentOpen() {
        hasFragmentOpen = false;
    }

    /**
     * Appends passengers picked in the list fragment, stored under "passengers_temp", to the
     * stored list, then reloads the screen and clears the temporary key.
     */
    public void mergeTempPassengers() {
        String tempJson = preferences.getString("passengers_temp", null);
        String json = preferences.getString("passengers", null);
        if (tempJson != null) {
            Type listType = new TypeToken<ArrayList<Passenger>>() {
            }.getType();
            passengers = gson.fromJson(tempJson, listType);
        } else {
            passengers = new ArrayList<Passenger>();
        }
        // Nothing is deduplicated: with two stored passengers and one picked, three are saved even
        // if the pick repeats one.
        List<Passenger> registered = new ArrayList<Passenger>();
        if (json != null) {
            Type listType = new TypeToken<ArrayList<Passenger>>() {
            }.getType();
            registered = gson.fromJson(json, listType);
        }
        if (passengers.size() != 0) {
            for (int i = 0; i < passengers.size(); i++) {
                registered.add(passengers.get(i));
            }
        }
        // Written before refreshPassengers, which reads this key to rebuild the list and reprice
        // the new entries.
        preferences.edit().putString("passengers", gson.toJson(registered)).commit();
        refreshPassengers();
        // Cleared last so a later merge or back press does not add the same picks twice.
        preferences.edit().putString("passengers_temp", null).commit();
    }

    /**
     * Shows the same formatted leave date as onCreate in the toolbar's date action view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Any exception while inflating or formatting is ignored, so the menu is still shown,
        // possibly without the date.
        try {
            getMenuInflater().inflate(R.menu.menu_flight_list, menu);
            TextView dateTextView = (TextView) menu.findItem(R.id.action_date).getActionView().findViewById(R.id.date);
            dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            String[] dateCutCutCut = flight.getLeaveDateFa().split("/");
            String day = dateCutCutCut[2];
            if (day.startsWith(formatter.format("0"))) {
                day = day.replace(formatter.format("0"), "");
            }
            dateTextView.setText(flight.getDayOfWeek() + ","
                    + formatter.format(day + " "
                    + NetworkUtils.getMonthName(PassengersInfoActivity.this, dateCutCutCut[1])
                    + " " + dateCutCutCut[0]));
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Stores the counts and tells the list fragment to redraw, so a list fragment must have been
     * opened first through one of the from-list options.
     */
    public void setSelectedIndexes(int adult, int child, int infant) {
        selectedIndexes = new int[3];
        selectedIndexes[0] = adult;
        selectedIndexes[1] = child;
        selectedIndexes[2] = infant;

        ((PassengerListFragment) fragment).updateSelection();
    }

    /**
     * Returns the live array, not a copy, or null before the first set.
     */
    public int[] getSelectedIndexes() {
        return selectedIndexes;
    }

    /**
     * Short snackbar on the coordinator layout, used for no-network and service errors.
     */
    public void showMessage(String message) {
        Snackbar.make(findViewById(R.id.coordinateor), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Drops stored passengers whose age type the validator rejects for this flight's system key,
     * and saves the rest.
     */
    private void filterPassengersByAge() {
        ArrayList<Passenger> filteredList = new ArrayList<>();
        String json = preferences.getString("passengers", null);
        if (json != null) {
            Type listType = new TypeToken<ArrayList<Passenger>>() {
            }.getType();
            ArrayList<Passenger> passengers = gson.fromJson(json, listType);
            // An empty stored list is not rewritten; a non-empty one is saved even when every
            // passenger is removed, leaving "[]".
            if (passengers.size() > 0) {
                for (int i = 0; i < passengers.size(); i++) {
                    if (PassengerValidator.isAgeTypeAllowed(passengers.get(i).getAgeType(), flight.getSystemKeyName())) {
                        filteredList.add(passengers.get(i));
                    }
                }
                preferences.edit().putString("passengers", gson.toJson(filteredList)).apply();
            }
        }
    }
}
