/*
 * Fetches the signed-in user's saved addresses from the account service and shows them in a list,
 * or a placeholder layout when there are none. onCreateView inflates and binds the views, then
 * getAddress sends the request. Its callback, commonListioner, parses the reply into addressInfos
 * and calls fillAddress, which switches between the list and the empty state. The floating button
 * opens AddUpdateAddressActivity in add mode. onResume fetches again only when the static
 * Constants.isAddressEdit flag is true.
 */
package com.sollero.allfragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sollero.AddUpdateAddressActivity;
import com.sollero.R;
import com.sollero.adapter.AddressAdapter;
import com.sollero.listioner.CommonListioner;
import com.sollero.model.AddressInfo;
import com.sollero.utils.Constants;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressFragment extends Fragment implements View.OnClickListener, WebUtill {
    /**
     * The view this fragment inflated last; onCreateView inflates a new one.
     */
    private View view;
    private FloatingActionButton addAddress;
    private RecyclerView lsAddress;
    LinearLayout llnoAddress;
    RelativeLayout rladdress;
    AddUpdateAddressFragment addUpdateAddressFragment;
    /**
     * Each response assigns a fresh list here rather than clearing this one.
     */
    ArrayList<AddressInfo> addressInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view inflated on an earlier call may still be attached to its old container, so it is
        // detached first. If inflation below then fails and the old view is returned, adding it
        // again doesn't fail for already having a parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.address_fragment, container, false);
        } catch (InflateException e) {
            /* keep the previously inflated view */
        }
        // Cleared here because getAddress already runs just below. Without this, the onResume that
        // follows creation could fetch the same list a second time.
        Constants.isAddressEdit = false;
        initialization(view);
        getAddress();
        return view;
    }

    public void initialization(View view) {
        lsAddress = (RecyclerView) view.findViewById(R.id.lsAddress);
        lsAddress.setLayoutManager(new LinearLayoutManager(getActivity()));
        addAddress = (FloatingActionButton) view.findViewById(R.id.addAddress);
        llnoAddress = (LinearLayout) view.findViewById(R.id.llnoAddress);
        rladdress = (RelativeLayout) view.findViewById(R.id.rladdress);
        addAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addAddress:
                Intent in = new Intent(getActivity(), AddUpdateAddressActivity.class);
                // "IsEdit" set to false asks the activity for a blank form for a new address.
                in.putExtra("IsEdit",false);
                Util.getInstance(getActivity()).nextActivity(in);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (Constants.isAddressEdit)
            getAddress();
    }

    public void getAddress() {
        GetWebservice.getInstance(getActivity()).getClientRequest(0, "https://consumerapi.shopfront.example/v1/users/myaccount/addresses", null, "GetAddress", commonListioner);
    }

    CommonListioner commonListioner = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject response) {
            Util.showLog("response...." + response);
            try {
                // A new list is built for each response. If any key read below is missing,
                // getString or getBoolean throws and the catch logs it. fillAddress is then
                // skipped, so the screen keeps showing the previous result.
                addressInfos = new ArrayList<AddressInfo>();
                JSONArray jAddressList = response.getJSONObject("result").getJSONArray("addresses");

                for (int i = 0; i < jAddressList.length(); i++) {
                    AddressInfo addressInfo = new AddressInfo();
                    // Each array element is turned into a JSONObject by reparsing its string form.
                    JSONObject jAddress = new JSONObject(jAddressList.get(i).toString());

                    addressInfo.setId(jAddress.getString("id"));
                    addressInfo.setCustomerid(jAddress.getString("customer_id"));
                    addressInfo.setAddress(jAddress.getString("address_line1"));
                    addressInfo.setAddress2(jAddress.getString("address_line2"));
                    addressInfo.setAddress3(jAddress.getString("address_line3"));
                    addressInfo.setCountry(jAddress.getString("county"));
                    addressInfo.setCity(jAddress.getString("city"));
                    addressInfo.setPostalCode(jAddress.getString("post_code"));
                    addressInfo.setDefaultaddress(jAddress.getBoolean("default_address"));
                    addressInfo.setLatitude(jAddress.getString("latitude"));
                    addressInfo.setLongitude(jAddress.getString("longitude"));
                    addressInfo.setStatus(jAddress.getString("status"));
                    // Every parsed address starts unselected as a delivery address.
                    addressInfo.setSelectDeliveryAddress(false);

                    // Joins the non-empty address lines with commas and no spaces: lines "12 High
                    // St", "" and "Leeds" give "12 High St,Leeds".
                    String fulladdress = jAddress.getString("address_line1");
                    if (!jAddress.getString("address_line2").equalsIgnoreCase(""))
                        fulladdress += "," + jAddress.getString("address_line2");
                    if (!jAddress.getString("address_line3").equalsIgnoreCase(""))
                        fulladdress += "," + jAddress.getString("address_line3");
                    addressInfo.setFulladdress(fulladdress);
                    addressInfos.add(addressInfo);
                }
                fillAddress();
            } catch (Exception exception) {
                Util.showLog("error...." + exception.toString());
            }

        }

        @Override
        public void onLoadFail(JSONObject response) {
            // A failed request is shown as having no addresses: the list is emptied and
            // fillAddress shows the placeholder layout.
            addressInfos = new ArrayList<AddressInfo>();
            fillAddress();
        }
    };

    /**
     * With at least one address, each call sets a new adapter built from addressInfos. With none,
     * only visibility changes, so the list keeps its last adapter while rladdress is hidden.
     */
    public void fillAddress() {

        if (addressInfos.size() > 0) {
            lsAddress.setAdapter(new AddressAdapter(getActivity(), addressInfos, false));
            llnoAddress.setVisibility(LinearLayout.GONE);
            rladdress.setVisibility(RelativeLayout.VISIBLE);
        } else {
            llnoAddress.setVisibility(LinearLayout.VISIBLE);
            rladdress.setVisibility(RelativeLayout.GONE);
        }
    }
}
