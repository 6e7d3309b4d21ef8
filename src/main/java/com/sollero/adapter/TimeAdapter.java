/*
 * Adapts a list of OrderTimeInfo entries to rows of checkout_order_time_list_item, each showing
 * the entry's display text. A recycled row is reused, with its text view kept in a holder stored
 * as the row's tag.
 */
package com.sollero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.model.OrderTimeInfo;

import java.util.ArrayList;

public class TimeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<OrderTimeInfo> mOrderTimeInfos;

    public TimeAdapter(Context context, ArrayList<OrderTimeInfo> orderTimeInfos) {
        this.mContext = context;
        this.mOrderTimeInfos = orderTimeInfos;
    }

    @Override
    public int getCount() {
        return mOrderTimeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderTimeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderOrderTime viewHolderOrderTime = new ViewHolderOrderTime();


        // Only a newly inflated row looks up txtOrderTime. A recycled row reads its holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.checkout_order_time_list_item, null);

            viewHolderOrderTime.txtOrderTime = (TextView) convertView.findViewById(R.id.txtOrderTime);
            convertView.setTag(viewHolderOrderTime);

        } else {
            viewHolderOrderTime = (ViewHolderOrderTime) convertView.getTag();

        }
        // Prefixing "" turns the display value into text, so a null value appears as null.
        viewHolderOrderTime.txtOrderTime.setText("" + mOrderTimeInfos.get(position).getDisplay());



        return convertView;
    }

    private class ViewHolderOrderTime {
        public TextView txtOrderTime;

    }
}
