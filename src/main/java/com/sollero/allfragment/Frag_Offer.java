/*
 * Shows a restaurant's offers in a list, or a no-offer message when it has none. The restaurant is
 * passed to the constructor and kept in the arguments, so onCreate can restore it after
 * recreation. onCreateView inflates the layout, and initialization picks which text to show.
 */
package com.sollero.allfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.adapter.OfferAdapter;
import com.sollero.model.Restaurant;

public class Frag_Offer extends Fragment
		{
		public Restaurant mRestaurant;
		private ListView listViewOffer;
		private OfferAdapter mOfferAdapter;
		private TextView txtNoOfferFoundNotFound;

		public Frag_Offer()
				{
				}

		/**
		 * Stores the restaurant under the key that onCreate reads back.
		 */
		public Frag_Offer(Restaurant mRestaurant)
				{
				this.mRestaurant = mRestaurant;
				Bundle arguments = new Bundle();
				arguments.putParcelable("resturent_intent_pref", mRestaurant);
				setArguments(arguments);
				}

		@Override
		public void onCreate(Bundle savedInstanceState)
				{
				super.onCreate(savedInstanceState);
				// A fragment the system recreates gets its restaurant back from the arguments.
				if (getArguments() != null)
						mRestaurant = getArguments().getParcelable("resturent_intent_pref");
				}

		@Override
		public View onCreateView(
				LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
				{
				ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.frag_offer, container, false);
				initialization(rootView);
				return rootView;
				}

		public void initialization(View view)
				{
				txtNoOfferFoundNotFound = (TextView)view.findViewById(R.id.txtNoOfferFoundNotFound);
				// The list view is looked up and given an adapter only when offers exist; with
				// none, only the message text changes.
				if (mRestaurant.getmOfferInfos() != null && !mRestaurant.getmOfferInfos().isEmpty())
						{
						listViewOffer = (ListView) view.findViewById(R.id.listViewOffer);
						mOfferAdapter = new OfferAdapter(getActivity(), mRestaurant.getmOfferInfos(), false);
						listViewOffer.setAdapter(mOfferAdapter);
						txtNoOfferFoundNotFound.setText(getResources().getString(R.string.offeravailable));
						}
				else
						{
					txtNoOfferFoundNotFound.setText(getResources().getString(R.string.nooffer));
						}

				}

		}
