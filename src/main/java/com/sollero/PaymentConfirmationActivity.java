/*
 * Shows the confirmation message passed in the launching intent under a fixed header. On creation
 * it also resets the shared basket, address and order state held in static fields, so the next
 * order starts empty. Closing by the close icon or the back key goes through onBackPressed, which
 * sets two preference flags and brings SlidingActivity forward with the EXIT extra.
 */
package com.sollero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.utils.Constants;
import com.sollero.utils.PrefUtill;

import java.util.ArrayList;

import org.json.JSONObject;

public class PaymentConfirmationActivity extends Activity implements View.OnClickListener{



	private TextView txtMessage, txtheader;

	private ImageView ivclose;

	/**
	 * Intent extra key under which the launching code must put the message text; onCreate reads it
	 * back with this same constant.
	 */
	public final static String PAYMENT_CONFIRMATION_MESSAGE = "paymeny_confirmation_info_message";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_confirmation);

		txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtheader = (TextView) findViewById(R.id.txtheader);
		ivclose=(ImageView) findViewById(R.id.ivclose);
		ivclose.setOnClickListener(this);

		if(getIntent() != null){
			String mess = getIntent().getExtras().getString(PaymentConfirmationActivity.PAYMENT_CONFIRMATION_MESSAGE);
			txtMessage.setText(mess);
		}

		txtheader.setText("Order Confirmation");
    // to clear saved data after payment confirmation
		clearData();
	}



/**
 * Clear saved data after payment confirmation
 */

 public void clearData(){
	 // Each collection gets a fresh list rather than being cleared, so code still holding the old
	 // list objects keeps their former contents.
	 Constants.BASKETUUID = "";
	 Constants.Address1 = "";
	 Constants.Address2 = "";
	 Constants.Address3 = "";
	 Constants.Postcode = "";
	 Constants.RESTURENTLIST_POSTAL_CODE_VALUE = "";
	 Constants.basketlist = new ArrayList<>();
	 Constants.basketlisttemp = new ArrayList<>();
	 Constants.setmealslist= new ArrayList<>();

	 Constants.basketlistsetmeal = new ArrayList<>();
	 Constants. basketlistsetmealtemp = new ArrayList<>();
	 PaymentAcitvity.order = new JSONObject();
 }




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivclose:
				// Routing the close icon through onBackPressed makes it set the same preference
				// flags and navigation as the back key.
				onBackPressed();
				break;
			default:
				break;
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		PrefUtill.getInstance(PaymentConfirmationActivity.this).setIsFromOrderConfirmation(true);
		PrefUtill.getInstance(PaymentConfirmationActivity.this).setUserPrefIsSaved(false);

		Intent openAcvity = new Intent(getApplicationContext(), SlidingActivity.class);
		// With CLEAR_TOP, if SlidingActivity is already in the task, the activities above it are
		// finished instead of a new copy being stacked on top.
		openAcvity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		openAcvity.putExtra("EXIT", true);
		startActivity(openAcvity);
	}
}
