/*
 * Lets a caller pull a CusionInfo list and two string lists, for sort and filter options, from the
 * implementer.
 */
package com.sollero.listioner;

import com.sollero.model.CusionInfo;

import java.util.ArrayList;
import java.util.List;

public interface IHomeFragmentListioner {

	public ArrayList<CusionInfo> getCuisionInfo();

	public List<String> getSortInfo();

	public List<String> getFilterInfo();

}
