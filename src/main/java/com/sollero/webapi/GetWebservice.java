/*
 * Sends one JSON request through the app's shared Volley queue with API token, API key and
 * user-agent headers, shows a progress dialog while waiting, and routes the outcome to the
 * caller's listener. getClientRequest builds the request, starts a 30-second CountDownTimer and
 * then queues it. The response or error callback stops the timer and dismisses the dialog, while
 * the timer's onFinish cancels queued requests under the last tag and shows a toast if no answer
 * came. The one instance shares its dialog, timer, last tag and answered flag across all calls, so
 * a second request started before the first answers overwrites that tag and flag.
 */
package com.sollero.webapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sollero.R;
import com.sollero.listioner.CommonListioner;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.InternetReachability;
import com.sollero.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetWebservice implements WebUtill {
    /**
     * Shared by every request made through this instance; it is only dismissed once it is showing.
     */
    ProgressDialog PD;
    /**
     * Replaced on each getInstance call; the static getDefaultUserAgent also reads it, so it must
     * be set before any request.
     */
    public static Activity mactivity;
    public static GetWebservice getWebservice;
    private JsonObjectRequest mJsObjRequest;
    /**
     * Holds the tag of the most recent request; only the timeout reads it, to pick which requests
     * to cancel.
     */
    private String mTag;
    CountDownTimer cntrCountDown_textChecking;
    /**
     * Becomes true once a response or error arrives, so that a late onFinish neither cancels nor
     * toasts.
     */
    private boolean isCancelAllready = false;

    public static GetWebservice getInstance(Activity activity) {
        mactivity = activity;
        if (getWebservice == null) {
            getWebservice = new GetWebservice();
        }
        return getWebservice;
    }

    /**
     * make all web service calling from this class; the response is passed
     * to the listener.
     *
     * @param methodname - request method(GET, POST, PUT, DELETE)
     * @param url_str - web service url
     * @param httppostobj - JSON request body
     * @param requestqueue - requst queue name
     * @param listner - listner object to get response
     */
    public void getClientRequest(final int methodname, final String url_str,
                                 final JSONObject httppostobj, final String requestqueue, final CommonListioner listner) {
        mTag = requestqueue;
        // Without a connection nothing is queued and no dialog is shown. An error alert appears
        // and the listener is not called.
        if (InternetReachability.hasConnection(mactivity)) {
            // Reuses a dialog that is already showing on this screen, so overlapping requests do
            // not stack dialogs; one left on a closed screen is not reused.
            if (PD == null || !PD.isShowing() || PD.getOwnerActivity() != mactivity) {
                PD = ProgressDialog.show(mactivity, "", "");
                PD.setOwnerActivity(mactivity);
            }
            mJsObjRequest = new JsonObjectRequest(methodname, url_str, httppostobj, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // The flag is set and the timer stopped before anything else, so the timeout
                    // cannot fire while the listener runs.
                    isCancelAllready = true;
                    cntrCountDown_textChecking.cancel();
                    isDismiss();
                    try {
                        if (requestqueue != null) {
                            // These two tags pass any response straight to success. All other tags
                            // need a body like {"result":{"code":"200"}} to reach onLoadSuccess,
                            // while a code such as "401" goes to onLoadFail.
                            if (requestqueue.equalsIgnoreCase("Latitude") || requestqueue.equalsIgnoreCase("DistanceMatrix")) {
                                listner.onLoadSuccess(response);
                            } else if (response.getJSONObject("result")
                                    .getString("code").equalsIgnoreCase("200")) {
                                isDismiss();
                                listner.onLoadSuccess(response);
                            } else {
                                isDismiss();
                                listner.onLoadFail(response);
                            }
                        } else if (response.getJSONObject("result")
                                .getString("code").equalsIgnoreCase("200")) {
                            isDismiss();
                            listner.onLoadSuccess(response);
                        } else {
                            isDismiss();
                            listner.onLoadFail(response);
                        }
                    } catch (Exception e) {
                        isDismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isCancelAllready = true;
                    cntrCountDown_textChecking.cancel();
                    isDismiss();
                    // Turning the Volley error into user feedback and listener calls is left to
                    // Util, which gets the tag and listener.
                    Util.getInstance(mactivity).SetVolleyError(error, requestqueue, listner);
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                // Volley calls this when it sends the request, so the token and key are read from
                // shared preferences at that moment, not when the request was built.
                @Override public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headerslist = new HashMap<String, String>();

                    headerslist.put("X-KUKD-API-Token", GetSharePreference.getInstance(mactivity).GetStringPreferences("X-KUKD-API-Token"));
                    headerslist.put("X-KUKD-API-Key", GetSharePreference.getInstance(mactivity).GetStringPreferences("X-KUKD-API-Key"));

                    String defaultUserAgent = GetWebservice.getDefaultUserAgent();
                    headerslist.put("User-agent", defaultUserAgent);

                    return headerslist;
                }
            };
            // The timer starts just before queueing, so the 30-second limit counts from here. The
            // flag is cleared first: the last answer stopped the timer before it could clear it.
            isCancelAllready = false;
            cntrCountDown_textChecking.start();
            // The tag given to the queue is the one onFinish later passes to cancelAll.
            AppController.getInstance().addToRequestQueue(mJsObjRequest, requestqueue);

        } else {
            Util.getInstance(mactivity).showErrorAlertDialog("Error !",
                    mactivity.getResources().getString(R.string.error_internet_rechability), false, false);
        }
    }

    /**
     * if progressdialogue is showing than cancel that progressdialog.
     */
    public void isDismiss() {
        if (PD != null && PD.isShowing()) {
            PD.dismiss();
        }
    }

    /**
     * Creates a simple string representing the default user agent
     *
     * @return string user agent
     */

    public static String getDefaultUserAgent() {
        // Output is "Kukd-android/" plus the app's versionName, then " (Linux; U; Android " plus
        // the OS release, an optional "; " plus the model, an optional " Build/" plus the build
        // ID, and ")".
        StringBuilder result = new StringBuilder(64);
        result.append("Kukd-android/");
        try {
            // If the package lookup fails, the trace is printed and nothing follows the slash.
            String version = mactivity.getPackageManager().getPackageInfo(mactivity.getPackageName(), 0).versionName;
            result.append(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        result.append(" (Linux; U; Android ");

        String version = Build.VERSION.RELEASE;

        if (version.length() > 0) {
            result.append(version);
        } else {
            // default to "1.0";
            result.append("1.0");
        }

        // The model is added only on release builds whose codename is "REL"; preview builds leave
        // it out.
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                result.append("; ");
                result.append(model);
            }
        }
        String id = Build.ID;
        if (id.length() > 0) {
            result.append(" Build/");
            result.append(id);
        }
        result.append(")");

        return result.toString();
    }

    {
        // cancels the pending request if no response arrives within 30 seconds
        cntrCountDown_textChecking = new CountDownTimer(30000, 500) {
            public void onTick(long millisUntilFinished) {
                // Logs whole seconds left, so 29500 ms shows as "29".
                Util.showLog("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                if(!isCancelAllready) {
                    // Cancels every queued request carrying the last tag, which belongs to the
                    // most recent call and may not be the request that started this countdown.
                    AppController.getInstance().getRequestQueue().cancelAll(mTag);
                    if (PD != null && PD.isShowing()) {
                        PD.dismiss();
                    }
                    Util.getInstance(mactivity).ShowToast("We can not proceed due to slow internet connection. Please try again later");
                } else {
                    // An answer already arrived, so the flag is only reset for the next request.
                    isCancelAllready = false;
                }
            }
        };
    }

}
