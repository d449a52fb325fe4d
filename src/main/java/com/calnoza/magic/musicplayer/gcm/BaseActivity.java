/*
 * A FragmentActivity base class that adds nothing yet: its onCreate passes the saved state
 * straight to the superclass.
 */
package com.calnoza.magic.musicplayer.gcm;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.ads.InterstitialAd;

public class BaseActivity extends FragmentActivity {

	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
