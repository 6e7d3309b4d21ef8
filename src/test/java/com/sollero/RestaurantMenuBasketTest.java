/*
 * End-to-end Robolectric tests of the restaurant screens against the test server: search, menu,
 * basket, checkout, reviews and table booking. Each job starts from the home screen's postcode
 * search through open(), which also keeps the restaurant screen's controller in detailsScreen so
 * tests can recreate or pause and resume it. The basket lives in the static Constants.basketlist
 * and Constants.basketlistsetmeal lists, which the tests read directly next to the menu badge.
 * Helpers tap list rows and the latest dialog in the order a user would. Each step that calls the
 * server is followed by answer(), and idling the main looper runs posted UI work before views are
 * read.
 */
package com.sollero;

import android.app.Activity;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.sollero.allfragment.Frag_ReservationForm;
import com.sollero.model.OrderItemInfo;
import com.sollero.model.Restaurant;
import com.sollero.model.ResturentTimeInfo;
import com.sollero.utils.Constants;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The restaurant, menu and basket jobs, each from where the user starts it (the home screen's
 * search and the restaurant list), against the replacement server. Bombay Spice (101, W1D 3QU)
 * is open all day, so ordering works at any hour.
 */
@Config(qualifiers = "w411dp-h2400dp")
public class RestaurantMenuBasketTest extends ServerTest {

    /**
     * Mode texts passed to open(): BOOK selects position 1 of the home screen's mode spinner, and
     * any other value selects position 0.
     */
    private static final String ORDER = "Order food online";
    private static final String BOOK = "Book a table";
    /**
     * Credentials of the account that register() creates in the tests that need a login.
     */
    private static final String EMAIL = "jo@example.com";
    private static final String PASSWORD = "secret123";

    /** The restaurant screen open() opened last. */
    private ActivityController<RestaurantDetailsActivity> detailsScreen;

    // ---- the jobs ----

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openRestaurantShowsHeaderAndFourTabs() {
        // Bombay spice at W1D 3QU is restaurant 101 on the test server, which the prices and ids
        // below belong to.
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        assertEquals("Bombay spice, W1D 3QU", text(details, R.id.txtRestName));
        assertEquals("Indian", text(details, R.id.txtRestType));
        assertEquals(View.VISIBLE, details.findViewById(R.id.txthashalalstatus).getVisibility());
        assertEquals(4.3f, ((RatingBar) details.findViewById(R.id.ratResturentReview)).getRating(), 0.01);
        // On this header the address view holds the review count, shown as "( 2 )".
        assertEquals("( 2 )", text(details, R.id.txtAddress));
        ImageView logo = details.findViewById(R.id.ivrestaurantlogo);
        // Picasso retries on its own clock before it shows the error image
        waitUntil(() -> {
            // Each poll moves the looper clock on by half a second so Picasso's retry delays pass;
            // the wait ends once the logo view has a drawable.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            return logo.getDrawable() != null;
        });
        // Every download fails because of noImages(), so the drawable shown is the one built from
        // restaurantlogo.
        assertEquals(R.drawable.restaurantlogo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // tabs() also asserts that no title is ellipsized, which needs real text measuring; that
        // is why this test uses native graphics and a 360dp-wide screen.
        assertEquals(Arrays.asList("MENU", "OFFERS", "INFO", "REVIEWS"), tabs(details));
        assertNotNull(details.findViewById(R.id.lsmenu));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnGoToBasket).getVisibility());
        // FEATURE_NO_TITLE leaves AppCompat's action bar with the voice search and the badge
        assertTrue(details.getSupportActionBar().isShowing());
        assertTrue(shadowOf(details).getOptionsMenu().findItem(R.id.action_voice_search).isVisible());
        assertEquals("£0.00", badge(details));

