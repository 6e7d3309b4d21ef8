/*
 * Shows a hosted card payment page in a WebView and completes the order once the page reaches a
 * URL that carries a payment result word. Callback reads the result's query parameters and wraps
 * them in a transaction. It attaches the transaction and a card charge to the order JSON passed in
 * the intent, then CreateOrderForPaypalAndBarclay posts the whole order to the completion
 * endpoint. A successful response opens PaymentConfirmationActivity with the server's message and
 * finishes this screen. A failed response or an unreadable order shows a dialog whose button
 * closes the screen.
 */
package com.sollero;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollero.listioner.CommonListioner;
import com.sollero.model.AddToCartModel;
import com.sollero.model.Restaurant;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarclaycardActivity extends AppCompatActivity implements
        WebUtill {

    private WebView webViewBarc;
    /**
     * Order JSON string from the intent; it must hold an "order" object with a "basket" that has a
     * "total" and may have a "charges" array, and it is parsed again on each result page.
     */
    private String jOrderIntent;
    private Restaurant mRestaurant;
    public static final String BARCLAYCARD_ACTIONINTENT = "barclaycard_action_intent";
    public static final String J_ORDER_INTENT_PREF = "jorder_intent_pref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barclaycard);
        webViewBarc = (WebView) findViewById(R.id.webViewBarc);
        if (getIntent() != null) {
            // getExtras() is used without a null check, so starting this screen with an intent
            // that has no extras throws here.
            String url = getIntent().getExtras()
                    .getString(BARCLAYCARD_ACTIONINTENT);
            mRestaurant = (Restaurant) getIntent().getParcelableExtra(
                    "resturent_intent_pref");
            jOrderIntent = getIntent().getExtras().getString(J_ORDER_INTENT_PREF);
            webViewBarc.loadUrl(url);
            webViewBarc.setWebViewClient(new Callback());
            webViewBarc.getSettings().setJavaScriptEnabled(true);
            // zoom controls
            WebSettings webSettings = webViewBarc.getSettings();
            webSettings.setBuiltInZoomControls(true);
        }

    }

    // this is the second service call which is done after compleating the
    // payment
    CommonListioner commonListionerForPaymentConfirmation = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                // The reply must contain result.message; if it is missing, the exception is only
                // logged and the user stays on the payment page.
                JSONObject jResult = result.getJSONObject("result");
                Util.showLog("create..." + jResult.toString());

                String message = jResult.getString("message");

                Intent intent = new Intent(BarclaycardActivity.this, PaymentConfirmationActivity.class);
                intent.putExtra("paymeny_confirmation_info_message", message);
                BarclaycardActivity.this.startActivity(intent);
                BarclaycardActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onLoadFail(JSONObject error) {
            // If the error reply has no result.message, the exception is only logged and no dialog
            // appears.
            try {
                // a refused or cancelled payment: the server says why
                showAlertDialog(false, error.getJSONObject("result").getString("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    public void CreateOrderForPaypalAndBarclay(JSONObject jsonObject) {
        // The reply reaches commonListionerForPaymentConfirmation, which either moves on to the
        // confirmation screen or shows the failure dialog.
        GetWebservice.getInstance(this).getClientRequest(1,
                "https://consumerapi.example/v1/orders/complete",
                jsonObject, "create", commonListionerForPaymentConfirmation);

    }

    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView follow every redirect itself, so each step ends up
            // in onPageFinished, where its URL is checked.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            System.out.println("Final URL====> " + url);

            // The test searches the whole URL string, so refused, cancelled, pending and error
            // results all go on to the server, not only authorised ones; the server's reply
            // decides what the user sees.
            if (url.contains("AUTHORISED") || url.contains("REFUSED")
                    || url.contains("CANCELLED") || url.contains("PENDING")
                    || url.contains("ERROR")) {
                // parse some query parameter
                Uri uri = Uri.parse(url);
                // Absent parameters come back as null, and JSONObject.put with a null value leaves
                // that key out of the transaction rather than storing null.
                String authResult = uri.getQueryParameter("authResult");
                String merchantReference = uri
                        .getQueryParameter("merchantReference");
                String merchantSig = uri.getQueryParameter("merchantSig");
                String paymentMethod = uri.getQueryParameter("paymentMethod");
                String pspReference = uri.getQueryParameter("pspReference");
                String shopperLocale = uri.getQueryParameter("shopperLocale");
                String skinCode = uri.getQueryParameter("skinCode");

                try {
                    JSONObject jsonFinalRespoce = new JSONObject();
                    jsonFinalRespoce.put("merchantSig", merchantSig);
                    jsonFinalRespoce.put("shopperLocale", shopperLocale);
                    jsonFinalRespoce.put("skinCode", skinCode);
                    jsonFinalRespoce.put("pspReference", pspReference);
                    jsonFinalRespoce.put("paymentMethod", paymentMethod);
                    jsonFinalRespoce.put("authResult", authResult);
                    jsonFinalRespoce.put("merchantReference", merchantReference);

                    JSONObject jObjMain = new JSONObject();
                    jObjMain.put("response", jsonFinalRespoce);
                    jObjMain.put("transaction_id", pspReference);
                    jObjMain.put("payment_method", "3");
                    jObjMain.put("request", url);
                    jObjMain.put("basket_id", getIntent().getExtras().getString("basketid"));
                    jObjMain.put("customer_id", GetSharePreference.getInstance(BarclaycardActivity.this).GetStringPreferences("ID"));


                    // A missing or malformed order string, or one without "order", throws here and
                    // drops to the outer catch, which shows the failure dialog.
                    JSONObject jsonObjectOrderForResponce = new JSONObject(jOrderIntent);
                    JSONObject jOrderFinal = jsonObjectOrderForResponce.getJSONObject("order");
                    jOrderFinal.put("transaction", jObjMain);

                    try {
                        // If the restaurant's card charge is missing or not numeric, parseDouble
                        // throws and the inner catch only logs it, so the order is sent with its
                        // charges unchanged.
                        JSONObject jObjPayment = new JSONObject();

                        jObjPayment.put("type", 6);
                        jObjPayment.put("name", "card charge");
                        jObjPayment.put("amount", Double.parseDouble(mRestaurant.getGloble().getCard_charge()));

                        JSONArray jsonArrayCharges = jOrderFinal.getJSONObject("basket").optJSONArray("charges");


                        // With no charges the array becomes [{payment:{type:6,name:"card
                        // charge",amount:X}}]. Otherwise only the first element's payment entry is
                        // replaced: [{delivery:…,payment:old}] becomes [{delivery:…,payment:new}],
                        // and later elements stay as they were.
                        if (jsonArrayCharges == null || jsonArrayCharges.length() == 0) {
                            jsonArrayCharges = new JSONArray();

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("payment", jObjPayment);


                            jsonArrayCharges.put(jsonObject);
                        } else {
                            jOrderFinal.getJSONObject("basket").getJSONArray("charges").getJSONObject(0).remove("payment");
                            jsonArrayCharges.getJSONObject(0).put("payment", jObjPayment);
                        }

                        // Writing the array back attaches a newly built one; when the array
                        // already existed this stores the same object again.
                        jOrderFinal.getJSONObject("basket").put("charges", jsonArrayCharges);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rewrites total as a double read from itself, so a numeric string such as
                    // "12.50" becomes 12.5. The card charge is not added to the total. A missing
                    // total throws and reaches the outer catch.
                    jOrderFinal.getJSONObject("basket").put("total", jOrderFinal.getJSONObject("basket").getDouble("total"));

                    JSONObject jsonObjectOrderForResponce1 = new JSONObject();
                    jsonObjectOrderForResponce1.put("order", jOrderFinal);
                    CreateOrderForPaypalAndBarclay(jsonObjectOrderForResponce1);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Without a readable order nothing can be completed: the customer is told.
                    showAlertDialog(false, "Your order could not be placed. Please contact the restaurant.");
                }

                if ("AUTHORISED".equals(authResult)) {

                } else if ("REFUSED".equals(authResult)) {

                } else if ("CANCELLED".equals(authResult)) {

                } else if ("PENDING".equals(authResult)) {

                } else if ("ERROR".equals(authResult)) {

                }

            }
        }
    }

    /**
     * Every message shown here ends the payment flow, because the dialog's only button closes this
     * screen.
     */
    public void showAlertDialog(boolean paymentSuccessfull,
                                String posativeMessage) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(BarclaycardActivity.this);

        builder.setTitle("Payment")
                .setMessage(posativeMessage)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                                BarclaycardActivity.this.finish();

                            }

                        })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_only_back_button, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the screen first, then
        // AddToCartModel.performVerifiedFail is called; the toolbar home item takes the same path.
        super.onBackPressed();
        AddToCartModel.getInstance().performVerifiedFail();
    }
}
