package com.calnoza.magic.musicplayer.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Class that keeps all the common utilities, like the SERVER URL, SENDER ID and Tag
 * to be used in GCM related operations.
 */
public final class CommonUtilities {

    /**
     * Log tag
     */
    public static final String TAG = "SampleDev GCM";

    /**
     * Action to be used in the intent filter.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.infinity.wallpaper.DISPLAY_MESSAGE";

    /**
     * Extra field for the broadcast intent that will be used to transfer the message.
     */
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Notifies UI to display a message.
     * <p>
     * This method is defined in the common helper because it's used both by
     * the UI and the background service.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // The action must match the receiver's intent filter, or no receiver gets the message.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        // Receivers read the text back under EXTRA_MESSAGE; a null message is sent as a null
        // extra.
        intent.putExtra(EXTRA_MESSAGE, message);
        // This is a global broadcast, so any registered receiver for this action gets it.
        context.sendBroadcast(intent);
    }
    
    /**
     * Registration endpoint for GCM device ids, used with the sender id below.
     */
    public final static String SERVER_URL = "http://sampledev.example/user_gcm/apps/gcm/data/register.php";
    public final static String SENDER_ID = "YOUR_SENDER_ID";
}
