/*
 * Lets the signed-in user change their password. onCreateView binds three text fields and a submit
 * button, and a submit click hides the keyboard and runs updatePassword. That method checks the
 * fields in order and, when all pass, sends the current and new passwords as JSON to the account
 * endpoint. commonListionerForUpdate handles the reply: a success shows the server's message and
 * empties all three fields, and a failure does nothing, so the typed values stay.
 */
package com.sollero.allfragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sollero.R;
import com.sollero.listioner.CommonListioner;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;
import com.rey.material.widget.Button;

import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener, WebUtill {
    private Button btnSubmit;
    private EditText etcurrentpassword;
    private EditText etnewpassword;
    private EditText etretypepassword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.change_password_fragment, container, false);

        btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);

        etcurrentpassword = (EditText) rootView.findViewById(R.id.etcurrentpassword);
        etnewpassword = (EditText) rootView.findViewById(R.id.etnewpassword);
        etretypepassword = (EditText) rootView.findViewById(R.id.etretypepassword);

        btnSubmit.setOnClickListener(this);

        return rootView;
    }

    /**
     * Checks stop at the first failing field, and only that field gets an error. A new password
     * needs at least six characters, so "abc12" (5) is rejected and "abc123" passes. The retyped
     * value must match the new one exactly, case included.
     */
    public void updatePassword() {
        if (etcurrentpassword.getText().length() == 0)
            etcurrentpassword.setError("Please enter current password");
        else if (etnewpassword.getText().length() == 0)
            etnewpassword.setError("Please enter new password");
        else if (etnewpassword.getText().length() <= 5)
            etnewpassword.setError("Please insert minimum 6 character");
        else if (etretypepassword.getText().length() == 0)
            etretypepassword.setError("Please enter confirm password");
        else if (!etretypepassword.getText().toString().equals(etnewpassword.getText().toString()))
            etretypepassword.setError("New password and confirm  password  does not match");
        else
            try {
                // Only current_password and password go into the body; the retyped value is used
                // for the local comparison and is never sent.
                JSONObject updatePassword = new JSONObject();
                try {
                    updatePassword.put("current_password", etcurrentpassword.getText().toString());
                    updatePassword.put("password", etnewpassword.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GetWebservice.getInstance(getActivity()).getClientRequest(2, "https://consumerapi.shopfront.example/v1/users/myaccount", updatePassword, "Change", commonListionerForUpdate);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The keyboard is hidden before validation runs, whether or not the request ends
                // up being sent.
                Util.getInstance(getActivity()).hideSoftKeyboard();
                updatePassword();
                break;
        }
    }

    CommonListioner commonListionerForUpdate = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                Util.showLog("Result==> " + result);

                // If the reply has no result object or no message, the exception is caught and the
                // fields are not cleared.
                JSONObject jResult = result.getJSONObject("result");

                Util.getInstance(getActivity()).ShowToast(jResult.getString("message"));
                // The fields are emptied only after the message is shown, leaving a blank form for
                // another change.
                etnewpassword.getText().clear();
                etcurrentpassword.getText().clear();
                etretypepassword.getText().clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(JSONObject error) {

        }
    };
}
