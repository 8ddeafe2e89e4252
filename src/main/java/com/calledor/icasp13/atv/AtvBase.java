package com.calledor.icasp13.atv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calledor.icasp13.R;
import com.calledor.icasp13.util.InflateUtil;

/** Every screen: reads its extras (closing when they are missing), then builds its view under the top bar. */
public abstract class AtvBase extends Activity {
	protected TextView mTxtTopTitle = null;
	protected ImageButton mBtnTopLeftImg = null;
	protected Button mBtnTopRightTxt2 = null;

	protected abstract boolean getBundle();

	protected abstract void setView();

	protected abstract void findView();

	protected abstract void init();

	protected abstract void configureListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen whose extras are missing or unusable closes before any view is built, so the
		// later steps may rely on the fields getBundle set.
		if (!getBundle()) {
			finish();
			return;
		}
		// Order matters: findView needs the layout from setView, init needs the found views, and
		// listeners attach to the state init built.
		setView();
		findView();
		init();
		configureListener();
	}

	/** Shows the layout under the top bar, whose parts stay hidden until the screen shows them. */
	protected void setView(int layout) {
		setContentView(R.layout.atv_base);
		InflateUtil.inflate(this, layout, (ViewGroup) findViewById(R.id.baseContent));
		mTxtTopTitle = (TextView) findViewById(R.id.txtTopTitle);
		mBtnTopLeftImg = (ImageButton) findViewById(R.id.btnTopLeftImg);
		mBtnTopRightTxt2 = (Button) findViewById(R.id.btnTopRightTxt2);
	}

	public Context getContext() {
		return this;
	}
}
