/*
 * Shows the user's saved passengers in a searchable list and opens the add/edit passenger screen.
 * Loading is started through PassengersController when the view is created.
 * afterPhoneBookService(ArrayList) keeps only entries that pass its checks, puts them into two
 * static lists and binds a new adapter to the filtered one. getSearchPassengers rebuilds the
 * filtered list from the original list on every keystroke. afterPhoneBookService(PhoneBook)
 * handles a delete result by removing the entry at deletePassengerPosition from the adapter and
 * the matching id from the original list.
 */
package ir.jalvetix.nationalflight.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.adapter.PassengerListAdapter;
import ir.jalvetix.nationalflight.controller.PassengersController;
import ir.jalvetix.nationalflight.model.PhoneBook;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PassengerListFragment extends Fragment {

    private View view;
    private PassengerListFragment passengerListFragment;

    private View imgBackpress, searchView;
    private EditText tvSearch;
    private Toolbar mToolbar;
    /**
     * Public static, so this adapter holds the last one created; each
     * afterPhoneBookService(ArrayList) call replaces it.
     */
    public static PassengerListAdapter passengerListAdapter;
    /**
     * The original list holds every accepted passenger, and the filtered list is what the adapter
     * shows; search clears and refills the filtered list from the original.
     */
    public static ArrayList<PhoneBook> passengers_list_original, passengers_list_filtered;
    public static RecyclerView recyclerView;
    private RelativeLayout linearSearch, relativeAddNewPassenger;
    private WindowManager mWindowManager;
    private ImageView imgClear;
    private ProgressBar progressBarLoading;
    public RelativeLayout loadingLayout;
    public static RelativeLayout relativeLayoutNoPassenger;
    private Gson gson;
    public static PhoneBook phoneBookEditModeObject = null;
    /**
     * -1 is the starting "no position" value for the edit and delete positions.
     */
    public static int phoneBookEditModePosition = -1;
    /**
     * Must point at the adapter row being deleted before afterPhoneBookService(PhoneBook) reports
     * success, since that row is removed by this index.
     */
    public static int deletePassengerPosition = -1;
    /**
     * Set to false by the add button and to true by showEditPassengerFragment just before
     * AddPassengerFragment is opened.
     */
    public static boolean isAddNewPassengerEditMode = false;
    private DataBaseHelper db;
    private boolean mSearchViewAdded = false;
    private boolean searchActive = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_passenger_list, container, false);
        // Kept so the anonymous listeners and the adapter constructor can pass this fragment
        // rather than the inner class.
        passengerListFragment = this;

        gson = new Gson();
        db = DataBaseHelper.getInstance(getContext());

        relativeLayoutNoPassenger = view.findViewById(R.id.no_passenger);
        searchView = view.findViewById(R.id.search_view);
        mToolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.passenger_rv);
        linearSearch = view.findViewById(R.id.linearSearch);
        tvSearch = view.findViewById(R.id.tvSearch);
        imgClear = view.findViewById(R.id.imgClear);
        progressBarLoading = view.findViewById(R.id.progressLoading);
        imgBackpress = view.findViewById(R.id.imgBackPress);
        loadingLayout = view.findViewById(R.id.loading_layout);
        relativeAddNewPassenger = view.findViewById(R.id.relativeAdd);

        //region Click Listener
        imgBackpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the showcase overlay stored on MainActivity by afterPhoneBookService
                // before going back.
                if (((MainActivity) getContext()).spotlightViewPassengers != null)
                    ((MainActivity) getContext()).spotlightViewPassengers.setVisibility(View.GONE);

                getActivity().onBackPressed();
            }
        });

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clear button also acts as back: with text it only empties the field, which
                // fires afterTextChanged and restores the full list; with an empty field it leaves
                // the screen.
                if (tvSearch.getText().toString().length() > 0) {

                    tvSearch.setText("");
                } else {

                    if (((MainActivity) getContext()).spotlightViewPassengers != null)
                        ((MainActivity) getContext()).spotlightViewPassengers.setVisibility(View.GONE);

                    getActivity().onBackPressed();
                }
            }
        });

        view.findViewById(R.id.touch_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MainActivity) getContext()).spotlightViewPassengers != null)
                    ((MainActivity) getContext()).spotlightViewPassengers.setVisibility(View.GONE);

                getActivity().onBackPressed();
            }
        });

        //endregion
        //region View Init. & Setting

        mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        tvSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The icon follows the trimmed text, so a field of only spaces still shows the
                // back arrow.
                if (tvSearch.getText().toString().trim().equals("")) {
                    imgClear.setImageResource(R.drawable.ic_arrow_forward_black_24dp);
                } else {
                    imgClear.setImageResource(R.drawable.ic_close_black_24dp);
                }

                // Every edit re-runs the search with the trimmed text; an empty query
                // prefix-matches every entry and restores the full list.
                getSearchPassengers(tvSearch.getText().toString().trim());

            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search entry point only reveals the search bar; searching itself is
                // driven by the text watcher.
                linearSearch.setVisibility(View.VISIBLE);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        relativeAddNewPassenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the edit flag so AddPassengerFragment opens for a new passenger.
                isAddNewPassengerEditMode = false;
                Fragment mFragment = new AddPassengerFragment();
                FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                mFragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
                mFragmentTransaction.replace(R.id.SecondFragment, mFragment, mFragment.toString());
                // Added to the back stack so pressing back returns to this list.
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
            }
        });


        //endregion
        //region Service Calling

        new PassengersController().getPassengers(null, passengerListFragment, getContext(), db.getUser().getPrivateKey());

        //endregion
        return view;
    }

    /**
     * Parses a yyyy-MM-dd string and converts it with JalaliCalendar. If parsing fails, the
     * exception is swallowed and startDate stays null, and that null is passed on to
     * getJalaliDate.
     */
    private String ConvertGregorianToJalaliDate(String GregorianDate) {
        String birthdate = "";
        SimpleDateFormat df1;
        Date startDate = null;
        df1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startDate = df1.parse(GregorianDate);
        } catch (Exception e) {
        }
        JalaliCalendar jalaliCalendar = new JalaliCalendar();
        birthdate = jalaliCalendar.getJalaliDate(startDate);
        return birthdate;
    }


    /**
     * Handles the loaded passenger list. Fresh lists and a fresh adapter are created on every
     * call, so an earlier search state is dropped. A null list only binds the empty adapter. An
     * empty list shows the no-passenger view. Otherwise each entry is checked and accepted entries
     * are added to both lists.
     */
    public void afterPhoneBookService(ArrayList<PhoneBook> phoneBooks) {

        passengers_list_filtered = new ArrayList<>();
        passengers_list_original = new ArrayList<>();

        recyclerView.setHasFixedSize(true);

        // The adapter gets the filtered list itself, and getSearchPassengers depends on this by
        // changing that same list in place rather than replacing it.
        passengerListAdapter = new PassengerListAdapter(passengerListFragment, getContext(), passengers_list_filtered, recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(passengerListAdapter);

        // A failure while hiding the progress bar is ignored so that the list is still filled.
        try {
            progressBarLoading.setVisibility(View.GONE);
        } catch (Exception ignored) {

        }

        if (phoneBooks != null)
            if (phoneBooks.size() == 0) {
                relativeLayoutNoPassenger.setVisibility(View.VISIBLE);
            } else {
                // An exception skips only that entry; the rest are still processed.
                for (int i = 0; i < phoneBooks.size(); i++) {
                    try {
                        // An entry is skipped when any of these holds: its first name is not only
                        // Latin letters and spaces, its Persian first name is only Latin letters
                        // and spaces, it has no document, its birth date is null, or a Persian
                        // name is empty. Because && binds tighter than ||, "no document" means
                        // both an empty or null passport number and a national code that is null
                        // or not 10 characters long. For example, an empty passport with national
                        // code "123" is skipped, while a non-empty passport with a null national
                        // code passes this check.
                        if (!phoneBooks.get(i).getFirstName().toString().matches(("[a-zA-Z ]+"))
                                || phoneBooks.get(i).getFirstNamePersian().toString().matches(("[a-zA-Z ]+"))
                                || (phoneBooks.get(i).getPassportNo() == null || phoneBooks.get(i).getPassportNo().equals("")) && (phoneBooks.get(i).getNationalCode() == null || (phoneBooks.get(i).getNationalCode().length() != 10))
                                                || phoneBooks.get(i).getBirthDate() == null
                                || phoneBooks.get(i).getFirstNamePersian().equals("")
                                || phoneBooks.get(i).getLastNamePersian().equals("")) {

                        } else if (validationForPassportExpireDate(phoneBooks.get(i))) {
                            // The same object goes into both lists, so both now hold the Jalali
                            // birth date that search matches against.
                            phoneBooks.get(i).setBirthDate(ConvertGregorianToJalaliDate(phoneBooks.get(i).getBirthDate()));
                            passengers_list_filtered.add(phoneBooks.get(i));
                            passengers_list_original.add(phoneBooks.get(i));
                        }
                    } catch (Exception e) {
                    }
                }

                // The showcase is built only after a non-empty result and is stored on
                // MainActivity so the back handlers can hide it.
                MainActivity mainActivity = (MainActivity) getContext();
                mainActivity.spotlightViewPassengers = UiUtils.showCase(getActivity(), view.findViewById(R.id.showcase), "PassengerFragment", "ویرایش و حذف مسافر", "امکان ویرایش اطلاعات و یا حذف مسافر ");
            }
    }


    /**
     * Handles a delete result. The loading layout is hidden first in every case. A null result
     * shows a retry toast. A successful result shows its message and removes the passenger from
     * both the shown and the original list. An unsuccessful result only shows its message.
     */
    public void afterPhoneBookService(PhoneBook phoneBook) {

        loadingLayout.setVisibility(View.GONE);

        if (phoneBook == null) {
            Toast.makeText(getContext(), "لطفا دوباره تلاش کنید", Toast.LENGTH_LONG).show();
        } else if (phoneBook.isSuccessful()) {
            Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
            passengerListAdapter.removePassengerFromList(deletePassengerPosition);
            removePassengerFromOriginList(phoneBook);
        } else if (!phoneBook.isSuccessful()) {
            Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the first original entry whose id equals the given one, then stops; if none matches,
     * the list is unchanged. getId() of each original entry must be non-null, since equals is
     * called on it.
     */
    private void removePassengerFromOriginList(PhoneBook offlineModePassenger) {

        for (int i = 0; i < passengers_list_original.size(); i++) {
            if (passengers_list_original.get(i).getId().equals(offlineModePassenger.getId())) {

                passengers_list_original.remove(i);
                break;
            }
        }

    }


    /**
     * Ranks results in two passes: prefix matches first, then substring matches among the rest.
     * Results are new PhoneBook objects copied from the originals, so passport data is kept
     * in them. An empty query prefix-matches everything, which restores the full list in
     * original order.
     */
    private void getSearchPassengers(String queryText) {

        // Before the first load completes, the lists and adapter are null, so typing does nothing.
        if (passengers_list_filtered == null || passengerListAdapter == null)
            return;

        passengers_list_filtered.clear();

        int count = 0;

        ArrayList<PhoneBook> tmپassengers_list_filtered = new ArrayList<>();
        // A working copy of the originals, from which the prefix matches are later removed so the
        // second pass cannot add them twice.
        ArrayList<PhoneBook> tmپassengers_list_original = new ArrayList<>(passengers_list_original);
        ArrayList<Integer> indexConstantPassengers = new ArrayList<>();

        for (int i = 0; i < passengers_list_original.size(); i++) {

            // First pass: prefix match on the Latin and Persian names, the national code (skipped
            // when null) and the birth date, which is Jalali by now.
            if (passengers_list_original.get(i).getFirstName().startsWith(queryText) ||
                    passengers_list_original.get(i).getLastName().startsWith(queryText) ||
                    passengers_list_original.get(i).getFirstNamePersian().startsWith(queryText) ||
                    passengers_list_original.get(i).getLastNamePersian().startsWith(queryText) ||
                    (passengers_list_original.get(i).getNationalCode() != null && passengers_list_original.get(i).getNationalCode().startsWith(queryText)) ||
                    passengers_list_original.get(i).getBirthDate().startsWith(queryText)) {

                // Gson serialises and deserialises the original into a separate object, so the
                // shown entry is not the same instance as the original.
                PhoneBook tmpPhoneBookObject = gson.fromJson(gson.toJson(passengers_list_original.get(i)), PhoneBook.class);
                tmpPhoneBookObject.setAgeType(passengers_list_original.get(i).getAgeType());
                tmpPhoneBookObject.setFirstName(passengers_list_original.get(i).getFirstName());
                tmpPhoneBookObject.setFirstNamePersian(passengers_list_original.get(i).getFirstNamePersian());
                tmpPhoneBookObject.setLastName(passengers_list_original.get(i).getLastName());
                tmpPhoneBookObject.setLastNamePersian(passengers_list_original.get(i).getLastNamePersian());
                tmpPhoneBookObject.setBirthDate(passengers_list_original.get(i).getBirthDate());
                tmpPhoneBookObject.setNationalCode(passengers_list_original.get(i).getNationalCode());
                tmpPhoneBookObject.setId(passengers_list_original.get(i).getId());

                tmپassengers_list_filtered.add(tmpPhoneBookObject);

                // Records the original index of each prefix match, in ascending order, for removal
                // from the working copy.
                indexConstantPassengers.add(i);

            }
        }
        // Each removal shifts later elements one place left, so count is subtracted: matches at 1
        // and 4 remove index 1, then index 4 - 1 = 3, which held the old element 4. Integer minus
        // int unboxes to int, so remove(int index) is called, not remove(Object).
        for (Integer indexConstantPassenger : indexConstantPassengers) {
            tmپassengers_list_original.remove(indexConstantPassenger - count);
            count++;
        }

        // Second pass: substring match on the same fields, over only the entries that were not
        // prefix matches.
        for (int i = 0; i < tmپassengers_list_original.size(); i++) {

            if (tmپassengers_list_original.get(i).getFirstName().contains(queryText) ||
                    tmپassengers_list_original.get(i).getLastName().contains(queryText) ||
                    tmپassengers_list_original.get(i).getFirstNamePersian().contains(queryText) ||
                    tmپassengers_list_original.get(i).getLastNamePersian().contains(queryText) ||
                    (tmپassengers_list_original.get(i).getNationalCode() != null && tmپassengers_list_original.get(i).getNationalCode().contains(queryText)) ||
                    tmپassengers_list_original.get(i).getBirthDate().contains(queryText)) {

                PhoneBook tmpPhoneBookObject = gson.fromJson(gson.toJson(tmپassengers_list_original.get(i)), PhoneBook.class);
                tmpPhoneBookObject.setAgeType(tmپassengers_list_original.get(i).getAgeType());
                tmpPhoneBookObject.setFirstName(tmپassengers_list_original.get(i).getFirstName());
                tmpPhoneBookObject.setFirstNamePersian(tmپassengers_list_original.get(i).getFirstNamePersian());
                tmpPhoneBookObject.setLastName(tmپassengers_list_original.get(i).getLastName());
                tmpPhoneBookObject.setLastNamePersian(tmپassengers_list_original.get(i).getLastNamePersian());
                tmpPhoneBookObject.setBirthDate(tmپassengers_list_original.get(i).getBirthDate());
                tmpPhoneBookObject.setNationalCode(tmپassengers_list_original.get(i).getNationalCode());
                tmpPhoneBookObject.setId(tmپassengers_list_original.get(i).getId());

                tmپassengers_list_filtered.add(tmpPhoneBookObject);

            }
        }

        // Prefix matches come first, then substring matches, each group in original order.
        passengers_list_filtered.addAll(tmپassengers_list_filtered);


        passengerListAdapter.notifyDataSetChanged();

    }

    public void showEditPassengerFragment() {

        // Sets edit mode, then opens AddPassengerFragment with the same animations and back-stack
        // entry as the add button.
        isAddNewPassengerEditMode = true;
        Fragment mFragment = new AddPassengerFragment();
        FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        mFragmentTransaction.replace(R.id.SecondFragment, mFragment, mFragment.toString());
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        // Lets the adapter close its popup window before the fragment goes away.
        if (passengerListAdapter != null)
            passengerListAdapter.dismissPopupWindow();
        super.onDestroy();
    }

    /**
     * Returns true when there is no expiry date. Dates with fewer than three "/" parts are
     * rejected. A year more than 500 below the current Gregorian year is taken as Jalali and
     * converted in place: 1403 + 500 = 1903. A non-numeric part throws NumberFormatException,
     * which makes the caller skip that entry.
     */
    private boolean validationForPassportExpireDate(PhoneBook model) {
        if (model.getPassportExpireDate() != null && !model.getPassportExpireDate().equals("")) {
            String[] date = model.getPassportExpireDate().split("/");
            // The part before the first "-" of AppConstants.CurrentDateTime is taken as the
            // current year.
            String[] currentDate = AppConstants.CurrentDateTime.split("-");
            if (date != null && date.length >= 3) {
                if (Integer.valueOf(date[0]) + 500 < Integer.valueOf(currentDate[0])) {
                    String passportExpireDate = model.getPassportExpireDate();
                    // The converted date is written back into the model with "-" turned into "/",
                    // so later checks split it the same way.
                    model.setPassportExpireDate(UiUtils.getGregorianDate(passportExpireDate).replace("-", "/"));
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
