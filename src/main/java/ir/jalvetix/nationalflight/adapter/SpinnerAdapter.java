/*
 * Renders spinner rows from strings whose "/"-separated parts are shown as phone, email and person
 * text. getView splits each entry and fills a ViewHolder with three fields, recycling inflated
 * rows through the view tag.
 */
package ir.jalvetix.nationalflight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.utils.NumberUtil;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Created when the first row is inflated and reused for every later row; a recycled view can
     * only arrive after that first inflation.
     */
    private NumberUtil numberUtil;
    private ArrayList<String> mList = new ArrayList<String>();

    public SpinnerAdapter(ArrayList<String> list, Context context) {
        mList = list;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.spinner_custom_layout, parent, false);
            // Each field lookup happens once per inflated row; recycled rows take the views from
            // the tag.
            holder.mEmail = (TextView) convertView.findViewById(R.id.user_email);
            holder.mPhoneNumber = (TextView) convertView.findViewById(R.id.user_phone);
            holder.mPerson = (TextView) convertView.findViewById(R.id.persons);
            numberUtil = new NumberUtil(mContext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mEmail.setText(mList.get(position).split("/")[1]);
        holder.mPhoneNumber.setText(numberUtil.toPersianNumber(mList.get(position).split("/")[0]));
        holder.mPerson.setText(mList.get(position).split("/")[2]);

        return convertView;
    }

    public static class ViewHolder {
        public TextView mEmail;
        public TextView mPhoneNumber;
        public TextView mPerson;
    }
}
