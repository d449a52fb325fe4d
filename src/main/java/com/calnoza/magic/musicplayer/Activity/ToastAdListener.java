/*
 * Reports each ad load result to the user as a short Toast, naming the AdRequest failure codes it
 * knows.
 */
package com.calnoza.magic.musicplayer.Activity;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Ad listener that shows a Toast when an ad loads or fails to load.
 */
public class ToastAdListener extends AdListener {
    /**
     * Every Toast is made with this context, which the listener holds for as long as it lives.
     */
    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdLoaded() {
        Toast.makeText(mContext, "Ad loaded", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String errorReason;
        // The four AdRequest codes get a name; any other code falls to the default and is shown by
        // its number after "Error ".
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
            default:
                errorReason = "Error " + errorCode;
                break;
        }
        Toast.makeText(mContext, "Ad failed to load: " + errorReason, Toast.LENGTH_SHORT).show();
    }
}
