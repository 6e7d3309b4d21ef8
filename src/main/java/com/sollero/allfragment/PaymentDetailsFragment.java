/*
 * Runs the checkout details step of the payment screen. It loads time slots for the restaurant and
 * order type, then the customer's details, then their saved addresses, and each request starts
 * from the previous one's success callback. Customer fields come from PrefUtill when preferences
 * were saved earlier; otherwise they come from the account service. A bottom sheet lists the
 * addresses and can switch to an add/edit form. Edits are postcode-checked through Util before
 * they are sent, and the chosen address is copied into static Constants fields. The accepted time
 * and order type are written into the static PaymentAcitvity.order and jOrder JSON that
 * onCreateView builds.
 */
package com.sollero.allfragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Service;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollero.PaymentAcitvity;
import com.sollero.R;
import com.sollero.adapter.TimeAdapter;
import com.sollero.listioner.AddressListioner;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.OrderTimeDialogListioner;
import com.sollero.listioner.PaymentActivityListioner;
import com.sollero.listioner.PlaceListioner;
import com.sollero.model.AddressInfo;
import com.sollero.model.OrderTimeInfo;
import com.sollero.model.Restaurant;
import com.sollero.utils.Constants;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.PrefUtill;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;
import com.sollero.widget.OrderTimeDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that a click can open OrderTimeDialog over the current
 * orderTimeInfos, offering the same choice as the spinner.
 */
public class PaymentDetailsFragment extends Fragment implements View.OnClickListener, WebUtill {
    public Spinner spinnerTimeDuration;
    /**
     * Static, and reassigned each time showAddressDialog builds a new sheet, so it always points
     * at the most recent sheet's views.
     */
    public static ImageView ivback;
    /**
     * lldialog1 holds the address list and lldialog2 holds the add/edit form. The click and reply
     * handlers below show one and hide the other.
     */
    public static LinearLayout lldialog1, lldialog2;
    public EditText etfirstname, etlastname, etemail, etcontactnumber, etfurtherinformation;
    public EditText etaddress1, etaddress2, etaddress3, etcounty, etcity, etpostcode;
    public Button btnshowresult;
    private TimeAdapter mTimeAdapter;
    OrderTimeDialog orderTimeDialog;
    /**
     * Filled from the time-slot response. Spinner positions index straight into this list because
     * the TimeAdapter is built from it.
     */
    ArrayList<OrderTimeInfo> orderTimeInfos = new ArrayList<>();
    /**
     * Raw value of the slot picked last. It is sent to the checktime service and saved as
     * TimeValue once the server accepts it.
     */
    String time = "";
    /**
     * Label of that slot. The text asap, in any case, makes the accepted check add asap=1 to the
     * order.
     */
    private String display = "";
    /**
     * Null whenever no address sheet is open, because the dismiss listener clears it. Callers
     * check it for null before dismissing.
     */
    public static Dialog mBottomSheetDialog;
    DeliveryAddressAdapter addressadapter;
    FloatingActionButton addAddress;
    CheckBox CBDefaultAddress;
    RecyclerView lsAddress;
    LinearLayout llnoAddress;
    public RelativeLayout rladdress;
    public TextView txtAddress;
    RelativeLayout rladdress1;
    RelativeLayout rlheader;
    TextView txtheader;
    TextView txtdone;
    /**
     * Position in addressInfos that a successful update copies the edited fields into. It is reset
     * to 0 each time the address row is tapped.
     */
    public static int mIndex = 0;
    /**
     * Greeting passed to the host through onLoadBasketDetailTitel. It is resent when the fragment
     * is shown again.
     */
    public String name = "";
    /**
     * Replaced with a new list on every address load and on a load failure, rather than cleared in
     * place.
     */
    ArrayList<AddressInfo> addressInfos = new ArrayList<>();
    /**
     * Picks update over create in addAddress. onLoadAddressInfo sets it; the add button,
     * fillSelectedAddressData and a successful update clear it.
     */
    public boolean isForUpdate = false;
    /**
     * Shared by the spinner and OrderTimeDialog, so every time choice reaches the server check the
     * same way.
     */
    private OrderTimeDialogListioner orderTimeDialogListioner = new OrderTimeDialogListioner() {

        @Override
        public void onTimeSelected(OrderTimeInfo ordertimeinfo) {
            // Both fields are stored before isTimeValid() because its request body reads time and
            // its success callback reads both.
            time = ordertimeinfo.getValue();
            display = ordertimeinfo.getDisplay();
            isTimeValid();
            // The slot is saved and flagged valid only when the check succeeds.
            Constants.isTimeValid = false;
        }

    };


