/*
 * Stand-in for the ad service's request (Google Mobile Ads, not served here): the request that
 * AdView.loadAd takes, built by AdRequest.Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
