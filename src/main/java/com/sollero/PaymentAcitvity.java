package com.sollero;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollero.allfragment.PaymentCompleteFragment;
import com.sollero.allfragment.PaymentDetailsFragment;
import com.sollero.allfragment.PaymentOffersFragment;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.PaymentActivityListioner;
import com.sollero.model.AddToCartModel;
import com.sollero.model.Restaurant;
import com.sollero.utils.Constants;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import org.json.JSONObject;

/**
 * Checkout host, started by BasketActivity after the basket check. Three steps, each an
 * android.app.Fragment added the first time it is reached and then shown or hidden: 1 contact
 * details, time and address, 2 offers, voucher and points, 3 payment type. "Pay" on step 3
 * completes a cash order (after a mobile check when the server asks for one) or opens the
 * Barclaycard page for a card payment.
 */
public class PaymentAcitvity extends BasketItemBaseActivity implements PaymentActivityListioner, WebUtill,
        CheckMobileVarificationActivity.CheckMobileVarificationListioner {

    /**
     * {"order": order}. BasketActivity nulls it; the step fragments build it from the basket
     * response and replace it when the server reprices the basket.
     */
    public static JSONObject jOrder;
    /**
     * The order being built, changed in place by the step fragments.
     */
    public static JSONObject order = new JSONObject();

    private Restaurant mRestaurant;
    private String mBasketId, mBasketOriginal, mBasketResponse;
    private TextView txtPaymentHeader;
    private Button btnPaymentBack, btnPaymentContinue;
    private PaymentDetailsFragment paymentDetailsFragment;
    private PaymentOffersFragment paymentOffersFragment;
    private PaymentCompleteFragment paymentCompleteFragment;
    /**
     * Step shown, 1 to 3; 0 before the first one.
     */
    private int mStep = 0;
    /**
     * Set when selectpayment answered cash with mobile_verified false.
     */
    private boolean isMobileVarificationNeeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);
        setTitle("Checkout");
        // Keys of an abandoned checkout (promotion_id, asap, ...) must not reach this order.
        order = new JSONObject();
        if (getIntent() != null) {
            mRestaurant = getIntent().getParcelableExtra("resturent_intent_pref");
            mBasketId = getIntent().getStringExtra("basketid");
            mBasketOriginal = getIntent().getStringExtra("BasketOriginal");
            mBasketResponse = getIntent().getStringExtra("BasketResponse");
        }
        txtPaymentHeader = (TextView) findViewById(R.id.txtPaymentHeader);
        btnPaymentBack = (Button) findViewById(R.id.btnPaymentBack);
        btnPaymentContinue = (Button) findViewById(R.id.btnPaymentContinue);
        btnPaymentBack.setOnClickListener(this);
        btnPaymentContinue.setOnClickListener(this);
        AddToCartModel.getInstance().setOnCheckMobileVarificationListioner(this);
        showStep(1);
    }

    /**
     * Hides the current step and shows the given one, adding its fragment the first time.
     */
    private void showStep(int step) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (getStepFragment(mStep) != null) {
            transaction.hide(getStepFragment(mStep));
        }
        Fragment fragment = getStepFragment(step);
        if (fragment == null) {
            if (step == 1) {
                fragment = paymentDetailsFragment = new PaymentDetailsFragment(mRestaurant, this);
            } else if (step == 2) {
                fragment = paymentOffersFragment = new PaymentOffersFragment(mRestaurant, this);
            } else {
                fragment = paymentCompleteFragment = new PaymentCompleteFragment(mRestaurant, this);
            }
            transaction.add(R.id.frameLayoutPayment, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        mStep = step;
        btnPaymentContinue.setText(step == 3 ? "Pay" : "Continue");
    }

    private Fragment getStepFragment(int step) {
        switch (step) {
            case 1:
                return paymentDetailsFragment;
            case 2:
                return paymentOffersFragment;
            case 3:
                return paymentCompleteFragment;
            default:
                return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPaymentBack:
                onBackPressed();
                break;
            case R.id.btnPaymentContinue:
                if (mStep == 1) {
                    if (isDetailsValid()) {
                        saveDetailsInOrder();
                        showStep(2);
                    }
                } else if (mStep == 2) {
                    showStep(3);
                } else {
                    pay();
                }
                break;
            default:
                // The basket badge
                super.onClick(v);
                break;
        }
    }

    /**
     * Contact fields filled, email valid and, for delivery, an address chosen.
     */
    private boolean isDetailsValid() {
        PaymentDetailsFragment details = paymentDetailsFragment;
        boolean isValid = false;
        if (details.etfirstname.getText().toString().trim().length() == 0) {
            details.etfirstname.setError(getResources().getString(R.string.error_firstname));
        } else if (details.etlastname.getText().toString().trim().length() == 0) {
            details.etlastname.setError(getResources().getString(R.string.error_lastname));
        } else if (details.etemail.getText().toString().trim().length() == 0) {
            details.etemail.setError(getResources().getString(R.string.error_email));
        } else if (!Util.getInstance(this).checkForVaildEmail(details.etemail.getText().toString().trim())) {
            details.etemail.setError(getResources().getString(R.string.error_validemail));
        } else if (details.etcontactnumber.getText().toString().trim().length() == 0) {
            details.etcontactnumber.setError(getResources().getString(R.string.error_contactnumber));
        } else if (isDelivery() && Constants.AddressID.isEmpty()) {
            Util.getInstance(this).ShowToast("Please select address");
        } else {
            isValid = true;
        }
        return isValid;
    }

    private boolean isDelivery() {
        return GetSharePreference.getInstance(this).GetStringPreferences("DeliveryText").equalsIgnoreCase("delivery");
    }

    /**
     * Keeps the contact details for the next checkout and puts the mobile, the further information
     * and the delivery address into the order.
     */
    private void saveDetailsInOrder() {
        PaymentDetailsFragment details = paymentDetailsFragment;
        details.saveUserInfo();
        try {
            // "mobile" is read by CheckMobileVarificationActivity.
            order.put("mobile", details.etcontactnumber.getText().toString().trim());
            if (isDelivery()) {
                order.put("address_id", Constants.AddressID);
            }
            order.put("comment", details.etfurtherinformation.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1 cash: mobile check first when the server asked for it, else the order is completed.
     * 3 card: the Barclaycard payment page.
     */
    private void pay() {
        try {
            // Throws while no payment type is loaded yet.
            int method = paymentCompleteFragment.callPaymentProcesss();
            if (method == 1) {
                if (isMobileVarificationNeeded) {
                    Util.getInstance(this).nextActivity(new Intent(this, CheckMobileVarificationActivity.class));
                } else {
                    completeOrder(null);
                }
            } else if (method == 3) {
                JSONObject jBarclays = new JSONObject();
                double total = jOrder.getJSONObject("order").getJSONObject("basket").getDouble("total");
                // In pence, as a string
                jBarclays.put("amount", String.valueOf(Math.round(total * 100)));
                jBarclays.put("basketid", mBasketId);
                jBarclays.put("device", "android");
                GetWebservice.getInstance(this).getClientRequest(1, "https://consumerapi.example/v1/payments/barclays", jBarclays, "karkAPI", barclaysListioner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes a cash order.
     *
     * @param verifyCode - the SMS code when the mobile was just verified, else null
     */
    private void completeOrder(String verifyCode) {
        try {
            JSONObject jOrderFinal = new JSONObject(jOrder.toString()).getJSONObject("order");
            jOrderFinal.put("payment_method", 1);
            if (verifyCode != null) {
                jOrderFinal.put("verify_code", verifyCode);
            }
            JSONObject jComplete = new JSONObject();
            jComplete.put("order", jOrderFinal);
            GetWebservice.getInstance(this).getClientRequest(1, "https://consumerapi.example/v1/orders/complete", jComplete, "create", completeListioner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    CommonListioner completeListioner = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                Intent intent = new Intent(PaymentAcitvity.this, PaymentConfirmationActivity.class);
                intent.putExtra(PaymentConfirmationActivity.PAYMENT_CONFIRMATION_MESSAGE, result.getJSONObject("result").getString("message"));
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(JSONObject error) {
            showFailMessage(error);
        }
    };

    /**
     * The card page's URL, opened in BarclaycardActivity, which completes the order.
     */
    CommonListioner barclaysListioner = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                JSONObject jResult = result.getJSONObject("result");
                if (jResult.getString("status").equals("ok")) {
                    Intent intent = new Intent(PaymentAcitvity.this, BarclaycardActivity.class);
                    intent.putExtra(BarclaycardActivity.BARCLAYCARD_ACTIONINTENT, jResult.getJSONObject("response").getString("url"));
                    intent.putExtra(BarclaycardActivity.J_ORDER_INTENT_PREF, jOrder.toString());
                    intent.putExtra("resturent_intent_pref", (Parcelable) mRestaurant);
                    intent.putExtra("basketid", mBasketId);
                    Util.getInstance(PaymentAcitvity.this).nextActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(JSONObject error) {
            showFailMessage(error);
        }
    };

    private void showFailMessage(JSONObject error) {
        try {
            Util.getInstance(this).ShowToast(error.getJSONObject("result").getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCashMethodSelected(boolean isMobileVarified) {
        // Called with the server's mobile_verified, which is false here.
        isMobileVarificationNeeded = !isMobileVarified;
    }

    @Override
    public void onOtherMetodSelected() {
        isMobileVarificationNeeded = false;
    }

    @Override
    public void onVarifiedCheck(String code) {
        isMobileVarificationNeeded = false;
        completeOrder(code);
    }

    @Override
    public void onVarifiedCancel() {
        // Stays on the payment step.
    }

    @Override
    public void onLoadBasketDetailTitel(String titel) {
        if (mStep == 1) txtPaymentHeader.setText(titel);
    }

    @Override
    public void onLoadBasketDetailOffer(String desc) {
        if (mStep == 2) txtPaymentHeader.setText(desc);
    }

    @Override
    public void onLoadBasketPaymentCompleate(String status) {
        if (mStep == 3) txtPaymentHeader.setText(status);
    }

    @Override
    public String getBasketResponce() {
        return mBasketResponse;
    }

    @Override
    public String getBasketOrignal() {
        return mBasketOriginal;
    }

    @Override
    public void updateBageCount(JSONObject basket) {
        try {
            showPaymentBageCount(basket.getDouble("total"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The basket badge opens the basket as the order holds it now.
     */
    @Override
    protected void onMenuItemClicked() {
        if (jOrder != null) {
            Intent intent = new Intent(this, BasketDetailForPaymentActivity.class);
            intent.putExtra(BasketDetailForPaymentActivity.BASKET_DETAIL_JORDER_JSON_OBJECT_INTENT, jOrder.toString());
            Util.getInstance(this).nextActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps go back one at a time; step 1 leaves the checkout.
        if (mStep > 1) {
            showStep(mStep - 1);
        } else {
            super.onBackPressed();
            Util.getInstance(this).backActivity();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
