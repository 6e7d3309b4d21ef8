/*
 * Screen with one button that sends a payment request through GetWebservice and opens
 * BarclaycardActivity with the URL from the reply. The click calls callKarkApi, which posts a JSON
 * body under the tag "karkAPI". The listener field then reads result.result.status and, when it
 * equals "ok", reads result.result.response.url.
 */
package com.sollero;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sollero.listioner.CommonListioner;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;
import com.sollero.widget.CustomButton;

import org.json.JSONObject;

public class CallKarkApi extends AppCompatActivity implements WebUtill, View.OnClickListener {

    private CustomButton btnCallKarkApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kark_api);
        btnCallKarkApi = (CustomButton) findViewById(R.id.btnCallKarkApi);
        btnCallKarkApi.setOnClickListener(this);
    }

    /**
     * Builds a body with amount, basketid and device "android", all as strings; a put failure is
     * printed and the request is still sent with the fields already added.
     */
    public void callKarkApi(String basketId, String amount) {
        JSONObject karkAPIJobject = new JSONObject();
        try {
            karkAPIJobject.put("amount", amount);
            karkAPIJobject.put("basketid", basketId);
            karkAPIJobject.put("device", "android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 1 = POST
        GetWebservice.getInstance(CallKarkApi.this).getClientRequest(1, "https://dev.consumerapi.example/v1/payments/barclays", karkAPIJobject, "karkAPI", commonListionerForkarkAPI);
    }

    /**
     * Created when the activity is constructed, so it exists before any click triggers a request.
     */
    CommonListioner commonListionerForkarkAPI = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                JSONObject jResult = result.getJSONObject("result");
                // Only an exact "ok" opens the next screen; any other status does nothing, and
                // missing keys throw JSONException, which is caught and printed.
                if (jResult.getString("status").equals("ok")) {
                    JSONObject jRes = jResult.getJSONObject("response");
                    String url = jRes.getString("url");
                    Intent intent = new Intent(CallKarkApi.this, BarclaycardActivity.class);
                    // The next screen receives the URL under the "barclaycard_action_intent"
                    // extra.
                    intent.putExtra("barclaycard_action_intent", url);
                    startActivity(intent);
                    Util.showLog("Result===> " + result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(JSONObject error) {
            // A failure is only logged, with no message to the user.
            Util.showLog("Error====> " + error);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isReturn = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                isReturn = super.onOptionsItemSelected(item);
                break;

        }
        return isReturn;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_only_back_button, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCallKarkApi:
                // Sends fixed basket id and amount literals.
                callKarkApi("1212", "3000");
                break;
        }
    }
}
