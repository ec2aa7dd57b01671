/*
 * Inflates the train car layout and, when hosted by a TrainAddPassengerActivity, sets its
 * isShowingAddPassengerFragment flag on view creation and clears it in onDestroy.
 */
package ir.jalvetix.train.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.jalvetix.R;
import ir.jalvetix.train.activity.TrainAddPassengerActivity;

public class CarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // The flag is set again each time the view is recreated, for example on returning from the
        // back stack.
        if(getActivity() instanceof TrainAddPassengerActivity){
            ((TrainAddPassengerActivity) getActivity()).isShowingAddPassengerFragment = true;
        }

        return layoutInflater.inflate(R.layout.fragment_train_car, viewGroup, false);
    }

    @Override
    public void onDestroy() {

        if(getActivity() instanceof TrainAddPassengerActivity){
            ((TrainAddPassengerActivity) getActivity()).isShowingAddPassengerFragment = false;
        }

        super.onDestroy();
    }
}
