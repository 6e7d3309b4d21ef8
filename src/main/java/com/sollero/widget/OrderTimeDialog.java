/*
 * Untitled dialog whose whole content is a ListView of order time slots drawn by TimeAdapter.
 * Tapping a row passes the slot at that position to the listener, then closes the dialog, so the
 * listener runs before dismissal.
 */
package com.sollero.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sollero.adapter.TimeAdapter;
import com.sollero.listioner.OrderTimeDialogListioner;
import com.sollero.model.OrderTimeInfo;

import java.util.ArrayList;

/**
 * Dialog listing the order time slots. A tap hands the slot to the listener and closes the dialog.
 */
public class OrderTimeDialog extends Dialog {

    public OrderTimeDialog(Activity activity, final OrderTimeDialogListioner orderTimeDialogListioner, final ArrayList<OrderTimeInfo> orderTimeInfos) {
        super(activity);
        // Must run before setContentView below; the platform refuses window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView lsOrderTime = new ListView(activity);
        lsOrderTime.setAdapter(new TimeAdapter(activity, orderTimeInfos));
        lsOrderTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used as an index into the same list handed to the adapter.
                orderTimeDialogListioner.onTimeSelected(orderTimeInfos.get(position));
                dismiss();
            }
        });
        setContentView(lsOrderTime);
    }
}
