/*
 * Tests of the logged-in account's order and reservation screens, run in Robolectric against the
 * test server. Each order test first places a real order through the server's HTTP API: a basket
 * check, an SMS code request, then completion. The screens therefore show server data rather than
 * fixtures. Drawer positions 4 and 5 open the orders list and the reservations list, and answer()
 * follows each step that makes the app call the server before any view is read.
 */
package com.sollero;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollero.model.Restaurant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My orders (list, details, reorder) and my reservations, from the logged-in drawer. */
public class OrderHistoryTest extends AccountTestBase {
    /**
     * Home screen of the logged-in user, set by loggedInWithAnOrder() or by the test itself and
     * used for the drawer taps.
     */
    private SlidingActivity home;

    /**
     * One basket line in the shape the checkbasket call takes; callers chain more keys, such as
     * extras or a set meal's items, onto the object it returns.
     */
    private static JSONObject line(String id, int quantity) throws Exception {
        return new JSONObject().put("id", id).put("quantity", quantity);
    }

    /**
     * Logs in and places a cash collection order at Bombay Spice through the server's API: two
     * large Chicken Tikka Masala (2 x 10.95) and a Curry Night for One set meal with a large Lamb
     * Rogan Josh (12.95 + 2.00 + 2.00), 38.85 in all.
     */
    private void loggedInWithAnOrder() throws Exception {
        home = startLoggedIn();
        String token = appToken();
        // The one extras array goes on both the dish line and the set meal's second part, so both
        // come back with the same £2.00 extra in the checks below.
        JSONArray large = new JSONArray().put(new JSONObject().put("extras_type_id", "501").put("extras_id", "5012"));
        JSONObject basket = new JSONObject()
                .put("items", new JSONArray().put(line("20111", 2).put("extras", large)))
                .put("setMeals", new JSONArray().put(line("601", 1).put("items", new JSONArray()
                        .put(line("20101", 1)).put(line("20112", 1).put("extras", large)).put(line("20121", 1)))));
        // The three calls run in order: checkbasket returns the basket's uuid, sendverifysms has
        // the server issue a code for MOBILE, and complete sends that uuid with the code read back
        // from the test server.
        String uuid = api("POST", "/v1/orders/checkbasket", new JSONObject().put("restaurant_id", "101")
                .put("ordertype", "collection").put("basket", basket), token).getJSONObject("basket").getString("uuid");
        api("POST", "/v1/users/sendverifysms", new JSONObject().put("mobile_number", MOBILE), token);
        api("POST", "/v1/orders/complete", new JSONObject().put("order", new JSONObject()
                .put("basket", new JSONObject().put("uuid", uuid)).put("payment_method", 1).put("mobile", MOBILE)
                .put("verify_code", server.smsCode(MOBILE))), token);
    }

    /** Opens My orders and the order's details. */
    private OrderDetailActivity openTheOrder() throws Exception {
        loggedInWithAnOrder();
        tapDrawer(home, 4);
        answer();
        // The account holds only the order just placed, so row 0 is it; start() then launches the
        // activity the tap asked for.
        tapRow((RecyclerView) home.findViewById(R.id.lsorder), 0);
        OrderDetailActivity detail = start(home, OrderDetailActivity.class);
        answer();
        return detail;
    }

    /** Quantity, name and price of a row of an order or basket item list. */
    private String listRow(ListView list, int position, int name, int price) {
        // A null convertView makes the adapter build a fresh row, so the read does not depend on
        // which rows the list has laid out.
        View row = list.getAdapter().getView(position, null, list);
        TextView count = (TextView) row.findViewById(R.id.totalItemCount);
        // Rows without a totalItemCount view, such as the parts in BasketItemDetail, get no count
        // prefix, e.g. "Lamb rogan josh £2.00"; order rows give "2 Chicken Tikka Masala £21.90".
        return (count == null ? "" : count.getText() + " ") + text(row, name) + " " + text(row, price);
    }

