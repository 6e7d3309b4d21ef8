/*
 * Serves three selection screens in one activity, picked by the FILTER_INDEX intent extra, which
 * defaults to the cuisine mode. Cuisine mode shows a multi-choice list of ModelhandlerFragment's
 * cuisines and keeps the checked ones in mCusionInfos. Filter mode hands the filter list and the
 * "Filter" preferences to FiltersAdapter. Sort mode shows a single-choice list from a string array
 * and writes each tapped row to the "SortBy" preference at once. The action button passes the
 * result to ModelhandlerFragment and finishes. Back restores the preference flags and the sort
 * value read when the screen opened.
 */
package com.sollero;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.sollero.adapter.FiltersAdapter;
import com.sollero.allfragment.ModelhandlerFragment;
import com.sollero.model.CusionInfo;
import com.sollero.utils.PrefUtill;
import com.sollero.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;

public class FiltersActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Values of the FILTER_INDEX extra; each later branch compares the extra against these.
     */
    public static final int _CUISION_FILTER = 0;
    public static final int _FILTER_ONLY = 1;
    public static final int _SORT_BY_FILTER = 2;
    public static final String FILTER_INDEX = "index";
    private ListView lsfilters;
    private Button btnFilters;
    private FiltersAdapter mFiltersAdapter;
    private SharedPreferences sharedpreferences;
    private boolean mSelFilter;
    private boolean mIsSortFilter;
    /**
     * Stays -1 until a sort row is tapped, so pressing Done without a tap passes -1 on.
     */
    private int mSelectedSort = -1;
    /**
     * Current cuisine selection, rebuilt on every tap and handed to the model when the button is
     * pressed.
     */
    private ArrayList<CusionInfo> mCusionInfos;
    private int mSelectedFilter = -1;
    /**
     * Names or saved strings whose matching rows are checked when the list is loaded.
     */
    private ArrayList<String> selectedItems = new ArrayList<String>();

    /**
     * Snapshots of three PrefUtill flags taken on open; onBackPressed writes them back, undoing
     * changes made while the screen was shown unless the button is used.
     */
    boolean offerAvailableFlag = false;
    boolean collectionFlag = false;
    boolean deleveryFlag = false;
    /**
     * Sort string found in preferences on open, or "" if none; back writes it over whatever was
     * tapped since.
     */
    private String selectedValue="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.restaurant_filters);
        offerAvailableFlag = PrefUtill.getInstance(FiltersActivity.this).getIsOfferAvailable();
        collectionFlag = PrefUtill.getInstance(FiltersActivity.this).getIsCollactionAvailable();
        deleveryFlag = PrefUtill.getInstance(FiltersActivity.this).getIsDeleveryAvailable();


        initialization();
    }

    public void initialization() {
        lsfilters = (ListView) findViewById(R.id.lsfilters);
        btnFilters = (Button) findViewById(R.id.btnfilter);
        btnFilters.setOnClickListener(this);
        // The extra is re-read on each check; a missing extra behaves as cuisine mode.
        if (getIntent().getIntExtra(FILTER_INDEX, _CUISION_FILTER) == _CUISION_FILTER) {
            // Names are copied in list order, so row position i maps to index i of the cuisine
            // list, which the click handler relies on.
            String[] cuisinelist = new String[ModelhandlerFragment.getInstance().getCuisonListArray().size()];
            for (int i = 0; i < ModelhandlerFragment.getInstance().getCuisonListArray().size(); i++)
                cuisinelist[i] = ModelhandlerFragment.getInstance().getCuisonListArray().get(i).getName();
            ArrayAdapter<String> cuisionTypeAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_multiple_choice, cuisinelist);
            lsfilters.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lsfilters.setAdapter(cuisionTypeAdapter);
            setTitle(getResources().getString(R.string.cuisinetype));
            // Must run after setAdapter, because it reads row labels from the adapter to decide
            // which rows to check.
            LoadSelections();
            btnFilters.setText(getResources().getString(R.string.select_cuision));
        } else if (getIntent().getIntExtra(FILTER_INDEX, _CUISION_FILTER) == _FILTER_ONLY) {
            sharedpreferences = getSharedPreferences("Filter",
                    Context.MODE_PRIVATE);
            mFiltersAdapter = new FiltersAdapter(this, ModelhandlerFragment.getInstance().getFilterInfos(), sharedpreferences);
            lsfilters.setAdapter(mFiltersAdapter);
            setTitle(getResources().getString(R.string.filters));
            btnFilters.setText(getResources().getString(R.string.apply_filter));
        } else if (getIntent().getIntExtra(FILTER_INDEX, _CUISION_FILTER) == _SORT_BY_FILTER) {
            // Single choice mode is paired with the multiple-choice row layout, so a checkbox
            // marks the one chosen row.
            lsfilters.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            ArrayAdapter<String> SortbyAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_multiple_choice, getResources().getStringArray(R.array.sortbylist));
            lsfilters.setAdapter(SortbyAdapter);
            sharedpreferences = getSharedPreferences("SortBy",
                    Context.MODE_PRIVATE);
            setTitle(getResources().getString(R.string.sortby));
            if (sharedpreferences.contains("SortBy")) {
                LoadSelections("SortBy".toString());
            }
            btnFilters.setText(getResources().getString(R.string.done));
        }


        lsfilters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count = lsfilters.getCount();
                if (getIntent().getIntExtra(FILTER_INDEX, _CUISION_FILTER) == _CUISION_FILTER) {
                    // The array holds every position that has been toggled, including ones now
                    // false.
                    SparseBooleanArray checked = lsfilters.getCheckedItemPositions();
                    // The first entry excludes every other cuisine
                    if(position==0 && checked.valueAt(0)){
                        mCusionInfos=new ArrayList<>();
                        mCusionInfos.add(ModelhandlerFragment.getInstance().getCuisonListArray().get(0));
                        for (int i = 0; i < checked.size(); i++) {
                             if (i !=0)
                                lsfilters.setItemChecked(i, false);
                                 }
                    } else {
                        ArrayList<CusionInfo> selectedItems = new ArrayList<>();
                        mCusionInfos=new ArrayList<>();
                        // Any other tap, or unchecking row 0, clears row 0 and rebuilds the
                        // selection from all rows still checked. Example: rows 0 and 2 checked,
                        // tap 3 gives row 0 cleared and a selection of cuisines 2 and 3.
                        lsfilters.setItemChecked(0, false);
                        for (int i = 0; i < checked.size(); i++) {
                            int pos = checked.keyAt(i);
                            boolean isChecked = checked.valueAt(i);
                            if (isChecked) {
                                mCusionInfos.add(ModelhandlerFragment.getInstance().getCuisonListArray().get(pos));
                            }
                        }
                    }
                } else if (getIntent().getIntExtra(FILTER_INDEX, _CUISION_FILTER) == _FILTER_ONLY) {

                } else if (getIntent().getIntExtra(FILTER_INDEX, _CUISION_FILTER) == _SORT_BY_FILTER) {
                    // The tapped label is saved to "SortBy" right away; only back undoes it, by
                    // restoring selectedValue.
                    mSelectedSort = position;
                    String selected = lsfilters.getItemAtPosition(position).toString();
                    SaveSelections(selected, "SortBy".toString());


                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Callbacks from FiltersAdapter; onSortFilter sets mIsSortFilter, which the sort branch of
     * onClick passes on.
     */
    private FiltersAdapter.CheckUnCheckFilterListion checkUnCheckFilterListion = new FiltersAdapter.CheckUnCheckFilterListion()
    {

        @Override
        public void onSelectedFilterCheckListioner(boolean isSelected, int pos) {
            mSelFilter = isSelected;
            mSelectedFilter = pos;
        }

        @Override
        public void onSortFilter(boolean isSelected, int pos) {
            mSelectedFilter = pos;
            mIsSortFilter = isSelected;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_with_only_back_button, menu);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnfilter:
                // The final else covers sort mode and any other index value. finish() skips
                // onBackPressed, so the current flags and the saved sort choice are kept.
                if (getIntent().getIntExtra(FILTER_INDEX, _CUISION_FILTER) == _CUISION_FILTER) {
                    ModelhandlerFragment.getInstance().prerformCusionInfoArrayPerForm(mCusionInfos);
                } else if (getIntent().getIntExtra(FILTER_INDEX, _CUISION_FILTER) == _FILTER_ONLY) {
                    ModelhandlerFragment.getInstance().performSelectFilter();
                } else {

                    ModelhandlerFragment.getInstance().performSortFilter(mSelectedSort, mIsSortFilter);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, and the restores below still take effect while the activity finishes.
        super.onBackPressed();
        PrefUtill.getInstance(FiltersActivity.this).setIsOfferAvailabelOrNot(offerAvailableFlag);
        PrefUtill.getInstance(FiltersActivity.this).setIsCollectionAvailabelOrNot(collectionFlag);
        PrefUtill.getInstance(FiltersActivity.this).setIsDeleveryAvailabelOrNot(deleveryFlag);
       // Only sort mode touches "SortBy", so other modes leave a saved sort value alone.
       if(getIntent().getIntExtra(FILTER_INDEX, _CUISION_FILTER) == _SORT_BY_FILTER) {
           // Restore the sort choice that was saved when the screen opened
           SharedPreferences sharedpreferences = getSharedPreferences("SortBy",
                   Context.MODE_PRIVATE);
           Editor prefEditor = sharedpreferences.edit();
           prefEditor.putString("SortBy", selectedValue);
           prefEditor.commit();
       }
        Util.getInstance(this).backActivity();
    }

    /**
     * commit writes synchronously. sharedpreferences is only assigned in filter and sort modes, so
     * this is called only from sort mode.
     */
    private void SaveSelections(String savedItems, String preferencevalue) {
        Editor prefEditor = sharedpreferences.edit();
        prefEditor.putString(preferencevalue, savedItems);
        prefEditor.commit();
    }


    /**
     * Takes the selection previously stored in ModelhandlerFragment and checks every row whose
     * label matches one of its names. With no prior selection it returns at once and leaves all
     * rows unchecked.
     */
    private void LoadSelections() {

        mCusionInfos = ModelhandlerFragment.getInstance().getSelectedCusionInfo();
        int i;
        if (mCusionInfos != null && !mCusionInfos.isEmpty()) {
            for (i = 0; i < mCusionInfos.size(); i++)
                selectedItems.add(mCusionInfos.get(i).getName());
        } else {
            return;
        }
        int count = lsfilters.getAdapter().getCount();
        String currentItem;
        for (i = 0; i < count; i++) {
            currentItem = (String) lsfilters.getAdapter().getItem(i);
            if (selectedItems.contains(currentItem)) {
                lsfilters.setItemChecked(i, true);
            } else
                lsfilters.setItemChecked(i, false);
        }
    }

    /**
     * The saved string is split on commas, so "A,B" checks rows labelled A and B; a single sort
     * label yields one entry. The raw string is kept in selectedValue for restoring on back.
     */
    private void LoadSelections(String preferencevalue) {

        if (sharedpreferences.contains(preferencevalue)) {
            String savedItems = sharedpreferences.getString(preferencevalue, "");
            selectedValue=savedItems;
            selectedItems.addAll(Arrays.asList(savedItems.split(",")));
            int count = lsfilters.getAdapter().getCount();
            String currentItem;

            for (int i = 0; i < count; i++) {
                currentItem = (String) lsfilters.getAdapter().getItem(i);
                if (selectedItems.contains(currentItem)) {
                    lsfilters.setItemChecked(i, true);
                } else
                    lsfilters.setItemChecked(i, false);
            }
        }
    }


}
