package com.sollero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Option list of RestaurantOptionActivity. The screen has no data source, so the list has no rows.
 */
public class RestaurantOptionAdapter extends BaseAdapter {
    public RestaurantOptionAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Never called while getCount is 0.
        return convertView;
    }
}
