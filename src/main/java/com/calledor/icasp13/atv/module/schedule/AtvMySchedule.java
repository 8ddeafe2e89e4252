/*
 * Lists the user's schedule entries for one event module from a server reply, and lets a long
 * press set or clear a local alarm for each entry. getBundle reads the module JSON and the event
 * and module ids from the launching intent. init then sets the title, makes this class the row
 * builder and sends the requests. The schedule reply is zero-padded, stored through DBHelper,
 * sorted by date and then start time, and added to the list, where makeView draws each row using
 * the alarm choice DBHelper holds. Alarm changes go through AlarmManager with a PendingIntent
 * keyed by the schedule id, update DBHelper and fetch the list again, as does a RESULT_OK from the
 * detail screen.
 */
package com.calledor.icasp13.atv.module.schedule;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calledor.icasp13.R;
import com.calledor.icasp13.adapter.PopupDialogListAdapter;
import com.calledor.icasp13.atv.AtvBase;
import com.calledor.icasp13.common.AlarmSetDTO;
import com.calledor.icasp13.net.http.GFailedHandler;
import com.calledor.icasp13.net.http.GJSONDecoder;
import com.calledor.icasp13.net.http.GPClient;
import com.calledor.icasp13.net.http.GResultHandler;
import com.calledor.icasp13.start.AlarmReceiver;
import com.calledor.icasp13.util.Alert;
import com.calledor.icasp13.util.DBHelper;
import com.calledor.icasp13.util.FormatUtil;
import com.calledor.icasp13.util.JSONUtil;
import com.calledor.icasp13.util.LangUtil;
import com.calledor.icasp13.util.LogUtil;
import com.calledor.icasp13.util.SPUtil;
import com.calledor.icasp13.view.GListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ra.genius.net.GBean;
import ra.genius.net.GExecutor;
import ra.genius.net.http.handler.IHttpHandler;

/**
 * Activity screen whose list rows are built by makeView through the GListView.IMakeView callback
 * registered in init.
 */
public class AtvMySchedule extends AtvBase implements GListView.IMakeView {
	private GListView mList = null;
	/**
	 * After a successful getBundle both ids are at least 1, because smaller values make getBundle
	 * return false.
	 */
	private int mEventID = 0;
	private int mModuleID = 0;
	private LinearLayout mBaseNodata = null;
	private TextView mTxtNoData = null;
	private TextView tvInfo = null;
	/**
	 * Parsed from the intent's JSON extra; here it only supplies the "name" shown as the title.
	 */
	private JSONObject mJsonModule = null;
	// 알람
	private DBHelper mDbHelper = null;

	/**
	 * Returns false when the JSON extra is null or empty or either id is below 1. For example, a
	 * missing EXTRAS_EVENT_ID defaults to 0 and fails the check.
	 */
	@Override
	protected boolean getBundle() {
		// 수집된 데이터
		final String json = getIntent().getStringExtra("EXTRAS_JSON_STRING");
		mEventID = getIntent().getIntExtra("EXTRAS_EVENT_ID", 0);
		mModuleID = getIntent().getIntExtra("EXTRAS_MODULE_ID", 0);
		if (FormatUtil.isNullorEmpty(json)) {
			return false;
		}
		if (mEventID < 1 || mModuleID < 1) {
			return false;
		}
		// Parsing happens only after both checks pass, so a rejected bundle never reaches
		// JSONUtil.createObject.
		mJsonModule = JSONUtil.createObject(json);
		LogUtil.d("mEventID : " + mEventID);
		LogUtil.d("mModuleID : " + mModuleID);
		return true;
	}

	@Override
	protected void setView() {
		setView(R.layout.atv_my_schedule_list);
	}

	@Override
	protected void findView() {
		mList = (GListView) findViewById(R.id.list);
		mBaseNodata = (LinearLayout) findViewById(R.id.baseNodata);
		mTxtNoData = (TextView) findViewById(R.id.txtNoData);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
	}

