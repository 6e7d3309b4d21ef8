/*
 * The project's replacement for Google's geocode and distance matrix look-ups that Util makes,
 * which can't be had here. Answers in Google's shape from the data file's places and postcodes.
 */
package com.sollero.server;

import com.sollero.server.ApiServer.Raw;
import com.sollero.server.ApiServer.Req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

class GoogleApi {

    static void register(ApiServer s) {
        s.on("GET", "maps/api/geocode/json", GoogleApi::geocode);
        s.on("GET", "maps/api/distancematrix/json", GoogleApi::distance);
    }

    /**
     * address=: a postcode in the text, else postcodes starting with it and places whose name starts
     * with it or is in it. latlng=: the nearest known postcode within 25 miles.
     */
    private static Raw geocode(Req r) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray postcodes = r.store.data.getJSONArray("postcodes");
        // A reverse look-up gives at most the nearest known postcode within 25 miles, or
        // ZERO_RESULTS, where Google returns street-level addresses.
        if (!r.query("latlng").isEmpty()) {
            double[] point = point(r.query("latlng"));
            JSONObject nearest = null;
            double best = 25;
            for (int i = 0; point != null && i < postcodes.length(); i++) {
                JSONObject pc = postcodes.getJSONObject(i);
                double miles = Store.miles(point[0], point[1], pc.getDouble("lat"), pc.getDouble("lng"));
                if (miles <= best) {
                    best = miles;
                    nearest = pc;
                }
            }
            if (nearest != null) {
                results.put(postcodeResult(nearest));
            }
        } else {
            String text = r.query("address").trim();
            String code = Store.norm(text);
            for (int i = 0; i < postcodes.length(); i++) {
                if (code.contains(Store.norm(postcodes.getJSONObject(i).getString("postcode")))) {
                    results.put(postcodeResult(postcodes.getJSONObject(i)));
                }
            }
            for (int i = 0; results.length() == 0 && text.length() >= 2 && i < postcodes.length(); i++) {
                if (Store.norm(postcodes.getJSONObject(i).getString("postcode")).startsWith(code)) {
                    results.put(postcodeResult(postcodes.getJSONObject(i)));
                }
            }
            JSONArray places = r.store.data.getJSONArray("places");
            for (int i = 0; text.length() >= 2 && i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                String name = place.getString("name").toLowerCase(Locale.UK);
                if (name.startsWith(text.toLowerCase(Locale.UK)) || text.toLowerCase(Locale.UK).contains(name)) {
                    results.put(result(place.getString("name") + ", UK", place.getDouble("lat"), place.getDouble("lng"),
                            new JSONArray().put(component(place.getString("name"), "locality"))));
                }
            }
        }
        return json(new JSONObject().put("status", results.length() == 0 ? "ZERO_RESULTS" : "OK").put("results", results));
    }

    private static JSONObject postcodeResult(JSONObject pc) throws JSONException {
        return result(pc.getString("town") + " " + pc.getString("postcode") + ", UK", pc.getDouble("lat"), pc.getDouble("lng"),
                new JSONArray().put(component(pc.getString("postcode"), "postal_code")).put(component(pc.getString("town"), "locality")));
    }

    private static JSONObject result(String address, double lat, double lng, JSONArray components) throws JSONException {
        return new JSONObject().put("formatted_address", address).put("address_components", components)
                .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", lat).put("lng", lng)));
    }

    private static JSONObject component(String name, String type) throws JSONException {
        return new JSONObject().put("long_name", name).put("short_name", name).put("types", new JSONArray().put(type));
    }

    /** Great-circle distance from the origin point to each destination (a postcode or a point). */
    private static Raw distance(Req r) throws JSONException {
        // Only one origin, written as "lat,lng", is read, so an address or several pipe-separated
        // origins get INVALID_REQUEST with no rows, whereas Google accepts addresses and gives one
        // row per origin.
        double[] origin = point(r.query("origins"));
        if (origin == null) {
            return json(new JSONObject().put("status", "INVALID_REQUEST").put("rows", new JSONArray()));
        }
        JSONArray elements = new JSONArray();
        for (String destination : r.query("destinations").split("\\|")) {
            double[] to = point(destination);
            JSONObject pc = to == null ? r.store.postcode(destination) : null;
            if (pc != null) {
                to = new double[]{pc.getDouble("lat"), pc.getDouble("lng")};
            }
            if (to == null) {
                elements.put(new JSONObject().put("status", "NOT_FOUND"));
                continue;
            }
            // Distance is the straight line between the two points, not the road distance Google
            // measures along a route, so 10 miles apart gives 16093 metres and "10.0 mi".
            double miles = Store.miles(origin[0], origin[1], to[0], to[1]);
            // Duration assumes a steady 20 mph rather than Google's driving time: 10 miles gives
            // 1800 seconds and "30 mins".
            long seconds = Math.round(miles / 20 * 3600);
            elements.put(new JSONObject().put("status", "OK")
                    .put("distance", new JSONObject().put("value", Math.round(miles * 1609.344))
                            .put("text", String.format(Locale.UK, "%.1f mi", miles)))
                    .put("duration", new JSONObject().put("value", seconds).put("text", Math.max(1, seconds / 60) + " mins")));
        }
        return json(new JSONObject().put("status", "OK")
                .put("rows", new JSONArray().put(new JSONObject().put("elements", elements))));
    }

    /** "lat,lng" as two numbers, null when it is not a point. */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Raw json(JSONObject body) {
        return new Raw(200, "application/json; charset=utf-8", body.toString());
    }
}
