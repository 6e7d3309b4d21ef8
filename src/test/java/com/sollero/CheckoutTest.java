/*
 * Walks the checkout from basket to placed order as a user would, and checks results on screen, in
 * PaymentAcitvity's static jOrder and through the server's API. Helpers fill the static basket
 * lists in Constants, open the basket, log in on the relogin screen and capture the intent the
 * basket then starts for PaymentAcitvity. That screen is stepped through details, offers and
 * payment method with Continue. resetCheckout clears the static order and the singleton model's
 * listeners before each test, and every click helper idles the main looper and calls answer()
 * before the next assertion. serverToken gives setup calls their own login beside the app's token.
 */
package com.sollero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.sollero.model.AddToCartModel;
import com.sollero.model.BasketTemp;
import com.sollero.model.BasketTempSetMeals;
import com.sollero.model.BasketTempSetMealsItem;
import com.sollero.model.OrderTimeInfo;
import com.sollero.model.Restaurant;
import com.sollero.utils.Constants;
import com.sollero.utils.GetSharePreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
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
    /**
     * Used both for the app's login on the relogin screen and for serverToken's direct API login,
     * so both sessions belong to one account.
     */
    private static final String EMAIL = "asha@example.com";
    private static final String PASSWORD = "secret1";

    @Before
    public void resetCheckout() {
        PaymentAcitvity.jOrder = null;
        PaymentAcitvity.order = new JSONObject();
        // Clearing the singleton's listeners keeps callbacks registered by an earlier test's
        // activity from firing in this one.
        AddToCartModel.getInstance().setOnCheckMobileVarificationListioner(null);
        AddToCartModel.getInstance().setOnLoginListioner(null);
    }

    // ---- jobs ----

    @Test
    public void proceedToCheckoutLogsInChecksTheBasketAndOpensPayment() throws Exception {
        // An unverified mobile is enough here because the test stops before paying.
        register(false);
        Intent intent = proceed("collection");
        // BasketResponse carries the server's checked basket; its id must match the basketid
        // extra, and its total is the six bhajis at £3.50 each: 6 × 3.50 = 21.00.
        JSONObject checked = new JSONObject(intent.getStringExtra("BasketResponse")).getJSONObject("basket");
        assertEquals(intent.getStringExtra("basketid"), checked.getString("id"));
        assertEquals(21.0, checked.getDouble("total"), 0.001);
        assertEquals("101", ((Restaurant) intent.getParcelableExtra("resturent_intent_pref")).getId());
        PaymentAcitvity payment = Robolectric.buildActivity(PaymentAcitvity.class, intent).setup().get();
        answer();
        assertEquals("£21.00", badge(payment));
        // customer_id in the static order comes from the account the relogin screen signed in.
        assertEquals(userId(), PaymentAcitvity.jOrder.getJSONObject("order").getString("customer_id"));
    }

    @Test
    public void detailsStepFillsContactsAndChecksTheChosenTime() throws Exception {
        register(false);
        PaymentAcitvity payment = openPayment("collection");
        assertEquals("Hi Asha Khan just a few more steps to complete your collection order", header(payment));
        // Name, mobile and email on the details step are prefilled from the registered account.
        assertEquals("Asha", text(payment, R.id.etfirstname));
        assertEquals(MOBILE, text(payment, R.id.etcontactnumber));
        assertEquals(EMAIL, text(payment, R.id.etemail));
        Spinner slots = payment.findViewById(R.id.spinnerTimeDuration);
        JSONObject order = PaymentAcitvity.jOrder.getJSONObject("order");
        // Without a choice the order is ASAP: ordertime "asap" and an asap flag of 1.
        assertEquals("asap", order.getString("ordertime"));
        assertEquals(1, order.getInt("asap"));
        // The later-slot check runs only when the server offers more than one slot; picking one
        // stores its value as ordertime and removes the asap key.
        if (slots.getCount() > 1) {
            slots.setSelection(1);
            shadowOf(getMainLooper()).idle();
            answer();
            OrderTimeInfo later = (OrderTimeInfo) slots.getItemAtPosition(1);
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
        // The two entries come from the server, cash first and card second.
        assertEquals(2, types.getCount());
        assertEquals("Pay by Cash", types.getItemAtPosition(0));
        assertEquals("Pay by Card", types.getItemAtPosition(1));
        // The card-charge message is hidden while cash is selected.
        assertEquals(View.GONE, payment.findViewById(R.id.llmessage).getVisibility());
        types.setSelection(1);
        shadowOf(getMainLooper()).idle();
        answer();
        assertEquals(View.VISIBLE, payment.findViewById(R.id.llmessage).getVisibility());
        assertEquals("A card charge of £0.50 applies to card payments", text(payment, R.id.txtPaymentMessage));
        // The £0.50 card charge is added to the badge: 21.00 + 0.50 = 21.50; switching back to
        // cash returns it to 21.00.
        assertEquals("£21.50", badge(payment));
        types.setSelection(0);
        shadowOf(getMainLooper()).idle();
        answer();
        assertEquals("£21.00", badge(payment));
        // shown again after the site stopped taking cash: card alone, priced as card
        server.setGlobal("cash_enabled", "0");
        // Going back and on again reloads the payment types from the server, into the same spinner
        // view still held in types.
        click(payment, R.id.btnPaymentBack);
        click(payment, R.id.btnPaymentContinue);
        assertEquals(1, types.getCount());
        assertEquals("Pay by Card", types.getItemAtPosition(0));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.llmessage).getVisibility());
        // Card now sits at position 0, and the charge follows the card type rather than the
        // position, so the badge reads 21.50.
        assertEquals("£21.50", badge(payment));
    }

    @Test
    public void cashWithAnUnverifiedMobileAsksForTheCodeThenCompletes() throws Exception {
        register(false);
        PaymentAcitvity payment = openPayment("collection");
        toStep(payment, 3);
        // Cash with an unverified mobile opens the verification screen instead of placing the
        // order.
        click(payment, R.id.btnPaymentContinue);
        CheckMobileVarificationActivity check = start(payment, CheckMobileVarificationActivity.class);
        assertEquals(MOBILE, text(check, R.id.etMobileNo));
        click(check, R.id.btnRequestForVarifyNumber);
        assertEquals(View.VISIBLE, check.findViewById(R.id.linLayVarificationView).getVisibility());
        String code = server.smsCode(MOBILE);
        // The wrong code is chosen to differ from the real one whatever the server sent, so the
        // rejection is certain.
        type(check, R.id.etVarificationCode, code.equals("0000") ? "1111" : "0000");
        click(check, R.id.btnVerifiCode);
        assertEquals("Invalid verification code", toast());
        // A rejected code keeps the screen open for another try.
        assertFalse(check.isFinishing());
        type(check, R.id.etVarificationCode, code);
        click(check, R.id.btnVerifiCode);
        assertTrue(check.isFinishing());
        // After verification, the payment screen itself goes on to the confirmation.
        Intent confirmation = next(payment);
        assertEquals(PaymentConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertTrue(confirmation.getStringExtra(PaymentConfirmationActivity.PAYMENT_CONFIRMATION_MESSAGE).startsWith("Thank you, your order #"));
    }

    @Test
    public void completedOrderIsStoredConfirmedAndTheBasketCleared() throws Exception {
        // A verified mobile lets Continue place the cash order straight away.
        register(true);
        PaymentAcitvity payment = openPayment("collection");
        toStep(payment, 3);
        click(payment, R.id.btnPaymentContinue);
        PaymentConfirmationActivity confirmation = start(payment, PaymentConfirmationActivity.class);
        JSONArray orders = api("GET", "/v1/users/myaccount/orders", null, appToken()).getJSONArray("orders");
        // Exactly one order is stored and the confirmation quotes its id; the 21 points match the
        // £21.00 total of this order.
        assertEquals(1, orders.length());
        assertEquals("Thank you, your order #" + orders.getJSONObject(0).getString("id") + " has been placed with Bombay Spice. You earned 21 points.",
                text(confirmation, R.id.txtMessage));
        assertEquals(21.0, orders.getJSONObject(0).getDouble("total_amount"), 0.001);
        // Placing the order empties the static basket and its id.
        assertEquals(0, Constants.basketlist.size());
        assertEquals("", Constants.BASKETUUID);
        click(confirmation, R.id.ivclose);
        Intent home = next(confirmation);
        assertEquals(SlidingActivity.class.getName(), home.getComponent().getClassName());
        // Closing goes home with CLEAR_TOP, so the checkout screens beneath are removed; setup
        // then checks that home starts from this intent.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Robolectric.buildActivity(SlidingActivity.class, home).setup();
        answer();
    }

    @Test
    public void cardPaymentShowsTheBanksDecline() throws Exception {
        register(false);
        PaymentAcitvity payment = openPayment("collection");
        // On step 3 the card type, at position 1, is chosen, so the card page is priced with the
        // £0.50 charge.
        toStep(payment, 3);
        ((Spinner) payment.findViewById(R.id.spinnerPaymentMethod)).setSelection(1);
        shadowOf(getMainLooper()).idle();
        answer();
        click(payment, R.id.btnPaymentContinue);
        BarclaycardActivity card = start(payment, BarclaycardActivity.class);
        WebView web = card.findViewById(R.id.webViewBarc);
        String page = shadowOf(web).getLastLoadedUrl();
        // The amount is in pence: £21.50 becomes 2150.
        assertTrue(page, page.contains("amount=2150"));
        // The web view records the URL but renders nothing here, so the test calls onPageFinished
        // itself, first for the card page and then for the target of its meta refresh.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        shadowOf(web).getWebViewClient().onPageFinished(web, redirect(page));
        answer();
        assertEquals("Your card payment was declined. The order was not placed.", alert());
        // A declined payment stores no order.
        assertEquals(0, api("GET", "/v1/users/myaccount/orders", null, appToken()).getJSONArray("orders").length());
        // a result page that names the status but lacks authResult is answered the same way
        ShadowAlertDialog.reset();
        shadowOf(web).getWebViewClient().onPageFinished(web, redirect(page).replace("authResult=", "status="));
        answer();
        assertEquals("Your card payment was declined. The order was not placed.", alert());
    }

    @Test
    public void stepsMoveOnAndBackAndOutOfThePaymentScreen() throws Exception {
        register(false);
        PaymentAcitvity payment = openPayment("collection");
        // An empty first name sets an error on the field and the step stays put, which is why one
        // more Continue is then needed to reach the offers.
        type(payment, R.id.etfirstname, "");
        click(payment, R.id.btnPaymentContinue);
        assertEquals("Please enter first name", ((EditText) payment.findViewById(R.id.etfirstname)).getError().toString());
        type(payment, R.id.etfirstname, "Asha");
        click(payment, R.id.btnPaymentContinue);
        assertEquals("Select your offer below", header(payment));
        click(payment, R.id.btnPaymentContinue);
        // On step 3 the Continue button reads Pay.
        assertEquals("Pay", text(payment, R.id.btnPaymentContinue));
        // The back key on step 3 returns to the offers, while the Back button on step 2 returns to
        // the details and restores Continue.
        payment.onBackPressed();
        answer();
        assertEquals("Select your offer below", header(payment));
        click(payment, R.id.btnPaymentBack);
        assertEquals("Hi Asha Khan just a few more steps to complete your collection order", header(payment));
        assertEquals("Continue", text(payment, R.id.btnPaymentContinue));
        // The back key on the first step leaves the payment screen.
        payment.onBackPressed();
        assertTrue(payment.isFinishing());
    }

    @Test
    public void deliveryAddressIsChosenAddedAndEditedInTheSheet() throws Exception {
        register(false);
        PaymentAcitvity payment = openPayment("delivery");
        // With no saved address the delivery line shows a prompt, and Continue is refused with a
        // toast.
        assertEquals("Select delivery address", text(payment, R.id.txtAddress));
        click(payment, R.id.btnPaymentContinue);
        assertEquals("Please select address", toast());
        // Tapping the address line opens the address sheet as a dialog; its list, add form and
        // validation all live inside it.
        click(payment, R.id.rladdress);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.llnoAddress).getVisibility());
        sheet.findViewById(R.id.addAddress).performClick();
        type(sheet, R.id.etaddress1, "10 Downing Street");
        type(sheet, R.id.etpostcode, "SW1A 1");
        click(sheet, R.id.btnshowresult);
        assertEquals("Please enter valid postcode", toast());
        type(sheet, R.id.etpostcode, "SW1A 1AA");
        ((CheckBox) sheet.findViewById(R.id.CBDefaultAddress)).setChecked(true);
        click(sheet, R.id.btnshowresult);
        assertEquals("Your address has been added", toast());
        // the new default address is pre-selected
        assertEquals("10 Downing Street,SW1A 1AA", text(payment, R.id.txtAddress));
        // The row's children are reached by position: child 3 opens the edit form and child 0
        // selects the address, so a change in the row layout moves these taps.
        ViewGroup row = (ViewGroup) ((ViewGroup) sheet.findViewById(R.id.lsAddress)).getChildAt(0);
        row.getChildAt(3).performClick();
        assertEquals("10 Downing Street", ((EditText) sheet.findViewById(R.id.etaddress1)).getText().toString());
        type(sheet, R.id.etaddress1, "11 Downing Street");
        click(sheet, R.id.btnshowresult);
        assertEquals("Your address has been updated", toast());
        // The edit is checked on the server too, and this entry's id is later expected as the
        // order's address_id.
        JSONObject stored = api("GET", "/v1/users/myaccount/addresses", null, appToken()).getJSONArray("addresses").getJSONObject(0);
        assertEquals("11 Downing Street", stored.getString("address_line1"));
        row.getChildAt(0).performClick();
        click(sheet, R.id.txtdone);
        assertFalse(sheet.isShowing());
        // After choosing in the sheet the line joins with a comma and a space, unlike the comma
        // alone shown for the pre-selected default.
        assertEquals("11 Downing Street, SW1A 1AA", text(payment, R.id.txtAddress));
        click(payment, R.id.btnPaymentContinue);
        assertEquals(stored.getString("id"), PaymentAcitvity.jOrder.getJSONObject("order").getString("address_id"));
    }

    @Test
    public void offersAndVouchersApplyAndRemoveRepricingTheBasket() throws Exception {
        register(false);
        PaymentAcitvity payment = openPayment("collection");
        toStep(payment, 2);
        // Hidden for an account without points; the points test below shows it once an order has
        // earned some.
        assertEquals(View.GONE, payment.findViewById(R.id.linLayKukdPoint).getVisibility());
        ListView offers = payment.findViewById(R.id.listPaymentOrderItem);
        // Clicking position 0 toggles the first offer: 10% off gives 21.00 − 2.10 = 18.90, and a
        // second click removes it.
        offers.performItemClick(null, 0, 0);
        answer();
        assertEquals("Offer applied: 10% off orders over £20", toast());
        assertEquals("Remove", offerLabel(offers, 0));
        assertEquals("£18.90", badge(payment));
        offers.performItemClick(null, 0, 0);
        answer();
        assertEquals("Offer removed", toast());
        assertEquals("Apply", offerLabel(offers, 0));
        assertEquals("£21.00", badge(payment));
        // An empty code and an unknown code are both refused by toast, and the label stays at
        // Apply.
        click(payment, R.id.txtApplyVaucharCode);
        assertEquals("Please enter voucher code", toast());
        type(payment, R.id.edtVoucherCode, "NOPE");
        click(payment, R.id.txtApplyVaucharCode);
        assertEquals("Invalid voucher code", toast());
        assertEquals("Apply", text(payment, R.id.txtApplyVaucharCode));
        // SAVE10 also takes 10%, so the badge again reads 18.90, the label turns to Remove and the
        // ivright icon shows.
        type(payment, R.id.edtVoucherCode, "SAVE10");
        click(payment, R.id.txtApplyVaucharCode);
        assertEquals("Voucher applied: 10% voucher", toast());
        assertEquals("Remove", text(payment, R.id.txtApplyVaucharCode));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.ivright).getVisibility());
        assertEquals("£18.90", badge(payment));
        click(payment, R.id.txtApplyVaucharCode);
        assertEquals("Voucher removed", toast());
        assertEquals("Apply", text(payment, R.id.txtApplyVaucharCode));
        assertEquals("£21.00", badge(payment));
    }

    @Test
    public void kukdPointsShowWhenTheAccountHasSomeAndApplyAndRemove() throws Exception {
        register(true);
        // An earlier order gives the account points, so step 2 opens with an alert stating the
        // balance and shows the points row.
        placeOrderThroughTheServer();
        PaymentAcitvity payment = openPayment("collection");
        toStep(payment, 2);
        assertEquals("You have 21 points, worth £0.21. 100 points = £1", alert());
        assertEquals(View.VISIBLE, payment.findViewById(R.id.linLayKukdPoint).getVisibility());
        // The lower-case code is accepted; the voucher stays applied under the points, as the last
        // check shows.
        type(payment, R.id.edtVoucherCode, "save10");
        click(payment, R.id.txtApplyVaucharCode);
        type(payment, R.id.edtKukdPoint, "21");
        click(payment, R.id.txtApplyKukdPoint);
        // At 100 points to the pound, 21 points are worth £0.21, so 18.90 − 0.21 = 18.69 after the
        // voucher's 10%; removing them restores 18.90.
        assertEquals("21 points applied: £0.21 off", toast());
        assertEquals("Remove", text(payment, R.id.txtApplyKukdPoint));
        assertEquals("£18.69", badge(payment));
        click(payment, R.id.txtApplyKukdPoint);
        assertEquals("Points removed", toast());
        assertEquals("Apply", text(payment, R.id.txtApplyKukdPoint));
        assertEquals("£18.90", badge(payment));
        // the voucher is still applied, and its icon still shows
        assertEquals(View.VISIBLE, payment.findViewById(R.id.ivright).getVisibility());
    }

    @Test
    public void badgeShowsTheBasketDetailAndASetMealsParts() throws Exception {
        register(false);
        // The basket holds the set meal, then two large lamb dishes, then the six bhajis added by
        // proceed, and the detail list shows them in that order.
        addCurryNight();
        double lambs = addTwoLargeLambs();
        PaymentAcitvity payment = openPayment("collection");
        // Step 2 applies the first offer and step 3 picks card, so the detail lists both a
        // discount and a charge.
        toStep(payment, 2);
        ((ListView) payment.findViewById(R.id.listPaymentOrderItem)).performItemClick(null, 0, 0);
        answer();
        click(payment, R.id.btnPaymentContinue);
        ((Spinner) payment.findViewById(R.id.spinnerPaymentMethod)).setSelection(1);
        shadowOf(getMainLooper()).idle();
        answer();
        payment.findViewById(R.id.rlnotification).performClick();
        BasketDetailForPaymentActivity detail = start(payment, BasketDetailForPaymentActivity.class);
        ListView lines = detail.findViewById(R.id.lsOrderMenuItem);
        assertEquals("Curry Night for One", name(lines, 0));
        assertEquals("Lamb Rogan Josh", name(lines, 1));
        assertEquals("Onion Bhaji", name(lines, 2));
        // Expected prices come from the restaurant's data through price(restaurant, name); the set
        // meal line is the meal's own price plus its Large extra.
        double bhajis = 6 * price("101", "Onion Bhaji");
        double meal = price("101", "Curry Night for One") + price("101", "Large");
        assertEquals(pounds(meal), price(lines, 0));
        assertEquals(pounds(lambs), price(lines, 1));
        assertEquals(pounds(bhajis), price(lines, 2));
        double subtotal = bhajis + lambs + meal;
        // 10% rounded to the penny: a subtotal of 43.40 gives 434 after the multiply, so £4.34
        // off.
        double off = Math.round(subtotal * 10) / 100.0;
        assertEquals(pounds(subtotal), text(detail, R.id.txtSubTotal));
        assertEquals("card charge", text(detail, R.id.txtChagesName).trim());
        assertEquals("£0.50", text(detail, R.id.txtChargesTotal).trim());
        assertEquals("10% off orders over £20", text(detail, R.id.txtDiscountName).trim());
        assertEquals(pounds(off), text(detail, R.id.txtDiscountCharges).trim());
        assertEquals(pounds(subtotal + 0.50 - off), text(detail, R.id.txtFinalTotal));
        // Clicking the lamb line opens BasketItemDetail with its total; clicking the meal opens
        // the same screen listing the meal's parts, where the curry shows its Large size at £2.00.
        lines.performItemClick(null, 1, 1);
        assertEquals(pounds(lambs), text(start(detail, BasketItemDetail.class), R.id.txttotal));
        lines.performItemClick(null, 0, 0);
        BasketItemDetail parts = start(detail, BasketItemDetail.class);
        assertEquals(pounds(meal), text(parts, R.id.txttotal));
        ListView partList = parts.findViewById(R.id.lsOrderMenuItem);
        View curry = partList.getAdapter().getView(2, null, partList);
        assertEquals("Chicken tikka masala", text(curry, R.id.txtItemName));
        assertEquals("Large", text(curry, R.id.txtsubmenutitle));
        assertEquals("£2.00", text(curry, R.id.txtsubmenuprice));
    }

    @Test
    public void callKarkApiOpensTheCardPage() throws Exception {
        // CallKarkApi builds the card page address itself, with a fixed basket id and amount under
        // the server's base URL.
        CallKarkApi kark = Robolectric.buildActivity(CallKarkApi.class).setup().get();
        click(kark, R.id.btnCallKarkApi);
        Intent intent = next(kark);
        assertEquals(BarclaycardActivity.class.getName(), intent.getComponent().getClassName());
        String page = intent.getStringExtra(BarclaycardActivity.BARCLAYCARD_ACTIONINTENT);
        assertTrue(page, page.startsWith(server.baseUrl() + "/barclaycard/pay?basketid=1212&amount=3000"));
        BarclaycardActivity card = Robolectric.buildActivity(BarclaycardActivity.class, intent).setup().get();
        WebView web = card.findViewById(R.id.webViewBarc);
        // The card page activity loads exactly the address handed over in the intent extra.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // this screen hands no order over, so the result page cannot complete one: the user is told
        shadowOf(web).getWebViewClient().onPageFinished(web, redirect(page));
        assertEquals("Your order could not be placed. Please contact the restaurant.", alert());
    }

    @Test
    public void dishWhoseLastExtraHasNoPriceShowsItsBreakdownAndIsChecked() throws Exception {
        register(false);
        RestaurantDetailsActivity details = openBombaySpice();
        // as saveBasketData leaves a large tikka masala with extra sauce whose price came empty
        BasketTemp line = addDish("20111", "Chicken Tikka Masala", price("101", "Chicken Tikka Masala"), 1);
        // Ids, type ids, descriptions and prices are parallel comma lists, one entry per extra.
        line.setExtras_extra_id("5012,5021");
        line.setExtras_extra_type_id("501,502");
        line.setExtras_desc_multiple("Large - £2.00,Extra sauce");
        line.setExtras_price_multiple("2.0,");
        click(details, R.id.btnGoToBasket);
        BasketActivity basket = start(details, BasketActivity.class);
        ListView lines = basket.findViewById(R.id.lsbasket);
        lines.performItemClick(lines.getChildAt(0), 0, 0);
        ListView rows = start(basket, BasketDetailsActivity.class).findViewById(R.id.lsbasketdetails);
        assertEquals("£2.00", text(rows.getChildAt(0), R.id.txtSubprice));
        assertEquals("Extra sauce", text(rows.getChildAt(1), R.id.txtSubItemName));
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.txtSubprice).getVisibility());
        // the basket check gets the dish with both extras
        JSONArray items = new JSONObject(proceed("collection").getStringExtra("BasketResponse")).getJSONObject("basket").getJSONArray("items");
        // items[0] is this dish, since proceed adds the bhajis after it.
        assertEquals(2, items.getJSONObject(0).getJSONArray("extras").length());
    }

    @Test
    public void reloginAndPaymentScreensAreRestoredAfterRecreation() throws Exception {
        // Recreating the relogin screen must leave one child in its frame, not a second copy of
        // its content.
        ActivityController<ReLoginForBaskeActivity> relogin = Robolectric.buildActivity(ReLoginForBaskeActivity.class).setup();
        relogin.recreate();
        assertEquals(1, ((ViewGroup) relogin.get().findViewById(R.id.frameLayoutrelogin_for_busket)).getChildCount());
        register(false);
        ActivityController<PaymentAcitvity> payment = Robolectric.buildActivity(PaymentAcitvity.class, proceed("collection")).setup();
        answer();
        toStep(payment.get(), 3);
        // Recreation on step 3 must still show both payment types.
        payment.recreate();
        answer();
        assertEquals(2, ((Spinner) payment.get().findViewById(R.id.spinnerPaymentMethod)).getCount());
    }

    // ---- rules ----

    @Test
    public void completedOrderCarriesTheChosenTimeAddressAndFurtherInformation() throws Exception {
        register(true);
        // A separate server login lets the test store a default address before the app opens
        // payment.
        String token = serverToken();
        api("POST", "/v1/users/myaccount/addresses", new JSONObject().put("address_line1", "1 Strand").put("post_code", "WC2N 5DU")
                .put("default_address", true), token);
        PaymentAcitvity payment = openPayment("delivery");
        // The stored default is pre-selected on a delivery order.
        assertEquals("1 Strand,WC2N 5DU", text(payment, R.id.txtAddress));
        Spinner slots = payment.findViewById(R.id.spinnerTimeDuration);
        // The last slot's value is read before selecting it, to compare with the stored order
        // time.
        String time = ((OrderTimeInfo) slots.getItemAtPosition(slots.getCount() - 1)).getValue();
        slots.setSelection(slots.getCount() - 1);
        shadowOf(getMainLooper()).idle();
        answer();
        type(payment, R.id.etfurtherinformation, "Ring twice");
        toStep(payment, 3);
        // The total is read from the static order on step 3, before paying, and compared with what
        // the server stored.
        double total = PaymentAcitvity.jOrder.getJSONObject("order").getJSONObject("basket").getDouble("total");
        click(payment, R.id.btnPaymentContinue);
        JSONObject stored = api("GET", "/v1/users/myaccount/orders", null, token).getJSONArray("orders").getJSONObject(0);
        assertEquals("1 Strand, WC2N 5DU", stored.getString("delivery_address"));
        assertEquals("Ring twice", stored.getString("comment"));
        // order_mode is "1" for this delivery order, and the address is stored with a comma and a
        // space.
        assertEquals("1", stored.getString("order_mode"));
        assertEquals(total, stored.getDouble("total_amount"), 0.001);
        // More than the £21.00 of bhajis, so the delivery order is priced above the food alone.
        assertTrue(total > 21.0);
        // When the last slot is ASAP no datetime is checked; otherwise the stored value is the
        // slot value with ":00" seconds appended.
        if (!time.equals("asap")) {
            assertEquals(time + ":00", stored.getString("order_datetime"));
        }
    }

    // ---- helpers ----

    /** Registers the user (and verifies the mobile through the server when asked). */
    private void register(boolean verified) throws Exception {
        register("Asha", "Khan", EMAIL, PASSWORD);
        // With verified set, the code is sent and confirmed through the API using the code read
        // from the server, so the app later finds the mobile verified.
        if (verified) {
            String token = serverToken();
            api("POST", "/v1/users/sendverifysms", new JSONObject().put("mobile_number", MOBILE), token);
            api("POST", "/v1/users/verifysmscode", new JSONObject().put("mobile_number", MOBILE).put("verify_code", server.smsCode(MOBILE)), token);
        }
    }

    private PaymentAcitvity openPayment(String ordertype) throws Exception {
        // setup() takes the activity through create, start and resume with the intent proceed
        // captured.
        PaymentAcitvity payment = Robolectric.buildActivity(PaymentAcitvity.class, proceed(ordertype)).setup().get();
        answer();
        return payment;
    }

    /**
     * Six onion bhajis of restaurant 101 in the basket, the order type chosen, then "Proceed to
     * checkout" logged out: logs in on the relogin screen; returns the payment screen's intent.
     */
    private Intent proceed(String ordertype) throws Exception {
        RestaurantDetailsActivity details = openBombaySpice();
        // Six at £3.50 makes the £21.00 basket most tests price from.
        addDish("20101", "Onion Bhaji", 3.50, 6);
        // Set before the basket starts: collection mode, no delivery charge and the postcode flag;
        // the delivery branch then switches DeliveryText through the basket's dialog.
        GetSharePreference.getInstance(details).SaveStringPreferences("DeliveryText", "collection");
        GetSharePreference.getInstance(details).SaveStringPreferences("DeliveryCharge", "0");
        GetSharePreference.getInstance(details).saveBooleanPreferences("isPostcode", true);
        click(details, R.id.btnGoToBasket);
        BasketActivity basket = start(details, BasketActivity.class);
        if (ordertype.equals("delivery")) {
            // the basket's delivery dialog quotes the charge for the postcode
            click(basket, R.id.rldeliverit);
            Dialog postcode = ShadowDialog.getLatestDialog();
            type(postcode, R.id.etpostcode, "WC2N 5DU");
            click(postcode, R.id.btndone);
            assertEquals("delivery", GetSharePreference.getInstance(basket).GetStringPreferences("DeliveryText"));
        }
        click(basket, R.id.btnproceedcheckout);
        // The basket, not the relogin screen, starts the payment screen after login, so the intent
        // is taken from the basket.
        logIn(start(basket, ReLoginForBaskeActivity.class), EMAIL, PASSWORD);
        Intent intent = next(basket);
        assertEquals(PaymentAcitvity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A dish without extras, as RestaurantSubMenuAdapter.saveBasketData leaves it after count taps. */
    private BasketTemp addDish(String id, String name, double price, int count) {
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
        // setmealindex records the line's position in basketlisttemp1.
        line.setSetmealindex(Constants.basketlisttemp1.size());
        Constants.basketlisttemp1.add(line);
        // ItemCountLimit rises once per call, counting dishes rather than units.
        Constants.ItemCountLimit++;
        // basketlisttemp gets count references to the same object, so later setters on the
        // returned line change every copy, which addTwoLargeLambs relies on.
        for (int i = 0; i < count; i++) {
            Constants.basketlisttemp.add(line);
        }
        Constants.basketlist.add(line);
        return line;
    }

    /** Two Lamb Rogan Josh in the Large size, at the data file's prices, as saveBasketData leaves them. */
    private double addTwoLargeLambs() throws Exception {
        double large = price("101", "Large");
        BasketTemp line = addDish("20112", "Lamb Rogan Josh", price("101", "Lamb Rogan Josh"), 2);
        line.setExtras_extra_id("5012");
        line.setExtras_extra_type_id("501");
        line.setExtras_name("Size");
        line.setExtras_desc_multiple("Large - £2.00");
        line.setExtras_price(large);
        line.setExtras_price_multiple(String.valueOf(large));
        line.setExtras_totalprice(large);
        // addDish priced the line without the size, so the total is reset to (dish + Large) × 2;
        // for example 9.95 and 2.00 give 23.90.
        line.setTotalprice((line.getPrice() + large) * 2);
        return line.getTotalprice();
    }

    /** The set meal 601 as RestaurantSetmealsMenuAdapter.saveBasketData leaves it: bhaji, large tikka masala, pilau rice. */
    private void addCurryNight() {
        BasketTempSetMeals meal = new BasketTempSetMeals();
        meal.setSetmeals_id("601");
        meal.setSetmeals_name("Curry Night for One");
        meal.setSetmeals_price(12.95);
        meal.setSetmeals_quntity(1);
        // The meal's total is its price plus the £2.00 Large extra: 12.95 + 2.00 = 14.95.
        meal.setSetmeals_totalprice(14.95);
        ArrayList<BasketTempSetMealsItem> parts = new ArrayList<>();
        // Only the curry part carries an extra, its Size set to Large at £2.00.
        parts.add(part("20101", "Onion Bhaji ", null));
        BasketTemp large = new BasketTemp();
        large.setId("20111");
        large.setName("Chicken Tikka Masala");
        large.setExtras_extra_id("5012");
        large.setExtras_extra_type_id("501");
        large.setExtras_name("Size");
        large.setExtras_desc_multiple("Size");
        large.setExtras_selected_multiple("Large");
        large.setExtras_price_multiple("2.0");
        large.setExtras_price(2.0);
        large.setExtras_totalprice(2.0);
        large.setTotalprice(2.0);
        parts.add(part("20111", "Chicken Tikka Masala ", large));
        parts.add(part("20121", "Pilau Rice ", null));
        meal.setBasketTempSetMealsItemList(parts);
        meal.setSetmeal_index(0);
        // The meal goes into both set-meal lists; the BasketTemp below, flagged as a set meal with
        // setmealindex 0, is the basket line that points back to it, so this helper expects no
        // earlier set meal in those lists.
        Constants.basketlistsetmeal.add(meal);
        Constants.basketlistsetmealtemp.add(meal);
        Constants.ItemCountLimit++;
        BasketTemp line = new BasketTemp();
        line.setId("601");
        line.setSetmealindex(0);
        line.setName("Curry Night for One");
        line.setQuntity(1);
        line.setPrice(12.95);
        line.setTotalprice(14.95);
        line.setIsSetMeals(true);
        Constants.basketlist.add(line);
    }

    private BasketTempSetMealsItem part(String id, String name, BasketTemp extra) {
        BasketTempSetMealsItem part = new BasketTempSetMealsItem();
        ArrayList<BasketTemp> extras = new ArrayList<>();
        if (extra != null) {
            extras.add(extra);
        }
        part.setBasketlist(extras);
        part.setItem_id(id);
        part.setItem_name(name);
        // Parts carry no price of their own and a quantity of "1" as a string; a null extra leaves
        // the extras list empty.
        part.setItem_price(0);
        part.setItem_totalPrice(0);
        part.setItem_quantity("1");
        return part;
    }

    /** A cash order of six onion bhajis placed through the server's API (the user earns 21 points). */
    private void placeOrderThroughTheServer() throws Exception {
        String token = serverToken();
        // The server's checked basket is passed unchanged to complete, with payment_method 1.
        JSONObject checked = api("POST", "/v1/orders/checkbasket", new JSONObject().put("restaurant_id", 101).put("ordertype", "collection")
                .put("basket", new JSONObject().put("items", new JSONArray().put(new JSONObject().put("id", 20101).put("quantity", 6)))), token);
        api("POST", "/v1/orders/complete", new JSONObject().put("order", new JSONObject().put("payment_method", 1)
                .put("basket", checked.getJSONObject("basket"))), token);
    }

    private String offerLabel(ListView offers, int position) {
        // getView with a null convert view builds the row straight from the adapter, so positions
        // that are not laid out can still be read.
        return text(offers.getAdapter().getView(position, null, offers), R.id.txtApply);
    }

    private String price(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.txtItemPrice);
    }

    private String name(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.txtItemName);
    }

    /** Continue until the step is shown. */
    private void toStep(PaymentAcitvity payment, int step) {
        // Counts from step 1, so it must be called before any step change, and each Continue must
        // pass validation for the count to hold.
        for (int i = 1; i < step; i++) {
            click(payment, R.id.btnPaymentContinue);
        }
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper and then calling answer() lets the click's follow-up work settle
        // before the caller asserts.
        shadowOf(getMainLooper()).idle();
        answer();
    }

    private void click(Dialog dialog, int id) {
        // Same sequence for controls inside a dialog, such as the address sheet or the postcode
        // dialog.
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        answer();
    }

    private String header(PaymentAcitvity payment) {
        return text(payment, R.id.txtPaymentHeader);
    }

    /** The basket total badge in the action bar. */
    private String badge(PaymentAcitvity payment) {
        return text(payment, R.id.hotlist_hot);
    }

    /** The server token of a fresh login, for setup calls and checks. */
    private String serverToken() throws Exception {
        // A direct API login, separate from the app's own token returned by appToken().
        return api("POST", "/v1/users/login", new JSONObject().put("email", EMAIL).put("password", PASSWORD), null).getString("token");
    }

    private String userId() throws Exception {
        // The id of the account the app's session belongs to, for comparing with the order's
        // customer_id.
        return api("GET", "/v1/users/myaccount", null, appToken()).getJSONObject("user").getString("id");
    }

    /** The page the card page sends the browser on to, as its meta refresh names it. */
    private String redirect(String page) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        // Fetches the card page over HTTP and takes the text after "url=" up to the closing quote;
        // the test fails if no such refresh is found.
        Matcher matcher = Pattern.compile("url=([^\"]+)\"").matcher(read(connection.getInputStream()));
        assertTrue(matcher.find());
        return matcher.group(1);
    }

    private Intent next(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
        // next started activity, and null fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }
}
