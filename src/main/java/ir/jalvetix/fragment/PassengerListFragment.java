/*
 * Shows the user's saved passengers in a multi-choice list. The phone book reply reaches
 * onPhoneBookLoaded, which fills both the saved list and the adapter, in the same order, so a
 * row's position indexes saved. Each tap recounts the ticked rows by age type into the host
 * PassengersInfoActivity. confirm turns the ticked entries into Passenger objects, hands them to
 * the host through the "passengers_temp" preference, and pops this fragment.
 */
package ir.jalvetix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.activity.PassengersInfoActivity;
import ir.jalvetix.model.Passenger;
import ir.jalvetix.model.PhoneBook;
import ir.jalvetix.service.AccountService;
import ir.jalvetix.utils.CurrencyFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved passengers to pick from. The screen keeps the count of adults, children and
 * infants picked; confirming adds the picked ones to the flight's passengers.
 */
public class PassengerListFragment extends Fragment {

    /**
     * Runs parallel to the list rows, so a position in the ListView indexes this list.
     */
    private final List<PhoneBook> saved = new ArrayList<>();
    private ListView list;
    private View progress;
    private TextView message, counts;

    private PassengersInfoActivity host() {
        return (PassengersInfoActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_passengers, container, false);
        list = (ListView) view.findViewById(R.id.list);
        progress = view.findViewById(R.id.list_progress);
        message = (TextView) view.findViewById(R.id.list_message);
        counts = (TextView) view.findViewById(R.id.selected_counts);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Recounted from every row on each tap, so both ticking and unticking land right.
                // Slot 1 counts "CHD" and slot 2 counts "INF", ignoring case, and slot 0 takes
                // every other type, null included. For example, ticked rows of types ADT, ADT, chd
                // and INF give {2, 1, 1}.
                int[] picked = new int[3];
                for (int i = 0; i < saved.size(); i++) {
                    if (!list.isItemChecked(i))
                        continue;
                    String ageType = saved.get(i).getAgeType();
                    picked["INF".equalsIgnoreCase(ageType) ? 2 : "CHD".equalsIgnoreCase(ageType) ? 1 : 0]++;
                }
                host().setSelectedIndexes(picked[0], picked[1], picked[2]);
            }
        });
        view.findViewById(R.id.confirm_passengers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        new AccountService().getPhoneBook(this, getContext());
        return view;
    }

    public void onPhoneBookLoaded(List<PhoneBook> passengers) {
        if (getView() == null)
            return;
        progress.setVisibility(View.GONE);
        // On a null or empty reply, the earlier saved list and adapter are kept, because the
        // method returns before clearing them.
        if (passengers == null || passengers.isEmpty()) {
            message.setText(passengers == null ? R.string.error_message_service : R.string.no_saved_passengers);
            message.setVisibility(View.VISIBLE);
            return;
        }
        saved.clear();
        saved.addAll(passengers);
        List<String> names = new ArrayList<>();
        for (PhoneBook passenger : passengers)
            names.add(passenger.getFirstNamePersian() + " " + passenger.getLastNamePersian());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
    }

    /** Shows the counts the screen holds. */
    public void updateSelection() {
        // Reads back the three counts the tap handler stored, in the same slot order: other types,
        // then CHD, then INF.
        int[] picked = host().getSelectedIndexes();
        counts.setText(new CurrencyFormatter(getContext()).format(getString(R.string.selected_counts, picked[0], picked[1], picked[2])));
    }

    private void confirm() {
        ArrayList<Passenger> picked = new ArrayList<>();
        for (int i = 0; i < saved.size(); i++) {
            if (!list.isItemChecked(i))
                continue;
            PhoneBook entry = saved.get(i);
            Passenger passenger = new Passenger();
            // The title follows the entry's gender flag, and the age type is copied unchanged.
            passenger.setTitle(entry.getIsMale() ? "MR" : "MS");
            passenger.setFirstName(entry.getFirstName());
            passenger.setLastName(entry.getLastName());
            passenger.setPersianFirstName(entry.getFirstNamePersian());
            passenger.setPersianLastName(entry.getLastNamePersian());
            passenger.setNationalId(entry.getNationalCode());
            passenger.setDateOfBirth(entry.getBirthDate());
            passenger.setAgeType(entry.getAgeType());
            picked.add(passenger);
        }
        // The picked list is written as JSON before mergeTempPassengers is called. The fragment is
        // popped only after the host's merge and resetFragmentOpen calls.
        host().preferences.edit().putString("passengers_temp", new Gson().toJson(picked)).commit();
        host().mergeTempPassengers();
        host().resetFragmentOpen();
        getFragmentManager().popBackStack();
    }
}
