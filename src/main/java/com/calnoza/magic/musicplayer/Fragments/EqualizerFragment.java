/*
 * Drives an audio effects screen: it attaches an Equalizer, a Virtualizer and SongService's shared
 * BassBoost to the player's audio session when SongService runs, or to fixed fallback sessions
 * when it does not, and binds them to five band seek bars, two knobs, a volume bar and a preset
 * spinner. onCreateView builds the equalizer and then calls init, load_spinner_data and click in
 * that order, because each needs views or objects the one before set up. EqualizerModel is the
 * shared record of the current band levels and user presets: the seek-bar listener, the preset
 * task and the save dialog read or write it, and onDestroy saves it to the last-state file.
 * Spinner positions 0 to 9 are the equalizer's built-in presets and positions from 10 on are user
 * presets from the model. About half the time the screen also loads and shows an interstitial ad.
 */
package com.calnoza.magic.musicplayer.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnoza.magic.musicplayer.Activity.ToastAdListener;
import com.calnoza.magic.musicplayer.Equalizer.EqualizerModel;
import com.calnoza.magic.musicplayer.Equalizer.KnobView;
import com.calnoza.magic.musicplayer.Equalizer.Preset;
import com.calnoza.magic.musicplayer.Object.Constant;
import com.calnoza.magic.musicplayer.Object.PresetModel;
import com.calnoza.magic.musicplayer.Object.UtilFunctions;
import com.calnoza.magic.musicplayer.R;
import com.calnoza.magic.musicplayer.ServiceBroadcast.SongService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class EqualizerFragment extends Fragment {

    /**
     * Holds the current level of every band and the user presets; band levels are written here
     * before or alongside the equalizer, so they survive even when the equalizer call fails.
     */
    private EqualizerModel model;
    /**
     * Index i matches equalizer band i; filled by init, and load_spinner_data and changePreset
     * rely on it being filled first.
     */
    private SeekBar[] bandSeekBars = new SeekBar[Constant.EQUALIZER_SEEKBAR_COUNT];
    /**
     * Spinner labels, rebuilt by loadPresetClicked: built-in names first, then user presets from
     * index 10.
     */
    String[] names;
    /**
     * Icons kept parallel to names, so position p in either adapter reads names[p] and
     * presetImages.get(p); both lists must be rebuilt together.
     */
    ArrayList<Integer> presetImages = new ArrayList<>();
    ArrayList<PresetModel> presets = new ArrayList<>();
    View view;
    /**
     * The static fields are reachable through the class, and every onCreateView reassigns them, so
     * they always point at the views and effect of the most recent view.
     */
    public static SeekBar vol;
    public static AudioManager audioManager;
    public static Equalizer equalizer;
    public static Spinner spinner;
    private Virtualizer mVirtualizer = null;
    KnobView knob_bass, knob_virtualizer;
    TextView txt_bass_status;
    ImageView iv_bass;
    ImageButton buttonok;

    int cnt =0 ;
    // Set with each new spinner adapter, whose selection of position 0 is not the user's.
    boolean adapterSelection;
    private InterstitialAd interstitialAds;

    public static EqualizerFragment newInstance() {

        EqualizerFragment fragment = new EqualizerFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.equalizer, container, false);


        // Attaches the equalizer to the player's audio session when the service runs, otherwise to
        // session 0, releasing the one it replaces. Any RuntimeException is swallowed, so equalizer
        // can stay null or keep an earlier, released instance. Later calls guard against that with
        // their own catch blocks.
        try {
            if (equalizer != null)
                equalizer.release();
            boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity());
            if(isServiceRunning){
                equalizer = new Equalizer(0, SongService.mp.getAudioSessionId());
                // Each band starts at level 5 here; load_spinner_data later overwrites these with
                // the restored or zeroed model levels.
                for (short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++)
                    equalizer.setBandLevel(i, (short) 5);
                equalizer.setEnabled(true);
            } else {
                // The constructor takes the priority first and the session second, so this asks
                // for priority 1000000 on session 0, where a higher priority wins control of the
                // effect.
                equalizer = new Equalizer(1000000, 0);
                for (short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++)
                    equalizer.setBandLevel(i, (short) 5);
                equalizer.setEnabled(true);
            }
        }catch (RuntimeException e){}

        // init must come first, since load_spinner_data and click use the seek bars, spinner,
        // volume bar and save button it looks up.
        init();
        // Runs on a background thread while the steps below continue.
        new initPresets().execute();
        load_spinner_data();
        click();


        Random rand = new Random();
        // nextInt(2) gives 0 or 1 with equal odds, so the ad is requested on about half of the
        // view creations.
        int  i = rand.nextInt(2);

        if (i==1)
            firsttimeloadad();

        return view;
    }


    /**
     * Looks up the views, wires the bass toggle, sets the bass knob from the stored flag and
     * strength, and creates the virtualizer with its knob listener.
     */
    public void init(){
        knob_bass = (KnobView) view.findViewById(R.id.knob_bass);
        knob_virtualizer = (KnobView) view.findViewById(R.id.knob_virtualizer);
        txt_bass_status = (TextView) view.findViewById(R.id.txt_bass_status);
        iv_bass = (ImageView)view.findViewById(R.id.iv_bass);
        iv_bass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The on/off state is persisted through Constant, so the toggle and the
                    // start-up branch below both read the same stored flag.
                    if (Constant.getIsBassEnable(getActivity())) {
                        txt_bass_status.setText("Bass Off");
                        Constant.setIsBassEnable(getActivity(), false);
                        iv_bass.setImageResource(R.drawable.bass_off);
                        // If mBassBoost is null, the exception lands in the catch below and the
                        // knob and label steps after it are skipped.
                        SongService.mBassBoost.setEnabled(false);
                        knob_bass.setProgressChangeListener(null);
                        knob_bass.setEnabled(false);
                        // Moving the knob to 0 through setBassKnobProgress does not fire
                        // bass_listener, so the stored strength stays for the next time bass is
                        // switched on.
                        setBassKnobProgress(0);
                    } else {
                        int bass = Constant.getBass(getActivity());
                        txt_bass_status.setText("Bass On");
                        Constant.setIsBassEnable(getActivity(), true);
                        iv_bass.setImageResource(R.drawable.bass_on);
                        knob_bass.setEnabled(true);
                        // The stored strength is (knob value + 1) * 10, for example a stored 500
                        // shows as knob 49.
                        setBassKnobProgress(bass/10 - 1);
                        // A fresh BassBoost is attached before enabling it and setting the
                        // strength, so both calls reach the new instance.
                        isServiceRunningAndSetBass();
                        SongService.mBassBoost.setEnabled(true);
                        SongService.mBassBoost.setStrength((short)bass);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Start-up mirrors the toggle: with bass on, a stored strength of 300 shows the knob at
        // 300/10 - 1 = 29.
        if (Constant.getIsBassEnable(getActivity())) {
            knob_bass.setEnabled(true);
            txt_bass_status.setText("Bass On");
            iv_bass.setImageResource(R.drawable.bass_on);
            setBassKnobProgress(Constant.getBass(getActivity()) / 10 - 1);
        } else {
            knob_bass.setEnabled(false);
            txt_bass_status.setText("Bass Off");
            iv_bass.setImageResource(R.drawable.bass_off);
            setBassKnobProgress(0);
        }

        vol = (SeekBar) view.findViewById(R.id.vol_1);
        vol.setPadding(0, 0, 0, 0);

        // Five seek bars are looked up by id; the loops elsewhere index them from 0 up to
        // EQUALIZER_SEEKBAR_COUNT.
        bandSeekBars[0] = (SeekBar) view.findViewById(R.id.vsb_1);

        bandSeekBars[1] = (SeekBar) view.findViewById(R.id.vsb_2);

        bandSeekBars[2] = (SeekBar) view.findViewById(R.id.vsb_3);

        bandSeekBars[3] = (SeekBar) view.findViewById(R.id.vsb_4);

        bandSeekBars[4] = (SeekBar) view.findViewById(R.id.vsb_5);

        spinner = (Spinner) view.findViewById(R.id.spinner);
        buttonok = (ImageButton) view.findViewById(R.id.save);

        // The virtualizer follows the same session choice as the equalizer, with priority 0, on
        // session 1000 when the service is not running.
        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity());
        if(isServiceRunning){
            mVirtualizer = new Virtualizer(0, SongService.mp.getAudioSessionId());
            mVirtualizer.setEnabled(true);
        } else {
            mVirtualizer = new Virtualizer(0, 1000);
            mVirtualizer.setEnabled(true);
        }
        knob_virtualizer.setProgressChangeListener(new KnobView.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(boolean fromUser, int progress) {
                // Knob progress p sets strength (p + 1) * 10, for example 49 gives 500; unlike
                // bass, this value is not persisted.
                int val = progress + 1;
                try {
                    if(mVirtualizer!=null)
                    mVirtualizer.setStrength((short)(val*10));
                    Log.e("virtualizerprogress", String.valueOf(val));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(KnobView knobView, int progress) {
                    Log.e("virtualizerprogress", String.valueOf(progress));
            }

            @Override
            public void onStopTrackingTouch(KnobView knobView, int progress) {
                Log.e("virtualizerprogress", String.valueOf(progress));
            }
        });

    }

    /**
     * Detaches bass_listener while setting the value and reattaches it afterwards, so moves made
     * in code neither replace the BassBoost nor overwrite the stored strength.
     */
    public void setBassKnobProgress(int value){
        try {
            knob_bass.setProgressChangeListener(null);
            knob_bass.setProgress(value);
            knob_bass.setProgressChangeListener(bass_listener);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads presets and the last band levels into the model, schedules the spinner rebuild, and
     * pushes the levels to the seek bars and the equalizer.
     */
    public void load_spinner_data(){
        model = new EqualizerModel();
        File filepath = Environment.getExternalStorageDirectory();
        File file = new File(filepath.getAbsolutePath() + "/Secrete MusicPlayer/presets.txt");
        // The preset file is written first when absent, so the read below always has a file to
        // open.
        if(!file.exists())
            model.writePresetFile();
        model.readPresetFile();

        File file1 = new File(filepath.getAbsolutePath() + "/Secrete MusicPlayer/lastState.txt");
        try {
        if (!file1.exists()) {
            // With no last-state file, every band starts at level 0, which the seek bars show as
            // 1500.
            for (short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
                model.setBandLevel(i, (short) 0);
                Log.i("Seek level : ", "" + (model.getBandLevel(i) + 1500));
            }
        } else {
            model.readLastStateFile();
        }
        } catch (RuntimeException e){}

        // The Handler is created on the thread running onCreateView, the main thread, so
        // loadPresetClicked runs there 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPresetClicked();
            }
        }, 200);

        // Seek bars run 0..3000, mapped onto band levels -1500..1500
        for(int i=0; i<Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
            try {
                bandSeekBars[i].setMax(3000);
                bandSeekBars[i].setPadding(0, 0, 0, 0);
                // The progress is set before the listener is attached, so this step does not call
                // SeekBarListener; a level of -300 shows as 1200.
                bandSeekBars[i].setProgress(model.getBandLevel((short) i) + 1500);
                Log.i("Seek level : ", "" + (model.getBandLevel((short) i) + 1500));
                bandSeekBars[i].setOnSeekBarChangeListener(new SeekBarListener());
                // the restored level reaches the equalizer here, not through the listener
                equalizer.setBandLevel((short) i, model.getBandLevel((short) i));
            } catch (Exception e){e.printStackTrace();}
        }

    }

    /**
     * Each change replaces the BassBoost, sets strength (p + 1) * 10 and stores it; knob 99 gives
     * 1000.
     */
    KnobView.OnProgressChangeListener bass_listener = new KnobView.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(boolean fromUser, int progress) {
            int val = progress + 1;
            Log.e("equalizerprogress", String.valueOf(val));
            isServiceRunningAndSetBass();
            try {
                SongService.mBassBoost.setStrength((short)(val*10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The strength is stored even when setStrength throws, so the knob position survives
            // for the next start.
            Constant.setBass(getActivity(), (short) (val * 10));

        }

        @Override
        public void onStartTrackingTouch(KnobView view, int progress) {

        }

        @Override
        public void onStopTrackingTouch(KnobView view, int progress) {

        }
    };

    /**
     * Fragment has no key callback, so this runs only when other code forwards key events; it
     * moves the volume bar to the stream volume after a volume key.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)||(keyCode == KeyEvent.KEYCODE_VOLUME_UP))
        {
            try {
                vol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void click(){
        // Runs first so the volume bar has its range and listener before the other handlers are
        // wired.
        audio_manager();
        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePresetClicked(v);
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection but the one fired when the adapter is set applies the preset off
                // the UI thread, so restored or current levels stay.
                if (adapterSelection) { adapterSelection = false; return; }
                new changePreset(position).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sizes the volume bar to the music stream's maximum and sets it to the current volume before
     * attaching the listener, so start-up writes no volume.
     */
    public void audio_manager(){
        try {
            audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
            vol.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            vol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            vol.setKeyProgressIncrement(1);

            vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Flags 0 change the volume without showing system volume UI; setProgress from
                    // onKeyDown also lands here and writes back the same volume.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds names and icons for ten built-in presets plus each user preset, then sets a new
     * adapter; it needs the equalizer to report at least ten preset names.
     */
    public void loadPresetClicked(){


        try {
            // Sized 10 plus the user preset count: with three user presets the array has 13
            // entries.
            names = new String[model.getPresets().size() + 10];
            presetImages.clear();

            for (int i = 0; i < 10; i++) {

                names[i] = equalizer.getPresetName((short) i);

                // The icon is chosen by a case-insensitive name match; any other name gets the
                // custom icon.
                if (names[i].equalsIgnoreCase("normal")) {
                    presetImages.add(R.drawable.normal);
                } else if (names[i].equalsIgnoreCase("classical")) {
                    presetImages.add(R.drawable.classical);
                } else if (names[i].equalsIgnoreCase("dance")) {
                    presetImages.add(R.drawable.dance);
                } else if (names[i].equalsIgnoreCase("flat")) {
                    presetImages.add(R.drawable.flat);
                } else if (names[i].equalsIgnoreCase("folk")) {
                    presetImages.add(R.drawable.folk);
                } else if (names[i].equalsIgnoreCase("heavy metal")) {
                    presetImages.add(R.drawable.heavymetal);
                } else if (names[i].equalsIgnoreCase("hip hop")) {
                    presetImages.add(R.drawable.hiphop);
                } else if (names[i].equalsIgnoreCase("jazz")) {
                    presetImages.add(R.drawable.jazz);
                } else if (names[i].equalsIgnoreCase("pop")) {
                    presetImages.add(R.drawable.pop);
                } else if (names[i].equalsIgnoreCase("rock")) {
                    presetImages.add(R.drawable.rock);
                } else {
                    presetImages.add(R.drawable.custom);
                }
            }

            // User preset i goes to position i + 10, so names and presetImages end at the same
            // length.
            for (short i = 0; i < model.getPresets().size(); i++) {
                Log.e("hjdsadhjsahdjjas", names[i]);
                names[i + 10] = model.getPresets().get(i).getName();
                presetImages.add(R.drawable.custom);

            }

            adapterSelection = true;
            spinner.setAdapter(new SpinnerNewAdapter(getActivity(), names));
        } catch (NullPointerException e){}

    }

    /**
     * Saves the five band levels the model keeps (it has them even when no equalizer could be
     * made) under the typed name, writes the preset file and reloads the spinner so the new preset
     * appears at position 10 plus its index.
     */
    public void savePresetClicked(View view)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle("New Preset");
        alert.setMessage("Please enter a name for your preset.");

        final EditText input = new EditText(getActivity());
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String name = input.getText().toString();

                short[] bands = new short[Constant.EQUALIZER_SEEKBAR_COUNT];
                // Levels come from the model rather than the equalizer, so saving still works when
                // no equalizer could be made.
                for(short i=0; i<bands.length; i++)
                    bands[i] = model.getBandLevel(i);

                model.createPreset(name, bands);
                model.writePresetFile();

                // Rebuilding the spinner also sets adapterSelection, so the new adapter's
                // automatic selection does not apply preset 0.
                loadPresetClicked();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }

    /**
     * Maps seek-bar progress back to a band level and writes it to the model, then the equalizer;
     * progress 2100 becomes level 600.
     */
    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Fires for changes made in code too, so changePreset's seek-bar updates pass through here
         * and write the same levels again.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            progress -= 1500;
            try {
                for(int i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
                    // The bar that changed is matched against the array to find its band index.
                    if(seekBar.equals(bandSeekBars[i])) {
                        model.setBandLevel((short)i, (short)progress);
                        equalizer.setBandLevel((short)i, (short)progress);

                    }
                }
            }catch(Exception e){Log.e("Unsupported", "UnsupportedOperationException");}
        }
        public void onStartTrackingTouch(SeekBar seekBar) {}
        public void onStopTrackingTouch(SeekBar seekBar) {}
    }

    /**
     * ArrayAdapter variant that ignores its own item list for the row contents and reads the
     * fragment's names and presetImages by position.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {

        Context context;
        public SpinnerAdapter(Context context, int textViewResourceId,String[] objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Inflates a fresh row on every call and ignores convertView, so the closed spinner and
         * the drop-down show the same row layout.
         */
        public View getCustomView(int position, View convertView,ViewGroup parent)
        {

            LayoutInflater inflater = LayoutInflater.from(context);
            View mySpinner = inflater.inflate(R.layout.customspinner, parent, false);
            TextView main_text = (TextView) mySpinner.findViewById(R.id.text_main_seen);
            main_text.setText(names[position]);

            ImageView left_icon = (ImageView)mySpinner.findViewById(R.id.left_pic);
            left_icon.setImageResource(presetImages.get(position));


            return mySpinner;
        }
    }

    /**
     * The spinner's adapter: it takes its count and labels from the array passed in and its icons
     * from the fragment's presetImages, so both must have the same length.
     */
    public class SpinnerNewAdapter extends BaseAdapter {

        Context context;
        String[] names;

        public SpinnerNewAdapter(Context context, String[] names) {
            this.context = context;
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int i) {
            return names[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * BaseAdapter's drop-down view delegates to getView, so this single method draws both the
         * closed spinner and the list.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View mySpinner = inflater.inflate(R.layout.customspinner, null);
            TextView main_text = (TextView) mySpinner.findViewById(R.id.text_main_seen);
            main_text.setText(names[position]);

            ImageView left_icon = (ImageView)mySpinner.findViewById(R.id.left_pic);
            left_icon.setImageResource(presetImages.get(position));


            return mySpinner;
        }
    }
    /**
     * Replaces SongService.mBassBoost with a new instance on the player session, or on session
     * 1000 when the service is not running. The old one is released after the new one attaches,
     * so the session's effect goes on.
     */
    public void isServiceRunningAndSetBass(){
        // The old reference is kept so it can be released after the new instance exists.
        BassBoost old = SongService.mBassBoost;
        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity());
        if(isServiceRunning){
            SongService.mBassBoost = new BassBoost(0, SongService.mp.getAudioSessionId());
        } else {
            SongService.mBassBoost = new BassBoost(0, 1000);
        }
        if (old != null)
            old.release();
    }

    /**
     * Applies the preset at a spinner position off the UI thread and posts each seek-bar update
     * back to it.
     */
    private class changePreset extends AsyncTask{

        int position;
        public changePreset(int position){
            this.position = position;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // A detached fragment makes getActivity return null; that exception and any effect
            // error land in the catch below.
            try {
                if (position <= 9) {
                    // After usePreset, the levels are read back from the equalizer, so the model
                    // and seek bars hold the values the device actually set.
                    equalizer.usePreset((short) position);
                    final short[] bandLevels = new short[Constant.EQUALIZER_SEEKBAR_COUNT];
                    for (short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {

                        bandLevels[i] = equalizer.getBandLevel(i);
                        model.setBandLevel(i, bandLevels[i]);
                        final short finalI = i;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bandSeekBars[finalI].setProgress(bandLevels[finalI] + 1500);
                            }
                        });
                        Log.i("Band changed", equalizer.getBandLevel(i) + " -- " + (bandLevels[i] + 1500));
                    }
                } else {
                    // Positions from 10 on select user presets: position 12 loads model preset 2.
                    Preset preset = model.getPreset((short) (position - 10));
                    short bands[] = preset.getBands();
                    for (short i = 0; i < bands.length; i++)
                        equalizer.setBandLevel(i, bands[i]);

                    // The levels are read back after setting them, so the model matches what the
                    // equalizer accepted.
                    final short[] bandLevels = new short[Constant.EQUALIZER_SEEKBAR_COUNT];
                    for (short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
                        bandLevels[i] = equalizer.getBandLevel(i);
                        model.setBandLevel(i, bandLevels[i]);
                        final short finalI = i;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bandSeekBars[finalI].setProgress(bandLevels[finalI] + 1500);
                            }
                        });
                    }
                }
            } catch (Exception e){e.printStackTrace();}
            return null;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        Log.e("onresumefragment123eq", "onresumefragment");


    }
    /**
     * Saves the model's band levels, which load_spinner_data reads back on the next view creation.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        Log.e("ondestroyfragment", "ondestroyfragment");
        model.writeLastStateFile();
    }

    /**
     * Builds an interstitial with the ad unit id from resources, requests an ad and shows it from
     * the listener once it has loaded.
     */
    public void firsttimeloadad() {

        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                // Shows the ad only if it still reports as loaded when the callback runs.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });

    }

    /**
     * Adds ten five-value PresetModel entries to presets on a background thread; the fourth entry
     * holds 1500 in every slot, the value a band level of 0 shows as on the seek bars.
     */
    private class initPresets extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] objects) {
            presets.add(new PresetModel(1800,1500,1500,1500,1800));
            presets.add(new PresetModel(2000,1800,1300,1900,1900));
            presets.add(new PresetModel(2100,1500,1700,1900,1600));
            presets.add(new PresetModel(1500,1500,1500,1500,1500));
            presets.add(new PresetModel(1800,1500,1500,1700,1400));
            presets.add(new PresetModel(1900,1600,2400,1800,1500));
            presets.add(new PresetModel(2000,1800,1500,1600,1800));
            presets.add(new PresetModel(1900,1700,1300,1700,2000));
            presets.add(new PresetModel(1400,1700,2000,1600,1300));
            presets.add(new PresetModel(2000,1800,1400,1800,2000));

            return null;
        }
    }
}
