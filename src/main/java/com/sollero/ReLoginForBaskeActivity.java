/*
 * Hosts an AccountFragment in its own screen, built from an optional Restaurant passed as an
 * intent extra. The fragment's last constructor argument is true only when no restaurant was
 * passed. The top menu offers only a back button, which the home item maps to onBackPressed.
 */
package com.sollero;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.sollero.allfragment.AccountFragment;
import com.sollero.model.Restaurant;

public class ReLoginForBaskeActivity extends AppCompatActivity{


	private AccountFragment accountFragment;
	private Restaurant mRestaurant;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relogin_for_basket);

		// This is null when the launching code put no restaurant under this key; both branches
		// below accept that.
		mRestaurant = getIntent().getParcelableExtra("resturent_intent_pref");


		if (mRestaurant==null){

			accountFragment=new AccountFragment(true, mRestaurant,true);

		}else {

			accountFragment=new AccountFragment(true, mRestaurant,false);

		}


		// After a recreation the system restores the fragment already in the container.
		if (savedInstanceState == null) {
			setFragement();
		}
	}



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
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}



	/**
	 * Set Account Fragment
	 */
	private void setFragement(){

		// Uses the platform fragment manager, so accountFragment must be a platform Fragment. It
		// is added rather than replaced, because on first creation the container starts empty.
		getFragmentManager()
				.beginTransaction()
				.add(R.id.frameLayoutrelogin_for_busket, accountFragment)
				.commit();
	}
}
