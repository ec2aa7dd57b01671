/*
 * Supplies the trip-kind strings to a Spinner. Each row is the platform's simple dropdown item.
 * BaseAdapter's dropdown view falls back to getView, so the closed spinner and its open list look
 * the same.
 */
package ir.jalvetix.hotel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The kinds of trip a guest can say the stay was (family, business …), for the comment form's spinner. */
public class TripKindAdapter extends BaseAdapter {

    private final ArrayList<String> kinds;

    public TripKindAdapter(ArrayList<String> kinds) {
        this.kinds = kinds;
    }

    @Override
    public int getCount() {
        return kinds.size();
    }

    @Override
    public String getItem(int position) {
        return kinds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, because the strings have no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and only gets its text reset. The cast works because the root
        // of simple_spinner_dropdown_item is a text view.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        ((TextView) convertView).setText(kinds.get(position));
        return convertView;
    }
}
