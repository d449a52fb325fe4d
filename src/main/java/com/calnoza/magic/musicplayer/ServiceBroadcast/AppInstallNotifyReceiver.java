/*
 * Reacts to package broadcasts: removals are only logged, and an added package is looked up by
 * name in the Database table that AdsService fills. When a matching row exists, the receiver marks
 * that row with "1" and stores "1" under Constant.DownloadComplete, which stops AdsService from
 * polling and from restarting. If this app's own task is in the foreground, it also sends a local
 * "sendAppInstalled" broadcast carrying the package name and label.
 */
package com.calnoza.magic.musicplayer.ServiceBroadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.calnoza.magic.musicplayer.FiveStar.Database;
import com.calnoza.magic.musicplayer.Object.Constant;
import com.calnoza.magic.musicplayer.Object.Utils;

import java.util.List;

public class AppInstallNotifyReceiver extends BroadcastReceiver {
    /**
     * Saved in onReceive so sendAppInstalledBroadcast can reach LocalBroadcastManager, and
     * overwritten on each broadcast.
     */
    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
        {
            Log.e("package installed","no");
        }
        else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
        {
            String appname = null;

            Uri data = intent.getData();
            // Package broadcasts carry a package: URI, so the scheme-specific part is the package
            // name.
            String installedPackageName= data.getEncodedSchemeSpecificPart();

            try
            {
                // If the package can't be found, appname stays null and the database steps still
                // run with the package name.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(installedPackageName, 0);
                context.getPackageManager().getApplicationIcon(info);
                appname = (String) context.getPackageManager().getApplicationLabel(info);

            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();

            }
                Database db = new Database(context);
                db.open();
                Cursor cursor =db.getUniqueRecord(installedPackageName);
                // Only packages already recorded in the table count. Any other install leaves the
                // rows and the flag unchanged.
                if(cursor.getCount() > 0)
                {
                    db.open();
                    // Marks this package's row with "1", where AdsService inserted "0".
                    db.updateDownload(installedPackageName,"1");
                    db.close();
                    Utils.saveToUserDefaults(context, Constant.DownloadComplete,"1");
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // The first in the list of RunningTasks, if any, is the foreground task.
                    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                    if (!taskInfo.isEmpty())
                    {
                        Log.d("current task :", "CURRENT Activity ::"
                                + taskInfo.get(0).topActivity.getClass().getSimpleName());


                        ComponentName componentInfo = taskInfo.get(0).topActivity;
                        // Notifies only when the top activity belongs to this app. A
                        // LocalBroadcastManager broadcast reaches only receivers inside this
                        // process.
                        if(componentInfo.getPackageName().equalsIgnoreCase(context.getPackageName()))
                        {
                            sendAppInstalled(installedPackageName,appname);
                        }
                    }

                }
                cursor.close();
                db.close();

        }

    }
    private void sendAppInstalled(String packagename, String appname) {
       // Receivers register for the action "sendAppInstalled" and read the extras "message" (the
       // package name) and "appname" (the label, which may be null).
       Intent int_app_installed = new Intent("sendAppInstalled");
        sendAppInstalledBroadcast(int_app_installed,packagename,appname);
    }
    private void sendAppInstalledBroadcast(Intent intent, String packagename, String appname) {
        // Data you need to pass to activity
        intent.putExtra("message", packagename);
        intent.putExtra("appname",appname);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
