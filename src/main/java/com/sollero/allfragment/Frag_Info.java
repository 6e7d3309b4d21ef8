/*
 * Shows a restaurant's address, weekly opening hours, other details and map location inside a
 * fragment. The restaurant comes through the constructor and is kept in the arguments, so onCreate
 * can restore it. onCreateView inflates a layout shared through a static view, fills the texts in
 * initialization, and asks the map fragment for its map; the map callback then runs loadMap.
 * initialization groups time entries with filterResturentTimeInfo, assigns them to seven
 * DayInfoTemp slots keyed 0 for Monday to 6 for Sunday, and writes three parallel columns of day
 * names, opening times and closing times. loadMap parses the coordinates, wires the direction
 * button and places a marker.
 */
package com.sollero.allfragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollero.LoadUrlInWebViewActivity;
import com.sollero.R;
import com.sollero.ViewLocationActivity;
import com.sollero.model.Restaurant;
import com.sollero.model.ResturentTimeInfo;
import com.sollero.utils.Constants;
import com.sollero.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class Frag_Info extends Fragment
		{
		private GoogleMap map;
		/**
		 * Coordinates parsed in loadMap. The click listeners read these fields at click time, so
		 * they see whatever loadMap last stored, which is 0 when parsing failed.
		 */
		double lati = 0;
		double longi = 0;
		TextView btnGetDirection;
		/**
		 * Static, so one inflated layout is shared by every instance of this fragment;
		 * onCreateView detaches it from its previous parent before reuse.
		 */
		private static View view;
		private Restaurant mRestaurant;
		private TextView txtAddress;
		private TextView txtDayMon, txtMonOpen, txtMonClose;
		private TextView txtOtherInfo1, txtOtherInfo2;
		private TextView btnGovSupport;
		/**
		 * Day slots keyed 0 (Monday) to 6 (Sunday). The keys must match the values
		 * ResturentTimeInfo.getDay returns, because initialization places entries by that number.
		 * Each slot's list starts null and is filled lazily.
		 */
		private HashMap<Integer, DayInfoTemp> dayNameInt = new HashMap<Integer, DayInfoTemp>()
				{
				{
				DayInfoTemp dayInfoTemp = new DayInfoTemp();
				dayInfoTemp.setResturentTimeInfos(null);
				dayInfoTemp.setDayName("Monday");
				put(0, dayInfoTemp);

				dayInfoTemp = new DayInfoTemp();
				dayInfoTemp.setResturentTimeInfos(null);
				dayInfoTemp.setDayName("Tuesday");
				put(1, dayInfoTemp);

				dayInfoTemp = new DayInfoTemp();
				dayInfoTemp.setResturentTimeInfos(null);
				dayInfoTemp.setDayName("Wednesday");
				put(2, dayInfoTemp);

				dayInfoTemp = new DayInfoTemp();
				dayInfoTemp.setResturentTimeInfos(null);
				dayInfoTemp.setDayName("Thursday");
				put(3, dayInfoTemp);

				dayInfoTemp = new DayInfoTemp();
				dayInfoTemp.setResturentTimeInfos(null);
				dayInfoTemp.setDayName("Friday");
				put(4, dayInfoTemp);

				dayInfoTemp = new DayInfoTemp();
				dayInfoTemp.setResturentTimeInfos(null);
				dayInfoTemp.setDayName("Saturday");
				put(5, dayInfoTemp);

				dayInfoTemp = new DayInfoTemp();
				dayInfoTemp.setResturentTimeInfos(null);
				dayInfoTemp.setDayName("Sunday");
				put(6, dayInfoTemp);
				}
				};
		/**
		 * Labels for the information column. Their order must match the values initialization adds
		 * to arrotherinfo, because the two columns are paired line for line.
		 */
		private ArrayList<String> otherinfolist = new ArrayList<String>()
				{
				{
				add("Delivery Time");
				add("Collection Time");
				add("Payment");
				add("Halal Food");
				add("Min Delivery Order");
				}
				};

		/**
		 * No-argument constructor used when the system recreates the fragment; the restaurant then
		 * comes only from the arguments.
		 */
		public Frag_Info()
				{
				}

		/**
		 * Stores the restaurant in the arguments bundle under the same key that onCreate reads, so
		 * it survives recreation.
		 */
		public Frag_Info(Restaurant mRestaurant)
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
				// A view kept from an earlier instance must be removed from its old parent before
				// it can be attached again.
				if (view != null)
						{
						ViewGroup parent = (ViewGroup) view.getParent();
						if (parent != null)
								parent.removeView(view);
						}
				try
						{
						view = inflater.inflate(R.layout.frag_info, container, false);
						}
				catch (InflateException e)
						{
						/* map is already there, just return view as it is */
						}
				// Fills the texts before the map is requested, so btnGetDirection is already bound
				// when loadMap adds its click listener.
				initialization(view);
				// Looked up through the activity's fragment manager; loadMap runs later, once the
				// map is ready.
				MapFragment mapFragment = ((MapFragment) getActivity().getFragmentManager()
						.findFragmentById(R.id.map));

				mapFragment.getMapAsync(new OnMapReadyCallback()
						{
						@Override
						public void onMapReady(GoogleMap googleMap)
								{
								loadMap(googleMap);
								}
						});
				return view;
				}

		/**
		 * Groups time entries by description. Entries with a null or empty description go under
		 * "Time", and their description is rewritten to "Time" in place. Returns null for a null
		 * or empty list. Example: entries A "Lunch", B with no description and C "Lunch" give
		 * {"Lunch": [A, C], "Time": [B]}.
		 */
		private HashMap<String, ArrayList<ResturentTimeInfo>> filterResturentTimeInfo(
				ArrayList<ResturentTimeInfo> resturentTimeInfos)
				{
				HashMap<String, ArrayList<ResturentTimeInfo>> map = null;
				if (resturentTimeInfos != null && !resturentTimeInfos.isEmpty())
						{
						map = new HashMap<>();
						for (int i = 0; i < resturentTimeInfos.size(); i++)
								{
								ArrayList<ResturentTimeInfo> temRestTimeInfo;

									if (resturentTimeInfos.get(i).getDescription() != null && !resturentTimeInfos.get(i).getDescription().isEmpty() )
									{
									temRestTimeInfo = map.get(resturentTimeInfos.get(i).getDescription());
									}
								else
									{
									temRestTimeInfo= map.get("Time");
									}

									// A group missing from the map starts a new list; a stored
									// group is never empty, because every list that is put holds
									// at least one entry.
									if(temRestTimeInfo==null || temRestTimeInfo.isEmpty() )
									{
								temRestTimeInfo = new ArrayList<>();

									}
								temRestTimeInfo.add(resturentTimeInfos.get(i));

								if (resturentTimeInfos.get(i).getDescription() == null || resturentTimeInfos.get(i).getDescription().isEmpty() )
										{
										resturentTimeInfos.get(i).setDescription("Time");
										}
								// The description is normalised before this put, so the key
								// matches the one used for the lookup above.
								map.put(resturentTimeInfos.get(i).getDescription(), temRestTimeInfo);

								}
						}
				return map;

				}

		public void initialization(View vs)
				{
				btnGetDirection = (TextView) vs.findViewById(R.id.btnGetDirection);
				btnGovSupport = (TextView) vs.findViewById(R.id.btnGovSupport);
				txtAddress = (TextView) vs.findViewById(R.id.txtAddress);
				txtDayMon = (TextView) vs.findViewById(R.id.txtDayMon);
				txtMonOpen = (TextView) vs.findViewById(R.id.txtMonOpen);
				txtMonClose = (TextView) vs.findViewById(R.id.txtMonClose);
				txtOtherInfo1 = (TextView) vs.findViewById(R.id.txtOtherInfo1);
				txtOtherInfo2 = (TextView) vs.findViewById(R.id.txtOtherInfo2);
				String text = "<a href='http://www.foodapp.example'> Get direction </a>";
				btnGetDirection.setText(Html.fromHtml(text));


				String strGovSupport = "<a href='http://ratings.food.gov.uk'> http://ratings.food.gov.uk </a>";
				btnGovSupport.setText(Html.fromHtml(strGovSupport));
				txtAddress.setText(mRestaurant.getFullAddressWithBreakLine() + "" + mRestaurant.getPostCode());


				int i;
				//Clear the times of all 7 days
				for (i = 0; i < dayNameInt.size(); i++)
						{
						// Needed because dayNameInt is a field: without this reset, a second call
						// to initialization would add each day's entries again.
						dayNameInt.get(i).setResturentTimeInfos(null);
						}

				// Populate Resturent Time info

				HashMap<String, ArrayList<ResturentTimeInfo>> resTimeingHashMap = filterResturentTimeInfo(mRestaurant.getResturentTimeInfos());

				// Opens LoadUrlInWebViewActivity through Util's nextActivity helper; no extras are
				// attached to the intent.
				btnGovSupport.setOnClickListener(new View.OnClickListener()
						{
						@Override
						public void onClick(View v)
								{
								Intent intent = new Intent(getActivity(), LoadUrlInWebViewActivity.class);
								Util.getInstance(getActivity()).nextActivity(intent);
								}
						});
				//Assign the time infos to their day
				if (resTimeingHashMap != null)
						{
						// Every entry in every group is checked against each day index, so
						// grouping does not limit which day an entry reaches. An entry whose
						// getDay is outside 0 to 6 lands on no day. Example: an entry with day 2
						// goes to the Wednesday slot, whatever its description.
						for (int day1 = 0; day1 < dayNameInt.size(); day1++)
								{
								DayInfoTemp dayInfoTemp = dayNameInt.get(day1);
								int dayPoint = day1;
								for (Map.Entry<String, ArrayList<ResturentTimeInfo>> entry : resTimeingHashMap.entrySet())
										{
										ArrayList<ResturentTimeInfo> value = entry.getValue();
										if (value != null && !value.isEmpty())
												{
												for (int j = 0; j < value.size(); j++)
														{
														if (value.get(j).getDay() == dayPoint)
																{
																ResturentTimeInfo temp = value.get(j);
																dayInfoTemp.addResturentTimeInfo(temp);
																// Puts the same object back under its own key; the
																// entry was already added through
																// addResturentTimeInfo.
																dayNameInt.put(dayPoint, dayInfoTemp);
																}
														}
												}
										}

								}
						}

				// Three parallel buffers, one per column TextView. Each day adds the same number
				// of lines to all three, so the rows stay aligned.
				StringBuffer stringBuffer = new StringBuffer();
				StringBuffer strOpeningTime = new StringBuffer();
				StringBuffer strClosingTime = new StringBuffer();
				//Populate DisplayString
				for (int day = 0; day < dayNameInt.size(); day++)
						{
						DayInfoTemp dayInfoTemp = dayNameInt.get(day);

						boolean isBreakAvailable = false;

						// The day name shares its line with the first time slot.
						stringBuffer.append("" + dayInfoTemp.getDayName());


						if (dayInfoTemp.getResturentTimeInfos() != null && dayInfoTemp.getResturentTimeInfos().size() != 0)
								{
								// Sorts the slots by their converted opening time compared as
								// text, ignoring case, so the order is lexical rather than
								// numeric.
								Collections.sort(dayInfoTemp.getResturentTimeInfos(), new Comparator<ResturentTimeInfo>()
										{
										@Override
										public int compare(ResturentTimeInfo lhs, ResturentTimeInfo rhs)
												{
												return lhs.getOpeningTimeConverted().compareToIgnoreCase(rhs.getOpeningTimeConverted());
												}
										});


								for (int h = 0; h < dayInfoTemp.getResturentTimeInfos().size(); h++)
										{
										isBreakAvailable = true;
										strOpeningTime.append("" + dayInfoTemp.getResturentTimeInfos().get(h).getOpeningTimeConverted() + "\n");
										strClosingTime.append(" - " + dayInfoTemp.getResturentTimeInfos().get(h).getClosingTimeConverted() + "\n");
										// One line per slot in the day column keeps it as tall as
										// the time columns. Example: Monday with two slots gives
										// "Monday \n \n \n" beside "t1\nt2\n \n".
										stringBuffer.append(" \n");
										}
								}




						// A day with no slots shows Close in both time columns and still takes one
						// line.
						if (!isBreakAvailable)
								{
								stringBuffer.append(" \n");
								strOpeningTime.append("Close\n");
								strClosingTime.append(" - Close\n");
								}

						// Blank line separating each day from the next in all three columns.
						stringBuffer.append(" \n");
						strOpeningTime.append(" \n");
						strClosingTime.append(" \n");
						}
				txtDayMon.setText(stringBuffer.toString());
				txtMonOpen.setText("" + strOpeningTime.toString());
				txtMonClose.setText("" + strClosingTime.toString());

				// Prepare Other info
				ArrayList<String> arrotherinfo = new ArrayList<>();
				// Values in the same order as otherinfolist: delivery time, collection time,
				// payment, halal food and minimum order.
				arrotherinfo.add(mRestaurant.getDelivery_time() + " minutes");
				arrotherinfo.add(mRestaurant.getCollection_time() + " minutes");

				StringBuilder sbpayment = new StringBuilder();
				// Each payment flag equal to "1", ignoring case, adds its label; with no flag set,
				// the payment line is empty.
				if (mRestaurant.getGloble().getCash_enabled().equalsIgnoreCase("1"))
						{
						sbpayment.append("Cash,");
						}
				if (mRestaurant.getGloble().getPaypal_enabled().equalsIgnoreCase("1"))
						{
						sbpayment.append(" Paypal,");
						}
				if (mRestaurant.getGloble().getBarclays_enabled().equalsIgnoreCase("1"))
						{
						sbpayment.append(" Cards");

						}

				arrotherinfo.add(sbpayment.toString());
				// Only the string "true", ignoring case, counts as halal food available; any other
				// value shows Not available.
				if (mRestaurant.getHas_halal_food().equalsIgnoreCase("true"))
						{
						arrotherinfo.add("Available");
						}
				else
						{
						arrotherinfo.add("Not available");
						}
				// The minimum delivery value is held as a string, parsed to a double and formatted
				// with Constants.GBP.
				arrotherinfo.add(Constants.GBP.format(Double.parseDouble(mRestaurant.getMin_delivery_value())));
				StringBuilder sbptherinfomation1 = new StringBuilder();
				StringBuilder sbptherinfomation2 = new StringBuilder();
				// Each label and each value is followed by a blank line, so the label column and
				// the value column stay aligned row by row.
				for (i = 0; i < otherinfolist.size(); i++)
						{
						sbptherinfomation1.append(otherinfolist.get(i) + " \n\n");
						}
				for (i = 0; i < arrotherinfo.size(); i++)
						{
						sbptherinfomation2.append(arrotherinfo.get(i) + " \n\n");
						}

				txtOtherInfo1.setText(sbptherinfomation1.toString());
				txtOtherInfo2.setText(sbptherinfomation2.toString());


				}


		/**
		 * Does nothing unless both coordinate strings are non-empty; in that case the direction
		 * button never gets a click listener.
		 */
		public void loadMap(GoogleMap map)
				{
				if ((mRestaurant.getLatituted() != null && !mRestaurant.getLatituted().isEmpty()) && (mRestaurant.getLongituted() != null && !mRestaurant.getLongituted().isEmpty()))
						{

						try
								{
								// If either string fails to parse, both coordinates are set to 0,
								// so the marker and the links then point at latitude 0, longitude
								// 0.
								lati = Double.parseDouble(mRestaurant.getLatituted());
								longi = Double.parseDouble(mRestaurant.getLongituted());

								}
						catch (Exception e)
								{
								e.printStackTrace();
								longi = 0.0d;
								lati = 0.0d;
								}

						// Builds a directions URL from lati and longi and opens it with
						// ACTION_VIEW in whichever app handles the link.
						btnGetDirection.setOnClickListener(new View.OnClickListener()
								{
								@Override
								public void onClick(View v)
										{
										Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
												Uri.parse("http://maps.google.com/maps?daddr=" + lati + "," + longi));
										startActivity(intent);
										}
								});

						// Adds a marker titled with the first address line and jumps the camera to
						// zoom 15 around it. It then animates the zoom to 15 over 2000
						// milliseconds.
						if (map != null)
								{
								// add marker

								map.addMarker(new MarkerOptions().position(new LatLng(lati, longi)).	title(mRestaurant.getAddress1()));
								// move camera to the marker
								map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 15));
								map.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
								// open the location screen from the info window
								map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
									{
									@Override
									public void onInfoWindowClick(Marker marker)
											{
											// Passes the parsed coordinates to
											// ViewLocationActivity as a LatLng extra.
											Intent intent = new Intent(getActivity(), ViewLocationActivity.class);
											intent.putExtra(ViewLocationActivity.LAT_LONG_PARSABLE_PREF_INTENT, new LatLng(lati, longi)); 
											startActivity(intent);
											}
									});
								}
						}

				}

		/**
		 * Non-static inner class holding one weekday's name and its time slots; the list stays
		 * null until the first slot is added.
		 */
		public class DayInfoTemp
				{

				private String dayName;
				private ArrayList<ResturentTimeInfo> resturentTimeInfos = null;

				public String getDayName()
						{
						return dayName;
						}

				public void setDayName(String dayName)
						{
						this.dayName = dayName;
						}

				public ArrayList<ResturentTimeInfo> getResturentTimeInfos()
						{
						return resturentTimeInfos;
						}

				public void setResturentTimeInfos(ArrayList<ResturentTimeInfo> resturentTimeInfos)
						{
						this.resturentTimeInfos = resturentTimeInfos;
						}

				/**
				 * Creates the list on the first call, so a slot that initialization reset to null
				 * accepts new entries.
				 */
				public void addResturentTimeInfo(ResturentTimeInfo resturentTimeInfo)
						{
						if (this.resturentTimeInfos != null)
								{
								this.resturentTimeInfos.add(resturentTimeInfo);
								}
						else
								{
								this.resturentTimeInfos = new ArrayList<>();
								this.resturentTimeInfos.add(resturentTimeInfo);
								}

						}

				}
		}