        // In booking mode the first tab is the reservation form, the menu list is absent and the
        // basket button is gone.
        RestaurantDetailsActivity booking = open("W1D 3QU", BOOK, "Bombay spice");
        assertEquals(Arrays.asList("BOOK A TABLE", "OFFERS", "INFO", "REVIEWS"), tabs(booking));
        assertNotNull(booking.findViewById(R.id.etNoOfGuest));
        assertNull(booking.findViewById(R.id.lsmenu));
        assertEquals(View.GONE, booking.findViewById(R.id.btnGoToBasket).getVisibility());
    }

    @Test
    public void menuListsCategoriesWithSetMealsLastAndOpensDishes() {
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        RecyclerView menu = details.findViewById(R.id.lsmenu);
        assertEquals(Arrays.asList("Starters", "Curries", "Rice and breads", "Set meals"), texts(menu, R.id.txtmenuname));
        // Row 1 is Curries; start() launches the dishes screen the tap asked for.
        tapRow(menu, 1);
        RestaurantSubMenuActivity curries = start(details, RestaurantSubMenuActivity.class);
        assertEquals("Curries", curries.getTitle());
        RecyclerView dishes = curries.findViewById(R.id.lssubmenu);
        assertEquals(Arrays.asList("Chicken tikka masala", "Lamb rogan josh", "Chana masala"), texts(dishes, R.id.txtsubmenutitle));
        View tikka = dishes.getChildAt(0);
        assertEquals("Mild and creamy", text(tikka, R.id.txtsubmenudesc));
        assertEquals("£8.95", text(tikka, R.id.txtsubmenuprice));
        // marks() reads chilli 1, 2 and 3 and then the veg mark: the tikka has one chilli, the
        // lamb two, and the chana masala two plus the veg mark.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE, View.GONE), marks(tikka));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), marks(dishes.getChildAt(1)));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE), marks(dishes.getChildAt(2)));

        // a row that showed a dish of hotness 3, bound again to Chana Masala as scrolling does
        curries.mMenuItems.get(0).setHotness_rating("3");
        // The same holder is bound first to row 0, now at hotness 3, and then to row 2; the last
        // check shows the binding sets chilli 3 back to GONE instead of keeping the earlier
        // visibility.
        RecyclerView.ViewHolder row = dishes.getChildViewHolder(tikka);
        dishes.getAdapter().bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, tikka.findViewById(R.id.ivchilli3).getVisibility());
        dishes.getAdapter().bindViewHolder(row, 2);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE), marks(tikka));
    }

    @Test
    public void voiceSearchFindsDishesOrSaysNoResult() {
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        // A match opens a dishes screen titled "Searched result" that lists only the matching
        // dishes.
        speak(details, "garlic naan");
        RestaurantSubMenuActivity found = start(details, RestaurantSubMenuActivity.class);
        assertEquals("Searched result", found.getTitle());
        assertEquals(Arrays.asList("Garlic naan"), texts(found.findViewById(R.id.lssubmenu), R.id.txtsubmenutitle));

        speak(details, "pizza");
        // With no match only a toast shows and no screen is started.
        assertEquals("No result found", toast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void deliveryPostcodeIsCheckedAndItsChargeApplies() {
        // The first add at a restaurant opens the collection or delivery dialog, so the row taps
        // below show that dialog.
        RestaurantSubMenuActivity starters = category(open("W1D 3QU", ORDER, "Bombay spice"), 0);
        RecyclerView dishes = starters.findViewById(R.id.lssubmenu);
        dishes.getChildAt(0).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        mode.findViewById(R.id.rbdelivery).performClick();
        // A partial postcode is refused with a toast, and the dish is not added.
        type(mode, R.id.etpostcode, "W1D");
        mode.findViewById(R.id.btndone).performClick();
        assertEquals("Please enter valid postcode", toast());
        assertTrue(Constants.basketlist.isEmpty());

        dishes.getChildAt(0).performClick();
        mode = ShadowDialog.getLatestDialog();
        mode.findViewById(R.id.rbdelivery).performClick();
        type(mode, R.id.etpostcode, "wc2n 5du");
        mode.findViewById(R.id.btndone).performClick();
        answer();
        // 0.4 miles from W1D 3QU: 1.50 + 0.40 a mile
        assertEquals("£5.17", badge(starters));

        dishes.getChildAt(1).performClick();
        // Row 1 is chicken pakora at 4.25: 5.17 + 4.25 = 9.42. Once a mode is chosen, no dialog
        // opens.
        assertEquals("£9.42", badge(starters));
    }

    @Test
    public void aFailedDeliveryCheckSaysWhyAndTheNextAddAsksAgain() {
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        RestaurantSubMenuActivity starters = category(details, 0);
        // a postcode the distance service can't place, then one outside the delivery area
        deliver(starters.findViewById(R.id.lssubmenu), "B1 1AA");
        assertEquals("Location not found", toast());
        deliver(starters.findViewById(R.id.lssubmenu), "LS1 4DY");
        assertEquals("Sorry, LS1 4DY is outside the delivery area of Bombay Spice", toast());
        // Neither refusal adds anything, so the basket stays empty.
        assertTrue(Constants.basketlist.isEmpty());
        back(starters);

        // On the set meals screen the same checks apply; after the accepted postcode the meal's
        // parts dialog opens.
        RecyclerView meals = setMeals(details).findViewById(R.id.lssubmenu);
        deliver(meals, "LS1 4DY");
        assertEquals("Sorry, LS1 4DY is outside the delivery area of Bombay Spice", toast());
        deliver(meals, "B1 1AA");
        assertEquals("Location not found", toast());
        deliver(meals, "WC2N 5DU");
        assertEquals(Arrays.asList("Choose a starter", "Choose a curry", "Pilau rice"),
                rows(ShadowDialog.getLatestDialog(), R.id.listItem, R.id.txtExtrasTitle));
    }

    @Test
    public void addsFollowTheBadgeWithExtrasSetMealsAndLimits() {
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        RestaurantSubMenuActivity starters = category(details, 0);
        RecyclerView dishes = starters.findViewById(R.id.lssubmenu);
        dishes.getChildAt(0).performClick();
        // Collection is chosen once; the second tap adds to the same line, so the quantity becomes
        // 2 and there is still one line.
        collect();
        assertEquals("£3.50", badge(starters));
        dishes.getChildAt(0).performClick();
        assertEquals("£7.00", badge(starters));
        assertEquals(2, Constants.basketlist.get(0).getQuntity());
        back(starters);

        RestaurantSubMenuActivity curries = category(details, 1);
        ((RecyclerView) curries.findViewById(R.id.lssubmenu)).getChildAt(0).performClick();
        Dialog extras = ShadowDialog.getLatestDialog();
        // The tikka's extras dialog lists its two extras types as rows.
        assertEquals(Arrays.asList("Size", "Add sides"), rows(extras, R.id.listItem, R.id.txtExtrasTitle));
        // Size is a single choice: the second pick replaces the first
        choose(0, "Regular - £0.00", "Large - £2.00");
        // Before sides are chosen the sides row shows an empty text.
        assertEquals(Arrays.asList("Large - £2.00", ""), rows(ShadowDialog.getLatestDialog(), R.id.listItem, R.id.txtExtrasSize));
        // sides are not capped
        choose(1, "Extra sauce - £0.50", "Raita - £1.20", "Poppadom - £0.80");
        ShadowDialog.getLatestDialog().findViewById(R.id.btndone0).performClick();
        // 7.00 from the starters + 8.95 tikka + 2.00 Large + 0.50 + 1.20 + 0.80 sides = 20.45.
        assertEquals("£20.45", badge(curries));
        back(curries);

        RestaurantSetmealsMenuActivity meals = setMeals(details);
        assertEquals(Arrays.asList("Curry night for one"), texts(meals.findViewById(R.id.lssubmenu), R.id.txtsubmenutitle));
        ((RecyclerView) meals.findViewById(R.id.lssubmenu)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("Choose a starter", "Choose a curry", "Pilau rice"),
                rows(ShadowDialog.getLatestDialog(), R.id.listItem, R.id.txtExtrasTitle));
        // pickForMeal() opens the part and picks the dish; the lamb has sizes, so its extras
        // dialog stays open for the steps that follow.
        pickForMeal(0, "Onion bhaji ");
        pickForMeal(1, "Lamb rogan josh (additional charge £2)");
        extras = ShadowDialog.getLatestDialog();
        // Row 0 of the lamb's extras dialog opens its size list, which choose(-1) then uses.
        item(extras, R.id.listItem, 0);
        answer();
        choose(-1, "Large - £2.00");
        // btndone0 closes the lamb's extras, and then btndone1 closes the curry part's list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btndone0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndone1).performClick();
        Dialog meal = ShadowDialog.getLatestDialog();
        // The meal dialog now shows each part's pick, the lamb with its size.
        assertEquals(Arrays.asList("Onion Bhaji ", "Lamb Rogan Josh (Large- £2.00)", "Pilau Rice"),
                rows(meal, R.id.listItem, R.id.txtExtrasSize1));
        meal.findViewById(R.id.btndone0).performClick();
        // 12.95 + 2.00 for the lamb + 2.00 for its large size
        assertEquals("£37.40", badge(meals));
        // Adding the meal closes its dialog.
        assertFalse(meal.isShowing());
        back(meals);

        // the price limit: the basket may not pass £500
        curries = category(details, 1);
        dishes = curries.findViewById(R.id.lssubmenu);
        // Row 2 is the chana masala at 7.50; the loop stops when one more would pass 500, so the
        // next tap must be refused with an alert and leave the badge as it was.
        while (basketTotal() + 7.50 <= 500) {
            dishes.getChildAt(2).performClick();
        }
        String before = badge(curries);
        dishes.getChildAt(2).performClick();
        assertEquals(getString(R.string.error_maximumamount), alert());
        assertEquals(before, badge(curries));
    }

    @Test
    public void basketShowsLinesAndTotalsAndEditsThem() {
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        RestaurantSubMenuActivity starters = category(details, 0);
        RecyclerView dishes = starters.findViewById(R.id.lssubmenu);
        dishes.getChildAt(0).performClick();
        collect();
        dishes.getChildAt(2).performClick();
        dishes.getChildAt(0).performClick();
        back(starters);
        RestaurantSubMenuActivity curries = category(details, 1);
        ((RecyclerView) curries.findViewById(R.id.lssubmenu)).getChildAt(0).performClick();
        choose(0, "Large - £2.00");
        ShadowDialog.getLatestDialog().findViewById(R.id.btndone0).performClick();
        back(curries);

        details.findViewById(R.id.btnGoToBasket).performClick();
        BasketActivity basket = start(details, BasketActivity.class);
        // both ways are on offer, collection ticked
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE), Arrays.asList(basket.findViewById(R.id.rlcollect).getVisibility(),
                basket.findViewById(R.id.rldeliverit).getVisibility(), basket.findViewById(R.id.ivcollect).getVisibility(),
                basket.findViewById(R.id.ivdeliverit).getVisibility()));
        ListView lines = basket.findViewById(R.id.lsbasket);
        // Line texts are the count, two spaces, then the name; lines keep the order of their first
        // add.
        assertEquals(Arrays.asList("2  Onion bhaji", "1  Vegetable samosa", "1  Chicken tikka masala"), lines(lines, R.id.txtoptiontype));
        assertEquals(Arrays.asList("£7.00", "£3.25", "£10.95"), lines(lines, R.id.txttotalqyt));
        // Only a line with extras shows its description; the plain onion line hides it.
        assertEquals("Large - £2.00", text(lines.getChildAt(2), R.id.txtdescription));
        assertEquals(View.GONE, lines.getChildAt(0).findViewById(R.id.txtdescription).getVisibility());
        assertEquals(Arrays.asList("£21.20", "£21.20"), Arrays.asList(text(basket, R.id.txtsubtotal), text(basket, R.id.txttotal)));
        // With collection there is no charge row.
        assertEquals(View.GONE, basket.findViewById(R.id.rldeliverycharge).getVisibility());

        // delivery from the basket: the charge joins the total
        basket.findViewById(R.id.rldeliverit).performClick();
        // Tapping deliver in the basket opens a postcode dialog, and the charge is then fetched
        // from the server.
        Dialog postcode = ShadowDialog.getLatestDialog();
        type(postcode, R.id.etpostcode, "WC2N 5DU");
        postcode.findViewById(R.id.btndone).performClick();
        answer();
        // 21.20 + 1.67 = 22.87.
        assertEquals(Arrays.asList("£21.20", "£1.67", "£22.87"),
                Arrays.asList(text(basket, R.id.txtsubtotal), text(basket, R.id.txtdeliverycharge), text(basket, R.id.txttotal)));
        assertEquals(View.VISIBLE, basket.findViewById(R.id.ivdeliverit).getVisibility());

        minus(lines, 0);
        assertEquals("1  Onion bhaji", text(lines.getChildAt(0), R.id.txtoptiontype));
        assertEquals("£19.37", text(basket, R.id.txttotal));

        // Deleting the samosa line: 19.37 − 3.25 = 16.12; the delivery charge stays.
        swipeDelete(lines, 1);
        assertEquals(Arrays.asList("1  Onion bhaji", "1  Chicken tikka masala"), lines(lines, R.id.txtoptiontype));
        assertEquals("£16.12", text(basket, R.id.txttotal));

        // The breakdown of the tikka line: base 8.95, the Large extra 2.00, total 10.95.
        lines.performItemClick(lines.getChildAt(1), 1, 1);
        BasketDetailsActivity breakdown = start(basket, BasketDetailsActivity.class);
        assertEquals("1 - Chicken Tikka Masala", text(breakdown, R.id.txtItemName));
        assertEquals("£8.95", text(breakdown, R.id.txtprice));
        ListView rows = breakdown.findViewById(R.id.lsbasketdetails);
        assertEquals("Large ", text(rows.getChildAt(0), R.id.txtSubItemName));
        assertEquals("£2.00", text(rows.getChildAt(0), R.id.txtSubprice));
        assertEquals("£10.95", text(breakdown, R.id.txttotal));
    }

    @Test
    public void basketTotalsFollowEachSwitchBetweenCollectionAndDelivery() throws Exception {
        // Category row 2 is rice and breads; its row 1 is the garlic naan.
        RestaurantSubMenuActivity breads = category(open("W1D 3QU", ORDER, "Bombay spice"), 2);
        ((RecyclerView) breads.findViewById(R.id.lssubmenu)).getChildAt(1).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        mode.findViewById(R.id.rbdelivery).performClick();
        type(mode, R.id.etpostcode, "N1 9AL");
        mode.findViewById(R.id.btndone).performClick();
        answer();
        breads.findViewById(R.id.btnGoToBasket).performClick();
        BasketActivity basket = start(breads, BasketActivity.class);
        double naan = price("101", "Garlic Naan");
        // quote() asks the server for the charge the way the app does, so the expected charge is
        // not fixed in the test.
        assertTotals(basket, naan, quote("N1 9AL"));

        // Collection drops the charge; choosing delivery again with a new postcode fetches a fresh
        // charge for that postcode.
        basket.findViewById(R.id.rlcollect).performClick();
        answer();
        assertEquals(View.GONE, basket.findViewById(R.id.rldeliverycharge).getVisibility());
        assertTotals(basket, naan, 0);

        basket.findViewById(R.id.rldeliverit).performClick();
        Dialog postcode = ShadowDialog.getLatestDialog();
        type(postcode, R.id.etpostcode, "SW1A 1AA");
        postcode.findViewById(R.id.btndone).performClick();
        answer();
        assertTotals(basket, naan, quote("SW1A 1AA"));
    }

    @Test
    public void checkoutLogsInFirstThenTheServerChecksTheBasket() throws Exception {
        // Creates the account that the login screen later accepts.
        register("Jo", "Bloggs", EMAIL, PASSWORD);
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        RestaurantSubMenuActivity starters = category(details, 0);
        RecyclerView dishes = starters.findViewById(R.id.lssubmenu);
        dishes.getChildAt(0).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        mode.findViewById(R.id.rbdelivery).performClick();
        type(mode, R.id.etpostcode, "WC2N 5DU");
        mode.findViewById(R.id.btndone).performClick();
        answer();

        // logged out: the login screen comes first, then the server refuses the small delivery
        starters.findViewById(R.id.btnGoToBasket).performClick();
        BasketActivity basket = start(starters, BasketActivity.class);
        basket.findViewById(R.id.btnproceedcheckout).performClick();
        // After the login the checkout goes on, and the server refuses 3.50 as under the £10.00
        // delivery minimum, so no payment screen is started.
        logIn(start(basket, ReLoginForBaskeActivity.class), EMAIL, PASSWORD);
        assertEquals("The minimum order for delivery from Bombay Spice is £10.00", toast());
        assertNull(shadowOf(basket).getNextStartedActivity());

        // logged in: the checked basket opens the payment screen
        dishes.getChildAt(0).performClick();
        dishes.getChildAt(0).performClick();
        starters.findViewById(R.id.btnGoToBasket).performClick();
        basket = start(starters, BasketActivity.class);
        basket.findViewById(R.id.btnproceedcheckout).performClick();
        answer();
        Intent payment = shadowOf(basket).getNextStartedActivity();
        assertEquals(PaymentAcitvity.class.getName(), payment.getComponent().getClassName());
        // The screen is passed the subtotal; the server's checked total is 10.50 + 1.67 delivery =
        // 12.17.
        assertEquals(10.50, payment.getDoubleExtra("totalprice", 0), 0.001);
        JSONObject checked = new JSONObject(payment.getStringExtra("BasketResponse")).getJSONObject("basket");
        assertEquals(checked.getString("id"), payment.getStringExtra("basketid"));
        assertEquals(10.50, checked.getDouble("subtotal"), 0.001);
        assertEquals(12.17, checked.getDouble("total"), 0.001);
        // BasketOriginal is the basket as sent, with the quantity of 3.
        assertEquals(3, new JSONObject(payment.getStringExtra("BasketOriginal")).getJSONObject("basket").getJSONArray("items").getJSONObject(0).getInt("quantity"));
        assertEquals("101", ((Restaurant) payment.getParcelableExtra("resturent_intent_pref")).getId());
    }

    @Test
    public void offersInfoAndLocation() {
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        // Tab 1 is the offers page.
        tapTab(details, 1);
        assertEquals("Offers available", text(details, R.id.txtNoOfferFoundNotFound));
        ListView offers = details.findViewById(R.id.listViewOffer);
        assertEquals("10% off orders over £20", text(offers.getChildAt(0), R.id.txtOfferDescription));
        assertEquals("£5 off orders over £40", text(offers.getChildAt(1), R.id.txtOfferDescription));

        tapTab(details, 2);
        // mFragments is the static array of the tab pages; index 2 is the info page.
        View info = RestaurantDetailsActivity.mFragments[2].getView();
        assertEquals("12 Greek Street, \nSoho, \nGreater London,\nW1D 3QU", text(info, R.id.txtAddress));
        assertTrue(text(info, R.id.txtDayMon).startsWith("Monday \n \nTuesday"));
        // Every day shows 00:00 opening and 23:59 closing, as the open-all-day restaurant has.
        assertTrue(text(info, R.id.txtMonOpen).startsWith("00:00\n \n00:00"));
        assertTrue(text(info, R.id.txtMonClose).startsWith(" - 23:59\n"));
        assertEquals("45 minutes \n\n20 minutes \n\nCash, Cards \n\nAvailable \n\n£10.00 \n\n", text(info, R.id.txtOtherInfo2));

        info.findViewById(R.id.btnGetDirection).performClick();
        Intent directions = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // from where the user is (maps' own start) to the restaurant
        assertEquals("http://maps.google.com/maps?daddr=51.5136,-0.132", directions.getDataString());
        // The second button on the info page opens the web view screen.
        info.findViewById(R.id.btnGovSupport).performClick();
        assertEquals(LoadUrlInWebViewActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // a tap on the marker's info window opens the full-screen location
        details.getFragmentManager().findFragmentById(R.id.map).getView().performClick();
        // peek leaves the intent queued so start() can still launch the location screen.
        LatLng at = shadowOf(details).peekNextStartedActivity().getParcelableExtra(ViewLocationActivity.LAT_LONG_PARSABLE_PREF_INTENT);
        assertEquals(Arrays.asList(51.5136, -0.132), Arrays.asList(at.latitude, at.longitude));
        ViewLocationActivity location = start(details, ViewLocationActivity.class);
        assertEquals("View Location", location.getTitle());
    }

    @Test
    public void headerAndReviewSummaryShowTheLoadedFigures() {
        // the restaurant handed over carries no reviews; the loaded details have two
        RestaurantDetailsActivity details = openBombaySpice();
        // Both the count and the rating come from the details loaded from the server.
        assertEquals("( 2 )", text(details, R.id.txtAddress));
        assertEquals(4.3f, ((RatingBar) details.findViewById(R.id.ratResturentReview)).getRating(), 0.01);
        // Going to reviews, back to the menu and then to reviews again rebuilds the review page's
        // view from what was loaded.
        tapTab(details, 3);
        answer();
        tapTab(details, 0);
        tapTab(details, 3);
        assertEquals("Based on 2 reviews", text(details, R.id.txtbaseonreview));
        assertEquals("4.3/5", text(details, R.id.txtbaseonreviewcount));
    }

    @Test
    public void tabsRecreatedBySystemShowTheRestaurant() {
        open("W1D 3QU", ORDER, "Bombay spice");
        // The offers tab is selected before the system recreate; afterwards each page still shows
        // the restaurant.
        tapTab(detailsScreen.get(), 1);
        RestaurantDetailsActivity details = recreateDetails();
        assertEquals("Offers available", text(details, R.id.txtNoOfferFoundNotFound));
        tapTab(details, 0);
        assertEquals(Arrays.asList("Starters", "Curries", "Rice and breads", "Set meals"), texts(details.findViewById(R.id.lsmenu), R.id.txtmenuname));
        tapTab(details, 3);
        answer();
        details = recreateDetails();
        assertEquals("Based on 2 reviews", text(details, R.id.txtbaseonreview));
    }

    /** The system recreates the restaurant screen (as after a rotation) with the pages it held. */
    private RestaurantDetailsActivity recreateDetails() {
        // The controller destroys and rebuilds the activity; answer() serves the calls the new
        // instance makes, and idle() runs its posted work.
        detailsScreen.recreate();
        answer();
        shadowOf(getMainLooper()).idle();
        return detailsScreen.get();
    }

    @Test
    public void reviewsListAndWriteOneAfterLogin() throws Exception {
        register("Jo", "Bloggs", EMAIL, PASSWORD);
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        RestaurantSubMenuActivity starters = category(details, 0);
        ((RecyclerView) starters.findViewById(R.id.lssubmenu)).getChildAt(0).performClick();
        collect();
        back(starters);
        tapTab(details, 3);
        answer();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Good value", "Best curry in Soho"), texts(details.findViewById(R.id.listViewReview), R.id.txtReviewTitle));
        assertEquals("Based on 2 reviews", text(details, R.id.txtbaseonreview));
        assertEquals("4.3/5", text(details, R.id.txtbaseonreviewcount));
        assertEquals(View.GONE, details.findViewById(R.id.txtnotfound).getVisibility());

        // the basket looked at on the way does not take the login meant for the review
        details.findViewById(R.id.btnGoToBasket).performClick();
        // Opening and leaving the basket must not take over the login that the review button then
        // asks for.
        back(start(details, BasketActivity.class));
        details.findViewById(R.id.btnwritereview).performClick();
        // After this login the review screen opens, not the basket.
        logIn(start(details, ReLoginForBaskeActivity.class), EMAIL, PASSWORD);
        WriteReviewActivity write = start(details, WriteReviewActivity.class);
        write.findViewById(R.id.btnsubmitreview).performClick();
        // The headline is checked first, then the details.
        assertEquals("Please enter headline", toast());
        type(write, R.id.etheadline, "Lovely lamb");
        write.findViewById(R.id.btnsubmitreview).performClick();
        assertEquals("Please enter review details", toast());
        type(write, R.id.etdetails, "Rich and tender.");
        ((RatingBar) write.findViewById(R.id.rating_food)).setRating(5);
        write.findViewById(R.id.btnsubmitreview).performClick();
        answer();
        assertEquals("Thank you, your review of Bombay Spice has been posted", toast());
        // Posting finishes the screen.
        assertTrue(write.isFinishing());
        // The newest review comes first in the server's list.
        JSONObject latest = api("GET", "/v1/restaurants/101/reviews", null, null).getJSONArray("reviews").getJSONObject(0);
        assertEquals("Lovely lamb", latest.getString("title"));
        assertEquals("Jo Bloggs", latest.getString("customer_name"));

        // A booking-mode restaurant with no reviews shows the not-found text and hides the list.
        RestaurantDetailsActivity leeds = open("LS1 4DY", BOOK, "The leeds grill");
        tapTab(leeds, 3);
        answer();
        assertEquals(View.VISIBLE, leeds.findViewById(R.id.txtnotfound).getVisibility());
        assertEquals(View.GONE, leeds.findViewById(R.id.listViewReview).getVisibility());
    }

    @Test
    public void bookATableWithPrefilledContactDetails() throws Exception {
        register("Jo", "Bloggs", EMAIL, PASSWORD);
        RestaurantDetailsActivity details = open("W1D 3QU", BOOK, "Bombay spice");
        // In booking mode mFragments[0] is the reservation form.
        View form = RestaurantDetailsActivity.mFragments[0].getView();
        // logged out: the login screen first, then the form is filled from the account
        form.findViewById(R.id.btnbooktable).performClick();
        logIn(start(details, ReLoginForBaskeActivity.class), EMAIL, PASSWORD);
        // Pausing and resuming the screen makes the form fill its fields from the logged-in
        // account.
        detailsScreen.pause().resume();
        answer();
        assertEquals(Arrays.asList("Jo Bloggs", "07700900123", EMAIL),
                Arrays.asList(text(form, R.id.etname), text(form, R.id.etcontactnumber), text(form, R.id.etemail)));

        EditText guests = form.findViewById(R.id.etNoOfGuest);
        form.findViewById(R.id.btnbooktable).performClick();
        assertEquals("Please enter no of guest", guests.getError().toString());
        guests.setText("51");
        // Clearing the error lets the next assert read the new message rather than the old one.
        guests.setError(null);
        form.findViewById(R.id.btnbooktable).performClick();
        assertEquals("The maximum people you can book for is 50 people", guests.getError().toString());

        // tomorrow: every quarter hour of the opening hours
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // pickDate() takes Calendar's 0-based month, so the displayed date adds 1 and has no
        // padding.
        pickDate(form.findViewById(R.id.trReservationDate), tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        String day = tomorrow.get(Calendar.DATE) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.YEAR);
        assertEquals(day + " ", text(form, R.id.txtDate));
        Spinner slots = form.findViewById(R.id.spBookTime);
        // The restaurant is open 00:00 to 23:59, so there are 24 × 4 = 96 quarter hours, from
        // 00:00 to 23:45.
        assertEquals(96, slots.getAdapter().getCount());
        assertEquals(day + " 00:00", text(slots.getAdapter().getView(0, null, slots), R.id.txtOrderTime));
        assertEquals(day + " 23:45", text(slots.getAdapter().getView(95, null, slots), R.id.txtOrderTime));

        // Position 78 is 78 × 15 = 1170 minutes, which is 19:30.
        slots.setSelection(78);
        guests.setText("4");
        form.findViewById(R.id.btnbooktable).performClick();
        answer();
        assertEquals("Thank you, your table for 4 at Bombay Spice on " + new SimpleDateFormat("dd-MM-yyyy", Locale.UK).format(tomorrow.getTime())
                + " at 19:30 is booked", alert());
        JSONObject booked = api("GET", "/v1/users/myaccount/reservations", null, appToken()).getJSONArray("reservations").getJSONObject(0);
        // The server stores the time with seconds.
        assertEquals(Arrays.asList("4", "19:30:00", "Jo Bloggs"),
                Arrays.asList(booked.getString("no_of_person"), booked.getString("time"), booked.getString("cust_name")));
    }

    @Test
    public void leavingWithItemsInTheBasketWarnsFirst() {
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        RestaurantSubMenuActivity starters = category(details, 0);
        ((RecyclerView) starters.findViewById(R.id.lssubmenu)).getChildAt(0).performClick();
        collect();
        // Going back from a dishes screen finishes it with no warning, and the basket is kept.
        starters.onBackPressed();
        assertTrue(starters.isFinishing());
        assertEquals("£3.50", badge(details));

        details.onBackPressed();
        // Leaving the restaurant screen with items asks first: the negative button keeps both
        // screen and basket, and the positive button clears the basket and finishes.
        assertEquals(getString(R.string.baketerror), alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(details.isFinishing());
        assertEquals(1, Constants.basketlist.size());

        details.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(details.isFinishing());
        assertTrue(Constants.basketlist.isEmpty());
    }

    @Test
    public void pastOrderLineShowsItsBreakdown() {
        // a set meal line of a past order as OrderDetailActivity builds it from the order's lines
        OrderItemInfo lamb = orderLine("Lamb Rogan Josh", "1", "2.00", "2.00", orderLine("Regular", "1", "0.00", "0.00"));
        OrderItemInfo meal = orderLine("Curry Night for One", "2", "12.95", "25.90",
                orderLine("Onion Bhaji", "1", "0.00", "0.00"), lamb, orderLine("Pilau Rice", "1", "0.00", "0.00"));
        meal.setSetMeal(true);
        // A static handoff that BasketItemDetail reads when created, so it must be set before the
        // activity is built.
        OrderDetailActivity.MORDER_ITEM_INFO = meal;
        BasketItemDetail detail = Robolectric.buildActivity(BasketItemDetail.class).setup().get();
        assertEquals("Basket Item Detail", detail.getTitle());
        assertEquals(Arrays.asList("Curry Night for One", "2", "£25.90"),
                Arrays.asList(text(detail, R.id.txtHeadingName), text(detail, R.id.txtTotalCount), text(detail, R.id.txtTotalAmount)));
        ListView rows = detail.findViewById(R.id.lsOrderMenuItem);
        View lambRow = rows.getChildAt(2);
        assertEquals(Arrays.asList("Lamb rogan josh", "£2.00", "Regular", "£0.00"), Arrays.asList(text(lambRow, R.id.txtItemName),
                text(lambRow, R.id.txtTotalPrice), text(lambRow, R.id.txtsubmenutitle), text(lambRow, R.id.txtsubmenuprice)));
        // The onion part has no extra, so its sub-title is hidden.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.txtsubmenutitle).getVisibility());
        // 2 x 2.00 of charges + 2 x 12.95
        assertEquals("£29.90", text(detail, R.id.txttotal));
        // The reorder button is hidden on this screen.
        assertEquals(View.GONE, detail.findViewById(R.id.btnOrderThisMeal).getVisibility());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void quantitiesStayRightAfterMinusAndDelete() {
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        RestaurantSubMenuActivity starters = category(details, 0);
        RecyclerView dishes = starters.findViewById(R.id.lssubmenu);
        dishes.getChildAt(0).performClick();
        collect();
        // After row 0, the taps 2, 1, 0, 2, 1 give two each of onion, samosa and pakora, kept in
        // first-add order.
        for (int dish : new int[]{2, 1, 0, 2, 1}) {
            dishes.getChildAt(dish).performClick();
        }
        starters.findViewById(R.id.btnGoToBasket).performClick();
        BasketActivity basket = start(starters, BasketActivity.class);
        ListView lines = basket.findViewById(R.id.lsbasket);
        assertEquals(Arrays.asList("2  Onion bhaji", "2  Vegetable samosa", "2  Chicken pakora"), lines(lines, R.id.txtoptiontype));
        // Minus takes the samosa to 1, and then the pakora line is deleted.
        minus(lines, 1);
        swipeDelete(lines, 2);
        assertEquals(Arrays.asList("2  Onion bhaji", "1  Vegetable samosa"), lines(lines, R.id.txtoptiontype));
        back(basket);

        // the next adds count on from what the basket showed
        for (int dish : new int[]{2, 1, 0}) {
            dishes.getChildAt(dish).performClick();
        }
        starters.findViewById(R.id.btnGoToBasket).performClick();
        lines = start(starters, BasketActivity.class).findViewById(R.id.lsbasket);
        assertEquals(Arrays.asList("3  Onion bhaji", "2  Vegetable samosa", "1  Chicken pakora"), lines(lines, R.id.txtoptiontype));
        assertEquals(Arrays.asList("£10.50", "£6.50", "£4.25"), lines(lines, R.id.txttotalqyt));
    }

    @Test
    public void setMealLinesKeepTheirChargesAndExtrasThroughMinusAndDelete() {
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        RestaurantSetmealsMenuActivity meals = setMeals(details);
        // The first meal opens the mode dialog before the parts dialog.
        meal(meals);
        collect();
        addPlainMeal();
        meal(meals);
        addPlainMeal();
        // Two plain meals make one line of 2 × 12.95 = 25.90; three lamb meals make one line of 3
        // × 16.95 = 50.85.
        for (int i = 0; i < 3; i++) {
            meal(meals);
            addLambMeal();
        }
        meals.findViewById(R.id.btnGoToBasket).performClick();
        BasketActivity basket = start(meals, BasketActivity.class);
        ListView lines = basket.findViewById(R.id.lsbasket);
        assertEquals(Arrays.asList("2  Curry night for one", "3  Curry night for one"), lines(lines, R.id.txtoptiontype));
        assertEquals(Arrays.asList("£25.90", "£50.85"), lines(lines, R.id.txttotalqyt));
        // Minus on the lamb line: 50.85 − 16.95 = 33.90, and the basket total is 25.90 + 33.90 =
        // 59.80.
        minus(lines, 1);
        assertEquals(Arrays.asList("£25.90", "£33.90"), lines(lines, R.id.txttotalqyt));
        assertEquals("£59.80", text(basket, R.id.txttotal));

        // a dish added afterwards rebuilds the basket from the meals as they now stand
        back(basket);
        back(meals);
        RestaurantSubMenuActivity starters = category(details, 0);
        ((RecyclerView) starters.findViewById(R.id.lssubmenu)).getChildAt(0).performClick();
        // 59.80 + 3.50 = 63.30.
        assertEquals("£63.30", badge(starters));
        back(starters);
        // the next meal counts on from the two left
        meals = setMeals(details);
        meal(meals);
        addLambMeal();
        // 63.30 + 16.95 = 80.25, with the lamb line back at 3.
        assertEquals("£80.25", badge(meals));

        // deleted lines go with their counts: a dish, then the lamb meal after it
        meals.findViewById(R.id.btnGoToBasket).performClick();
        basket = start(meals, BasketActivity.class);
        lines = basket.findViewById(R.id.lsbasket);
        // Deleting the onion line moves the lamb line up to position 1, still at 3.
        swipeDelete(lines, 0);
        assertEquals("3  Curry night for one", text(lines.getChildAt(1), R.id.txtoptiontype));
        // Deleting the lamb line leaves only the two plain meals, 25.90.
        swipeDelete(lines, 1);
        assertEquals(Arrays.asList("2  Curry night for one"), lines(lines, R.id.txtoptiontype));
        back(basket);
        meal(meals);
        addLambMeal();
        // 25.90 + 16.95 = 42.85: the lamb meal starts again at 1 instead of counting on from the
        // deleted 3.
        assertEquals("£42.85", badge(meals));
        meal(meals);
        addPlainMeal();
        // The plain line is now 3, and the new lamb line is 1.
        assertEquals(Arrays.asList(3, 1), Arrays.asList(Constants.basketlistsetmeal.get(0).getSetmeals_quntity(),
                Constants.basketlistsetmeal.get(1).getSetmeals_quntity()));
    }

    @Test
    public void setMealPartTakesAsManyPicksAsItsUnitsAndAChipRemovesItsPick() {
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        RestaurantSetmealsMenuActivity meals = setMeals(details);
        // a meal whose starter part takes two dishes
        Constants.setmealslist.get(0).getmSetMealsDetails().get(0).setDetails_units("2");
        ((RecyclerView) meals.findViewById(R.id.lssubmenu)).getChildAt(0).performClick();
        collect();
        // The part opens, then rows 0 and 2 are picked, the onion and the samosa; the third pick
        // is refused with a toast.
        item(ShadowDialog.getLatestDialog(), R.id.listItem, 0);
        item(ShadowDialog.getLatestDialog(), R.id.listItemsize, 0);
        item(ShadowDialog.getLatestDialog(), R.id.listItemsize, 2);
        Dialog starters = ShadowDialog.getLatestDialog();
        item(starters, R.id.listItemsize, 1);
        assertEquals("you reached at maximum selection limit. you can not select more item", toast());
        ViewGroup chips = starters.findViewById(R.id.text_chip_default);
        assertEquals(Arrays.asList("Onion Bhaji ", "Vegetable Samosa "), Arrays.asList(
                ((TextView) chips.getChildAt(0)).getText().toString(), ((TextView) chips.getChildAt(1)).getText().toString()));
        // Tapping the second chip removes the samosa; Done with one pick left gives the toast
        // asking for 2.
        chips.getChildAt(1).performClick();
        starters.findViewById(R.id.btndone1).performClick();
        assertEquals("Select 2 items", toast());
        item(starters, R.id.listItemsize, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btndone1).performClick();
        // The part's row shows the picks joined with a comma.
        assertEquals("Onion Bhaji ,Chicken Pakora ", rows(ShadowDialog.getLatestDialog(), R.id.listItem, R.id.txtExtrasSize1).get(0));

        // reopened: a chip goes and the new pick joins the one left
        item(ShadowDialog.getLatestDialog(), R.id.listItem, 0);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.text_chip_default)).getChildAt(0).performClick();
        // After the onion chip is removed, the samosa picked from row 2 joins the pakora, after
        // it.
        item(ShadowDialog.getLatestDialog(), R.id.listItemsize, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btndone1).performClick();
        assertEquals("Chicken Pakora ,Vegetable Samosa ", rows(ShadowDialog.getLatestDialog(), R.id.listItem, R.id.txtExtrasSize1).get(0));
    }

    @Test
    public void setMealExtrasAreTheLastOnesChosenAndEachMixIsALineOfItsOwn() throws Exception {
        RestaurantSetmealsMenuActivity meals = setMeals(open("W1D 3QU", ORDER, "Bombay spice"));
        meal(meals);
        collect();
        pickForMeal(0, "Onion bhaji ");
        // sides for the tikka, cancelled; then the lamb, which has sizes only, cancelled too
        pickForMeal(1, "Chicken tikka masala ");
        // Raita is chosen and then the dialog is cancelled, so it must not be kept.
        choose(1, "Raita - £1.20");
        ShadowDialog.getLatestDialog().findViewById(R.id.btncancel0).performClick();
        // The lamb has sizes only; its dialog is cancelled too, and the curry is picked again.
        dish("Lamb rogan josh (additional charge £2)");
        ShadowDialog.getLatestDialog().findViewById(R.id.btncancel0).performClick();
        // a large tikka made regular
        dish("Chicken tikka masala ");
        // Size is a single choice, so Regular replaces Large.
        choose(0, "Large - £2.00");
        choose(0, "Regular - £0.00");
        // The three presses close the dish's extras, close the part's list, and add the meal.
        for (int done : new int[]{R.id.btndone0, R.id.btndone1, R.id.btndone0}) {
            ShadowDialog.getLatestDialog().findViewById(done).performClick();
        }
        double meal = price("101", "Curry Night for One");
        // The badge is the plain meal price, with none of the cancelled or replaced extras
        // counted.
        assertEquals(pounds(meal), badge(meals));

        // the same with raita too
        meal(meals);
        pickForMeal(0, "Onion bhaji ");
        pickForMeal(1, "Chicken tikka masala ");
        choose(0, "Regular - £0.00");
        choose(1, "Raita - £1.20");
        for (int done : new int[]{R.id.btndone0, R.id.btndone1, R.id.btndone0}) {
            ShadowDialog.getLatestDialog().findViewById(done).performClick();
        }
        meals.findViewById(R.id.btnGoToBasket).performClick();
        ListView lines = start(meals, BasketActivity.class).findViewById(R.id.lsbasket);
        assertEquals(Arrays.asList("1  Curry night for one", "1  Curry night for one"), lines(lines, R.id.txtoptiontype));
        // The second meal differs only by the raita, so it is a line of its own priced meal +
        // raita.
        assertEquals(Arrays.asList(pounds(meal), pounds(meal + price("101", "Raita"))), lines(lines, R.id.txttotalqyt));
    }

    @Test
    public void basketTakesAtMost25Lines() {
        RestaurantDetailsActivity details = open("W1D 3QU", ORDER, "Bombay spice");
        RestaurantSubMenuActivity starters = category(details, 0);
        RecyclerView dishes = starters.findViewById(R.id.lssubmenu);
        // Collection is chosen, and then the three starters make three lines.
        dishes.getChildAt(0).performClick();
        collect();
        dishes.getChildAt(1).performClick();
        dishes.getChildAt(2).performClick();
        back(starters);
        RestaurantSubMenuActivity curries = category(details, 1);
        RecyclerView tikka = curries.findViewById(R.id.lssubmenu);
        // Row 2 is the chana masala, which stays at index 3 of the basket.
        tikka.getChildAt(2).performClick();
        // Chicken tikka masala with each size (or none) and each set of sides: 19 more lines
        String[] sizes = {null, "Regular - £0.00", "Large - £2.00"};
        String[] sides = {"Extra sauce - £0.50", "Raita - £1.20", "Poppadom - £0.80"};
        // size = combo % 3 (none, Regular, Large); the sides are the bits of combo / 3: 1 sauce, 2
        // raita, 4 poppadom. For example, combo 7 gives Regular with raita (7 / 3 = 2).
        for (int combo = 0; Constants.basketlist.size() < 25; combo++) {
            tikka.getChildAt(0).performClick();
            if (sizes[combo % 3] != null) {
                choose(0, sizes[combo % 3]);
            }
            ArrayList<String> picked = new ArrayList<>();
            for (int side = 0; side < 3; side++) {
                if ((combo / 3 & 1 << side) != 0) {
                    picked.add(sides[side]);
                }
            }
            if (!picked.isEmpty()) {
                choose(1, picked.toArray(new String[0]));
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.btndone0).performClick();
        }
        // The badge is kept to show that the refused add changes nothing.
        String full = badge(curries);
        // A large lamb would be a 26th line, so it is refused with an alert.
        tikka.getChildAt(1).performClick();
        choose(0, "Large - £2.00");
        ShadowDialog.getLatestDialog().findViewById(R.id.btndone0).performClick();
        assertEquals(getString(R.string.error_basketitem), alert());
        assertEquals(25, Constants.basketlist.size());
        assertEquals(full, badge(curries));
        // more of a line already there is still taken
        tikka.getChildAt(2).performClick();
        // A tap on the chana masala raises its existing line to 2 even at 25 lines.
        assertEquals(2, Constants.basketlist.get(3).getQuntity());
    }

    @Test
    public void bookingSlotsAreQuarterHoursOfTheDaysPeriodsAndTheChosenOneIsBooked() throws Exception {
        register("Jo", "Bloggs", EMAIL, PASSWORD);
        // Logging in first means the booking needs no login screen.
        logIn(Robolectric.buildActivity(ReLoginForBaskeActivity.class).setup().get(), EMAIL, PASSWORD);
        Calendar now = Calendar.getInstance();
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DATE, 1);
        // open all day today; tomorrow lunch and an afternoon that overlaps it
        Restaurant restaurant = new Restaurant();
        // The restaurant is built by hand so the test sets its periods, given as in the details
        // response.
        restaurant.setId("101");
        restaurant.addResturentTimeInfo(timing(now, "00:00:00", "23:59:00"));
        restaurant.addResturentTimeInfo(timing(tomorrow, "14:00:00", "18:00:00"));
        restaurant.addResturentTimeInfo(timing(tomorrow, "12:00:00", "15:00:00"));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The form runs on a plain AppCompat host, with no restaurant screen around it.
        Frag_ReservationForm form = new Frag_ReservationForm(restaurant);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        answer();
        Spinner slots = form.getView().findViewById(R.id.spBookTime);

        // today: quarter hours from the first one not before now to the last one before closing
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // From 23:45 on no slot may be left today, so the today checks are skipped.
        if (minutes < 23 * 60 + 45) {
            ArrayList<Integer> times = slotMinutes(slots);
            // The first slot is now rounded up to a quarter hour: for 10:07 (607), 615 is at least
            // 607, at most 622, and divisible by 15.
            assertTrue(times.get(0) + " for " + minutes, times.get(0) >= minutes && times.get(0) <= minutes + 15 && times.get(0) % 15 == 0);
            for (int i = 1; i < times.size(); i++) {
                assertEquals(times.get(i - 1) + 15, (int) times.get(i));
            }
            // 23:45 is the last quarter hour before the 23:59 close.
            assertEquals(23 * 60 + 45, (int) times.get(times.size() - 1));
        }

        pickDate(form.getView().findViewById(R.id.trReservationDate), tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.DATE));
        ArrayList<Integer> times = slotMinutes(slots);
        // The overlapping 12:00–15:00 and 14:00–18:00 merge into one run with no repeats: 12:00 to
        // 17:45, 6 × 4 = 24 slots.
        assertEquals(24, times.size());
        for (int i = 0; i < times.size(); i++) {
            assertEquals(12 * 60 + 15 * i, (int) times.get(i));
        }
        // Position 12 is 12:00 + 12 × 15 minutes = 15:00.
        slots.setSelection(12);
        assertEquals(15 * 60, (int) times.get(slots.getSelectedItemPosition()));
        ((EditText) form.getView().findViewById(R.id.etNoOfGuest)).setText("2");
        form.getView().findViewById(R.id.btnbooktable).performClick();
        answer();
        JSONObject booked = api("GET", "/v1/users/myaccount/reservations", null, appToken()).getJSONArray("reservations").getJSONObject(0);
        // The server returns the date as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(tomorrow.getTime()) + " 15:00:00",
                booked.getString("date") + " " + booked.getString("time"));
    }

    @Test
    public void todaysSlotsLeaveOutAPeriodClosedBeforeNowAndRunToAMidnightClose() throws Exception {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (hour < 2 || hour > 22) {
            return; // the periods below need an hour before and one after the current hour, not at hour 0
        }
        Restaurant restaurant = new Restaurant();
        restaurant.setId("101");
        // For hour 10 the periods are 00:00–09:59 and 11:00–00:00, giving 11:00 to 23:45, 13 × 4 =
        // 52 = (23 − 10) × 4 slots; a 00:00 close runs to the end of the day.
        restaurant.addResturentTimeInfo(timing(now, "00:00:00", String.format("%02d:59:00", hour - 1)));
        restaurant.addResturentTimeInfo(timing(now, String.format("%02d:00:00", hour + 1), "00:00:00"));
        Frag_ReservationForm form = new Frag_ReservationForm(restaurant);
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, form).commitNow();
        ArrayList<Integer> times = slotMinutes((Spinner) form.getView().findViewById(R.id.spBookTime));
        assertEquals((23 - hour) * 4, times.size());
        assertEquals((hour + 1) * 60, (int) times.get(0));
        assertEquals(23 * 60 + 45, (int) times.get(times.size() - 1));
    }

    @Test
    public void aRecreatedFormSaysWhenNoSlotIsLeftAndBooksSlotsAfterMidnightOnTheNextDay() throws Exception {
        register("Jo", "Bloggs", EMAIL, PASSWORD);
        logIn(Robolectric.buildActivity(ReLoginForBaskeActivity.class).setup().get(), EMAIL, PASSWORD);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Restaurant restaurant = new Restaurant();
        restaurant.setId("101");
        // A period from 18:00 to 00:30 crosses midnight.
        restaurant.addResturentTimeInfo(timing(tomorrow, "18:00:00", "00:30:00"));
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Frag_ReservationForm(restaurant)).commitNow();
        // The host is recreated, so the form used is the instance restored by the system and found
        // again by its container id.
        host.recreate();
        answer();
        View form = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        ((EditText) form.findViewById(R.id.etNoOfGuest)).setText("2");
        // today: no slot
        ShadowToast.reset();
        form.findViewById(R.id.btnbooktable).performClick();
        answer();
        // Today has no period, so the booking is refused with this message.
        assertEquals(getString(R.string.error_no_reservation_found_date), toast());

        pickDate(form.findViewById(R.id.trReservationDate), tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        Spinner slots = form.findViewById(R.id.spBookTime);
        // The last slot is 00:15, the last quarter hour before 00:30; it falls after midnight, so
        // it is booked on the day after the picked date.
        slots.setSelection(slots.getAdapter().getCount() - 1);
        form.findViewById(R.id.btnbooktable).performClick();
        answer();
        tomorrow.add(Calendar.DATE, 1);
        JSONObject booked = api("GET", "/v1/users/myaccount/reservations", null, appToken()).getJSONArray("reservations").getJSONObject(0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(tomorrow.getTime()) + " 00:15:00",
                booked.getString("date") + " " + booked.getString("time"));
    }

    // ---- helpers ----

    /** Swipes the basket line to the left and taps its DELETE. */
    private static void swipeDelete(ListView lines, int position) {
        ViewGroup row = (ViewGroup) lines.getChildAt(position);
        // Halfway down the row and 20 pixels in from its right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() - 20;
        // Each event shares one down time, with the steps 20 ms apart.
        long now = SystemClock.uptimeMillis();
        lines.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        lines.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        lines.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x - 400, y, 0));
        lines.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x - 400, y, 0));
        // The swipe scrolls the row, showing child 1, whose first child is DELETE.
        assertTrue(row.getScrollX() > 0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the minus of the basket line (its id is the line's position). */
    private static void minus(ListView lines, int position) {
        // The minus view's id equals the line's position, so findViewById(position) finds it.
        lines.getChildAt(position).findViewById(position).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The text of one view in each basket line. */
    private static ArrayList<String> lines(ListView list, int textId) {
        ArrayList<String> texts = new ArrayList<>();
        // The totals footer is not a line, so the footer views are left out.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            texts.add(text(list.getChildAt(i), textId));
        }
        return texts;
    }

    /** Taps the set meal. */
    private static void meal(RestaurantSetmealsMenuActivity meals) {
        ((RecyclerView) meals.findViewById(R.id.lssubmenu)).getChildAt(0).performClick();
    }

    /** In the open set meal dialog: Chicken Pakora and Chana Masala, then Add Meal. */
    private void addPlainMeal() {
        // Each part of this plain meal closes on its own, so one Add Meal press ends it.
        pickForMeal(0, "Chicken pakora ");
        pickForMeal(1, "Chana masala ");
        ShadowDialog.getLatestDialog().findViewById(R.id.btndone0).performClick();
    }

    /** In the open set meal dialog: Onion Bhaji and a large Lamb Rogan Josh, then Add Meal. */
    private void addLambMeal() {
        pickForMeal(0, "Onion bhaji ");
        pickForMeal(1, "Lamb rogan josh (additional charge £2)");
        // The lamb's extras dialog is open after its pick; its row 0 opens the size list for
        // choose(-1).
        item(ShadowDialog.getLatestDialog(), R.id.listItem, 0);
        answer();
        choose(-1, "Large - £2.00");
        // The presses close the lamb's extras, close the part's list, and then add the meal.
        ShadowDialog.getLatestDialog().findViewById(R.id.btndone0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndone1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndone0).performClick();
    }

    /** A booking period of the date's weekday (0 = Monday) as the details call sends it. */
    private static ResturentTimeInfo timing(Calendar date, String open, String close) throws Exception {
        ResturentTimeInfo timing = new ResturentTimeInfo();
        // Calendar counts Sunday as 1 to Saturday as 7, so (d + 5) % 7 gives Monday (2) as 0 and
        // Sunday (1) as 6; the last-order times equal the close.
        timing.parceTimingInfo(new JSONObject().put("id", 1).put("day", (date.get(Calendar.DAY_OF_WEEK) + 5) % 7)
                .put("open_time", open).put("close_time", close).put("col_last_order_time", close).put("del_last_order_time", close)
                .put("col_status", true).put("del_status", true).put("res_status", true).put("description", ""));
        return timing;
    }

    /** The booking slots the spinner offers, as minutes of the day. */
    private static ArrayList<Integer> slotMinutes(Spinner slots) {
        ArrayList<Integer> minutes = new ArrayList<>();
        for (int i = 0; i < slots.getAdapter().getCount(); i++) {
            // Each row reads "d-M-yyyy HH:mm"; the time part is turned into minutes, e.g. "19:30"
            // → 1170.
            String time = text(slots.getAdapter().getView(i, null, slots), R.id.txtOrderTime).split(" ")[1];
            minutes.add(Integer.parseInt(time.split(":")[0]) * 60 + Integer.parseInt(time.split(":")[1]));
        }
        return minutes;
    }

    private static OrderItemInfo orderLine(String name, String quantity, String unitPrice, String price, OrderItemInfo... parts) {
        OrderItemInfo line = new OrderItemInfo();
        line.setName(name);
        line.setQuantity(quantity);
        line.setUnit_price(unitPrice);
        line.setPrice(price);
        // The parts go into a new ArrayList, so the line holds a list it can change.
        line.setmOrderItemInfos(new ArrayList<>(Arrays.asList(parts)));
        return line;
    }

    /**
     * The logo CDN can't be had: Picasso's downloads fail at once instead of waiting for it. Its
     * singleton outlives a test, so the one this test uses is put in place first.
     */
    @Before
    public void noImages() throws Exception {
        // setSingletonInstance refuses once a singleton exists, so the field is cleared by
        // reflection first.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // The downloader throws at once, so every load ends at its error image with no network
        // wait.
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                throw new IOException("no CDN here");
            }

            @Override
            public void shutdown() {
            }
        }).build());
    }

    /** Searches the postcode on the home screen in the mode and taps the restaurant in the list. */
    private RestaurantDetailsActivity open(String postcode, String iwant, String name) {
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        answer();
        type(home, R.id.acplace, postcode);
        ((Spinner) home.findViewById(R.id.spiwant)).setSelection(iwant.equals(BOOK) ? 1 : 0);
        home.findViewById(R.id.btnshowresult).performClick();
        // Waits until the search results list has rows, since they arrive from the server.
        waitUntil(() -> {
            RecyclerView list = home.findViewById(R.id.lseatingin);
            return list != null && list.getChildCount() > 0;
        });
        answer();
        RecyclerView list = home.findViewById(R.id.lseatingin);
        int row = 0;
        // The first row whose name starts with the given text is tapped.
        while (!text(list.getChildAt(row), R.id.txtrestaurantname).startsWith(name)) {
            row++;
        }
        tapRow(list, row);
        // startController keeps the controller in detailsScreen for recreateDetails() and for
        // pause and resume.
        detailsScreen = startController(home, RestaurantDetailsActivity.class);
        answer();
        shadowOf(getMainLooper()).idle();
        return detailsScreen.get();
    }

    /** Taps the category row of the menu tab and returns its dishes screen. */
    private RestaurantSubMenuActivity category(RestaurantDetailsActivity details, int row) {
        tapRow(details.findViewById(R.id.lsmenu), row);
        return start(details, RestaurantSubMenuActivity.class);
    }

    private RestaurantSetmealsMenuActivity setMeals(RestaurantDetailsActivity details) {
        RecyclerView menu = details.findViewById(R.id.lsmenu);
        // The last menu row is the set meals one, which the menu lists last.
        tapRow(menu, menu.getAdapter().getItemCount() - 1);
        RestaurantSetmealsMenuActivity meals = start(details, RestaurantSetmealsMenuActivity.class);
        answer();
        shadowOf(getMainLooper()).idle();
        return meals;
    }

    /** The user goes back from the screen. */
    private static void back(Activity screen) {
        screen.onBackPressed();
        // The back press must finish the screen; idling lets the screen below resume.
        assertTrue(screen.isFinishing());
        shadowOf(getMainLooper()).idle();
    }

    /** Chooses collection in the dialog the first add opens. */
    private void collect() {
        Dialog mode = ShadowDialog.getLatestDialog();
        mode.findViewById(R.id.rbcollection).performClick();
        mode.findViewById(R.id.btndone).performClick();
        answer();
    }

    /**
     * Opens the extras type at the row of the open extras dialog (-1: the size dialog is open
     * already), checks the choices and presses Done.
     */
    private void choose(int type, String... choices) {
        // A negative type means the size dialog is already open, so no row is tapped.
        if (type >= 0) {
            item(ShadowDialog.getLatestDialog(), R.id.listItem, type);
            answer();
        }
        Dialog sizes = ShadowDialog.getLatestDialog();
        ListView list = sizes.findViewById(R.id.listItemsize);
        for (String choice : choices) {
            int i = 0;
            // Choices are matched by the adapter item, which is the text the row shows, e.g.
            // "Large - £2.00".
            while (!list.getAdapter().getItem(i).equals(choice)) {
                i++;
            }
            item(sizes, R.id.listItemsize, i);
        }
        // btndone1 closes the choice list, which returns to the extras dialog.
        sizes.findViewById(R.id.btndone1).performClick();
    }

    /** Taps the first row, which must ask collection or delivery, and asks delivery to the postcode. */
    private void deliver(RecyclerView rows, String postcode) {
        // The row tap must open the mode dialog, which is checked before delivery is chosen.
        rows.getChildAt(0).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        assertTrue(mode.isShowing() && mode.findViewById(R.id.rbdelivery) != null);
        mode.findViewById(R.id.rbdelivery).performClick();
        type(mode, R.id.etpostcode, postcode);
        mode.findViewById(R.id.btndone).performClick();
        answer();
    }

    /** In the set meal dialog: opens the part at the row, picks the dish and presses Done. */
    private void pickForMeal(int part, String dish) {
        item(ShadowDialog.getLatestDialog(), R.id.listItem, part);
        dish(dish);
    }

    /** In the open list of a set meal part: picks the dish and, when it has no extras, presses Done. */
    private void dish(String dish) {
        Dialog items = ShadowDialog.getLatestDialog();
        ListView list = items.findViewById(R.id.listItemsize);
        int i = 0;
        while (!list.getAdapter().getItem(i).equals(dish)) {
            i++;
        }
        item(items, R.id.listItemsize, i);
        // If the newest dialog still lists the part's dishes, the dish had no extras and Done
        // closes the list; otherwise an extras dialog opened, and the caller handles it.
        if (ShadowDialog.getLatestDialog().findViewById(R.id.listItemsize) != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btndone1).performClick();
        }
    }

    /** Taps the row of a dialog's list. */
    private static void item(Dialog dialog, int listId, int position) {
        ListView list = dialog.findViewById(listId);
        // The click is made with a freshly built row for the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The text of one view in every row of a dialog's list. */
    private static ArrayList<String> rows(Dialog dialog, int listId, int textId) {
        ListView list = dialog.findViewById(listId);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter, so every row is read, not only the laid-out ones.
            rows.add(text(list.getAdapter().getView(i, null, list), textId));
        }
        return rows;
    }

    /** Simulates the recogniser answering the voice search with the phrase. */
    private void speak(RestaurantDetailsActivity details, String phrase) {
        shadowOf(details).clickMenuItem(R.id.action_voice_search);
        // The menu tap starts the recogniser's intent, which is then answered with the phrase as
        // its only result.
        Intent asked = shadowOf(details).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrase)));
        shadowOf(details).receiveResult(asked, Activity.RESULT_OK, heard);
    }

    /** The titles the tab strip shows, each whole. */
    private static ArrayList<String> tabs(RestaurantDetailsActivity details) {
        // The tab layout's first child is the strip that holds one text view for each tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) details.findViewById(R.id.tabLayOut)).getChildAt(0);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            // An ellipsis count of 0 on the first line means the title shows in full.
            assertEquals(0, tab.getLayout().getEllipsisCount(0));
            titles.add(tab.getText().toString());
        }
        return titles;
    }

    /** Chilli 1-3 and veg marks of a dish row. */
    private static ArrayList<Integer> marks(View row) {
        return new ArrayList<>(Arrays.asList(row.findViewById(R.id.ivchilli1).getVisibility(), row.findViewById(R.id.ivchilli2).getVisibility(),
                row.findViewById(R.id.ivchilli3).getVisibility(), row.findViewById(R.id.ivveg).getVisibility()));
    }

    /** The basket footer: the items as subtotal, the charge (when one shows) and their sum as total. */
    private static void assertTotals(BasketActivity basket, double items, double charge) {
        assertEquals(pounds(items), text(basket, R.id.txtsubtotal));
        // A charge of 0 means collection; its row is hidden, so it is not read.
        if (charge > 0) {
            assertEquals(pounds(charge), text(basket, R.id.txtdeliverycharge));
        }
        assertEquals(pounds(items + charge), text(basket, R.id.txttotal));
    }

    /** The charge the server quotes for delivery from Bombay Spice's point to the postcode, asked as the app asks. */
    private double quote(String postcode) throws Exception {
        // Spaces become %20 for both the query and the path.
        String to = postcode.replace(" ", "%20");
        // The origin is the restaurant's point, the same as in its directions link.
        JSONObject matrix = new JSONObject(read(new URL(server.baseUrl() + "/maps/api/distancematrix/json?origins=51.5136,-0.132&destinations=" + to).openStream()));
        double metres = matrix.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("distance").getDouble("value");
        // The metres are turned into the distance path the way the app does, with
        // Constants.distanceinmeter and Constants.dec, so the server gets the same request.
        return api("GET", "/v1/restaurants/101/delivery/" + Constants.dec.format(metres * Constants.distanceinmeter) + "/" + to, null, null).getDouble("cost");
    }

    private static String badge(BasketItemBaseActivity screen) {
        // The badge is the action view of the menu's menu_hotlist item.
        View badge = shadowOf(screen).getOptionsMenu().findItem(R.id.menu_hotlist).getActionView();
        return text(badge, R.id.hotlist_hot);
    }

    private static double basketTotal() {
        double total = 0;
        // Sums the totalprice of each line in Constants.basketlist.
        for (int i = 0; i < Constants.basketlist.size(); i++) {
            total += Constants.basketlist.get(i).getTotalprice();
        }
        return total;
    }

    private static ArrayList<String> texts(RecyclerView list, int textId) {
        ArrayList<String> texts = new ArrayList<>();
        // Only the laid-out children are read, which the tall test screen keeps in view.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), textId));
        }
        return texts;
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
