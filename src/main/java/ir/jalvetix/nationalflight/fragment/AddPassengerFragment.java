/*
 * Shows the add-or-edit passenger screen, hosting InternationalPassengerFragment and
 * IranianPassengerFragment as two tabs of a ViewPager. onCreateView sets the title from an
 * edit-mode flag and builds the tabs. While an AddPassengerActivity hosts the fragment, it raises
 * that activity's isShowingAddPassengerFragment flag, and onDestroy lowers it again. The back
 * control pops the fragment back stack immediately.
 */
package ir.jalvetix.nationalflight.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.AddPassengerActivity;
import ir.jalvetix.nationalflight.adapter.ViewPagerAdapter;

public class AddPassengerFragment extends Fragment {

    private ViewPager viewPager;
    private InternationalPassengerFragment internationalPassengerFragment;
    private IranianPassengerFragment iranianPassengerFragment;
    private TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_passenger, container, false);
        tvTitle = (TextView) view.findViewById(R.id.title);
        // Needs tvTitle, so it must run after the lookup above.
        setTitle();
        setupViewPager(view);

        // The flag stays true from view creation until onDestroy.
        if (getActivity() instanceof AddPassengerActivity) {
            ((AddPassengerActivity) getActivity()).isShowingAddPassengerFragment = true;
        }

        view.findViewById(R.id.touch_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popBackStackImmediate pops synchronously instead of scheduling the pop.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        return view;
    }

    /**
     * set title for this fragment according to AddPassenger Activity and its {@link AddPassengerActivity#isAddNewPassengerEditMode}
     * correspond fragment {@link PassengerListFragment}
     */
    private void setTitle() {
        boolean isDual;
        // The edit-mode flag comes from the activity when its class name is exactly
        // AddPassengerActivity, otherwise from PassengerListFragment's static field.
        if (getActivity().getClass().getSimpleName().equals("AddPassengerActivity")) {
            isDual = ((AddPassengerActivity) getActivity()).isAddNewPassengerEditMode;
        } else {
            isDual = PassengerListFragment.isAddNewPassengerEditMode;
        }
        // Only edit mode changes the title; otherwise the title text from the layout stays.
        if (isDual) {
            tvTitle.setText("\u0648\u06cc\u0631\u0627\u06cc\u0634");
        }
    }

    /**
     * set up viewpager for this fragment add there are two tab in this viewpager
     * <li> add {@link InternationalPassengerFragment}</li>
     * <li> add {@link IranianPassengerFragment}</li>
     * setup tablayout with viewpager ans set custom tabLayout_item on tabLayout to show titleString :)
     *
     * @param view root view of this fragment
     */
    private void setupViewPager(View view) {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout1);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager1);

        // The tabs are linked before the adapter is set; getTabAt(0) and getTabAt(1) below need
        // both tabs to exist, and a missing tab makes getText throw NullPointerException.
        tabLayout.setupWithViewPager(viewPager);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        internationalPassengerFragment = new InternationalPassengerFragment();
        viewPagerAdapter.addFrag(internationalPassengerFragment, "\u0627\u062a\u0628\u0627\u0639 \u062e\u0627\u0631\u062c\u06cc");
        iranianPassengerFragment = new IranianPassengerFragment();
        viewPagerAdapter.addFrag(iranianPassengerFragment, "\u0627\u06cc\u0631\u0627\u0646\u06cc");
        viewPager.setAdapter(viewPagerAdapter);

        TabLayout.Tab tab1 = tabLayout.getTabAt(0);
        // Each tab gets a custom TextView from add_passenger_tab_layout holding the tab's own
        // title.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_passenger_tab_layout, null);
        textView.setText(tab1.getText());
        tab1.setCustomView(textView);

        TabLayout.Tab tab2 = tabLayout.getTabAt(1);
        TextView textView2 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_passenger_tab_layout, null);
        textView2.setText(tab2.getText());
        tab2.setCustomView(textView2);
        // Marks the second tab's view selected to match the page opened below.
        textView2.setSelected(true);

        // ViewPager clamps an index at or past the page count to the last page, so passing the
        // count opens the last added tab, the IranianPassengerFragment page.
        viewPager.setCurrentItem(viewPagerAdapter.getCount());
    }

    @Override
    public void onDestroy() {
        // Clears the flag before super.onDestroy, so the activity no longer counts this fragment
        // as showing.
        if (getActivity() instanceof AddPassengerActivity) {
            ((AddPassengerActivity) getActivity()).isShowingAddPassengerFragment = false;
        }
        super.onDestroy();
    }
}
