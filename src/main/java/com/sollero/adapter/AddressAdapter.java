/*
 * Binds a list of saved addresses to a RecyclerView. Each row shows the address and postcode,
 * shows city and country only when they are non-empty, and has a default checkbox plus delete and
 * edit icons. Clicking the checkbox or delete records the row in mIndex, and isCheck for the
 * checkbox, then sends a request through GetWebservice. The matching success listener later reads
 * those same fields to update the list and redraw it. A click that comes before an earlier
 * response therefore changes which row that response updates. Edit opens AddUpdateAddressActivity
 * with the address instead.
 */
package com.sollero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollero.AddUpdateAddressActivity;
import com.sollero.R;
import com.sollero.listioner.CommonListioner;
import com.sollero.model.AddressInfo;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adapter is a bridge between UI Components and Data Source that helps us to fill data in UI Component.
 */

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> implements WebUtill {
    public LayoutInflater layoutInflater;
    public Activity mactivity;
    /**
     * Position of the row clicked last; the delete and default listeners use it when their
     * responses arrive.
     */
    int mIndex = 0;
    /**
     * isCheck is the default_address value sent for the clicked row and applied to it on success.
     */
    boolean isPaymentProcess = false, isCheck = false;
    public ArrayList<AddressInfo> addressInfos;

    public AddressAdapter(Activity activity, ArrayList<AddressInfo> addressInfospara, boolean pIsPaymentProcess) {
        // The caller's list object itself is kept, so removals and default flag changes made here
        // are seen by anyone else holding that list.
        this.addressInfos = addressInfospara;
        this.mactivity = activity;
        isPaymentProcess = pIsPaymentProcess;
        layoutInflater = LayoutInflater.from(mactivity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.address_list_item2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so all rows use the single address_list_item2 layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtAddress.setText(addressInfos.get(position).getFulladdress());
        holder.txtPostalCode.setText(addressInfos.get(position).getPostalCode());

        // Both tests check for an empty string. A non-empty country is shown with a trailing
        // comma, for example "UK" becomes "UK,".
        if (addressInfos.get(position).getCountry().equalsIgnoreCase("") || addressInfos.get(position).getCountry().isEmpty()) {
            holder.txtCounty.setVisibility(View.GONE);
        } else {
            holder.txtCounty.setText(addressInfos.get(position).getCountry() + ",");
            holder.txtCounty.setVisibility(View.VISIBLE);
        }

        if (addressInfos.get(position).getCity().equalsIgnoreCase("") || addressInfos.get(position).getCity().isEmpty()) {
            holder.txtCity.setVisibility(View.GONE);
        } else {
            holder.txtCity.setText(addressInfos.get(position).getCity() + ",");
            holder.txtCity.setVisibility(View.VISIBLE);
        }
        // Visibility and checked state are set on every bind because recycled holders keep the
        // values of the row they showed before.
        holder.CBDefaultAddress.setVisibility(View.VISIBLE);
        holder.ivDelete.setVisibility(View.VISIBLE);
        holder.CBDefaultAddress.setChecked(addressInfos.get(position).isDefaultaddress());

        // The view id carries the list position for the click handlers below
        holder.CBDefaultAddress.setId(position);
        holder.CBDefaultAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the row. An address that is already the default sends false, any other
                // sends true.
                if (addressInfos.get(view.getId()).isDefaultaddress()) {
                    isCheck = false;
                } else {
                    isCheck = true;
                }
                mIndex = view.getId();
                setDefaultAddressfun(addressInfos.get(view.getId()));
            }
        });
        holder.ivDelete.setId(position);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting is refused while only one address remains, so the list never becomes
                // empty through this button.
                if (addressInfos.size() != 1) {
                    mIndex = view.getId();
                    deleteAddress();
                } else {
                    Util.getInstance(mactivity).ShowToast("You can not delete last address");
                }

            }
        });

        // Uses the position captured at bind time, not a view id, to pick the address passed as
        // "address_object".
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mactivity, AddUpdateAddressActivity.class);
                intent.putExtra("address_object", addressInfos.get(position));
                intent.putExtra("IsEdit", true);
                Util.getInstance(mactivity).nextActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressInfos.size();
    }

    /**
     * This method use for deleting particular address and its time calling deleteAddress Api URL
     * and its done this method set delete address and update UI thread.
     */
    public void deleteAddress() {
        // The id of the address at mIndex is appended to the address URL; the request goes with
        // type 3, no body and the "DeleteAddress" tag.
        String URL = "https://consumerapi.takeaway.example/v1/users/myaccount/address" + "/" + addressInfos.get(mIndex).getId();
        GetWebservice.getInstance(mactivity).getClientRequest(3, URL, null, "DeleteAddress", commonListioner);
    }

    /**
     * This CommonListioner object use for deleting particular request
     * to server of given URL.
     */
    CommonListioner commonListioner = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject response) {
            try {
                JSONObject jResult = response.getJSONObject("result");

                Util.getInstance(mactivity).ShowToastView(jResult.getString("message"));
                // The row is removed only after the server replies with success.
                // notifyDataSetChanged then rebinds every row, which resets the checkbox and
                // delete view ids to the new positions.
                addressInfos.remove(mIndex);

                notifyDataSetChanged();
            } catch (Exception e) {

            }
        }

        @Override
        public void onLoadFail(JSONObject response) {

        }
    };

    public void setDefaultAddressfun(AddressInfo addressInfo) {
        // The body holds only the default_address flag; it is sent with request type 2 to the URL
        // of the given address.
        JSONObject jAddress = new JSONObject();
        try {
            jAddress.put("default_address", isCheck);
        } catch (Exception e) {

        }
        String URL = "https://consumerapi.takeaway.example/v1/users/myaccount/address" + "/" + addressInfo.getId();
        GetWebservice.getInstance(mactivity).getClientRequest(2, URL, jAddress, "setdefaultaddress1", commonListioner1);
    }

    CommonListioner commonListioner1 = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject response) {
            try {
                JSONObject jResult = response.getJSONObject("result");

                Toast.makeText(mactivity, jResult.getString("message"), Toast.LENGTH_LONG).show();
                // Clears every flag and then sets the clicked row, so at most one address is
                // default. For example, if row 0 is default and row 2 is clicked, isCheck is true,
                // and on success row 0 becomes false and row 2 true. Clicking the current default
                // leaves no default.
                for (int i = 0; i < addressInfos.size(); i++) {
                    addressInfos.get(i).setDefaultaddress(false);
                }
                addressInfos.get(mIndex).setDefaultaddress(isCheck);
                notifyDataSetChanged();
            } catch (Exception e) {

            }
        }

        @Override
        public void onLoadFail(JSONObject response) {

        }
    };


    /**
     * Caches the row's views, found once per inflated layout, so binds skip the findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtAddress, txtPostalCode, txtCounty, txtCity;
        private CheckBox CBDefaultAddress;
        private ImageView ivDelete, ivEdit;
        LinearLayout linMain;

        public ViewHolder(View v) {
            super(v);
            txtAddress = (TextView) v.findViewById(R.id.txtAddress);
            txtPostalCode = (TextView) v.findViewById(R.id.txtPostalCode);
            txtCounty = (TextView) v.findViewById(R.id.txtCounty);
            txtCity = (TextView) v.findViewById(R.id.txtCity);
            CBDefaultAddress = (CheckBox) v.findViewById(R.id.CBDefaultAddress);
            ivDelete = (ImageView) v.findViewById(R.id.ivDelete);
            ivEdit = (ImageView) v.findViewById(R.id.ivEdit);
            linMain = (LinearLayout) v.findViewById(R.id.linMain);

        }


    }


}
