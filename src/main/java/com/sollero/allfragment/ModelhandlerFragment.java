/*
 * Holds a single process-wide instance that relays calls between screens through listeners they
 * register. Each setter replaces the one stored listener of its kind. Each get or perform method
 * forwards to that listener, or returns null or -1, or does nothing, when none is set.
 * HomeFragment uses it to trigger a filter reload before searching. The cuisine name lookup reads
 * its list through the home-fragment listener.
 */
package com.sollero.allfragment;

import android.app.Activity;

import com.sollero.adapter.CuisionTypeAdapter;
import com.sollero.adapter.FiltersAdapter;
import com.sollero.listioner.IHomeFragmentListioner;
import com.sollero.model.CusionInfo;

import java.util.ArrayList;
import java.util.List;

public class ModelhandlerFragment {

	private IHomeFragmentListioner mIHomeFragmentListioner;
	private FiltersAdapter.ComanFilterListioner mComanFilterListioner;
	private FilterReloadListioner filterReloadListioner;
	private CuisionTypeAdapter.CusionTypeListioner mCusionTypeListioner;
	
	private VoiceSearchRecogniseListioner voiceSearchRecogniseListioner;

	private static ModelhandlerFragment MODEL_HANDLER_FRAGMENT = null;

	/**
	 * Lazily creates the instance under the class lock, so concurrent first calls still share one
	 * object.
	 */
	public static final synchronized ModelhandlerFragment getInstance() {
		if (MODEL_HANDLER_FRAGMENT == null) {
			MODEL_HANDLER_FRAGMENT = new ModelhandlerFragment();
		}
		return MODEL_HANDLER_FRAGMENT;
	}

	private ModelhandlerFragment() {

	}

	/**
	 * Without a registered reload listener this call does nothing.
	 */
	public void loadFilterListioner() {
		if (filterReloadListioner != null) {
			filterReloadListioner.loadFilter();
		}
	}

	public void setLoadFilterListioner(FilterReloadListioner loadFilterListioner) {
		filterReloadListioner = loadFilterListioner;
	}

	public void setHomeFragmentListioner(IHomeFragmentListioner homeFragmentListioner) {
		mIHomeFragmentListioner = homeFragmentListioner;
	}

	/**
	 * Returns null when no home-fragment listener is registered; callers must check for this.
	 */
	public ArrayList<CusionInfo> getCuisonListArray() {
		return (mIHomeFragmentListioner != null) ? mIHomeFragmentListioner
				.getCuisionInfo() : null;
	}

	public List<String> getFilterInfos() {
		return (mIHomeFragmentListioner != null) ? mIHomeFragmentListioner
				.getFilterInfo() : null;
	}

	public List<String> getSortInfos() {
		return (mIHomeFragmentListioner != null) ? mIHomeFragmentListioner
				.getSortInfo() : null;
	}

	public void setCommanFilerListioner(
			FiltersAdapter.ComanFilterListioner computerFilterListioner) {
		mComanFilterListioner = computerFilterListioner;

	}

	/**
	 * Returns -1 when no filter listener is registered, which callers can tell apart from a real
	 * position.
	 */
	public int getSelectedFilterPos() {
		if (mComanFilterListioner != null) {
			return mComanFilterListioner.getSelectedFilter();
		}
		return -1;
	}

	public void performSelectFilter() {
		if (mComanFilterListioner != null) {
			mComanFilterListioner.onFilterSelected();
		}

	}
	/**
	 * Linear search by id string, returning "" when the list is missing, empty or has no match.
	 * For example, entries with ids "0" and "5" give the second entry's name for "5" and "" for
	 * "7". A null id becomes "null" through the concatenation. Each loop step fetches the list
	 * again from the listener.
	 */
	public String getCusionTypeName(String CusionTypeId) {
		String cusionTypeName = "";
		if(ModelhandlerFragment.getInstance().getCuisonListArray() != null &&
				!ModelhandlerFragment.getInstance().getCuisonListArray()
				.isEmpty()) {
			for(int i = 0 ; i < ModelhandlerFragment.getInstance()
					.getCuisonListArray().size() ; i ++) {
				CusionInfo cusionInfo = ModelhandlerFragment.getInstance()
						.getCuisonListArray().get(i);
				if(cusionInfo.getId().equals(""+CusionTypeId)) {
					cusionTypeName = cusionInfo.getName();
					break;
				}
			}
			
			
		}
		
		return cusionTypeName;
	}

	public int getSelectedSortPos() {
		if (mComanFilterListioner != null) {
			return mComanFilterListioner.getSelectedSortPosition();
		}
		// Returns -1 when no filter listener is registered, the same as getSelectedFilterPos.
		return -1;
	}

	public void performSortFilter(int selectedPos, boolean isSelected) {
		if (mComanFilterListioner != null) {
			mComanFilterListioner.onSortSelected(selectedPos, isSelected);
		}
	}

	public void setOnVoiceRecognizeListioner(VoiceSearchRecogniseListioner onVoiceRecognizeListioner) {
		voiceSearchRecogniseListioner = onVoiceRecognizeListioner;
	}

	/**
	 * Passes the calling activity on to the voice listener, if one is registered.
	 */
	public void performVoiceButtonPress(Activity mRestaurantFragmentActivity) {
		if (voiceSearchRecogniseListioner != null) {
			voiceSearchRecogniseListioner.onSearchButtonPress(mRestaurantFragmentActivity);
		}

	}

	public void performVoiceArray(ArrayList<String> stringArrayList) {
		if (voiceSearchRecogniseListioner != null) {
			voiceSearchRecogniseListioner.onKeyWordFind(stringArrayList);
		}

	}

	public void setCuisionListioner(CuisionTypeAdapter.CusionTypeListioner cuisionListioner) {
		mCusionTypeListioner = cuisionListioner;
	}

	/**
	 * Returns null when no cuisine type listener is registered.
	 */
	public ArrayList<CusionInfo> getSelectedCusionInfo() {
		return (mCusionTypeListioner != null) ? mCusionTypeListioner
				.getSelectedCusionArray() : null;
	}

	public void prerformCusionInfoArrayPerForm(ArrayList<CusionInfo> cusionInfo) {
		if (mCusionTypeListioner != null) {
			mCusionTypeListioner.onCusionArraySelected(cusionInfo);
		}
	}

	/**
	 * Implemented by whichever screen registers through setLoadFilterListioner;
	 * loadFilterListioner triggers it.
	 */
	public interface FilterReloadListioner {
		void loadFilter();
	}
}
