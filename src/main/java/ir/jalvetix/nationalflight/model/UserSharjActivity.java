package ir.jalvetix.nationalflight.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the wallet's transactions (ten a page) and the count of all of them.
 */
public class UserSharjActivity {

    private int TotalCount;
    private List<UserSharjData> Data = new ArrayList<>();

    public int getTotalCount() {
        return TotalCount;
    }

    public List<UserSharjData> getData() {
        return Data;
    }
}
