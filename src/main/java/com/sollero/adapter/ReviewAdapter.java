/*
 * Shows a list of ReviewInfo entries in a RecyclerView, inflating frag_review_item for each row
 * and filling in its title, description, customer name and rating text.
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
import com.sollero.model.ReviewInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {

    LayoutInflater mInflater;
    private Activity mContext;
    private ArrayList<ReviewInfo> mReviewInfos;

    public ReviewAdapter(Activity context, ArrayList<ReviewInfo> reviewInfos) {
        mContext = context;
        mReviewInfos = reviewInfos;
        // The inflater is fetched once from the activity's system service and reused for every
        // row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public ReviewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.frag_review_item, parent, false);
        ReviewAdapter.MyViewHolder holder = new ReviewAdapter.MyViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(ReviewAdapter.MyViewHolder holder, int position) {
        // Joining with "" turns each getter's result into text, so a null value appears as the
        // word null.
        holder.txtReviewTitle.setText("" + mReviewInfos.get(position).getReviewTitel());
        holder.txtReviewDescription.setText("" + mReviewInfos.get(position).getReviewDescription());
        holder.txtcustomername.setText("" + mReviewInfos.get(position).getReviewCustomerName());

        // The average rating string is parsed, formatted to at most one decimal place, and
        // followed by "/5". For example, "3.67" gives "3.7/5" and "4.0" gives "4/5". A non-numeric
        // value makes parseDouble throw.
        holder.txtTotalRating.setText(new DecimalFormat("##.#").format(Double.parseDouble(mReviewInfos.get(position).getReviewAvgRating())) + "/5");

    }

    @Override
    public int getItemCount() {
        return mReviewInfos.size();
    }

    /**
     * Caches the four text views of a row, so binding does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTotalRating, txtReviewTitle, txtReviewDescription, txtcustomername;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtTotalRating = (TextView) itemView.findViewById(R.id.txtTotalRating);
            txtReviewTitle = (TextView) itemView.findViewById(R.id.txtReviewTitle);
            txtReviewDescription = (TextView) itemView.findViewById(R.id.txtReviewDescription);
            txtcustomername = (TextView) itemView.findViewById(R.id.txtcustomername);


        }
    }


}
