/*
 * RecyclerView adapter for a user's reservations. Each row shows a line with the formatted date,
 * time and party size, and a line with the restaurant name and postcode. Date and time formatting
 * both come from Util.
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
import com.sollero.model.ReservationInfo;
import com.sollero.utils.Util;

import java.util.ArrayList;

/*
*
 * ReservationListAdaptr is a Adapter class to
 * handel Reservation List for user also a
 * Condtainer of ReservationList View
 */
public class ReservationListAdapter extends RecyclerView.Adapter<ReservationListAdapter.MyViewHolder> {
    /**
     * The empty list assigned here is replaced by the constructor's argument.
     */
    private ArrayList<ReservationInfo> mReservationInfos = new ArrayList<ReservationInfo>();
    private Activity mContext;
    LayoutInflater mInflater;

    /*This Constructor contains Parameter of Receive Data*/
    public ReservationListAdapter(Activity context, ArrayList<ReservationInfo> reservationInfos) {
        mContext = context;
        this.mReservationInfos = reservationInfos;
        // The inflater is fetched once and reused in onCreateViewHolder.
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /*This Mehthod for Alreay container View set here*/
    @Override
    public ReservationListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.reservation_list_item, parent, false);
        ReservationListAdapter.MyViewHolder holder = new ReservationListAdapter.MyViewHolder(view);
        return holder;
    }

    /*This Mehthod binds the Feeded Data to the row Views*/
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // With a date, the row reads formatted date, a space, formatted time, then a bar and the
        // party size, such as 4 People. Without a date it reads only 4 People, and the time is not
        // shown.
        if (mReservationInfos.get(position).getDate() != null && !mReservationInfos.get(position).getDate().isEmpty()) {
            // The time is formatted only in this branch and is not checked for null or empty
            // first.
            holder.txtPesonInfo.setText(Util.getInstance(mContext).setDateFormat(mReservationInfos.get(position).getDate()) + " " + Util.getInstance(mContext).setTimeFormat(mReservationInfos.get(position).getTime()) + " | " + mReservationInfos.get(position).getNo_of_person() + " People");
        } else {
            holder.txtPesonInfo.setText(mReservationInfos.get(position).getNo_of_person() + " People");
        }
        // getRestaurant must not be null, or building this text throws.
        holder.txtResturentInfo.setText(mReservationInfos.get(position).getRestaurant().getRestaurantName() + ", " + mReservationInfos.get(position).getRestaurant().getPostCode());
    }

    /*Here for Show Many Data Set in Reycler View*/
    @Override
    public int getItemCount() {
        return mReservationInfos.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtPesonInfo, txtResturentInfo;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every bind.
            txtPesonInfo = (TextView) itemView.findViewById(R.id.txtPesonInfo);
            txtResturentInfo = (TextView) itemView.findViewById(R.id.txtResturentInfo);
        }
    }
}
