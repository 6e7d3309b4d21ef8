/*
 * Shows the account form from the register layout and, for a signed-in user, turns it into a
 * profile editor. initialization binds the views, sets up the date picker and the clickable
 * campaign link, and checks the "isLogin" preference. When it is true, it requests the account
 * through getAccountDetails, disables or hides the email, password and consent fields, and
 * relabels the button. The account reply fills the form; a later submit click validates it in
 * updateAccountDetail and sends the profile as JSON. Both successful replies copy the form values
 * into shared preferences through saveLoginData. A picked birth date is written into txtDate as
 * day-month-year.
 */
package com.sollero.allfragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.listioner.CommonListioner;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment implements View.OnClickListener, WebUtill {
    private CheckBox chktermandcondition;
    private CheckBox chkreceiveinfo;
    private CheckBox chkfeedchild;
    private SpannableString spStrTermsAndCondition;
    private SpannableString spStrFeedaChild;
    Button btnSubmit;

    EditText etfirstname, etlastname, etemailaddress, etrepeatemail, etcontactnumber, etyourpassword, etConfirmPassword;
    Spinner spgender, sptitle;

    /**
     * Hidden along with the other create-only fields in update mode.
     */
    View ViewOne, ViewTwo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.register, container, false);
        initialization(rootView);
        return rootView;
    }

    public void initialization(View view) {
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        chktermandcondition = (CheckBox) view.findViewById(R.id.chktermandcondition);
        chkreceiveinfo = (CheckBox) view.findViewById(R.id.chkreceiveinfo);
        chkfeedchild = (CheckBox) view.findViewById(R.id.chkfeedchild);
        spgender = (Spinner) view.findViewById(R.id.spgender);
        sptitle = (Spinner) view.findViewById(R.id.sptitle);
        txtDate = (TextView) view.findViewById(R.id.txtDate);

        etfirstname = (EditText) view.findViewById(R.id.etfirstname);
        etlastname = (EditText) view.findViewById(R.id.etlastname);
        etemailaddress = (EditText) view.findViewById(R.id.etemailaddress);
        etrepeatemail = (EditText) view.findViewById(R.id.etrepeatemail);
        etcontactnumber = (EditText) view.findViewById(R.id.etcontactnumber);
        etyourpassword = (EditText) view.findViewById(R.id.etyourpassword);
        etConfirmPassword = (EditText) view.findViewById(R.id.etConfirmPassword);
        ViewOne = view.findViewById(R.id.ViewOne);
        ViewTwo = view.findViewById(R.id.ViewTwo);


        // Seeds day, month and year with today's date so the first dialog opens on today; the
        // month is zero-based, as Calendar returns it.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        btnSubmit.setOnClickListener(this);
        txtDate.setOnClickListener(this);


        spStrFeedaChild = new SpannableString(getResources().getString(R.string.feedachild));
        // The clickable span covers the campaign text where it appears inside the full consent
        // sentence. The start is its indexOf position and the end adds its length, so campaign
        // text at index 20 with 8 characters spans 20 to 28. The campaign string must occur in the
        // sentence; otherwise indexOf gives -1 and setSpan rejects the negative start.
        spStrFeedaChild.setSpan(clickSpFeedChild, spStrFeedaChild.toString().indexOf(getResources().getString(R.string.feedachild_campaign)), spStrFeedaChild.toString().indexOf(getResources().getString(R.string.feedachild_campaign)) + getString(R.string.feedachild_campaign).toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        chkfeedchild.setText(spStrFeedaChild);
        // Without LinkMovementMethod the span is drawn but taps on it are ignored.
        chkfeedchild.setMovementMethod(LinkMovementMethod.getInstance());
        try {
            // Update mode is decided once, when the view is built. The JSONException catch is
            // needed only because getAccountDetails declares it.
            if (GetSharePreference.getInstance(getActivity()).getBooleanPrefrences("isLogin")) {
                getAccountDetails();
                // The email is shown but locked; updateAccountDetail still sends its value in the
                // update body.
                etrepeatemail.setEnabled(false);
                etemailaddress.setEnabled(false);
                btnSubmit.setText("Update Account");
                etyourpassword.setVisibility(View.GONE);
                etConfirmPassword.setVisibility(View.GONE);
                chktermandcondition.setVisibility(View.GONE);
                etrepeatemail.setVisibility(View.GONE);
                chkreceiveinfo.setVisibility(View.GONE);
                ViewOne.setVisibility(View.GONE);
                ViewTwo.setVisibility(View.GONE);
            } else {
                // In create mode a submit click does nothing within this class, since onClick acts
                // only when the user is signed in.
                btnSubmit.setText("Create Account");
                etyourpassword.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void openUrl(String strUrl) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(strUrl));
        startActivity(i);
    }

    ClickableSpan clickSpFeedChild = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            // Tapping the campaign text starts an ACTION_VIEW intent for this page through
            // openUrl.
            openUrl("http://shopfront.example/android/fac.html");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The login preference is read again at click time rather than relying on the mode
                // chosen in initialization.
                if (GetSharePreference.getInstance(getActivity()).getBooleanPrefrences("isLogin")) {
                    updateAccountDetail();
                }
                break;
            case R.id.txtDate:
                // open the date picker on the current or last selected date
                mDatePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, year, month, day);
                // Capping the picker at the current time keeps a future date from being chosen.
                mDatePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                mDatePickerDialog.show();
                break;

        }
    }

    /**
     * Validation runs in order and stops at the first problem. Names and the contact number are
     * trimmed before the empty check, so spaces alone count as empty. The date check only compares
     * txtDate with the placeholder text "Select Date of Birth", ignoring case.
     */
    public void updateAccountDetail() {
        try {
            if (etfirstname.getText().toString().trim().length() == 0) {
                etfirstname.setError(getResources().getString(R.string.error_firstname));
            } else if (etlastname.getText().toString().trim().length() == 0) {
                etlastname.setError(getResources().getString(R.string.error_lastname));
            } else if (etcontactnumber.getText().toString().trim().length() == 0) {
                etcontactnumber.setError(getResources().getString(R.string.error_contactnumber));
            } else if (txtDate.getText().toString().equalsIgnoreCase("Select Date of Birth")) {
                txtDate.setError(getResources().getString(R.string.error_date));
            } else {
                Util.getInstance(getActivity()).hideSoftKeyboard();
                JSONObject updateProfileJobject = new JSONObject();
                try {
                    // The body is built from the form. The contact number is sent as both mobile
                    // and phone, opt_out as 1 or 0, and date_of_birth as the text shown in
                    // txtDate. If a put throws, the error is printed and the partly filled body is
                    // still sent.
                    updateProfileJobject.put("title", sptitle.getSelectedItem().toString());
                    updateProfileJobject.put("first_name", etfirstname.getText().toString());
                    updateProfileJobject.put("last_name", etlastname.getText().toString());
                    updateProfileJobject.put("mobile", etcontactnumber.getText().toString());
                    updateProfileJobject.put("phone", etcontactnumber.getText().toString());
                    updateProfileJobject.put("email", etemailaddress.getText().toString());
                    updateProfileJobject.put("date_of_birth", txtDate.getText().toString());
                    // Gender is sent as the spinner position plus one, so the second entry sends
                    // 2; the account reply handler reverses this.
                    updateProfileJobject.put("gender", (spgender.getSelectedItemPosition() + 1));
                    updateProfileJobject.put("nl_subscriber", chktermandcondition.isChecked());
                    updateProfileJobject.put("sms_subscriber", chkreceiveinfo.isChecked());
                    updateProfileJobject.put("last_login", Util.getInstance(getActivity()).getCurrentDateTime());
                    updateProfileJobject.put("opt_out", (chkfeedchild.isChecked()) ? 1 : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                GetWebservice.getInstance(getActivity()).getClientRequest(2, "https://consumerapi.shopfront.example/v1/users/myaccount", updateProfileJobject, "UpdateProfile", commonListionerForUpdate);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Handles the response of the account update
    CommonListioner commonListionerForUpdate = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                Util.showLog("Result==> " + result);

                JSONObject jResult = result.getJSONObject("result");
                // The status value is read and discarded, but reading it still throws when the key
                // is missing, which skips both saving and the message.
                jResult.getString("status");
                // Preferences are saved from the form fields, not from the values in the reply.
                saveLoginData();
                Util.getInstance(getActivity()).ShowToastView(jResult.getString("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(JSONObject error) {

        }
    };

    public void getAccountDetails() throws JSONException {
        // Sends a request with no body; the reply goes to commonListioner, which fills the form.
        GetWebservice.getInstance(getActivity()).getClientRequest(0, "https://consumerapi.shopfront.example/v1/users/myaccount", null, "MyAccount", commonListioner);
    }

    CommonListioner commonListioner = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject response) {
            Util.showLog("..getAccountDetails.." + response);
            try {

                JSONObject jUser = response.getJSONObject("result").getJSONObject("user");
                etfirstname.setText(jUser.getString("first_name"));
                etlastname.setText(jUser.getString("last_name"));
                etemailaddress.setText(jUser.getString("email"));
                // The email fills both email fields, so the hidden repeat field matches the shown
                // one.
                etrepeatemail.setText(jUser.getString("email"));
                etcontactnumber.setText(jUser.getString("mobile"));
                txtDate.setText(jUser.getString("date_of_birth"));
                chktermandcondition.setChecked(jUser.getBoolean("nl_subscriber"));
                chkreceiveinfo.setChecked(jUser.getBoolean("sms_subscriber"));
                // opt_out has its own try, so a bad value only unchecks this box instead of
                // stopping the fill. A missing key leaves the box as it was.
                try {
                    if (jUser.has("opt_out"))
                        chkfeedchild.setChecked((jUser.getInt("opt_out") == 1) ? true : false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    chkfeedchild.setChecked(false);
                }

                // Reverses the plus-one mapping used when sending: gender 2 selects spinner
                // position 1.
                int selection = jUser.getInt("gender") - 1;
                spgender.setSelection(selection);

                // The title is matched case-insensitively against R.array.title; when nothing
                // matches, position 0, the first title, is selected.
                if(jUser.has("title")){
                    String[] strTitle = getResources().getStringArray(R.array.title);
                    int titelSelectedPosition = 0;
                    for (int i = 0; i < strTitle.length; i++) {
                        if (strTitle[i].equalsIgnoreCase(jUser.getString("title"))) {
                            titelSelectedPosition = i;
                            break;
                        }
                    }
                    sptitle.setSelection(titelSelectedPosition);
                }

                // Runs only if every read above succeeded. A JSONException earlier leaves the form
                // partly filled and nothing saved.
                saveLoginData();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onLoadFail(JSONObject response) {
        }
    };

    /**
     * Writes the current form values into shared preferences. Gender is stored as text holding
     * position plus one. "Date" and "LastLogin" both get the current date-time from the same
     * helper at the moment of saving.
     */
    public void saveLoginData() {
        GetSharePreference.getInstance(getActivity()).SaveStringPreferences("FirstName", etfirstname.getText().toString());
        GetSharePreference.getInstance(getActivity()).SaveStringPreferences("LastName", etlastname.getText().toString());
        GetSharePreference.getInstance(getActivity()).SaveStringPreferences("Mobile", etcontactnumber.getText().toString());
        GetSharePreference.getInstance(getActivity()).SaveStringPreferences("DOB", txtDate.getText().toString());
        GetSharePreference.getInstance(getActivity()).SaveStringPreferences("Email", etemailaddress.getText().toString());
        GetSharePreference.getInstance(getActivity()).SaveStringPreferences("Gender", String.valueOf(spgender.getSelectedItemPosition() + 1));
        GetSharePreference.getInstance(getActivity()).SaveStringPreferences("Date", Util.getInstance(getActivity()).getCurrentDateTime());
        GetSharePreference.getInstance(getActivity()).SaveStringPreferences("LastLogin", Util.getInstance(getActivity()).getCurrentDateTime());
        GetSharePreference.getInstance(getActivity()).saveBooleanPreferences("NL_Subscriber", chktermandcondition.isChecked());
        GetSharePreference.getInstance(getActivity()).saveBooleanPreferences("SMS_Subscriber", chkreceiveinfo.isChecked());
    }

    private Context mContext;
    /**
     * Last chosen date, with the month zero-based; the dialog reads these each time it is opened.
     */
    private int day;
    private int month;
    private int year;
    TextView txtDate;
    private DatePickerDialog mDatePickerDialog;
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // when a date is chosen in the dialog, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Stored so the next dialog opens on this pick. The text below shifts the month to
            // one-based and adds no zero padding: 5 March 1990 arrives as selectedMonth 2 and
            // shows "5-3-1990". That same text is what updateAccountDetail sends as date_of_birth.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // set selected date into textview
            txtDate.setText(new StringBuilder().append(day)
                    .append("-").append(month + 1).append("-")
                    .append(year));
        }
    };

}
