/*
 * Builds each catalogue and address request for the food-ordering backend by choosing a URL, an
 * HTTP method, an optional JSON body and a tag string, then hands it to GetWebservice, which
 * queues it and reports back through the given listener. A single APIList is kept in a static
 * field. Each getInstance call replaces the static activity that later requests use for their
 * dialog, headers and alerts, so callers should call getInstance from the current screen before a
 * request method. Request methods return at once, and any result arrives later through the
 * listener.
 */
package com.sollero.webapi;

import android.app.Activity;

import com.sollero.listioner.CommonListioner;
import com.sollero.model.AddressInfo;

import org.json.JSONObject;

public class APIList implements WebUtill {

    /**
     * Overwritten on every getInstance call and passed on to GetWebservice.getInstance by each
     * request method.
     */
    public static Activity mactivity;
    public static APIList getapilist;


    /**
     * Creates the instance only on the first call, but replaces the activity on every call, even
     * when the instance already exists.
     */
    public static APIList getInstance(Activity activity) {
        mactivity = activity;
        if (getapilist == null) {
            getapilist = new APIList();
        }
        return getapilist;
    }
    /**
     * The tag string doubles as the queue tag that the 30-second timeout cancels by. None of the
     * tags here is Latitude or DistanceMatrix, so every response must carry result.code 200 to
     * count as success.
     */
    public void callStartUpApi(CommonListioner listioner) {
        GetWebservice asyncTask = GetWebservice.getInstance(mactivity);
        asyncTask.getClientRequest(com.android.volley.Request.Method.GET, "https://consumerapi.foodorder.example/v1/startup",
                null, "callStartUpApi", listioner);
    }
    public void getAllCuisine(CommonListioner listioner) {
        GetWebservice asyncTask = GetWebservice.getInstance(mactivity);
        asyncTask.getClientRequest(com.android.volley.Request.Method.GET, "https://consumerapi.foodorder.example/v1/cuisines",
                null, "AllCuisine", listioner);
    }
    /**
     * The caller builds the full URL, query included; this method only converts it to a string.
     */
    public void getRestaurantList(StringBuffer Url, CommonListioner listioner) {
        GetWebservice asyncTask = GetWebservice.getInstance(mactivity);
        asyncTask.getClientRequest(com.android.volley.Request.Method.GET, Url.toString(),
                null, "Restaurant List", listioner);
    }
    public void getAddress(CommonListioner listioner) {
        GetWebservice asyncTask = GetWebservice.getInstance(mactivity);
        asyncTask.getClientRequest(com.android.volley.Request.Method.GET, "https://consumerapi.foodorder.example/v1/users/myaccount/addresses",
                null, "GetAddress", listioner);
    }
    /**
     * With isUpdate false the body is POSTed to the address collection and addressInfo is never
     * read. With isUpdate true it is PUT to the single address, for example id 42 gives
     * .../address/42, so addressInfo must then be non-null.
     */
    public void addAddress(JSONObject Obj,AddressInfo addressInfo,boolean isUpdate, CommonListioner listioner) {
        String URL = "https://consumerapi.foodorder.example/v1/users/myaccount/addresses";
        int method = com.android.volley.Request.Method.POST;
        if(isUpdate) {
            URL = "https://consumerapi.foodorder.example/v1/users/myaccount/address/" + addressInfo.getId();
            method = com.android.volley.Request.Method.PUT;
        }
        GetWebservice asyncTask = GetWebservice.getInstance(mactivity);
        asyncTask.getClientRequest(method, URL,
                Obj, "AddAddress", listioner);
    }
    /**
     * Sends a DELETE with no body to the single-address URL, so addressInfo must be non-null.
     */
    public void deleteAddress(AddressInfo addressInfo, CommonListioner listioner) {
        String URL = "https://consumerapi.foodorder.example/v1/users/myaccount/address/" + addressInfo.getId();
        int method = com.android.volley.Request.Method.DELETE;
        GetWebservice asyncTask = GetWebservice.getInstance(mactivity);
        asyncTask.getClientRequest(method, URL,
                null, "DeleteAddress", listioner);
    }
    /**
     * Uses the same PUT URL as an address update, and Obj is the body sent.
     */
    public void setDefaultAddress(JSONObject Obj,AddressInfo addressInfo,boolean isDefault, CommonListioner listioner) {
        String URL = "https://consumerapi.foodorder.example/v1/users/myaccount/address/" + addressInfo.getId();
        int method = com.android.volley.Request.Method.PUT;
        GetWebservice asyncTask = GetWebservice.getInstance(mactivity);
        asyncTask.getClientRequest(method, URL,
                Obj, "setDefaultAddress", listioner);
    }

}
