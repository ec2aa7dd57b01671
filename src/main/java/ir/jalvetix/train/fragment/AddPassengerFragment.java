/*
 * Builds a passenger-entry screen with two tabbed pages, foreign nationals first and Iranian
 * second, and opens it on the second page. From view creation until onDestroy it keeps the host
 * activity's isShowingAddPassengerFragment flag true. The title changes to the edit label when the
 * activity's isAddNewPassengerEditMode is set. The back control pops the fragment back stack at
 * once.
 */
package ir.jalvetix.train.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.train.activity.TrainAddPassengerActivity;
import ir.jalvetix.nationalflight.adapter.ViewPagerAdapter;

public class AddPassengerFragment extends Fragment {

    private InternationalPassengerFragment internationalPassengerFragment;
    private IranianPassengerFragment iranianPassengerFragment;
    private ViewPager viewPager;
    private TextView tvTitle;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_add_passenger, viewGroup, false);

        tvTitle = (TextView) inflate.findViewById(R.id.title);

        // setTitle casts the host without an instanceof check, so this fragment expects a
        // TrainAddPassengerActivity as its host.
        setTitle();

        setupViewPager(inflate);

        if(getActivity() instanceof TrainAddPassengerActivity){
            ((TrainAddPassengerActivity) getActivity()).isShowingAddPassengerFragment = true;
        }

        inflate.findViewById(R.id.touch_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // popBackStackImmediate runs the pop synchronously instead of queueing it for
                // later.
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                supportFragmentManager.popBackStackImmediate();
            }
        });

        return inflate;
    }

    private void setTitle(){
        if(((TrainAddPassengerActivity) getActivity()).isAddNewPassengerEditMode){
            tvTitle.setText("ویرایش");
        }
    }

    private void setupViewPager(View view) {

        TabLayout tabLayout = view.findViewById(R.id.tabLayout1);
        viewPager = view.findViewById(R.id.viewpager1);
        // Linking before setAdapter lets the TabLayout build its tabs from the adapter's page
        // titles once the adapter is set.
        tabLayout.setupWithViewPager(viewPager);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());

        internationalPassengerFragment = new InternationalPassengerFragment();
        viewPagerAdapter.addFrag(internationalPassengerFragment, "اتباع خارجی");

        iranianPassengerFragment = new IranianPassengerFragment();
        viewPagerAdapter.addFrag(iranianPassengerFragment, "ایرانی");

        viewPager.setAdapter(viewPagerAdapter);

        // Tabs exist only after setAdapter, so each custom tab view is attached here, copying the
        // adapter's title for that tab.
        TabLayout.Tab item = tabLayout.getTabAt(0);
        TextView tabTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_passenger_tab_layout, null);
        tabTextView.setText(item.getText());
        item.setCustomView(tabTextView);

        TabLayout.Tab item1 = tabLayout.getTabAt(1);
        TextView tabTextView1 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_passenger_tab_layout, null);
        tabTextView1.setText(item1.getText());
        item1.setCustomView(tabTextView1);
        // Only the second tab's text is marked selected, matching the page the pager opens on:
        // with 2 pages, setCurrentItem(2) lands on index 1, the Iranian page.
        tabTextView1.setSelected(true);

        // Past the last index, so the pager clamps to the last tab
        viewPager.setCurrentItem(viewPagerAdapter.getCount());

    }

    @Override
    public void onDestroy() {

        // Clears the flag set in onCreateView; onDestroy does not run while the fragment only
        // waits on the back stack, so the flag stays true then.
        if(getActivity() instanceof TrainAddPassengerActivity){
            ((TrainAddPassengerActivity) getActivity()).isShowingAddPassengerFragment = false;
        }

        super.onDestroy();
    }

}
