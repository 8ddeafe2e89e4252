/*
 * Collects a URI, query parameters, an optional decoder and a chain of handlers, then, when run on
 * a worker thread, makes one request and hands the result bean to the handlers on the main thread.
 * The bean carries the expected status (200 by default), the HTTP status, the body under entity
 * (decoded or raw) and any exception text under error. An optional progress dialog is posted
 * before the request and dismissed before the handlers run.
 */
package com.calledor.icasp13.net.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import ra.genius.net.GBean;
import ra.genius.net.http.handler.IHttpHandler;

/** One HTTP request: made off the main thread, its handlers run in order on the main thread. */
public class GPClient implements Runnable {
	private final Context mContext;
	private final int mExpectedStatus;
	/**
	 * Only a query string is built here, and it is appended to mUri at request time.
	 */
	private final Uri.Builder mParams = new Uri.Builder();
	private final ArrayList<IHttpHandler> mHandlers = new ArrayList<IHttpHandler>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private String mUri = null;
	private boolean mProgress = false;
	private ProgressDialog mProgressDialog = null;
	private GJSONDecoder mDecoder = null;

	public GPClient(Context context) {
		this(context, 200);
	}

	public GPClient(Context context, int expectedStatus) {
		mContext = context;
		mExpectedStatus = expectedStatus;
	}

	public void setUri(String uri) {
		mUri = uri;
	}

	public void addParameter(String name, String value) {
		mParams.appendQueryParameter(name, value);
	}

	public void addProgress() {
		mProgress = true;
	}

	public void setDecoder(GJSONDecoder decoder) {
		mDecoder = decoder;
	}

	public void addHandler(IHttpHandler handler) {
		mHandlers.add(handler);
	}

	@Override
	public void run() {
		if (mProgress) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressDialog = ProgressDialog.show(mContext, null, null, true);
				}
			});
		}
		final GBean bean = new GBean();
		bean.put("expected_status", mExpectedStatus);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUri + mParams.build()).openConnection();
			bean.setHttpStatus(conn.getResponseCode());
			// Statuses of 400 and above read the error stream; when no stream is given, the body
			// stays empty.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				in.transferTo(body);
				in.close();
			}
			bean.put("entity", mDecoder == null ? body.toString("UTF-8") : mDecoder.decode(body.toString("UTF-8")));
		} catch (Exception e) {
			bean.put("error", e.toString());
		}
		// Both posts go to the same main-thread queue, so the dialog is shown before this runnable
		// checks it.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				GBean result = bean;
				// A handler that returns null stops the chain, as GFailedHandler does on an
				// unexpected status.
				for (int i = 0; result != null && i < mHandlers.size(); i++) {
					result = mHandlers.get(i).handle(result);
				}
			}
		});
	}
}
