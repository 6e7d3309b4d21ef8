/*
 * Binds a list of Restaurant objects to rows of a RecyclerView, one restaurant_list_item layout
 * per row. onCreateViewHolder inflates a row, and ViewHolder looks up its child views once.
 * onBindViewHolder then fills those views from the Restaurant at the given position, showing or
 * hiding parts according to reviews, promotions, halal status, the collection and delivery flags,
 * and the flag given to the constructor. Rows are reused for other positions, so the branches set
 * visibility in both directions instead of relying on the layout's defaults. setMinOrderValue
 * builds the minimum delivery text during binding.
 */
package com.sollero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.model.Restaurant;
import com.sollero.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RestaurantAdapter extends RecyclerView.Adapter<RestaurantAdapter.ViewHolder> {

    /**
     * After construction this holds the caller's list itself, not a copy, so the row count and the
     * bound data come from that list.
     */
    ArrayList<Restaurant> restaurantslist = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set once in the constructor. When true, binding removes the order label from every row.
     */
    boolean isBookatable = false;

    //initialize adapter and pass the data source
    public RestaurantAdapter(Context context, ArrayList<Restaurant> restaurantslist, boolean isBookatablepara) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.restaurantslist = restaurantslist;
        isBookatable = isBookatablepara;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout parameters but
        // leaves attaching it to the RecyclerView.
        View view = inflater.inflate(R.layout.restaurant_list_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // The name passes through Constants.setFirstLatterCaps and is joined to the upper-cased
        // post code with " , ". The post code must not be null because toUpperCase is called on
        // it.
        holder.txtrestaurantname.setText(Constants.setFirstLatterCaps(restaurantslist.get(position).getRestaurantName()) + " , " + restaurantslist.get(position).getPostCode().toUpperCase());


        // The cuisine text is set only when the value is non-null and non-empty. Otherwise the
        // label is emptied, so a reused row does not keep another restaurant's cuisine.
        if ((restaurantslist.get(position).getCuisinetype() != null) && (restaurantslist.get(position).getCuisinetype().length() != 0) && (!restaurantslist.get(position).getCuisinetype().isEmpty())) {
            String cuisinetype = Constants.setFirstLatterCaps(restaurantslist.get(position).getCuisinetype());
            holder.txtrestaurantplace.setText(cuisinetype);
        } else {
            holder.txtrestaurantplace.setText("");
        }

        // Picasso loads the image URL into the logo view and shows the restaurantlogo drawable if
        // the load fails.
        Picasso.with(context).load(restaurantslist.get(position).getImageurl()).error(R.drawable.restaurantlogo).into(holder.ivrestaurantlogo);


        // With a positive count the review block is shown, the count goes in brackets and the
        // rating bar is set from the average. For example, 12 gives "( 12 )". Otherwise the whole
        // block is removed from the layout.
        if (restaurantslist.get(position).getReviews_count() > 0) {
            holder.llReview.setVisibility(View.VISIBLE);
            holder.txtreviews.setText("( " + restaurantslist.get(position).getReviews_count() + " )");

            holder.rating.setRating(Float.valueOf(restaurantslist.get(position).getReviews_average()));
        } else {
            holder.llReview.setVisibility(View.GONE);
            holder.llReview.setVisibility(View.GONE);
        }

        // The offer count picks singular or plural: 1 gives "1 Offer" and 3 gives "3 Offers". With
        // no promotions the label is INVISIBLE, so it still keeps its space in the row.
        if (restaurantslist.get(position).getPromotions_count() > 0) {
            holder.txtOffer1.setVisibility(View.VISIBLE);
            if (restaurantslist.get(position).getPromotions_count() == 1) {
                holder.txtOffer1.setText(restaurantslist.get(position).getPromotions_count() + " Offer");
            } else {
                holder.txtOffer1.setText(restaurantslist.get(position).getPromotions_count() + " Offers");
            }

        } else {
            holder.txtOffer1.setVisibility(View.INVISIBLE);
        }


        // A description equal to "0", compared ignoring case, means there is none, and the label
        // is removed. The value must not be null because equalsIgnoreCase is called on it.
        if (!restaurantslist.get(position).getPromotions_description().equalsIgnoreCase("0")) {
            holder.txtOffer.setVisibility(View.VISIBLE);
            holder.txtOffer.setText(restaurantslist.get(position).getPromotions_description());

        } else {
            holder.txtOffer.setVisibility(View.GONE);
        }

        // The halal label shows only for the string "true", compared ignoring case. Otherwise it
        // is INVISIBLE and keeps its space.
        if (restaurantslist.get(position).getHas_halal_food().equalsIgnoreCase("true")) {
            holder.txthashalalstatus.setVisibility(View.VISIBLE);

        } else {
            holder.txthashalalstatus.setVisibility(View.INVISIBLE);
        }

        // When the constructor flag is false, the order label takes both its text and its
        // background resource from the restaurant. When the flag is true, the label is removed.
        if (!isBookatable) {

            holder.txtOrder.setVisibility(View.VISIBLE);
            holder.txtOrder.setText(restaurantslist.get(position).getIs_Open_OrderText());
            holder.txtOrder.setBackgroundResource(restaurantslist.get(position).getIs_Open_OrderTextValue());

        } else {
            holder.txtOrder.setVisibility(View.GONE);

        }

              /*Collection status*/
        if (restaurantslist.get(position).getCollection_status().equalsIgnoreCase("true") && restaurantslist.get(position).getDelivery_status().equalsIgnoreCase("true")) {
            // Both status strings are compared with equalsIgnoreCase, so neither may be null. This
            // block only turns views on, and the block below sets the final state of each view.
            holder.ivcollection.setVisibility(View.VISIBLE);
            holder.ivdelivery.setVisibility(View.VISIBLE);
            holder.viewtwo.setVisibility(View.VISIBLE);
        } else {
            if (restaurantslist.get(position).getCollection_status().equalsIgnoreCase("true")) {
                holder.ivcollection.setVisibility(View.VISIBLE);

            }
            if (restaurantslist.get(position).getDelivery_status().equalsIgnoreCase("true")) {
                holder.ivdelivery.setVisibility(View.VISIBLE);
            }
        }
        /*Delivery Status*/

        if (restaurantslist.get(position).getCollection_status().equalsIgnoreCase("true") && restaurantslist.get(position).getDelivery_status().equalsIgnoreCase("true")) {
            // With both services offered, both icons, the divider viewtwo and the minimum delivery
            // text are shown.
            holder.ivcollection.setVisibility(View.VISIBLE);
            holder.ivdelivery.setVisibility(View.VISIBLE);
            holder.viewtwo.setVisibility(View.VISIBLE);
            holder.txtmindeliveryvalue.setVisibility(View.VISIBLE);
            setMinOrderValue(holder.txtmindeliveryvalue, position);

        } else {
            // With one service or none, each branch sets all four views, so a reused row keeps
            // nothing from its previous restaurant. The divider appears only when both icons do.
            if (restaurantslist.get(position).getCollection_status().equalsIgnoreCase("true")) {
                holder.ivcollection.setVisibility(View.VISIBLE);
                holder.viewtwo.setVisibility(View.GONE);
                holder.ivdelivery.setVisibility(View.GONE);
                holder.txtmindeliveryvalue.setVisibility(View.GONE);
            } else if (restaurantslist.get(position).getDelivery_status().equalsIgnoreCase("true")) {
                holder.ivcollection.setVisibility(View.GONE);
                holder.viewtwo.setVisibility(View.GONE);
                holder.ivdelivery.setVisibility(View.VISIBLE);
                holder.txtmindeliveryvalue.setVisibility(View.VISIBLE);

                setMinOrderValue(holder.txtmindeliveryvalue, position);

            } else {
                holder.ivcollection.setVisibility(View.GONE);
                holder.viewtwo.setVisibility(View.GONE);
                holder.ivdelivery.setVisibility(View.GONE);
                holder.txtmindeliveryvalue.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return restaurantslist.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Fills the view in two steps: setText writes the mindeliveryvalue string resource with a
     * colour span over its full length, then append adds the amount with a second colour span. The
     * label and the amount are therefore coloured separately.
     */
    public void setMinOrderValue(TextView txtmindeliveryvalue, int position) {

        SpannableStringBuilder sb = new SpannableStringBuilder(context.getResources().getString(R.string.mindeliveryvalue));
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#777777")), 0, context.getResources().getString(R.string.mindeliveryvalue).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtmindeliveryvalue.setText(sb);


        // The minimum delivery value must be a numeric string, or Double.parseDouble throws
        // NumberFormatException. For example, "10" becomes 10.0 and is then formatted by
        // Constants.GBP.
        String mindelivery = Constants.GBP.format(Double.parseDouble(restaurantslist.get(position).getMin_delivery_value()));
        Spannable wordTwo = new SpannableString(mindelivery);
        wordTwo.setSpan(new ForegroundColorSpan(Color.parseColor("#411843")), 0, wordTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtmindeliveryvalue.append(wordTwo);

    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById. Any
     * id that is absent from restaurant_list_item leaves its field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtrestaurantname, txtrestaurantplace, txtreviews, txtOffer, txtOffer1, txtmindeliveryvalue, txtOrder, txthashalalstatus;
        ImageView ivrestaurantlogo, ivcollection, ivdelivery;
        LinearLayout llReview;
        View viewtwo;
        RatingBar rating;

        public ViewHolder(View itemView) {
            super(itemView);
            txtrestaurantname = (TextView) itemView.findViewById(R.id.txtrestaurantname);
            txtrestaurantplace = (TextView) itemView.findViewById(R.id.txtrestaurantplace);
            txtreviews = (TextView) itemView.findViewById(R.id.txtreviews);
            txtOffer = (TextView) itemView.findViewById(R.id.txtOffer);
            txtOffer1 = (TextView) itemView.findViewById(R.id.txtOffer1);
            txtmindeliveryvalue = (TextView) itemView.findViewById(R.id.txtmindeliveryvalue);
            txtOrder = (TextView) itemView.findViewById(R.id.txtOrder);


            txthashalalstatus = (TextView) itemView.findViewById(R.id.txthashalalstatus);
            ivrestaurantlogo = (ImageView) itemView.findViewById(R.id.ivrestaurantlogo);
            ivcollection = (ImageView) itemView.findViewById(R.id.ivcollection);
            ivdelivery = (ImageView) itemView.findViewById(R.id.ivdelivery);
            viewtwo = itemView.findViewById(R.id.viewtwo);

            llReview = (LinearLayout) itemView.findViewById(R.id.llReview);
            rating = (RatingBar) itemView.findViewById(R.id.rating);
        }
    }


}
