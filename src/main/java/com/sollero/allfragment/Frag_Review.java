/*
 * Shows a restaurant's reviews in a list under a rating summary, keeping fetched reviews in the
 * shared Constants.mReviewInfo list. The restaurant comes in through the constructor and is also
 * stored in the arguments, so onCreate can restore it after the system recreates the fragment.
 * Visibility hints decide when to load: getAllReview sends the request, and commonListioner1
 * parses the response, appends each review to the shared list, then calls fillData or shows the
 * not-found text. The write-review button opens WriteReviewActivity for a logged-in user;
 * otherwise it opens the re-login screen, and onLoginSuccessFull opens the review screen after a
 * successful login.
 */
package com.sollero.allfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.ReLoginForBaskeActivity;
import com.sollero.WriteReviewActivity;
import com.sollero.adapter.ReviewAdapter;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.ReloginListioner;
import com.sollero.model.AddToCartModel;
import com.sollero.model.Restaurant;
import com.sollero.model.ReviewInfo;
import com.sollero.utils.Constants;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;
import com.rey.material.widget.Button;

import org.json.JSONArray;
import org.json.JSONObject;

public class Frag_Review extends Fragment implements WebUtill ,View.OnClickListener ,ReloginListioner{

    ViewGroup rootView;
    private RecyclerView listViewReview;
    Button btnwritereview;
    TextView txtnotfound,txtbaseonreview,txtbaseonreviewcount;
    RatingBar ratResturentReview;
    private ReviewAdapter mReviewAdapter;
    /**
     * Replaced by the constructor argument or by the restored argument in onCreate; the empty
     * default is only what a fragment built with neither ever sees.
     */
    Restaurant mRestaurant = new Restaurant();

    /**
     * The restaurant is both held in the field and parcelled under "resturent_intent_pref", the
     * same key onCreate reads back.
     */
    public Frag_Review(Restaurant mResturent){
        mRestaurant = mResturent;
        Bundle arguments = new Bundle();
        arguments.putParcelable("resturent_intent_pref", mResturent);
        setArguments(arguments);
    }

