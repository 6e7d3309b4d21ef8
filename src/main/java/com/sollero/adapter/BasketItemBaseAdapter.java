/*
 * Fills the basket list with one row per OrderItemInfo, showing its name and its total price
 * formatted by Constants.GBP. When an item has sub-items, their names and unit prices are joined
 * into two text blocks, one entry per line in the same order, so each price lines up with its
 * name. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.sollero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.model.OrderItemInfo;
import com.sollero.utils.Constants;

import java.util.ArrayList;

/**
 * Adapter is a bridge between UI Components and Data Source that helps us to fill data in UI Component.
 */
public class BasketItemBaseAdapter extends BaseAdapter {
    private ArrayList<OrderItemInfo> mOrderItemInfos;
    private Context mContext;

    public BasketItemBaseAdapter(Context context, ArrayList<OrderItemInfo> orderItemInfos) {
        mOrderItemInfos = orderItemInfos;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mOrderItemInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderItemInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position serves as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is filled only for a newly inflated view; a recycled view's stored holder
        // replaces it.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the item root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.basket_item, null);
            viewHolder.txtItemName = (TextView) convertView.findViewById(R.id.txtItemName);
            viewHolder.txtTotalPrice = (TextView) convertView.findViewById(R.id.txtTotalPrice);
            viewHolder.txtsubmenutitle = (TextView) convertView.findViewById(R.id.txtsubmenutitle);
            viewHolder.txtsubmenuprice = (TextView) convertView.findViewById(R.id.txtsubmenuprice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Sub-item text is shown only for a non-null, non-empty sub-item list; otherwise both
        // sub-item views are hidden so recycled rows do not show stale text.
        if (mOrderItemInfos.get(position).getmOrderItemInfos() != null && !mOrderItemInfos.get(position).getmOrderItemInfos().isEmpty()) {

            StringBuffer stringBufferItemName = new StringBuffer();
            StringBuffer stringBufferPrice = new StringBuffer();
            for (int i = 0; i < mOrderItemInfos.get(position).getmOrderItemInfos().size(); i++) {
                // Unit prices are parsed as doubles and formatted with Constants.GBP. An empty,
                // missing or non-numeric sub-item price leaves its line blank, keeping the lines
                // level with the names.
                String unitPrice = "";
                try {
                    unitPrice = Constants.GBP.format(Double.parseDouble(mOrderItemInfos.get(position).getmOrderItemInfos().get(i).getUnit_price()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every entry except the last is followed by " \n ". With two sub-items, the names
                // become name0 + " \n " + name1, and the prices become price0 + " \n " + price1.
                if (i == mOrderItemInfos.get(position).getmOrderItemInfos().size() - 1) {
                    stringBufferItemName.append("" + Constants.setFirstLatterCaps(mOrderItemInfos.get(position).getmOrderItemInfos().get(i).getName()));
                    stringBufferPrice.append(unitPrice);
                } else {
                    stringBufferItemName.append(Constants.setFirstLatterCaps(mOrderItemInfos.get(position).getmOrderItemInfos().get(i).getName()) + " \n ");
                    stringBufferPrice.append(unitPrice + " \n ");
                }
            }
            viewHolder.txtsubmenutitle.setText(stringBufferItemName.toString());
            viewHolder.txtsubmenuprice.setText(stringBufferPrice.toString());
            viewHolder.txtsubmenutitle.setVisibility(View.VISIBLE);
            viewHolder.txtsubmenuprice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtsubmenutitle.setVisibility(View.GONE);
            viewHolder.txtsubmenuprice.setVisibility(View.GONE);
        }
        viewHolder.txtItemName.setText(Constants.setFirstLatterCaps("" + mOrderItemInfos.get(position).getName()));
        // If the row total does not parse, it is left blank, so a recycled row does not keep the
        // previous row's total.
        try {
            viewHolder.txtTotalPrice.setText(Constants.GBP.format(Double.parseDouble(mOrderItemInfos.get(position).getPrice())));
        } catch (Exception e) {
            viewHolder.txtTotalPrice.setText("");
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView txtItemName;
        private TextView txtTotalPrice, txtsubmenutitle, txtsubmenuprice;
    }
}
