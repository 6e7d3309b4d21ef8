/*
 * The project's replacement for the app's web API, which can't be had here: basket check and
 * pricing, offers, vouchers, points, payment types, order completion, reorder, and a plain
 * stand-in for the Barclaycard billing service that always declines.
 */
package com.sollero.server;

import com.sollero.server.ApiServer.ApiError;
import com.sollero.server.ApiServer.Raw;
import com.sollero.server.ApiServer.Req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

class CheckoutApi {

    static void register(ApiServer s) {
        s.on("POST", "v1/orders/checkbasket", CheckoutApi::checkBasket);
        s.on("POST", "v1/orders/applyoffer", CheckoutApi::applyOffer);
        s.on("POST", "v1/orders/deloffer", r -> {
            basket(r, r.body).promotion = null;
            return answer(r, r.body, "Offer removed");
        });
        s.on("POST", "v1/orders/applyvoucher", CheckoutApi::applyVoucher);
        s.on("POST", "v1/orders/delvoucher", r -> {
            basket(r, r.body).voucher = null;
            return answer(r, r.body, "Voucher removed");
        });
        s.on("POST", "v1/orders/applypoints", CheckoutApi::applyPoints);
        s.on("GET", "v1/restaurants/*/paymenttypes", r -> new JSONObject()
                .put("enabled_payment_types", paymentTypes(r, r.store.restaurant(r.seg(2)))));
        s.on("POST", "v1/orders/selectpayment", CheckoutApi::selectPayment);
        s.on("POST", "v1/payments/barclays", CheckoutApi::barclays);
        s.on("GET", "barclaycard/pay", CheckoutApi::cardPage);
        s.on("GET", "barclaycard/result", r -> html("Payment refused", "<h1>Payment refused</h1>"
                + "<p>Your card was declined. No money has been taken.</p>"));
        s.on("POST", "v1/orders/complete", CheckoutApi::complete);
        s.on("GET", "v1/orders/reorder/*", CheckoutApi::reorder);
    }

    // ---- pricing ----

