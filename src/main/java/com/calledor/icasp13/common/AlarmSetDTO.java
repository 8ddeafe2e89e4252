/*
 * Builds the alarm choices as plain objects whose time is a SQLite date modifier; DBHelper looks a
 * choice up by alarm number in this list to shift a start time.
 */
package com.calledor.icasp13.common;

import java.util.ArrayList;

/** An alarm choice: its number, its name and its SQLite date modifier. */
public class AlarmSetDTO {
	private int no = 0;
	private String name = "";
	private String time = "";

	/** The choices, indexed by no. */
	public static ArrayList<AlarmSetDTO> getAlarmSetList() {
		ArrayList<AlarmSetDTO> list = new ArrayList<AlarmSetDTO>();
		// Each pair is a display name and a modifier, and position i becomes no i; e.g. index 1 is
		// "5 minutes before" with "-5 minute".
		String[][] choices = { { "None", "" }, { "5 minutes before", "-5 minute" }, { "15 minutes before", "-15 minute" } };
		for (int i = 0; i < choices.length; i++) {
			AlarmSetDTO dto = new AlarmSetDTO();
			dto.setNo(i);
			dto.setName(choices[i][0]);
			dto.setTime(choices[i][1]);
			list.add(dto);
		}
		return list;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
