/*
 * Abstract base for activities that show a basket amount badge in the action bar and hand badge
 * taps to the subclass through onMenuItemClicked. The amount is kept in hot_number, so it can be
 * set before the menu exists; onCreateOptionsMenu reapplies it once the badge views are found.
 * SetIwantTitle with "Book a table" suppresses the menu, and isRestaurantDetails routes Back
 * through a check of Constants.basketlist.
 */
package com.sollero;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.utils.Constants;
import com.sollero.utils.Util;

public abstract class BasketItemBaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Last amount given to updateHotCount, kept even while the badge views do not exist yet.
     */
    private double hot_number = 0;
    /**
     * Null until onCreateOptionsMenu builds the menu; updateHotCount returns early while it is
     * null.
     */
    private TextView hotlist_hot = null;
    private RelativeLayout rlnotification;
    private Context mContext;
    private String strIwant = "";
    public boolean isRestaurantDetails = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * The menu reads this in onCreateOptionsMenu, so a change made after the menu is built applies
     * only when the menu is created again.
     */
    public void SetIwantTitle(String iwant) {
        this.strIwant = iwant;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Compared case-insensitively; returning false means no menu is shown.
        if (strIwant.equalsIgnoreCase("Book a table")) {
            return false;
        } else {
            getMenuInflater().inflate(R.menu.menu_actionbar, menu);
            // Replaces the item's action view with a custom layout and then finds the badge views
            // inside it.
            MenuItemCompat.setActionView(menu.findItem(R.id.menu_hotlist), R.layout.action_bar_notifitcation_icon);
            View menu_hotlist = menu.findItem(R.id.menu_hotlist).getActionView();
            hotlist_hot = (TextView) menu_hotlist.findViewById(R.id.hotlist_hot);
            rlnotification = (RelativeLayout) menu_hotlist.findViewById(R.id.rlnotification);
            // Shows any amount stored before the menu existed.
            updateHotCount(hot_number);
            // Both the action view and its inner layout listen, so a tap on either reaches
            // onClick.
            menu_hotlist.setOnClickListener(this);
            rlnotification.setOnClickListener(this);
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlnotification:
            case R.id.menu_hotlist:
                onMenuItemClicked();
                break;
        }
    }

    protected abstract void onMenuItemClicked();

    /**
     * Rounds to two decimal places through Util before showing; an exception is printed and leaves
     * the badge unchanged.
     */
    protected void showPaymentBageCount(double total) {
        try {
            updateHotCount(Util.roundDoubleValue(total, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void updateHotCount(final double new_hot_number) {
        hot_number = new_hot_number;
        // Before the menu exists the value is only stored, and onCreateOptionsMenu shows it later.
        if (hotlist_hot == null) return;
        // Only the text update is posted to the UI thread; the animations below start on the
        // calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hotlist_hot.setVisibility(View.VISIBLE);
                Util.showLog("TOTAL...." + Constants.GBP.format(hot_number));
                hotlist_hot.setText(String.valueOf(Constants.GBP.format(hot_number)));
            }
        });
        // The badge slides from an offset of 50 px right and 100 px down to its place over 500 ms.
        // Because fillAfter is false, it ends at its normal position, and the container then plays
        // the rotate animation.
        final TranslateAnimation animation = new TranslateAnimation(50.0f, 0.0f, 100.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(false);
        animation.setAnimationListener(new MyAnimationListener());
        hotlist_hot.startAnimation(animation);
        Animation animRotate = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.rotate);
        rlnotification.startAnimation(animRotate);
    }

    private class MyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    }

    @Override
    public void onBackPressed() {
        // The handling below applies only when isRestaurantDetails is set; otherwise super runs.
        if (isRestaurantDetails) {
            // A non-empty basket shows an alert instead of leaving; an empty one leaves through
            // Util.backActivity.
            if (Constants.basketlist.size() > 0) {
                Util.getInstance(BasketItemBaseActivity.this).showErrorAlertDialog("Basket", getResources().getString(R.string.baketerror), false, true);
            } else {
                Util.getInstance(BasketItemBaseActivity.this).backActivity();
            }
        } else {
            super.onBackPressed();
        }
    }
}
