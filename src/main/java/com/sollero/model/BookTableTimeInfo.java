/*
 * Plain holder pairing a Calendar with a start and an end time, each split into separate hour and
 * minute strings. Every field starts null until its setter runs, and the Calendar is kept by
 * reference, so later changes to that object show through getmCalendar.
 */
package com.sollero.model;

import java.util.Calendar;

public class BookTableTimeInfo {
	private Calendar mCalendar;
	private String startTimeHoure;
	private String startTimeMinut;
	private String endTimeHoure;
	private String endTimeMinut;

	public Calendar getmCalendar() {
		return mCalendar;
	}

	public void setmCalendar(Calendar mCalendar) {
		this.mCalendar = mCalendar;
	}

	public String getStartTimeHoure() {
		return startTimeHoure;
	}

	public void setStartTimeHoure(String startTimeHoure) {
		this.startTimeHoure = startTimeHoure;
	}

	public String getStartTimeMinut() {
		return startTimeMinut;
	}

	public void setStartTimeMinut(String startTimeMinut) {
		this.startTimeMinut = startTimeMinut;
	}

	public String getEndTimeHoure() {
		return endTimeHoure;
	}

	public void setEndTimeHoure(String endTimeHoure) {
		this.endTimeHoure = endTimeHoure;
	}

	public String getEndTimeMinut() {
		return endTimeMinut;
	}

	public void setEndTimeMinut(String endTimeMinut) {
		this.endTimeMinut = endTimeMinut;
	}

}
