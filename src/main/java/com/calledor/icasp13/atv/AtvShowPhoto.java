/*
 * Builds a vertical strip of image views, one per URL passed in the intent, each loaded through
 * the image view's file cache under the URL's last path segment. The screen closes when the list
 * is missing or empty.
 */
package com.calledor.icasp13.atv;

import android.widget.LinearLayout;

import com.calledor.icasp13.R;
import com.calledor.icasp13.util.FileUtil;
import com.calledor.icasp13.view.GImageView;

import java.util.ArrayList;

/** Shows each image of the URL list EXTRAS_DATA. */
public class AtvShowPhoto extends AtvBase {
	private ArrayList<String> mUrls = null;
	private LinearLayout mBasePhotos = null;

	@Override
	@SuppressWarnings("unchecked")
	protected boolean getBundle() {
		mUrls = (ArrayList<String>) getIntent().getSerializableExtra("EXTRAS_DATA");
		return mUrls != null && mUrls.size() > 0;
	}

	@Override
	protected void setView() {
		setView(R.layout.atv_show_photo);
	}

	@Override
	protected void findView() {
		mBasePhotos = (LinearLayout) findViewById(R.id.basePhotos);
	}

	@Override
	protected void init() {
		for (String url : mUrls) {
			GImageView image = new GImageView(this);
			image.setAdjustViewBounds(true);
			mBasePhotos.addView(image);
			// The view is added before loading starts; the download runs on its own thread and the
			// bitmap is set later.
			image.setImageURLCache(url, FileUtil.getFileName(url));
		}
	}

	@Override
	protected void configureListener() {
	}
}
