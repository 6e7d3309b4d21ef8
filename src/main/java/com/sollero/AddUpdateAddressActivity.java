/*
 * Runs the screen for adding or editing a delivery address. onCreate reads the intent to choose
 * edit or add mode and passes the address and mode flag to AddUpdateAddressFragment, which Util
 * then shows. Back navigation from the device key or the toolbar clears Constants.isAddressEdit
 * before leaving.
 */
package com.sollero;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.sollero.allfragment.AddUpdateAddressFragment;
import com.sollero.model.AddressInfo;
import com.sollero.utils.Constants;
import com.sollero.utils.Util;
import com.sollero.webapi.WebUtill;

public class AddUpdateAddressActivity extends AppCompatActivity implements WebUtill {
    AddUpdateAddressFragment addUpdateAddressFragment;

    private AddressInfo addressInfo;
    public static final String ADDRESS_OBJECT = "address_object";
    /**
     * Starts false, so if there is no intent the fragment gets a null address and runs in add
     * mode.
     */
    private boolean isForUpdate = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relogin_for_basket);
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("IsEdit", false)) {
                // The address is read only in edit mode; in add mode addressInfo stays null and
                // the fragment receives null.
                addressInfo = (AddressInfo) getIntent().getSerializableExtra(
                        ADDRESS_OBJECT);
                isForUpdate = true;
                setTitle("Edit address");
            } else {
                setTitle("Add address");
                isForUpdate = false;

            }
        }

        addUpdateAddressFragment = new AddUpdateAddressFragment(addressInfo, isForUpdate);
        Util.getInstance(this).setFragement(addUpdateAddressFragment);

    }

    @Override
    public void onBackPressed() {
        // The toolbar home item also calls this method, so both ways out reset the shared edit
        // flag before Util leaves the screen.
        Constants.isAddressEdit = false;
        Util.getInstance(this).backActivity();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_only_back_button, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
