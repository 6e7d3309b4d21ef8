/*
 * Lists a restaurant's menu categories in a RecyclerView and opens the set-meal or sub-menu screen
 * for the tapped row. onCreateView first reads categories from the MenuListIO cache, keyed by
 * restaurant id, first menu id and SlidingActivity.RESTURENT_SEARCH_TIME_DURATION. If that read
 * throws, it clears both lists and requests them from the web service; the callback parses the
 * categories and appends a "Set meals" row. mMenuArrayList is static and holds every category and
 * is written back to the cache. mMenuArrayListTemp holds only non-excluded categories and feeds
 * both the adapter and the click handler. fillMenuListData runs after the view is set up and again
 * after a network load.
 */
package com.sollero.allfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollero.FragmentDrawer;
import com.sollero.R;
import com.sollero.RestaurantSetmealsMenuActivity;
import com.sollero.RestaurantSubMenuActivity;
import com.sollero.SlidingActivity;
import com.sollero.adapter.MenuAdapter;
import com.sollero.dbhelper.MenuListIO;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.RecyclerTouchListener;
import com.sollero.model.Menu;
import com.sollero.model.Restaurant;
import com.sollero.model.VoiceModel;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Frag_Menu extends Fragment implements WebUtill
		{

	/**
	 * Replaced by the constructor argument and again in onCreate from the arguments.
	 */
	Restaurant mRestaurant = new Restaurant();
	/**
	 * Static, so it is shared by every instance and outlives the fragment; each onCreateView or
	 * network load replaces or extends it.
	 */
	public static ArrayList<Menu> mMenuArrayList = new ArrayList<>();
	RecyclerView lsmenu;
	private MenuListIO mMenuListIO;

	public Frag_Menu()
			{
			}

	/**
	 * Stores the restaurant under the key that onCreate reads back, so a recreated fragment keeps
	 * it.
	 */
	public Frag_Menu(Restaurant restaurant)
			{
			mRestaurant = restaurant;
			Bundle arguments = new Bundle();
			arguments.putParcelable("resturent_intent_pref", restaurant);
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

	/**
	 * Holds only categories whose getMenu_excluded is 0, in display order. The click handler
	 * indexes it by adapter position, so it must be the same list given to MenuAdapter.
	 */
	public ArrayList<Menu> mMenuArrayListTemp = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
			{
			ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.frag_menu, container, false);
		mMenuListIO = new MenuListIO(getActivity());

		// With no menus on the restaurant, neither the cache nor the network is used, and
		// fillMenuListData later sets no adapter.
		if (mRestaurant.getMenuArrayList() != null && !mRestaurant.getMenuArrayList().isEmpty())
			{
				try
						{
							mMenuArrayListTemp = new ArrayList<>();
				mMenuArrayList = mMenuListIO.getSubMenuInfoArrayListData(""+(mRestaurant.getId()), ""+(mRestaurant.getMenuArrayList().get(0).getId()),SlidingActivity.RESTURENT_SEARCH_TIME_DURATION);
				for (int i = 0; i <mMenuArrayList.size(); i++)
						{
							if(mMenuArrayList.get(i).getMenu_excluded()==0)
							{
							mMenuArrayListTemp.add(mMenuArrayList.get(i));
							}

						}

						}
					catch (Exception e)
						{
							// Both lists are reset before the network request, because the success
							// callback appends to them.
							mMenuArrayList = new ArrayList<>();
							mMenuArrayListTemp = new ArrayList<>();
						getMenuList();
						}

			}
		initialization(rootView);
		return rootView;
			}

		public void initialization(View view)
				{
		lsmenu = (RecyclerView)view.findViewById(R.id.lsmenu);
				lsmenu.setLayoutManager(new LinearLayoutManager(getActivity()));
				// Row taps read mMenuArrayListTemp at the tapped position. The "Set meals" row,
				// matched by name ignoring case, sends the whole filtered list; any other row
				// sends its own menu item. Both target screens also get the restaurant and the
				// row's name.
				lsmenu.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), lsmenu, new FragmentDrawer.ClickListener()
					{
					@Override
					public void onClick(View view, int position)
							{

							Intent intent;

							if(mMenuArrayListTemp.get(position).   getMenuname().equalsIgnoreCase("Set meals"))
							{
							intent = new Intent(getActivity(), RestaurantSetmealsMenuActivity.class);
							intent.putParcelableArrayListExtra("menu_item_intent_array",( mMenuArrayListTemp));
						}else {
								 intent = new Intent(getActivity(), RestaurantSubMenuActivity.class);
					intent.putExtra("menu_item_intent_objetc",( mMenuArrayListTemp.get(position).getmMenuItem()));
								}
						intent.putExtra("resturent_intent_pref",(Parcelable) (mRestaurant));
						intent.putExtra("MenuName",( mMenuArrayListTemp.get(position).getMenuname()));
							Util.getInstance(getActivity()).nextActivity(intent);

							}

					@Override
					public void onLongClick(View view, int position)
							{

							}
					}));
		// Also runs while a network request is pending; in that case it sets an adapter only if
		// the cache path already filled the filtered list.
		fillMenuListData();
				}

		CommonListioner commonListioner=new CommonListioner()
				{
				@Override
				public void onLoadSuccess(JSONObject response)
						{
						Util.showLog("..getMenuList.."+response);

						try
								{
								// Reads result.menu, an array whose entries each hold a categories
								// array; every category becomes one Menu.
								JSONArray mJsonArrayResult = response.getJSONObject("result").getJSONArray("menu");

							for (int i = 0; i < mJsonArrayResult.length(); i++)
								{

									JSONArray categorryJsonArray = mJsonArrayResult.getJSONObject(i).getJSONArray("categories");

									if (categorryJsonArray != null && categorryJsonArray.length() > 0)
										{
										for (int j = 0; j < categorryJsonArray.length(); j++)
												{
												JSONObject categorry = categorryJsonArray.getJSONObject(j);
												Menu menuInfo = new Menu();
												menuInfo.parceMenuInfo(categorry);
												mMenuArrayList.add(menuInfo);


												  if(menuInfo.getMenu_excluded()==0)
													{

												mMenuArrayListTemp.add(menuInfo);

													}


												}
										}

								}

								// A row that carries only a name, added to both lists so it always
								// comes last; the click handler recognises it by that name.
								Menu menusetmeal = new Menu();
								 menusetmeal.setMenuname("Set meals");


								mMenuArrayList.add(menusetmeal);

									mMenuArrayListTemp.add(menusetmeal);

								// Shares the displayed list through the VoiceModel singleton.
								VoiceModel.getInstance().setMenuArrayList(mMenuArrayListTemp);

								fillMenuListData();
							}
								catch (Exception e)
								{
								// A parse failure keeps whatever was appended before it and sets
								// no adapter.
								e.printStackTrace();
								}
						}

				@Override
				public void onLoadFail(JSONObject response)
						{

						}
				};

				public void getMenuList()
						{
						// The URL uses the first menu's getmenuId, while the cache key uses its
						// getId.
						String MENU_URL = "https://consumerapi.foodapp.example/v1/restaurants/" + mRestaurant.getId() + "/menus/" + mRestaurant.getMenuArrayList().get(0).	getmenuId();
						Util.showLog(MENU_URL);
						GetWebservice.getInstance(getActivity()).getClientRequest(0, MENU_URL, null, "Menu List",commonListioner);
						}

				/**
				 * Writes the full list, excluded categories included, to the cache under the key
				 * onCreateView reads. It then shows the filtered list when that list is non-empty.
				 */
				public void fillMenuListData()
						{
						if (mRestaurant.getMenuArrayList() != null && !mRestaurant.getMenuArrayList().isEmpty())
								{
								mMenuListIO.writeSubMenuArrayList(mMenuArrayList, ""+(mRestaurant.getId()), ""+(mRestaurant.getMenuArrayList().get(0).getId()),SlidingActivity.RESTURENT_SEARCH_TIME_DURATION);
								if (mMenuArrayListTemp != null && mMenuArrayListTemp.size() > 0)
										{
										MenuAdapter mMenuAdapter = new MenuAdapter(getActivity(), mMenuArrayListTemp);
										lsmenu.setAdapter(mMenuAdapter);
										}
								}
						}
		}