    /** Prices dishes from the menu: (price + extras) x quantity. */
    private static JSONArray priceItems(Store store, JSONObject restaurant, JSONArray lines) throws JSONException {
        JSONArray priced = new JSONArray();
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject item = dish(store, restaurant, line);
            int quantity = quantity(line);
            JSONArray extras = priceExtras(store, restaurant, item, line.optJSONArray("extras"), quantity);
            double unit = item.getDouble("price") + sum(extras, "price");
            priced.put(new JSONObject().put("id", item.getString("id")).put("name", item.getString("alias"))
                    .put("price", item.getDouble("price")).put("totalPrice", Store.round2(unit * quantity))
                    .put("quantity", quantity).put("extras", extras.length() == 0 ? null : extras));
        }
        return priced;
    }

    /** Prices set meals: meal price + charged dishes + extras, x quantity. */
    private static JSONArray priceSetMeals(Store store, JSONObject restaurant, JSONArray lines) throws JSONException {
        JSONArray priced = new JSONArray();
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject meal = store.setMeal(restaurant, line.optString("id"));
            if (meal == null) {
                throw new ApiError(422, line.optString("name", "A set meal") + " is not on the menu");
            }
            int quantity = quantity(line);
            double unit = meal.getDouble("price");
            JSONArray items = new JSONArray();
            JSONArray chosen = line.optJSONArray("items");
            for (int j = 0; chosen != null && j < chosen.length(); j++) {
                JSONObject item = dish(store, restaurant, chosen.getJSONObject(j));
                JSONObject detail = detail(meal, item);
                double charge = detail.optInt("apply_charge") == 1
                        && Arrays.asList(detail.optString("item_exclusions").split(",")).contains(item.getString("id"))
                        ? detail.optInt("charge") : 0;
                JSONArray extras = priceExtras(store, restaurant, item, chosen.getJSONObject(j).optJSONArray("extras"), quantity);
                unit += charge + sum(extras, "price");
                items.put(new JSONObject().put("id", item.getString("id")).put("name", item.getString("alias"))
                        .put("price", charge).put("totalPrice", Store.round2(charge + sum(extras, "price")))
                        .put("quantity", 1).put("extras", extras.length() == 0 ? null : extras));
            }
            priced.put(new JSONObject().put("id", meal.getString("id")).put("name", meal.getString("name"))
                    .put("price", meal.getDouble("price")).put("totalPrice", Store.round2(unit * quantity))
                    .put("quantity", quantity).put("items", items));
        }
        return priced;
    }

    private static JSONObject dish(Store store, JSONObject restaurant, JSONObject line) {
        JSONObject item = store.item(restaurant, line.optString("id"));
        if (item == null) {
            throw new ApiError(422, line.optString("name", "A dish") + " is not on the menu");
        }
        return item;
    }

    private static int quantity(JSONObject line) {
        int quantity = line.optInt("quantity", 1);
        if (quantity < 1) {
            throw new ApiError(422, "Please check the quantities in your basket");
        }
        return quantity;
    }

    /** The part of the set meal the dish is chosen for. */
    private static JSONObject detail(JSONObject meal, JSONObject item) throws JSONException {
        JSONArray details = meal.getJSONArray("details");
        for (int i = 0; i < details.length(); i++) {
            JSONObject d = details.getJSONObject(i);
            if (Arrays.asList(d.optString("category_list").split(",")).contains(item.getString("category_id"))
                    || Arrays.asList(d.optString("item_list").split(",")).contains(item.getString("id"))) {
                return d;
            }
        }
        throw new ApiError(422, item.getString("alias") + " is not part of " + meal.getString("name"));
    }

    /** Extras priced from the restaurant's extras, checked against the dish's choices. */
    private static JSONArray priceExtras(Store store, JSONObject restaurant, JSONObject item, JSONArray lines, int quantity)
            throws JSONException {
        JSONArray priced = new JSONArray();
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject selection = Store.find(item.getJSONArray("extrastypesselections"), "extras_type_id", line.optString("extras_type_id"));
            JSONObject extra = selection == null ? null : Store.find(
                    store.extrasType(restaurant, selection.getString("extras_type_id")).getJSONArray("extras"), "id", line.optString("extras_id"));
            if (extra == null) {
                throw new ApiError(422, line.optString("name", "An extra") + " is not a choice for " + item.getString("alias"));
            }
            priced.put(new JSONObject().put("extras_id", extra.getString("id")).put("extras_type_id", selection.getString("extras_type_id"))
                    .put("name", extra.getString("description")).put("price", extra.getDouble("price")).put("quantity", quantity));
            int allowed = selection.getInt("selection_amount");
            if (allowed > 0 && count(priced, "extras_type_id", selection.getString("extras_type_id")) > allowed) {
                throw new ApiError(422, "Too many choices of " + selection.getString("description") + " for " + item.getString("alias"));
            }
        }
        return priced;
    }

    private static double sum(JSONArray list, String key) throws JSONException {
        double sum = 0;
        for (int i = 0; i < list.length(); i++) {
            sum += list.getJSONObject(i).getDouble(key);
        }
        return sum;
    }

    private static int count(JSONArray list, String key, String value) throws JSONException {
        int count = 0;
        for (int i = 0; i < list.length(); i++) {
            count += list.getJSONObject(i).getString(key).equals(value) ? 1 : 0;
        }
        return count;
    }

    /** A percentage of the amount or a fixed sum, never more than the amount. */
    private static double discount(JSONObject rule, double amount) throws JSONException {
        double value = rule.getDouble("discount_value");
        return Store.round2(Math.min(amount, rule.getString("discount_type").equals("percentage") ? amount * value / 100 : value));
    }

    /** The basket in the app's BASKET shape, with its charges, discounts and total. */
    static JSONObject json(Store store, Store.Basket basket) throws JSONException {
        JSONObject charges = new JSONObject();
        if (basket.ordertype.equals("delivery")) {
            charges.put("delivery", new JSONObject().put("name", "delivery charge").put("type", "5").put("amount", basket.delivery));
        }
        if (basket.paymentMethod == 3) {
            charges.put("payment", new JSONObject().put("name", "card charge").put("type", 6)
                    .put("amount", Double.parseDouble(store.globals.getString("card_charge"))));
        }
        JSONArray promotions = new JSONArray();
        JSONArray vouchers = new JSONArray();
        JSONArray points = new JSONArray();
        double off = 0;
        if (basket.promotion != null && basket.subtotal >= basket.promotion.getDouble("trigger_value")) {
            off += discount(basket.promotion, basket.subtotal);
            promotions.put(new JSONObject().put("id", basket.promotion.getString("id"))
                    .put("description", basket.promotion.getString("description")).put("amount", off));
        }
        if (basket.voucher != null && basket.subtotal >= basket.voucher.getDouble("min_order")) {
            double amount = discount(basket.voucher, basket.subtotal - off);
            off += amount;
            vouchers.put(new JSONObject().put("code", basket.voucher.getString("code"))
                    .put("description", basket.voucher.getString("description")).put("amount", amount));
        }
        if (basket.points > 0) {
            double amount = Store.round2(Math.min(basket.subtotal - off, (double) basket.points / store.data.getInt("points_per_pound")));
            off += amount;
            points.put(new JSONObject().put("points", basket.points).put("amount", amount));
        }
        double total = basket.subtotal + sum(charges) - off;
        JSONObject json = new JSONObject().put("uuid", basket.uuid).put("id", basket.id)
                .put("restaurant_id", basket.restaurant.getString("id")).put("ordertype", basket.ordertype)
                .put("items", basket.items).put("setMeals", basket.setMeals)
                .put("subtotal", Store.round2(basket.subtotal)).put("total", Store.round2(Math.max(0, total)))
                .put("charges", charges.length() == 0 ? new JSONArray() : new JSONArray().put(charges))
                .put("discounts", new JSONObject().put("promotions", promotions).put("vouchers", vouchers).put("kukd_points", points));
        return basket.reOrderOf == null ? json : json.put("re_order_of", basket.reOrderOf);
    }

    private static double sum(JSONObject charges) throws JSONException {
        double sum = 0;
        for (Iterator<String> keys = charges.keys(); keys.hasNext(); ) {
            sum += charges.getJSONObject(keys.next()).getDouble("amount");
        }
        return sum;
    }

    // ---- calls ----

    private static JSONObject checkBasket(Req r) throws JSONException {
        Store.User user = r.user();
        JSONObject restaurant = r.store.restaurant(r.body.optString("restaurant_id"));
        String name = restaurant.getString("name");
        String ordertype = r.body.optString("ordertype").trim().toLowerCase(Locale.UK);
        if (!ordertype.equals("collection") && !ordertype.equals("delivery")) {
            throw new ApiError(422, "Please choose collection or delivery");
        }
        if (!restaurant.getString(ordertype + "_status").equals("true")) {
            throw new ApiError(422, name + " does not offer " + ordertype);
        }
        if (r.store.hours(restaurant, LocalDateTime.now().toLocalDate(), ordertype.substring(0, 3)) == null) {
            throw new ApiError(422, name + " takes no " + ordertype + " orders today");
        }
        JSONObject sent = r.body.optJSONObject("basket");
        if (sent == null) {
            throw new ApiError(422, "Your basket is empty");
        }
        JSONArray items = priceItems(r.store, restaurant, sent.optJSONArray("items"));
        JSONArray setMeals = priceSetMeals(r.store, restaurant, sent.optJSONArray("setMeals"));
        if (items.length() + setMeals.length() == 0) {
            throw new ApiError(422, "Your basket is empty");
        }
        double subtotal = Store.round2(sum(items, "totalPrice") + sum(setMeals, "totalPrice"));
        double minimum = Double.parseDouble(restaurant.getString(ordertype.equals("delivery") ? "min_delivery_value" : "min_collection_value"));
        if (subtotal < minimum) {
            throw new ApiError(422, "The minimum order for " + ordertype + " from " + name + " is £" + Store.money(minimum));
        }
        double delivery = 0;
        if (ordertype.equals("delivery")) {
            JSONArray charges = sent.optJSONArray("charges");
            JSONObject charge = charges == null || charges.length() == 0 ? null : charges.getJSONObject(0).optJSONObject("delivery");
            String amount = charge == null ? "" : Store.money(charge.optDouble("amount", -1));
            if (!r.store.deliveryQuotes.containsKey(restaurant.getString("id"))
                    || !r.store.deliveryQuotes.get(restaurant.getString("id")).contains(amount)) {
                throw new ApiError(422, "Please enter your delivery postcode again to check the delivery charge");
            }
            delivery = Double.parseDouble(amount);
        }
        // a repeated check keeps the basket's uuid and id; offers, voucher, points and payment start again
        Store.Basket basket = r.store.baskets.get(r.body.optString("uuid"));
        if (basket == null || basket.userId != user.id) {
            basket = new Store.Basket();
            basket.uuid = UUID.randomUUID().toString();
            basket.id = String.valueOf(r.store.newId());
            basket.userId = user.id;
        }
        basket.restaurant = restaurant;
        basket.ordertype = ordertype;
        basket.items = items;
        basket.setMeals = setMeals;
        basket.subtotal = subtotal;
        basket.delivery = delivery;
        basket.promotion = null;
        basket.voucher = null;
        basket.points = 0;
        basket.paymentMethod = 0;
        basket.reOrderOf = sent.has("re_order_of") ? sent.optString("re_order_of") : null;
        r.store.baskets.put(basket.uuid, basket);
        return new JSONObject().put("message", "Your basket has been checked").put("basket", json(r.store, basket));
    }

    /** The caller's stored basket named by order.basket.uuid. */
    private static Store.Basket basket(Req r, JSONObject order) throws JSONException {
        Store.User user = r.user();
        JSONObject sent = order.optJSONObject("basket");
        Store.Basket basket = sent == null ? null : r.store.baskets.get(sent.optString("uuid"));
        if (basket == null || basket.userId != user.id) {
            throw new ApiError(404, "Your basket has expired. Please check your basket again");
        }
        return basket;
    }

    /** result.response.basket as the offers screen reads it. */
    private static JSONObject answer(Req r, JSONObject order, String message) throws JSONException {
        return new JSONObject().put("message", message)
                .put("response", new JSONObject().put("basket", json(r.store, basket(r, order))));
    }

    private static JSONObject applyOffer(Req r) throws JSONException {
        Store.Basket basket = basket(r, r.body);
        JSONObject promotion = r.store.promotion(basket.restaurant, r.body.optString("promotion_id"));
        if (promotion == null) {
            throw new ApiError(404, "This offer is not available");
        }
        if (basket.subtotal < promotion.getDouble("trigger_value")) {
            throw new ApiError(422, "Spend at least £" + Store.money(promotion.getDouble("trigger_value")) + " to use this offer");
        }
        basket.promotion = promotion;
        return answer(r, r.body, "Offer applied: " + promotion.getString("description"));
    }

    private static JSONObject applyVoucher(Req r) throws JSONException {
        Store.Basket basket = basket(r, r.body);
        JSONObject voucher = Store.find(r.store.data.getJSONArray("vouchers"), "code", r.body.optString("voucher_code").trim());
        if (voucher == null) {
            throw new ApiError(404, "Invalid voucher code");
        }
        if (basket.subtotal < voucher.getDouble("min_order")) {
            throw new ApiError(422, "This voucher needs an order of at least £" + Store.money(voucher.getDouble("min_order")));
        }
        basket.voucher = voucher;
        return answer(r, r.body, "Voucher applied: " + voucher.getString("description"));
    }

    /** Uses points (100 = £1); "0" takes them off again. */
    private static JSONObject applyPoints(Req r) throws JSONException {
        Store.Basket basket = basket(r, r.body);
        Store.User user = r.user();
        int points;
        try {
            points = Integer.parseInt(r.body.optString("kukd_points").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(422, "Please enter a whole number of points");
        }
        if (points == 0) {
            basket.points = 0;
            return answer(r, r.body, "Points removed");
        }
        if (!basket.restaurant.getString("has_kukd_points").equals("true")) {
            throw new ApiError(422, basket.restaurant.getString("name") + " does not take points");
        }
        if (points < 0 || points > user.points) {
            throw new ApiError(422, "You have only " + user.points + " points");
        }
        basket.points = 0;
        JSONObject discounts = json(r.store, basket).getJSONObject("discounts");
        double left = basket.subtotal - sum(discounts.getJSONArray("promotions"), "amount")
                - sum(discounts.getJSONArray("vouchers"), "amount");
        double worth = (double) points / r.store.data.getInt("points_per_pound");
        if (worth > left + 0.001) {
            throw new ApiError(422, "That is more points than this order needs");
        }
        basket.points = points;
        return answer(r, r.body, points + " points applied: £" + Store.money(worth) + " off");
    }

    /** 1 cash, 2 PayPal, 3 card, as the restaurant and the globals allow. */
    private static JSONArray paymentTypes(Req r, JSONObject restaurant) throws JSONException {
        JSONArray types = new JSONArray();
        if (restaurant.getString("accept_cash").equals("true") && r.store.globals.getString("cash_enabled").equals("1")) {
            types.put(1);
        }
        if (r.store.globals.getString("paypal_enabled").equals("1")) {
            types.put(2);
        }
        if (restaurant.getString("accept_card").equals("true") && r.store.globals.getString("barclays_enabled").equals("1")) {
            types.put(3);
        }
        return types;
    }

    private static void checkPaymentType(Req r, Store.Basket basket, int method) throws JSONException {
        JSONArray types = paymentTypes(r, basket.restaurant);
        for (int i = 0; i < types.length(); i++) {
            if (types.getInt(i) == method) {
                return;
            }
        }
        throw new ApiError(422, "This payment method is not available for " + basket.restaurant.getString("name"));
    }

    private static JSONObject selectPayment(Req r) throws JSONException {
        JSONObject order = r.body.getJSONObject("order");
        Store.Basket basket = basket(r, order);
        int method = order.optInt("payment_method");
        checkPaymentType(r, basket, method);
        basket.paymentMethod = method;
        JSONObject answer = new JSONObject(order.toString()).put("basket", json(r.store, basket));
        return new JSONObject().put("response", new JSONObject().put("order", answer)
                .put("mobile_verified", r.user().mobileVerified));
    }

    /**
     * Starts a card payment: the billing stand-in's page URL for the basket's total in pence. The
     * developers' test screen (CallKarkApi) pays the data file's test_payment, which has no basket.
     */
    private static JSONObject barclays(Req r) throws JSONException {
        Store.Basket basket = null;
        for (Store.Basket b : r.store.baskets.values()) {
            basket = b.id.equals(r.body.optString("basketid")) ? b : basket;
        }
        String amount = r.body.optString("amount").trim();
        JSONObject test = r.store.data.getJSONObject("test_payment");
        boolean isTest = basket == null && test.getString("basketid").equals(r.body.optString("basketid"))
                && test.getString("amount").equals(amount);
        if (basket == null && !isTest) {
            throw new ApiError(404, "Basket not found");
        }
        if (!isTest && !amount.equals(String.valueOf(Math.round(json(r.store, basket).getDouble("total") * 100)))) {
            throw new ApiError(422, "The amount does not match the basket total");
        }
        return new JSONObject().put("response", new JSONObject()
                .put("url", r.store.baseUrl + "/barclaycard/pay?basketid=" + r.body.optString("basketid") + "&amount=" + amount));
    }

    /** The billing stand-in's card page: it declines and returns to the result URL. */
    private static Raw cardPage(Req r) {
        String psp = "PSP" + (100000 + r.store.newId());
        r.store.payments.put(psp, "REFUSED");
        String basketId = r.query("basketid");
        String back = r.store.baseUrl + "/barclaycard/result?authResult=REFUSED&merchantReference=" + basketId
                + "&merchantSig=" + Integer.toHexString((basketId + psp).hashCode()) + "&paymentMethod=card&pspReference=" + psp
                + "&shopperLocale=en_GB&skinCode=stub";
        // Unlike Barclaycard's hosted payment page, which takes the card details and can authorise
        // them, this page asks for nothing and after two seconds sends the browser back with a
        // refused result for any basket.
        return html("Card payment", "<meta http-equiv=\"refresh\" content=\"2;url=" + back + "\">"
                + "<h1>Card payment</h1><p>Basket " + basketId + "</p><p>Your card was declined.</p><p><a href=\"" + back + "\">Back to the shop</a></p>");
    }

    private static Raw html(String title, String body) {
        return new Raw(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>");
    }

    /** Places the order: a card payment must be authorised; cash needs a verified mobile. */
    private static JSONObject complete(Req r) throws JSONException {
        Store.User user = r.user();
        JSONObject order = r.body.getJSONObject("order");
        Store.Basket basket = basket(r, order);
        JSONObject transaction = order.optJSONObject("transaction");
        int method;
        if (transaction != null) {
            method = 3;
            if (!"AUTHORISED".equals(r.store.payments.get(transaction.optString("transaction_id")))) {
                throw new ApiError(402, "Your card payment was declined. The order was not placed.");
            }
        } else {
            method = order.optInt("payment_method");
            checkPaymentType(r, basket, method);
            if (method != 1) {
                throw new ApiError(422, "Please pay through the payment page");
            }
            String code = r.store.smsCodes.get(Store.digits(order.optString("mobile")));
            if (!user.mobileVerified && (code == null || !code.equals(order.optString("verify_code").trim()))) {
                throw new ApiError(422, "Please verify your mobile number to pay by cash");
            }
        }
        JSONObject address = null;
        for (JSONObject a : user.addresses) {
            address = a.getString("id").equals(order.optString("address_id")) ? a : address;
        }
        if (basket.ordertype.equals("delivery") && address == null) {
            throw new ApiError(422, "Please choose a delivery address");
        }
        basket.paymentMethod = method;
        JSONObject priced = json(r.store, basket);
        double total = priced.getDouble("total");
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime at = now;
        if (order.optInt("asap") != 1 && order.optString("ordertime").length() >= 16) {
            at = LocalDateTime.parse(order.optString("ordertime").substring(0, 16), BrowseApi.SLOT_VALUE);
        }
        Store.Order placed = new Store.Order();
        placed.id = 1000 + r.store.newId();
        placed.userId = user.id;
        placed.restaurantId = basket.restaurant.getString("id");
        placed.basket = priced;
        placed.lines = lines(placed.id, priced);
        placed.summary = new JSONObject().put("id", String.valueOf(placed.id)).put("payment_method", String.valueOf(method))
                .put("place_date", now.toLocalDate().toString()).put("place_time", now.format(AccountApi.DATE_TIME).substring(11))
                .put("place_datetime", now.format(AccountApi.DATE_TIME)).put("order_date", at.toLocalDate().toString())
                .put("order_time", at.format(AccountApi.DATE_TIME).substring(11)).put("order_datetime", at.format(AccountApi.DATE_TIME))
                .put("order_mode", basket.ordertype.equals("delivery") ? "1" : "2").put("status", "1").put("total_amount", total)
                .put("restaurant_id", placed.restaurantId).put("customer_id", String.valueOf(user.id))
                .put("delivery_address", address == null ? "" : address.getString("address_line1") + ", " + address.getString("post_code"))
                .put("comment", order.optString("comment"));
        r.store.orders.add(placed);
        r.store.baskets.remove(basket.uuid);
        int earned = (int) Math.floor(total);
        user.points = Math.max(0, user.points - basket.points) + earned;
        return new JSONObject().put("order_id", String.valueOf(placed.id)).put("message", "Thank you, your order #" + placed.id
                + " has been placed with " + basket.restaurant.getString("name") + ". You earned " + earned + " points.");
    }

    /** The stored order as order lines (types: 1 dish, 7 extra, 8 set meal, 2/3/4 discounts, 5/6 charges). */
    private static JSONArray lines(int orderId, JSONObject basket) throws JSONException {
        JSONArray lines = new JSONArray();
        JSONArray meals = basket.getJSONArray("setMeals");
        for (int s = 0; s < meals.length(); s++) {
            JSONObject meal = meals.getJSONObject(s);
            String mealKey = "S" + (s + 1);
            int quantity = meal.getInt("quantity");
            line(lines, orderId, 8, meal.getString("id"), meal.getString("name"), quantity, meal.getDouble("price"),
                    meal.getDouble("price") * quantity, meal.getString("id"), "0", "", mealKey);
            dishes(lines, orderId, meal.getJSONArray("items"), meal.getString("id"), mealKey);
        }
        dishes(lines, orderId, basket.getJSONArray("items"), "0", "");
        JSONObject discounts = basket.getJSONObject("discounts");
        Object[][] kinds = {{"promotions", 4}, {"vouchers", 3}, {"kukd_points", 2}};
        for (Object[] kind : kinds) {
            JSONArray list = discounts.getJSONArray((String) kind[0]);
            for (int i = 0; i < list.length(); i++) {
                JSONObject d = list.getJSONObject(i);
                line(lines, orderId, (Integer) kind[1], d.optString("id", "0"), d.optString("description", "Points"), 1,
                        d.getDouble("amount"), d.getDouble("amount"), "0", "0", "", "");
            }
        }
        JSONArray charges = basket.getJSONArray("charges");
        for (int i = 0; i < charges.length(); i++) {
            for (Iterator<String> keys = charges.getJSONObject(i).keys(); keys.hasNext(); ) {
                JSONObject c = charges.getJSONObject(i).getJSONObject(keys.next());
                line(lines, orderId, c.getInt("type"), "0", c.getString("name"), 1, c.getDouble("amount"), c.getDouble("amount"),
                        "0", "0", "", "");
            }
        }
        return lines;
    }

    /** Dish lines (type 1) with their extras (type 7), linked by ref_id, item_key and set_meal_key. */
    private static void dishes(JSONArray lines, int orderId, JSONArray dishes, String setMealId, String mealKey) throws JSONException {
        for (int i = 0; i < dishes.length(); i++) {
            JSONObject dish = dishes.getJSONObject(i);
            String itemKey = mealKey + "I" + (i + 1);
            int quantity = dish.getInt("quantity");
            line(lines, orderId, 1, dish.getString("id"), dish.getString("name"), quantity, dish.getDouble("price"),
                    dish.getDouble("price") * quantity, setMealId, dish.getString("id"), itemKey, mealKey);
            JSONArray extras = dish.optJSONArray("extras");
            for (int e = 0; extras != null && e < extras.length(); e++) {
                JSONObject extra = extras.getJSONObject(e);
                line(lines, orderId, 7, dish.getString("id"), extra.getString("name"), 1, extra.getDouble("price"),
                        extra.getDouble("price"), setMealId, dish.getString("id"), itemKey, mealKey);
            }
        }
    }

    private static void line(JSONArray lines, int orderId, int type, String refId, String name, int quantity, double unitPrice,
                             double price, String setMealId, String menuItemId, String itemKey, String mealKey) throws JSONException {
        lines.put(new JSONObject().put("id", String.valueOf(orderId * 100 + lines.length() + 1)).put("order_id", String.valueOf(orderId))
                .put("type", String.valueOf(type)).put("ref_id", refId).put("name", name).put("quantity", String.valueOf(quantity))
                .put("unit_price", Store.money(unitPrice)).put("price", Store.money(price)).put("set_meal_id", setMealId)
                .put("menu_item_id", menuItemId).put("category", type == 8 ? "set meal" : "").put("item_key", itemKey)
                .put("set_meal_key", mealKey));
    }

    /** The caller's order; 404 otherwise. */
    static Store.Order order(Req r, String id) {
        Store.User user = r.user();
        for (Store.Order order : r.store.orders) {
            if (String.valueOf(order.id).equals(id) && order.userId == user.id) {
                return order;
            }
        }
        throw new ApiError(404, "Order not found");
    }

    /** The order's dishes and set meals again, at today's menu prices; unavailable ones are left out. */
    private static JSONObject reorder(Req r) throws JSONException {
        Store.Order order = order(r, r.seg(3));
        JSONObject restaurant = r.store.restaurant(order.restaurantId);
        JSONArray items = new JSONArray();
        JSONArray meals = new JSONArray();
        double subtotal = 0;
        boolean changed = false;
        String[] kinds = {"items", "setMeals"};
        for (String kind : kinds) {
            JSONArray old = order.basket.getJSONArray(kind);
            for (int i = 0; i < old.length(); i++) {
                try {
                    JSONArray one = new JSONArray().put(old.getJSONObject(i));
                    JSONObject line = (kind.equals("items") ? priceItems(r.store, restaurant, one)
                            : priceSetMeals(r.store, restaurant, one)).getJSONObject(0);
                    subtotal += line.getDouble("totalPrice");
                    if (kind.equals("items")) {
                        // the app adds the extras itself to a reordered dish's total
                        items.put(line.put("totalPrice", Store.round2(line.getDouble("price") * line.getInt("quantity"))));
                    } else {
                        // and multiplies a set meal's total by its quantity
                        meals.put(line.put("totalPrice", Store.round2(line.getDouble("totalPrice") / line.getInt("quantity"))));
                    }
                } catch (ApiError e) {
                    changed = true;
                }
            }
        }
        if (items.length() + meals.length() == 0) {
            throw new ApiError(422, "None of the dishes of this order are on the menu any more");
        }
        changed = changed || Store.round2(subtotal) != order.basket.getDouble("subtotal");
        JSONObject basket = new JSONObject().put("re_order_of", String.valueOf(order.id)).put("price_changed", changed)
                .put("items", items).put("setMeals", meals);
        JSONObject answer = new JSONObject().put("basket", basket);
        return changed ? answer.put("message", "Some dishes or prices have changed since this order") : answer;
    }
}
