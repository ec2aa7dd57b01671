/*
 * Shows the user's purchases as a tabbed pager with one page per business type: bus, train, hotel
 * when AppConstants.isHotelAvailable is set, international flight and national flight. Two
 * parallel lists hold each page's preference key and its tab label, in the same order as the pages
 * added in setupViewPager. The key of the selected page is saved under "BoughtType" in shared
 * preferences.
 */
package ir.jalvetix.nationalflight.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.hotel.fragment.MyReserveListFragment;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.nationalflight.adapter.FlightListState;

import java.util.ArrayList;

public class BoughtTicketsFragment extends Fragment {
    private View view;
    private TabLayout mTabLayout;
    private FlightListState viewPagerAdapter;
    private ViewPager viewPager;
    private SharedPreferences prefs;
    private ArrayList<String> mBoughtType = new ArrayList<>();
    private ArrayList<String> mBusinessType = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bought_tickets, container, false);
        prefs = getContext().getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);
        // Matches the page selected on start, the last one, which is always national flight.
        prefs.edit().putString("BoughtType", "NationalFlight").apply();
        mBoughtType.clear();
        mBusinessType.clear();
        mBoughtType.add("Bus");
        mBusinessType.add("اتوبوس");
        mBoughtType.add("Train");
        mBusinessType.add("قطار");
        // The hotel entry must be skipped here under the same condition as its page in
        // setupViewPager, or tab positions stop matching the keys.
        if (AppConstants.isHotelAvailable) {
            mBoughtType.add("Hotel");
            mBusinessType.add("هتل");
        }
        mBoughtType.add("InternationalFlight");
        mBusinessType.add("پرواز خارجی");
        mBoughtType.add("NationalFlight");
        mBusinessType.add("پرواز داخلی");
        setupViewPager();
        view.findViewById(R.id.touch_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getContext()).onBackPressed();
            }
        });
        // Registering a listener makes the root clickable, so touches on it are consumed here and
        // do not reach views beneath.
        view.findViewById(R.id.root_bought_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return view;
    }


    private void setupViewPager() {
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.bought_ticket_viewpager);
        // Linked before the adapter is set; the tabs are created from the adapter's titles once
        // setAdapter runs, and addTab depends on those tabs already existing.
        mTabLayout.setupWithViewPager(viewPager);
        viewPagerAdapter = new FlightListState(getChildFragmentManager());
        viewPagerAdapter.addFragment(new MyTicketsBus(), "اتوبوس");
        viewPagerAdapter.addFragment(new MyTicketsTrain(), "قطار");
        if (AppConstants.isHotelAvailable)
            viewPagerAdapter.addFragment(new MyReserveListFragment(), "هتل");
        viewPagerAdapter.addFragment(new MyTicketsInternationalFlight(), "پرواز خارجی");
        viewPagerAdapter.addFragment(new MyTicketsNationalFlight(), "پرواز داخلی");
        viewPager.setAdapter(viewPagerAdapter);
        // Opens on the last page, national flight, whatever the hotel setting.
        viewPager.setCurrentItem(viewPagerAdapter.getCount() - 1);
        // The limit equals the page count, so every page stays loaded and none is rebuilt when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        for (int i = 0; i < mBusinessType.size(); i++) {
            addTab(mBusinessType.get(i), i);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                prefs.edit().putString("BoughtType", mBoughtType.get(position)).apply();
                // Choosing the hotel page also moves the activity's own pager to item 2.
                if (mBoughtType.get(position).equals("Hotel"))
                    ((MainActivity) getContext()).viewPager.setCurrentItem(2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void addTab(String tabTitle, int position) {
        TextView tabOne = (TextView) (LayoutInflater.from(getContext())).inflate(R.layout.tab_textview_filter, null);
        tabOne.setText(tabTitle);
        // getTabAt returns null for a position past the tab count, so the label list must not be
        // longer than the adapter's pages.
        mTabLayout.getTabAt(position).setCustomView(tabOne);
    }
}
