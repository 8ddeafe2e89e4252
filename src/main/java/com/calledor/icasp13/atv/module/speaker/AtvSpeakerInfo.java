/*
 * Shows one speaker's profile from the JSON passed in the launching intent, then loads that
 * speaker's schedules and links from the event server and builds a row for each. Schedules from
 * the server are first written to DBHelper and read back by id, so each row shows the stored
 * record with its registered flag updated from the server's bookmark value. Tapping a schedule's
 * check button calls the register or unregister endpoint, then reloads the speaker, which clears
 * and rebuilds both lists. The link URLs collected while building rows are kept in a field that
 * the top-right share button later reads. init reads the views bound in findView, so findView has
 * to run before it.
 */
package com.calledor.icasp13.atv.module.speaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.icasp13.R;
import com.calledor.icasp13.atv.AtvBase;
import com.calledor.icasp13.atv.AtvShowPhoto;
import com.calledor.icasp13.atv.AtvWebView;
import com.calledor.icasp13.atv.module.notice.AtvNormalWebView;
import com.calledor.icasp13.atv.module.schedule.AtvScheduleDetail;
import com.calledor.icasp13.net.http.GFailedHandler;
import com.calledor.icasp13.net.http.GJSONDecoder;
import com.calledor.icasp13.net.http.GPClient;
import com.calledor.icasp13.util.Alert;
import com.calledor.icasp13.util.DBHelper;
import com.calledor.icasp13.util.FileUtil;
import com.calledor.icasp13.util.FormatUtil;
import com.calledor.icasp13.util.ImageUtil;
import com.calledor.icasp13.util.InflateUtil;
import com.calledor.icasp13.util.JSONUtil;
import com.calledor.icasp13.util.LangUtil;
import com.calledor.icasp13.util.LogUtil;
import com.calledor.icasp13.view.GImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ra.genius.net.GBean;
import ra.genius.net.GExecutor;
import ra.genius.net.http.handler.IHttpHandler;

/**
 * Speaker detail screen; mEventID, mModuleID and mModulename are passed on unchanged to the
 * schedule detail screen it opens.
 */
public class AtvSpeakerInfo extends AtvBase {
	/**
	 * Takes its value from AtvSpeaker so that both classes use the same type codes.
	 */
	public static int TYPE_SPEAKER = AtvSpeaker.TYPE_SPEAKER;
	public static int TYPE_SCHEDULE = AtvSpeaker.TYPE_SCHEDULE;
	/**
	 * Speaker record from the intent; supplies the title, header texts and photo, and its "id"
	 * goes into the speaker API URL.
	 */
	private JSONObject mJsonSpeaker = null;
	private LinearLayout mHeader = null;
	private LinearLayout mHeaderPaymentView = null;
	private GImageView mImgProfile = null;
	private TextView mTxtInstitution = null;
	private TextView mTxtPosition = null;
	private TextView mTxtDesc = null;
	private TextView mTxtName = null;
	private LinearLayout mBaseEvents = null;
	private LinearLayout mBaseLinks = null;
	/**
	 * Both ids must be at least 1 or getBundle rejects the intent; the event id also keys every
	 * DBHelper schedule read and write here.
	 */
	private int mEventID = 0;
	private int mModuleID = 0;

	private DBHelper mDbHelper = null;
	private String mModulename ="";
	/**
	 * Filled by addLinks with one normalized URL per link, at the same index as in the server
	 * array; the share button reads it.
	 */
	private String array_link[];

	/**
	 * Defaults to -1 when the intent has no EXTRAS_TYPE extra.
	 */
	private int mType = -1;
	/**
	 * Returns false to reject the intent. For example, a missing EXTRAS_EVENT_ID reads as 0 and
	 * fails the id check before the module name is read.
	 */
	@Override
	protected boolean getBundle() {
		// JSON을 풀어준다.
		mJsonSpeaker = JSONUtil.createObject(getIntent().getStringExtra("EXTRAS_JSON_STRING"));
		// 데이터를 풀어준다.
		this.mEventID = getIntent().getIntExtra("EXTRAS_EVENT_ID", 0);
		this.mModuleID = getIntent().getIntExtra("EXTRAS_MODULE_ID", 0);
		this.mType = getIntent().getIntExtra("EXTRAS_TYPE", -1);
		if (this.mEventID < 1 || this.mModuleID < 1) {
			return false;
		}
		this.mModulename = getIntent().getStringExtra("EXTRAS_MODULE_IDname");

		LogUtil.d("mEventID : " + mEventID);
		LogUtil.d("mModuleID : " + mModuleID);
		
	
		// JSONObject.length() counts keys, so an empty "{}" is rejected just like a null from an
		// unparsable string.
		if (mJsonSpeaker == null || mJsonSpeaker.length() <= 0) {
			return false;
		}
		return true;
	}

