// Stand-in for the ad service's AdView, which no registry here serves. It shows a plain "Ad"
// placeholder in place of a real advertisement and talks to no server.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		removeAllViews();
		TextView placeholder = new TextView(getContext());
		placeholder.setText("Ad");
		addView(placeholder);
	}

	public void resume() {
	}

	public void destroy() {
		removeAllViews();
	}
}
