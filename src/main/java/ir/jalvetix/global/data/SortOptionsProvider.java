package ir.jalvetix.global.data;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.BusinessType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rows of an available list's sort popup ("title" and "icon" of each), in the order of the
 * product's sort types; the first (the default) is ticked.
 */
public class SortOptionsProvider {

    public static List<HashMap<String, Object>> getSortCategories(BusinessType businessType) {
        String[] titles = {"پیش\u200cفرض", "زودترین", "ارزان\u200cترین", "گران\u200cترین"};
        List<HashMap<String, Object>> categories = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> row = new HashMap<>();
            row.put("title", titles[i]);
            row.put("icon", i == 0 ? R.drawable.ic_done_green_24dp : R.drawable.ic_invisible);
            categories.add(row);
        }
        return categories;
    }
}
