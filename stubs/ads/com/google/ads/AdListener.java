// Stand-in for the ad SDK: what an ad tells the app.
package com.google.ads;

import com.google.ads.AdRequest.ErrorCode;

public interface AdListener {
	void onDismissScreen(Ad a);
	void onFailedToReceiveAd(Ad a, ErrorCode e);
	void onLeaveApplication(Ad a);
	void onPresentScreen(Ad a);
	void onReceiveAd(Ad a);
}
