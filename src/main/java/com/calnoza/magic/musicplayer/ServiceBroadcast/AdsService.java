/*
 * Polls a remote endpoint for a list of app entries and inserts each entry whose package name is
 * not yet in the local Database. Polling starts half a second after creation and repeats every 10
 * seconds. Each Timer tick checks the Constant.DownloadComplete user default; while it is empty,
 * the tick starts a thread with its own Looper that calls getAppData. AppDataResponseHandler
 * parses the JSON reply into AdsData, writes the new rows, and quits that Looper in onFinish so
 * the thread can end. Requests stop once a value is stored under DownloadComplete; until then
 * onDestroy starts the service again.
 */
package com.calnoza.magic.musicplayer.ServiceBroadcast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.calnoza.magic.musicplayer.FiveStar.Database;
import com.calnoza.magic.musicplayer.Object.AdsData;
import com.calnoza.magic.musicplayer.Object.Constant;
import com.calnoza.magic.musicplayer.Object.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class AdsService extends Service {
    /**
     * Created in onCreate and cancelled in onDestroy; the null check stops a second onCreate on
     * the same instance from scheduling a second timer.
     */
    Timer time;
    Context mcontext;
    String url = "http://ads.example/adsremover/index.php/adsremover/get_app_data";
    /**
     * Holds the most recently parsed reply and is replaced on each successful poll.
     */
    AdsData adsData;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    public void onCreate(){
        super.onCreate();
        mcontext = this;
        if(time==null)
        {
            time = new Timer();
            // The first run comes after 500 ms, then one run every 10,000 ms at a fixed rate, on
            // the Timer's own background thread.
            time.scheduleAtFixedRate(new Timertask(), 500, 10000);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        time.cancel();
        String download = Utils.getFromUserDefaults(AdsService.this, Constant.DownloadComplete);
        // While DownloadComplete is still empty the service restarts itself, so polling resumes.
        // Once AppInstallNotifyReceiver stores "1" there, the service stays stopped.
        if (download.equals(""))
        {
            Intent intent = new Intent(getApplicationContext(),AdsService.class);
            startService(intent);
        }
    }
    /**
     * Sends app_id=1 as a POST with a 60 second timeout. The reply is handled in
     * AppDataResponseHandler.
     */
    public void getAppData()
    {
        RequestParams params = new RequestParams();
        params.add("app_id","1");
        Log.e("request params",""+params.toString());

        AsyncHttpClient appDataClient = new AsyncHttpClient();
        appDataClient.setTimeout(60000);
        // This must be called from the poll thread set up in Timertask, because the handler's
        // onFinish quits the current thread's Looper.
        appDataClient.post(url, params, new AppDataResponseHandler());
    }
    public class AppDataResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Ends Looper.loop() on the poll thread so that thread can log and exit. The client
            // calls onFinish after both success and failure.
            Looper.myLooper().quit();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String response = new String(responseBody);
            Log.e("AppData",""+response);

            Database db = new Database(mcontext);
            // Each adsList entry supplies app_id, app_package_name, app_name and app_icon for the
            // rows below.
            adsData = new Gson().fromJson(response, AdsData.class);

                // Each entry is looked up by package name: an existing row is left as it is,
                // otherwise a row is inserted with the last three fields set to "0". For example,
                // a reply of 3 entries with 1 already stored gives 2 inserts, and a package
                // repeated within one reply is inserted only once.
                for(int i=0;i<adsData.adsList.size();i++) {
                    db.open();
                    Cursor cursor = db.getUniqueRecord(adsData.adsList.get(i).app_package_name);
                    Log.e("cursour count",""+cursor.getCount());
                    if(cursor.getCount() > 0)
                    {
                        db.close();
                    }
                    else {
                        db.inserAdsData(adsData.adsList.get(i).app_id,
                                adsData.adsList.get(i).app_package_name,
                                adsData.adsList.get(i).app_name,
                                adsData.adsList.get(i).app_icon, "0", "0", "0");
                    }
                    cursor.close();
                    db.close();
                }
        }

        /**
         * Failures are dropped. The next tick, 10 seconds later, tries again, and onFinish still
         * ends the poll thread.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }


    public class Timertask extends TimerTask {

        @Override
        public void run() {
            // The value is read on every tick, so storing it stops new requests without cancelling
            // the timer.
            String download = Utils.getFromUserDefaults(AdsService.this, Constant.DownloadComplete);
            if (download.equals(""))
            {
                // the async client needs a Looper: each poll gets a thread of its own, whose loop
                // ends with the answer (onFinish), so the timer goes on every 10 seconds.
                new Thread() {
                    public void run() {
                        Looper.prepare();
                        getAppData();
                        Looper.loop();
                        // Reached only after onFinish has quit this thread's loop.
                        Log.e("service running","true");
                    }
                }.start();
            }

            }
        }
    }
