/*
 * Hosts an ad's landing page in a full-screen activity. onCreate stacks a web view that routes
 * link clicks through UrlInterceptClient under a Close button, hides the system bars, and has them
 * hidden again whenever their visibility changes. It then loads the page named by the launching
 * intent.
 */
package com.altavel.adsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

/** 落地页：全屏 web view 和关闭按钮，extra "url" 为要打开的页面 */
public class AdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		ConfiguredWebView webView = new ConfiguredWebView(this);
		webView.setWebViewClient(new UrlInterceptClient(this));
		// The web view is added first, so it is child 0 and the button is child 1; the tests find
		// both views by these indexes.
		layout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(new CloseClickListener(this));
		layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(layout);
		// The same runnable is run once now and is also handed, with a Handler for this thread, to
		// the visibility listener, so both paths use one way of hiding the bars.
		FullscreenRunnable hideBars = new FullscreenRunnable(this);
		hideBars.run();
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
				new SystemUiVisibilityListener(this, new Handler(), hideBars));
		// getStringExtra returns null when the intent carries no "url" extra.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