    @Test
    public void myOrdersListsTheOrder() throws Exception {
        loggedInWithAnOrder();
        tapDrawer(home, 4);
        answer();
        // The date comes from the server, so the check holds on any day; the row shows the ISO
        // yyyy-MM-dd value as dd-MM-yyyy.
        String date = api("GET", "/v1/users/myaccount/orders", null, appToken()).getJSONArray("orders")
                .getJSONObject(0).getString("order_date");
        View row = row((RecyclerView) home.findViewById(R.id.lsorder), 0);
        assertEquals("Bombay Spice, W1D 3QU", text(row, R.id.txtOrderRestaurantName));
        assertEquals(LocalDate.parse(date).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(row, R.id.txtOrderDate));
        assertEquals("Collection £38.85 In-Progress", text(row, R.id.txtOrderInfo1) + " " + text(row, R.id.txtOrderInfo2)
                + " " + text(row, R.id.txtOrderStatus));

        // the list's view made again, as on coming back to it, shows the order once
        android.app.Fragment orders = home.getFragmentManager().findFragmentById(R.id.container_body);
        // Detaching and then attaching the same fragment destroys and rebuilds its view without a
        // new fragment; a list that appended the reloaded orders to the old ones would count 2
        // here.
        home.getFragmentManager().beginTransaction().detach(orders).commitNow();
        home.getFragmentManager().beginTransaction().attach(orders).commitNow();
        answer();
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.lsorder)).getAdapter().getItemCount());
    }

    @Test
    public void orderDetailsShowLinesPartsAndExtras() throws Exception {
        OrderDetailActivity detail = openTheOrder();
        ListView lines = (ListView) detail.findViewById(R.id.lsOrderMenuItem);
        // The set meal's price is built from the server's menu prices, so a menu price change
        // moves the expected text with it.
        double setMeal = price("101", "Curry Night for One") + 2.00 + price("101", "Large");
        assertEquals("1 Curry Night for One " + pounds(setMeal), listRow(lines, 0, R.id.txtItemName, R.id.txtItemPrice));
        assertEquals("2 Chicken Tikka Masala £21.90", listRow(lines, 1, R.id.txtItemName, R.id.txtItemPrice));
        assertEquals("£38.85", text(detail, R.id.txtTotal));

        // Position 0 is the set meal line; its breakdown lists the parts, and index 2 is the lamb
        // part with its £2.00 charge.
        lines.performItemClick(null, 0, 0);
        BasketItemDetail meal = start(detail, BasketItemDetail.class);
        ListView parts = (ListView) meal.findViewById(R.id.lsOrderMenuItem);
        assertEquals("Lamb rogan josh £2.00", listRow(parts, 2, R.id.txtItemName, R.id.txtTotalPrice));
        assertEquals(pounds(setMeal), text(meal, R.id.txttotal));

        lines.performItemClick(null, 1, 1);
        BasketItemDetail dish = start(detail, BasketItemDetail.class);
        assertEquals("Large £2.00", listRow((ListView) dish.findViewById(R.id.lsOrderMenuItem), 1, R.id.txtItemName,
                R.id.txtTotalPrice));
        assertEquals("£21.90", text(dish, R.id.txttotal));
    }

    @Test
    public void reorderPutsTheLinesBackInABasket() throws Exception {
        OrderDetailActivity detail = openTheOrder();
        detail.findViewById(R.id.btnOrderThisMeal).performClick();
        answer();
        // After 23:59 the reorder is refused with a toast and no basket opens, so the test stops
        // there.
        if (!LocalTime.now().isBefore(LocalTime.of(23, 59))) {
            // Bombay Spice takes its last order at 23:59.
            assertToast(detail.getString(R.string.error_del_coll_not_avlabl));
            return;
        }
        // peek leaves the intent queued, so start() can still launch the basket from it.
        Intent intent = shadowOf(detail).peekNextStartedActivity();
        assertEquals("101", ((Restaurant) intent.getParcelableExtra("resturent_intent_pref")).getId());
        BasketActivity basket = start(detail, BasketActivity.class);
        answer();
        ListView rows = (ListView) basket.findViewById(R.id.lsbasket);
        // texts() joins every text in a row: the line with its extra, then the label of the
        // swipe-revealed DELETE; row 2 is the totals footer.
        assertEquals("2 Chicken tikka masala Large £21.90 DELETE", texts(rows.getAdapter().getView(0, null, rows)));
        assertEquals("1 Curry night for one £16.95 DELETE", texts(rows.getAdapter().getView(1, null, rows)));
        assertEquals("Subtotal £38.85 Delivery charge Total £38.85", texts(rows.getAdapter().getView(2, null, rows)));
    }

    /** The texts a row shows, in order. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        // The loop's instanceof test stops at leaf views that are not text, such as images, which
        // add an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(i == 0 ? "" : " ").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        // Collapses the runs of spaces that empty or multi-line texts leave; an empty delivery
        // charge, for example, would otherwise leave two spaces between "Delivery charge" and
        // "Total".
        return texts.toString().replaceAll("\\s+", " ").trim();
    }

    @Test
    public void myReservationsListTheBooking() throws Exception {
        home = startLoggedIn();
        // Tomorrow, so the booking time is always in the future.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The date is sent unpadded as d-M-yyyy, and the list shows it padded as dd-MM-yyyy.
        api("POST", "/v1/restaurants/101/reservation", new JSONObject().put("no_of_person", "4").put("cust_name", "Anna Smith")
                .put("contact_no", MOBILE).put("email_address", EMAIL).put("time", "19:30")
                .put("date", tomorrow.format(DateTimeFormatter.ofPattern("d-M-yyyy"))), appToken());
        tapDrawer(home, 5);
        answer();
        View row = row((RecyclerView) home.findViewById(R.id.lsreservation), 0);
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 19:30 | 4 People", text(row, R.id.txtPesonInfo));
        assertEquals("Bombay Spice, W1D 3QU", text(row, R.id.txtResturentInfo));
    }
}