    /**
     * Handles the time-slot reply and then starts the account step. getAccountDetails still runs
     * when status is not ok, but any exception before it ends the chain silently.
     */
    CommonListioner commonListioner = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                JSONObject jResult = result.getJSONObject("result");
                if (jResult.getString("status").equalsIgnoreCase("ok")) {
                    // getString also returns the text of an array value, so parsing that text
                    // again accepts the slots either as a JSON array or as a JSON-encoded string.
                    // Every element needs display and value, or getString throws.
                    JSONArray jarray = new JSONArray(jResult.getString("timingslots"));
                    for (int i = 0; i < jarray.length(); i++) {
                        OrderTimeInfo objOrderTimeInfo = new OrderTimeInfo();
                        JSONObject jtiming = jarray.getJSONObject(i);
                        objOrderTimeInfo.setDisplay(jtiming.getString("display"));
                        objOrderTimeInfo.setValue(jtiming.getString("value"));
                        // Slots are appended, so a second response would add to the slots already
                        // held.
                        orderTimeInfos.add(objOrderTimeInfo);
                    }
                    mTimeAdapter = new TimeAdapter(getActivity(), orderTimeInfos);
                    spinnerTimeDuration.setAdapter(mTimeAdapter);
                    if (orderTimeInfos.size() > 0) {
                        // With saved preferences, the spinner moves to the slot whose value equals
                        // the stored one. For example, a stored value matching the third slot
                        // selects index 2. With no match the selection stays where it was.
                        if (PrefUtill.getInstance(getActivity()).isUserPrefSaved()) {
                            if (orderTimeInfos != null && orderTimeInfos.size() != 0) {
                                for (int i = 0; i < orderTimeInfos.size(); i++) {
                                    if (PrefUtill.getInstance(getActivity()).loadSelectedTimeValue().equals(orderTimeInfos.get(i).getValue())) {
                                        spinnerTimeDuration.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        }
                        // TimeValue starts as the first slot's value and the valid flag starts as
                        // true. An accepted check for another slot overwrites TimeValue later.
                        GetSharePreference.getInstance(getActivity()).SaveStringPreferences("TimeValue", orderTimeInfos.get(0).getValue());
                        Constants.isTimeValid = true;
                    }
                }
                getAccountDetails();
            } catch (Exception e) {

            }
        }

        @Override
        public void onLoadFail(JSONObject callback) {
        }
    };

