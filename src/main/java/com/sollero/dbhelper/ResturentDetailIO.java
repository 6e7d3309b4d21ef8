/*
 * Stores one Restaurant in its own serialized file and loads it back. The write takes the id from
 * the Restaurant itself, while the read takes it as a parameter. The two match only when the
 * caller passes that same id together with the same milisec string.
 */
package com.sollero.dbhelper;

import android.content.Context;

import com.sollero.model.Restaurant;
import com.sollero.utils.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

public class ResturentDetailIO extends SerializeKukd {
    private String RESTURENT_DETAIL_INFO = "resturent_detail_id_kukd";

    public ResturentDetailIO(Context context) {
        super(context);
    }

    public void writeResturentInfo(Restaurant resturentInfo, String miliSec) {
        String resturentFileName = RESTURENT_DETAIL_INFO + resturentInfo.getId() + miliSec + "_" + FILE_TYPE;
        Util.showLog("Write User browse catch  File ===> " + resturentFileName);
        writeToBinary(resturentFileName, resturentInfo, false);
    }

    public Restaurant getResturentInfoData(String resturentId, String milisec) throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException {
        String resturentFileName = RESTURENT_DETAIL_INFO + resturentId + milisec + "_" + FILE_TYPE;
        Util.showLog("Read  Resturent Info catch data===> " + resturentFileName);
        ObjectInputStream in = new ObjectInputStream(getSerializeContext().openFileInput(resturentFileName));
        // A missing file surfaces as FileNotFoundException from openFileInput rather than as a
        // null result.
        return (Restaurant) in.readObject();
    }
}
