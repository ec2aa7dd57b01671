/*
 * Shows one row per forecast day in a DaysForecastWeather response. Each row has an icon picked by
 * UiUtils.getWeatherIcon from the first weather entry's id, the night temperature as the minimum,
 * the day temperature as the maximum, and a day label. Temperatures are cut at the decimal point
 * and turned into Persian digits by the holder's NumberUtil. The first two rows get fixed labels,
 * and the rest get a Persian weekday name computed from the current date.
 */
package ir.jalvetix.global.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.model.DaysForecastWeather;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.Calendar;

/**
 * Adapter listing the daily weather forecast with min and max temperatures
 */
public class WeatherForecastAdapter extends RecyclerView.Adapter<WeatherForecastAdapter.ViewHolder> {

    // Declare variable
    private Activity activity;
    private Context context;
    private DaysForecastWeather daysForecastWeather;

    public WeatherForecastAdapter(Activity activity, Context context, DaysForecastWeather daysForecastWeather) {
        this.activity = activity;
        this.context = context;
        this.daysForecastWeather = daysForecastWeather;
    }

    // Create item holder
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_weather_forecast_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    // Bind items to holder
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each day's weather list must hold at least one entry, or get(0) throws
        // IndexOutOfBoundsException.
        holder.mImage.setImageResource(UiUtils.getWeatherIcon(daysForecastWeather.getList().get(position).getWeather().get(0).getId()));

        // The decimal point is swapped for "/" before splitting because split takes a regex, where
        // "." would match every character. Example: 12.7 becomes "12/7", then "12", so the value
        // is truncated, not rounded. -3.5 gives "-3".
        if (String.valueOf(daysForecastWeather.getList().get(position).getTemp().getNight()).contains(".")) {
            holder.min.setText(holder.numberUtil.toPersianNumber(String.valueOf(daysForecastWeather.getList().get(position).getTemp().getNight()).replace(".", "/").split("/")[0]));
        } else {
            holder.min.setText(holder.numberUtil.toPersianNumber(String.valueOf(daysForecastWeather.getList().get(position).getTemp().getNight())));
        }

        // Same truncation for the day temperature, shown as the maximum.
        if (String.valueOf(daysForecastWeather.getList().get(position).getTemp().getDay()).contains(".")) {
            holder.max.setText(holder.numberUtil.toPersianNumber(String.valueOf(daysForecastWeather.getList().get(position).getTemp().getDay()).replace(".", "/").split("/")[0]));
        } else {
            holder.max.setText(holder.numberUtil.toPersianNumber(String.valueOf(daysForecastWeather.getList().get(position).getTemp().getDay())));
        }

        if (position == 0)
            holder.date.setText("امروز");
        else if (position == 1)
            holder.date.setText("فردا");
        else {
            // Start from now so repeated binds don't keep advancing the date
            holder.calendar.setTimeInMillis(System.currentTimeMillis());
            // The offset is position + 1 days from now, so position 2 shows the weekday three days
            // ahead.
            holder.calendar.add(Calendar.DAY_OF_MONTH, position + 1);
            holder.date.setText(UiUtils.getDayWeekPersian(holder.calendar.get(Calendar.DAY_OF_WEEK)));
        }
    }

    // One view type per position
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // Count items
    @Override
    public int getItemCount() {
        // getList must not be null; the row count equals its size.
        return this.daysForecastWeather.getList().size();
    }

    // holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        // Variable
        private ImageView mImage;
        private TextView min;
        private TextView max;
        private TextView date;
        /**
         * One Calendar per holder, reset to the current time before each use in onBindViewHolder.
         */
        private Calendar calendar;
        private NumberUtil numberUtil;

        public ViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.image);
            min = (TextView) itemView.findViewById(R.id.min);
            max = (TextView) itemView.findViewById(R.id.max);
            date = (TextView) itemView.findViewById(R.id.date);

            // The black tint is set once when the holder is made, so every weather icon this
            // holder shows is drawn in black.
            mImage.setColorFilter(Color.BLACK);

            // Created once per holder from the adapter's context and used for every Persian digit
            // conversion in its rows.
            this.numberUtil = new NumberUtil(context);
            this.calendar = Calendar.getInstance();
        }
    }
}
