/*
 * Caches a restaurant's sub-menu list on disk using the base class's serialization, and reads it
 * back. Writer and reader derive the same file name from restaurant id, menu id and the milisec
 * string. A read therefore finds data only when called with the exact three values used for the
 * write.
 */
package com.sollero.dbhelper;

import android.content.Context;

import com.sollero.model.Menu;
import com.sollero.utils.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class MenuListIO extends SerializeKukd {

    private final String SUB_MENU_LIST_FILE = "sub_menu_list_serialize_io";

    public MenuListIO(Context context) {
        super(context);
    }

    public void writeSubMenuArrayList(ArrayList<Menu> subMenuList, String restId, String menuId, String milisec) {
        // For example, ids 12 and 5 with milisec 1000 give sub_menu_list_serialize_io1251000_.bin.
        String subMenuFileName = SUB_MENU_LIST_FILE + restId + menuId + milisec + "_" + FILE_TYPE;
        Util.showLog("Write Sub menu  File ===> " + subMenuFileName);
        writeToBinary(subMenuFileName, subMenuList, false);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<Menu> getSubMenuInfoArrayListData(String restId, String menuId, String miliSec) throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException {
        String subMenuFileName = SUB_MENU_LIST_FILE + restId + menuId + miliSec + "_" + FILE_TYPE;
        Util.showLog("Read  Sub menu list catch data===> " + subMenuFileName);
        ArrayList<Menu> subMenuList = new ArrayList<Menu>();
        ObjectInputStream in = new ObjectInputStream(getSerializeContext().openFileInput(subMenuFileName));
        // The finally block closes the stream even when the read or cast fails.
        try {
            subMenuList = (ArrayList<Menu>) in.readObject();
        } finally {
            in.close();
        }
        return subMenuList;
    }
}