    /**
     * The system recreates fragments through a no-argument constructor; the restaurant then comes
     * only from the arguments in onCreate.
     */
    public Frag_Review(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates gets its restaurant back from the arguments.
        if (getArguments() != null)
            mRestaurant = getArguments().getParcelable("resturent_intent_pref");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.frag_review, container, false);
        initialization(rootView);
        // A tab chosen straight from a far one is made visible before it is attached; it loads now.
        setUserVisibleHint(getUserVisibleHint());
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data loads only when the page becomes visible and is attached. It is fetched only while
        // the shared list is empty; otherwise the list is rebuilt from what is already held.
        if (isVisibleToUser && isAdded()) {
            Util.showLog("mReviewInfo..."+Constants.mReviewInfo.size());
            if(Constants.mReviewInfo.size() == 0) {
                getAllReview();
            } else {
                fillData();
            }
        }
    }

    public void initialization(View view) {
        // Registers this fragment for login results each time its view is built.
        AddToCartModel.getInstance().setOnLoginListioner(this);
        listViewReview=(RecyclerView) view.findViewById(R.id.listViewReview);
        btnwritereview=(Button) view.findViewById(R.id.btnwritereview);
        txtnotfound = (TextView)view.findViewById(R.id.txtnotfound);
        txtbaseonreview = (TextView)view.findViewById(R.id.txtbaseonreview);
        txtbaseonreviewcount = (TextView)view.findViewById(R.id.txtbaseonreviewcount);
        ratResturentReview = (RatingBar)view.findViewById(R.id.ratResturentReview);
        btnwritereview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnwritereview:
                Intent nextIntent;
                if(GetSharePreference.getInstance(getActivity()).getBooleanPrefrences("isLogin")) {
                    nextIntent=new Intent(getActivity(),WriteReviewActivity.class);
                    nextIntent.putExtra("RestaurantID", mRestaurant.getId());
                } else {
                    // The login callback comes here, whichever screen registered last.
                    AddToCartModel.getInstance().setOnLoginListioner(this);
                    nextIntent = new Intent(getActivity(), ReLoginForBaskeActivity.class);
                    // The cast selects the Parcelable overload of putExtra.
                    nextIntent.putExtra("resturent_intent_pref", (Parcelable) mRestaurant);
                }

                Util.getInstance(getActivity()).nextActivity(nextIntent);
                break;

            default:
                break;
        }
    }


    public void getAllReview() {
        String url = "https://api.takeaway-app.example/v1/restaurants/"+mRestaurant.getId()+"/reviews";

        // Passes 0, no parameters and the "ReviewList" tag; the reply arrives later in
        // commonListioner1, not as a return value.
        GetWebservice.getInstance(getActivity()).getClientRequest(0, url, null,
                "ReviewList", commonListioner1);
    }

    public void fillData() {
        // The views are set only in initialization, so a call before onCreateView changes nothing.
        if(listViewReview != null) {
            txtnotfound.setVisibility(View.GONE);
            listViewReview.setVisibility(View.VISIBLE);
            ratResturentReview.setVisibility(View.VISIBLE);
            txtbaseonreview.setVisibility(View.VISIBLE);
            txtbaseonreviewcount.setVisibility(View.VISIBLE);
            // Each call builds a new layout manager and adapter over the shared list.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            listViewReview.setLayoutManager(mLayoutManager);
            mReviewAdapter = new ReviewAdapter(getActivity(), Constants.mReviewInfo);
            listViewReview.setAdapter(mReviewAdapter);
            // A recreated view gets the summary above the list again, not only the list.
            txtbaseonreview.setText(getString(R.string.baseonreview).replace("1",String.valueOf(mRestaurant.getReviews_count())));
            txtbaseonreviewcount.setText(mRestaurant.getReviews_average()+"/5");
            // Float.parseFloat throws on a null or non-numeric average, and nothing in fillData
            // catches it.
            ratResturentReview.setRating(Float.parseFloat(mRestaurant.getReviews_average()));
        }
    }

    /**
     * Created with the fragment, so its callbacks use this fragment's views and restaurant.
     */
    CommonListioner commonListioner1= new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject mJsonObject) {
            Util.showLog("..getAllReview.."+ mJsonObject);
            try {
                // A response without "result" or "reviews" throws a JSONException, which is caught
                // below and leaves the views as they were.
                JSONObject result = mJsonObject.getJSONObject("result");
                JSONArray jReviews = result.getJSONArray("reviews");
                for (int i = 0; i < jReviews.length(); i++) {
                    JSONObject jReivew = jReviews.getJSONObject(i);
                    ReviewInfo objreviewinfo = new ReviewInfo();
                    objreviewinfo.setReviewTitel(jReivew.getString("title"));
                    objreviewinfo.setReviewDescription(jReivew.getString("description"));
                    objreviewinfo.setReviewCustomerName(jReivew.getString("customer_name"));
                    objreviewinfo.setReviewPostDate(jReivew.getString("post_date"));
                    objreviewinfo.setReviewAvgRating(jReivew.getString("avg_rating"));

                    // Each review is appended to the shared list. A fetch only happens while that
                    // list is empty, so later visits show these entries without a new request.
                    Constants.mReviewInfo.add(objreviewinfo);
                }
                // Tests the shared list rather than jReviews, so an empty response on a non-empty
                // list would still call fillData.
                if(Constants.mReviewInfo.size() > 0) {
                    fillData();
                }else{
                    txtnotfound.setVisibility(View.VISIBLE);
                    listViewReview.setVisibility(View.GONE);
                    ratResturentReview.setVisibility(View.GONE);
                    txtbaseonreview.setVisibility(View.GONE);
                    txtbaseonreviewcount.setVisibility(View.GONE);
                }
                // The summary is set even when its views were just hidden. String.replace changes
                // every "1" in the resource text, so a count of 12 turns each "1" into "12".
                txtbaseonreview.setText(getString(R.string.baseonreview).replace("1",String.valueOf(mRestaurant.getReviews_count())));
                txtbaseonreviewcount.setText(mRestaurant.getReviews_average()+"/5");
                ratResturentReview.setRating(Float.parseFloat(mRestaurant.getReviews_average()));
                // These three calls make the rating bar display only, so touches cannot change the
                // shown rating.
                ratResturentReview.setFocusable(false);
                ratResturentReview.setFocusableInTouchMode(false);
                ratResturentReview.setClickable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(JSONObject mJsonObject) {
        }
    };

    @Override
    public void onLoginSuccessFull() {
        Intent nextIntent=new Intent(getActivity(),WriteReviewActivity.class);
        nextIntent.putExtra("RestaurantID", mRestaurant.getId());
        Util.getInstance(getActivity()).nextActivity(nextIntent);
    }

    @Override
    public void onLoginFail() {
    }
}
