/*
 * Builds the screen in code: a text fills the space above a button and the banner, and a white
 * splash container covers them all. The container is added last so it draws on top. onCreate then
 * starts the splash, shows the banner and loads the interstitial. The splash's finish callback
 * removes the container to uncover the content, the button shows the loaded interstitial, and
 * onDestroy releases the banner.
 */
package com.altavel.adsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altavel.adsdk.AdManager;
import com.altavel.adsdk.AdView;
import com.altavel.adsdk.InterstitialAd;
import com.altavel.adsdk.SplashAdView;

/** An app that shows the SDK's ads: a splash over its content, a banner at the bottom, an interstitial on a button. */
public class ExampleActivity extends Activity {
	private static final String APP_ID = "example-app";
	private static final String SECRET_KEY = "example-secret";

	public FrameLayout splashContainer;
	public SplashAdView splashAdView;
	public AdView adView;
	public InterstitialAd interstitialAd;
	public Button interstitialButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdManager.getInstance().init(this);

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("Example app");
		text.setGravity(Gravity.CENTER);
		// A height of 0 with weight 1 lets the text take all the height left over, so the button
		// and the banner sit at the bottom.
		content.addView(text, new LinearLayout.LayoutParams(-1, 0, 1f));
		interstitialButton = new Button(this);
		interstitialButton.setText("Show interstitial");
		// A click can only come after onCreate has returned, and by then interstitialAd has been
		// assigned.
		interstitialButton.setOnClickListener(v -> interstitialAd.show());
		content.addView(interstitialButton);
		adView = new AdView(this, APP_ID, SECRET_KEY, "banner");
		content.addView(adView.getView(), adView.getLayoutParams());

		final FrameLayout root = new FrameLayout(this);
		root.addView(content, new FrameLayout.LayoutParams(-1, -1));
		splashContainer = new FrameLayout(this);
		splashContainer.setBackgroundColor(0xffffffff);
		root.addView(splashContainer, new FrameLayout.LayoutParams(-1, -1));
		setContentView(root);

		splashAdView = new SplashAdView(this, splashContainer, APP_ID, SECRET_KEY, "splash",
				() -> root.removeView(splashContainer));
		splashAdView.show();
		adView.show();
		interstitialAd = new InterstitialAd(this, APP_ID, SECRET_KEY, "interstitial");
		interstitialAd.loadAd();
	}

	@Override
	protected void onDestroy() {
		adView.release();
		super.onDestroy();
	}
}
