/*
 * Lets the user pick how to pay for a restaurant order at checkout. getPaymentMethod fetches the
 * restaurant's enabled payment type ids, and its callback shows the matching labels in a spinner
 * in ascending id order. Each spinner selection sets the charge message and calls slectMethodAPI,
 * which copies the shared order JSON held in PaymentAcitvity, rewrites the first basket charge for
 * that method and posts it. The reply's basket is written back into PaymentAcitvity's static order
 * objects and reported to the host through PaymentActivityListioner, which is also told which
 * follow-up to run. callPaymentProcesss maps a spinner position back to an id through
 * tempPaymentMethod, so the spinner list and that map must come from the same load.
 */
package com.sollero.allfragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sollero.PaymentAcitvity;
import com.sollero.R;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.PaymentActivityListioner;
import com.sollero.model.Restaurant;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentCompleteFragment extends Fragment implements WebUtill {
    Bundle bundle;
    LinearLayout llmessage;
    TextView txtPaymentMessage;
    private PaymentActivityListioner mPaymentActivityListioner;


    private Restaurant mRestaurant;
    public Spinner spinnerPaymentMethod;

    /**
     * Spinner labels, in ascending id order; they back the adapter set in the payment-types
     * callback.
     */
    private ArrayList<String> noOfPaymentMethod = new ArrayList<>();
    /**
     * Maps payment type ids to labels. An id the server sends that is not in this map adds a null
     * label. Example: ids [3, 1] are sorted to [1, 3] and show "Pay by Cash", then "Pay by Card".
     */
    public static HashMap<Integer, String> paymentOptionHashMap = new HashMap<Integer, String>() {
        {
            put(1, "Pay by Cash");
            put(2, "Pay by PayPal");
            put(3, "Pay by Card");
        }
    };

    /**
     * The ids and labels of the latest non-empty load; callPaymentProcesss reads its keys to turn
     * a spinner position back into an id.
     */
    private HashMap<Integer, String> tempPaymentMethod = new HashMap<>();

    /**
     * For the system's restore: the restaurant comes back from the arguments, the listener from
     * the host activity.
     */
    public PaymentCompleteFragment() {
    }

    /**
     * The restaurant is also put in the arguments so onCreate can restore it after the system
     * recreates the fragment. The listener cannot be stored there, so onAttach falls back to the
     * host activity.
     */
    public PaymentCompleteFragment(Restaurant restaurant, PaymentActivityListioner paymentActivityListioner) {
        mRestaurant = restaurant;
        mPaymentActivityListioner = paymentActivityListioner;
        Bundle arguments = new Bundle();
        arguments.putParcelable("resturent_intent_pref", restaurant);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A listener given to the constructor wins. Otherwise the host activity must implement
        // PaymentActivityListioner, or the cast throws ClassCastException.
        if (mPaymentActivityListioner == null) {
            mPaymentActivityListioner = (PaymentActivityListioner) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled only after recreation, when the empty constructor left it null; getPaymentMethod
        // needs it for the request URL.
        if (mRestaurant == null) {
            mRestaurant = getArguments().getParcelable("resturent_intent_pref");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, it repeats the same pair of calls as
        // onCreateView, so the payment types and the host's state are refreshed.
        if (!hidden) {
            mPaymentActivityListioner.onLoadBasketPaymentCompleate("");
            getPaymentMethod();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.checkout_offer_payment, container, false);
        bundle = getArguments();
        initialization(rootView);
        getPaymentMethod();
        // The listener must already be set by the constructor or onAttach, because it is used here
        // as soon as the view is built.
        mPaymentActivityListioner.onLoadBasketPaymentCompleate("");
        return rootView;
    }

    CommonListioner commonListionerForGetPaymentMethod = new CommonListioner() {
        @Override
        public void onLoadSuccess(final JSONObject result) {

            try {
                Util.showLog("Result==> " + result);
                JSONObject jResult = result.getJSONObject("result");
                String status = jResult.getString("status");
                // Reset before the status check, so a reply whose status is not "ok" adds no
                // labels and only shows the toast.
                noOfPaymentMethod = new ArrayList<>();
                if (status.equals("ok")) {
                    JSONArray enablePaymentTypeJsonArray = jResult.getJSONArray("enabled_payment_types");

                    // A missing enabled_payment_types key throws and goes to the catch. An empty
                    // array skips the rebuild and leaves the earlier spinner adapter in place.
                    if (!(enablePaymentTypeJsonArray == null || enablePaymentTypeJsonArray.length() == 0)) {
                        // The ids of an earlier load go, as the spinner gets this list alone.
                        tempPaymentMethod.clear();
                        ArrayList<Integer> methodAarrayTemp = new ArrayList<>();
                        for (int i = 0; i < enablePaymentTypeJsonArray.length(); i++) {
                            int methodId = enablePaymentTypeJsonArray.getInt(i);
                            methodAarrayTemp.add(methodId);
                        }

                        // The ids are sorted so that spinner positions follow ascending id order,
                        // which is the same order callPaymentProcesss rebuilds.
                        Collections.sort(methodAarrayTemp);
                        for (int i = 0; i < methodAarrayTemp.size(); i++) {
                            noOfPaymentMethod.add(paymentOptionHashMap.get(methodAarrayTemp.get(i)));
                            tempPaymentMethod.put(methodAarrayTemp.get(i), paymentOptionHashMap.get(methodAarrayTemp.get(i)));
                        }
                    }
                    if (!(noOfPaymentMethod == null || noOfPaymentMethod.isEmpty())) {
                        ArrayAdapter arrayCashMathod = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, noOfPaymentMethod);
                        spinnerPaymentMethod.setAdapter(arrayCashMathod);
                        // A Spinner also reports its first selection after the adapter is set, so
                        // the first listed method is applied without a tap.
                        spinnerPaymentMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Cash hides the message row but still sets its text. PayPal and
                                // card show the restaurant's charge message. Each branch then
                                // posts the order with its method id.
                                if (callPaymentProcesss() == 1) {
                                    llmessage.setVisibility(View.GONE);
                                    txtPaymentMessage.setText("" + mRestaurant.getGloble().getCash_charge_message());
                                    slectMethodAPI(1);
                                } else if (callPaymentProcesss() == 2) {
                                    llmessage.setVisibility(View.VISIBLE);
                                    txtPaymentMessage.setText("" + mRestaurant.getGloble().getPaypal_charge_message());
                                    slectMethodAPI(2);
                                } else if (callPaymentProcesss() == 3) {
                                    llmessage.setVisibility(View.VISIBLE);
                                    txtPaymentMessage.setText("" + mRestaurant.getGloble().getCard_charge_message());
                                    slectMethodAPI(3);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }


                } else {
                    Toast.makeText(getActivity(), "Update fail", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(JSONObject response_html) {
        }
    };

    public void getPaymentMethod() {


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", GetSharePreference.getInstance(getActivity()).GetStringPreferences("TimeValue"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        GetWebservice.getInstance(getActivity()).
                getClientRequest(0, "https://api.orderservice.example/v1/restaurants/" +
                        mRestaurant.getId() + "/paymenttypes", jsonObject, "getpaymentmethod", commonListionerForGetPaymentMethod);
    }

    // Maps the selected spinner position to the matching payment method id (ids sorted ascending)
    public int callPaymentProcesss() {
        ArrayList<Integer> methodArray = new ArrayList<>();

        Iterator<Map.Entry<Integer, String>> it = tempPaymentMethod.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> pair = it.next();
            System.out.println(pair.getKey() + "/" + pair.getValue());
            // HashMap iteration order is not defined, so the keys are collected and then sorted.
            methodArray.add(Integer.parseInt("" + pair.getKey()));
        }

        // Example: keys {3, 1} become [1, 3], and spinner position 1 returns 3. A position of -1
        // (nothing selected) or one past the list throws IndexOutOfBoundsException.
        Collections.sort(methodArray);
        int pos = spinnerPaymentMethod.getSelectedItemPosition();
        int method = Integer.parseInt(methodArray.get(pos).toString());
        return method;
    }

    CommonListioner commonListionerForPaymentConfirmation = new CommonListioner() {
        @Override
        public void onLoadSuccess(final JSONObject result) {

            try {
                // Reads result.response.order.basket. Any missing key goes to the catch, and the
                // shared order and the listener stay untouched.
                JSONObject jResponse = result.getJSONObject("result").getJSONObject("response");
                JSONObject jBasket = jResponse.getJSONObject("order").getJSONObject("basket");
                // jOrder is rebuilt with the updated order under "order" and the same basket at
                // the top level. slectMethodAPI copies this object on the next selection.
                // PaymentAcitvity.order must already exist, because its basket is overwritten in
                // place.
                PaymentAcitvity.jOrder = new JSONObject();
                PaymentAcitvity.order.put("basket", jBasket);
                PaymentAcitvity.jOrder.put("order", PaymentAcitvity.order);
                Util.showLog(PaymentAcitvity.order.toString());
                PaymentAcitvity.jOrder.put("basket", jBasket);
                mPaymentActivityListioner.updateBageCount(jBasket);
                // With mobile_verified false, cash goes to onCashMethodSelected(false) and any
                // other method to onOtherMetodSelected. With it true or absent, only non-cash
                // methods call the listener.
                if (jResponse.has("mobile_verified")) {
                    boolean isMobileVarified = jResponse.getBoolean("mobile_verified");
                    if (isMobileVarified == false) {
                        if (callPaymentProcesss() == 1) {
                            mPaymentActivityListioner.onCashMethodSelected(isMobileVarified);
                        } else {
                            mPaymentActivityListioner.onOtherMetodSelected();
                        }
                    } else {
                        if (callPaymentProcesss() == 1) {
                        } else {
                            mPaymentActivityListioner.onOtherMetodSelected();
                        }
                    }
                } else {

                    if (callPaymentProcesss() == 1) {
                    } else {
                        mPaymentActivityListioner.onOtherMetodSelected();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(JSONObject response_html) {
        }
    };

    public void slectMethodAPI(int method) {

        try {
            // Round-tripping through toString makes a deep copy, so the edits below change only
            // the posted body and never PaymentAcitvity.jOrder. If jOrder is null, the outer catch
            // stops before any request is sent.
            JSONObject jOrderFinal = new JSONObject(PaymentAcitvity.jOrder.toString()).getJSONObject("order");
            jOrderFinal.put("payment_method", method);

            // For cash, it removes any "payment" entry from the first charge. With no charges, it
            // stores an empty array. If "charges" is missing, the inner catch skips the change and
            // the order is still posted.
            if (method == 1) {
                try {
                    JSONArray jsonArrayCharges;
                    jsonArrayCharges = jOrderFinal.getJSONObject("basket").getJSONArray("charges");
                    if (!(jsonArrayCharges == null || jsonArrayCharges.length() == 0)) {
                        jOrderFinal.getJSONObject("basket").getJSONArray("charges").getJSONObject(0).remove("payment");
                    } else {
                        jsonArrayCharges = new JSONArray();
                    }
                    // In the non-empty case, this puts back the same array object. The put matters
                    // only when a new empty array was created.
                    jOrderFinal.getJSONObject("basket").put("charges", jsonArrayCharges);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (method == 3) {
                // For card, it puts a card charge on the first charges entry, creating that entry
                // when there are no charges. Example: a card_charge of "0.5" gives
                // {"payment":{"type":6,"name":"card charge","amount":0.5}}. A non-numeric
                // card_charge throws NumberFormatException, and the order is posted without the
                // charge change.
                try {
                    JSONArray jsonArrayCharges;
                    JSONObject jObjPayment, jObjCharges;
                    jObjPayment = new JSONObject();
                    jObjPayment.put("type", 6);
                    jObjPayment.put("name", "card charge");
                    jObjPayment.put("amount", Double.parseDouble(mRestaurant.getGloble().getCard_charge()));
                    jsonArrayCharges = jOrderFinal.getJSONObject("basket").getJSONArray("charges");
                    if (!(jsonArrayCharges == null || jsonArrayCharges.length() == 0)) {
                        jOrderFinal.getJSONObject("basket").getJSONArray("charges").getJSONObject(0).remove("payment");
                        jsonArrayCharges.getJSONObject(0).put("payment", jObjPayment);
                    } else {
                        jsonArrayCharges = new JSONArray();
                        jObjCharges = new JSONObject();
                        jObjCharges.put("payment", jObjPayment);
                        jsonArrayCharges.put(jObjCharges);
                    }
                    jOrderFinal.getJSONObject("basket").put("charges", jsonArrayCharges);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (method == 2) {
                // Same as the card branch, but it uses type 10, the name "paypal charge" and the
                // restaurant's PayPal charge. Only charges[0] is ever changed.
                try {
                    JSONArray jsonArrayCharges;
                    JSONObject jObjPayment, jObjCharges;
                    jObjPayment = new JSONObject();
                    jObjPayment.put("type", 10);
                    jObjPayment.put("name", "paypal charge");
                    jObjPayment.put("amount", Double.parseDouble(mRestaurant.getGloble().getPaypal_charge()));
                    jsonArrayCharges = jOrderFinal.getJSONObject("basket").getJSONArray("charges");
                    if (!(jsonArrayCharges == null || jsonArrayCharges.length() == 0)) {
                        jOrderFinal.getJSONObject("basket").getJSONArray("charges").getJSONObject(0).remove("payment");
                        jsonArrayCharges.getJSONObject(0).put("payment", jObjPayment);
                    } else {
                        jsonArrayCharges = new JSONArray();
                        jObjCharges = new JSONObject();
                        jObjCharges.put("payment", jObjPayment);
                        jsonArrayCharges.put(jObjCharges);
                    }
                    jOrderFinal.getJSONObject("basket").put("charges", jsonArrayCharges);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The edited order goes out wrapped as {"order": ...}. The reply is handled by
            // commonListionerForPaymentConfirmation, which updates the shared order and the
            // listener.
            JSONObject jsonObjectOrderForResponce = new JSONObject();
            jsonObjectOrderForResponce.put("order", jOrderFinal);

            GetWebservice.getInstance(getActivity()).
                    getClientRequest(1, "https://api.orderservice.example/v1/orders/selectpayment", jsonObjectOrderForResponce,
                            "select payment", commonListionerForPaymentConfirmation);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before the payment-types callback, which uses the spinner, message row and text
     * view found here.
     */
    public void initialization(View view) {
        spinnerPaymentMethod = (Spinner) view.findViewById(R.id.spinnerPaymentMethod);
        txtPaymentMessage = (TextView) view.findViewById(R.id.txtPaymentMessage);
        llmessage = (LinearLayout) view.findViewById(R.id.llmessage);
    }
}
