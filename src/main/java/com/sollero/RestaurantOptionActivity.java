/*
 * Shows a list filled by RestaurantOptionAdapter, with an add-to-basket button. Pressing the
 * button, like the back key, ends the screen through onBackPressed, which calls Util's
 * backActivity after the default handling.
 */
package com.sollero;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.sollero.adapter.RestaurantOptionAdapter;
import com.sollero.utils.Util;

public class RestaurantOptionActivity extends AppCompatActivity implements View.OnClickListener{


	ListView lschutney;
	Button btnaddtobasket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_chutney_option);
		initialization();
	}

	/**
	 * Initialisation of variables.
	 */
	public void initialization()
	{
		lschutney = (ListView) findViewById(R.id.lschutney);
		btnaddtobasket = (Button) findViewById(R.id.btnaddtobasket);
		lschutney.setAdapter(new RestaurantOptionAdapter(RestaurantOptionActivity.this));
		lschutney.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}

		});
		btnaddtobasket.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Util.getInstance(RestaurantOptionActivity.this).backActivity();
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
