/*
 * ListView adapter for offers. Each row shows the offer image loaded with Picasso and a
 * capitalised description, and always hides the title. When built with isOfferPayment true, each
 * row also shows an Apply or Remove label chosen by that offer's isOfferCheck flag.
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
import com.sollero.model.OfferInfo;
import com.sollero.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * OfferAdapter is use to show offer item to
 * perform offer as per payment or associate with one.
 *
 */
public class OfferAdapter extends BaseAdapter {

    private ArrayList<OfferInfo> mOfferInfos;
    private Context mContext;
    /**
     * Fixed at construction; decides for every row whether the apply label is shown at all.
     */
    boolean isOfferPayment = false;

    /*
       This Constructor contains Parameter of Receive Data
     */
    public OfferAdapter(Context context, ArrayList<OfferInfo> offerInfos, boolean isOfferPayment) {

        mContext = context;
        mOfferInfos = offerInfos;
        this.isOfferPayment = isOfferPayment;
    }

    @Override
    public int getCount() {
        return mOfferInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mOfferInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This fresh holder is filled only when a view is inflated; for a reused view it is
        // replaced by the one stored in the tag.
        ViewHolderOffer viewHolder = new ViewHolderOffer();

        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.frag_offer_item, null);

            viewHolder.txtOfferTitle = (TextView) convertView.findViewById(R.id.txtOfferTitle);
            viewHolder.txtOfferDescription = (TextView) convertView.findViewById(R.id.txtOfferDescription);
            viewHolder.ivOfferLogo = (ImageView) convertView.findViewById(R.id.ivOfferLogo);
            viewHolder.txtApply = (TextView) convertView.findViewById(R.id.txtApply);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderOffer) convertView.getTag();
        }

        if (isOfferPayment) {
            // A checked offer shows Remove and an unchecked one Apply; for example, isOfferCheck
            // true gives Remove.
            if (mOfferInfos.get(position).isOfferCheck()) {
                viewHolder.txtApply.setVisibility(View.VISIBLE);
                viewHolder.txtApply.setText("Remove");
            } else {
                viewHolder.txtApply.setVisibility(View.VISIBLE);
                viewHolder.txtApply.setText("Apply");
            }
        } else {
            viewHolder.txtApply.setVisibility(View.GONE);
        }

        // If the image fails to load, restaurantlogo is shown instead.
        Picasso.with(mContext).load(mOfferInfos.get(position).getImageFullPath()).error(R.drawable.restaurantlogo).into(viewHolder.ivOfferLogo);
        viewHolder.txtOfferTitle.setVisibility(View.GONE);
        // String concatenation makes a null result from setFirstLatterCaps appear as the text
        // null.
        viewHolder.txtOfferDescription.setText("" + Constants.setFirstLatterCaps(mOfferInfos.get(position).getDescription()));
        return convertView;
    }

    private class ViewHolderOffer {
        private TextView txtOfferTitle, txtOfferDescription ,txtApply;
        private ImageView ivOfferLogo;
    }

}
