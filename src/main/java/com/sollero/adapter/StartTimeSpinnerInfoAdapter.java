/*
 * Supplies rows for a list of booking start times. Each row shows the entry's calendar date
 * followed by its start hour and minute. getView reuses a recycled row when one is passed in, and
 * it keeps the row's text view in a holder stored as the row's tag.
 */
package com.sollero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.model.BookTableTimeInfo;

import java.util.Calendar;
import java.util.List;

public class StartTimeSpinnerInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<BookTableTimeInfo> mBookTableTimeInfos;

    public StartTimeSpinnerInfoAdapter(Context context, List<BookTableTimeInfo> tableTimeInfos) {
        this.mContext = context;
        this.mBookTableTimeInfos = tableTimeInfos;

    }

    @Override
    public int getCount() {
        return mBookTableTimeInfos.size();
    }

    @Override
    public Object getItem(int position) {

        return mBookTableTimeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBookTime viewHolderBookTime = new ViewHolderBookTime();

        // A newly inflated row stores its holder as its tag, and a recycled row gets the holder
        // back from the tag. The view lookup therefore runs once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.checkout_order_time_list_item, null);
            viewHolderBookTime.txtOrderTime = (TextView) convertView.findViewById(R.id.txtOrderTime);

            convertView.setTag(viewHolderBookTime);
        } else {
            viewHolderBookTime = (ViewHolderBookTime) convertView.getTag();
        }


        // Calendar.MONTH counts from zero, hence the +1: a month value of 0 shows as 1. The date
        // is written day-month-year, then hour and minute are joined as the getters return them,
        // with no padding added here.
        viewHolderBookTime.txtOrderTime.setText(mBookTableTimeInfos.get(position).getmCalendar().get(Calendar.DAY_OF_MONTH) + "-" +
                (mBookTableTimeInfos.get(position).getmCalendar().get(Calendar.MONTH) + 1) + "-" +
                mBookTableTimeInfos.get(position).getmCalendar().get(Calendar.YEAR) + " " +

                mBookTableTimeInfos.get(position).getStartTimeHoure() + ":" +
                mBookTableTimeInfos.get(position).getStartTimeMinut());

        return convertView;
    }

    private class ViewHolderBookTime {
        private TextView txtOrderTime;
    }
}