    /**
     * A successful checktime reply means the chosen slot is accepted. It marks the time valid,
     * stores it as TimeValue, and writes time, restaurant id and order type into
     * PaymentAcitvity.order.
     */
    CommonListioner commonListionerIsTimeValidOrNot = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject result) {
            Constants.isTimeValid = true;
            GetSharePreference.getInstance(getActivity()).SaveStringPreferences("TimeValue", time);
            try {
                // An asap label adds asap=1 to the order inside jOrder. Any other label removes an
                // earlier asap key, so switching away from asap does not leave it set.
                if (display.equalsIgnoreCase("asap")) {
                    if (PaymentAcitvity.jOrder != null)
                        PaymentAcitvity.jOrder.getJSONObject("order").put("asap", 1);
                } else {
                    if (PaymentAcitvity.jOrder != null) {
                        if (PaymentAcitvity.jOrder.getJSONObject("order").has("asap"))
                            PaymentAcitvity.jOrder.getJSONObject("order").remove("asap");
                    }
                }
                // These puts sit outside the jOrder null checks, so PaymentAcitvity.order must
                // already exist. onCreateView places that same object under jOrder's order key.
                PaymentAcitvity.order.put("ordertime", GetSharePreference.getInstance(getActivity()).GetStringPreferences("TimeValue"));
                PaymentAcitvity.order.put("restaurant_id", mRestaurant.getId());
                PaymentAcitvity.order.put("ordertype", GetSharePreference.getInstance(getActivity()).GetStringPreferences("DeliveryText"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On failure nothing here runs, so TimeValue and the order keep their earlier values.
        @Override
        public void onLoadFail(JSONObject callback) {
        }
    };

    /**
     * Handles the account reply used when no preferences were saved. It fills the contact fields,
     * stores the id as the customer id in both preference stores, updates the title, then loads
     * addresses.
     */
    CommonListioner commonListionerForGetAccountDetail = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                JSONObject jUser = result.getJSONObject("result").getJSONObject("user");
                // setText on etfirstname fires its TextWatcher, which builds and sends a title
                // before the last name is filled. The title built below, after all fields are set,
                // is the one that stays.
                etfirstname.setText(jUser.getString("first_name"));
                etlastname.setText(jUser.getString("last_name"));
                etcontactnumber.setText(jUser.getString("mobile"));
                etemail.setText(jUser.getString("email"));
                PrefUtill.getInstance(getActivity()).setCustomerId(jUser.getString("id"));
                GetSharePreference.getInstance(getActivity()).SaveStringPreferences("customer_id", jUser.getString("id"));
                // Example: first name X, last name Y and DeliveryText delivery give Hi X Y just a
                // few more steps to complete your delivery order.
                name = "Hi " + etfirstname.getText().toString() + " " + etlastname.getText().toString() + " just a few more steps to complete your " + GetSharePreference.getInstance(getActivity()).GetStringPreferences("DeliveryText") + " order";
                mPaymentActivityListioner.onLoadBasketDetailTitel(name);
                getAddress();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(JSONObject callback) {
        }
    };

    /**
     * Parses the saved addresses and copies the default one into Constants and the stored
     * position. It then refreshes the list and the summary through fillAddressData.
     */
    CommonListioner commonListionerAddress = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                // A fresh list, so a reload after a create does not keep or duplicate the old
                // entries.
                addressInfos = new ArrayList<>();
                JSONArray jAddressList = result.getJSONObject("result").getJSONArray("addresses");
                for (int i = 0; i < jAddressList.length(); i++) {
                    AddressInfo addressInfo = new AddressInfo();
                    // Each element is parsed again from its text. Every key read below must be
                    // present, or the whole load falls into the catch and fillAddressData is
                    // skipped.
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
                    // default_address sets both the default flag and the initial tick in the
                    // sheet.
                    addressInfo.setSelectDeliveryAddress(jAddress.getBoolean("default_address"));
                    // Empty second and third lines are skipped, so no double commas appear. For
                    // example, lines A, empty and C give A,C.
                    String fulladdress = jAddress.getString("address_line1");
                    if (!jAddress.getString("address_line2").equalsIgnoreCase(""))
                        fulladdress += "," + jAddress.getString("address_line2");
                    if (!jAddress.getString("address_line3").equalsIgnoreCase(""))
                        fulladdress += "," + jAddress.getString("address_line3");
                    addressInfo.setFulladdress(fulladdress);
                    addressInfos.add(addressInfo);
                }
                if (addressInfos.size() > 0) {
                    // Only the first default address is applied; the break stops the scan.
                    for (int i = 0; i < addressInfos.size(); i++) {
                        if (addressInfos.get(i).isDefaultaddress()) {
                            saveAddressDetails(i);
                            txtAddress.setText(addressInfos.get(i).getAddress() + ", " + addressInfos.get(i).getAddress2() + ", " + addressInfos.get(i).getAddress3() + ", " + addressInfos.get(i).getPostalCode());
                            break;
                        }
                    }
                }
                // fillAddressData sets txtAddress again from the saved position or from
                // Constants.AddressID, so the summary text that remains comes from there.
                fillAddressData();

            } catch (Exception e) {

            }
        }

        @Override
        public void onLoadFail(JSONObject callback) {
            // On failure the list is emptied, so the sheet shows its empty state and the summary
            // shows the select-address prompt.
            addressInfos = new ArrayList<>();
            fillAddressData();
        }
    };


    /**
     * Supplies the id for every restaurant request path. It is set by the two-argument constructor
     * or recovered from the arguments in onCreate.
     */
    private Restaurant mRestaurant;

    /**
     * For the system's restore: the restaurant comes back from the arguments, the listener from
     * the host activity.
     */
    public PaymentDetailsFragment() {
    }

    /**
     * Also puts the restaurant in the arguments bundle, so onCreate can recover it after the
     * fragment is recreated through the empty constructor.
     */
    public PaymentDetailsFragment(Restaurant mRestaurant, PaymentActivityListioner paymentActivityListioner) {
        this.mRestaurant = mRestaurant;
        mPaymentActivityListioner = paymentActivityListioner;
        Bundle arguments = new Bundle();
        arguments.putParcelable("resturent_intent_pref", mRestaurant);
        setArguments(arguments);
    }

    /**
     * Host callbacks for the title, the basket badge and the basket response. It must be set
     * before onCreateView, which calls getBasketResponce.
     */
    private PaymentActivityListioner mPaymentActivityListioner;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A listener passed to the constructor wins. Otherwise the host activity must implement
        // PaymentActivityListioner, or this cast throws ClassCastException.
        if (mPaymentActivityListioner == null) {
            mPaymentActivityListioner = (PaymentActivityListioner) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mRestaurant == null) {
            // Reached when the field was not set by the constructor, for example after recreation,
            // so the restaurant is read back from the parcelable argument.
            mRestaurant = getArguments().getParcelable("resturent_intent_pref");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.checkout_offer_detail, container, false);
        // initialization ends by requesting time slots, and that reply chains the account load and
        // then the address load.
        initialization(rootView);
        try {
            // jOrder is static and built only once. The basket comes from the host's response, the
            // customer id from the ID preference, and order is nested under jOrder's order key.
            // Later views reuse it.
            if (PaymentAcitvity.jOrder == null) {
                JSONObject jObjBasket = new JSONObject(mPaymentActivityListioner.getBasketResponce()).getJSONObject("basket");
                PaymentAcitvity.order.put("basket", jObjBasket);
                PaymentAcitvity.order.put("customer_id", GetSharePreference.getInstance(getActivity()).GetStringPreferences("ID"));
                PaymentAcitvity.jOrder = new JSONObject();
                PaymentAcitvity.jOrder.put("order", PaymentAcitvity.order);
            }
            // The badge refresh runs on every view creation and parses the basket response again.
            // A parse failure is only logged.
            mPaymentActivityListioner.updateBageCount(new JSONObject(mPaymentActivityListioner.getBasketResponce()).getJSONObject("basket"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the title is resent. If preferences were saved, the
        // fields and the chosen address position are reloaded from PrefUtill.
        if (!hidden) {
            mPaymentActivityListioner.onLoadBasketDetailTitel(name);
            if (PrefUtill.getInstance(getActivity()).isUserPrefSaved()) {
                etfirstname.setText(PrefUtill.getInstance(getActivity()).loadFirstName());
                etlastname.setText(PrefUtill.getInstance(getActivity()).loadLastName());
                etemail.setText(PrefUtill.getInstance(getActivity()).loadEmailId());
                etcontactnumber.setText(PrefUtill.getInstance(getActivity()).loadContectNo());
                // fillAddressData reads the position from PrefUtill itself on this path; this
                // field keeps a copy of it.
                selectedArrayPosition = PrefUtill.getInstance(getActivity()).loadSelectedAddressPos();
                fillAddressData();
            }
        }
    }


    /**
     * Binds the form views, so it must run before any listener or callback touches them. It ends
     * by requesting time slots.
     */
    public void initialization(View view) {
        spinnerTimeDuration = (Spinner) view.findViewById(R.id.spinnerTimeDuration);
        etfurtherinformation = (EditText) view.findViewById(R.id.etfurtherinformation);
        etcontactnumber = (EditText) view.findViewById(R.id.etcontactnumber);
        etemail = (EditText) view.findViewById(R.id.etemail);
        etlastname = (EditText) view.findViewById(R.id.etlastname);
        etfirstname = (EditText) view.findViewById(R.id.etfirstname);

        // Only first-name edits rebuild the title. A last-name edit appears at the next first-name
        // change or account load.
        etfirstname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                name = "Hi " + etfirstname.getText().toString() + " " + etlastname.getText().toString() + " just a few more steps to complete your " + GetSharePreference.getInstance(getActivity()).GetStringPreferences("DeliveryText") + " order";
                mPaymentActivityListioner.onLoadBasketDetailTitel(name);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The address row and its label are looked up before setAddressOnClickListener, which uses
        // both.
        rladdress = (RelativeLayout) view.findViewById(R.id.rladdress);
        txtAddress = (TextView) view.findViewById(R.id.txtAddress);
        setAddressOnClickListener();

        // The selection listener is attached before slots are requested, so it is already in place
        // when the response sets the adapter.
        setSpinnerOnItemSelected();
        getTimeSlot();
    }


    public void setSpinnerOnItemSelected() {
        spinnerTimeDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Every selection starts a server time check. The value is also stored through
                // PrefUtill so that a later load can restore the same slot.
                orderTimeDialogListioner.onTimeSelected(orderTimeInfos.get(position));
                PrefUtill.getInstance(getActivity()).saveTimeValue(orderTimeInfos.get(position).getValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    public void setAddressOnClickListener() {
        // The address row is shown and clickable only when DeliveryText equals delivery, ignoring
        // case. For other order types it keeps its layout visibility.
        if (GetSharePreference.getInstance(getActivity()).GetStringPreferences("DeliveryText").equalsIgnoreCase("delivery")) {
            rladdress.setVisibility(View.VISIBLE);
            rladdress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the summary still shows the select-address prompt, all ticks are
                    // cleared, so the sheet opens with nothing selected.
                    if (txtAddress.getText().equals(getResources().getString(R.string.selectdeliveryaddress)))
                        clearSelectedAddress();
                    // The update reply writes edited fields into the entry at mIndex, which is
                    // reset here on each open.
                    mIndex = 0;
                    showAddressDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every click from the current slots, and its choice goes through
        // the same listener as the spinner.
        orderTimeDialog = new OrderTimeDialog(getActivity(), orderTimeDialogListioner, orderTimeInfos);
        orderTimeDialog.show();
    }

    public void getTimeSlot() {
        // The path ends with the DeliveryText preference, so slots depend on the order type. The
        // reply goes to commonListioner.
        String URL = "https://api.foodorder.example/v1/restaurants/" + mRestaurant.getId() + "/timing/" + GetSharePreference.getInstance(getActivity()).GetStringPreferences("DeliveryText");
        GetWebservice.getInstance(getActivity()).getClientRequest(0, URL, null, "TimeSlot", commonListioner);
    }


    public void isTimeValid() {
        // Sends the picked time as the body field time, with request type 1. A successful reply
        // reaches commonListionerIsTimeValidOrNot.
        String URL = "https://api.foodorder.example/v1/restaurants/" + mRestaurant.getId() + "/checktime/" + GetSharePreference.getInstance(getActivity()).GetStringPreferences("DeliveryText");
        JSONObject jchecktime = new JSONObject();
        try {
            jchecktime.put("time", time);
        } catch (Exception e) {

        }
        GetWebservice.getInstance(getActivity()).getClientRequest(1, URL, jchecktime, "Cehcktime", commonListionerIsTimeValidOrNot);
    }

    /**
     * With saved preferences, every field and the title come from PrefUtill and no account request
     * is made. Otherwise the account service is asked and its callback fills the same fields. Both
     * paths end by loading addresses.
     */
    public void getAccountDetails() throws JSONException {
        if (PrefUtill.getInstance(getActivity()).isUserPrefSaved()) {
            etfirstname.setText(PrefUtill.getInstance(getActivity()).loadFirstName());
            etlastname.setText(PrefUtill.getInstance(getActivity()).loadLastName());
            etcontactnumber.setText(PrefUtill.getInstance(getActivity()).loadContectNo());
            etemail.setText(PrefUtill.getInstance(getActivity()).loadEmailId());
            etfurtherinformation.setText(PrefUtill.getInstance(getActivity()).loadFurthurInformation());
            // Keeps customer_id in GetSharePreference in step with the id PrefUtill stored.
            GetSharePreference.getInstance(getActivity()).SaveStringPreferences("customer_id", PrefUtill.getInstance(getActivity()).loadCustomerId());
            name = "Hi " + PrefUtill.getInstance(getActivity()).loadFirstName() + " " + PrefUtill.getInstance(getActivity()).loadLastName() + " just a few more steps to complete your " + GetSharePreference.getInstance(getActivity()).GetStringPreferences("DeliveryText") + " order";
            mPaymentActivityListioner.onLoadBasketDetailTitel(name);
            getAddress();
        } else {
            GetWebservice.getInstance(getActivity()).getClientRequest(0, "https://api.foodorder.example/v1/users/myaccount", null, "MyAccount", commonListionerForGetAccountDetail);
        }
    }

    /**
     * Marks preferences as saved and stores the five fields. From then on, getAccountDetails,
     * onHiddenChanged and fillAddressData take their PrefUtill branches.
     */
    public void saveUserInfo() {
        PrefUtill.getInstance(getActivity()).setUserPrefIsSaved(true);
        PrefUtill.getInstance(getActivity()).saveCredential(
                etfirstname.getText().toString(),
                etlastname.getText().toString(),
                etemail.getText().toString(),
                etcontactnumber.getText().toString(),
                etfurtherinformation.getText().toString()
        );
    }

    public void getAddress() {
        // The reply goes to commonListionerAddress, which rebuilds addressInfos.
        GetWebservice.getInstance(getActivity()).getClientRequest(0, "https://api.foodorder.example/v1/users/myaccount/addresses", null, "GetAddress", commonListionerAddress);
    }

    /**
     * Refreshes the sheet's list, when it exists, and the summary text. lsAddress stays null until
     * showAddressDialog has run, so the list part is skipped before that while the summary is
     * still updated.
     */
    public void fillAddressData() {
        try {
            if (addressInfos.size() > 0) {
                addressadapter = new DeliveryAddressAdapter(getActivity(), addressInfos, addressListioner);
                if (lsAddress != null) {
                    lsAddress.setAdapter(addressadapter);
                    llnoAddress.setVisibility(View.GONE);
                    rladdress1.setVisibility(View.VISIBLE);
                }
            } else {
                if (lsAddress != null) {
                    llnoAddress.setVisibility(View.VISIBLE);
                    rladdress1.setVisibility(View.GONE);
                }
            }
            boolean isAddressExits = false;
            String fulladress = "";
            if (PrefUtill.getInstance(getActivity()).isUserPrefSaved()) {
                for (int i = 0; i < addressInfos.size(); i++) {
                    // With saved preferences, the entry at the stored position is ticked and every
                    // other entry is unticked. -1 matches none, so all are unticked. Example:
                    // stored position 1 with three addresses ticks only index 1.
                    if (PrefUtill.getInstance(getActivity()).loadSelectedAddressPos() != -1 && i == PrefUtill.getInstance(getActivity()).loadSelectedAddressPos()) {
                        fulladress = addressInfos.get(i).getFulladdress() + "," + addressInfos.get(i).getPostalCode();
                        isAddressExits = true;
                        addressInfos.get(i).setSelectDeliveryAddress(true);
                    } else {
                        addressInfos.get(i).setSelectDeliveryAddress(false);
                    }
                }
            } else {
                for (int i = 0; i < addressInfos.size(); i++) {
                    // Without saved preferences, entries are matched by id against
                    // Constants.AddressID. The last match wins, and ticks are left unchanged.
                    if (Constants.AddressID.equalsIgnoreCase(addressInfos.get(i).getId())) {
                        fulladress = addressInfos.get(i).getFulladdress() + "," + addressInfos.get(i).getPostalCode();
                        selectedArrayPosition = i;
                        isAddressExits = true;
                    }
                }
            }

            // Example: a matched entry with full address A,C and postcode P shows A,C,P. No match
            // shows the select-address prompt.
            if (!isAddressExits)
                txtAddress.setText(getResources().getString(R.string.selectdeliveryaddress));
            else
                txtAddress.setText(fulladress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records one address as the chosen one: its position goes to PrefUtill, and its id, postcode
     * and three address lines go to static Constants for later steps. index must lie within
     * addressInfos, or get throws.
     */
    public void saveAddressDetails(int index) {
        PrefUtill.getInstance(getActivity()).saveAddressPos(index);
        Constants.AddressID = addressInfos.get(index).getId();
        Constants.Postcode = addressInfos.get(index).getPostalCode();
        Constants.Address1 = addressInfos.get(index).getAddress();
        Constants.Address2 = addressInfos.get(index).getAddress2();
        Constants.Address3 = addressInfos.get(index).getAddress3();
    }

    /**
     * isDialogExits controls whether the sheet closes after a valid choice. isback suppresses the
     * please-select toast when the user is only backing out. The first ticked entry wins.
     */
    public void fillSelectedAddressData(boolean isDialogExits, boolean isback) {
        if (addressInfos.size() > 0) {
            isForUpdate = false;
            boolean isSelected = false;
            int index = 0;
            for (int i = 0; i < addressInfos.size(); i++) {
                if (addressInfos.get(i).isSelectDeliveryAddress()) {
                    isSelected = true;
                    index = i;
                    break;
                }
            }
            if (isSelected) {
                saveAddressDetails(index);
                // Same text as fillAddressData builds, but the postcode is joined with a comma and
                // a space.
                txtAddress.setText(addressInfos.get(index).getFulladdress() + ", " + addressInfos.get(index).getPostalCode());
                if (isDialogExits)
                    if (mBottomSheetDialog != null)
                        mBottomSheetDialog.dismiss();
            } else {
                if (!isback)
                    Util.getInstance(getActivity()).ShowToast("Please select address");
            }


        } else {
            // With no addresses there is nothing to confirm, so the sheet is closed whichever
            // flags were passed.
            if (mBottomSheetDialog != null)
                mBottomSheetDialog.dismiss();
        }
    }


    /**
     * Only the ticks change. The stored position and Constants keep the earlier choice until
     * fillSelectedAddressData saves a new one.
     */
    public void clearSelectedAddress() {
        for (int i = 0; i < addressInfos.size(); i++)
            addressInfos.get(i).setSelectDeliveryAddress(false);
    }

    /**
     * Builds a new bottom sheet on every call, with the address list in lldialog1 and the add/edit
     * form in lldialog2. It rebinds the fragment's sheet fields to the new views.
     */
    public void showAddressDialog() {
        mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet1);
        View view = getActivity().getLayoutInflater().inflate(R.layout.payment_details_dialog, null);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(false);
        lldialog1 = (LinearLayout) view.findViewById(R.id.lldialog1);
        lldialog2 = (LinearLayout) view.findViewById(R.id.lldialog2);
        ivback = (ImageView) view.findViewById(R.id.ivback);
        rlheader = (RelativeLayout) view.findViewById(R.id.rlheader);
        txtheader = (TextView) view.findViewById(R.id.txtheader);
        txtdone = (TextView) view.findViewById(R.id.txtdone);
        txtheader.setText(getResources().getString(R.string.selectdeliveryaddress));
        lldialog1.setVisibility(View.VISIBLE);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Height is 60 percent of the display height in pixels, using integer arithmetic. A
        // display 1920 px tall gives 1920*60/100 = 1152.
        int height = (size.y) * 60 / 100;
        Util.showLog("height...." + height);
        // This later call is the one in effect, so the sheet can be cancelled.
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        // Nulls the static handle on dismiss, so later dismiss calls skip a sheet that is already
        // closed.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });

        View addressView = getActivity().getLayoutInflater().inflate(R.layout.address_fragment, null);
        lsAddress = (RecyclerView) addressView.findViewById(R.id.lsAddress);
        addAddress = (FloatingActionButton) addressView.findViewById(R.id.addAddress);
        llnoAddress = (LinearLayout) addressView.findViewById(R.id.llnoAddress);
        // This rladdress is the view inside the list layout, separate from the fragment's own
        // address row.
        rladdress1 = (RelativeLayout) addressView.findViewById(R.id.rladdress);
        lsAddress.setLayoutManager(new LinearLayoutManager(getActivity()));
        lsAddress.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        lsAddress.setLayoutManager(mLayoutManager);
        lldialog1.addView(addressView);
        View addUpdateView = getActivity().getLayoutInflater().inflate(R.layout.add_update_address, null);
        etaddress1 = (EditText) addUpdateView.findViewById(R.id.etaddress1);
        etaddress2 = (EditText) addUpdateView.findViewById(R.id.etaddress2);
        etaddress3 = (EditText) addUpdateView.findViewById(R.id.etaddress3);
        etcounty = (EditText) addUpdateView.findViewById(R.id.etcounty);
        // The county field is hidden, so addAddress sends it empty for a new address, or with the
        // county loaded for an edit.
        etcounty.setVisibility(View.GONE);
        etcity = (EditText) addUpdateView.findViewById(R.id.etcity);
        etpostcode = (EditText) addUpdateView.findViewById(R.id.etpostcode);
        CBDefaultAddress = (CheckBox) addUpdateView.findViewById(R.id.CBDefaultAddress);
        btnshowresult = (Button) addUpdateView.findViewById(R.id.btnshowresult);
        btnshowresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etaddress1.getText().toString().trim().length() == 0) {
                    etaddress1.setError("Please enter address 1");
                } else if (etpostcode.getText().toString().trim().length() == 0) {
                    etpostcode.setError("Please enter postal code");
                } else {
                    Util.getInstance(getActivity()).isPostcodeValid(etpostcode, placeListioner, true);
                }
            }
        });
        lldialog2.addView(addUpdateView);

        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the add form clears the ticks and the form, sets create mode, and slides
                // lldialog2 in over the list.
                clearSelectedAddress();
                isForUpdate = false;
                etaddress1.getText().clear();
                etaddress2.getText().clear();
                etaddress3.getText().clear();
                etcity.getText().clear();
                etcounty.getText().clear();
                etpostcode.getText().clear();
                CBDefaultAddress.setChecked(false);
                btnshowresult.setText(getResources().getString(R.string.Add));
                Animation RightSwipe = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
                lldialog2.startAnimation(RightSwipe);
                txtheader.setText("Add Address");
                txtdone.setVisibility(View.GONE);
                lldialog1.setVisibility(View.GONE);
                lldialog2.setVisibility(View.VISIBLE);
            }
        });

        txtdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done confirms the ticked address and closes the sheet, or shows a toast when
                // nothing is ticked.
                fillSelectedAddressData(true, false);
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ivback.getWindowToken(), 0);
                // Back first returns from the form to the list. From the list it confirms like
                // done, but without the toast.
                if (lldialog2.getVisibility() == View.VISIBLE) {
                    lldialog2.setVisibility(View.GONE);
                    lldialog1.setVisibility(View.VISIBLE);
                    Animation RightSwipe = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
                    lldialog1.startAnimation(RightSwipe);
                    txtdone.setVisibility(View.VISIBLE);
                    txtheader.setText(getResources().getString(R.string.selectdeliveryaddress));
                    etaddress1.setFocusable(false);
                } else if (lldialog1.getVisibility() == View.VISIBLE) {
                    fillSelectedAddressData(true, true);
                }
            }
        });
        // Runs after lsAddress, llnoAddress and rladdress1 exist, so the list branch of
        // fillAddressData runs.
        fillAddressData();
    }

    /**
     * Builds the body from the form, with latitude and longitude fixed at 0 and status 1. A new
     * address is sent with request type 1 to the address collection; an edit is sent with type 2
     * to the path of addressInfomation's id. The reply goes to commonListioner1.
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
            jAddress.put("latitude", "0");
            jAddress.put("longitude", "0");
            jAddress.put("status", "1");
        } catch (Exception e) {

        }
        int method = 1;
        String URL = "https://api.foodorder.example/v1/users/myaccount/addresses";
        // addressInfomation must be set whenever isForUpdate is true; onLoadAddressInfo sets both
        // together.
        if (isForUpdate) {
            method = 2;
            URL = "https://api.foodorder.example/v1/users/myaccount/address/" + addressInfomation.getId();
        }
        GetWebservice.getInstance(getActivity()).getClientRequest(method, URL, jAddress, "AddAddress", commonListioner1);
    }

    public AddressInfo addressInfomation;

    /**
     * Callbacks from DeliveryAddressAdapter. onLoadSuccess applies the ticked entry without
     * closing the sheet. onLoadAddressInfo puts one address into the form in update mode.
     */
    AddressListioner addressListioner = new AddressListioner() {
        @Override
        public void onLoadSuccess(String addressid) {
            fillSelectedAddressData(false, false);
        }

        @Override
        public void onLoadAddressInfo(AddressInfo addressInfo) {
            // Only the form contents and the header change here; the visibility of lldialog1 and
            // lldialog2 is not touched.
            addressInfomation = addressInfo;
            isForUpdate = true;
            txtheader.setText("Edit Address");
            txtdone.setVisibility(View.GONE);
            etaddress1.setText(addressInfomation.getAddress());
            etaddress2.setText(addressInfomation.getAddress2());
            etaddress3.setText(addressInfomation.getAddress3());
            etpostcode.setText(addressInfomation.getPostalCode());
            etcounty.setText(addressInfomation.getCountry());
            etcity.setText(addressInfomation.getCity());
            CBDefaultAddress.setChecked(addressInfomation.isDefaultaddress());
            btnshowresult.setText("Update");
        }
    };


    /**
     * Handles a create or update reply. It shows the server message and returns to the list, then
     * either patches the local entry after an update or reloads every address after a create.
     */
    CommonListioner commonListioner1 = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                JSONObject jResult = result.getJSONObject("result");
                Util.getInstance(getActivity()).hideSoftKeyboard();
                Util.getInstance(getActivity()).ShowToastView(jResult.getString("message"));
                lldialog1.setVisibility(View.VISIBLE);
                lldialog2.setVisibility(View.GONE);
                txtdone.setVisibility(View.VISIBLE);
                txtheader.setText(getResources().getString(R.string.selectdeliveryaddress));
                Animation RightSwipe = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
                lldialog1.startAnimation(RightSwipe);

                // An update edits addressInfos at mIndex locally, without fetching again. The full
                // address is rebuilt with the same skip-empty rule used when addresses load.
                if (isForUpdate) {
                    String fulladdress = etaddress1.getText().toString().trim();
                    if (!etaddress2.getText().toString().trim().equalsIgnoreCase(""))
                        fulladdress += "," + etaddress2.getText().toString().trim();
                    if (!etaddress3.getText().toString().trim().equalsIgnoreCase(""))
                        fulladdress += "," + etaddress3.getText().toString().trim();

                    addressInfos.get(mIndex).setFulladdress(fulladdress);
                    addressInfos.get(mIndex).setAddress(etaddress1.getText().toString().trim());

                    addressInfos.get(mIndex).setAddress2(etaddress2.getText().toString().trim());
                    addressInfos.get(mIndex).setAddress3(etaddress3.getText().toString().trim());
                    addressInfos.get(mIndex).setCity(etcity.getText().toString().trim());
                    addressInfos.get(mIndex).setCountry(etcounty.getText().toString().trim());
                    addressInfos.get(mIndex).setPostalCode(etpostcode.getText().toString().trim());
                    // When the box is ticked, every other default flag is cleared first, so the
                    // edited entry becomes the only default.
                    if (CBDefaultAddress.isChecked()) {
                        for (int i = 0; i < addressInfos.size(); i++) {
                            if (addressInfos.get(i).isDefaultaddress()) {
                                addressInfos.get(i).setDefaultaddress(false);
                            }
                        }
                    }
                    addressInfos.get(mIndex).setDefaultaddress(CBDefaultAddress.isChecked());
                    fillAddressData();
                    isForUpdate = false;
                } else
                    getAddress();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(JSONObject callback) {

        }
    };


    /**
     * Set from saved preferences, or by id matching in fillAddressData; -1 means no position.
     */
    public int selectedArrayPosition = -1;

    /**
     * Receives Util's postcode check for the form. A valid postcode sends the address; an invalid
     * one shows a toast and hides the keyboard without sending anything.
     */
    PlaceListioner placeListioner = new PlaceListioner() {
        @Override
        public void isPostCodeValid(boolean ispostcode) {
            if (ispostcode) {
                addAddress();
            } else {
                Util.getInstance(getActivity()).ShowToast("Please enter valid postcode");
                Util.getInstance(getActivity()).hideSoftKeyboard();
            }
        }

        @Override
        public void getpostcode(String postcode) {

        }
    };


}
