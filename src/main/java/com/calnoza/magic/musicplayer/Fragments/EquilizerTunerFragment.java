/*
 * Shows the current song's album art and, while a headset is plugged in, lets the user send
 * playback to the left channel, both channels or the right channel by changing the left and right
 * volumes of SongService.mp. onCreateView binds the views into static fields, registers a
 * headset-plug receiver on the host activity and then paints the art. The static nested receiver
 * calls the static headsetPlugged and headsetUnplugged methods, which reach the widgets and toast
 * context only through those statics. Each channel tap highlights one of the three labels with a
 * bordered drawable and clears the other two.
 */
package com.calnoza.magic.musicplayer.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnoza.magic.musicplayer.Object.PlayerConstants;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.Object.UtilFunctions;
import com.calnoza.magic.musicplayer.R;
import com.calnoza.magic.musicplayer.ServiceBroadcast.CustomNotification;
import com.calnoza.magic.musicplayer.ServiceBroadcast.SongService;
import com.google.android.gms.ads.InterstitialAd;

public class EquilizerTunerFragment extends Fragment {
    View view;
    private InterstitialAd interstitialAds;
    /**
     * Static so the static headset callbacks can reach them; they hold the widgets of the most
     * recent onCreateView, and calling those callbacks before any view has been created fails on
     * null.
     */
    static TextView volLeft, volNormal, volRight, rr;
    static RelativeLayout rlVol;
    CustomNotification customNotification;
    private MusicIntentReceiver myReceiver;
    ImageView ivMain;

    public EquilizerTunerFragment() {
        // Required empty public constructor
    }

    public static EquilizerTunerFragment newInstance() {
        EquilizerTunerFragment fragment = new EquilizerTunerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(myReceiver);
    }

    /**
     * Toast context for the static headset callbacks, set at the start of onCreateView.
     */
    public static Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.equilizer_tuner_layout, container, false);

        ivMain = (ImageView) view.findViewById(R.id.ivMain);

        // The receiver is registered on the activity while the view lives; onDestroyView
        // unregisters it.
        myReceiver = new MusicIntentReceiver();
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_HEADSET_PLUG);
        getActivity().registerReceiver(myReceiver, intentFilter);

        rlVol = (RelativeLayout) view.findViewById(R.id.ll_headset);
        rr = (TextView) view.findViewById(R.id.rr);
        // Initial visibility comes from PlayerConstants.IS_HEADPHONE_PLUGGED; when it is false the
        // two views keep whatever visibility the layout gives them, and only a toast is shown.
        if (PlayerConstants.IS_HEADPHONE_PLUGGED) {
            rr.setVisibility(View.VISIBLE);
            rlVol.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getActivity(), "Please attach HeadPhone to see options", Toast.LENGTH_SHORT).show();
        }

        volLeft = (TextView) view.findViewById(R.id.volLeft);
        volNormal = (TextView) view.findViewById(R.id.volNormal);
        volRight = (TextView) view.findViewById(R.id.volRight);

        volLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlighting the tapped label and clearing the other two leaves exactly one
                // label marked after any tap.
                setBackgroundTextViewDrawable(volLeft);
                setBackgroundNull(volNormal);
                setBackgroundNull(volRight);
                // The channel is applied if a player exists, playing or paused, so resuming keeps
                // the highlighted channel.
                if (SongService.mp != null) {
                    // setVolume(left, right) scales each channel, with 1f at full and 0f silent,
                    // so this plays the left channel only.
                    SongService.mp.setVolume(1f, 0f);
                }
            }
        });
        volNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBackgroundTextViewDrawable(volNormal);
                setBackgroundNull(volLeft);
                setBackgroundNull(volRight);
                if (SongService.mp != null) {
                    // Both channels at full, the same setting headsetUnplugged restores.
                    SongService.mp.setVolume(1f, 1f);
                }
            }
        });
        volRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBackgroundTextViewDrawable(volRight);
                setBackgroundNull(volNormal);
                setBackgroundNull(volLeft);
                if (SongService.mp != null) {
                    // Right channel only.
                    SongService.mp.setVolume(0f, 1f);
                }
            }
        });

        customNotification = new CustomNotification(getActivity());
        // Called after ivMain is bound, because updateUi draws into it.
        updateUi();
        return view;
    }

    /**
     * Looks up the song at PlayerConstants.SONG_NUMBER in SONGS_LIST, loads its art by albumId and
     * falls back to the default drawable when no art is found; any exception, such as an index
     * outside an empty list, is printed and leaves the image as it was.
     */
    public void updateUi() {
        try {
            Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            Bitmap albumart = UtilFunctions.getAlbumart(
                    getActivity(), data.albumId);
            BitmapDrawable bd;
            if (albumart == null) {
                Bitmap bm = BitmapFactory
                        .decodeResource(
                                getResources(),
                                R.drawable.default_album_art);
                bd = new BitmapDrawable(getResources(), bm);
            } else {
                bd = new BitmapDrawable(getResources(), albumart);
            }
            // setBackground exists only from JELLY_BEAN, so older versions use the deprecated setter.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                ivMain.setBackgroundDrawable(bd);
            else
                ivMain.setBackground(bd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so the receiver can call it without a fragment instance; it depends on rlVol, rr and
     * context already being set by onCreateView.
     */
    public static void headsetPlugged() {
        rlVol.setVisibility(View.VISIBLE);
        rr.setVisibility(View.VISIBLE);
        Toast.makeText(context, "Headset plugged in! Now you can set left or right speaker play in Headset", Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the channel controls, puts playback back on both channels and clears every highlight,
     * so no channel looks selected after unplugging; exceptions such as views not yet bound are
     * caught and printed.
     */
    public static void headsetUnplugged() {
        try {
            rlVol.setVisibility(View.GONE);
            rr.setVisibility(View.GONE);
            Toast.makeText(context, "Headset unplugged in!", Toast.LENGTH_SHORT).show();
            if (SongService.mp != null) {
                SongService.mp.setVolume(1f, 1f);
            }
            setBackgroundNull(volLeft);
            setBackgroundNull(volRight);
            setBackgroundNull(volNormal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static because headsetUnplugged, which is itself static, uses it to clear highlights.
     */
    public static void setBackgroundNull(TextView tv) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            tv.setBackgroundDrawable(null);
        else
            tv.setBackground(null);
    }

    /**
     * Not static because getResources needs this fragment's attached host.
     */
    public void setBackgroundTextViewDrawable(TextView tv) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_border_vol));
        } else {
            tv.setBackground(getResources().getDrawable(R.drawable.red_border_vol));
        }
    }


    /**
     * Reads the "state" extra of the headset-plug broadcast: 0 runs headsetUnplugged, 1 runs
     * headsetPlugged, and any other value is only logged.
     */
    public static class MusicIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(
                    Intent.ACTION_HEADSET_PLUG)) {
                // A broadcast without the extra yields -1 and falls to the default branch.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        headsetUnplugged();
                        break;
                    case 1:
                        headsetPlugged();
                        break;
                    default:
                        Log.d("", "I have no idea what the headset state is");
                }
            }
        }
    }
}
