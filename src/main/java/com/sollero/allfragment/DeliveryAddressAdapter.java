/*
 * Binds a list of AddressInfo into RecyclerView rows for picking a delivery address. The adapter
 * keeps the caller's list by reference, so the selection flags it sets are seen by the caller too.
 * Tapping a row clears every flag, selects that address, copies its lines and postcode into static
 * Constants fields, tells addressListioner, redraws, and saves the position through PrefUtill. The
 * edit icon uses static fields of PaymentDetailsFragment to switch its two panels and hands the
 * chosen address to the listener.
 */
package com.sollero.allfragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.listioner.AddressListioner;
import com.sollero.model.AddressInfo;
import com.sollero.utils.Constants;
import com.sollero.utils.PrefUtill;
import com.sollero.webapi.WebUtill;

import java.util.ArrayList;

/**
 * this class shows the user's addresses with use of recycler view.
 */
class DeliveryAddressAdapter extends RecyclerView.Adapter<DeliveryAddressAdapter.ViewHolder> implements WebUtill {
    /**
     * Shared with the caller; onBindViewHolder reads from it by position and getItemCount returns
     * its size.
     */
    public ArrayList<AddressInfo> addressInfos;
    public LayoutInflater layoutInflater;
    public Activity mactivity;
    /**
     * Receives onLoadSuccess after a row is chosen and onLoadAddressInfo when editing starts.
     */
    AddressListioner addressListioner;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtAddress, txtPostalCode, txtCounty, txtCity;
        private CheckBox CBDefaultAddress;
        private ImageView ivright, ivDelete, ivEdit;
        LinearLayout linMain;
        public ViewHolder(View itemView) {
            super(itemView);
            txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
            txtPostalCode = (TextView) itemView.findViewById(R.id.txtPostalCode);
            txtCounty = (TextView) itemView.findViewById(R.id.txtCounty);
            txtCity = (TextView) itemView.findViewById(R.id.txtCity);
            CBDefaultAddress = (CheckBox) itemView.findViewById(R.id.CBDefaultAddress);
            ivright = (ImageView) itemView.findViewById(R.id.ivright);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            ivEdit = (ImageView) itemView.findViewById(R.id.ivEdit);
            linMain = (LinearLayout) itemView.findViewById(R.id.linMain);
        }
    }

    /**
     * comnstuctor for this class
     */
    public DeliveryAddressAdapter(Activity activity, ArrayList<AddressInfo> addressInfospara, AddressListioner addressListionerPara) {
        this.addressInfos = addressInfospara;
        this.mactivity = activity;
        this.addressListioner=addressListionerPara;

        layoutInflater = LayoutInflater.from(mactivity);

    }
    /**
     * holder class for knowing viewholder
     */
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = layoutInflater.inflate(R.layout.address_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(final int position) {
        // Keeps the single default view type; every row uses address_list_item.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.txtAddress.setText(addressInfos.get(position).getFulladdress());
            holder.txtPostalCode.setText(addressInfos.get(position).getPostalCode());
            // A blank county hides its view; otherwise it is shown with a trailing comma, so
            // "County" appears as "County,".
            if(addressInfos.get(position).getCountry().equalsIgnoreCase("") || addressInfos.get(position).getCountry().isEmpty()) {
                holder.txtCounty.setVisibility(View.GONE);
            }
            else {
                holder.txtCounty.setText(addressInfos.get(position).getCountry() + ",");
                holder.txtCounty.setVisibility(View.VISIBLE);
            }
            // The city follows the same rule as the county: hidden when empty, otherwise shown
            // with a comma added.
            if(addressInfos.get(position).getCity().equalsIgnoreCase("") || addressInfos.get(position).getCity().isEmpty()) {
                holder.txtCity.setVisibility( View.GONE );
            }
            else {
                holder.txtCity.setText(addressInfos.get(position).getCity() + ",");
                holder.txtCity.setVisibility( View.VISIBLE );
            }
            // In this list the checkbox and delete icon are always hidden, and the right-hand icon
            // always shows the selection state.
            holder.CBDefaultAddress.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivright.setVisibility(View.VISIBLE);
            // The icon follows the model flag, not the view, so recycled rows show the correct
            // state after each bind.
            if (addressInfos.get(position).isSelectDeliveryAddress()) {
                holder.ivright.setImageResource(R.drawable.check_press);

            } else {
                holder.ivright.setImageResource(R.drawable.check_unpress);
            }
            // The row position is stored as the view's id, so the click handler reads it back with
            // v.getId(); for example, the third row gets id 2.
            holder.linMain.setId(position);
            holder.linMain.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Clearing all flags first leaves exactly one address selected after each tap.
                    clearSelectedAddress();
                    addressInfos.get(v.getId()).setSelectDeliveryAddress(true);

                    Constants.Address1 = addressInfos.get(v.getId()).getAddress();
                    Constants.Address2 = addressInfos.get(v.getId()).getAddress2();
                    Constants.Address3 = addressInfos.get(v.getId()).getAddress3();
                    Constants.Postcode = addressInfos.get(v.getId()).getPostalCode();

                    addressListioner.onLoadSuccess("");
                    // Rebinds every row so the previously selected row's icon switches back to
                    // unpressed.
                    notifyDataSetChanged();
                    // Saves the position captured at bind time, which equals the id read above as
                    // long as the list has not changed since the last bind.
                    PrefUtill.getInstance(mactivity).saveAddressPos(position);
                }
            });

        holder.ivEdit.setId(position);
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The edit index is stored in a static field of PaymentDetailsFragment, and that
                // index then picks the address passed to the listener.
                PaymentDetailsFragment.mIndex = v.getId();
                Animation RightSwipe = AnimationUtils.loadAnimation(mactivity, R.anim.slide_in_right);
                // Slides the second panel in and hides the first; both panels are static views
                // owned by PaymentDetailsFragment.
                PaymentDetailsFragment.lldialog2.startAnimation(RightSwipe);
                PaymentDetailsFragment.lldialog1.setVisibility(View.GONE);
                PaymentDetailsFragment.lldialog2.setVisibility(View.VISIBLE);
                addressListioner.onLoadAddressInfo(addressInfos.get(PaymentDetailsFragment.mIndex));
            }
        });


    }

    /**
     * return the number of addresses in the list
     */
    @Override
    public int getItemCount() {
        return addressInfos.size();
    }
    /**
     * Sets the flag to false on every address; an empty list leaves nothing to do.
     */
    public void clearSelectedAddress(){
        for(int i=0;i<addressInfos.size();i++){
            addressInfos.get(i).setSelectDeliveryAddress(false);
        }
    }


}
