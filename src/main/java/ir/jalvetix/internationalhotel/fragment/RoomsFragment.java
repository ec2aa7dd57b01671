/*
 * Lists the host InternationalHotelDetailActivity's room packages in a RecyclerView, using an
 * inline adapter with PackageHolder rows on the platform's two-line item. Each row shows the
 * package's room titles joined by a Persian comma, and its formatted total price. Tapping a row
 * stores that package as JSON through SessionHelper.setHotelDetailJson. It then starts
 * SelectedPackageInfoActivity, forwarding the activity's own "searchId" extra. The package list is
 * read once, when the view is created.
 */
package ir.jalvetix.internationalhotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.hotel.rooms.RoomsModel;
import ir.jalvetix.internationalhotel.activity.InternationalHotelDetailActivity;
import ir.jalvetix.internationalhotel.activity.SelectedPackageInfoActivity;
import ir.jalvetix.internationalhotel.model.HotelReservation;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.List;

/**
 * The international hotel's rooms tab: its room packages with their price; choosing one keeps it
 * as the order's package and opens the package's summary.
 */
public class RoomsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_hotel_rooms, container, false);
        final InternationalHotelDetailActivity activity = (InternationalHotelDetailActivity) getActivity();
        // The list is final so the adapter can capture it. It may be null, which getItemCount
        // guards against.
        final List<HotelReservation> packages = activity.getHotelInfo().getPackages();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.international_hotel_packages);
        // A RecyclerView lays out no rows without a layout manager. This one gives a vertical
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new RecyclerView.Adapter<PackageHolder>() {
            @Override
            public PackageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new PackageHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false));
            }

            @Override
            public void onBindViewHolder(PackageHolder holder, int position) {
                final HotelReservation hotelPackage = packages.get(position);
                // A separator is added only before the second and later titles, so "A", "B" and
                // "C" give "A، B، C".
                StringBuilder rooms = new StringBuilder();
                for (RoomsModel.RoomItem room : hotelPackage.getRooms())
                    rooms.append(rooms.length() == 0 ? "" : "، ").append(room.getTitle());
                holder.rooms.setText(rooms.toString());
                // The digits are formatted first, and the result is passed to
                // ViewUtils.formatPrice.
                holder.price.setText(ViewUtils.formatPrice(TextFormatter.formatDigits(String.valueOf(hotelPackage.getTotalPrice()))));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gson writes the package under its SerializedName keys. The session is
                        // written before the next screen starts.
                        SessionHelper.setHotelDetailJson(new Gson().toJson(hotelPackage));
                        // The search id is forwarded unchanged. It is null if the activity was
                        // started without one.
                        startActivity(new Intent(activity, SelectedPackageInfoActivity.class).putExtra("searchId", activity.getIntent().getStringExtra("searchId")));
                    }
                });
            }

            @Override
            public int getItemCount() {
                // A null package list shows no rows instead of throwing.
                return packages == null ? 0 : packages.size();
            }
        });
        return view;
    }

    /**
     * Caches a row's two text views: text1 holds the room titles and text2 the price.
     */
    static class PackageHolder extends RecyclerView.ViewHolder {
        final TextView rooms, price;

        PackageHolder(View itemView) {
            super(itemView);
            rooms = (TextView) itemView.findViewById(android.R.id.text1);
            price = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