	@Override
	protected void setView() {
		setView(R.layout.atv_speaker_info);
	}

	@Override
	protected void findView() {
		this.mImgProfile = (GImageView) findViewById(R.id.imgProfile);
		this.mTxtName = (TextView) findViewById(R.id.txtName);
		this.mTxtInstitution = (TextView) findViewById(R.id.txtInstitution);
		this.mTxtPosition = (TextView) findViewById(R.id.txtPosition);
		this.mTxtDesc = (TextView) findViewById(R.id.txtDesc);
		this.mBaseEvents = (LinearLayout) findViewById(R.id.baseEvents);
		this.mBaseLinks = (LinearLayout) findViewById(R.id.baseLinks);
	}

	@Override
	protected void init() {
		this.mDbHelper = new DBHelper(this);
		this.mTxtTopTitle.setVisibility(View.VISIBLE);
		this.mBtnTopLeftImg.setVisibility(View.VISIBLE);
		// Removes the button's background so only the back-arrow image shows.
		this.mBtnTopLeftImg.setImageResource(R.drawable.btn_top_prev);
		mBtnTopLeftImg.setBackground(null);
		this.mTxtTopTitle.setText(JSONUtil.getString(mJsonSpeaker, "name"));
		// Uses the thumbnail first and falls back to the full photo; when both are empty the
		// launcher icon is shown instead of a download.
		String strURL = JSONUtil.getString(mJsonSpeaker, "photo_1_thumb", "");
		if (FormatUtil.isNullorEmpty(strURL)) {
			strURL = JSONUtil.getString(mJsonSpeaker, "photo_1", "");
		}
		LogUtil.d("photo_1_thumb : " + strURL);
		if (!FormatUtil.isNullorEmpty(strURL)) {
			setImageView(mImgProfile, strURL);
		} else {
			mImgProfile.setImageResource(R.drawable.ic_launcher);
		}
		mTxtName.setText(JSONUtil.getString(mJsonSpeaker, "name"));
		mTxtInstitution.setText(JSONUtil.getString(mJsonSpeaker, "institution"));
		mTxtPosition.setText(JSONUtil.getString(mJsonSpeaker, "position"));
		mTxtDesc.setText(JSONUtil.getString(mJsonSpeaker, "desc"));
 ((TextView)			findViewById(R.id.textView1)).setText(LangUtil.getStringFromRes(getContext(), R.string.addmyschedule));
		((TextView)			findViewById(R.id.textView2)).setText(LangUtil.getStringFromRes(getContext(), R.string.deletemyschedule));
		// Stays hidden until the events section is built; addEvents keeps it hidden as well.
		findViewById(R.id.txtEvents).setVisibility(View.GONE);
		// Runs last, after the header has been filled from the intent JSON, so the header is
		// visible while the request is in progress.
		callApi_getSpeakerInfo();


	}
	/**
	 * The view's tag holds what the last successful callback stored. When it equals this URL's
	 * file name, the current bitmap is kept and no request is made.
	 */
	private void setImageView(final GImageView imageView, String url) {
		LogUtil.d("setImageView, url : " + url);
		// Clears any pending callback first so a request started earlier cannot write its bitmap
		// over this one.
		imageView.setCallback(null);
		if (FormatUtil.isNullorEmpty(url)) {
			imageView.setTag(null);
			imageView.setImageResource(R.drawable.ic_launcher);
		} else {
			String fileName = FileUtil.getFileName(url);
			LogUtil.d("setImageView, fileName : " + fileName);
			if (!fileName.equals(imageView.getTag())) {
				imageView.setTag(null);
				imageView.setImageResource(R.drawable.ic_launcher);
				imageView.setCallback(new GImageView.Callback() {

					@Override
					public void callback(int position, Object data, Bitmap bitmap) {
						// Detaches itself on the first result, so each request updates the view
						// only once.
						imageView.setCallback(null);
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
							imageView.setTag(data);
						} else {
							imageView.setImageResource(R.drawable.ic_launcher);
						}
					}
				});
				// The URL is a relative path appended straight to the host, so it must start with
				// "/" (for example "/p/a.jpg"). The file name is passed along as the cache key.
				imageView.setImageURLCache("http://event-server.example" + url, fileName);
			}
		}
	}

	@Override
	protected void configureListener() {
		this.mBtnTopLeftImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shares the link list as plain text through a chooser. With two links the text is the
		// header line, then each URL on its own line, each line ending in "\n".
		this.mBtnTopRightTxt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String s_alert ="["+LangUtil.getStringFromRes(getContext(), R.string.app_title)+"]"+"에서"+ " 자료링크를 보냈습니다"+"\n";
				for (int i = 0; i < array_link.length; i++) {
					s_alert += array_link[i]+"\n";
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				intent.putExtra(Intent.EXTRA_TEXT,s_alert);
				intent.setType("text/plain");

				startActivity(Intent.createChooser(intent,LangUtil.getStringFromRes(getContext(), R.string.invite)));

			}
		});
	}

	/**
	 * Each row is 57dp tall with a 5dp top margin. Tapping the row opens the schedule detail
	 * screen, and tapping the check button toggles registration for that schedule.
	 */
	private void addEvents(ViewGroup view, JSONArray array) {
	
		if (array != null && array.length() > 0) {
			findViewById(R.id.txtEvents).setVisibility(View.GONE);
			findViewById(R.id.ic_sche).setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) ImageUtil.dipToPixel(
							getContext(), 57));
			params.topMargin = (int) ImageUtil.dipToPixel(getContext(), 5);
			for (int i = 0; i < array.length(); i++) {
				final JSONObject json = JSONUtil.getJSONObject(array, i);

				View rowView = InflateUtil.inflate(this,
						R.layout.item_datainfo_events, null);
				view.addView(rowView, params);
				View baseRow = rowView.findViewById(R.id.baseRow);
				ImageButton myScheCheck = (ImageButton)rowView.findViewById(R.id.myScheCheck);
				TextView txtEvent = (TextView) rowView
						.findViewById(R.id.txtEvent);
				TextView txtDatePlace = (TextView) rowView
						.findViewById(R.id.txtDatePlace);
				txtEvent.setText(JSONUtil.getString(json, "name", ""));
				final String date = FormatUtil.FormatDateConvertString(
						JSONUtil.getString(json, "date", ""), "yyyy-MM-dd", "yyyy.MM.dd.");
				final String time = JSONUtil.getString(json, "begin_at", "")+" ~ "+JSONUtil.getString(json, "end_at", "");
				final String place = JSONUtil.getString(json, "location", "");
				// The bookmark flag is only logged here; the selected state below comes from
				// is_my_schedule.
				boolean isMySchedule = JSONUtil.getBoolean(json, "bookmark", false);
				if(isMySchedule){
					LogUtil.e("ic_schedule2_"+"추가됨");
				}else{
					LogUtil.e("ic_schedule2_"+"추가안됨");
				}
				// A row shows as selected only when is_my_schedule is exactly 1.
				baseRow.setSelected(JSONUtil.getInteger(json, "is_my_schedule", 0) == 1);
				// Joins date, time and place with ", " and skips empty parts. For example, an
				// empty date, begin "09:00", end "10:00" and place "Hall A" give "09:00 ~ 10:00,
				// Hall A".
				StringBuilder sb = new StringBuilder();
				if(!FormatUtil.isNullorEmpty(date)){
					sb.append(date);
				}
				
				if(!FormatUtil.isNullorEmpty(time)){
					if(sb.length()>0){
						sb.append(", ");
					}
					sb.append(time);
				}
				if(!FormatUtil.isNullorEmpty(place)){
					if(sb.length()>0){
						sb.append(", ");
					}
					sb.append(place);
				}
				
				txtDatePlace.setText(sb.toString());
				baseRow.setSelected(JSONUtil.getInteger(json, "is_my_schedule",
						0) == 1);
				baseRow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								 v.getContext(), AtvScheduleDetail.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("EXTRAS_MODULE_ID", mModuleID);
						intent.putExtra("EXTRAS_EVENT_ID", mEventID);
						intent.putExtra("EXTRAS_JSON_STRING",
								json.toString());
						intent.putExtra("EXTRAS_MODULE_IDname", mModulename);

						// onActivityResult does not check this request code; any RESULT_OK result
						// reloads the speaker.
						startActivityForResult(intent, 4452);

					}
				});
				myScheCheck.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// toggle: registered schedules get unregistered, others registered
						if (JSONUtil.getInteger(
								json, "is_my_schedule", 0) == 1){
							callApi_getScheduleRegister(false, json);
						}else
						{
							callApi_getScheduleRegister(true, json);
						}
						}
				
					
				});
			}
		} else {
			// A null or empty array hides the whole events section and its icon.
			mBaseEvents.setVisibility(View.GONE);
			findViewById(R.id.txtEvents).setVisibility(View.GONE);
			findViewById(R.id.ic_sche).setVisibility(View.GONE);
		}
	}

	private void addLinks(final ViewGroup view, final JSONArray array) {
		// The array is sized before the emptiness check, so a later share uses exactly one slot
		// per server link.
		array_link= new String[array.length()];

		if (array != null && array.length() > 0) {
			// A single container row is added, and each link view goes inside it using the same
			// match-width params.
			View rowView = InflateUtil.inflate(this,
					R.layout.item_add_base, null);
			TextView tvLinkBase = (TextView)rowView.findViewById(R.id.tvLinkBase);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view.addView(rowView, params);

			for (int i = 0; i < array.length(); i++) {
				final JSONObject json = JSONUtil.getJSONObject(array, i);

				View linkView = InflateUtil.inflate(this,
						R.layout.item_add_link, null);
				((LinearLayout)rowView).addView(linkView, params);
				final LinearLayout baseRow = (LinearLayout) linkView
						.findViewById(R.id.baseRow);
				TextView txtHomePageTitle = (TextView)linkView.findViewById(R.id.txtHomePageTitle);
				final TextView txtHomePage = (TextView)linkView.findViewById(R.id.txtHomePage);
				txtHomePage.setVisibility(View.GONE);
				txtHomePageTitle.setText(JSONUtil.getString(json, "name", ""));
				String href = JSONUtil.getString(json, "href", "");
				if (!"".equals(href) && !href.startsWith("http://") && !href.startsWith("https://")) {
					href = "http://" + href;
				}
				final String link_url= href;
				array_link[i] = link_url;
				txtHomePage.setText(link_url);
				baseRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {	

						// Chooses a viewer by the URL's ending, in this order: hwp, doc, any
						// ending in "x", or ppt open in AtvWebView; PDF in either case opens in
						// AtvNormalWebView; lowercase jpg or png opens the photo viewer; anything
						// else goes to the system ACTION_VIEW.
						if(!"".equals(link_url)){
							//워드 파일
							if(link_url.endsWith("hwp") || //hwp
									link_url.endsWith("doc") || //doc

									link_url.endsWith("x") || //docx, hwpx
									link_url.endsWith("ppt") //ppt
									){ 
								Intent intent = new Intent(getContext(), AtvWebView.class);
								intent.putExtra("link_url", link_url);
								startActivity(intent);
							}//pdf
							else if(link_url.endsWith("PDF") || link_url.endsWith("pdf")){
								Intent intent = new Intent(getContext(), AtvNormalWebView.class);
								intent.putExtra("link_url", link_url);
								startActivity(intent);
							}//image
							else if(link_url.endsWith("jpg") || link_url.endsWith("png")){
								ArrayList<String> data = new ArrayList<String>();
								// link_url is already known to be non-empty here, so the list
								// always holds exactly one URL.
								if (!FormatUtil.isNullorEmpty(link_url)) {
									data.add(link_url);
								}
								if (data.size() > 0) {
									Intent intent = new Intent(v.getContext(), AtvShowPhoto.class);
									intent.putExtra("EXTRAS_DATA", data);
									startActivity(intent);
								}

							}
							else {

								// Any exception from startActivity, such as having no app that can
								// open the URI, is only logged, so the tap does nothing.
								try {
									//웹링크
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link_url));
									startActivity(intent);
								} catch (Exception e) {
									Log.e("ACTION_VIEW 에러",e.toString());
								}
							}

						}
					}
				});
				

				// Runs inside the loop once a link exists, so the share button appears with its
				// label whenever the server returns at least one link.
				if(array_link.length>0){
					this.mBtnTopRightTxt2.setVisibility(View.VISIBLE);
					this.mBtnTopRightTxt2.setText("자료받기");
				}
		
			}
		} else {
			mBaseLinks.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the request with _method set to GET, shows a progress indicator and hands the client
	 * to the shared GExecutor. Called at start, after each registration change and after a
	 * RESULT_OK from the detail screen.
	 */
	private void callApi_getSpeakerInfo() {
		GPClient client = new GPClient(this, 200);
		client.setUri("http://event-server.example/api/v1/speaker/" + JSONUtil.getString(mJsonSpeaker, "id", ""));
		client.addParameter("_method", "GET");
		client.addProgress();
		client.setDecoder(new GJSONDecoder(1));
		// Every failure status closes the screen; 401 and unlisted statuses show a toast first,
		// while 400 and 500 are only logged.
		client.addHandler(new GFailedHandler() {
			@Override
			public void failedExecute(GBean bean) {
				LogUtil.d("failedExecute bean : " + bean.toString());
				LogUtil.d("failedExecute bean.getHttpStatus() : " + bean.getHttpStatus());
				if (bean.getHttpStatus() == 401) {
					Alert.toastLong(getContext(), "등록된 모듈이  없습니다.");
					finish();
				} else if (bean.getHttpStatus() == 400) {
					LogUtil.d("API 요청에서 필수적인 parameter가 빠졌거나 중복된 모델을 추가 시도하였을 시 : 400");
					finish();
				} else if (bean.getHttpStatus() == 500) {
					LogUtil.d("API 요청에서 존재하지 않는 모델을 열람/삭제 시도하거나 반환과정에서 오류가 발생하였을 시 : 500");
					finish();
				} else {
					Alert.toastLong(getContext(), LangUtil.getStringFromRes(getContext(), R.string.alert_system));
					finish();
				}
			}
		});
		client.addHandler(new IHttpHandler() {
			@Override
			public GBean handle(GBean bean) {
				// Both containers are cleared before rebuilding, so each reload replaces the rows
				// instead of adding duplicates.
				try {
					mBaseEvents.removeAllViews();
					mBaseLinks.removeAllViews();
				} catch (Exception e) {
					Log.e("asd",e.toString());
				}
				JSONObject entity = (JSONObject) bean.get("entity");
				JSONArray array_schedules = JSONUtil.getJSONArray(entity, "schedules");
				JSONArray array_links = JSONUtil.getJSONArray(entity, "links");
				if (array_schedules != null) {
					// Writes the server schedules to the database first, then reads each one back
					// by its id (-1 if the id is missing) so that rows show the stored record.
					mDbHelper.addSchedule(mEventID, array_schedules, false);
					JSONArray dbSchedules = new JSONArray();
					for (int i = 0; i < array_schedules.length(); i++) {
						JSONObject json = mDbHelper.getSchedule_scheduleID(mEventID, JSONUtil.getInteger(JSONUtil.getJSONObject(array_schedules, i),
								"id", -1));
					
						try {
							JSONObject serverSchedule = (JSONObject) array_schedules.get(i);
							
							// the server's bookmark flag decides the stored schedule's is_my_schedule value
							if (json != null && json.length() > 0 && serverSchedule != null) {
								if(JSONUtil.getBoolean(serverSchedule, "bookmark", false)){
									json.put("is_my_schedule", JSONUtil.getInteger(serverSchedule, "bookmark", 1));
								}else if(!JSONUtil.getBoolean(serverSchedule, "bookmark", true)){
									json.put("is_my_schedule", JSONUtil.getInteger(serverSchedule, "bookmark", 0));
								}
								dbSchedules.put(json);
							}
						} catch (Exception e) {
						}
					}
					addEvents(mBaseEvents, dbSchedules);
				} else {
					// Null schedules hide the events section. Null links leave the links container
					// cleared but with its visibility unchanged.
					mBaseEvents.setVisibility(View.GONE);
				}
				if (array_links != null) {
					addLinks(mBaseLinks, array_links);
				}

				return null;
			}
		});
		GExecutor.getInstance().cancelAndExecute(client);
	}

	/**
	 * isAdd chooses the register or unregister path; a missing id becomes 0 in the URL. On success
	 * the database row and the row's JSON get the new flag, then the speaker reloads so the rows
	 * are rebuilt.
	 */
	private void callApi_getScheduleRegister(final boolean isAdd, final JSONObject json) {
		GPClient client = new GPClient(this, 200);
		if (isAdd) {
			client.setUri("http://event-server.example/api/v1/schedule/" + JSONUtil.getInteger(json, "id", 0) + "/register");
		} else {
			client.setUri("http://event-server.example/api/v1/schedule/" + JSONUtil.getInteger(json, "id", 0) + "/unregister");
		}
		client.addParameter("_method", "GET");
		client.addProgress();
		client.setDecoder(new GJSONDecoder(3));
		// 401 and unlisted statuses only show a toast. 400 and 500 write the requested flag to the
		// database and the JSON as success does, and 500 also reloads the speaker.
		client.addHandler(new GFailedHandler() {

			@Override
			public void failedExecute(GBean bean) {
				LogUtil.d("failedExecute bean.getHttpStatus() : " + bean.getHttpStatus());
				if (bean.getHttpStatus() == 401) {
					Alert.toastLong(getContext(), "등록된 모듈이  없습니다.");
				} else if (bean.getHttpStatus() == 400) {
					LogUtil.d("API 요청에서 필수적인 parameter가 빠졌거나 중복된 모델을 추가 시도하였을 시 : 400");
					if (isAdd) {
						mDbHelper.updateSchedule_isMySchedule(JSONUtil.getInteger(json, "id", 0), 1);
						JSONUtil.put(json, "is_my_schedule", 1);
					} else {
						mDbHelper.updateSchedule_isMySchedule(JSONUtil.getInteger(json, "id", 0), 0);
						JSONUtil.put(json, "is_my_schedule", 0);
					}
				} else if (bean.getHttpStatus() == 500) {
					if (isAdd) {
						mDbHelper.updateSchedule_isMySchedule(JSONUtil.getInteger(json, "id", 0), 1);
						JSONUtil.put(json, "is_my_schedule", 1);
					} else {
						mDbHelper.updateSchedule_isMySchedule(JSONUtil.getInteger(json, "id", 0), 0);
						JSONUtil.put(json, "is_my_schedule", 0);
					}
					callApi_getSpeakerInfo();
				} else {
					Alert.toastLong(getContext(), LangUtil.getStringFromRes(getContext(), R.string.alert_system));
				}
			}
		});
		client.addHandler(new IHttpHandler() {
			@Override
			public GBean handle(GBean bean) {
				// Updates the shared JSON object in place so the check button's next tap sees the
				// new state even before the reload finishes.
				if (isAdd) {
					mDbHelper.updateSchedule_isMySchedule(JSONUtil.getInteger(json, "id", 0), 1);
					JSONUtil.put(json, "is_my_schedule", 1);
				} else {
					mDbHelper.updateSchedule_isMySchedule(JSONUtil.getInteger(json, "id", 0), 0);
					JSONUtil.put(json, "is_my_schedule", 0);
				}
				callApi_getSpeakerInfo();
				return null;
			}
		});
		GExecutor.getInstance().cancelAndExecute(client);
	}

	/**
	 * Only RESULT_OK from a child screen triggers a reload; any other result leaves the lists as
	 * they are.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			callApi_getSpeakerInfo();
		}
	}

}
