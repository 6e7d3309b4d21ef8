package com.sollero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollero.model.AddToCartModel;
import com.sollero.model.BasketTemp;
import com.sollero.model.Restaurant;
import com.sollero.utils.Constants;
import com.sollero.utils.GetSharePreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout and payment jobs, from the basket's "Proceed to checkout", against the replacement server. */
public class CheckoutTest extends ServerTest {
    private static final String EMAIL = "asha@example.com";
    private static final String PASSWORD = "secret1";
    private static final String MOBILE = "07700900123";

    private Restaurant restaurant;
    private BasketActivity basket;

    @Before
    public void resetCheckout() {
        PaymentAcitvity.jOrder = null;
        PaymentAcitvity.order = new JSONObject();
        AddToCartModel.getInstance().setOnCheckMobileVarificationListioner(null);
        AddToCartModel.getInstance().setOnLoginListioner(null);
    }

    // ---- jobs ----

    @Test
    public void proceedToCheckoutLogsInChecksTheBasketAndOpensPayment() throws Exception {
        register(false);
        Intent intent = proceed("collection");
        JSONObject checked = new JSONObject(intent.getStringExtra("BasketResponse")).getJSONObject("basket");
        assertEquals(intent.getStringExtra("basketid"), checked.getString("id"));
        assertEquals(21.0, checked.getDouble("total"), 0.001);
        assertEquals("101", ((Restaurant) intent.getParcelableExtra("resturent_intent_pref")).getId());
        PaymentAcitvity payment = Robolectric.buildActivity(PaymentAcitvity.class, intent).setup().get();
        answer();
        assertEquals("£21.00", badge(payment));
        assertEquals(userId(), PaymentAcitvity.jOrder.getJSONObject("order").getString("customer_id"));
    }

    @Test
    public void detailsStepFillsContactsAndChecksTheChosenTime() throws Exception {
        register(false);
        PaymentAcitvity payment = openPayment("collection");
        assertEquals("Hi Asha Khan just a few more steps to complete your collection order", header(payment));
        assertEquals("Asha", text(payment, R.id.etfirstname));
        assertEquals(MOBILE, text(payment, R.id.etcontactnumber));
        assertEquals(EMAIL, text(payment, R.id.etemail));
        Spinner slots = payment.findViewById(R.id.spinnerTimeDuration);
        JSONObject order = PaymentAcitvity.jOrder.getJSONObject("order");
        assertEquals("asap", order.getString("ordertime"));
        assertEquals(1, order.getInt("asap"));
        if (slots.getCount() > 1) {
            slots.setSelection(1);
            shadowOf(getMainLooper()).idle();
            answer();
            com.sollero.model.OrderTimeInfo later = (com.sollero.model.OrderTimeInfo) slots.getItemAtPosition(1);
            assertEquals(later.getValue(), order.getString("ordertime"));
            assertFalse(order.has("asap"));
        }
    }

    @Test
    public void paymentTypesComeFromTheServerWhichPricesTheirCharge() throws Exception {
        register(false);
        PaymentAcitvity payment = openPayment("collection");
        toStep(payment, 3);
        Spinner types = payment.findViewById(R.id.spinnerPaymentMethod);
        assertEquals(2, types.getCount());
        assertEquals("Pay by Cash", types.getItemAtPosition(0));
        assertEquals("Pay by Card", types.getItemAtPosition(1));
        assertEquals(View.GONE, payment.findViewById(R.id.llmessage).getVisibility());
        types.setSelection(1);
        shadowOf(getMainLooper()).idle();
        answer();
        assertEquals(View.VISIBLE, payment.findViewById(R.id.llmessage).getVisibility());
        assertEquals("A card charge of £0.50 applies to card payments", text(payment, R.id.txtPaymentMessage));
        assertEquals("£21.50", badge(payment));
        types.setSelection(0);
        shadowOf(getMainLooper()).idle();
        answer();
        assertEquals("£21.00", badge(payment));
    }

