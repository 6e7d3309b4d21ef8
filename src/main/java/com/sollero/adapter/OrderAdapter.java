/*
 * RecyclerView adapter for past orders. Each row shows the date formatted by Util, the order mode,
 * the total formatted with Constants.GBP, the restaurant name with postcode, and a status word
 * mapped from the order's status code.
 */
package com.sollero.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.model.Order;
import com.sollero.utils.Constants;
import com.sollero.utils.Util;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {

    /**
     * An Activity is kept because Util.getInstance and the inflater lookup both need a Context.
     */
    private Activity context;
    private ArrayList<Order> orderlist;
    LayoutInflater mInflater;

    /*This Constructor contains Parameter of Receive Data*/
    public OrderAdapter(Activity context, ArrayList<Order> orderlistpara) {
        this.context = context;

        this.orderlist = orderlistpara;
            // The inflater is fetched once here and reused for every row created in
            // onCreateViewHolder.
            mInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

    }

    /*This Mehthod for Alreay container View set here*/
    @Override
    public OrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.order_list_item, parent, false);
       MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /*This Mehthod binds the Feeded Data to the row Views*/
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txtOrderDate.setText(Util.getInstance(context).setDateFormat(orderlist.get(position).getOrder_date()));
        // Only mode "1" shows Delivery; any other value shows Collection, and a null mode throws
        // NullPointerException because equals is called on it.
        holder.txtOrderInfo1.setText(orderlist.get(position).getOrder_mode().equals("1") ? "Delivery" : "Collection");
        holder.txtOrderInfo2.setText(Constants.GBP.format(orderlist.get(position).getTotalAmountInDouble()));
        // getRestaurant must not be null here, or the postcode lookup throws.
        holder.txtOrderRestaurantName.setText(orderlist.get(position).getRestaurantname()+", "+orderlist.get(position).getRestaurant().getPostCode());
                        // Codes "1" and "2" both show In-Progress, "3" shows Completed, and "4" or
                        // any other code shows Canceled; for example "7" shows Canceled.
                        if (orderlist.get(position).getStatus().equalsIgnoreCase("1") ||orderlist.get(position).getStatus().equalsIgnoreCase("2")) {
                            holder.txtOrderStatus.setText("In-Progress");
                } else if (orderlist.get(position).getStatus().equalsIgnoreCase("3")) {
                    holder.txtOrderStatus.setText("Completed");
                } else if (orderlist.get(position).getStatus().equalsIgnoreCase("4")) {
                            holder.txtOrderStatus.setText("Canceled");
                }else{
                    holder.txtOrderStatus.setText("Canceled");
                }


    }

    /*Here for Show Many Data Set in Reycler View*/
    @Override
    public int getItemCount() {
        return orderlist.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtOrderInfo1,txtOrderInfo2,txtordercount,txtOrderRestaurantName,txtOrderDate,txtOrderStatus;
        public MyViewHolder(View itemView) {
            super(itemView);
            // Each view is looked up once per holder so binding does not search the layout again.
            txtOrderInfo1 = (TextView) itemView.findViewById(R.id.txtOrderInfo1);
            txtOrderInfo2 = (TextView) itemView.findViewById(R.id.txtOrderInfo2);
            txtOrderDate = (TextView) itemView.findViewById(R.id.txtOrderDate);
            txtOrderRestaurantName = (TextView) itemView.findViewById(R.id.txtOrderRestaurantName);
            txtOrderStatus = (TextView) itemView.findViewById(R.id.txtOrderStatus);
        }
    }
}
