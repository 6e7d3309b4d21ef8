/*
 * The project's replacement for the app's web API, which can't be had here: register, login,
 * logout, forgotten password, profile and password, addresses, SMS verification, points,
 * my orders and my reservations.
 */
package com.sollero.server;

import com.sollero.server.ApiServer.ApiError;
import com.sollero.server.ApiServer.Req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

class AccountApi {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String EMAIL = "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$";
    private static final String POSTCODE = "^[A-Z]{1,2}[0-9][A-Z0-9]? ?[0-9][A-Z]{2}$";
    private static final String[] PROFILE = {"title", "first_name", "last_name", "email", "mobile", "phone", "date_of_birth",
            "gender", "opt_out", "nl_subscriber", "sms_subscriber", "last_login"};
    private static final String[] ADDRESS = {"address_line1", "address_line2", "address_line3", "county", "city",
            "post_code", "latitude", "longitude", "status"};
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ApiServer s) {
        s.on("POST", "v1/users/register", AccountApi::registerUser);
        s.on("POST", "v1/users/login", AccountApi::login);
        s.on("POST", "v1/users/logout", r -> {
            r.store.tokens.remove(r.token);
            return new JSONObject().put("message", "You have been logged out");
        });
        s.on("POST", "v1/users/forgotpw", AccountApi::forgot);
        s.on("GET", "v1/users/myaccount", r -> new JSONObject().put("user", r.user().json()));
        s.on("PUT", "v1/users/myaccount", AccountApi::updateAccount);
        s.on("GET", "v1/users/myaccount/addresses", r -> new JSONObject().put("addresses", new JSONArray(r.user().addresses)));
        s.on("POST", "v1/users/myaccount/addresses", r -> saveAddress(r, null));
        s.on("PUT", "v1/users/myaccount/address/*", r -> saveAddress(r, address(r)));
        s.on("DELETE", "v1/users/myaccount/address/*", r -> {
            r.user().addresses.remove(address(r));
            return new JSONObject().put("message", "Your address has been deleted");
        });
        s.on("POST", "v1/users/sendverifysms", AccountApi::sendSms);
        s.on("POST", "v1/users/verifysmscode", AccountApi::verifySms);
        s.on("GET", "v1/users/kukdpoints", AccountApi::points);
        s.on("GET", "v1/users/myaccount/orders", AccountApi::orders);
        s.on("GET", "v1/users/myaccount/orders/*", AccountApi::order);
        s.on("GET", "v1/users/myaccount/reservations", AccountApi::reservations);
    }

    private static JSONObject registerUser(Req r) throws JSONException {
        JSONObject b = r.body;
        String email = b.optString("email").trim();
        if (b.optString("first_name").trim().isEmpty() || b.optString("last_name").trim().isEmpty()) {
            throw new ApiError(422, "Please enter your first and last name");
        }
        if (!email.matches(EMAIL)) {
            throw new ApiError(422, "Please enter a valid email address");
        }
        if (b.optString("password").length() < 6) {
            throw new ApiError(422, "The password must have at least 6 characters");
        }
        if (Store.digits(b.optString("mobile")).length() < 10) {
            throw new ApiError(422, "Please enter a valid mobile number");
        }
        if (r.store.userByEmail(email) != null) {
            throw new ApiError(422, "This email is already registered");
        }
        Store.User user = new Store.User();
        user.id = r.store.newId();
        user.password = b.getString("password");
        String now = LocalDateTime.now().format(DATE_TIME);
        user.profile.put("title", b.optString("title")).put("first_name", b.getString("first_name").trim())
                .put("last_name", b.getString("last_name").trim()).put("email", email)
                .put("mobile", b.optString("mobile").trim()).put("phone", b.optString("phone", b.optString("mobile")).trim())
                .put("date_of_birth", b.optString("date_of_birth")).put("gender", b.optInt("gender", 1))
                .put("opt_out", b.optInt("opt_out")).put("nl_subscriber", b.optBoolean("nl_subscriber"))
                .put("sms_subscriber", b.optBoolean("sms_subscriber")).put("registration_date", now).put("last_login", now);
        r.store.users.add(user);
        return new JSONObject().put("message", "Thank you for registering. You can now log in").put("user", user.json());
    }

    private static JSONObject login(Req r) throws JSONException {
        Store.User user = r.store.userByEmail(r.body.optString("email"));
        if (user == null || !user.password.equals(r.body.optString("password"))) {
            throw new ApiError(401, "Invalid email or password");
        }
        String token = UUID.randomUUID().toString();
        r.store.tokens.put(token, user);
        user.profile.put("last_login", LocalDateTime.now().format(DATE_TIME));
        return new JSONObject().put("token", token).put("message", "Welcome back, " + user.profile.getString("first_name"));
    }

    private static JSONObject forgot(Req r) throws JSONException {
        String email = r.body.optString("email").trim();
        if (email.isEmpty()) {
            throw new ApiError(422, "Please enter your email address");
        }
        if (r.store.userByEmail(email) == null) {
            throw new ApiError(404, "No account found for this email");
        }
        return new JSONObject().put("message", "We have sent an email to " + email + " with a link to reset your password");
    }

    /** Changes the password (current_password + password) or the profile fields sent. */
    private static JSONObject updateAccount(Req r) throws JSONException {
        Store.User user = r.user();
        JSONObject b = r.body;
        if (b.has("password")) {
            if (!user.password.equals(b.optString("current_password"))) {
                throw new ApiError(401, "Current password is incorrect");
            }
            if (b.getString("password").length() < 6) {
                throw new ApiError(422, "The new password must have at least 6 characters");
            }
            user.password = b.getString("password");
            return new JSONObject().put("message", "Your password has been changed");
        }
        if (b.has("email")) {
            Store.User other = r.store.userByEmail(b.getString("email"));
            if (!b.getString("email").trim().matches(EMAIL)) {
                throw new ApiError(422, "Please enter a valid email address");
            }
            if (other != null && other != user) {
                throw new ApiError(422, "This email is already registered");
            }
        }
        if ((b.has("first_name") && b.getString("first_name").trim().isEmpty())
                || (b.has("last_name") && b.getString("last_name").trim().isEmpty())) {
            throw new ApiError(422, "Please enter your first and last name");
        }
        if (b.has("mobile") && !Store.digits(b.getString("mobile")).equals(Store.digits(user.profile.optString("mobile")))) {
            user.mobileVerified = false;
        }
        for (String key : PROFILE) {
            if (b.has(key)) {
                user.profile.put(key, b.get(key) instanceof String ? b.getString(key).trim() : b.get(key));
            }
        }
        return new JSONObject().put("message", "Your details have been updated");
    }

    private static JSONObject address(Req r) throws JSONException {
        JSONObject address = null;
        for (JSONObject a : r.user().addresses) {
            address = a.getString("id").equals(r.seg(4)) ? a : address;
        }
        if (address == null) {
            throw new ApiError(404, "Address not found");
        }
        return address;
    }

    /** Adds (address null) or updates an address with the fields sent; one default at most. */
    private static JSONObject saveAddress(Req r, JSONObject address) throws JSONException {
        Store.User user = r.user();
        JSONObject b = r.body;
        boolean adding = address == null;
        if ((adding || b.has("address_line1")) && b.optString("address_line1").trim().isEmpty()) {
            throw new ApiError(422, "Please enter the first line of the address");
        }
        if ((adding || b.has("post_code")) && !b.optString("post_code").trim().toUpperCase().matches(POSTCODE)) {
            throw new ApiError(422, "Please enter a valid UK postcode");
        }
        if (adding) {
            address = new JSONObject().put("id", String.valueOf(r.store.newId())).put("customer_id", String.valueOf(user.id))
                    .put("default_address", false);
            for (String key : ADDRESS) {
                address.put(key, "");
            }
            address.put("latitude", "0").put("longitude", "0").put("status", "1");
            user.addresses.add(address);
        }
        for (String key : ADDRESS) {
            if (b.has(key)) {
                address.put(key, b.getString(key).trim());
            }
        }
        JSONObject known = r.store.postcode(address.getString("post_code"));
        if (known != null) {
            address.put("post_code", known.getString("postcode")).put("latitude", String.valueOf(known.getDouble("lat")))
                    .put("longitude", String.valueOf(known.getDouble("lng")));
        } else {
            address.put("post_code", address.getString("post_code").toUpperCase());
        }
        if (b.has("default_address")) {
            if (b.optBoolean("default_address")) {
                for (JSONObject a : user.addresses) {
                    a.put("default_address", false);
                }
            }
            address.put("default_address", b.optBoolean("default_address"));
        }
        return new JSONObject().put("message", adding ? "Your address has been added" : "Your address has been updated");
    }

    /**
     * Makes a 4-digit code for the number, keeps it and prints it (the SMS service is not here); a
     * number that can't be one is answered like a wrong code, with status "error".
     */
    private static JSONObject sendSms(Req r) throws JSONException {
        String number = Store.digits(r.body.optString("mobile_number"));
        if (number.length() < 10 || number.length() > 13) {
            return new JSONObject().put("status", "error").put("message", "Please enter a valid mobile number");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        r.store.smsCodes.put(number, code);
        System.out.println("SMS code for " + r.body.optString("mobile_number").trim() + ": " + code);
        return new JSONObject().put("message", "We have sent a verification code to " + r.body.optString("mobile_number").trim());
    }

    /** A wrong code is answered in a success envelope with status "error": the app shows its message then. */
    private static JSONObject verifySms(Req r) throws JSONException {
        String code = r.store.smsCodes.get(Store.digits(r.body.optString("mobile_number")));
        if (code == null || !code.equals(r.body.optString("verify_code").trim())) {
            return new JSONObject().put("status", "error").put("message", "Invalid verification code");
        }
        Store.User user = r.store.userForToken(r.token);
        if (user != null) {
            user.mobileVerified = true;
        }
        return new JSONObject().put("message", "Your mobile number has been verified");
    }

    private static JSONObject points(Req r) throws JSONException {
        Store.User user = r.user();
        int perPound = r.store.data.getInt("points_per_pound");
        String message = user.points == 0 ? "You have no points yet. You earn 1 point for every £1 you spend"
                : "You have " + user.points + " points, worth £" + Store.money((double) user.points / perPound)
                + ". " + perPound + " points = £1";
        return new JSONObject().put("kukd_points", new JSONObject().put("available", user.points)).put("message", message);
    }

    private static JSONObject orders(Req r) throws JSONException {
        Store.User user = r.user();
        JSONArray orders = new JSONArray();
        for (int i = r.store.orders.size() - 1; i >= 0; i--) {
            Store.Order order = r.store.orders.get(i);
            if (order.userId == user.id) {
                orders.put(withRestaurant(r, order.summary, order.restaurantId));
            }
        }
        return new JSONObject().put("orders", orders);
    }

    private static JSONObject order(Req r) throws JSONException {
        Store.Order order = CheckoutApi.order(r, r.seg(4));
        return new JSONObject().put("order", new JSONArray()
                .put(withRestaurant(r, order.summary, order.restaurantId).put("orderitems", order.lines)));
    }

    private static JSONObject reservations(Req r) throws JSONException {
        Store.User user = r.user();
        JSONArray list = new JSONArray();
        for (int i = r.store.reservations.size() - 1; i >= 0; i--) {
            JSONObject reservation = r.store.reservations.get(i);
            if (reservation.getString("email").equalsIgnoreCase(user.email())) {
                list.put(withRestaurant(r, reservation, reservation.getString("restaurant_id")));
            }
        }
        return new JSONObject().put("reservations", list);
    }

    /** A copy of the stored object with the restaurant object the lists read. */
    private static JSONObject withRestaurant(Req r, JSONObject stored, String restaurantId) throws JSONException {
        return new JSONObject(stored.toString()).put("restaurant", r.store.restaurantJson(r.store.restaurant(restaurantId)));
    }
}
