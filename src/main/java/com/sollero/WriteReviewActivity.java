/*
 * Lets the user write a review with three star ratings, a headline, details and an anonymous-name
 * option, and send it for the restaurant whose id arrives in the "RestaurantID" intent extra. The
 * submit button first checks that the headline and then the details are not empty, and shows a
 * toast for the first one missing. When both are present it builds a JSON body, adding the
 * customer id, name and email read from shared preferences, and sends it through GetWebservice.
 * The success listener shows the server's message and leaves the screen.
 */
package com.sollero;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.sollero.listioner.CommonListioner;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;
import com.rey.material.widget.Button;

import org.json.JSONObject;

/**
 * This class use for giving your review to restaurant.
 */

public class WriteReviewActivity extends AppCompatActivity implements View.OnClickListener, WebUtill {
    Button btnsubmitreview;
    RatingBar rating_food, rating_about, rating_money;
    EditText etheadline, etdetails;
    CheckBox chkanonymousname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_review);
        setTitle("Write A Review");
        // Looks up the views and registers this activity as the submit button's click listener; it
        // must run after setContentView so the ids resolve.
        initialization();
    }

    public void initialization() {
        rating_food = (RatingBar) findViewById(R.id.rating_food);
        rating_about = (RatingBar) findViewById(R.id.rating_about);
        rating_money = (RatingBar) findViewById(R.id.rating_money);

        etheadline = (EditText) findViewById(R.id.etheadline);
        etdetails = (EditText) findViewById(R.id.etdetails);
        chkanonymousname = (CheckBox) findViewById(R.id.chkanonymousname);

        btnsubmitreview = (Button) findViewById(R.id.btnsubmitreview);
        btnsubmitreview.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnsubmitreview:
                Util.getInstance(WriteReviewActivity.this).hideSoftKeyboard();
                // Checks run in order, so when both fields are empty only the headline error is
                // shown. Text is not trimmed, so a headline of only spaces passes.
                if (etheadline.getText().length() == 0) {
                    Util.getInstance(WriteReviewActivity.this).ShowToast(getResources().getString(R.string.review_error_hedline));
                } else if (etdetails.getText().length() == 0) {
                    Util.getInstance(WriteReviewActivity.this).ShowToast(getResources().getString(R.string.review_error_reviewdetails));
                } else {
                    submitReview();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls Util's backActivity after the normal back handling; the home button and a
        // successful submit also come through here.
        Util.getInstance(WriteReviewActivity.this).backActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_only_back_button, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each rating is sent as the RatingBar's float value, for example 3.5 for three and a half
     * stars. Any exception while building or sending is printed and the request is dropped.
     */
    public void submitReview() {
        try {
            JSONObject jsonObjReview = new JSONObject();
            jsonObjReview.put("food_rating", rating_food.getRating());
            jsonObjReview.put("service_rating", rating_about.getRating());
            jsonObjReview.put("value_rating", rating_money.getRating());
            jsonObjReview.put("title", etheadline.getText().toString());
            jsonObjReview.put("description", etdetails.getText().toString());
            jsonObjReview.put("customer_id", GetSharePreference.getInstance(WriteReviewActivity.this).GetStringPreferences("ID"));
            // Joins the stored first and last names with one space, for example "Ann" and "Lee"
            // give "Ann Lee". The name is sent even when the anonymous box is ticked; that choice
            // goes separately in anonymous_name.
            jsonObjReview.put("customer_name", GetSharePreference.getInstance(WriteReviewActivity.this).GetStringPreferences("FirstName") + " " + GetSharePreference.getInstance(WriteReviewActivity.this).GetStringPreferences("LastName"));
            jsonObjReview.put("anonymous_name", chkanonymousname.isChecked());
            jsonObjReview.put("email", GetSharePreference.getInstance(WriteReviewActivity.this).GetStringPreferences("Email"));

            // The restaurant id from the intent is placed inside the URL path. The body, the
            // "SubmitReview" tag and the listener are passed to GetWebservice with request type 1.
            GetWebservice.getInstance(WriteReviewActivity.this).getClientRequest(1, "https://consumerapi.takeaway.example/v1/restaurants/" + getIntent().getStringExtra("RestaurantID") + "/reviews", jsonObjReview, "SubmitReview", commonListionerForReview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A CommonListioner interface class use for getting callback data from server
     * and updating UI thread in work of onLoadSuccess method.
     */
    CommonListioner commonListionerForReview = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject result) {
            try {
                // Expects the reply to hold a "result" object with a "message" string. If either
                // is absent, the exception is printed and the screen stays open.
                JSONObject jResult = result.getJSONObject("result");
                Util.showLog("submitReview..." + jResult.toString());
                Util.getInstance(WriteReviewActivity.this).ShowToastView(jResult.getString("message"));
                // Closes the review screen only after a successful reply has been shown.
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(JSONObject result) {

        }
    };

}
