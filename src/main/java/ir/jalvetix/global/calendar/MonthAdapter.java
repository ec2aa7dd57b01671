/*
 * Lays out the day cells of a month grid and tracks a picked day or range. The constructor seeds
 * the range from the TRUE entries of list. The indices of list are cell positions, and its size is
 * the cell count. A tap goes from DayHolder.onClick to pick, which moves first and last and
 * rebinds every cell, and then to the optional ItemClickListener. Blank leading cells and past
 * days ignore taps.
 */
package ir.jalvetix.global.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

/**
 * The day cells of CalendarDialog's grid, one cell a position: startDay empty cells, then the days
 * from the 1st of the current month on (position - startDay + firstDayOfYear is the day of the
 * year). Days before today can't be picked; marked cells (list) and the picked range are shown
 * highlighted.
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.DayHolder> {

    private final Context context;
    private final int startDay, today, year, firstDayOfYear;
    private final List<Boolean> list;
    private final boolean isTwoways, gregorian;
    private final String businessType;
    private final NumberUtil numberUtil;
    /**
     * Cell positions of the range's two ends; -1 means unset, and last stays -1 while only one day
     * is picked.
     */
    private int first = -1, last = -1;
    private ItemClickListener clickListener;

    public MonthAdapter(Activity activity, Context context, int startDay, int today, int year, int firstDayOfYear,
                        List<Boolean> list, boolean isTwoways, boolean gregorian, String inputDateString, String businessType) {
        this.context = context;
        this.startDay = startDay;
        this.today = today;
        this.year = year;
        this.firstDayOfYear = firstDayOfYear;
        this.list = list;
        this.isTwoways = isTwoways;
        this.gregorian = gregorian;
        this.businessType = businessType;
        this.numberUtil = new NumberUtil(context);
        // first takes the first TRUE index and last takes the final one, so [F,T,F,T,T] gives
        // first 1 and last 4; a single TRUE leaves last at -1.
        for (int i = 0; i < list.size(); i++) {
            if (Boolean.TRUE.equals(list.get(i))) {
                if (first == -1)
                    first = i;
                else
                    last = i;
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView day = new TextView(context);
        day.setGravity(Gravity.CENTER);
        // Fixed 40dp cell height converted to pixels: at density 2.0 this is 80.
        day.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (40 * context.getResources().getDisplayMetrics().density)));
        return new DayHolder(day);
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        TextView day = (TextView) holder.itemView;
        if (position < startDay) {
            day.setText("");
            day.setEnabled(false);
            day.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        // Cells before startDay are blanks, so position startDay is the first day shown; with
        // startDay 3 and firstDayOfYear 32, position 5 is day 34 of the year.
        int dayOfYear = position - startDay + firstDayOfYear;
        int dayOfMonth = UiUtils.convertToMonthDay(dayOfYear, year, gregorian);
        day.setText(gregorian ? String.valueOf(dayOfMonth) : numberUtil.toPersianNumber(String.valueOf(dayOfMonth)));
        // The 0-based index from the first day is compared with today as a 1-based count: with
        // startDay 3 and today 5, positions 3 to 6 are past and 7 is enabled.
        boolean past = position - startDay < today - 1;
        day.setEnabled(!past);
        day.setTextColor(past ? Color.LTGRAY : Color.BLACK);
        // last == -1 never matches a position, and the between test needs both ends, so a lone
        // first highlights only one cell.
        boolean picked = position == first || position == last || (first != -1 && last != -1 && position > first && position < last);
        day.setBackgroundColor(picked ? Color.parseColor("#80CBC4") : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void pick(int position) {
        // A new range starts on a one-way pick, when a range is already complete, or when nothing
        // is picked yet.
        if (!isTwoways || (first != -1 && last != -1) || first == -1) {
            first = position;
            last = -1;
        } else if (position < first) {
            first = position;
        } else if (position > first || !"Hotel".equals(businessType)) {
            last = position;
        }
        // Every cell is rebound because the old and new highlighted cells can be anywhere in the
        // grid.
        notifyDataSetChanged();
    }

    class DayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        DayHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Blank cells and past days, which onBindViewHolder disables, neither change the pick
            // nor reach the listener.
            if (position < startDay || !view.isEnabled())
                return;
            pick(position);
            if (clickListener != null)
                clickListener.onItemClick(view, position);
        }
    }
}
