/*
 * Keeps one shared instance, reached through getInstance, that holds the loaded menus and menu
 * items so that different screens read the same lists. The two setters differ: menus are copied
 * into a new list, while menu items keep the caller's list itself.
 */
package com.sollero.model;

import java.util.ArrayList;

public class VoiceModel {

	/**
	 * Static instance variable of itself;
	 */
	private static VoiceModel VOICE_MODEL = null;

	/**
	 * menus Array List
	 */
	private ArrayList<Menu> menuArrayList = new ArrayList<Menu>();
	
	private ArrayList<MenuItem> menuItemArrayList = new ArrayList<MenuItem>();
	
	
	/**
	 * Creates the instance on the first call. Synchronizing means concurrent first calls still
	 * share one object.
	 */
	public static synchronized VoiceModel getInstance() {
		if (VOICE_MODEL == null) {
			VOICE_MODEL = new VoiceModel();
		}
		return VOICE_MODEL;
	}


	public  ArrayList<Menu> getMenuArrayList() {
		return menuArrayList;
	}


	/**
	 * A null argument is ignored. Otherwise the entries go into a fresh list, so later changes to
	 * the caller's list do not reach this one.
	 */
	public void setMenuArrayList(ArrayList<Menu> menuArray) {
		if (menuArray != null) {
			this.menuArrayList = new ArrayList<Menu>();
			menuArrayList.addAll(menuArray);
		}
	}


	public ArrayList<MenuItem> getMenuItemArrayList() {
		return menuItemArrayList;
	}


	/**
	 * Stores the given reference directly, null included, so the caller and this model share one
	 * list.
	 */
	public void setMenuItemArrayList(ArrayList<MenuItem> menuItemArrayList) {
		this.menuItemArrayList = menuItemArrayList;
	}

}