	@Override
	protected void init() {
		// Created first because the schedule reply handler and makeView both read and write alarm
		// data through it.
		mDbHelper = new DBHelper(this);
		mTxtTopTitle.setText(JSONUtil.getString(mJsonModule, "name", ""));
		mTxtTopTitle.setVisibility(View.VISIBLE);
		mBtnTopLeftImg.setVisibility(View.VISIBLE);
		mBtnTopLeftImg.setImageResource(R.drawable.btn_top_prev);
		mBtnTopLeftImg.setBackground(null);
		mList.setViewMaker(R.layout.row_module_schedule_my, this);
		tvInfo.setText(LangUtil.getStringFromRes(getContext(), R.string.long_click_alarm_use));
		// Each request is handed to the executor on its own, so the code doesn't fix the order in
		// which their replies arrive.
		callApi_getUserScheduleInfo();
		callApi_getModuleInfo();
	}

	@Override
	protected void configureListener() {
		mBtnTopLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Builds a GET request for the module path; the request method is sent as a "_method"
	 * parameter, and neither handler changes the screen.
	 */
	private void callApi_getModuleInfo() {

		GPClient client = new GPClient(this);
		client.setUri("http://schedule-server.example" + String.format("/api/v1/module/%s", mModuleID));
		client.addParameter("_method", "GET");
		client.setDecoder(new GJSONDecoder(1));
		client.addHandler(new GFailedHandler() {

			@Override
			public void failedExecute(GBean result) {

			}

		});

		client.addHandler(new GResultHandler() {

			@Override
			public GBean result(GBean result, Object entity, int status, String error, JSONObject json) {
				return null;
			}

		});

		GExecutor.getInstance().execute(client);

	}

	/**
	 * Fetches the schedule with a progress indicator. It is called from init, after each alarm
	 * change and after a RESULT_OK from the detail screen. On failure, 401 shows the no-data
	 * toast, 400 and 500 are only logged, and any other status shows the system alert toast.
	 */
	private void callApi_getUserScheduleInfo() {
		GPClient client = new GPClient(this, 200);
		client.setUri("http://schedule-server.example" + String.format("/api/v1/module/%s", mModuleID));
		client.addParameter("_method", "GET");
		client.addProgress();
		client.setDecoder(new GJSONDecoder(1));
		client.addHandler(new GFailedHandler() {

			@Override
			public void failedExecute(GBean result) {
				LogUtil.d("failedExecute bean : " + result.toString());
				LogUtil.d("failedExecute bean.getHttpStatus() : " + result.getHttpStatus());
				if (result.getHttpStatus() == 401) {
					Alert.toastLong(getContext(),
							LangUtil.getStringFromRes(getContext(), R.string.alert_no_data_module));
				} else if (result.getHttpStatus() == 400) {
					LogUtil.d("API 요청에서 필수적인 parameter가 빠졌거나 중복된 모델을 추가 시도하였을 시 : 400");
				} else if (result.getHttpStatus() == 500) {
					LogUtil.d("API 요청에서 존재하지 않는 모델을 열람/삭제 시도하거나 반환과정에서 오류가 발생하였을 시 : 500");
				} else {
					Alert.toastLong(getContext(),
							LangUtil.getStringFromRes(getContext(), R.string.alert_system));
				}
			}
		});
		client.addHandler(new IHttpHandler() {

			@Override
			public GBean handle(GBean bean) {
				// The reply is read as entity → "entities" → "schedule" array; the loop below uses
				// schedule.length() directly.
				JSONObject entity = (JSONObject) bean.get("entity");
				JSONObject child_entity = JSONUtil.getJSONObject(entity, "entities");

				SPUtil.getInstance().getEventScheduleID(getContext());

				JSONArray schedule = JSONUtil.getJSONArray(child_entity, "schedule");
				// Clearing first makes a fetch replace the rows instead of adding a second copy of
				// them.
				mList.removeAll();
				ArrayList<JSONObject> list = new ArrayList<JSONObject>();
				for (int i = 0; i < schedule.length(); i++) {
					JSONObject scheInfo = JSONUtil.getJSONObject(schedule, i);
					String at_begin = JSONUtil.getString(scheInfo, "begin_at", "");
					// Four-character times get a leading zero, so "9:30" becomes "09:30". Without
					// it, string comparison would put "9:30" after "10:00", because '9' is greater
					// than '1'.
					if (at_begin.length() == 4) {
						at_begin = "0" + at_begin;
					}
					String at_end = JSONUtil.getString(scheInfo, "end_at", "");
					if (at_end.length() == 4) {
						at_end = "0" + at_end;
					}
					// The padded values are written back into scheInfo so the sort and the rows
					// see the same five-character times.
					try {
						scheInfo.put("begin_at", at_begin);
						scheInfo.put("end_at", at_end);
					} catch (Exception e) {
					}
					list.add(scheInfo);
				}
				mDbHelper.addSchedule(mEventID, schedule, false);
				// Orders by date string alone; the next sort already uses date as its primary key,
				// so the final order comes from the second comparator.
				Collections.sort(list, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject lhs, JSONObject rhs) {
						return JSONUtil.getString(lhs, "date", "").compareTo(JSONUtil.getString(rhs, "date", ""));
					}
				});
				// When dates are equal, begin_at decides, so on one day "09:00" comes before
				// "13:30". This relies on the padding above, and "yyyy-MM-dd" date strings sort by
				// string in date order.
				Collections.sort(list, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject lhs, JSONObject rhs) {

						String starting_date1 = JSONUtil.getString(lhs, "date", "");
						String starting_date2 = JSONUtil.getString(rhs, "date", "");

						if (starting_date1.equals(starting_date2)) {

							return JSONUtil.getString(lhs, "begin_at", "").compareTo(
									JSONUtil.getString(rhs, "begin_at", ""));
						}
						// 날짜 기준 오름차순
						return JSONUtil.getString(lhs, "date", "").compareTo(JSONUtil.getString(rhs, "date", ""));
					}
				});

				// Items are added in sorted order because makeView compares each row's date with
				// the row before it to decide whether to show a date header.
				for (int i = 0; list != null && i < list.size(); i++) {
					Log.i("for문 시작 ", "" + i);
					JSONObject scheInfo = list.get(i);
					Log.i("scheInfo", scheInfo.toString());
					mList.addItem(scheInfo);
				}
				Log.i("리스트 카운트 ", "" + mList.getCountAll());
				// An empty schedule array leaves the list empty and switches to the no-data view.
				setNodata(mList.getCountAll() == 0);
				return null;
			}
		});

		GExecutor.getInstance().execute(client);
	}

	/**
	 * Draws one row from the adapter item at position. The date header appears only where the date
	 * differs from the previous item. The long-press handler captures this row's id, start time
	 * and message for the alarm dialog.
	 */
	@Override
	public View makeView(final GListView.GListAdapter adp, final int position, View convertView, ViewGroup parent) {

		final JSONObject json = adp.getItem(position);
		JSONObject prev_json = null;

		// prev_json stays null for the first row.
		if (position != 0) {
			prev_json = adp.getItem(position - 1);
		}
		Log.i("마이스케쥴 json", json.toString());
		View lineTop = null;
		TextView txtDate = null;
		TextView tvAlarm = null;

		LinearLayout baseRow = null;
		TextView txtEvent = null;
		TextView txtDatePlace = null;
		ImageView imgCheck = null;

		final String prev_cut_date = JSONUtil.getString(prev_json, "date", "");

		lineTop = convertView.findViewById(R.id.lineTop);
		txtDate = (TextView) convertView.findViewById(R.id.txtDate);
		tvAlarm = (TextView) convertView.findViewById(R.id.tvAlarm);
		baseRow = (LinearLayout) convertView.findViewById(R.id.baseRow);
		txtEvent = (TextView) convertView.findViewById(R.id.txtEvent);
		txtDatePlace = (TextView) convertView.findViewById(R.id.txtDatePlace);
		imgCheck = (ImageView) convertView.findViewById(R.id.imgCheck);

		final String cut_date = JSONUtil.getString(json, "date", "");
		// For items dated A, A, B, rows 0 and 2 show the date and row 1 hides it; row 0 also hides
		// the top line at the next check.
		if (!cut_date.equals(prev_cut_date)) {
			lineTop.setVisibility(View.VISIBLE);
			txtDate.setVisibility(View.VISIBLE);
		} else {
			lineTop.setVisibility(View.GONE);
			txtDate.setVisibility(View.GONE);
		}

		if (position == 0) {
			lineTop.setVisibility(View.GONE);
		}

		final int my_schedule_no = JSONUtil.getInteger(json, "id", 0);
		// The stored alarm value is used as an index into AlarmSetDTO.getAlarmSetList(), so it
		// must be inside that list's range.
		final int schedule_alarm = mDbHelper.getScheduleAlarm(my_schedule_no);
		final String alarm_state = AlarmSetDTO.getAlarmSetList().get(schedule_alarm).getName();
		tvAlarm.setText("Alarm time : " + alarm_state);

		String date = FormatUtil.FormatDateConvertString(JSONUtil.getString(json, "date", ""), "yyyy-MM-dd",
				"yyyy.MM.dd.");

		String time = JSONUtil.getString(json, "begin_at", "") + " ~ " + JSONUtil.getString(json, "end_at", "");
		String location = JSONUtil.getString(json, "location", "");

		final String name = JSONUtil.getString(json, "name", "");
		final String place = JSONUtil.getString(json, "location", "");
		final String schedule_date = JSONUtil.getString(json, "date", "");
		final String begin_at = JSONUtil.getString(json, "begin_at", "");

		// This overrides the text set above: the label stays only for names ending in "before", so
		// a stored "None" leaves it empty.
		if (alarm_state.endsWith("before")) {
			tvAlarm.setText("Alarm time : " + alarm_state);
		}
		else{
			tvAlarm.setText("");
		}

		// 날짜 계산을 위한 기준 날짜 변수
		String at_begin = begin_at;
		// Same padding as in the fetch handler, so start_date always has a two-digit hour.
		if (at_begin.length() == 4) {
			at_begin = "0" + at_begin;
		}

		// A "09:30" start gives "<date> 09:30:00", the shape the "yyyy-MM-dd HH:mm:ss" parser in
		// the long-press handler expects.
		final String start_date = schedule_date + " " + at_begin + ":00";

		final String message = "Alarm:" + name + " start in " + place + " with " + at_begin;

		// dot counts the parts already appended, so ", " goes only between parts. Because time
		// always contains " ~ ", it is never empty and is always appended.
		int dot = 0;
		StringBuilder sb = new StringBuilder();
		if (!FormatUtil.isNullorEmpty(date)) {
			sb.append(date);
			dot += 1;
		}
		if (!FormatUtil.isNullorEmpty(time)) {
			if (dot > 0) {
				sb.append(", ");
			}
			sb.append(time);
			dot += 1;
		}
		if (!FormatUtil.isNullorEmpty(location)) {
			if (dot > 0) {
				sb.append(", ");
			}
			sb.append(location);
			dot += 1;
		}

		txtDate.setText(date);
		txtDatePlace.setText(sb.toString());
		txtEvent.setText(JSONUtil.getString(json, "name", ""));
		// The detail screen gets the row JSON with is_my_schedule set to 1, plus both ids. Its
		// RESULT_OK triggers a refetch in onActivityResult.
		baseRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONUtil.put(json, "is_my_schedule", 1);
				Intent intent = new Intent(v.getContext(), AtvScheduleDetail.class);
				intent.putExtra("EXTRAS_JSON_STRING", json.toString());
				intent.putExtra("EXTRAS_EVENT_ID", mEventID);
				intent.putExtra("EXTRAS_MODULE_ID", mModuleID);
				intent.putExtra("EXTRAS_TYPE", 101);
				startActivityForResult(intent, 4452);
			}
		});


		// 길게 누르면 알람 시간 설정 팝업
		baseRow.setOnLongClickListener(new View.OnLongClickListener() {

			// Computes the time until start. A start already past shows a toast; otherwise a
			// dialog offers "None" and the 5- and 15-minute options that still fit. A parse
			// failure lands in the catch and shows a toast. Returning true consumes the long
			// press.
			@Override
			public boolean onLongClick(final View v) {

				Calendar nowTime;
				Calendar startTime;

				nowTime = Calendar.getInstance();

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);

				long diffMin = 0;
				long diffTime = 0;
				try {

					startTime = Calendar.getInstance();
					startTime.setTime(dateFormat.parse(start_date));

					diffTime = startTime.getTimeInMillis() - nowTime.getTimeInMillis();

					// Integer division truncates, so 5 minutes 59 seconds gives 5, and the "> 5"
					// test leaves out the 5-minute option. At 10 minutes, only "None" and "5
					// minutes before" are offered.
					diffMin = diffTime / 1000 / 60;

					if (diffTime < 0) {
						Toast.makeText(AtvMySchedule.this, "It's already past.", Toast.LENGTH_SHORT).show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(AtvMySchedule.this,
								AlertDialog.THEME_HOLO_LIGHT);

						builder.setTitle("Set up an alarm time.");

						// Option numbers 0, 1 and 2 are used later as indexes into
						// AlarmSetDTO.getAlarmSetList().
						final ArrayList<AlarmSetDTO> alarmSetList = new ArrayList<AlarmSetDTO>();

						AlarmSetDTO alarmSetDto = new AlarmSetDTO();
						alarmSetDto.setNo(0);
						alarmSetDto.setName("None");
						alarmSetDto.setTime("");
						alarmSetList.add(alarmSetDto);

						if (diffMin > 5) {
							alarmSetDto = new AlarmSetDTO();
							alarmSetDto.setNo(1);
							alarmSetDto.setName("5 minutes before");
							alarmSetDto.setTime("-5 minute");
							alarmSetList.add(alarmSetDto);
						}
						if (diffMin > 15) {
							alarmSetDto = new AlarmSetDTO();
							alarmSetDto.setNo(2);
							alarmSetDto.setName("15 minutes before");
							alarmSetDto.setTime("-15 minute");
							alarmSetList.add(alarmSetDto);
						}

						final PopupDialogListAdapter dialogAdapter = new PopupDialogListAdapter(AtvMySchedule.this,
								alarmSetList);

						builder.setNegativeButton(getString(R.string.close_en), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();
							}
						});

						builder.setAdapter(dialogAdapter, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								AlarmSetDTO item = dialogAdapter.getItem(which);

								// "None" cancels any registered alarm. The cancel matches the
								// scheduled PendingIntent by request code my_schedule_no and
								// receiver class, since PendingIntent matching ignores extras. It
								// then clears the stored alarm and refetches so the row label
								// updates.
								if (item.getNo() == 0) {
									if (mDbHelper.getScheduleAlarm(my_schedule_no) > 0) {
										try {
											AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
											Intent intent = new Intent(AtvMySchedule.this, AlarmReceiver.class);
											intent.putExtra("type", "alarm");
											intent.putExtra("schedule_id", my_schedule_no);

											PendingIntent pIntent = PendingIntent.getBroadcast(AtvMySchedule.this,
													my_schedule_no, intent, 0);
											am.cancel(pIntent);

										} catch (Exception e) {
											Log.e("알람 등록 취소 에러 ", e.toString());
										}
									}

									mDbHelper.updateSchedule_isMySchedule(my_schedule_no, 0, 0);
									callApi_getUserScheduleInfo();

								} else {
									// Any earlier alarm for this entry is cancelled first, so
									// changing the option doesn't leave two alarms registered.
									if (mDbHelper.getScheduleAlarm(my_schedule_no) > 0) {
										try {
											AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
											Intent intent = new Intent(AtvMySchedule.this, AlarmReceiver.class);
											intent.putExtra("type", "alarm");
											intent.putExtra("schedule_id", my_schedule_no);

											PendingIntent pIntent = PendingIntent.getBroadcast(AtvMySchedule.this,
													my_schedule_no, intent, 0);
											am.cancel(pIntent);

										} catch (Exception e) {
											Log.e("알람 등록 취소 에러 ", e.toString());
										}
									}

									int alarm_state = AlarmSetDTO.getAlarmSetList().get(item.getNo())
											.getNo();

									AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
									Intent intent = new Intent(AtvMySchedule.this, AlarmReceiver.class);
									intent.putExtra("type", "alarm");
									intent.putExtra("schedule_id", my_schedule_no);
									intent.putExtra("message", message);
									intent.putExtra("push_type_id", "11");

									PendingIntent pIntent = PendingIntent.getBroadcast(AtvMySchedule.this,
											my_schedule_no, intent, 0);

									Calendar cal = Calendar.getInstance();
									Calendar nowCal = Calendar.getInstance();

									// The first twelve characters of the returned string are read
									// as yyyyMMddHHmm. The month is reduced by 1 because Calendar
									// months start at zero.
									String cut_date = mDbHelper.getAlarmTimeTrans(start_date, alarm_state);

									String year = cut_date.substring(0, 4);
									String month = cut_date.substring(4, 6);
									String day = cut_date.substring(6, 8);

									String hour = cut_date.substring(8, 10);
									String minute = cut_date.substring(10, 12);

									cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1,
											Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute), 0);

									cal.add(Calendar.SECOND, 0);

									// The alarm is scheduled only when the computed trigger time
									// is still in the future.
									if (nowCal.getTimeInMillis() < cal.getTimeInMillis()) {

										String s_date = JSONUtil.getString(json, "date", "");
										String s_time = JSONUtil.getString(json, "begin_at", "");

										if (s_time.length() == 4) {
											s_time = "0" + s_time;
										}

										// When the same date and padded start time already has an
										// alarm, the new one is refused with a toast, and nothing
										// is stored or scheduled.
										if (mDbHelper.getScheduleStartTimeCheckAlarm(s_date, s_time) > 0) {
											Toast.makeText(AtvMySchedule.this,
													"You have a reminder of the same time zone. Check please.",
													Toast.LENGTH_SHORT).show();

										} else {
											// The choice is stored before AlarmManager is called.
											// RTC_WAKEUP wakes the device at that wall-clock time,
											// and the refetch redraws the label.
											mDbHelper.updateSchedule_isMySchedule(my_schedule_no, 1, alarm_state);
											am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pIntent);

											callApi_getUserScheduleInfo();
										}

									} else {
										Toast.makeText(AtvMySchedule.this,
												"The alarm set time is earlier than the current time.",
												Toast.LENGTH_SHORT).show();
									}

								}
							}
						});

						builder.show();

					}

				} catch (Exception e) {
					Log.e("날짜 차이 에러 ", e.toString());
					Toast.makeText(v.getContext(), "Time difference error " + e.toString(), Toast.LENGTH_SHORT).show();

				}

				return true;
			}

		});

		return convertView;
	}

	/**
	 * Shows either the list or the no-data block, never both. The no-data text is set only when
	 * the block is shown.
	 */
	private void setNodata(boolean isNoData) {
		if (isNoData) {
			mTxtNoData.setText(LangUtil.getStringFromRes(getContext(), R.string.nodata_schedule));
			mList.setVisibility(View.GONE);
			mBaseNodata.setVisibility(View.VISIBLE);
		} else {
			mList.setVisibility(View.VISIBLE);
			mBaseNodata.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result refetches, whatever the request code.
		if (resultCode == RESULT_OK) {
			callApi_getUserScheduleInfo();
		}
	}

}
