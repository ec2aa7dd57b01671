/*
 * Keeps the rooms tab's state in fields (the packages, a loading flag and a message) and redraws
 * the whole view from them in show(), so each method that changes that state then calls show().
 * Calls made before the view exists only update the fields, and onViewCreated draws them later.
 * Each package becomes a plain button whose text joins its title and formatted price, and tapping
 * it passes that package to the fragment listener. A message shows only while messageTitle is
 * non-null, and showRooms clears it.
 */
package com.dalrorix.app.internationalhotel.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.response.hotel.HotelDetailResponse;
import com.dalrorix.app.internationalhotel.listener.HotelFragmentListener;
import com.dalrorix.app.internationalhotel.listener.SearchParamsListener;
import com.dalrorix.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import ir.jalvetix.R;

/**
 * The international hotel detail's rooms tab: a row for each room package of the stay (its board
 * and price), which hands the tapped package to the detail screen; while the rooms load, a loading
 * bar; when there are none, a message.
 */
public class HotelRoomsFragment extends Fragment {

    private SearchParamsListener searchParamsListener;
    private HotelFragmentListener fragmentListener;
    /**
     * The fragment owns this list, and showRooms copies the caller's items into it, so later
     * changes to the caller's list are not drawn.
     */
    private final List<HotelDetailResponse.HotelPackageItem> packages = new ArrayList<>();
    private boolean loading;
    private String messageTitle;
    private String messageText;

    public HotelRoomsFragment() {
        super(R.layout.fragment_international_hotel_room_packages);
    }

    public void setSearchParamsListener(SearchParamsListener searchParamsListener) {
        this.searchParamsListener = searchParamsListener;
    }

    public void setFragmentListener(HotelFragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    /** The packages to come are of this hotel's stay: until they do, the tab shows it loading. */
    public void loadRooms(HotelDetailResponse.HotelLocationItem location, String hotelId, String sessionId,
                          HotelSearchParam searchParams) {
        // Only an empty tab turns the bar on here, so rooms already drawn stay visible without a
        // bar while more are asked for.
        if (packages.isEmpty())
            setLoading(true);
    }

    /** The packages found so far; final ones end the loading. */
    public void showRooms(List<HotelDetailResponse.HotelPackageItem> rooms, boolean isFinal) {
        packages.clear();
        packages.addAll(rooms);
        messageTitle = null;
        // A non-final batch keeps the bar on, so partial results show under it; e.g. showRooms(a,
        // false) then showRooms(b, true) draws b with the bar hidden.
        loading = !isFinal;
        show();
    }

    public void showMessage(boolean visible, String title, String text, boolean changeDates) {
        // A null title is what hides both message views in show(); the text is stored even when
        // the message is hidden.
        messageTitle = visible ? title : null;
        messageText = text;
        show();
    }

    public void setLoading(Boolean isLoading) {
        loading = isLoading;
        show();
    }

    public void resetRooms() {
        packages.clear();
        show();
    }

    public void clearSelection() {
        resetRooms();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        show();
    }

    /**
     * Returns early while there is no view, which is why the state lives in fields for
     * onViewCreated to draw.
     */
    private void show() {
        View view = getView();
        if (view == null)
            return;
        ViewUtils.setVisible(view.findViewById(R.id.rooms_progress), loading);
        TextView title = view.findViewById(R.id.rooms_message_title);
        TextView text = view.findViewById(R.id.rooms_message_text);
        title.setText(messageTitle);
        text.setText(messageText);
        ViewUtils.setVisible(title, messageTitle != null);
        ViewUtils.setVisible(text, messageTitle != null);
        LinearLayout list = view.findViewById(R.id.rooms_packages);
        // Rows are rebuilt from scratch on each call, so old rows and their listeners never pile
        // up across repeated calls.
        list.removeAllViews();
        for (HotelDetailResponse.HotelPackageItem item : packages) {
            Button row = new Button(view.getContext());
            row.setText(getString(R.string.hotel_package_row, item.getTitle(), ViewUtils.formatPrice(String.valueOf(item.getPrice()))));
            // The lambda captures this row's item, so each button reports its own package.
            row.setOnClickListener(button -> fragmentListener.onPackageSelected(item));
            list.addView(row);
        }
    }
}
