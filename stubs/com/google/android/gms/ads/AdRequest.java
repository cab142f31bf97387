// Stand-in for the ad service's AdRequest, which no registry here serves. A request carries
// nothing: the AdView stand-in only shows a placeholder for it.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
