/*
 * ListView adapter for the items of one order. Each row shows the quantity, the name, and a price
 * equal to the item's base price plus the sum of its sub-item prices times the quantity. For a set
 * meal, each part's own nested prices are added as well. The arrow view shows only when an item
 * has sub-items.
 */
package com.sollero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.model.OrderItemInfo;
import com.sollero.utils.Constants;

import java.util.ArrayList;

// OrderDetailMainMenuAdapter is used to show list of Order Details
public class OrderDetailMainMenuAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderItemInfo> mOrderItemInfos;

   /*
       This Constructor contains Parameter of Receive Data
     */
    public OrderDetailMainMenuAdapter(Context mContext, ArrayList<OrderItemInfo> menuItemInfos) {
        this.mOrderItemInfos = menuItemInfos;
        this.mContext = mContext;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This new holder is used only when a view is inflated; for reuse it is replaced by the
        // tagged one.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_menu_item, null);
            viewHolder.totalItemCount = (TextView) convertView.findViewById(R.id.totalItemCount);
            viewHolder.txtItemName = (TextView) convertView.findViewById(R.id.txtItemName);
            viewHolder.txtItemPrice = (TextView) convertView.findViewById(R.id.txtItemPrice);
            viewHolder.ivnext = (ImageView) convertView.findViewById(R.id.ivnext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Starts at zero so an item with no sub-items shows only its base price.
        double extratotal = 0.0;
        if (mOrderItemInfos != null && !mOrderItemInfos.isEmpty()) {
            if (mOrderItemInfos.get(position).getmOrderItemInfos() != null && !mOrderItemInfos.get(position).getmOrderItemInfos().isEmpty()) {
                // The arrow is shown only when the item has a non-empty sub-item list.
                viewHolder.ivnext.setVisibility(View.VISIBLE);
                if (mOrderItemInfos.get(position).isSetMeal()) {
                    for (int i = 0; i < mOrderItemInfos.get(position).getmOrderItemInfos().size(); i++) {
                        // A sub-item price is added only if it is non-null, non-empty and not the
                        // literal text null; otherwise it is parsed as a double.
                        if (mOrderItemInfos.get(position).getmOrderItemInfos().get(i).getPrice() != null && !mOrderItemInfos.get(position).getmOrderItemInfos().get(i).getPrice().isEmpty() && !mOrderItemInfos.get(position).getmOrderItemInfos().get(i).getPrice().equalsIgnoreCase("null")) {
                            extratotal = extratotal + Double.parseDouble(mOrderItemInfos.get((position)).getmOrderItemInfos().get(i).getPrice());
                        }
                        // A set meal's part carries its own extras, a third level.
                        for (int j = 0; mOrderItemInfos.get(position).getmOrderItemInfos().get(i).getmOrderItemInfos() != null && j < mOrderItemInfos.get(position).getmOrderItemInfos().get(i).getmOrderItemInfos().size(); j++) {
                            // These deepest prices are parsed without the null or empty checks, so
                            // each must be a valid number or Double.parseDouble throws
                            // NumberFormatException.
                            extratotal = extratotal + Double.parseDouble(mOrderItemInfos.get(position).getmOrderItemInfos().get(i).getmOrderItemInfos().get(j).getPrice());
                        }
                    }

                } else {
                    for (int i = 0; i < mOrderItemInfos.get(position).getmOrderItemInfos().size(); i++) {
                        if (mOrderItemInfos.get(position).getmOrderItemInfos().get(i).getPrice() != null && !mOrderItemInfos.get(position).getmOrderItemInfos().get(i).getPrice().isEmpty() && !mOrderItemInfos.get(position).getmOrderItemInfos().get(i).getPrice().equalsIgnoreCase("null")) {
                            extratotal = extratotal + Double.parseDouble(mOrderItemInfos.get((position)).getmOrderItemInfos().get(i).getPrice());
                        }
                    }
                }
                // Only the extras are multiplied by quantity, and quantity must be an integer
                // string or parseInt throws.
                extratotal = extratotal * Integer.parseInt(mOrderItemInfos.get(position).getQuantity());
            } else {
                // INVISIBLE hides the arrow but keeps its space in the layout.
                viewHolder.ivnext.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.ivnext.setVisibility(View.INVISIBLE);
        }
        // The quantity string is shown as it is, with no formatting.
        viewHolder.totalItemCount.setText(mOrderItemInfos.get(position).getQuantity());
        // For example, base price "5.00" with extras 1.50 and 0.50 and quantity "2" gives 5.00 +
        // (2.00 × 2) = 9.00, shown in GBP; the base price itself must parse as a double.
        viewHolder.txtItemPrice.setText(Constants.GBP.format(Double.parseDouble(mOrderItemInfos.get(position).getPrice()) + extratotal));
        // Both branches set the same text, and a null name shows as the text null.
        if (mOrderItemInfos.get(position).getName() != null && !mOrderItemInfos.get(position).getName().isEmpty() && mOrderItemInfos.get(position).getName().trim().length() != 0) {
            viewHolder.txtItemName.setText("" + mOrderItemInfos.get(position).getName());
        } else {
            viewHolder.txtItemName.setText("" + mOrderItemInfos.get(position).getName());
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView totalItemCount;
        private TextView txtItemName, txtItemPrice;
        ImageView ivnext;
    }
}
