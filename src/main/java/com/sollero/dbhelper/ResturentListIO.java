/*
 * Caches a list of restaurants in one serialized file per postal code and reads it back. Both
 * methods build the name from RESTURENT_LIST_FILE, the postal code and FILE_TYPE, so a read must
 * use the same postal code string as the write.
 */
package com.sollero.dbhelper;

import android.content.Context;

import com.sollero.model.Restaurant;
import com.sollero.utils.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class ResturentListIO extends SerializeKukd {

    private String RESTURENT_LIST_FILE = "resturent_list_file_io_catch_";

    public ResturentListIO(Context context) {
        super(context);
    }

    public void writeResturentArrayList(ArrayList<Restaurant> resturentInfos, String resturentPostalCode) {
        // For example, postal code AB1 gives resturent_list_file_io_catch_AB1_.bin.
        String resturentFileName = RESTURENT_LIST_FILE + resturentPostalCode + "_" + FILE_TYPE;
        Util.showLog("Write User browse catch  File ===> " + resturentFileName);
        writeToBinary(resturentFileName, resturentInfos, false);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<Restaurant> getResturentInfoArrayListData(String resturentPostalCode) throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException {
        String resturentFileName = RESTURENT_LIST_FILE + resturentPostalCode + "_" + FILE_TYPE;
        Util.showLog("Read  Resturent list catch data===> " + resturentFileName);
        // This empty list is replaced by the read result; a missing or unreadable file throws
        // instead of returning it.
        ArrayList<Restaurant> restaurantsInfos = new ArrayList<Restaurant>();
        ObjectInputStream in = new ObjectInputStream(getSerializeContext().openFileInput(resturentFileName));
        restaurantsInfos = (ArrayList<Restaurant>) in.readObject();
        return restaurantsInfos;
    }
}
