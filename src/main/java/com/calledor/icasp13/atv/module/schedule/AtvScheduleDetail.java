/*
 * Parses the schedule JSON from the intent and closes the screen when it does not parse. Otherwise
 * it puts the schedule's name in the top title and its date, time range and location in the detail
 * text.
 */
package com.calledor.icasp13.atv.module.schedule;

import android.view.View;
import android.widget.TextView;

import com.calledor.icasp13.R;
import com.calledor.icasp13.atv.AtvBase;
import com.calledor.icasp13.util.JSONUtil;

import org.json.JSONObject;

/** Shows one schedule of EXTRAS_JSON_STRING: name, date, time and place. */
public class AtvScheduleDetail extends AtvBase {
	private JSONObject mJsonSchedule = null;
	private TextView mTxtDetail = null;

	@Override
	protected boolean getBundle() {
		mJsonSchedule = JSONUtil.createObject(getIntent().getStringExtra("EXTRAS_JSON_STRING"));
		return mJsonSchedule != null;
	}

	@Override
	protected void setView() {
		setView(R.layout.atv_schedule_detail);
	}

	@Override
	protected void findView() {
		mTxtDetail = (TextView) findViewById(R.id.txtDetail);
	}

	@Override
	protected void init() {
		mTxtTopTitle.setText(JSONUtil.getString(mJsonSchedule, "name"));
		mTxtTopTitle.setVisibility(View.VISIBLE);
		// Missing keys read as empty strings; e.g. date 2099-05-01, begin_at 09:30, end_at 10:30
		// and location Hall A give the lines "2099-05-01", "09:30 ~ 10:30" and "Hall A".
		mTxtDetail.setText(JSONUtil.getString(mJsonSchedule, "date") + "\n" + JSONUtil.getString(mJsonSchedule, "begin_at")
				+ " ~ " + JSONUtil.getString(mJsonSchedule, "end_at") + "\n" + JSONUtil.getString(mJsonSchedule, "location"));
	}

	@Override
	protected void configureListener() {
	}
}
