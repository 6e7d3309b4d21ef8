/*
 * Verifies a mobile number by SMS code before an order continues. The number field is prefilled
 * from the order in PaymentAcitvity.jOrder. The request button posts the number to the send-SMS
 * endpoint, and an "ok" status reveals the code entry row. Editing the number hides that row
 * again, so a code always belongs to a freshly requested number. The verify button posts number
 * and code; on "ok" the code is passed to AddToCartModel.performVerifiedCheck and the screen
 * finishes, while leaving by back or the toolbar home button calls performVerifiedFail instead.
 */
package com.sollero;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.MessageReceiveListioner;
import com.sollero.model.AddToCartModel;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;
import com.rey.material.widget.Button;

import org.json.JSONObject;

/**
 * The listener interface declared below carries the two outcomes a caller can receive: the
 * accepted code or a cancel.
 */
public class CheckMobileVarificationActivity extends AppCompatActivity implements View.OnClickListener, WebUtill {

    private EditText etVarificationCode;
    private Button btnVerifiCode;
    private EditText etMobileNo;
    private String mVarifyedNumber;
    private Button btnRequestForVarifyNumber;
    private LinearLayout linLayVarificationView;
    private TextView txtWaitMessage;


    public interface CheckMobileVarificationListioner {
        public void onVarifiedCheck(String code);

        public void onVarifiedCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_mobile);
        setTitle("Code Verification");
        AddToCartModel.getInstance().setOnMessageReceiveListioner(messageReceiveListioner);
        etVarificationCode = (EditText) findViewById(R.id.etVarificationCode);
        btnVerifiCode = (Button) findViewById(R.id.btnVerifiCode);
        etMobileNo = (EditText) findViewById(R.id.etMobileNo);
        txtWaitMessage = (TextView) findViewById(R.id.txtWaitMessage);
        try {
            // Expects the shared order JSON to look like {"order":{"mobile":...}}; if it or either
            // key is absent, the exception is caught and the field stays empty. The cursor is then
            // moved to the end of the number.
            JSONObject jsonObject = PaymentAcitvity.jOrder;
            etMobileNo.setText(jsonObject.getJSONObject("order").getString("mobile"));
            etMobileNo.setSelection(etMobileNo.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnRequestForVarifyNumber = (Button) findViewById(R.id.btnRequestForVarifyNumber);
        btnRequestForVarifyNumber.setOnClickListener(this);
        linLayVarificationView = (LinearLayout) findViewById(R.id.linLayVarificationView);


        btnVerifiCode.setOnClickListener(this);

        // The watcher is added after the prefill above, so setting the initial number does not
        // hide the code row.
        etMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit to the number hides the code row and resets the button to "request", so
                // a new SMS must be asked for before verifying.
                disableVerifyView();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Response of the verify code request
     */
    CommonListioner commonListionerForVerifySMSCode = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject result) {
            // Reads the "result" object; a missing "result" or "status" key is caught below, and
            // nothing is shown to the user.
            try {
                JSONObject jResult = result.getJSONObject("result");
                Util.showLog("checkorder..." + jResult.toString());
                if (jResult.getString("status").equals("ok")) {
                    // The code reported to the model is re-read from the field rather than taken
                    // from the response. finish() ends the screen directly, so onBackPressed and
                    // its fail callback do not run on success.
                    AddToCartModel.getInstance().performVerifiedCheck(etVarificationCode.getText().toString());
                    Util.getInstance(CheckMobileVarificationActivity.this).ShowToast(jResult.getString("message"));
                    Util.getInstance(CheckMobileVarificationActivity.this).hideSoftKeyboard();
                    finish();
                } else {
                    // optString gives an empty string when "message" is absent, which selects the
                    // local fallback text.
                    String message = jResult.optString("message");
                    if (message.length() == 0) {
                        message = getResources().getString(R.string.error_verification_code);
                    }
                    Util.getInstance(CheckMobileVarificationActivity.this).ShowToast(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onLoadFail(JSONObject error) {

        }
    };

    private MessageReceiveListioner messageReceiveListioner = new MessageReceiveListioner() {
        @Override
        public void onReceiveMessage(String msgBody) {

        }
    };


    /**
     * MobileVerification code Send Responce
     **/
    CommonListioner commonListionerForCheckMobileNo = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                JSONObject jResult = result.getJSONObject("result");
                Util.showLog("checkorder..." + jResult.toString());
                // Shown only for the status "ok", as the code check reads it; otherwise the
                // server's message is shown.
                if (jResult.getString("status").equals("ok")) {
                    enableVarifyView();
                } else {
                    Util.getInstance(CheckMobileVarificationActivity.this).ShowToast(jResult.optString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onLoadFail(JSONObject error) {

        }
    };


    /**
     * Request a verification SMS for the mobile number
     **/
    private void callMobileNoIsValidOrNot(String mobileNo) {
        // Sends {"mobile_number": number}; the answer arrives in commonListionerForCheckMobileNo.
        // If building the JSON throws, no request is sent.
        try {
            JSONObject jsonObjForCheckMobile = new JSONObject();
            jsonObjForCheckMobile.put("mobile_number", mobileNo);
            GetWebservice.getInstance(this).getClientRequest(1, "https://consumerapi.service.example/v1/users/sendverifysms", jsonObjForCheckMobile, "sendVerification", commonListionerForCheckMobileNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Call verify mobileCode
     **/
    private void callVerifyMeobileNo(String mobileNo, String verifyCode) {
        // Sends {"mobile_number", "verify_code"}; the answer arrives in
        // commonListionerForVerifySMSCode.
        try {
            JSONObject jsonObjForCheckMobile = new JSONObject();
            jsonObjForCheckMobile.put("mobile_number", mobileNo);
            jsonObjForCheckMobile.put("verify_code", verifyCode);
            GetWebservice.getInstance(this).getClientRequest(1, "https://consumerapi.service.example/v1/users/verifysmscode", jsonObjForCheckMobile, "verifysmscode", commonListionerForVerifySMSCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * INVISIBLE keeps the hidden views' space in the layout, so the screen does not shift when
     * they reappear.
     */
    private void disableVerifyView() {
        btnRequestForVarifyNumber.setText(getResources().getString(R.string.request));
        linLayVarificationView.setVisibility(View.INVISIBLE);
        txtWaitMessage.setVisibility(View.INVISIBLE);
    }

    /**
     * The request button now reads "resend", since pressing it again repeats the send-SMS call for
     * the current number.
     */
    private void enableVarifyView() {
        btnRequestForVarifyNumber.setText(getResources().getString(R.string.resend));
        linLayVarificationView.setVisibility(View.VISIBLE);
        txtWaitMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnVerifiCode:
                // A blank or whitespace-only code shows an error and sends nothing.
                if (etVarificationCode.getText().toString().trim().length() == 0) {
                    Util.getInstance(this).ShowToast(getResources().getString(R.string.error_verification_code));
                } else {

                    callVerifyMeobileNo(etMobileNo.getText().toString().trim(), etVarificationCode.getText().toString().trim());
                }
                break;

            case R.id.btnRequestForVarifyNumber:
                // The emptiness check trims the number; a blank field shows a toast and sends no
                // request.
                if (etMobileNo.getText().toString().trim().length() == 0) {
                    Util.getInstance(this).ShowToast("Please enter mobile no");
                } else {
                    callMobileNoIsValidOrNot(etMobileNo.getText().toString());
                }
                break;
        }
    }


    /**
     * super runs first, so the activity is already finishing when the model is told verification
     * failed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AddToCartModel.getInstance().performVerifiedFail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_with_only_back_button, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, so it also reports the failure.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
