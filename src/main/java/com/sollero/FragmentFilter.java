/*
 * Builds the filter drawer's two lists. The sort list keeps its single checked entry in the
 * "SortBy" preferences file and applies it through ModelhandlerFragment. The quick-filter list is
 * backed by FiltersAdapter over the "Filter" preferences file. onCreateView binds the views and
 * registers a reload listener with the ModelhandlerFragment singleton, then calls fillListFilter,
 * which needs lsSort, lsfilters and linQuickFilter already found. The same fillListFilter runs
 * again whenever that listener fires, rebuilding both adapters and restoring the saved sort check.
 */
package com.sollero;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sollero.adapter.FiltersAdapter;
import com.sollero.allfragment.ModelhandlerFragment;
import com.sollero.utils.PrefUtill;
import com.sollero.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fragment holding the quick sort and quick filter lists of the filter drawer.
 */
public class FragmentFilter extends Fragment implements View.OnClickListener {

	
	/**
	 * sharedpreferencesQuickSort is assigned in fillListFilter and used by SaveSelections and
	 * LoadSelections, so those two only work after fillListFilter has run.
	 */
	private SharedPreferences sharedpreferencesQuickSort, sharedpreferencesQuickFilter;
	private Button btnCuisionFilter;
	private View l1, l2, v1;
	// Quick Filter
	private int mSelectedSort = -1;
	
	private ListView lsSort, lsfilters;
	private LinearLayout linQuickFilter;
	
	private FiltersAdapter mFiltersQuick;
	
	
	
	/** The filter reload listener. */
	private ModelhandlerFragment.FilterReloadListioner filterReloadListioner = new ModelhandlerFragment.FilterReloadListioner() {
		
		
		@Override
		public void loadFilter() {
			// New adapters replace the old ones, so only what is stored in preferences survives a
			// reload.
			fillListFilter();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.filter_drawer, container, false);
		
		btnCuisionFilter = (Button) v.findViewById(R.id.btnCuisionFilter);
		btnCuisionFilter.setOnClickListener(this);
		
		// Lets ModelhandlerFragment ask this fragment to rebuild its lists through
		// filterReloadListioner.
		ModelhandlerFragment.getInstance().setLoadFilterListioner(filterReloadListioner);
		
		l1 = v.findViewById(R.id.l1);
		l2 = v.findViewById(R.id.l2);
		v1 = v.findViewById(R.id.v1);
		l1.setOnClickListener(this);
		l2.setOnClickListener(this);
		v1.setOnClickListener(this);
		linQuickFilter = (LinearLayout) v.findViewById(R.id.linQuickFilter);
		
		lsSort = (ListView) v.findViewById(R.id.lsSort);
		lsSort.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lsfilters = (ListView) v.findViewById(R.id.lsfilters);
		fillListFilter();
		return v;
	}

	private ArrayList<String> selectedItems = new ArrayList<String>();
	private void fillListFilter() {
		
		ArrayAdapter<String> SortbyAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, getResources().getStringArray(R.array.sortbylist));
		lsSort.setAdapter(SortbyAdapter);
		sharedpreferencesQuickSort = getActivity().getSharedPreferences("SortBy", Context.MODE_PRIVATE);
		if (sharedpreferencesQuickSort.contains("SortBy")) {
			LoadSelections("SortBy".toString());
		} 
		lsSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			String selected = "";
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedSort = position;
				// Only one sort option stays checked at a time
				if (lsSort.getCheckedItemCount() >= 0) {
					// Unchecks positions 0 to 2 other than the tapped one, leaving either the
					// tapped row alone checked or, if the tap unchecked it, none.
					for (int x = 0; x < 3; x++) {
						if (x != position) {
							lsSort.setItemChecked(x, false);
						}
					}
				}
				// Tapping a checked row unchecks it and saves an empty string; otherwise the row's
				// label is saved, e.g. tapping position 1 stores that label under SortBy.
				if (lsSort.isItemChecked(position)) {
					selected = lsSort.getItemAtPosition(position).toString();
				}else {
					lsSort.setItemChecked(position, false);
					selected = "";
				}
				SaveSelections(selected, "SortBy");
				
				// The tapped position is passed even when the tap unchecked it.
				ModelhandlerFragment.getInstance().performSortFilter(mSelectedSort, false);
			}
		});
		
		sharedpreferencesQuickFilter = getActivity().getSharedPreferences("Filter", Context.MODE_PRIVATE);
		// FiltersAdapter is handed the "Filter" preferences with the labels; this fragment reads
		// nothing from that file itself.
		mFiltersQuick = new FiltersAdapter(getActivity(), Arrays.asList(getResources().getStringArray(R.array.fileterslist)), sharedpreferencesQuickFilter);
		lsfilters.setAdapter(mFiltersQuick);
		lsfilters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// HomeActivity stores this choice before opening SlidingActivity; "Book a table", in any
		// case, hides the quick filters and any other value shows them.
		if(PrefUtill.getInstance(getActivity()).getIWantTo().equalsIgnoreCase("Book a table")){
			linQuickFilter.setVisibility(View.GONE);
		}else{
			linQuickFilter.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCuisionFilter:
            // Toggles the right drawer, then always opens FiltersActivity on the cuisine filter.
            if (((DrawerLayout)getActivity().findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.RIGHT)){
                ((DrawerLayout)getActivity().findViewById(R.id.drawer_layout)).closeDrawer(Gravity.RIGHT);
            }else{
                ((DrawerLayout)getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.RIGHT);
            }
           
			Intent intent = new Intent(getActivity(), FiltersActivity.class);
			intent.putExtra(FiltersActivity.FILTER_INDEX, FiltersActivity._CUISION_FILTER);
			Util.getInstance(getActivity()).nextActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Always writes to the SortBy file, under whatever key is given; commit is synchronous, so the
	 * value is stored before performSortFilter runs.
	 */
	private void SaveSelections(String savedItems,String preferencevalue) {
		SharedPreferences.Editor prefEditor= sharedpreferencesQuickSort.edit();
		prefEditor.putString(preferencevalue, savedItems);
		prefEditor.commit();
	}

	/**
	 * Splits the saved value on commas and checks each row whose label is among the parts; an
	 * empty saved string splits to one empty part, so no row matches and all end unchecked.
	 */
	private void LoadSelections(String preferencevalue) {
		if (sharedpreferencesQuickSort.contains(preferencevalue)) {
		String savedItems = sharedpreferencesQuickSort.getString(preferencevalue, "");
		selectedItems.clear();
		selectedItems.addAll(Arrays.asList(savedItems.split(",")));
		final int count = lsSort.getAdapter().getCount();
		for(int x = 0;x<count;x++){
			final String currentItem = (String) lsSort.getAdapter().getItem(x);           
			if(selectedItems.contains(currentItem)){
				lsSort.setItemChecked(x, true);
			}
			else{
				lsSort.setItemChecked(x, false);
			}
		}
		}
	}
	
	
	
 

	
	
}
