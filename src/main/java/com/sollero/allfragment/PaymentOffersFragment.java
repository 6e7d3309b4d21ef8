/*
 * Runs the checkout step where a customer picks a restaurant offer, enters a voucher code or
 * spends kukd points, and each change goes to the server and replaces the basket. The order being
 * built lives in the static PaymentAcitvity.order, wrapped under the key "order" in
 * PaymentAcitvity.jOrder. onCreateView seeds it once from the host's basket response. Each apply
 * or delete success listener then swaps in the basket the server returns and passes it to
 * updateBageCount. Taps go through the perform methods or the offer list's click handler, which
 * build a request body from that order and hand it, with a matching CommonListioner, to
 * GetWebservice. The flags isApplyVoucher and isApplyKukdPoint and each offer's check mark decide
 * whether the next tap applies or removes, so they must follow what the server has accepted.
 */
package com.sollero.allfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollero.PaymentAcitvity;
import com.sollero.R;
import com.sollero.adapter.OfferAdapter;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.PaymentActivityListioner;
import com.sollero.model.OfferInfo;
import com.sollero.model.Restaurant;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentOffersFragment extends Fragment implements WebUtill {

    /**
     * Host callback that supplies the basket JSON strings and receives header text and basket
     * updates. The two-argument constructor sets it, or after a restore onAttach takes it from the
     * activity.
     */
    private PaymentActivityListioner mPaymentActivityListioner;
    ListView listPaymentOrderItem;
    EditText edtVoucherCode;
    ImageView ivright;
    /**
     * Copies of the host's basket strings, refreshed on every reloadOfferFragmentDetail call.
     */
    String mBasketOriginal = "", mBasketResponse = "";
    /**
     * True while a voucher is applied on the server; performAppyVoucharCode reads it to choose
     * between the apply and the delete request.
     */
    boolean isApplyVoucher = false;
    private LinearLayout linLayKukdPoint;
    private EditText edtKukdPoint;
    private TextView txtApplyVaucharCode, txtApplyKukdPoint;
    /**
     * True while points are applied; performKukdPointApi reads it to choose between sending the
     * typed amount and sending "0".
     */
    private boolean isApplyKukdPoint = false;
    /**
     * Position of the offer last tapped. deleteOfferListener reads it when the reply arrives, not
     * when the request was sent.
     */
    int offerindex = 0;
    private OfferAdapter mOfferAdapter;
    /**
     * Available points from the balance reply; a value of zero hides the points panel.
     */
    private int totalAvaialableKukdPoint = 0;
    private Restaurant mRestaurant;
    /**
     * Promotion ids from the last apply-offer reply, kept as strings; each success replaces the
     * list rather than adding to it.
     */
    ArrayList<String> PromotionList = new ArrayList<>();

    /**
     * For the system's restore: the restaurant comes back from the arguments, the listener from
     * the host activity.
     */
    public PaymentOffersFragment() {
    }

    /**
     * Stores the restaurant in the arguments bundle as well as in the field, so onCreate can
     * recover it when the system recreates the fragment through the empty constructor. The
     * listener cannot go into the bundle, so onAttach takes it from the host instead.
     */
    public PaymentOffersFragment(Restaurant mRestaurant, PaymentActivityListioner mPaymentActivityListioner) {
        this.mRestaurant = mRestaurant;
        this.mPaymentActivityListioner = mPaymentActivityListioner;
        Bundle arguments = new Bundle();
        arguments.putParcelable("resturent_intent_pref", mRestaurant);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only fills in a missing listener. The cast throws ClassCastException if the host
        // activity does not implement PaymentActivityListioner.
        if (mPaymentActivityListioner == null) {
            mPaymentActivityListioner = (PaymentActivityListioner) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the field is null, and the arguments written by the two-argument
        // constructor supply it, so arguments carrying this key are required here.
        if (mRestaurant == null) {
            mRestaurant = getArguments().getParcelable("resturent_intent_pref");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.checkout_payment_process, container, false);

        // Must run first: it looks up the views and fills the offer list, which the header choice
        // and later calls rely on.
        initialization(rootView);
        // The header text is empty when the restaurant has no offers and a prompt otherwise;
        // onHiddenChanged repeats the same choice.
        if (mRestaurant.getmOfferInfos() == null || mRestaurant.getmOfferInfos().isEmpty()) {
            mPaymentActivityListioner.onLoadBasketDetailOffer("");
        } else {
            mPaymentActivityListioner.onLoadBasketDetailOffer("Select your offer below");
        }

        try {
            // The shared order is built only while jOrder is null. The basket is parsed from the
            // host's basket response, the customer id is read from preferences, and the whole is
            // wrapped under "order". Later replies replace jOrder, so a recreated view keeps the
            // server's latest basket instead of seeding it again. A parse error is printed and
            // leaves jOrder null, and the apply paths then fail inside their own try blocks.
            if (PaymentAcitvity.jOrder == null) {
                JSONObject jObjBasket = new JSONObject(mPaymentActivityListioner.getBasketResponce()).getJSONObject("basket");
                PaymentAcitvity.order.put("basket", jObjBasket);
                PaymentAcitvity.order.put("customer_id", GetSharePreference.getInstance(getActivity()).GetStringPreferences("ID"));
                PaymentAcitvity.jOrder = new JSONObject();
                PaymentAcitvity.jOrder.put("order", PaymentAcitvity.order);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetches the point balance on every view creation; the reply arrives in kukdPointListener
        // and may open a dialog.
        callKukdPoint();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible. It refreshes the basket strings and
        // rebuilds the list adapter, then sets the header text again, since offers may have
        // changed while the fragment was hidden.
        if (!hidden) {
            reloadOfferFragmentDetail();
            if (mRestaurant.getmOfferInfos() == null || mRestaurant.getmOfferInfos().isEmpty()) {
                mPaymentActivityListioner.onLoadBasketDetailOffer("");
            } else {
                mPaymentActivityListioner.onLoadBasketDetailOffer("Select your offer below");
            }
        }
    }

    private void callKukdPoint() {
        // Uses request type 0 with no body, while the order calls pass 1 and a JSON body;
        // kukdPointListener handles the reply.
        GetWebservice.getInstance(getActivity()).getClientRequest(0, "https://consumerapi.example/v1/users/kukdpoints",
                null, "kukdPoint", kukdPointListener);
    }

    /**
     * Re-reads the host's basket strings and shows the offer list only when the restaurant has
     * offers. It then builds a fresh OfferAdapter over those offers and attaches the item click
     * handler again.
     */
    public void reloadOfferFragmentDetail() {
        this.mBasketOriginal = mPaymentActivityListioner.getBasketOrignal();
        this.mBasketResponse = mPaymentActivityListioner.getBasketResponce();

        if (mRestaurant.getmOfferInfos() != null && !mRestaurant.getmOfferInfos().isEmpty()) {

            if (mRestaurant.getmOfferInfos().size() > 0) {
                // The adapter is created only here, and the offer listeners call
                // notifyDataSetInvalidated on it, so it must exist whenever offers exist.
                mOfferAdapter = new OfferAdapter(getActivity(), mRestaurant.getmOfferInfos(), true);
                listPaymentOrderItem.setAdapter(mOfferAdapter);
                listPaymentOrderItem.setVisibility(View.VISIBLE);

            } else {
                listPaymentOrderItem.setVisibility(View.GONE);
            }
        } else {
            listPaymentOrderItem.setVisibility(View.GONE);
        }

        listPaymentOrderItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Saved for deleteOfferListener, which clears the check mark at this position
                    // when the reply comes back.
                    offerindex = position;
                    // A tap on a checked offer removes it: the promotion id is written straight
                    // into the shared order, and that object is sent.
                    if (mRestaurant.getmOfferInfos().get(offerindex).isOfferCheck()) {
                        PaymentAcitvity.order.put("promotion_id", mRestaurant.getmOfferInfos().get(offerindex).getId());
                        deleteOffer(PaymentAcitvity.order);
                    } else {
                        // Any other tap applies that offer. All check marks are cleared first, and
                        // applyOfferListener sets them again from the promotions the server
                        // reports.
                        removeOfferCheck();
                        // This is the shared order object itself, because org.json returns the
                        // stored reference. So ordertime, promotion_id and restaurant_id stay on
                        // PaymentAcitvity.order after the call. The voucher and points paths
                        // instead edit a copy parsed from text.
                        JSONObject jNewBasket = PaymentAcitvity.jOrder.getJSONObject("order");
                        jNewBasket.put("basket", PaymentAcitvity.jOrder.getJSONObject("order").getJSONObject("basket"));
                        jNewBasket.put("ordertime", GetSharePreference.getInstance(getActivity()).GetStringPreferences("TimeValue"));
                        jNewBasket.put("promotion_id", mRestaurant.getmOfferInfos().get(offerindex).getId());
                        // The restaurant id is held as text and sent as a number; a non-numeric id
                        // throws, and the empty catch drops the tap without any message.
                        jNewBasket.put("restaurant_id", Integer.parseInt(mRestaurant.getId()));
                        applyoffer(jNewBasket);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Looks up the views, wires the points and voucher controls, then fills the offer list. The
     * views must be found before reloadOfferFragmentDetail touches listPaymentOrderItem.
     */
    public void initialization(View view) {
        listPaymentOrderItem = (ListView) view.findViewById(R.id.listPaymentOrderItem);
        ivright = (ImageView) view.findViewById(R.id.ivright);
        edtVoucherCode = (EditText) view.findViewById(R.id.edtVoucherCode);
        txtApplyVaucharCode = (TextView) view.findViewById(R.id.txtApplyVaucharCode);
        linLayKukdPoint = (LinearLayout) view.findViewById(R.id.linLayKukdPoint);
        edtKukdPoint = (EditText) view.findViewById(R.id.edtKukdPoint);
        txtApplyKukdPoint = (TextView) view.findViewById(R.id.txtApplyKukdPoint);
        LLPointMenu = (LinearLayout) view.findViewById(R.id.LLPointMenu);

        // The apply/remove button and the keyboard's Done action both call performKukdPointApi, so
        // both paths behave the same.
        txtApplyKukdPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performKukdPointApi();
            }
        });
        edtKukdPoint.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Returns true only for Done, which leaves other editor actions to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    performKukdPointApi();
                    handled = true;
                }
                return handled;
            }
        });

        // As with points, the button and the Done action share performAppyVoucharCode.
        txtApplyVaucharCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAppyVoucharCode();
            }
        });


        edtVoucherCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    performAppyVoucharCode();
                    consumed = true;
                }
                return consumed;
            }
        });

        reloadOfferFragmentDetail();
    }

    /**
     * Sends a points change. With points applied, the request carries "0" in kukd_points to take
     * them off. Otherwise it carries the typed text unchanged, so 150 goes to the server as the
     * string "150". The field keeps its text while disabled after applying, which is why the
     * length check still passes for removal. The toggle itself waits for applyKukdPointListener.
     */
    private void performKukdPointApi() {
        try {
            if (edtKukdPoint.getText().length() > 0) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtKukdPoint.getWindowToken(), 0);

                if (isApplyKukdPoint) {
                    // A copy parsed from the shared order's text, so adding ordertime and
                    // kukd_points leaves PaymentAcitvity.order untouched; the copy stays in
                    // jResponseBasket.
                    jResponseBasket = new JSONObject(PaymentAcitvity.jOrder.toString());
                    JSONObject jnewbasket = jResponseBasket.getJSONObject("order");
                    jnewbasket.put("basket", jResponseBasket.getJSONObject("order").getJSONObject("basket"));
                    jnewbasket.put("ordertime", GetSharePreference.getInstance(getActivity()).GetStringPreferences("TimeValue"));
                    jnewbasket.put("kukd_points", "0");
                    callKukdPointAPI(jnewbasket);
                } else {
                    try {
                        jResponseBasket = new JSONObject(PaymentAcitvity.jOrder.toString());
                        JSONObject jnewbasket = jResponseBasket.getJSONObject("order");
                        jnewbasket.put("basket", jResponseBasket.getJSONObject("order").getJSONObject("basket"));
                        jnewbasket.put("ordertime", GetSharePreference.getInstance(getActivity()).GetStringPreferences("TimeValue"));
                        jnewbasket.put("kukd_points", edtKukdPoint.getText().toString());
                        callKukdPointAPI(jnewbasket);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // An empty field gives only a toast and sends no request.
                Util.getInstance(getActivity()).ShowToast("Please enter kukd point");
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * applyKukdPointListener receives the reply for both applying and removing points.
     */
    private void callKukdPointAPI(JSONObject kukdPointRequst) {
        GetWebservice.getInstance(getActivity()).getClientRequest(1, "https://consumerapi.example/v1/orders/applypoints",
                kukdPointRequst, "Apply Kukd Point", applyKukdPointListener);

    }

    /**
     * Applies or removes the typed voucher code. The text in the field is lower-cased first and
     * trimmed when sent, so " SAVE10" goes out as "save10". The request body is a copy of the
     * shared order plus ordertime and voucher_code. deleteVoucher is chosen when isApplyVoucher is
     * set, and applyVoucher otherwise.
     */
    private void performAppyVoucharCode() {
        try {
            if (edtVoucherCode.getText().length() > 0) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtVoucherCode.getWindowToken(), 0);
                edtVoucherCode.setText(edtVoucherCode.getText().toString().toLowerCase());
                // The voucher flag is cleared here, before the delete request returns. The success
                // listener clears it again; a failure sets it back.
                if (isApplyVoucher) {
                    isApplyVoucher = false;
                    ivright.setVisibility(View.GONE);

                    jResponseBasket = new JSONObject(PaymentAcitvity.jOrder.toString());
                    JSONObject jnewbasket = jResponseBasket.getJSONObject("order");
                    jnewbasket.put("basket", jResponseBasket.getJSONObject("order").getJSONObject("basket"));
                    jnewbasket.put("ordertime", GetSharePreference.getInstance(getActivity()).GetStringPreferences("TimeValue"));
                    jnewbasket.put("voucher_code", edtVoucherCode.getText().toString().trim());
                    deleteVoucher(jnewbasket);

                } else {

                    jResponseBasket = new JSONObject(PaymentAcitvity.jOrder.toString());
                    JSONObject jnewbasket = jResponseBasket.getJSONObject("order");
                    jnewbasket.put("basket", jResponseBasket.getJSONObject("order").getJSONObject("basket"));
                    jnewbasket.put("ordertime", GetSharePreference.getInstance(getActivity()).GetStringPreferences("TimeValue"));
                    jnewbasket.put("voucher_code", edtVoucherCode.getText().toString().trim());
                    applyVoucher(jnewbasket);

                }
            } else {
                // An empty field gives only a toast and sends no request.
                Util.getInstance(getActivity()).ShowToast("Please enter voucher code");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * jDiscounts holds the discounts object of the last apply-offer reply. jResponseBasket holds
     * the latest order copy built for a voucher or points request.
     */
    JSONObject jOrginalBasket, jDiscounts;
    JSONObject jResponseBasket;

    /**
     * Handles the point balance. An "ok" status shows the panel unless zero points are available,
     * puts the server's message in the field hint, and shows it in a dialog that only its DONE
     * button closes. Any other status hides the panel. Parse errors are swallowed, and a failed
     * request does nothing.
     */
    CommonListioner kukdPointListener = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                JSONObject jResult = result.getJSONObject("result");
                String status = jResult.getString("status");
                if (status.equalsIgnoreCase("ok")) {
                    linLayKukdPoint.setVisibility(View.VISIBLE);
                    JSONObject kukdPoint = jResult.getJSONObject("kukd_points");
                    totalAvaialableKukdPoint = kukdPoint.getInt("available");
                    if (totalAvaialableKukdPoint == 0) {
                        linLayKukdPoint.setVisibility(View.GONE);
                    }

                    String message = jResult.getString("message");
                    edtKukdPoint.setHint(message);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setTitle("Kukd Point");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("DONE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            dialogInterface.cancel();
                        }
                    })
                            .show();

                } else {
                    linLayKukdPoint.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadFail(JSONObject result) {

        }
    };


    /**
     * Reply to a points change. Success flips isApplyKukdPoint: after applying, the button reads
     * Remove and the field is locked; after removing, it reads Apply and the field is unlocked and
     * cleared. The returned basket then replaces the shared order's basket. A failed request
     * changes nothing, so the flag keeps its value.
     */
    CommonListioner applyKukdPointListener = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                JSONObject jResult = result.getJSONObject("result");
                if (jResult.has("message")) {
                    Util.getInstance(getActivity()).ShowToastView(jResult.getString("message"));
                }
                if (!isApplyKukdPoint) {
                    isApplyKukdPoint = true;
                    txtApplyKukdPoint.setText("Remove");
                    edtKukdPoint.setEnabled(false);
                } else {
                    isApplyKukdPoint = false;
                    txtApplyKukdPoint.setText("Apply");
                    edtKukdPoint.setEnabled(true);
                    edtKukdPoint.setText("");
                }

                JSONObject jResponse = jResult.getJSONObject("response");
                JSONObject jBasket = new JSONObject(jResponse.getString("basket"));
                // The same steps end every basket reply: a fresh jOrder, the returned basket put
                // into the shared order, and that order wrapped under "order" again. The host then
                // refreshes its count from the basket.
                PaymentAcitvity.jOrder = new JSONObject();
                PaymentAcitvity.order.put("basket", jBasket);
                PaymentAcitvity.jOrder.put("order", PaymentAcitvity.order);
                mPaymentActivityListioner.updateBageCount(jBasket);
            } catch (Exception e) {
                Util.showLog(e.toString());
            }
        }

        @Override
        public void onLoadFail(JSONObject result) {

        }
    };

    /**
     * Reply to applying an offer. The basket's discounts.promotions list gives the promotion ids
     * the server accepted, and each offer whose id is among them is checked. The adapter is
     * invalidated to redraw the marks, and the basket replaces the shared order's basket.
     */
    CommonListioner applyOfferListener = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                JSONObject jResult = result.getJSONObject("result");
                if (jResult.has("message")) {
                    Util.getInstance(getActivity()).ShowToastView(jResult.getString("message"));
                }
                JSONObject jResponse = jResult.getJSONObject("response");
                JSONObject jBasket = new JSONObject(jResponse.getString("basket"));
                jDiscounts = new JSONObject(jBasket.getString("discounts"));
                JSONArray jPromotionsList = new JSONArray(jDiscounts.getString("promotions"));

                PromotionList = new ArrayList<String>();
                for (int i = 0; i < jPromotionsList.length(); i++) {
                    JSONObject jPromotion = jPromotionsList.getJSONObject(i);
                    PromotionList.add(jPromotion.getString("id"));
                }

                // For each offer, the inner loop stops at the first matching id. Example: offers 5
                // and 7 with promotions ["5","7"]. Offer 5 matches at j=0 and is checked. Offer 7
                // is set false at j=0, then checked at j=1. An empty promotions list leaves every
                // flag as it was, which on the tap path, after removeOfferCheck, means none are
                // checked.
                if (PromotionList.size() > 0) {
                    for (int i = 0; i < mRestaurant.getmOfferInfos().size(); i++) {
                        for (int j = 0; j < PromotionList.size(); j++) {
                            // Offer ids are ints and promotion ids are strings, so each string is
                            // parsed before comparing. A non-numeric id throws and skips the rest
                            // of this reply, including the basket update.
                            if (mRestaurant.getmOfferInfos().get(i).getId() == Integer.parseInt(PromotionList.get(j))) {
                                mRestaurant.getmOfferInfos().get(i).setIsOfferCheck(true);
                                break;
                            } else {
                                mRestaurant.getmOfferInfos().get(i).setIsOfferCheck(false);
                            }
                        }
                    }
                }

                if (mRestaurant.getmOfferInfos().size() > 0) {
                    mOfferAdapter.notifyDataSetInvalidated();
                }

                PaymentAcitvity.jOrder = new JSONObject();
                PaymentAcitvity.order.put("basket", jBasket);
                PaymentAcitvity.jOrder.put("order", PaymentAcitvity.order);
                mPaymentActivityListioner.updateBageCount(jBasket);

            } catch (Exception e) {
                Util.showLog(e.toString());
            }

        }

        @Override
        public void onLoadFail(JSONObject result) {

        }
    };

    /**
     * Reply to applying a voucher. Success marks it as applied, turns the button into Remove,
     * locks the field and shows the icon with the delete drawable, then stores the returned
     * basket.
     */
    CommonListioner applyVoucherListener = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                JSONObject jResult = result.getJSONObject("result");
                if (jResult.has("message")) {
                    Util.getInstance(getActivity()).ShowToastView(jResult.getString("message"));
                }

                isApplyVoucher = true;
                txtApplyVaucharCode.setText("Remove");
                edtVoucherCode.setEnabled(false);
                ivright.setVisibility(View.VISIBLE);
                ivright.setImageResource(R.drawable.delete);

                JSONObject jResponse = jResult.getJSONObject("response");
                JSONObject jBasket = new JSONObject(jResponse.getString("basket"));
                PaymentAcitvity.jOrder = new JSONObject();
                PaymentAcitvity.order.put("basket", jBasket);
                PaymentAcitvity.jOrder.put("order", PaymentAcitvity.order);
                mPaymentActivityListioner.updateBageCount(jBasket);
            } catch (Exception e) {
                Util.showLog(e.toString());
            }

        }

        @Override
        public void onLoadFail(JSONObject result) {
            // On failure the tick icon is hidden and the server's message shown. The voucher flag
            // and the button label are left unchanged.
            ivright.setVisibility(View.GONE);
            try {
                Util.getInstance(getActivity()).ShowToastView(result.getJSONObject("result").getString("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reply to removing a voucher. It clears the flag again, restores the Apply label, unlocks and
     * empties the field, hides the icon, and stores the returned basket.
     */
    CommonListioner deleteVoucherListener = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                JSONObject jResult = result.getJSONObject("result");
                if (jResult.has("message")) {
                    Util.getInstance(getActivity()).ShowToastView(jResult.getString("message"));
                }

                isApplyVoucher = false;
                txtApplyVaucharCode.setText("Apply");
                edtVoucherCode.setEnabled(true);
                edtVoucherCode.setText("");
                ivright.setVisibility(View.GONE);
                ivright.setImageResource(R.drawable.delete);

                JSONObject jResponse = jResult.getJSONObject("response");
                JSONObject jBasket = new JSONObject(jResponse.getString("basket"));
                PaymentAcitvity.jOrder = new JSONObject();
                PaymentAcitvity.order.put("basket", jBasket);
                PaymentAcitvity.jOrder.put("order", PaymentAcitvity.order);
                mPaymentActivityListioner.updateBageCount(jBasket);

            } catch (Exception e) {
                Util.showLog(e.toString());
            }

        }

        @Override
        public void onLoadFail(JSONObject result) {
            // The voucher is still applied, so the next tap removes it again.
            isApplyVoucher = true;
            ivright.setVisibility(View.GONE);
        }
    };


    /**
     * Reply to removing an offer. It unchecks the offer at offerindex, redraws the list and stores
     * the returned basket. promotion_id stays on the shared order afterwards, and the next apply
     * overwrites it.
     */
    CommonListioner deleteOfferListener = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject result) {

            try {
                JSONObject jResult = result.getJSONObject("result");
                if (jResult.has("message")) {
                    Util.getInstance(getActivity()).ShowToastView(jResult.getString("message"));
                }
                mRestaurant.getmOfferInfos().get(offerindex).setIsOfferCheck(false);
                if (mRestaurant.getmOfferInfos().size() > 0) {
                    mOfferAdapter.notifyDataSetInvalidated();
                }
                JSONObject jResponse = jResult.getJSONObject("response");
                JSONObject jBasket = new JSONObject(jResponse.getString("basket"));
                PaymentAcitvity.jOrder = new JSONObject();
                PaymentAcitvity.order.put("basket", jBasket);
                PaymentAcitvity.jOrder.put("order", PaymentAcitvity.order);
                mPaymentActivityListioner.updateBageCount(jBasket);
            } catch (Exception e) {
                Util.showLog(e.toString());
            }

        }

        @Override
        public void onLoadFail(JSONObject result) {

        }
    };

    /**
     * Clears every offer's check mark locally, without a request. It runs before an offer is
     * applied, so only the promotions the server accepts end up checked.
     */
    public void removeOfferCheck() {
        for (int j = 0; j < mRestaurant.getmOfferInfos().size(); j++) {
            mRestaurant.getmOfferInfos().get(j).setIsOfferCheck(false);
        }
    }

    /**
     * Logs the body, then sends the order carrying promotion_id; applyOfferListener handles the
     * reply.
     */
    public void applyoffer(JSONObject joffer) {
        Util.showLog("applyoffer...." + joffer.toString());
        GetWebservice.getInstance(getActivity()).getClientRequest(1, "https://consumerapi.example/v1/orders/applyoffer",
                joffer, "Apply Offer", applyOfferListener);

    }

    /**
     * applyVoucherListener handles the reply, including a failure, which hides the icon.
     */
    public void applyVoucher(JSONObject jvoucher) {
        GetWebservice.getInstance(getActivity()).getClientRequest(1, "https://consumerapi.example/v1/orders/applyvoucher",
                jvoucher, "Apply Voucher", applyVoucherListener);
    }

    /**
     * deleteVoucherListener handles the reply; the body carries the code still shown in the locked
     * field.
     */
    public void deleteVoucher(JSONObject jdeletevoucher) {
        GetWebservice.getInstance(getActivity()).getClientRequest(1, "https://consumerapi.example/v1/orders/delvoucher",
                jdeletevoucher, "Delete Voucher", deleteVoucherListener);
    }

    /**
     * Sends the shared order carrying the promotion_id to remove; deleteOfferListener handles the
     * reply.
     */
    public void deleteOffer(JSONObject jdeleteoffer) {
        Util.showLog("deleteOffer......" + jdeleteoffer.toString());
        GetWebservice.getInstance(getActivity()).getClientRequest(1, "https://consumerapi.example/v1/orders/deloffer",
                jdeleteoffer, "Delete Offer", deleteOfferListener);
    }


    /**
     * Looked up in initialization along with the points controls.
     */
    LinearLayout LLPointMenu;

}