    @Test
    public void cashWithAnUnverifiedMobileAsksForTheCodeThenCompletes() throws Exception {
        register(false);
        PaymentAcitvity payment = openPayment("collection");
        toStep(payment, 3);
        click(payment, R.id.btnPaymentContinue);
        CheckMobileVarificationActivity check = Robolectric.buildActivity(CheckMobileVarificationActivity.class, next(payment)).setup().get();
        assertEquals(MOBILE, text(check, R.id.etMobileNo));
        click(check, R.id.btnRequestForVarifyNumber);
        assertEquals(View.VISIBLE, check.findViewById(R.id.linLayVarificationView).getVisibility());
        String code = server.smsCode(MOBILE);
        ((EditText) check.findViewById(R.id.etVarificationCode)).setText(code.equals("0000") ? "1111" : "0000");
        click(check, R.id.btnVerifiCode);
        assertEquals("Invalid verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());
        ((EditText) check.findViewById(R.id.etVarificationCode)).setText(code);
        click(check, R.id.btnVerifiCode);
        assertTrue(check.isFinishing());
        Intent confirmation = next(payment);
        assertEquals(PaymentConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertTrue(confirmation.getStringExtra(PaymentConfirmationActivity.PAYMENT_CONFIRMATION_MESSAGE).startsWith("Thank you, your order #"));
    }

    @Test
    public void completedOrderIsStoredConfirmedAndTheBasketCleared() throws Exception {
        register(true);
        PaymentAcitvity payment = openPayment("collection");
        toStep(payment, 3);
        click(payment, R.id.btnPaymentContinue);
        PaymentConfirmationActivity confirmation = Robolectric.buildActivity(PaymentConfirmationActivity.class, next(payment)).setup().get();
        JSONArray orders = call("GET", "/v1/users/myaccount/orders", null, token()).getJSONArray("orders");
        assertEquals(1, orders.length());
        assertEquals("Thank you, your order #" + orders.getJSONObject(0).getString("id") + " has been placed with Bombay Spice. You earned 21 Kukd points.",
                text(confirmation, R.id.txtMessage));
        assertEquals(21.0, orders.getJSONObject(0).getDouble("total_amount"), 0.001);
        assertEquals(0, Constants.basketlist.size());
        click(confirmation, R.id.ivclose);
        Intent home = next(confirmation);
        assertEquals(SlidingActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Robolectric.buildActivity(SlidingActivity.class, home).setup();
        answer();
    }

    @Test
    public void cardPaymentShowsTheBanksDecline() throws Exception {
        register(false);
        PaymentAcitvity payment = openPayment("collection");
        toStep(payment, 3);
        ((Spinner) payment.findViewById(R.id.spinnerPaymentMethod)).setSelection(1);
        shadowOf(getMainLooper()).idle();
        answer();
        click(payment, R.id.btnPaymentContinue);
        Intent intent = next(payment);
        BarclaycardActivity card = Robolectric.buildActivity(BarclaycardActivity.class, intent).setup().get();
        WebView web = card.findViewById(R.id.webViewBarc);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.contains("amount=2150"));
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        shadowOf(web).getWebViewClient().onPageFinished(web, redirect(page));
        answer();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your card payment was declined. The order was not placed.", shadowOf(dialog).getMessage().toString());
        assertEquals(0, call("GET", "/v1/users/myaccount/orders", null, token()).getJSONArray("orders").length());
    }

    @Test
    public void stepsMoveOnAndBackAndOutOfThePaymentScreen() throws Exception {
        register(false);
        PaymentAcitvity payment = openPayment("collection");
        ((EditText) payment.findViewById(R.id.etfirstname)).setText("");
        click(payment, R.id.btnPaymentContinue);
        assertEquals("Please enter first name", ((EditText) payment.findViewById(R.id.etfirstname)).getError().toString());
        ((EditText) payment.findViewById(R.id.etfirstname)).setText("Asha");
        click(payment, R.id.btnPaymentContinue);
        assertEquals("Select your offer below", header(payment));
        click(payment, R.id.btnPaymentContinue);
        assertEquals("Pay", text(payment, R.id.btnPaymentContinue));
        payment.onBackPressed();
        answer();
        assertEquals("Select your offer below", header(payment));
        click(payment, R.id.btnPaymentBack);
        assertEquals("Hi Asha Khan just a few more steps to complete your collection order", header(payment));
        assertEquals("Continue", text(payment, R.id.btnPaymentContinue));
        payment.onBackPressed();
        assertTrue(payment.isFinishing());
    }

    @Test
    public void callKarkApiOpensTheCardPage() throws Exception {
        CallKarkApi kark = Robolectric.buildActivity(CallKarkApi.class).setup().get();
        click(kark, R.id.btnCallKarkApi);
        Intent intent = next(kark);
        assertEquals(BarclaycardActivity.class.getName(), intent.getComponent().getClassName());
        String page = intent.getStringExtra(BarclaycardActivity.BARCLAYCARD_ACTIONINTENT);
        assertTrue(page, page.startsWith(server.baseUrl() + "/barclaycard/pay?basketid=1212&amount=3000"));
        BarclaycardActivity card = Robolectric.buildActivity(BarclaycardActivity.class, intent).setup().get();
        assertEquals(page, shadowOf((WebView) card.findViewById(R.id.webViewBarc)).getLastLoadedUrl());
    }

    // ---- helpers ----

    /** Registers the user (and verifies the mobile through the server when asked). */
    private void register(boolean verified) throws Exception {
        call("POST", "/v1/users/register", new JSONObject().put("first_name", "Asha").put("last_name", "Khan")
                .put("email", EMAIL).put("password", PASSWORD).put("mobile", MOBILE), null);
        if (verified) {
            String token = call("POST", "/v1/users/login", new JSONObject().put("email", EMAIL).put("password", PASSWORD), null).getString("token");
            call("POST", "/v1/users/sendverifysms", new JSONObject().put("mobile_number", MOBILE), token);
            call("POST", "/v1/users/verifysmscode", new JSONObject().put("mobile_number", MOBILE).put("verify_code", server.smsCode(MOBILE)), token);
        }
    }

    private PaymentAcitvity openPayment(String ordertype) throws Exception {
        PaymentAcitvity payment = Robolectric.buildActivity(PaymentAcitvity.class, proceed(ordertype)).setup().get();
        answer();
        return payment;
    }

    /**
     * Six onion bhajis of restaurant 101 in the basket, the order type chosen, then "Proceed to
     * checkout" logged out: logs in on the relogin screen; returns the payment screen's intent.
     */
    private Intent proceed(String ordertype) throws Exception {
        RestaurantDetailsActivity details = restaurantDetails();
        addDish("20101", "Onion Bhaji", 3.50, 6);
        GetSharePreference.getInstance(details).SaveStringPreferences("DeliveryText", ordertype);
        GetSharePreference.getInstance(details).SaveStringPreferences("DeliveryCharge", "0");
        GetSharePreference.getInstance(details).saveBooleanPreferences("isPostcode", true);
        click(details, R.id.btnGoToBasket);
        basket = Robolectric.buildActivity(BasketActivity.class, next(details)).setup().get();
        click(basket, R.id.btnproceedcheckout);
        ReLoginForBaskeActivity relogin = Robolectric.buildActivity(ReLoginForBaskeActivity.class, next(basket)).setup().get();
        shadowOf(getMainLooper()).idle();
        ((EditText) relogin.findViewById(R.id.etemail)).setText(EMAIL);
        ((EditText) relogin.findViewById(R.id.etpassword)).setText(PASSWORD);
        click(relogin, R.id.btnlogin);
        assertTrue(relogin.isFinishing());
        Intent intent = next(basket);
        assertEquals(PaymentAcitvity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private RestaurantDetailsActivity restaurantDetails() {
        Restaurant listed = new Restaurant();
        listed.setId("101");
        listed.setHas_halal_food("true");
        listed.setPostCode("W1D 3QU");
        Intent intent = new Intent().putExtra("resturent_intent_pref", (Parcelable) listed).putExtra("iwant", "Order food online");
        RestaurantDetailsActivity details = Robolectric.buildActivity(RestaurantDetailsActivity.class, intent).setup().get();
        answer();
        restaurant = details.mRestaurant;
        return details;
    }

    /** A dish without extras, as RestaurantSubMenuAdapter.saveBasketData leaves it after count taps. */
    private void addDish(String id, String name, double price, int count) {
        BasketTemp line = new BasketTemp();
        line.setId(id);
        line.setName(name);
        line.setPrice(price);
        line.setIsSetMeals(false);
        line.setQuntity(count);
        line.setTotalprice(price * count);
        line.setExtras_extra_id("");
        line.setExtras_extra_type_id("");
        line.setExtras_name("");
        line.setExtras_desc_multiple("NO");
        line.setExtras_price(0);
        line.setExtras_price_multiple("");
        line.setExtras_totalprice(0);
        line.setSetmealindex(Constants.basketlisttemp1.size());
        Constants.basketlisttemp1.add(line);
        Constants.ItemCountLimit++;
        for (int i = 0; i < count; i++) {
            Constants.basketlisttemp.add(line);
        }
        Constants.basketlist.add(line);
    }

    /** Continue until the step is shown. */
    private void toStep(PaymentAcitvity payment, int step) {
        for (int i = 1; i < step; i++) {
            click(payment, R.id.btnPaymentContinue);
        }
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        answer();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String header(PaymentAcitvity payment) {
        return text(payment, R.id.txtPaymentHeader);
    }

    /** The basket total badge in the action bar. */
    private String badge(PaymentAcitvity payment) {
        return text(payment, R.id.hotlist_hot);
    }

    private String token() {
        return GetSharePreference.getInstance(basket).GetStringPreferences("X-KUKD-API-Token");
    }

    private String userId() throws Exception {
        return call("GET", "/v1/users/myaccount", null, token()).getJSONObject("user").getString("id");
    }

    /** The page the card page sends the browser on to, as its meta refresh names it. */
    private String redirect(String page) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        Matcher matcher = Pattern.compile("url=([^\"]+)\"").matcher(read(connection.getInputStream()));
        assertTrue(matcher.find());
        return matcher.group(1);
    }

    private Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** A call to the server's HTTP API; returns its result object. */
    private JSONObject call(String method, String path, JSONObject body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("X-KUKD-API-Token", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new JSONObject(read(in)).getJSONObject("result");
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            text.write(buffer, 0, n);
        }
        return text.toString("UTF-8");
    }
}
