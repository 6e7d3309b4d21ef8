package com.sollero.allfragment;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Receives recognised voice search strings and search-button presses.
 */
public interface VoiceSearchRecogniseListioner {
    void onKeyWordFind(ArrayList<String> searchStrings);
   public void onSearchButtonPress(Activity activty);//If  need to start voice search when user press search button user need to implement this method.
}
