/*
 * Opens a WebView on the URL from the intent extra link_url, and closes the screen when that extra
 * is null or empty.
 */
package com.calledor.icasp13.atv;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calledor.icasp13.R;
import com.calledor.icasp13.util.FormatUtil;

/** Shows the page of the extra link_url. */
public class AtvWebView extends AtvBase {
	private String mUrl = null;
	private WebView mWebView = null;

	@Override
	protected boolean getBundle() {
		mUrl = getIntent().getStringExtra("link_url");
		return !FormatUtil.isNullorEmpty(mUrl);
	}

	@Override
	protected void setView() {
		setView(R.layout.atv_webview);
	}

	@Override
	protected void findView() {
		mWebView = (WebView) findViewById(R.id.webView);
	}

	@Override
	protected void init() {
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(mUrl);
	}

	@Override
	protected void configureListener() {
	}
}
