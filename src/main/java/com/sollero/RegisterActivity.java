/*
 * Collects a new member's details, checks them in a fixed order on submit, and posts them as JSON
 * to the registration endpoint. The reply handler stores the returned user profile in shared
 * preferences when the result code is 200. Tapping the date field opens a picker whose chosen day,
 * month and year are kept in fields, so reopening starts at the last pick. The picked date is
 * written into the field as text, and that text is later sent unchanged. Links inside two checkbox
 * labels open web pages through openUrl.
 */
package com.sollero;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollero.listioner.CommonListioner;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity use for new register
 * as well as new member
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, WebUtill {

    Button btnSubmit;
    /**
     * Holds the picked date; onDateSet updates it together with year, month and day.
     */
    Calendar mCalendar = Calendar.getInstance();
    EditText etfirstname, etlastname, etemailaddress, etrepeatemail, etcontactnumber, etyourpassword,
            etConfirmPassword;
    Spinner sptitle, spgender;
    TextView txtDate;
    private CheckBox chktermandcondition, chkreceiveinfo, chkfeedchild;
    private Context mContext;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Last picked date in Calendar terms, with a zero-based month; it is seeded with today in
     * initialization and used to open the picker.
     */
    private int year, month, day;
    private SpannableString spStrFeedaChild, spStrTermsAndCondition, spStrPromotion;

    /**
     * Each clickable span opens a fixed page through openUrl. The spans react to taps only because
     * their checkboxes are given LinkMovementMethod.
     */
    ClickableSpan clickSpFeedChild = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            openUrl("http://takeaway.example/android/fac.html");
        }

    };
    ClickableSpan clickSpTermsAndCondition = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            openUrl("http://takeaway.example/android/terms.html");
        }

    };

    ClickableSpan clickSpPrivacyPolicy = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            openUrl("http://takeaway.example/android/privacy.html");
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        mContext = this;
        initialization();
    }

    /**
     * Initialization of all variables used in this activity
     */
    public void initialization() {
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        chktermandcondition = (CheckBox) findViewById(R.id.chktermandcondition);
        chkreceiveinfo = (CheckBox) findViewById(R.id.chkreceiveinfo);
        chkfeedchild = (CheckBox) findViewById(R.id.chkfeedchild);
        sptitle = (Spinner) findViewById(R.id.sptitle);
        spgender = (Spinner) findViewById(R.id.spgender);
        txtDate = (TextView) findViewById(R.id.txtDate);
        etfirstname = (EditText) findViewById(R.id.etfirstname);
        etlastname = (EditText) findViewById(R.id.etlastname);
        etemailaddress = (EditText) findViewById(R.id.etemailaddress);
        etrepeatemail = (EditText) findViewById(R.id.etrepeatemail);
        etcontactnumber = (EditText) findViewById(R.id.etcontactnumber);
        etyourpassword = (EditText) findViewById(R.id.etyourpassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        setTitle(getResources().getString(R.string.register));

        btnSubmit.setOnClickListener(this);
        txtDate.setOnClickListener(this);
        // Each span covers just the named phrase inside the longer label. Its start is the
        // phrase's indexOf in the full text and its end adds the phrase length, so a phrase found
        // at 15 with 20 characters gets the span 15 to 35. The phrase must occur in the label,
        // otherwise indexOf gives -1 and setSpan rejects the range.
        spStrTermsAndCondition = new SpannableString(getResources().getString(R.string.agree_to_terma_n_condition));
        spStrTermsAndCondition.setSpan(clickSpTermsAndCondition, spStrTermsAndCondition.toString().indexOf(getResources().getString(R.string.terms_n_condition)), spStrTermsAndCondition
                .toString().indexOf(getResources().getString(R.string.terms_n_condition)) + getString(R.string.terms_n_condition)
                .toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The privacy policy span is laid over the same label string, so one checkbox carries two
        // separate links.
        spStrTermsAndCondition.setSpan(clickSpPrivacyPolicy, spStrTermsAndCondition.toString().indexOf(getResources().getString(R.string.privacy_policy)), spStrTermsAndCondition
                        .toString().indexOf(getResources().getString(R.string.privacy_policy)) + getString(R.string.privacy_policy).toString().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        chktermandcondition.setText(spStrTermsAndCondition);
        // Without this movement method the clickable spans receive no clicks.
        chktermandcondition.setMovementMethod(LinkMovementMethod.getInstance());
        spStrFeedaChild = new SpannableString(getResources().getString(R.string.feedachild));
        spStrFeedaChild.setSpan(clickSpFeedChild, spStrFeedaChild.toString().indexOf(getResources().getString(R.string.feedachild_campaign)),
                spStrFeedaChild.toString().indexOf(getResources().getString(R.string.feedachild_campaign)) + getString(R.string.feedachild_campaign)
                        .toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        chkfeedchild.setText(spStrFeedaChild);
        chkfeedchild.setMovementMethod(LinkMovementMethod.getInstance());
        // The picker starts at today, while the field keeps "Select Date of Birth" until a date
        // is picked. The month is zero-based, as Calendar.MONTH returns it.
        mCalendar = Calendar.getInstance();
        year = mCalendar.get(Calendar.YEAR);
        month = mCalendar.get(Calendar.MONTH);
        day = mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * This method is used to open url
     * @param url
     */
    public void openUrl(String url) {
        // Hands the address to whichever app handles ACTION_VIEW; startActivity throws
        // ActivityNotFoundException when no app does.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                Util.getInstance(RegisterActivity.this).hideSoftKeyboard();
                // Checks run in order and stop at the first failure, so one press flags at most
                // one field, and the request is sent only when every check passes. For example, an
                // empty last name with a filled first name stops at the second check, and later
                // fields are not examined.
                if (etfirstname.getText().length() == 0) {
                    etfirstname.setError(getResources().getString(R.string.error_firstname));
                } else if (etlastname.getText().length() == 0) {
                    etlastname.setError(getResources().getString(R.string.error_lastname));
                } else if (etemailaddress.getText().length() == 0) {
                    etemailaddress.setError(getResources().getString(R.string.error_email));
                } else if (!Util.getInstance(RegisterActivity.this).checkForVaildEmail(etemailaddress.getText().toString())) {
                    etemailaddress.setError(getResources().getString(R.string.error_validemail));
                } else if (etrepeatemail.getText().length() == 0) {
                    etrepeatemail.setError(getResources().getString(R.string.error_repeatemail));
                } else if (!Util.getInstance(RegisterActivity.this).checkForVaildEmail(etrepeatemail.getText().toString())) {
                    etrepeatemail.setError(getResources().getString(R.string.error_validrepeatemail));
                } else if (!etemailaddress.getText().toString().equalsIgnoreCase(etrepeatemail.getText().toString())) {
                    etrepeatemail.setError(getResources().getString(R.string.error_validemail1));
                } else if (etcontactnumber.getText().length() == 0) {
                    etcontactnumber.setError(getResources().getString(R.string.error_contactnumber));
                } else if (txtDate.getText().toString().equalsIgnoreCase("Select Date of Birth")) {
                    Util.getInstance(RegisterActivity.this).ShowToast(getResources().getString(R.string.error_date));
                } else if (etyourpassword.getText().length() == 0) {
                    etyourpassword.setError(getResources().getString(R.string.error_password));
                } else if (etyourpassword.getText().length() <= 5) {
                    etyourpassword.setError("Please insert minimum 6 character password");
                } else if (etConfirmPassword.getText().length() == 0) {
                    etConfirmPassword.setError(getResources().getString(R.string.error_retypepassword));
                } else if (!etyourpassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                    etConfirmPassword.setError(getResources().getString(R.string.error_validpassword));
                } else if (!chktermandcondition.isChecked()) {
                    chktermandcondition.setError(getResources().getString(R.string.error_checktermcondition));
                } else {
                    registrationRequest();
                }
                break;
            case R.id.txtDate:
                 // Opens at the stored year, month and day, which start as today and follow each
                 // pick, so reopening shows the last chosen date.
                 mDatePickerDialog = new DatePickerDialog(this, datePickerListener, year, month, day);
                Calendar tempCal = Calendar.getInstance();
                tempCal.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                tempCal.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
                tempCal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                tempCal.set(Calendar.HOUR, 0);
                tempCal.set(Calendar.MINUTE, 0);
                tempCal.set(Calendar.SECOND, 0);
                mDatePickerDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Handles both success and failure replies. It toasts the result message in both cases, and
     * only a code of 200 saves the profile and leaves the screen.
     */
    CommonListioner commonListioner = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject response) {
            Util.showLog("..myOrderRequest.." + response);
            try {
                JSONObject jResult = response.getJSONObject("result");
                Util.getInstance(RegisterActivity.this).ShowToastView(jResult.getString("message"));
                if (jResult.getString("code").equalsIgnoreCase("200")) {
                    // The user entry is read as a string and parsed again into an object before
                    // its fields are copied.
                    JSONObject juser = new JSONObject(jResult.getString("user"));

                    // A missing key throws JSONException, which skips the remaining saves and the
                    // backActivity call below.
                    GetSharePreference.getInstance(RegisterActivity.this).SaveStringPreferences("FirstName", juser.getString("first_name"));
                    GetSharePreference.getInstance(RegisterActivity.this).SaveStringPreferences("LastName", juser.getString("last_name"));
                    GetSharePreference.getInstance(RegisterActivity.this).SaveStringPreferences("Mobile", juser.getString("mobile"));
                    GetSharePreference.getInstance(RegisterActivity.this).SaveStringPreferences("DOB", juser.getString("date_of_birth"));
                    GetSharePreference.getInstance(RegisterActivity.this).SaveStringPreferences("Email", juser.getString("email"));
                    GetSharePreference.getInstance(RegisterActivity.this).SaveStringPreferences("Gender", juser.getString("gender"));
                    GetSharePreference.getInstance(RegisterActivity.this).SaveStringPreferences("Date", juser.getString("registration_date"));
                    GetSharePreference.getInstance(RegisterActivity.this).SaveStringPreferences("LastLogin", juser.getString("last_login"));
                    GetSharePreference.getInstance(RegisterActivity.this).saveBooleanPreferences("NL_Subscriber", juser.getBoolean("nl_subscriber"));
                    GetSharePreference.getInstance(RegisterActivity.this).saveBooleanPreferences("SMS_Subscriber", juser.getBoolean("sms_subscriber"));
                    Util.getInstance(RegisterActivity.this).backActivity();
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

    /**
     * This method is used to send registration request
     */
    public void registrationRequest() {
        // Builds the request body straight from the form, so it should run only after onClick's
        // checks have passed.
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("title", sptitle.getSelectedItem().toString());
            jobject.put("first_name", etfirstname.getText().toString());
            jobject.put("last_name", etlastname.getText().toString());
            jobject.put("password", etyourpassword.getText().toString());
            jobject.put("mobile", etcontactnumber.getText().toString());
            // Mobile and phone both take their value from the single contact number field.
            jobject.put("phone", etcontactnumber.getText().toString());
            jobject.put("email", etemailaddress.getText().toString());
            // The date is sent as shown in the field: day-month-year without zero padding.
            jobject.put("date_of_birth", txtDate.getText().toString());
            // Sent as 1 when the feed-a-child box is checked and 0 otherwise, while the two
            // subscriber flags below are sent as booleans.
            jobject.put("opt_out", ((chkfeedchild.isChecked()) ? 1 : 0));
            // Spinner positions are zero-based, so the first gender entry is sent as 1 and the
            // second as 2.
            int gendervalue = spgender.getSelectedItemPosition() + 1;
            jobject.put("gender", gendervalue);
            jobject.put("nl_subscriber", chktermandcondition.isChecked());
            jobject.put("sms_subscriber", chkreceiveinfo.isChecked());
        } catch (Exception e) {

        }
        // The reply, whether success or failure, arrives in commonListioner.
        GetWebservice.getInstance(this).getClientRequest(1, "https://consumerapi.takeaway.example/v1/users/register", jobject, "Registration", commonListioner);
    }

    /**
     * This method is used to show date time format
     * @param day
     * @param month
     * @param year
     */
    public void setdateTimeVIew(int day, int month, int year) {
        // The month arrives zero-based from the picker and is shown one-based, so day 5 of month 0
        // in 1990 becomes 5-1-1990.
        txtDate.setText(new StringBuilder().append(day).append("-").append(month + 1)
                .append("-").append(year));
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                              int selectedDay) {
            // Stores the pick in the fields so the next picker opens at it, then writes it into
            // the date field.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            mCalendar.set(Calendar.YEAR, selectedYear);
            mCalendar.set(Calendar.MONTH, selectedMonth);
            mCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
            setdateTimeVIew(day, month, year);
        }
    };

    /**
     * This method is create menu option on top of screen
     * @param menu menu object.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_only_back_button, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home button is handled as a back press.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has started finishing this activity.
        Util.getInstance(RegisterActivity.this).backActivity();
    }
}
