package com.sollero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TableRow;

import com.sollero.R;
import com.sollero.model.CusionInfo;
import com.sollero.widget.CustomTextView;

import java.util.ArrayList;

/**
 * Adapter is a bridge between UI Components and Data Source that helps us to fill data in UI Component.
 */
public class CuisionTypeAdapter extends BaseAdapter {
    /**
     * The empty list set here is replaced by the constructor argument.
     */
    private ArrayList<CusionInfo> mCusionInfos = new ArrayList<CusionInfo>();
    private Context mContext;
    private boolean mIsCheckBookEnable = false;
    private int posSelected = -1;


    /**
     * isCheckBookEnable decides whether the checkbox is shown in every row.
     */
    public CuisionTypeAdapter(Context context, ArrayList<CusionInfo> cusionInfos, boolean isCheckBookEnable) {
        mContext = context;
        mCusionInfos = cusionInfos;
        mIsCheckBookEnable = isCheckBookEnable;
    }

    /**
     * Records which row stays checked and redraws the list. Any value that matches no position,
     * such as the initial -1, unchecks every row.
     */
    public void performCheck(int pos) {
        posSelected = pos;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mCusionInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mCusionInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderCuisionType viewHolderCuisionType = new ViewHolderCuisionType();

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cuision_list_item, null);
            viewHolderCuisionType.txtCuisionType = (CustomTextView) convertView.findViewById(R.id.txtCuisionType);
            viewHolderCuisionType.chkfilters = (CheckBox) convertView.findViewById(R.id.chkfilters);
            viewHolderCuisionType.tabRowCuision = (TableRow) convertView.findViewById(R.id.tabRowCuision);
            convertView.setTag(viewHolderCuisionType);
        } else {
            viewHolderCuisionType = (ViewHolderCuisionType) convertView.getTag();
        }

        viewHolderCuisionType.txtCuisionType.setText("" + mCusionInfos.get(position).getName());
        // In checkbox mode each row is first set checked. The following test then unchecks all
        // rows except posSelected, so only the selected row ends up checked. For example, after
        // performCheck(2) only row 2 is ticked.
        if (mIsCheckBookEnable) {
            viewHolderCuisionType.chkfilters.setChecked(true);
            viewHolderCuisionType.chkfilters.setVisibility(View.VISIBLE);
        } else {
            viewHolderCuisionType.chkfilters.setVisibility(View.GONE);
        }
        // This runs even when the checkbox is hidden, so a recycled view never keeps a stale
        // checked state.
        if (posSelected != position) {
            viewHolderCuisionType.chkfilters.setChecked(false);
        }
        return convertView;
    }

    /**
     * A ViewHolderCuisionType class use for inflating UI resources of single item in list.
     */
    private class ViewHolderCuisionType {
        private CustomTextView txtCuisionType;
        private TableRow tabRowCuision;
        private CheckBox chkfilters;

    }

    /**
     * Callbacks for a host: receive a chosen cuisine list, return the current selection, and
     * return a filter position.
     */
    public interface CusionTypeListioner {

        public void onCusionArraySelected(ArrayList<CusionInfo> mCusionInfos);

        public ArrayList<CusionInfo> getSelectedCusionArray();

        public int getSimpleFilterPosition();
    }
}
