/*
 * The project's replacement for the app's web API, which can't be had here: its state. Restaurants,
 * menus, offers, vouchers, reviews, places and postcodes come from the data file; users, tokens,
 * baskets, orders, reservations and SMS codes are kept in memory.
 */
package com.sollero.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class Store {

    /** The 46 restaurant keys every screen reads with getString (reference 4, "R46"). */
    static final String[] R46 = ("id,sls_restaurant_data_id,name,contact_first_name,contact_last_name,address_line1,"
            + "address_line2,address_line3,county,postcode,latitude,longitude,sales_region_id,delivery_status,delivery_time,"
            + "default_delivery_time,min_delivery_value,reservation_status,collection_status,collection_time,"
            + "default_collection_time,min_collection_value,featured,url,accept_card,card_charge,business_type,status,"
            + "has_kukd_points,has_meal_deals,has_halal_food,accept_cash,live_date,security_check,master_switch,"
            + "receive_order_via,json_updated_at,uuid,has_desktop_logo,has_mobile_logo,has_system_logo,cuisine_types,"
            + "sold_by,hygiene_rating,created_at,test_restaurant,account_mgr,live_flag_bit").split(",");

    static class User {
        int id;
        String password;
        JSONObject profile = new JSONObject();
        boolean mobileVerified;
        int points;
        final List<JSONObject> addresses = new ArrayList<>();

        /** The profile as myaccount answers it. */
        JSONObject json() throws JSONException {
            return new JSONObject(profile.toString()).put("id", String.valueOf(id));
        }

        String email() {
            return profile.optString("email");
        }
    }

    static class Basket {
        String uuid;
        String id;
        int userId;
        JSONObject restaurant;
        String ordertype;
        JSONArray items;
        JSONArray setMeals;
        double subtotal;
        double delivery;
        JSONObject promotion;
        JSONObject voucher;
        int points;
        int paymentMethod;
        String reOrderOf;
    }

    static class Order {
        int id;
        int userId;
        String restaurantId;
        JSONObject summary;
        JSONArray lines;
        JSONObject basket;
    }

    final JSONObject data;
    final JSONObject globals;
    final Map<String, JSONObject> restaurants = new LinkedHashMap<>();
    /** Menu items by restaurant id + ":" + item id, in the shape the menu call answers. */
    final Map<String, JSONObject> items = new HashMap<>();

    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, Basket> baskets = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<JSONObject> reservations = new ArrayList<>();
    /** Last SMS code per mobile number (digits only). */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Delivery costs quoted per restaurant id, so checkbasket takes only a charge it gave. */
    final Map<String, Set<String>> deliveryQuotes = new HashMap<>();
    /** Card payments the billing stand-in handled: pspReference to authResult. */
    final Map<String, String> payments = new HashMap<>();
    int nextId = 1;
    String baseUrl;

    Store(String dataPath) {
        try (InputStream in = new FileInputStream(dataPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            data = new JSONObject(out.toString("UTF-8"));
            globals = data.getJSONObject("globals");
            JSONArray list = data.getJSONArray("restaurants");
            for (int i = 0; i < list.length(); i++) {
                JSONObject restaurant = prepare(list.getJSONObject(i));
                restaurants.put(restaurant.getString("id"), restaurant);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the API data file " + dataPath + ": " + e.getMessage(), e);
        }
    }

    /** Fills a restaurant from the defaults, its postcode and its compact timings and menu. */
    private JSONObject prepare(JSONObject r) throws JSONException {
        JSONObject defaults = data.getJSONObject("restaurant_defaults");
        for (Iterator<String> keys = defaults.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!r.has(key)) {
                r.put(key, defaults.get(key));
            }
        }
        String id = r.getString("id");
        JSONObject postcode = postcode(r.getString("postcode"));
        r.put("latitude", String.valueOf(postcode.getDouble("lat")));
        r.put("longitude", String.valueOf(postcode.getDouble("lng")));
        r.put("card_charge", globals.getString("card_charge"));
        r.put("has_meal_deals", String.valueOf(r.getJSONArray("setmeals").length() > 0));

        JSONArray timings = new JSONArray();
        JSONArray compact = r.getJSONArray("timings");
        for (int i = 0; i < compact.length(); i++) {
            JSONObject t = compact.getJSONObject(i);
            JSONArray days = t.getJSONArray("days");
            for (int d = 0; d < days.length(); d++) {
                timings.put(new JSONObject().put("id", timings.length() + 1).put("day", days.getInt(d))
                        .put("open_time", t.getString("open")).put("close_time", t.getString("close"))
                        .put("col_last_order_time", t.getString("close")).put("del_last_order_time", t.getString("close"))
                        .put("col_status", t.getBoolean("col")).put("del_status", t.getBoolean("del"))
                        .put("res_status", t.getBoolean("res")).put("description", t.optString("description")));
            }
        }
        r.put("timings", timings);

        JSONObject menu = r.getJSONObject("menu");
        JSONArray categories = menu.getJSONArray("categories");
        for (int c = 0; c < categories.length(); c++) {
            JSONObject category = categories.getJSONObject(c);
            category.put("restaurant_id", Integer.parseInt(id)).put("status", 1).put("priority", c + 1)
                    .put("menu_excluded", 0).put("description", category.optString("description"));
            JSONArray list = category.getJSONArray("items");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = menuItem(r, menu.getInt("id"), category.getInt("id"), list.getJSONObject(i), i + 1);
                list.put(i, item);
                items.put(id + ":" + item.getString("id"), item);
            }
        }
        return r;
    }

    /** One dish in the shape MenuItem.parseMenuItem and MenuItemExtraTypes read. */
    private JSONObject menuItem(JSONObject r, int menuId, int categoryId, JSONObject d, int priority) throws JSONException {
        String id = d.getString("id");
        JSONArray selections = new JSONArray();
        JSONArray extras = d.optJSONArray("extras");
        for (int i = 0; extras != null && i < extras.length(); i++) {
            JSONObject type = extrasType(r, extras.getJSONObject(i).getString("type"));
            selections.put(new JSONObject().put("id", id + (i + 1)).put("menu_item_id", id)
                    .put("extras_type_id", type.getString("id"))
                    .put("selection_amount", extras.getJSONObject(i).getString("selection_amount"))
                    .put("status", "1").put("description", type.getString("description"))
                    .put("extrastypes", new JSONObject().put("id", type.getString("id")).put("restaurant_id", r.getString("id"))
                            .put("description", type.getString("description")).put("status", "1")));
        }
        return new JSONObject().put("id", id).put("restaurant_id", r.getString("id")).put("menu_id", String.valueOf(menuId))
                .put("category_id", String.valueOf(categoryId)).put("subcategory_id", "0").put("std_item_id", id)
                .put("alias", d.getString("name")).put("alias_ext", "").put("alias_suffix", "")
                .put("description", d.optString("description")).put("price", d.getDouble("price")).put("status", "1")
                .put("priority", String.valueOf(priority)).put("hotness_rating", d.optString("hotness", "0"))
                .put("vegetarian", d.optString("vegetarian", "0")).put("group_id", "0")
                .put("extrastypesselections", selections);
    }

    // ---- look-ups (404 when unknown) ----

    JSONObject restaurant(String id) {
        JSONObject r = restaurants.get(id);
        if (r == null) {
            throw new ApiServer.ApiError(404, "Restaurant not found");
        }
        return r;
    }

    JSONObject item(JSONObject r, String itemId) {
        return items.get(r.optString("id") + ":" + itemId);
    }

    JSONObject extrasType(JSONObject r, String typeId) throws JSONException {
        return find(r.getJSONArray("extras_types"), "id", typeId);
    }

    JSONObject setMeal(JSONObject r, String id) throws JSONException {
        return find(r.getJSONArray("setmeals"), "id", id);
    }

    JSONObject promotion(JSONObject r, String id) throws JSONException {
        return find(r.getJSONArray("promotions"), "id", id);
    }

    static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equalsIgnoreCase(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    User userForToken(String token) {
        return tokens.get(token);
    }

    User userByEmail(String email) {
        for (User user : users) {
            if (user.email().equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    int newId() {
        return nextId++;
    }

    // ---- places ----

    /** A known postcode, matched ignoring case and spaces; null when unknown. */
    JSONObject postcode(String text) throws JSONException {
        JSONArray list = data.getJSONArray("postcodes");
        for (int i = 0; i < list.length(); i++) {
            if (norm(list.getJSONObject(i).getString("postcode")).equals(norm(text))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    static String norm(String postcode) {
        return postcode == null ? "" : postcode.replace(" ", "").toUpperCase(Locale.UK);
    }

    static String digits(String mobile) {
        return mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return String.format(Locale.UK, "%.2f", value);
    }

    // ---- opening hours ----

    /** The timing of the date's weekday (0 = Monday), null on a closed day. */
    JSONObject timing(JSONObject r, LocalDate date) throws JSONException {
        return find(r.getJSONArray("timings"), "day", String.valueOf(date.getDayOfWeek().getValue() - 1));
    }

    boolean onHoliday(JSONObject r, LocalDateTime at) throws JSONException {
        JSONArray holidays = r.getJSONArray("holidays");
        for (int i = 0; i < holidays.length(); i++) {
            JSONObject h = holidays.getJSONObject(i);
            LocalDate start = LocalDate.parse(h.getString("start_date"));
            LocalDate end = LocalDate.parse(h.getString("end_date"));
            boolean covered = h.optInt("full_day_off") == 1
                    ? !at.toLocalDate().isBefore(start) && !at.toLocalDate().isAfter(end)
                    : !at.isBefore(start.atTime(LocalTime.parse(h.getString("start_time"))))
                    && !at.isAfter(end.atTime(LocalTime.parse(h.getString("end_time"))));
            if (covered) {
                return true;
            }
        }
        return false;
    }

    /**
     * The date's hours for "col", "del" or "res" as {open, last order}; null when the restaurant
     * does not offer that on the day or is on holiday.
     */
    LocalTime[] hours(JSONObject r, LocalDate date, String kind) throws JSONException {
        JSONObject t = timing(r, date);
        if (t == null || !t.getBoolean(kind + "_status") || onHoliday(r, date.atStartOfDay())) {
            return null;
        }
        String last = kind.equals("res") ? "close_time" : kind + "_last_order_time";
        return new LocalTime[]{LocalTime.parse(t.getString("open_time")), LocalTime.parse(t.getString(last))};
    }

    boolean isOpen(JSONObject r, LocalDateTime at, String kind) throws JSONException {
        LocalTime[] hours = hours(r, at.toLocalDate(), kind);
        return hours != null && !onHoliday(r, at) && !at.toLocalTime().isBefore(hours[0]) && at.toLocalTime().isBefore(hours[1]);
    }

    // ---- answers ----

    /** A restaurant as the list, the details and the order/reservation lists read it. */
    JSONObject restaurantJson(JSONObject r) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : R46) {
            json.put(key, r.optString(key));
        }
        JSONArray reviews = r.getJSONArray("reviews");
        double sum = 0;
        for (int i = 0; i < reviews.length(); i++) {
            sum += rating(reviews.getJSONObject(i));
        }
        JSONArray promotions = new JSONArray();
        for (int i = 0; i < r.getJSONArray("promotions").length(); i++) {
            promotions.put(new JSONObject(r.getJSONArray("promotions").getJSONObject(i).toString())
                    .put("restaurant_id", r.getString("id")));
        }
        LocalDateTime now = LocalDateTime.now();
        boolean openToday = timing(r, now.toLocalDate()) != null && !onHoliday(r, now);
        JSONObject menu = r.getJSONObject("menu");
        return json.put("logo_url", "https://images.takeaway.example/logos/" + r.getString("url") + ".png")
                .put("reviews_count", reviews.length())
                .put("reviews_average", reviews.length() == 0 ? "0" : String.format(Locale.UK, "%.1f", sum / reviews.length()))
                .put("promotions_count", promotions.length()).put("promotions", promotions)
                .put("holidays", r.getJSONArray("holidays")).put("timings", r.getJSONArray("timings"))
                .put("is_open", isOpen(r, now, "col") || isOpen(r, now, "del")).put("is_open_today", openToday)
                .put("menus", new JSONArray().put(new JSONObject().put("id", menu.getInt("id"))
                        .put("restaurant_id", Integer.parseInt(r.getString("id"))).put("name", menu.getString("name"))
                        .put("description", menu.optString("description")).put("status", 1).put("priority", 1)
                        .put("menu_excluded", 0)));
    }

    /** A review's average of its food, service and value ratings. */
    static double rating(JSONObject review) {
        return (review.optDouble("food_rating", 0) + review.optDouble("service_rating", 0)
                + review.optDouble("value_rating", 0)) / 3;
    }
}
