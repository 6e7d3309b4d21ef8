/*
 * Shows a form to add a new delivery address or edit an existing one and submits it to the
 * account-addresses API. The two-argument constructor stores the address and the edit flag, and
 * also copies them into the arguments so onCreate can restore them. A click checks the required
 * fields and then hands the postcode to Util for validation. The result comes back asynchronously
 * through placeListioner, which calls addAddress. The request's success handler sets
 * Constants.isAddressEdit, shows the server message and goes back.
 */
package com.sollero.allfragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sollero.R;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.PlaceListioner;
import com.sollero.model.AddressInfo;
import com.sollero.utils.Constants;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import org.json.JSONObject;

public class AddUpdateAddressFragment extends Fragment implements View.OnClickListener, WebUtill {
    private boolean isForUpdate = false;
    private EditText etaddress1, etaddress2, etaddress3, etpostcode, etcounty, etcity;
    private Button btnshowresult;
    CheckBox CBDefaultAddress;
    /**
     * Arguments key under which the address being edited is stored.
     */
    public static final String ADDRESS_OBJECT = "address_object";
    private AddressInfo addressInfo;
    Bundle bundle;

    public AddUpdateAddressFragment() {
    }

    public AddUpdateAddressFragment(AddressInfo addressInfoPara, boolean isForUpdatePara) {
        this.addressInfo = addressInfoPara;
        isForUpdate = isForUpdatePara;
        // Also kept in the arguments, for a form the system restores with the empty constructor.
        Bundle arguments = new Bundle();
        arguments.putSerializable(ADDRESS_OBJECT, addressInfoPara);
        arguments.putBoolean("IsEdit", isForUpdatePara);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the state only when the constructor did not set it, which is the case for a
        // fragment rebuilt through the empty constructor.
        if (addressInfo == null && getArguments() != null) {
            addressInfo = (AddressInfo) getArguments().getSerializable(ADDRESS_OBJECT);
            isForUpdate = getArguments().getBoolean("IsEdit");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_update_address, container, false);
        Util.getInstance(getActivity()).hideSoftKeyboard();
        initialization(rootView);
        return rootView;
    }

    /**
     * for content views
     */
    public void initialization(View view) {

        etaddress1 = (EditText) view.findViewById(R.id.etaddress1);
        etaddress2 = (EditText) view.findViewById(R.id.etaddress2);
        etaddress3 = (EditText) view.findViewById(R.id.etaddress3);
        etcounty = (EditText) view.findViewById(R.id.etcounty);
        etcity = (EditText) view.findViewById(R.id.etcity);

        etpostcode = (EditText) view.findViewById(R.id.etpostcode);
        CBDefaultAddress = (CheckBox) view.findViewById(R.id.CBDefaultAddress);
        btnshowresult = (Button) view.findViewById(R.id.btnshowresult);
        btnshowresult.setOnClickListener(this);

        // In edit mode the fields are prefilled from addressInfo, which must then be non-null; the
        // county field is filled from getCountry.
        if (isForUpdate) {
            etaddress1.setText(addressInfo.getAddress());
            etaddress2.setText(addressInfo.getAddress2());
            etaddress3.setText(addressInfo.getAddress3());
            etpostcode.setText(addressInfo.getPostalCode());
            etcounty.setText(addressInfo.getCountry());
            etcity.setText(addressInfo.getCity());
            CBDefaultAddress.setChecked(addressInfo.isDefaultaddress());
            btnshowresult.setText("Update");
        }
    }

    /**
     * for onclick content view
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnshowresult:
                if (etaddress1.getText().toString().trim().length() == 0) {
                    etaddress1.setError("Please enter address 1");
                } else if (etpostcode.getText().toString().trim().length() == 0) {
                    etpostcode.setError("Please enter postal code");
                } else {
                    // Validation finishes asynchronously, and the result arrives in
                    // placeListioner.isPostCodeValid.
                    Util.getInstance(getActivity()).isPostcodeValid(etpostcode, placeListioner, true);
                }
                break;
        }
    }

    /**
     * check for validation
     */
    PlaceListioner placeListioner = new PlaceListioner() {
        @Override
        public void getpostcode(String postcode) {

        }

        @Override
        public void isPostCodeValid(boolean ispostcode) {
            // Only a valid postcode leads to a submit; otherwise a toast is shown and nothing is
            // sent.
            if (ispostcode) {
                addAddress();
            } else {
                Util.getInstance(getActivity()).ShowToast("Please enter valid postcode");
                Util.getInstance(getActivity()).hideSoftKeyboard();
            }
        }
    };

    /**
     * request and response
     */
    public void addAddress() {
        JSONObject jAddress = new JSONObject();
        try {
            jAddress.put("address_line1", etaddress1.getText().toString().trim());
            jAddress.put("address_line2", etaddress2.getText().toString().trim());
            jAddress.put("address_line3", etaddress3.getText().toString().trim());
            jAddress.put("post_code", etpostcode.getText().toString().trim());
            jAddress.put("county", etcounty.getText().toString().trim());
            jAddress.put("city", etcity.getText().toString().trim());
            jAddress.put("default_address", CBDefaultAddress.isChecked());
            // Coordinates are always sent as the string "0" and the status as "1"; the form has no
            // fields for them.
            jAddress.put("latitude", "0");
            jAddress.put("longitude", "0");
            jAddress.put("status", "1");

        } catch (Exception e) {
        }
        // Method code 1 posts to the address collection; in edit mode code 2 is used on the
        // single-address URL, e.g. id 42 gives a URL ending in /address/42.
        int method = 1;
        String URLString = "https://consumerapi.takeaway.example/v1/users/myaccount/addresses";
        if (isForUpdate) {
            method = 2;
            URLString = "https://consumerapi.takeaway.example/v1/users/myaccount/address/" + addressInfo.getId();
        }
        GetWebservice.getInstance(getActivity()).getClientRequest(method, URLString, jAddress, "AddAddress", commonListioner);

    }

    CommonListioner commonListioner = new CommonListioner() {
        // On failure nothing is shown, and the form stays open with its input.
        @Override
        public void onLoadFail(JSONObject response) {

        }

        @Override
        public void onLoadSuccess(JSONObject response) {

            Util.showLog("addAddress...." + response);
            try {
                JSONObject jResult = response.getJSONObject("result");

                // The flag is set only when the reply has a result object, so other screens that
                // read it learn the address list changed.
                Constants.isAddressEdit = true;

                Util.getInstance(getActivity()).hideSoftKeyboard();
                Util.getInstance(getActivity()).ShowToastView(jResult.getString("message"));
                // The message is read before going back; if it is missing, the catch skips both
                // the toast and the back navigation, although the flag is already set.
                Util.getInstance(getActivity()).backActivity();
            } catch (Exception ex) {
            }
        }
    };
}
