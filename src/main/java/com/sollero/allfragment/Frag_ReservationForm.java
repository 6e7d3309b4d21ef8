/*
 * Shows a table-booking form for one restaurant, with a date row, a spinner of start-time slots, a
 * guest count, contact fields and a book button. The chosen date is held in mCalendar, and each
 * time it changes setdateTimeVIew has generateAdapaterBaseOnOpeningTime do the slot work: it picks
 * that weekday's opening periods, cuts each into 15-minute slots with splitTimeInfo, drops
 * repeated start times and loads the rest into the spinner. On resume, a signed-in user's account
 * details are fetched to prefill name, phone and email. Pressing book checks the login flag and
 * caps guests at 50, then callBookTableAPI validates the fields and sends the chosen slot's date
 * and time with the contact details. The restaurant must be set, through the constructor or the
 * fragment arguments, before the view is built, because the first slot list reads it during
 * initialization.
 */
package com.sollero.allfragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.ReLoginForBaskeActivity;
import com.sollero.adapter.StartTimeSpinnerInfoAdapter;
import com.sollero.listioner.CommonListioner;
import com.sollero.model.BookTableTimeInfo;
import com.sollero.model.Restaurant;
import com.sollero.model.ResturentTimeInfo;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;
import com.sollero.widget.CustomButton;
import com.rey.material.app.Dialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Frag_ReservationForm extends Fragment implements View.OnClickListener, WebUtill {
    private CustomButton btnbooktable;
    /**
     * The reservation date being edited. Slot building reads its weekday and compares it with
     * today, and the date picker overwrites its year, month and day. initialization replaces it
     * with the current moment.
     */
    Calendar mCalendar = Calendar.getInstance();
    private Restaurant mRestaurant;
    /**
     * Every slot of the chosen day before repeated start times are removed; it is rebuilt from
     * scratch on each date change.
     */
    ArrayList<BookTableTimeInfo> splitTimeInfoArray;
    /**
     * Copy of the chosen date for the picker and the date label. The month is zero-based as in
     * Calendar, so the label adds one.
     */
    private int year, month, day;
    private DatePickerDialog mDatePickerDialog;
    private TextView txtDate;
    private Spinner spBookTime;
    private TableRow trReservationDate;
    private EditText etCommnet, etNoOfGuest, etname, etcontactnumber, etemail;
    Dialog.Builder builder = null;

    /**
     * Used when the system recreates the fragment; mRestaurant then stays null until onCreate
     * reads it back from the arguments.
     */
    public Frag_ReservationForm() {
    }

    public Frag_ReservationForm(Restaurant restaurant) {
        this.mRestaurant = restaurant;
        // Also kept in the arguments, for a form the system restores with the empty constructor.
        Bundle arguments = new Bundle();
        arguments.putParcelable("resturent_intent_pref", restaurant);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the arguments only when the field is unset, so a form built with the
        // restaurant constructor keeps the object it was given.
        if (mRestaurant == null && getArguments() != null) {
            mRestaurant = getArguments().getParcelable("resturent_intent_pref");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.frag_reservation_form, container, false);
        // Binds the views and builds the first slot list right away, so mRestaurant has to be set
        // by this point.
        initialization(rootView);
        return rootView;
    }

    public void initialization(View view) {
        txtDate = (TextView) view.findViewById(R.id.txtDate);
        spBookTime = (Spinner) view.findViewById(R.id.spBookTime);
        trReservationDate = (TableRow) view.findViewById(R.id.trReservationDate);
        etNoOfGuest = (EditText) view.findViewById(R.id.etNoOfGuest);
        btnbooktable = (CustomButton) view.findViewById(R.id.btnbooktable);
        etname = (EditText) view.findViewById(R.id.etname);
        etcontactnumber = (EditText) view.findViewById(R.id.etcontactnumber);
        etemail = (EditText) view.findViewById(R.id.etemail);
        etCommnet = (EditText) view.findViewById(R.id.etCommnet);
        // Starting from the current moment means the first slot list is for today, where
        // splitTimeInfo skips slots that are already past.
        mCalendar = Calendar.getInstance();
        year = mCalendar.get(Calendar.YEAR);
        month = mCalendar.get(Calendar.MONTH);
        day = mCalendar.get(Calendar.DAY_OF_MONTH);
        // Must follow the year, month and day assignments, since it both rebuilds the spinner for
        // mCalendar and prints those three fields.
        setdateTimeVIew();
        trReservationDate.setOnClickListener(this);
        btnbooktable.setOnClickListener(this);
        etNoOfGuest.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps noofguest in step with the field so the book button can test it without
                // parsing again. Typing 51 shows the limit error at once. Clearing the field
                // leaves the last number in place, which onClick tolerates because it checks the
                // text length first.
                if (etNoOfGuest.getText().toString().trim().length() > 0) {
                    noofguest = Integer.parseInt(etNoOfGuest.getText().toString().trim());
                    if (noofguest > 50) {
                        etNoOfGuest.setError("The maximum people you can book for is 50 people");
                    }
                }
            }
        });
    }

    /**
     * Last guest count parsed from the field; 0 until something is typed.
     */
    int noofguest = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnbooktable: {
                // Without the login flag nothing is sent, and the user goes to the re-login screen
                // instead.
                if (GetSharePreference.getInstance(getActivity()).getBooleanPrefrences("isLogin")) {
                    if (etNoOfGuest.getText().toString().trim().length() > 0) {
                        // Example: 50 passes and goes on to the request, while 51 only sets the
                        // error and sends nothing.
                        if (noofguest > 50) {
                            etNoOfGuest.setError("The maximum people you can book for is 50 people");
                        } else {
                            Util.getInstance(getActivity()).hideSoftKeyboard();
                            callBookTableAPI();
                        }
                    } else {
                        etNoOfGuest.setError("Please enter no of guest");
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ReLoginForBaskeActivity.class);
                    Util.getInstance(getActivity()).nextActivity(intent);
                }
                break;
            }
            case R.id.trReservationDate:
                // Opens on the date picked last, or on today, as held in year, month and day.
                mDatePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, year, month, day);
                // Only allow dates from today onwards
                Calendar tempCal = Calendar.getInstance();
                tempCal.set(Calendar.DATE, Calendar.getInstance().get((Calendar.DAY_OF_MONTH)));
                tempCal.set(Calendar.MONTH, Calendar.getInstance().get((Calendar.MONTH)));
                tempCal.set(Calendar.YEAR, Calendar.getInstance().get((Calendar.YEAR)));
                tempCal.set(Calendar.HOUR, 0);
                tempCal.set(Calendar.MINUTE, 0);
                tempCal.set(Calendar.SECOND, 0);
                // The earliest selectable day is today, so no past day can be picked; there is no
                // upper limit.
                mDatePickerDialog.getDatePicker().setMinDate(tempCal.getTimeInMillis());
                mDatePickerDialog.show();

                break;
        }

    }

    /**
     * Fills name, contact number and email from result.user in the account response, with the name
     * built as first name, a space and last name. A missing key throws at that field, so fields
     * set before it keep their new text and the later ones are left unchanged.
     */
    CommonListioner commonListionerForGetAccountDetail = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject response) {
            Util.showLog("..myOrderRequest.." + response);
            try {
                JSONObject jUser = response.getJSONObject("result").getJSONObject("user");
                etname.setText(jUser.getString("first_name") + " " + jUser.getString("last_name"));
                etcontactnumber.setText(jUser.getString("mobile"));
                etemail.setText(jUser.getString("email"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(JSONObject response) {
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume for a signed-in user, so whenever the response arrives the three
        // contact fields are refilled from the account, replacing whatever was typed.
        if (GetSharePreference.getInstance(getActivity()).getBooleanPrefrences("isLogin")) {
            getAccountDetails();
        }
    }

    public void getAccountDetails() {
        GetWebservice.getInstance(getActivity()).getClientRequest(0, "https://consumerapi.foodorders.example/v1/users/myaccount", null, "MyAccount", commonListionerForGetAccountDetail);
    }

    private void callBookTableAPI() {
        try {

            // Guest count, name, contact number and email must be non-blank and a slot chosen; on
            // failure only the first missing one, in that order, gets an error.
            if (etNoOfGuest.getText().toString().trim().length() > 0 && etcontactnumber.getText().toString().trim().length() > 0 && etname.getText().toString().trim().length() > 0 && etemail.getText().toString().trim().length() > 0 && spBookTime.getSelectedItem() != null) {

                JSONObject bookATableJsonObject = new JSONObject();
                try {
                    bookATableJsonObject.put("no_of_person", etNoOfGuest.getText().toString());
                    // The slot is the one the spinner shows, from its de-duplicated list.
                    BookTableTimeInfo slot = (BookTableTimeInfo) spBookTime.getSelectedItem();
                    // The date comes from the slot's own calendar, not from the label, so a slot
                    // after midnight is sent with the next day. Day and month are not padded, and
                    // the month is moved from zero-based to one-based.
                    bookATableJsonObject.put("date", slot.getmCalendar().get(Calendar.DAY_OF_MONTH) + "-" + (slot.getmCalendar().get(Calendar.MONTH) + 1) + "-" + slot.getmCalendar().get(Calendar.YEAR));
                    // The slot's stored hour and minute strings, joined by a colon.
                    bookATableJsonObject.put("time", slot.getStartTimeHoure() + ":" + slot.getStartTimeMinut());
                    bookATableJsonObject.put("contact_no", etcontactnumber.getText().toString());
                    bookATableJsonObject.put("cust_name", etname.getText().toString());
                    bookATableJsonObject.put("comment", etCommnet.getText().toString());
                    bookATableJsonObject.put("email_address", etemail.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The restaurant id goes into the request path, and commonListionerForUpdate
                // handles the response.
                GetWebservice.getInstance(getActivity()).getClientRequest(1, "https://consumerapi.foodorders.example/v1/restaurants/" + mRestaurant.getId() + "/reservation", bookATableJsonObject, "BookATable", commonListionerForUpdate);
            } else {
                if (etNoOfGuest.getText().toString().trim().length() == 0) {
                    etNoOfGuest.setError("Please enter no of guest");
                } else if (etname.getText().toString().trim().length() == 0) {
                    etname.setError("Please enter name");
                } else if (etcontactnumber.getText().toString().trim().length() == 0) {
                    etcontactnumber.setError("Please enter contact number");
                } else if (etemail.getText().toString().trim().length() == 0) {
                    etemail.setError("Please enter email address");
                } else {
                    // Reached only when all four text fields are filled, so the missing piece is
                    // the time slot; the same no-reservation message as for an empty spinner is
                    // shown.
                    Util.getInstance(getActivity()).ShowToast(getActivity().getString(R.string.error_no_reservation_found_date));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Restaurant opening days are indexed 0 = Monday ... 6 = Sunday
    private void generateAdapaterBaseOnOpeningTime() {
        // Any exception here, for example from a null restaurant or a start-time string that
        // cannot be parsed, is printed and the spinner keeps its previous adapter.
        try {
            Util.showLog("Calendar.DAY_OF_WEEK==>" + mCalendar.get(Calendar.DAY_OF_WEEK));
            // With no opening periods at all, nothing changes: no message is shown and the spinner
            // keeps what it showed before.
            if (mRestaurant.getResturentTimeInfos() != null && !mRestaurant.getResturentTimeInfos().isEmpty()) {
                // Calendar numbers Sunday as 1 and Monday to Saturday as 2 to 7, so Sunday is
                // mapped to 6 on its own here.
                if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    ArrayList<ResturentTimeInfo> resturentTimeInfos = mRestaurant.getResturentTimeInfos();
                    ArrayList<ResturentTimeInfo> timeInfosTemp = new ArrayList<ResturentTimeInfo>();
                    for (int i = 0; i < resturentTimeInfos.size(); i++) {
                        if (6 == resturentTimeInfos.get(i).getDay()) {
                            timeInfosTemp.add(resturentTimeInfos.get(i));
                        }
                    }
                    if (timeInfosTemp == null || timeInfosTemp.size() == 0) {
                        Util.getInstance(getActivity()).ShowToast(getActivity().getString(R.string.error_no_reservation_found_date));
                        spBookTime.setAdapter(null);
                    } else {
                        // Orders the periods by their converted opening time compared as text,
                        // ignoring case, and slots are collected in that order.
                        Collections.sort(timeInfosTemp, new Comparator<ResturentTimeInfo>() {
                            @Override
                            public int compare(ResturentTimeInfo o1, ResturentTimeInfo o2) {
                                return o1.getOpeningTimeConverted().compareToIgnoreCase(o2.getOpeningTimeConverted());
                            }
                        });
                        splitTimeInfoArray = new ArrayList<BookTableTimeInfo>();
                        for (int i = 0; i < timeInfosTemp.size(); i++) {
                            // Slots from all periods are joined into one list. Overlapping periods
                            // can yield the same start time twice, which the next step removes.
                            splitTimeInfoArray.addAll(splitTimeInfo(timeInfosTemp.get(i).getOpen_time(), timeInfosTemp.get(i).getClose_time()));
                        }
                        if (splitTimeInfoArray == null || splitTimeInfoArray.isEmpty()) {
                            Util.getInstance(getActivity()).ShowToast(getActivity().getString(R.string.error_no_reservation_found_date));
                            spBookTime.setAdapter(null);
                        } else {
                            // Drop slots with a start time that is already listed
                            List<BookTableTimeInfo> tempBookTableTimeInfo = new ArrayList<BookTableTimeInfo>();
                            for (int i = 0; i < splitTimeInfoArray.size(); i++) {
                                int stH = Integer.parseInt(splitTimeInfoArray.get(i).getStartTimeHoure());
                                int stM = Integer.parseInt(splitTimeInfoArray.get(i).getStartTimeMinut());
                                // pos only works as a flag: any value other than -1 means an equal
                                // hour and minute is already kept. The first one wins. Example:
                                // periods 10:00–12:00 and 11:00–13:00 both give 11:00, and only
                                // the copy from the period sorted first is shown, with its end
                                // time and calendar.
                                int pos = -1;
                                if (tempBookTableTimeInfo != null && tempBookTableTimeInfo.size() != 0) {
                                    for (int j = 0; j < tempBookTableTimeInfo.size(); j++) {
                                        int objstH = Integer.parseInt(tempBookTableTimeInfo.get(j).getStartTimeHoure());
                                        int objstM = Integer.parseInt(tempBookTableTimeInfo.get(j).getStartTimeMinut());
                                        if (stH == objstH && stM == objstM) {
                                            pos = i;
                                            break;
                                        } else {
                                            pos = -1;
                                        }
                                    }
                                } else {
                                    pos = -1;
                                }
                                if (pos == -1) {
                                    tempBookTableTimeInfo.add(splitTimeInfoArray.get(i));
                                }
                            }

                            // The spinner shows the reduced list, and the booking request reads
                            // its selected item from it.
                            spBookTime.setAdapter(new StartTimeSpinnerInfoAdapter(getActivity(), tempBookTableTimeInfo));
                        }
                    }
                } else {
                    ArrayList<ResturentTimeInfo> resturentTimeInfos = mRestaurant.getResturentTimeInfos();
                    ArrayList<ResturentTimeInfo> timeInfosTemp = new ArrayList<ResturentTimeInfo>();
                    for (int i = 0; i < resturentTimeInfos.size(); i++) {
                        // Monday gives 2 - 2 = 0 and Saturday gives 7 - 2 = 5, matching the
                        // restaurant's day index.
                        int dayCal = mCalendar.get(Calendar.DAY_OF_WEEK) - 2;
                        if (dayCal == resturentTimeInfos.get(i).getDay()) {
                            timeInfosTemp.add(resturentTimeInfos.get(i));
                        }
                    }
                    if (timeInfosTemp == null || timeInfosTemp.size() == 0) {
                        Util.getInstance(getActivity()).ShowToast(getActivity().getString(R.string.error_no_reservation_found_date));
                        spBookTime.setAdapter(null);
                    } else {
                        Collections.sort(timeInfosTemp, new Comparator<ResturentTimeInfo>() {
                            @Override
                            public int compare(ResturentTimeInfo o1, ResturentTimeInfo o2) {
                                return o1.getOpeningTimeConverted().compareToIgnoreCase(o2.getOpeningTimeConverted());
                            }

                        });
                        splitTimeInfoArray = new ArrayList<BookTableTimeInfo>();
                        for (int i = 0; i < timeInfosTemp.size(); i++) {
                            splitTimeInfoArray.addAll(splitTimeInfo(timeInfosTemp.get(i).getOpen_time(), timeInfosTemp.get(i).getClose_time()));
                        }
                        // Periods exist but no slot is left, as happens today once every period
                        // has closed, so the spinner is cleared and the message shown.
                        if (splitTimeInfoArray == null || splitTimeInfoArray.isEmpty()) {
                            spBookTime.setAdapter(null);
                            Util.getInstance(getActivity()).ShowToast(getActivity().getString(R.string.error_no_reservation_found_date));
                        } else {
                            // Same first-one-wins removal of repeated start times as in the Sunday
                            // branch.
                            List<BookTableTimeInfo> tempBookTableTimeInfo = new ArrayList<BookTableTimeInfo>();
                            for (int i = 0; i < splitTimeInfoArray.size(); i++) {
                                int stH = Integer.parseInt(splitTimeInfoArray.get(i).getStartTimeHoure());
                                int stM = Integer.parseInt(splitTimeInfoArray.get(i).getStartTimeMinut());
                                int pos = -1;
                                if (tempBookTableTimeInfo != null && tempBookTableTimeInfo.size() != 0) {
                                    for (int j = 0; j < tempBookTableTimeInfo.size(); j++) {
                                        int objstH = Integer.parseInt(tempBookTableTimeInfo.get(j).getStartTimeHoure());
                                        int objstM = Integer.parseInt(tempBookTableTimeInfo.get(j).getStartTimeMinut());
                                        if (stH == objstH && stM == objstM) {
                                            pos = i;
                                            break;
                                        } else {
                                            pos = -1;
                                        }
                                    }
                                } else {
                                    pos = -1;
                                }
                                if (pos == -1) {
                                    tempBookTableTimeInfo.add(splitTimeInfoArray.get(i));
                                }
                            }
                            spBookTime.setAdapter(new StartTimeSpinnerInfoAdapter(getActivity(), tempBookTableTimeInfo));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the picked date into the label fields and into mCalendar and then rebuilds the slots.
     * A new day can therefore change both the weekday used to pick periods and whether past-time
     * skipping applies; mCalendar's time of day is left as it was.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            mCalendar.set(Calendar.YEAR, selectedYear);
            mCalendar.set(Calendar.MONTH, selectedMonth);
            mCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
            setdateTimeVIew();
        }
    };
    /**
     * Shows the server's result.message in a dialog titled Book a Table. If the response has no
     * result or no message, the exception is logged and nothing is shown.
     */
    CommonListioner commonListionerForUpdate = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                Util.showLog("Final Book result====> " + result);
                JSONObject jResult = result.getJSONObject("result");
                Util.getInstance(getActivity()).showErrorAlertDialog("Book a Table",
                        jResult.getString("message"), true, false);
            } catch (Exception e) {
                Util.showLog("Exception====> " + e.toString());
                e.printStackTrace();
            }

        }

        @Override
        public void onLoadFail(JSONObject error) {
        }
    };


    /**
     * Rebuilds the slots before updating the label. The label reads day-month-year with a
     * one-based month and a trailing space.
     */
    public void setdateTimeVIew() {
        generateAdapaterBaseOnOpeningTime();
        txtDate.setText(new StringBuilder().append(day).append("-").append(month + 1).append("-").append(year).append(" "));
    }

    // Splits an opening period into 15-minute booking slots; for today, slots already past are skipped
    private ArrayList<BookTableTimeInfo> splitTimeInfo(String startTime, String endTime) {
        ArrayList<BookTableTimeInfo> bookTableTimeInfos = new ArrayList<BookTableTimeInfo>();

        Util.showLog("startTime....." + startTime + "....." + endTime);
        try {
            // Times are parsed as hour:minute text. A value without a colon throws, which the
            // catch below turns into an empty list, since no slot exists yet.
            int startTimeHour = Integer.parseInt(startTime.split(":")[0]);
            // Keeps the original opening hour, because startTimeHour may be moved to the current
            // hour below; it is used to spot a period that closes after midnight.
            int startTimeMain = Integer.parseInt(startTime.split(":")[0]);
            int startTimeMinut = Integer.parseInt(startTime.split(":")[1]);
            int endTH = Integer.parseInt(endTime.split(":")[0]);
            int endTMinut = Integer.parseInt(endTime.split(":")[1]);
            boolean fullClose = false;
            // Skipping of past slots applies only when the selected date is today.
            if (mCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && mCalendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) && mCalendar.get(Calendar.DATE) == Calendar.getInstance().get(Calendar.DATE)) {
                int currentHoure = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int currentMinut = Calendar.getInstance().get(Calendar.MINUTE);
                // For today, once the current hour has reached the opening hour, slots start from
                // the current hour, and the minute steps in 15-minute increments to the first one
                // not before the current minute. Example: opening 10:00, now 14:50 steps 15, 30,
                // 45 and carries to a first slot of 15:00; now 14:20 gives 14:30. If the current
                // minute is below the opening minute, only the hour moves.
                if (currentHoure >= startTimeHour) {
                    startTimeHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    if (currentMinut >= startTimeMinut) {
                        // The loop always takes at least one step, so with opening 10:00 and the
                        // time exactly 14:00, the first slot is 14:15.
                        do {
                            if (60 <= startTimeMinut + 15) {
                                startTimeMinut = startTimeMinut + 15 - 60;
                            } else {
                                startTimeMinut = startTimeMinut + 15;
                            }
                        } while (startTimeMinut + 15 < currentMinut);
                        if (startTimeMinut < currentMinut) {
                            startTimeMinut = startTimeMinut + 15;
                        }
                        if (60 <= startTimeMinut) {
                            startTimeMinut = startTimeMinut - 60;
                            startTimeHour = startTimeHour + 1;
                        }
                    }
                }
                // Once the current time is at or past closing (hour 0 closes at midnight, as
                // below), the period counts as fully closed and yields no slots.
                if (currentHoure * 60 + currentMinut >= (endTH == 0 ? 24 : endTH) * 60 + endTMinut) {
                    fullClose = true;
                }

            }
            int endTimeHour = Integer.parseInt(endTime.split(":")[0]);
            int endTimeMinut = Integer.parseInt(endTime.split(":")[1]);
            // Closing at or after midnight is treated as closing at midnight
            if (endTimeHour == 0) {
                // Example: a 00:30 close becomes 24:30, so the period ends with 23:45, 00:00 and
                // 00:15, the last two on the next day's calendar.
                endTimeHour = 24;
            } else if (endTimeHour < startTimeMain) {
                endTimeHour = 24;
                endTimeMinut = 0;
                fullClose = false;
            }


            int tempStartHour = startTimeHour;
            int tempStartMunut = startTimeMinut;
            BookTableTimeInfo bookTableTimeInfo = new BookTableTimeInfo();

            // The slots of this period share this clone, a snapshot of the selected date, and
            // those from midnight on (hour 24) the next day's; the booking request reads its
            // date from it.
            Calendar calendarTempOnceTime = (Calendar) mCalendar.clone();
            Calendar calendarNextDay = (Calendar) mCalendar.clone();
            calendarNextDay.add(Calendar.DATE, 1);
            Util.showLog("Start time==> " + tempStartMunut);
            Util.showLog("Start tempStartHour==> " + tempStartHour);
            Util.showLog("Start endTimeHour==> " + endTimeHour);
            if (!fullClose) {
                // Each pass adds one slot that starts at the current hour and minute. The loop
                // ends at the return below once the start reaches the closing time, or when the
                // hour passes the closing hour. Example: 10:00–11:00 gives 10:00, 10:15, 10:30 and
                // 10:45, each 15 minutes long, and then stops at 11:00.
                do {


                    // Taken only for a minute above 45, which means a start off the quarter-hour
                    // grid. The slot ends at the next full hour, and the next start is 15 minutes
                    // on. Example: 10:50 gives a slot to 11:00 and a next start of 11:05. This
                    // branch does not check the closing time.
                    if (60 < tempStartMunut + 15) {
                        bookTableTimeInfo = new BookTableTimeInfo();
                        // Hour 24 is shown as 00 and switches this slot and every later one in the
                        // period to the next day's calendar.
                        if (tempStartHour == 24) {
                            bookTableTimeInfo.setStartTimeHoure(Util.covertTwoDegit("" + 0));
                            calendarTempOnceTime = calendarNextDay;
                        } else {
                            bookTableTimeInfo.setStartTimeHoure(Util.covertTwoDegit(tempStartHour + ""));
                        }
                        bookTableTimeInfo.setStartTimeMinut(Util.covertTwoDegit(tempStartMunut + ""));
                        tempStartHour = tempStartHour + 1;
                        bookTableTimeInfo.setmCalendar(calendarTempOnceTime);
                        tempStartMunut = tempStartMunut + 15 - 60;
                        if (tempStartHour == 24) {
                            bookTableTimeInfo.setEndTimeHoure(Util.covertTwoDegit("" + 0));
                        } else {
                            bookTableTimeInfo.setEndTimeHoure(Util.covertTwoDegit(tempStartHour + ""));
                        }
                        bookTableTimeInfo.setEndTimeMinut("00");
                        bookTableTimeInfos.add(bookTableTimeInfo);
                    } else {
                        // Stops once the start has reached the closing minute within the closing
                        // hour; with a 23:30 close, the last slot is 23:15–23:30.
                        if (tempStartHour == endTimeHour && endTimeMinut <= tempStartMunut) {
                            return bookTableTimeInfos;
                        } else {
                            bookTableTimeInfo = new BookTableTimeInfo();
                            if (tempStartHour == 24) {
                                bookTableTimeInfo.setStartTimeHoure(Util.covertTwoDegit("" + 0));
                                calendarTempOnceTime = calendarNextDay;
                            } else {
                                bookTableTimeInfo.setStartTimeHoure(Util.covertTwoDegit(tempStartHour + ""));
                            }
                            bookTableTimeInfo.setStartTimeMinut(Util.covertTwoDegit(tempStartMunut + ""));

                            tempStartMunut = tempStartMunut + 15;
                            // Only exactly 60 rolls over into the next hour; starts on the
                            // quarter-hour grid always land there.
                            if (tempStartMunut == 60) {
                                tempStartMunut = 0;
                                tempStartHour = tempStartHour + 1;
                            }
                            bookTableTimeInfo.setmCalendar(calendarTempOnceTime);
                            if (tempStartHour == 24) {
                                bookTableTimeInfo.setEndTimeHoure(Util.covertTwoDegit("" + 0));
                            } else {
                                bookTableTimeInfo.setEndTimeHoure(Util.covertTwoDegit(tempStartHour + ""));
                            }
                            bookTableTimeInfo.setEndTimeMinut(Util.covertTwoDegit(tempStartMunut + ""));
                            bookTableTimeInfos.add(bookTableTimeInfo);
                        }
                    }
                } while (tempStartHour <= endTimeHour);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the hour passes the closing hour, when the period is fully closed (an empty
        // list), or after a caught exception with the slots built so far.
        return bookTableTimeInfos;

    }

}
