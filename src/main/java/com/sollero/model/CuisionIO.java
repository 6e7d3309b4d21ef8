/*
 * Saves and loads a list of CusionInfo objects in one file named by a fixed base plus the
 * inherited FILE_TYPE suffix. Writing goes through the inherited writeToBinary, and reading
 * deserializes the same file with a Java object stream.
 */
package com.sollero.model;

import android.content.Context;

import com.sollero.dbhelper.SerializeKukd;
import com.sollero.utils.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class CuisionIO extends SerializeKukd {
	private final String FILE_CUSION_INFO_ARRAY = "cuison_info_file" + FILE_TYPE;

	public CuisionIO(Context mContext) {
		super(mContext);
	}

	public void writeCuisionInfoArray(ArrayList<CusionInfo> cuisionInfoArray) {
		Util.showLog("Write cuision info   File ===> " + FILE_CUSION_INFO_ARRAY);
		writeToBinary(FILE_CUSION_INFO_ARRAY, cuisionInfoArray, false);
	}

	/**
	 * @return the cuisionInfoArray
	 */
	public ArrayList<CusionInfo> getCuisionInfoArrayListData()
			throws StreamCorruptedException, FileNotFoundException,
			IOException, ClassNotFoundException {
		Util.showLog("Read  Cuision list catch data===> " + FILE_CUSION_INFO_ARRAY);
		ArrayList<CusionInfo> cuisionInfoList = new ArrayList<CusionInfo>();
		// An absent file, a corrupt stream or an unknown class surfaces as an exception instead of
		// yielding the empty list; try-with-resources closes the stream either way.
		try (ObjectInputStream in = new ObjectInputStream(getSerializeContext().openFileInput(FILE_CUSION_INFO_ARRAY))) {
			cuisionInfoList = (ArrayList<CusionInfo>) in.readObject();
		}
		return cuisionInfoList;
	}

	
}
