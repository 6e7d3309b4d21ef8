/*
 * The project's replacement for the app's web API, which can't be had here: start-up, cuisines,
 * restaurant list and details, menus, set meals, extras, collection and delivery checks, order
 * times, reviews and table bookings.
 */
package com.sollero.server;

import com.sollero.server.ApiServer.ApiError;
import com.sollero.server.ApiServer.Req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class BrowseApi {

    static final DateTimeFormatter SLOT_VALUE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(ApiServer s) {
        s.on("GET", "v1/startup", r -> new JSONObject().put("message", r.store.data.getString("startup_message")));
        s.on("GET", "v1/cuisines", BrowseApi::cuisines);
        s.on("GET", "v1/restaurants/*", r -> new JSONObject()
                .put("restaurant", r.store.restaurantJson(r.store.restaurant(r.seg(2))))
                .put("globals", r.store.globals));
        s.on("GET", "v1/restaurants/*/menus/*", BrowseApi::menu);
        s.on("GET", "v1/restaurants/*/menus/*/setmeals", BrowseApi::setMeals);
        s.on("GET", "v1/restaurants/*/menus/*/extras/*/*", BrowseApi::extras);
        s.on("GET", "v1/restaurants/*/collection", BrowseApi::collection);
        s.on("GET", "v1/restaurants/*/delivery/*/*", BrowseApi::delivery);
        s.on("GET", "v1/restaurants/*/timing/*", BrowseApi::timing);
        s.on("POST", "v1/restaurants/*/checktime/*", BrowseApi::checkTime);
        s.on("GET", "v1/restaurants/*/reviews", BrowseApi::reviews);
        s.on("POST", "v1/restaurants/*/reviews", BrowseApi::addReview);
        s.on("POST", "v1/restaurants/*/reservation", BrowseApi::book);
        // last: any other three segments after "restaurants" are a point and a radius
        s.on("GET", "v1/restaurants/*/*/*", BrowseApi::list);
    }

    private static JSONObject cuisines(Req r) throws JSONException {
        JSONArray cuisines = new JSONArray();
        JSONArray data = r.store.data.getJSONArray("cuisines");
        for (int i = 0; i < data.length(); i++) {
            cuisines.put(new JSONObject(data.getJSONObject(i).toString()).put("status", "1"));
        }
        return new JSONObject().put("cuisines", cuisines);
    }

    /** Restaurants within the radius (miles) of the point, nearest first. */
    private static JSONObject list(Req r) throws JSONException {
        double lat, lng, radius;
        try {
            lat = Double.parseDouble(r.seg(2));
            lng = Double.parseDouble(r.seg(3));
            radius = Double.parseDouble(r.seg(4));
        } catch (NumberFormatException e) {
            throw new ApiError(422, "Please choose a place or postcode to search");
        }
        boolean online = r.query("online").equals("true");
        boolean booking = r.query("res").equals("true");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject restaurant : r.store.restaurants.values()) {
            double distance = Store.miles(lat, lng, restaurant.getDouble("latitude"), restaurant.getDouble("longitude"));
            boolean takesOrders = r.store.globals.getString("orders_enabled").equals("1")
                    && (restaurant.getString("collection_status").equals("true") || restaurant.getString("delivery_status").equals("true"));
            if (distance <= radius && restaurant.getString("status").equals("1") && (!online || takesOrders)
                    && (!booking || restaurant.getString("reservation_status").equals("true"))) {
                found.add(r.store.restaurantJson(restaurant).put("distance", Store.round2(distance)));
            }
        }
        found.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        return new JSONObject().put("restaurants", new JSONArray(found));
    }

    private static JSONObject menu(Req r) throws JSONException {
        JSONObject menu = menuOf(r);
        return new JSONObject().put("menu", new JSONArray().put(new JSONObject().put("id", menu.getInt("id"))
                .put("name", menu.getString("name")).put("categories", menu.getJSONArray("categories"))));
    }

    private static JSONObject menuOf(Req r) throws JSONException {
        JSONObject menu = r.store.restaurant(r.seg(2)).getJSONObject("menu");
        if (!menu.getString("id").equals(r.seg(4))) {
            throw new ApiError(404, "Menu not found");
        }
        return menu;
    }

    private static JSONObject setMeals(Req r) throws JSONException {
        JSONObject menu = menuOf(r);
        JSONArray meals = r.store.restaurant(r.seg(2)).getJSONArray("setmeals");
        JSONArray answer = new JSONArray();
        for (int i = 0; i < meals.length(); i++) {
            JSONObject meal = meals.getJSONObject(i);
            JSONArray details = new JSONArray();
            for (int j = 0; j < meal.getJSONArray("details").length(); j++) {
                JSONObject d = meal.getJSONArray("details").getJSONObject(j);
                details.put(new JSONObject().put("id", d.getString("id")).put("set_meal_id", meal.getString("id"))
                        .put("units", d.optString("units", "1")).put("category_list", d.optString("category_list"))
                        .put("item_list", d.optString("item_list")).put("category_exclusions", d.optString("category_exclusions"))
                        .put("item_exclusions", d.optString("item_exclusions")).put("selectable", d.optInt("selectable", 1))
                        .put("apply_charge", d.optInt("apply_charge")).put("charge", d.optInt("charge"))
                        .put("description", d.getString("description")).put("status", "1").put("priority", String.valueOf(j + 1)));
            }
            answer.put(new JSONObject().put("id", meal.getString("id")).put("menu_id", menu.getString("id"))
                    .put("name", meal.getString("name")).put("description", meal.optString("description"))
                    .put("price", meal.getDouble("price")).put("status", "1").put("priority", String.valueOf(i + 1))
                    .put("details", details));
        }
        return new JSONObject().put("setmeals", answer);
    }

    /** The choices of one extras type (e.g. sizes) of one dish. */
    private static JSONObject extras(Req r) throws JSONException {
        JSONObject restaurant = r.store.restaurant(r.seg(2));
        menuOf(r);
        JSONObject item = r.store.item(restaurant, r.seg(6));
        if (item == null) {
            throw new ApiError(404, "Dish not found");
        }
        if (Store.find(item.getJSONArray("extrastypesselections"), "extras_type_id", r.seg(7)) == null) {
            throw new ApiError(404, "No such choice for " + item.getString("alias"));
        }
        JSONArray choices = r.store.extrasType(restaurant, r.seg(7)).getJSONArray("extras");
        JSONArray extras = new JSONArray();
        for (int i = 0; i < choices.length(); i++) {
            JSONObject choice = choices.getJSONObject(i);
            extras.put(new JSONObject().put("extras_id", choice.getString("id")).put("price", choice.getDouble("price"))
                    .put("menu_item_id", item.getString("id")).put("extras_type_id", r.seg(7))
                    .put("extras", new JSONObject().put("id", choice.getString("id")).put("description", choice.getString("description"))));
        }
        return new JSONObject().put("extras", extras);
    }

    private static JSONObject collection(Req r) throws JSONException {
        JSONObject restaurant = r.store.restaurant(r.seg(2));
        if (!restaurant.getString("collection_status").equals("true")) {
            throw new ApiError(422, restaurant.getString("name") + " does not offer collection");
        }
        return new JSONObject().put("message", "Collection from " + restaurant.getString("name"));
    }

    /** Delivery cost for a distance in miles, within the restaurant's delivery radius. */
    private static JSONObject delivery(Req r) throws JSONException {
        JSONObject restaurant = r.store.restaurant(r.seg(2));
        String name = restaurant.getString("name");
        if (!restaurant.getString("delivery_status").equals("true")) {
            throw new ApiError(422, name + " does not offer delivery");
        }
        double distance;
        try {
            distance = Double.parseDouble(r.seg(4));
        } catch (NumberFormatException e) {
            throw new ApiError(422, "The delivery distance could not be worked out");
        }
        JSONObject rule = restaurant.getJSONObject("delivery");
        if (distance > rule.getDouble("radius_miles")) {
            throw new ApiError(422, "Sorry, " + r.seg(5).toUpperCase() + " is outside the delivery area of " + name);
        }
        String cost = Store.money(rule.getDouble("base") + rule.getDouble("per_mile") * distance);
        if (!r.store.deliveryQuotes.containsKey(restaurant.getString("id"))) {
            r.store.deliveryQuotes.put(restaurant.getString("id"), new HashSet<String>());
        }
        r.store.deliveryQuotes.get(restaurant.getString("id")).add(cost);
        return new JSONObject().put("cost", cost).put("message", "Delivery to " + r.seg(5).toUpperCase() + " costs £" + cost);
    }

    /** "col" or "del" from the path's collection or delivery, which the restaurant must offer. */
    private static String kind(JSONObject restaurant, String type) throws JSONException {
        if (!type.equals("collection") && !type.equals("delivery")) {
            throw new ApiError(422, "Please choose collection or delivery");
        }
        if (!restaurant.getString(type + "_status").equals("true")) {
            throw new ApiError(422, restaurant.getString("name") + " does not offer " + type);
        }
        return type.substring(0, 3);
    }

    /** Today's order times: ASAP when open now, then every quarter hour until the last order time. */
    private static JSONObject timing(Req r) throws JSONException {
        JSONObject restaurant = r.store.restaurant(r.seg(2));
        String kind = kind(restaurant, r.seg(4));
        LocalDateTime now = LocalDateTime.now();
        JSONArray slots = new JSONArray();
        if (r.store.isOpen(restaurant, now, kind)) {
            slots.put(new JSONObject().put("display", "ASAP").put("value", "asap"));
        }
        LocalTime[] hours = r.store.hours(restaurant, now.toLocalDate(), kind);
        int last = hours == null ? -1 : hours[1].getHour() * 60 + hours[1].getMinute();
        int open = hours == null ? 0 : hours[0].getHour() * 60 + hours[0].getMinute();
        for (int m = Math.max(open, (now.getHour() * 60 + now.getMinute()) / 15 * 15 + 15); m <= last; m += 15) {
            LocalDateTime slot = now.toLocalDate().atTime(m / 60, m % 60);
            slots.put(new JSONObject().put("display", slot.toLocalTime().toString()).put("value", slot.format(SLOT_VALUE)));
        }
        if (slots.length() == 0) {
            throw new ApiError(422, "Sorry, " + restaurant.getString("name") + " takes no more " + r.seg(4) + " orders today");
        }
        return new JSONObject().put("timingslots", slots);
    }

    private static JSONObject checkTime(Req r) throws JSONException {
        JSONObject restaurant = r.store.restaurant(r.seg(2));
        String kind = kind(restaurant, r.seg(4));
        String time = r.body.optString("time");
        LocalDateTime now = LocalDateTime.now();
        if (time.equalsIgnoreCase("asap")) {
            if (!r.store.isOpen(restaurant, now, kind)) {
                throw new ApiError(422, restaurant.getString("name") + " is closed now. Please choose a later time");
            }
            return new JSONObject().put("message", "As soon as possible");
        }
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(time, SLOT_VALUE);
        } catch (DateTimeParseException e) {
            throw new ApiError(422, "Please choose an order time");
        }
        LocalTime[] hours = r.store.hours(restaurant, now.toLocalDate(), kind);
        if (hours == null || !at.toLocalDate().equals(now.toLocalDate()) || at.toLocalTime().isBefore(hours[0])
                || at.toLocalTime().isAfter(hours[1]) || at.isBefore(now.minusMinutes(1))) {
            throw new ApiError(422, "Please choose a time within today's opening hours");
        }
        return new JSONObject().put("message", "Order time " + at.toLocalTime());
    }

    private static JSONObject reviews(Req r) throws JSONException {
        JSONArray stored = r.store.restaurant(r.seg(2)).getJSONArray("reviews");
        JSONArray reviews = new JSONArray();
        for (int i = stored.length() - 1; i >= 0; i--) {
            JSONObject review = stored.getJSONObject(i);
            reviews.put(new JSONObject().put("title", review.getString("title")).put("description", review.getString("description"))
                    .put("customer_name", review.getString("customer_name")).put("post_date", review.getString("post_date"))
                    .put("avg_rating", Math.round(Store.rating(review) * 10) / 10.0));
        }
        return new JSONObject().put("reviews", reviews);
    }

    private static JSONObject addReview(Req r) throws JSONException {
        JSONObject restaurant = r.store.restaurant(r.seg(2));
        JSONObject b = r.body;
        if (b.optString("title").trim().isEmpty() || b.optString("description").trim().isEmpty()) {
            throw new ApiError(422, "Please enter a title and your review");
        }
        for (String rating : new String[]{"food_rating", "service_rating", "value_rating"}) {
            if (b.optDouble(rating, 0) < 0 || b.optDouble(rating, 0) > 5) {
                throw new ApiError(422, "Ratings go from 0 to 5 stars");
            }
        }
        String name = b.optString("customer_name").trim();
        restaurant.getJSONArray("reviews").put(new JSONObject().put("title", b.getString("title").trim())
                .put("description", b.getString("description").trim())
                .put("customer_name", b.optBoolean("anonymous_name") || name.isEmpty() ? "Anonymous" : name)
                .put("food_rating", b.optDouble("food_rating", 0)).put("service_rating", b.optDouble("service_rating", 0))
                .put("value_rating", b.optDouble("value_rating", 0)).put("post_date", LocalDate.now().toString()));
        return new JSONObject().put("message", "Thank you, your review of " + restaurant.getString("name") + " has been posted");
    }

    /** Books a table: 1 to 50 people, a future time within the day's booking hours. */
    private static JSONObject book(Req r) throws JSONException {
        JSONObject restaurant = r.store.restaurant(r.seg(2));
        String name = restaurant.getString("name");
        JSONObject b = r.body;
        if (!restaurant.getString("reservation_status").equals("true")) {
            throw new ApiError(422, name + " does not take table bookings");
        }
        int people;
        try {
            people = Integer.parseInt(b.optString("no_of_person").trim());
        } catch (NumberFormatException e) {
            people = 0;
        }
        if (people < 1 || people > 50) {
            throw new ApiError(422, "Please book for 1 to 50 people");
        }
        if (b.optString("cust_name").trim().isEmpty() || b.optString("contact_no").trim().isEmpty()) {
            throw new ApiError(422, "Please enter your name and contact number");
        }
        LocalDateTime at;
        try {
            at = LocalDate.parse(b.optString("date").trim(), DateTimeFormatter.ofPattern("d-M-yyyy"))
                    .atTime(LocalTime.parse(b.optString("time").trim(), DateTimeFormatter.ofPattern("H:mm")));
        } catch (DateTimeParseException e) {
            throw new ApiError(422, "Please choose a date and time");
        }
        if (at.isBefore(LocalDateTime.now())) {
            throw new ApiError(422, "Please choose a time in the future");
        }
        LocalTime[] hours = r.store.hours(restaurant, at.toLocalDate(), "res");
        if (hours == null || at.toLocalTime().isBefore(hours[0]) || !at.toLocalTime().isBefore(hours[1])) {
            throw new ApiError(422, name + " does not take bookings at that time");
        }
        Store.User user = r.store.userForToken(r.token);
        r.store.reservations.add(new JSONObject().put("id", String.valueOf(r.store.newId()))
                .put("restaurant_id", restaurant.getString("id")).put("no_of_person", String.valueOf(people)).put("status", "1")
                .put("date", at.toLocalDate().toString()).put("time", at.toLocalTime() + ":00")
                .put("cust_name", b.optString("cust_name").trim()).put("contact_no", b.optString("contact_no").trim())
                .put("email_address", b.optString("email_address").trim()).put("comment", b.optString("comment").trim())
                .put("email", user != null ? user.email() : b.optString("email_address").trim()));
        return new JSONObject().put("message", "Thank you, your table for " + people + " at " + name + " on "
                + at.format(DateTimeFormatter.ofPattern("dd-MM-yyyy 'at' HH:mm")) + " is booked");
    }
}
