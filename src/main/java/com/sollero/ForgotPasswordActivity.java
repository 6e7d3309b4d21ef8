/*
 * Sends a password reset request for a typed email address. The button hides the keyboard, checks
 * that the field is non-empty and a valid email, then posts {"email": ...} to the forgot-password
 * endpoint. The server's result.message is shown as a toast, and a code of "200" leaves the
 * screen; failures are routed through the same handler.
 */
package com.sollero;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sollero.listioner.CommonListioner;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener, WebUtill {


    private Button btnContinue;


    EditText etemail;

    CommonListioner commonListioner=new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject response) {

            Util.showLog("..myOrderRequest.." + response);

            try {

                JSONObject jResult = response.getJSONObject("result");


				// The message is shown before the code is checked, so the user sees it for every
				// code; a missing "result", "message" or "code" key is caught below and shows
				// nothing.
				Util.getInstance(ForgotPasswordActivity.this).ShowToast(jResult.getString("message"));
				// The code is compared as a string, so it must come back as the text "200" (or a
				// number that converts to it) to return to the previous screen.
				if(jResult.getString("code").equalsIgnoreCase("200"))
				{
				    Util.getInstance(ForgotPasswordActivity.this).backActivity();
				}
				else if(jResult.getString("code").equalsIgnoreCase("401"))
				{


				}else if(jResult.getString("code").equalsIgnoreCase("422"))
				{
					
					
				}


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onLoadFail(JSONObject response) {
            // An error answer carries the server's message too.
            onLoadSuccess(response);
        }


    };


    private View viewRecetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        initialization();
    }


    public void initialization() {

        btnContinue = (Button) findViewById(R.id.btnContinue);
        etemail = (EditText) findViewById(R.id.etemail);

        btnContinue.setOnClickListener(this);
        setTitle(getResources().getString(R.string.forgot_password));
    }

    /**
     * Back skips the default handling and leaves through Util.backActivity, which the toolbar home
     * button also uses.
     */
    @Override
    public void onBackPressed() {
        Util.getInstance(this).backActivity();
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
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinue:
                Util.getInstance(this).hideSoftKeyboard();
                // An empty field and a malformed address get separate errors on the field itself,
                // and only a valid address sends the request.
                if (etemail.getText().length() > 0) {
                    if (Util.getInstance(this).checkForVaildEmail(etemail.getText().toString())) {
                       forgotRequest();
                    } else {
                        etemail.setError(getResources().getString(R.string.error_validemail));
                    }

                } else {
                    etemail.setError(getResources().getString(R.string.error_email));
                }


                break;


        }
    }



    public void forgotRequest() {

        JSONObject jobject = new JSONObject();

        try {
            jobject.put("email",etemail.getText().toString());
        } catch (Exception e) {

        }

        // The answer, success or failure, arrives in commonListioner, tagged "Forgot Password".
        GetWebservice.getInstance ( this ).getClientRequest ( 1, "https://consumerapi.service.example/v1/users/forgotpw", jobject, "Forgot Password", commonListioner );
    }


}
