/*
 * Splash screen: on a launch where the "isFirstInstall" preference is still false, it clears
 * application data and cache through AppController and sets the flag. It then resets the postcode
 * statics and the order-confirmation flag. After 2000 ms it opens SlidingActivity and finishes.
 */
package com.sollero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sollero.utils.Constants;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.PrefUtill;
import com.sollero.utils.Util;
import com.sollero.webapi.AppController;

public class SplashAcitivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        /**
         * Checking and clearing cache
         */
        firstInstall();
        Constants.Postcode = "";
        Constants.RESTURENTLIST_POSTAL_CODE_VALUE="";
        // The no-argument Handler uses the main thread's looper here. Calling finish after
        // starting the next screen takes the splash off the back stack.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(SplashAcitivity.this, SlidingActivity.class);
                Util.getInstance(SplashAcitivity.this).nextActivity(intent);
                finish();
            }
        }, 2000);
    }

    /**
     * Checking and clearing cache
     */
    public void firstInstall() {
        Util.showLog("isFirstInstall..."+GetSharePreference.getInstance(this).getBooleanPrefrences("isFirstInstall"));
        if (!GetSharePreference.getInstance(this).getBooleanPrefrences("isFirstInstall")) {
            AppController.getInstance().clearApplicationData();
            AppController.getInstance().deleteCache();
            // The flag is saved after the clearing calls, so the clearing runs on every launch
            // until this flag is stored.
            GetSharePreference.getInstance(this).saveBooleanPreferences("isFirstInstall",true);
        }
        PrefUtill.getInstance(this).setIsFromOrderConfirmation(false);
    }
}
