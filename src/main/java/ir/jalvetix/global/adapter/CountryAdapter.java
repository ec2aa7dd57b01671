/*
 * Lists the countries in a Country response and, on a tap, hands the picked country back to a
 * passenger form held in static fields. The stored TransportationType preference picks which of
 * three InternationalPassengerFragment classes (national flight, train or hotel) receives it.
 * CountryActivity.selectedField picks whether it becomes the birth place or the passport issue
 * place. Each write sets the country id, its name and the text of the matching static EditText,
 * then the activity is closed so the form shows again.
 */
package ir.jalvetix.global.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrorix.app.global.listener.CountrySelectionListener;
import com.dalrorix.app.global.repository.model.Country;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.CountryActivity;
import ir.jalvetix.hotel.model.CustomFilter;
import ir.jalvetix.nationalflight.fragment.InternationalPassengerFragment;

import java.util.ArrayList;

/**
 * Adapter listing countries; a click stores the chosen country in the passenger form
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> implements Filterable {

    // Declare variable
    private Country countries;
    /**
     * activity must be a CountryActivity, because its selectedField is read on every click.
     */
    private CountryActivity countryActivity;
    private Context context;
    private SharedPreferences prefs;
    private CustomFilter mFilter;

    /**
     * activity must be a CountryActivity, or the cast throws here. Preferences come from the
     * private "jalvetix.ir" file.
     */
    public CountryAdapter(Activity activity, Country countries, CountrySelectionListener listener) {
        this.countryActivity = (CountryActivity) activity;
        this.context = activity;
        this.countries = countries;

        // Read on each click for TransportationType; this adapter never writes to it.
        this.prefs = context.getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);
    }

    // Create item holder
    @Override
    public CountryAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_city, parent, false);
        final CountryAdapter.ViewHolder holder = new CountryAdapter.ViewHolder(view);

        holder.linearRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A missing TransportationType key falls into this first branch through the
                // "NationalFlight" default. The later defaults never apply, because those branches
                // are reached only when the key exists. "Train" and "Hotel" each match only when
                // that exact value is stored. Any other stored value writes nothing but still
                // closes the activity.
                if (prefs.getString("TransportationType", "NationalFlight").equals("NationalFlight")) {

                    // selectedField must be non-null here. A value other than "birthdate" or
                    // "passport" sets no field.
                    if (countryActivity.selectedField.equals("birthdate")) {
                        InternationalPassengerFragment.birthPlace = holder.countryId;
                        InternationalPassengerFragment.birthPlaceName = holder.countryName.getText().toString();
                        // The static EditText must already be assigned by the fragment, or this
                        // throws NullPointerException.
                        InternationalPassengerFragment.etBirthdateCountry.setText(holder.countryName.getText().toString());

                    } else if (countryActivity.selectedField.equals("passport")) {
                        InternationalPassengerFragment.passportIssuePlace = holder.countryId;
                        InternationalPassengerFragment.passportIssuePlaceName = holder.countryName.getText().toString();
                        InternationalPassengerFragment.etPassportCountry.setText(holder.countryName.getText().toString());

                    }
                } else if (prefs.getString("TransportationType", "Train").equals("Train")) {

                    if (countryActivity.selectedField.equals("birthdate")) {
                        ir.jalvetix.train.fragment.InternationalPassengerFragment.birthPlace = holder.countryId;
                        ir.jalvetix.train.fragment.InternationalPassengerFragment.birthPlaceName = holder.countryName.getText().toString();
                        ir.jalvetix.train.fragment.InternationalPassengerFragment.etBirthdateCountry.setText(holder.countryName.getText().toString());

                    } else if (countryActivity.selectedField.equals("passport")) {
                        ir.jalvetix.train.fragment.InternationalPassengerFragment.passportIssuePlace = holder.countryId;
                        ir.jalvetix.train.fragment.InternationalPassengerFragment.passportIssuePlaceName = holder.countryName.getText().toString();
                        ir.jalvetix.train.fragment.InternationalPassengerFragment.etPassportCountry.setText(holder.countryName.getText().toString());

                    }
                } else if (prefs.getString("TransportationType", "Hotel").equals("Hotel")) {

                    if (countryActivity.selectedField.equals("birthdate")) {
                        ir.jalvetix.hotel.fragment.InternationalPassengerFragment.birthPlace = holder.countryId;
                        ir.jalvetix.hotel.fragment.InternationalPassengerFragment.birthPlaceName = holder.countryName.getText().toString();
                        ir.jalvetix.hotel.fragment.InternationalPassengerFragment.etBirthdateCountry.setText(holder.countryName.getText().toString());

                    } else if (countryActivity.selectedField.equals("passport")) {
                        ir.jalvetix.hotel.fragment.InternationalPassengerFragment.passportIssuePlace = holder.countryId;
                        ir.jalvetix.hotel.fragment.InternationalPassengerFragment.passportIssuePlaceName = holder.countryName.getText().toString();
                        ir.jalvetix.hotel.fragment.InternationalPassengerFragment.etPassportCountry.setText(holder.countryName.getText().toString());

                    }
                }

                // Runs whether or not a field was set, returning to the passenger form.
                countryActivity.onBackPressed();
            }
        });

        return holder;
    }

    // Bind items to holder
    @Override
    public void onBindViewHolder(CountryAdapter.ViewHolder holder, int position) {
        holder.countryName.setText(countries.getResult().get(position).getName());
        // The id is kept on the holder, so the click handler uses the country bound to this row
        // without indexing the list again. The name is read back from the TextView.
        holder.countryId = countries.getResult().get(position).getDomainCode();
    }

    // One view type per position
    @Override
    public int getItemViewType(int position) {
        // One view type per position means holders are not shared between positions, so each
        // holder's countryId stays tied to its row.
        return position;
    }

    // Count items
    @Override
    public int getItemCount() {
        // getResult must not return null, or the count cannot be taken.
        return countries.getResult().size();
    }

    // holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        // Variable
        public TextView countryName;
        public LinearLayout linearRoot;
        /**
         * Filled by onBindViewHolder with the country's domain code; it is null until the first
         * bind.
         */
        public String countryId;

        public ViewHolder(View itemView) {
            super(itemView);

            countryName = (TextView) itemView.findViewById(R.id.city);
            linearRoot = (LinearLayout) itemView.findViewById(R.id.root);
        }
    }

    @Override
    public Filter getFilter() {
        return this.mFilter;
    }
}
