/*
 * Stand-in for the ad service's banner view (Google Mobile Ads, not served here). It keeps the
 * ad slot of the layout on screen and loads no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
