/*
 * Screen that holds two tabbed passenger-entry pages, a foreign-national form and an Iranian form,
 * inside a ViewPager with custom tab views. It must be hosted by HotelAddPassengerActivity. On
 * creation it casts the host to read its edit-mode flag, to register it as the Iranian form's
 * listener and to set its isShowingAddPassengerFragment flag to true. onDestroy sets that flag
 * back to false. The back control pops the back stack immediately.
 */
package ir.jalvetix.hotel.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.hotel.activity.HotelAddPassengerActivity;
import ir.jalvetix.nationalflight.adapter.ViewPagerAdapter;

public class AddPassengerFragment extends Fragment{

    private ViewPager viewPager;
    private InternationalPassengerFragment internationalPassengerFragment;
    private IranianPassengerFragment iranianPassengerFragment;
    private TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_add_passenger, container, false);
        tvTitle = (TextView) view.findViewById(R.id.title);
        // tvTitle must be bound before this call, since setTitle writes into it.
        setTitle();
        setupViewPager(view);
        ((HotelAddPassengerActivity) getActivity()).isShowingAddPassengerFragment = true;

        // Pops the top back-stack entry synchronously rather than scheduling the pop.
        view.findViewById(R.id.touch_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        return view;
    }

    private void setTitle() {
        // Casting getContext() requires the host to be HotelAddPassengerActivity. The title is
        // replaced only in edit mode; otherwise the layout's own title stays.
        if (((HotelAddPassengerActivity) getContext()).isAddNewPassengerEditMode){
            tvTitle.setText("ویرایش");
        }
    }

    private void setupViewPager(View v) {
        TabLayout tabLayout = (TabLayout) v.findViewById(R.id.tabLayout1);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager1);
        tabLayout.setupWithViewPager(viewPager);
        // The child fragment manager is used because both pages are nested inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        internationalPassengerFragment = new InternationalPassengerFragment();
        adapter.addFrag(internationalPassengerFragment,"اتباع خارجی");
        iranianPassengerFragment = new IranianPassengerFragment();
        // Only the Iranian page gets the activity as its listener; the foreign-national page gets
        // none here.
        iranianPassengerFragment.setListener((HotelAddPassengerActivity) getActivity());
        adapter.addFrag(iranianPassengerFragment,"ایرانی");
        viewPager.setAdapter(adapter);
        // Tabs exist only after setAdapter, because setupWithViewPager builds them from the
        // adapter's titles. Index 0 is the foreign-national page and index 1 the Iranian page.
        TabLayout.Tab tab1 = tabLayout.getTabAt(0);
        TextView tabOne = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_passenger_tab_layout, null);
        tabOne.setText(tab1.getText());
        tab1.setCustomView(tabOne);
        TabLayout.Tab tab2 = tabLayout.getTabAt(1);
        TextView tabSecond = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_passenger_tab_layout, null);
        tabSecond.setText(tab2.getText());
        tab2.setCustomView(tabSecond);
        tabSecond.setSelected(true);
        // getCount() is 2 here, one past the last index. ViewPager clamps it to 1, so the Iranian
        // page opens first, matching the tab marked selected above.
        viewPager.setCurrentItem(adapter.getCount());
    }

    @Override
    public void onDestroy() {
        // The instanceof check also fails when the fragment is already detached and getActivity()
        // returns null, so the flag is only cleared on a live host of the right type.
        if (getActivity() instanceof HotelAddPassengerActivity){
            ((HotelAddPassengerActivity) getActivity()).isShowingAddPassengerFragment = false;
        }
        super.onDestroy();
    }
}
