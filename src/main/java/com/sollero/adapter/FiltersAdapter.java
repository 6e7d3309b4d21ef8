/*
 * Binds a list of filter labels to ListView rows, each showing a label and an on/off switch. For
 * positions 0, 1 and 2, the switch state is read from PrefUtill's offer, collection and delivery
 * flags and written back to them on toggle. After each toggle, ModelhandlerFragment's instance is
 * asked to reapply the filters. Below API level 21 the rey material Switch is shown and the
 * platform Switch hidden; from 21 up it is the other way round. The callback interfaces and
 * selection state are held here for the host screen to use.
 */
package com.sollero.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.allfragment.ModelhandlerFragment;
import com.sollero.utils.PrefUtill;
import com.rey.material.widget.Switch;

import java.util.List;

//Adapter class for Filters View
public class FiltersAdapter extends BaseAdapter {

    private Context context;
    private List<String> filterstypelist_;
    private CheckUnCheckFilterListion mCheckUnCheckFilterListion;

    SharedPreferences sharedpreferences_;
    /**
     * Starts at -1 before any call to performSelectedFileter; that method stores a position here
     * and redraws the list.
     */
    Integer selected_position = -1;

    /**
     * Callbacks that receive the new checked state together with the row position it came from.
     */
    public interface CheckUnCheckFilterListion {
        void onSelectedFilterCheckListioner(boolean ischecked, int position);

        void onSortFilter(boolean ischecked, int position);

    }


    /**
     * Replaces any listener set earlier; only one is held at a time.
     */
    public void setOnCheckUnCheckFilterListioner(CheckUnCheckFilterListion _listion) {
        this.mCheckUnCheckFilterListion = _listion;
    }

    /*This Construtor contains Parameter of Receive Data*/
    public FiltersAdapter(Context context, List<String> filterstypelist, SharedPreferences _sharedpreferences) {
        this.context = context;
        this.filterstypelist_ = filterstypelist;
        sharedpreferences_ = _sharedpreferences;
    }

    public static class ViewHolder {
        TextView txtfilteritem;
        Switch mySwitchfilters;
        android.widget.Switch mySwitchfilters1;


    }

    /**
     * Contract for a host that reacts to filter and sort choices and reports the current sort
     * position and selected filter.
     */
    public interface ComanFilterListioner {
        void onFilterSelected();

        void onSortSelected(int sortby_, boolean isFilterapplyornot);

        int getSelectedSortPosition();

        int getSelectedFilter();
    }

    public void performSelectedFileter(int _pos) {
        selected_position = _pos;
        // Makes the ListView call getView again for visible rows.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return filterstypelist_.size();
    }

    @Override
    public Object getItem(int position) {
        return filterstypelist_.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    // Trick to fix layout recycled
    @Override
    public int getItemViewType(int position) {
        // Together with getViewTypeCount this gives every row its own view type, so ListView only
        // hands back a recycled view to the same position it was built for.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return filterstypelist_.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A null convertView means no view for this type exists yet, so the row is inflated and
        // its views are looked up once and kept in the tag.
        if (convertView == null) {
            viewholder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.restaurant_filters_list_item, null);

            viewholder.txtfilteritem = (TextView) convertView.findViewById(R.id.txtfilteritem);
            viewholder.mySwitchfilters = (Switch) convertView.findViewById(R.id.mySwitchfilters);
            viewholder.mySwitchfilters1 = (android.widget.Switch) convertView.findViewById(R.id.mySwitchfilters1);
            convertView.setTag(viewholder);

        } else {

            viewholder = (ViewHolder) convertView.getTag();
        }

        viewholder.txtfilteritem.setText(filterstypelist_.get(position).toString());


        // Only one of the two switches in the layout is visible; the other is set to GONE so it
        // takes no space.
        if (Build.VERSION.SDK_INT < 21) {
            viewholder.mySwitchfilters.setVisibility(View.VISIBLE);
            viewholder.mySwitchfilters1.setVisibility(View.GONE);
            // Position 0 mirrors the offer flag, 1 the collection flag and 2 the delivery flag;
            // any later position is not set here and keeps its current state.
            if (position == 0) {
                if (PrefUtill.getInstance(context).getIsOfferAvailable()) {
                    viewholder.mySwitchfilters.setChecked(true);
                } else {
                    viewholder.mySwitchfilters.setChecked(false);
                }
            } else if (position == 1) {
                if (PrefUtill.getInstance(context).getIsCollactionAvailable()) {
                    viewholder.mySwitchfilters.setChecked(true);
                } else {
                    viewholder.mySwitchfilters.setChecked(false);
                }
            } else if (position == 2) {
                if (PrefUtill.getInstance(context).getIsDeleveryAvailable()) {
                    viewholder.mySwitchfilters.setChecked(true);
                } else {
                    viewholder.mySwitchfilters.setChecked(false);
                }
            }
            // setChecked above runs before this listener is replaced, so a change of state on
            // rebind fires the listener left from the earlier bind of the same position.
            viewholder.mySwitchfilters.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(Switch view, boolean isChecked) {
                    if (position == 0) {
                        PrefUtill.getInstance(context).setIsOfferAvailabelOrNot(isChecked);
                    } else if (position == 1) {
                        PrefUtill.getInstance(context).setIsCollectionAvailabelOrNot(isChecked);
                    } else if (position == 2) {
                        PrefUtill.getInstance(context).setIsDeleveryAvailabelOrNot(isChecked);
                    }
                    // Runs after the flag is saved, for every position, so the refilter sees the
                    // new value.
                    ModelhandlerFragment.getInstance().performSelectFilter();

                }
            });

        } else {
            viewholder.mySwitchfilters1.setVisibility(View.VISIBLE);
            viewholder.mySwitchfilters.setVisibility(View.GONE);
            if (position == 0) {
                if (PrefUtill.getInstance(context).getIsOfferAvailable()) {
                    viewholder.mySwitchfilters1.setChecked(true);
                } else {
                    viewholder.mySwitchfilters1.setChecked(false);
                }
            } else if (position == 1) {
                if (PrefUtill.getInstance(context).getIsCollactionAvailable()) {
                    viewholder.mySwitchfilters1.setChecked(true);
                } else {
                    viewholder.mySwitchfilters1.setChecked(false);
                }
            } else if (position == 2) {
                if (PrefUtill.getInstance(context).getIsDeleveryAvailable()) {
                    viewholder.mySwitchfilters1.setChecked(true);
                } else {
                    viewholder.mySwitchfilters1.setChecked(false);
                }
            }
            viewholder.mySwitchfilters1.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (position == 0) {
                                PrefUtill.getInstance(context).setIsOfferAvailabelOrNot(isChecked);
                            } else if (position == 1) {
                                PrefUtill.getInstance(context).setIsCollectionAvailabelOrNot(isChecked);
                            } else if (position == 2) {
                                PrefUtill.getInstance(context).setIsDeleveryAvailabelOrNot(isChecked);
                            }
                            ModelhandlerFragment.getInstance().performSelectFilter();
                        }
                    });
        }
        return convertView;
    }
}
