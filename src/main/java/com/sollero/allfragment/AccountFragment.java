/*
 * Shows the login form and runs sign-in as a chain of two requests. A login click checks the email
 * and password fields, then posts them through GetWebservice. When the reply's result status is
 * ok, the login flag, the returned token and the typed email are saved to preferences, and only
 * then is the account-details request sent. Its success handler saves the user's fields, keeps the
 * device token in DEVICE_TOKEN and calls continueProcess. That method either finishes the host
 * activity or opens SlidingActivity, based on the two flags kept in the fragment's arguments.
 */
package com.sollero.allfragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sollero.ForgotPasswordActivity;
import com.sollero.R;
import com.sollero.RegisterActivity;
import com.sollero.SlidingActivity;
import com.sollero.listioner.CommonListioner;
import com.sollero.model.AddToCartModel;
import com.sollero.model.Restaurant;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.PrefUtill;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment implements View.OnClickListener, WebUtill {
    /**
     * Replaced by the constructor argument when the three-argument constructor is used; otherwise
     * this default instance stays.
     */
    Restaurant mRestaurant = new Restaurant();
    CoordinatorLayout coordinatorLayout;
    EditText etemail, etpassword;
    TextView txtforgotpassword;
    Button btnlogin, btncreateaccount;
    /**
     * True when the form is hosted inside another activity rather than as the main login screen;
     * continueProcess branches on it.
     */
    private boolean mIsForReloginActivity = false;
    /**
     * Read only inside the relogin branch of continueProcess, to decide whether AddToCartModel is
     * told about the login.
     */
    private boolean mIsForAccountFragment = false;
    /**
     * Set from Firebase once the account details arrive, and read later by commonListionerForPuch.
     */
    String DEVICE_TOKEN = "";

    public AccountFragment() {

    }

    /**
     * @param isForReloginActivity : when this is true login fragment is get displayed inside other activity
     */
    public AccountFragment(boolean isForReloginActivity, Restaurant restaurant, boolean isAccountFragment) {
        this.mIsForReloginActivity = isForReloginActivity;
        this.mIsForAccountFragment = isAccountFragment;
        this.mRestaurant = restaurant;
        // The flags are also kept in the arguments, for a fragment the system restores.
        Bundle arguments = new Bundle();
        arguments.putBoolean("isForReloginActivity", isForReloginActivity);
        arguments.putBoolean("isAccountFragment", isAccountFragment);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the flags back from the arguments, so a fragment rebuilt through the empty
        // constructor keeps them; mRestaurant is not in the arguments and stays the default
        // instance.
        if (getArguments() != null) {
            mIsForReloginActivity = getArguments().getBoolean("isForReloginActivity");
            mIsForAccountFragment = getArguments().getBoolean("isAccountFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.login, container, false);
        initialization(rootView);
        return rootView;
    }

    public void initialization(View view) {
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        etemail = (EditText) view.findViewById(R.id.etemail);
        etpassword = (EditText) view.findViewById(R.id.etpassword);
        txtforgotpassword = (TextView) view.findViewById(R.id.txtforgotpassword);
        btnlogin = (Button) view.findViewById(R.id.btnlogin);
        btncreateaccount = (Button) view.findViewById(R.id.btncreateaccount);
        btnlogin.setOnClickListener(this);
        btncreateaccount.setOnClickListener(this);
        txtforgotpassword.setOnClickListener(this);
        String clickhere = "click here";
        SpannableString content = new SpannableString(getResources().getString(R.string.forgotpassword));
        // Underlines only the tail of the forgot-password string, so the resource text must end
        // with the ten characters of "click here"; for a 40-character string the span runs from 30
        // to 40.
        content.setSpan(new UnderlineSpan(), content.length() - clickhere.length(), content.length(), 0);
        txtforgotpassword.setText(content);
    }

    @Override
    public void onClick(View vv) {
        Intent i = null;
        switch (vv.getId()) {
            case R.id.txtforgotpassword:
                i = new Intent(getActivity(), ForgotPasswordActivity.class);
                Util.getInstance(getActivity()).nextActivity(i);
                break;
            case R.id.btnlogin:
                Util.getInstance(getActivity()).hideSoftKeyboard();
                // Only one error is shown per click: if both fields are empty only the email field
                // is flagged, and the password field is flagged only when the email is filled in.
                if (etemail.getText().length() > 0 && etpassword.getText().length() > 0) {
                    if (Util.getInstance(getActivity()).checkForVaildEmail(etemail.getText().toString())) {
                        // The request goes out only when both fields are non-empty and Util
                        // accepts the email format.
                        LoginRequest();
                    } else {
                        etemail.setError(getResources().getString(R.string.error_validemail));
                    }
                } else if (etemail.getText().length() == 0) {
                    etemail.setError(getResources().getString(R.string.error_email));
                } else if (etpassword.getText().length() == 0) {
                    etpassword.setError(getResources().getString(R.string.error_password));
                }
                break;
            case R.id.btncreateaccount:
                i = new Intent(getActivity(), RegisterActivity.class);
                Util.getInstance(getActivity()).nextActivity(i);
                break;
        }
    }

    /**
     * LoginRequest() login method
     */
    public void LoginRequest() {
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("email", etemail.getText().toString());
            jobject.put("password", etpassword.getText().toString());
        } catch (Exception e) {
        }
        // Sends the credentials with method code 1 and tag "Login"; the reply arrives in
        // commonListioner, not as a return value.
        GetWebservice.getInstance(getActivity()).getClientRequest(1, "https://consumerapi.takeaway.example/v1/users/login", jobject, "Login", commonListioner);

    }

    CommonListioner commonListioner = new CommonListioner() {
        @Override
        public void onLoadFail(JSONObject response) {
            Util.showLog("response...onLoadFail..." + response);

            try {

                // Shows the server's result.message as a toast; if the reply has no result object
                // or message, the catch ends the handler silently.
                JSONObject jResult = response.getJSONObject("result");
                Util.getInstance(getActivity()).ShowToast(jResult.getString("message"));
            } catch (Exception e) {

            }
        }


        @Override
        public void onLoadSuccess(JSONObject response) {
            // the login response carries the API token, so it is not logged
            Util.showLog("response...cxcxc...");
            try {
                JSONObject jResult = response.getJSONObject("result");
                // Only a case-insensitive "ok" status goes on; any other status stores nothing and
                // sends no account request.
                if (jResult.getString("status").equalsIgnoreCase("ok")) {
                    GetSharePreference.getInstance(getActivity()).saveBooleanPreferences("isLogin", true);
                    GetSharePreference.getInstance(getActivity()).SaveStringPreferences("X-KUKD-API-Token", jResult.getString("token"));
                    // The saved key value is the email as it stands in the field when the reply
                    // arrives, not a value from the server.
                    GetSharePreference.getInstance(getActivity()).SaveStringPreferences("X-KUKD-API-Key", etemail.getText().toString());
                    // The account request is sent only after the token is saved.
                    getAccountDetails();
                }
                Util.showLog("response...cxcxc123456...");


            } catch (Exception ex) {
                Util.showLog(ex.toString());
            }
        }
    };

    /**
     * getAccountDetails() for get the account details of the logged in user
     *
     * @throws JSONException
     */
    public void getAccountDetails() throws JSONException {
        // Uses method code 0 with no body; the reply goes to commonListioner1.
        GetWebservice.getInstance(getActivity()).getClientRequest(0, "https://consumerapi.takeaway.example/v1/users/myaccount", null, "MyAccount", commonListioner1);
    }

    CommonListioner commonListioner1 = new CommonListioner() {
        @Override

        public void onLoadFail(JSONObject jsonObject) {
            // A failed account lookup is reported to AddToCartModel as a failed login, even though
            // the login request itself succeeded.
            AddToCartModel.getInstance().performLoginFail();
        }

        @Override
        public void onLoadSuccess(JSONObject response) {
            Util.showLog("..getAccountDetails.." + response);
            try {
                // Each field is read with a throwing getter, so one missing key jumps to the
                // catch: keys saved before it stay stored, and continueProcess is not reached.
                JSONObject jUser = response.getJSONObject("result").getJSONObject("user");
                GetSharePreference.getInstance(getActivity()).SaveStringPreferences("ID", jUser.getString("id"));
                GetSharePreference.getInstance(getActivity()).SaveStringPreferences("FirstName", jUser.getString("first_name"));
                GetSharePreference.getInstance(getActivity()).SaveStringPreferences("LastName", jUser.getString("last_name"));
                GetSharePreference.getInstance(getActivity()).SaveStringPreferences("Mobile", jUser.getString("mobile"));
                GetSharePreference.getInstance(getActivity()).SaveStringPreferences("DOB", jUser.getString("date_of_birth"));
                GetSharePreference.getInstance(getActivity()).SaveStringPreferences("Email", jUser.getString("email"));
                GetSharePreference.getInstance(getActivity()).SaveStringPreferences("Gender", jUser.getString("gender"));
                // The date of birth is stored a second time, under the "Date" key as well as
                // "DOB".
                GetSharePreference.getInstance(getActivity()).SaveStringPreferences("Date", jUser.getString("date_of_birth"));
                GetSharePreference.getInstance(getActivity()).SaveStringPreferences("LastLogin", jUser.getString("last_login"));
                GetSharePreference.getInstance(getActivity()).saveBooleanPreferences("NL_Subscriber", jUser.getBoolean("nl_subscriber"));
                GetSharePreference.getInstance(getActivity()).saveBooleanPreferences("SMS_Subscriber", jUser.getBoolean("sms_subscriber"));
                // The token is kept in a field so that commonListionerForPuch can save it after
                // its own request.
                DEVICE_TOKEN = FirebaseInstanceId.getInstance().getToken();
                continueProcess();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    CommonListioner commonListionerForPuch = new CommonListioner() {
        @Override
        public void onLoadFail(JSONObject error) {
        }

        @Override
        public void onLoadSuccess(JSONObject error) {
            // getInstance is called first, and saveGCMToken is then called statically; the order
            // matters if the static save depends on the instance set up here.
            PrefUtill.getInstance(AccountFragment.this.getActivity());
            PrefUtill.saveGCMToken(DEVICE_TOKEN);
            continueProcess();
        }
    };

    public void continueProcess(){
        // In relogin mode the host activity is finished. AddToCartModel is told about the success
        // only when the fragment is not acting as the account screen.
        if (mIsForReloginActivity) {
            //if user was in login activity then there is one activity in back stack so we finish this.
            getActivity().finish();
            if (!mIsForAccountFragment) {
                AddToCartModel.getInstance().performLoginSuccess();
            }
        } else {
            // Otherwise a fresh SlidingActivity is started. The "cuisinelist" and "iwant" values
            // come from the arguments, so whoever creates the fragment must put those keys in; the
            // constructor stores only the two flags.
            Intent intent1 = new Intent(getActivity(), SlidingActivity.class);
            intent1.putParcelableArrayListExtra("cuisinelist", getArguments().getParcelableArrayList("cuisinelist"));
            intent1.putExtra("iwant", getArguments().getString("iwant"));
            Util.getInstance(getActivity()).nextActivity(intent1);
            // The running SlidingActivity, reached through its static field, is finished after the
            // new one is started, so the new instance takes its place.
            SlidingActivity.activity.finish();
        }
    }

}
