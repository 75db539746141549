// Stand-in for the ad SDK's banner: a plain view of the banner's height. An ad "loads" at once,
// and a tap on it counts as leaving the app for the ad.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
	AdListener l;

	public AdView(Activity a, AdSize s, String id) {
		super(a);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(0xFFFFD54F);
		setHeight((int) (s.h * a.getResources().getDisplayMetrics().density));
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (l != null)
					l.onLeaveApplication(AdView.this);
			}
		});
	}

	public void setAdListener(AdListener l) {
		this.l = l;
	}

	public void loadAd(AdRequest r) {
		post(new Runnable() {
			public void run() {
				if (l != null)
					l.onReceiveAd(AdView.this);
			}
		});
	}

	public void destroy() {
	}
}
