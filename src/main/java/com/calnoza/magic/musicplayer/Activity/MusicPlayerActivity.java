/*
 * Runs the main library screen: a navigation drawer, a tabbed ViewPager of song lists, and a
 * sliding-up now-playing panel whose controls drive the MediaPlayer held in SongService.mp.
 * onCreate registers the headset and message receivers and builds the drawer. It then calls
 * initialize() directly below Android M, or on M and above only once the runtime permissions are
 * granted. initialize() binds the views through init(), handles an ACTION_VIEW launch, loads songs
 * with the Song_Data task, and attaches click handlers. Playback state lives in static
 * PlayerConstants fields and in this class's static views, so the static helpers changeButton(),
 * changeSlidePanelButton() and updateUI() can be called without an instance. Progress uses two
 * loops: a 200 ms scheduled task for the time labels and this class's run() thread for the seek
 * bar.
 */
package com.calnoza.magic.musicplayer.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calnoza.magic.musicplayer.Adapter.DrawerAdapter;
import com.calnoza.magic.musicplayer.Adapter.SongsFragmentPagerAdapter;
import com.calnoza.magic.musicplayer.Adapter.SongsPagerAdapter;
import com.calnoza.magic.musicplayer.Fragments.SongsFragment;
import com.calnoza.magic.musicplayer.Object.Album;
import com.calnoza.magic.musicplayer.Object.CircularImageView;
import com.calnoza.magic.musicplayer.Object.Constant;
import com.calnoza.magic.musicplayer.Object.Controls;
import com.calnoza.magic.musicplayer.Object.DrawerItems;
import com.calnoza.magic.musicplayer.Object.Functions;
import com.calnoza.magic.musicplayer.Object.PlayerConstants;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.Object.UtilFunctions;
import com.calnoza.magic.musicplayer.Object.Utils;
import com.calnoza.magic.musicplayer.R;
import com.calnoza.magic.musicplayer.ServiceBroadcast.AdsService;
import com.calnoza.magic.musicplayer.ServiceBroadcast.CustomNotification;
import com.calnoza.magic.musicplayer.ServiceBroadcast.SongService;
import com.calnoza.magic.musicplayer.gcm.CommonUtilities;
import com.calnoza.magic.musicplayer.gcm.ConnectionDetector;
import com.calnoza.magic.musicplayer.gcm.GlobalClass;
import com.calnoza.magic.musicplayer.gcm.WakeLocker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MusicPlayerActivity extends AppCompatActivity implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * Minimum horizontal travel, in MotionEvent.getX() pixels, that onTouch counts as a swipe
     * between pages; a 120-pixel drag is ignored and a 200-pixel drag moves one page.
     */
    static final int MIN_DISTANCE = 150;
    /**
     * Request code that allPermissionsGranted passes to requestPermissions and that
     * onRequestPermissionsResult matches before deciding whether to initialize or finish.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x01;
    /**
     * Set to this instance in init(). The static helpers and the Song_Data progress dialog read
     * these, so they stay null until init() has run.
     */
    public static Activity activity;
    public static Context context;
    /**
     * Full library list, sorted by title. Song_Data or the ACTION_VIEW branch of initialize()
     * replaces it and also publishes it as PlayerConstants.SONGS_LIST. onBackPressed restores it
     * as the playing list after a search.
     */
    public static ArrayList<Song_Detail> song_details = new ArrayList<>();
    /**
     * Album and artist lists are only handed to the pager adapters here; nothing in this class
     * adds to them.
     */
    public static ArrayList<Album> album_details = new ArrayList<>();
    public static ArrayList<Album> artists_details = new ArrayList<>();
    /**
     * back and menu appear only while the panel is more than half open. Album_image
     * (R.id.album_image) receives the album art as its background in updateUI.
     */
    public static ImageView back, menu, Album_image;
    /**
     * Written by onPanelSlide: true once the panel passes the halfway offset, false once it drops
     * below it.
     */
    public static boolean isslideopen = false;
    /**
     * Play and pause buttons of the collapsed mini player. changeButton keeps exactly one of them
     * visible.
     */
    public static ImageButton btn_play, btn_Pause;
    /**
     * Controls of the expanded panel. Each plain/_fill pair (Shuffle, Repeat, Play/Pause) keeps
     * one member visible, which changeSlidePanelButton chooses from the PlayerConstants flags.
     */
    public static ImageButton Next, Shuffle, Repeat, Previous, Play, Pause, Shuffle_fill, Repeat_fill;
    /**
     * init() binds songname and songartist to the same ids as song_name and song_artist
     * (textNowPlaying, textArtist), so both pairs refer to the same two TextViews.
     */
    public static TextView songname, songartist, textBufferDuration, textDuration;
    public static ImageView album_image;
    public static SlidingUpPanelLayout slidingLayout;
    /**
     * Orders songs by title without regard to case, so "apple" sorts before "Banana". A song whose
     * title is null throws NullPointerException during Collections.sort.
     */
    public static Comparator<Song_Detail> StringAscComparator = new Comparator<Song_Detail>() {

        @Override
        public int compare(Song_Detail stringName1, Song_Detail stringName2) {
            return stringName1.title.compareToIgnoreCase(stringName2.title);
        }
    };
    public static TextView song_name, song_artist;
    /**
     * The endlessly repeating album_rotate animation on ivTuner. It is reloaded each time it is
     * started, which restarts the spin from its first frame.
     */
    public static Animation rotation;
    public static CircularImageView ivTuner;
    /**
     * Handles CommonUtilities.DISPLAY_MESSAGE_ACTION by reading the "message" extra and then
     * acquiring and releasing the wake lock at once. getExtras() is dereferenced directly, so a
     * broadcast with no extras throws here.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString("message");
            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();
        }

    };
    RelativeLayout linearLayout;
    LinearLayout play_layout;
    public static SeekBar seekBar;
    /**
     * Set by every query change or submit. playAndStopSong then plays from
     * PlayerConstants.SEARCH_LIST, so a row position indexes the filtered list; it is cleared
     * there and in onBackPressed.
     */
    public boolean search = false;
    CustomNotification customNotification;
    boolean isServiceRunning;
    Dialog dialog;
    /**
     * Page index used only by the swipe gesture in onTouch. It is clamped to 0..total (0..2) and
     * is not read back from the ViewPager, so after tab taps it can differ from the visible page.
     */
    int curr = 0;
    int total = 2;
    SongsFragmentPagerAdapter pAdapter;
    TabLayout tabLayout;
    ViewPager viewPager;
    SearchView searchView;
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Press and hold on the spinning art: ACTION_DOWN pauses a playing song and ACTION_UP resumes
     * a paused one. A quick tap on a playing song therefore pauses and then resumes it, while a
     * tap on a paused song starts it. Returning true consumes ACTION_DOWN, which Android requires
     * before it delivers the matching ACTION_UP.
     */
    View.OnTouchListener tunerTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    try {
                        if (SongService.mp != null && !SongService.mp.isPlaying()) {
                            rotation = AnimationUtils.loadAnimation(MusicPlayerActivity.this, R.anim.album_rotate);
                            rotation.setRepeatCount(Animation.INFINITE);
                            ivTuner.startAnimation(rotation);
                            SongService.mp.start();
                            PlayerConstants.SONG_PAUSED = false;
                            customNotification.GenerateCustomNotification();
                            MusicPlayerActivity.changeSlidePanelButton();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    try {
                        if (SongService.mp != null && SongService.mp.isPlaying()) {
                            ivTuner.clearAnimation();

                            SongService.mp.pause();
                            PlayerConstants.SONG_PAUSED = true;
                            customNotification.GenerateCustomNotification();
                            MusicPlayerActivity.changeSlidePanelButton();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
            return true;
        }
    };
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Created with the no-argument Handler constructor while the activity is being built on the
     * main thread. handleMessage therefore runs on the UI looper even though the executor thread
     * sends the messages, so mediaPlayerMonitor may touch views.
     */
    Handler monitorHandler = new Handler() {
        public void handleMessage(Message msg) {
            mediaPlayerMonitor();
        }
    };
    /**
     * Single-thread scheduler created in init(). It fires every 200 ms and is stopped with
     * shutdownNow in onDestroy.
     */
    ScheduledExecutorService myScheduledExecutorService;
    String appid = "";
    String appIcon = "";
    String appname = "";
    String download = "";
    String review = "";
    String share = "";
    String packageName = "";
    private MusicIntentReceiver myReceiver;
    LinearLayout lay_text;
    TextView text_cong;
    Handler second;
    ImageView iv_close, iv_apicon, iv_download, iv_adremove, iv_star1, iv_star2, iv_star3;
    TextView tv_text, tv_step;
    int next = 0;
    int count = 0;
    /**
     * Set by changePagerAdapterForAlbum when a single album, artist or folder list replaces the
     * tabs. onBackPressed checks them in the order album, artist, folder to restore the tabbed
     * pager.
     */
    boolean isAlbumSongsAreShown = false;
    boolean isArtistSongsAreShown = false;
    boolean isFolderSongsAreShown = false;
    Toolbar toolbar;
    public int selectedItemposAlbum = 0;
    public int selectedItemposSongs = 0;
    public int selectedItemposArtist = 0;
    public int selectedItemposFolder = 0;
    /**
     * x1 is recorded on ACTION_DOWN and x2 on ACTION_UP of the sliding layout; their difference
     * decides the swipe direction in onTouch.
     */
    private float x1, x2;
    LinearLayout ll_header_container;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] mDrawerTitles;
    private TypedArray mDrawerIcons;
    private ArrayList<DrawerItems> drawerItems;
    DrawerAdapter mDrawerAdapter;
    /**
     * A drawer click only records mPosition and sets this flag. onDrawerClosed then runs
     * selectItem, so the navigation happens after the drawer has finished closing.
     */
    boolean mNavigationItemClicked;
    int mPosition;
    private InterstitialAd interstitialAds;

    /**
     * The drawer is built before selectItem(1, ...) because selectItem reads mDrawerAdapter and
     * mDrawerLayout. At that point viewPager is still null, so that call only sets the drawer
     * highlight to index 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        myReceiver = new MusicIntentReceiver();
        // Listen for ACTION_HEADSET_PLUG broadcasts.
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // Both receivers registered here are unregistered in onDestroy.
        registerReceiver(myReceiver, filter);
        registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));

        mDrawerTitles = getResources().getStringArray(R.array.drawer_titles_clinet);
        mDrawerIcons = getResources().obtainTypedArray(R.array.drawer_icons);

        drawerItems = new ArrayList<>();
        for (int i = 0; i < mDrawerTitles.length; i++) {
            // Titles and icons come from parallel resource arrays. An entry with no icon resource
            // falls back to -(i + 1), so item 0 gets -1 and item 2 gets -3, which gives each
            // missing icon a distinct negative id.
            drawerItems.add(new DrawerItems(i, mDrawerTitles[i], mDrawerIcons.getResourceId(i, -(i + 1))));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        initDrawer();
        selectItem(1, null, false);
        getSupportActionBar().setTitle("Music");

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }

        // On M and above, allPermissionsGranted either returns true so initialization happens
        // here, or requests the missing permissions and returns false, in which case
        // onRequestPermissionsResult initializes later. Below M permissions are granted at install
        // time, so initialization always happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (allPermissionsGranted()) {
                initialize();
                settingPermission();
            }
        } else {
            initialize();
            settingPermission();
        }

        // The ad load and AdsService start happen on every create, whether or not permissions were
        // granted.
        firsttimeloadad();
        startService(new Intent(this, AdsService.class));
    }

    /**
     * Drawer positions 1 to 4 select pager pages 0 to 3; positions 5 to 7 open HeadphoneActivity,
     * show a toast or open Setting_Activity. The drawer highlight is stored zero-based and only
     * for 1 to 4, so position 3 shows page 2 and highlights index 2. When the item is already
     * highlighted and recreate is false, nothing changes except that the drawer closes.
     */
    public void selectItem(int position, Bundle bundle, boolean recreate) {
        if (recreate || mDrawerAdapter.getSelectedIndex() != (position - 1)) {
            switch (position) {
                case 1:
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0);
                    }

                    break;
                case 2:
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                    }
                    break;
                case 3:
                    if (viewPager != null) {
                        viewPager.setCurrentItem(2);
                    }
                    break;
                case 4:
                    if (viewPager != null) {
                        viewPager.setCurrentItem(3);
                    }
                    break;

                case 5:
                    Intent inH = new Intent(MusicPlayerActivity.this, HeadphoneActivity.class);
                    startActivity(inH);
                    break;
                case 6:
                    Toast.makeText(getApplicationContext(), "Ads remove", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Intent inS = new Intent(MusicPlayerActivity.this, Setting_Activity.class);
                    startActivity(inS);
                    break;
                default:
                    break;
            }

            if (position <= 4) {
                mDrawerAdapter.setSelectedIndex(position - 1);
            }
        }
        mDrawerLayout.closeDrawer(mDrawerList);
    }


    /**
     * The drawer list is sized to 60% of the screen width, so 1080 pixels gives 648. The header is
     * added before setDrawerListAdaptor sets the adapter, which older ListView versions require.
     * The header occupies list position 0, which DrawerItemClickListener maps to the first item.
     */
    private void initDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.addDrawerListener(createDrawerToggle());
        mDrawerList = (ListView) mDrawerLayout.findViewById(R.id.left_drawer);

        DrawerLayout.LayoutParams params = (android.support.v4.widget.DrawerLayout.LayoutParams) mDrawerList.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels * 60 / 100;
        mDrawerList.setLayoutParams(params);

        final LayoutInflater inflater = getLayoutInflater();
        final ViewGroup header = (ViewGroup) inflater.inflate(R.layout.drawer_header, mDrawerList, false);
        mDrawerList.addHeaderView(header, null, true);

        ll_header_container = (LinearLayout) header.findViewById(R.id.ll_header_container);

        ll_header_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        });

        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        setDrawerListAdaptor();
    }

    /**
     * The adapter is created once and refreshed with drawerItems on later calls. It is attached to
     * the ListView only the first time.
     */
    private void setDrawerListAdaptor() {
        if (drawerItems != null) {
            if (mDrawerAdapter == null) {
                mDrawerAdapter = new DrawerAdapter(this);
            }
            mDrawerAdapter.doRefresh(drawerItems);
            if (mDrawerList.getAdapter() == null) {
                mDrawerList.setAdapter(mDrawerAdapter);
            }
        }
    }

    /**
     * onDrawerClosed runs the deferred selection and always resets the flag, so closing the drawer
     * without a click does not repeat the last selection. Opening the drawer hides the soft
     * keyboard.
     */
    private DrawerLayout.DrawerListener createDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                if (mNavigationItemClicked) {
                    selectItem(mPosition, null, false);
                }
                mNavigationItemClicked = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                MusicPlayerActivity.hideKeyboard(MusicPlayerActivity.this);
            }
        };
        return mDrawerToggle;
    }

    /**
     * getCurrentFocus() returns null when no view has focus; the resulting NullPointerException is
     * caught and printed, so the call never throws.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each resume unlocks the drawer, shows the hamburger indicator and resyncs the toggle icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        setDrawerVisibilty();
    }

    public void setDrawerVisibilty() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();
    }

    /**
     * Syncs the toggle after the state restore that follows onCreate, so the indicator matches
     * whether the drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    /**
     * Keeps one page on each side of the current one alive. init() must run before the intent
     * branch because updateUI and changeButton write to the views that init() binds.
     */
    public void initialize() {

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(1);

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);

        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingLayout.setPanelSlideListener(onSlideListener());
        slidingLayout.setOnTouchListener(this);

        init();
        PlayerConstants.SONG_PAUSED = false;

        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {

            try {
                PlayerConstants.isIntent = true;
                String filename = getIntent().getData().toString();
                if (filename != null) {
                    if (filename.contains("file://")) {
                        filename = getIntent().getData().toString().replace("file://", "");
                    }
                }

                // Loads and sorts the whole library on the main thread, so the index found below
                // refers to the same title order that Song_Data later shows.
                song_details = UtilFunctions.getAllSong(getApplicationContext());
                Collections.sort(song_details, StringAscComparator);
                PlayerConstants.SONGS_LIST = song_details;

                Log.d("TAG", "onCreate: intentpath" + filename + "===========" + PlayerConstants.SONGS_LIST.size());
                filename = URLDecoder.decode(filename, "UTF-8");
                for (int j = 0; j < PlayerConstants.SONGS_LIST.size(); j++) {
                    if (PlayerConstants.SONGS_LIST.get(j).path.equalsIgnoreCase(filename)) {
                        Log.d("TAG", "onCreate: path" + PlayerConstants.SONGS_LIST.get(j).path + "-------------" + getIntent().getData().toString());
                        PlayerConstants.SONG_NUMBER = j;
                        Log.d("TAG", "firsttimesetdata: " + PlayerConstants.SONG_NUMBER);
                        break;
                    }
                }

                Intent intent = new Intent(this, SongService.class);
                startService(intent);

                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        updateUI();

                    }
                }, 1000);
                PlayerConstants.SONG_PAUSED = false;
                changeButton();
            } catch (Exception e) {
                e.printStackTrace();
                PlayerConstants.isIntent = false;
            }
        } else {
            PlayerConstants.isIntent = false;
        }

        // Song_Data shows a non-cancelable progress dialog, loads songs unless the app was
        // launched with an intent, and builds the tab adapter when it finishes.
        new Song_Data().execute();


        click();

        // Page index and drawer index are the same number because selectItem maps drawer position
        // p to page p - 1. This listener keeps the drawer highlight in step when the user swipes
        // or taps tabs.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("viewPager", "scrolled : " + position + " : " + positionOffset + " : " + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("viewPager", "page selected : " + position);
                mDrawerAdapter.setSelectedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("viewPager", "page scroll state :" + state);
            }
        });
    }

    /**
     * WRITE_SETTINGS cannot be requested through requestPermissions on M and above, so this opens
     * the system screen for this package whenever the app may not yet write settings.
     */
    public void settingPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            }
        }
    }

    /**
     * Collects each of the four permissions that is not yet granted and requests them in one
     * system dialog. It returns false whenever a request was made, so the caller defers
     * initialization to onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean allPermissionsGranted() {

        final int permissionPhonestate = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);

        final int writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        final int contactPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.GET_ACCOUNTS);

        final int recAudio = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionPhonestate != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (contactPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (recAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Re-reads the permission state with checkSelfPermission instead of trusting grantResults.
     * Phone state, storage and audio must all be granted; GET_ACCOUNTS is not required here. If
     * any is missing, the activity finishes. Calling click() again only replaces the listeners
     * that initialize() already set.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.e("requestcode", String.valueOf(grantResults));
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                if (permissions.length == grantResults.length) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                                    == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                                    == PackageManager.PERMISSION_GRANTED) {
                        initialize();
                        settingPermission();
                        click();
                        updateUI();
                        changeButton();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Swipes on the sliding layout change pages. With x1=500 and x2=280, deltaX is -220, which
     * passes MIN_DISTANCE and is a leftward swipe, so curr goes up by one. Returning false leaves
     * the event to SlidingUpPanelLayout's own drag handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (view.getId() == R.id.sliding_layout) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x1 = motionEvent.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    x2 = motionEvent.getX();
                    float deltaX = x2 - x1;

                    if (Math.abs(deltaX) > MIN_DISTANCE) {

                        if (x2 > x1) {
                            if (curr != 0) {
                                curr--;
                                viewPager.setCurrentItem(curr);
                            }
                        } else {
                            if (curr != total) {
                                curr++;
                                viewPager.setCurrentItem(curr);
                            }
                        }

                    }
                    break;
            }
        }
        return false;
    }

    private SlidingUpPanelLayout.PanelSlideListener onSlideListener() {
        return new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View view, float slideOffset) {
                // Past the midpoint the mini controls and thumbnail are hidden and back and menu
                // appear. Below it changeButton restores the right mini button. At exactly 0.5
                // nothing changes.
                if (slideOffset > 0.5) {
                    isslideopen = true;
                    btn_Pause.setVisibility(View.GONE);
                    btn_play.setVisibility(View.GONE);
                    album_image.setVisibility(View.GONE);
                    back.setVisibility(View.VISIBLE);
                    menu.setVisibility(View.VISIBLE);
                } else if (slideOffset < 0.5) {
                    isslideopen = false;
                    changeButton();
                    album_image.setVisibility(View.VISIBLE);
                    back.setVisibility(View.GONE);
                    menu.setVisibility(View.GONE);

                }
            }

            @Override
            public void onPanelCollapsed(View view) {

            }

            // Refreshes the title, artist and art each time the panel finishes expanding.
            @Override
            public void onPanelExpanded(View view) {
                updateUI();
            }

            @Override
            public void onPanelAnchored(View view) {

            }

            @Override
            public void onPanelHidden(View view) {

            }
        };
    }

    /**
     * Both submitting a query and every text change switch to the first tab and filter that tab's
     * SongsFragment adapter. Either one sets search, which playAndStopSong relies on to play from
     * the filtered list.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            searchView = (SearchView) MenuItemCompat
                    .getActionView(menu.findItem(R.id.menu_search));
        } else {
            searchView = (SearchView) menu.findItem(R.id.menu_search)
                    .getActionView();
        }

        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);
        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                tabLayout.getTabAt(0).select();
                SongsFragment fr = (SongsFragment) pAdapter.getFragmentAt(0);
                fr.songDetailAdapter.getFilter().filter(query);

                System.out.println("on query submit: " + query);
                fr.songDetailAdapter.notifyDataSetChanged();

                search = true;
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                tabLayout.getTabAt(0).select();

                SongsFragment fr = (SongsFragment) pAdapter.getFragmentAt(0);
                fr.songDetailAdapter.getFilter().filter(newText);
                System.out.println("on text chnge text: " + newText);

                search = true;
                return true;
            }

        };
        searchView.setOnQueryTextListener(textChangeListener);

        return true;
    }

    /**
     * A tap on the home button opens or closes the drawer through the toggle. The search item is
     * consumed here because its SearchView handles input itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        mDrawerToggle.syncState();
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }
        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_search) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void init() {
        // These static references must be set before changeButton, changeSlidePanelButton or
        // updateUI run, because those methods read context for the service check and the art
        // lookup.
        context = this;
        activity = this;

        cd = new ConnectionDetector(MusicPlayerActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        ivTuner = (CircularImageView) findViewById(R.id.ivTuner);
        ivTuner.setBorderWidth(10);
        ivTuner.setBorderColor(ContextCompat.getColor(this, android.R.color.darker_gray));
        ivTuner.setOnTouchListener(tunerTouch);
        rotation = AnimationUtils.loadAnimation(this, R.anim.album_rotate);
        rotation.setRepeatCount(Animation.INFINITE);


        ll_options = (LinearLayout) findViewById(R.id.ll_options);
        ll_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MusicPlayerActivity.this);
                builder.setTitle("Select Option").setItems(R.array.options,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent in;
                                // Option 0 opens EqualizerActivity and option 1
                                // VisualizerActivity; any other index opens HeadphoneActivity.
                                if (which == 0)
                                    in = new Intent(MusicPlayerActivity.this, EqualizerActivity.class);
                                else if (which == 1)
                                    in = new Intent(MusicPlayerActivity.this, VisualizerActivity.class);
                                else
                                    in = new Intent(MusicPlayerActivity.this, HeadphoneActivity.class);
                                startActivity(in);

                                dialog.dismiss();
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });

        // Slide Panel
        album_image = (ImageView) findViewById(R.id.imageViewAlbumArt);
        song_name = (TextView) findViewById(R.id.textNowPlaying);
        song_artist = (TextView) findViewById(R.id.textArtist);

        btn_play = (ImageButton) findViewById(R.id.btn_Play);
        btn_Pause = (ImageButton) findViewById(R.id.btn_Pause);
        linearLayout = (RelativeLayout) findViewById(R.id.upperLayout);
        play_layout = (LinearLayout) findViewById(R.id.play_layout);

        customNotification = new CustomNotification(getApplicationContext());

        // for Sliding UP
        Album_image = (ImageView) findViewById(R.id.album_image);
        back = (ImageView) findViewById(R.id.btn_back);
        menu = (ImageView) findViewById(R.id.imgmenu);

        songname = (TextView) findViewById(R.id.textNowPlaying);
        songartist = (TextView) findViewById(R.id.textArtist);

        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setPadding(2, 15, 2, 15);
        // Up to Honeycomb the seek bar gets a 4-by-30 rounded rectangle in colorPrimaryDark as its
        // thumb; later versions keep the themed thumb.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            float[] outerRadii = new float[]{6, 6, 6, 6, 6, 6, 6, 6};
            ShapeDrawable thumb = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
            thumb.setIntrinsicHeight(30);
            thumb.setIntrinsicWidth(4);
            thumb.getPaint().setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
            seekBar.setThumb(thumb);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            float[] outerRadii = new float[]{6, 6, 6, 6, 6, 6, 6, 6};
            ShapeDrawable thumb = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
            thumb.setIntrinsicHeight(30);
            thumb.setIntrinsicWidth(4);
            thumb.getPaint().setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));

        }
        seekBar.setThumbOffset(0);

        textBufferDuration = (TextView) findViewById(R.id.textBufferDuration);
        textDuration = (TextView) findViewById(R.id.textDuration);

        // Sliding Button
        Shuffle = (ImageButton) findViewById(R.id.btnShuffle);
        Shuffle_fill = (ImageButton) findViewById(R.id.btnShuffle_fill);
        Repeat = (ImageButton) findViewById(R.id.btnRepeat);
        Repeat_fill = (ImageButton) findViewById(R.id.btnRepeat_fill);
        Previous = (ImageButton) findViewById(R.id.btnPre);
        Next = (ImageButton) findViewById(R.id.btnNext);
        Play = (ImageButton) findViewById(R.id.btnPlay);
        Pause = (ImageButton) findViewById(R.id.btnPause);

        myScheduledExecutorService = Executors.newScheduledThreadPool(1);

        /**
         * Checking if any song is already running or not.
         */
        isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), MusicPlayerActivity.this);
        // When a song is already playing from an earlier session, the seek bar maximum and the
        // total duration label come from the live player. The progress of 3 is a placeholder until
        // the seek thread writes the real position.
        if (isServiceRunning) {
            seekBar.setProgress(3);

            try {
                seekBar.setMax(SongService.mp.getDuration());
            } catch (Exception e) {
            }
            try {
                textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Starts run() to follow the player's position whenever a player exists, even one that is
        // paused.
        if (SongService.mp != null) {

            new Thread(this).start();

        }

        // set seekbar listener
        seekBar.setOnSeekBarChangeListener(this);

        // Media Player is monitored by this handler class
        myScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Only posts a message, so that mediaPlayerMonitor runs on the UI thread through
                // monitorHandler. scheduleWithFixedDelay waits 200 ms after each run ends before
                // the next, so runs never overlap.
                monitorHandler.sendMessage(monitorHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);

        updateUI();
        changeButton();

    }

    /**
     * Shows one mini-player button. With the service running, a paused song shows btn_play and a
     * playing song shows btn_Pause. Without the service the mapping is reversed: SONG_PAUSED false
     * shows btn_play. A NullPointerException from views not yet bound is swallowed, and the
     * expanded panel is always updated afterwards.
     */
    public static void changeButton() {
        try {
            boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
            if (isServiceRunning) {
                if (PlayerConstants.SONG_PAUSED) {
                    btn_Pause.setVisibility(View.GONE);
                    btn_play.setVisibility(View.VISIBLE);
                } else {
                    btn_Pause.setVisibility(View.VISIBLE);
                    btn_play.setVisibility(View.GONE);
                }
            } else {
                if (PlayerConstants.SONG_PAUSED) {
                    btn_Pause.setVisibility(View.VISIBLE);
                    btn_play.setVisibility(View.GONE);
                } else {
                    btn_Pause.setVisibility(View.GONE);
                    btn_play.setVisibility(View.VISIBLE);
                }
            }
        } catch (NullPointerException ex) {
        }
        changeSlidePanelButton();

    }

    /**
     * Applies the same play/pause mapping as changeButton to the expanded panel, with the same
     * reversal when the service is not running. The repeat and shuffle pairs follow their flags
     * either way. It ends by starting or stopping the art rotation.
     */
    public static void changeSlidePanelButton() {
        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
        try {
            if (isServiceRunning) {
                if (PlayerConstants.SONG_PAUSED) {
                    Pause.setVisibility(View.GONE);
                    Play.setVisibility(View.VISIBLE);
                } else {
                    Pause.setVisibility(View.VISIBLE);
                    Play.setVisibility(View.GONE);
                }
                if (PlayerConstants.SONG_REPEAT) {
                    Repeat.setVisibility(View.GONE);
                    Repeat_fill.setVisibility(View.VISIBLE);
                } else {
                    Repeat.setVisibility(View.VISIBLE);
                    Repeat_fill.setVisibility(View.GONE);
                }
                if (PlayerConstants.SHUFFLE) {
                    Shuffle.setVisibility(View.GONE);
                    Shuffle_fill.setVisibility(View.VISIBLE);
                } else {
                    Shuffle.setVisibility(View.VISIBLE);
                    Shuffle_fill.setVisibility(View.GONE);
                }
            } else {
                if (PlayerConstants.SONG_PAUSED) {
                    Pause.setVisibility(View.VISIBLE);
                    Play.setVisibility(View.GONE);
                } else {
                    Pause.setVisibility(View.GONE);
                    Play.setVisibility(View.VISIBLE);
                }
                if (PlayerConstants.SONG_REPEAT) {
                    Repeat.setVisibility(View.GONE);
                    Repeat_fill.setVisibility(View.VISIBLE);
                } else {
                    Repeat.setVisibility(View.VISIBLE);
                    Repeat_fill.setVisibility(View.GONE);
                }
                if (PlayerConstants.SHUFFLE) {
                    Shuffle.setVisibility(View.GONE);
                    Shuffle_fill.setVisibility(View.VISIBLE);
                } else {
                    Shuffle.setVisibility(View.VISIBLE);
                    Shuffle_fill.setVisibility(View.GONE);
                }
            }
            changeTunerAnimation();
        } catch (NullPointerException ex) {

        }
    }

    /**
     * Reads PlayerConstants.SONGS_LIST at SONG_NUMBER. An empty list, an index out of range or an
     * unbound view is logged and ignored, leaving the old display. The title is always written,
     * but the artist and art only when the title is not null. Album art falls back to
     * default_album_art for all three image views.
     */
    public static void updateUI() {
        try {
            final Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            Log.e("dkjashjfgsgfhfghfghhg", data.title + "    " + data.artist);
            Log.d("TAG", "updateUI: " + PlayerConstants.SONG_NUMBER);
            song_name.setText(data.title);

            BitmapDrawable bd;
            if (data.title != null) {
                song_artist.setText(data.artist);

                Bitmap albumArt = UtilFunctions.getAlbumart(context, data.albumId);
                if (albumArt == null) {
                    Bitmap bmp = BitmapFactory.decodeResource(GlobalClass.getmContext().getResources(),
                            R.drawable.default_album_art);
                    bd = new BitmapDrawable(GlobalClass.getmContext().getResources(), bmp);
                } else {
                    bd = new BitmapDrawable(GlobalClass.getmContext().getResources(), albumArt);
                }
                // setBackground exists only from Jelly Bean on, so older versions use the
                // deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    Album_image.setBackgroundDrawable(bd);
                } else
                    Album_image.setBackground(bd);

                if (albumArt != null) {
                    album_image.setImageBitmap(albumArt);
                    ivTuner.setImageBitmap(albumArt);
                } else {
                    album_image.setImageResource(R.drawable.default_album_art);
                    ivTuner.setImageResource(R.drawable.default_album_art);
                }
            }
        } catch (Exception ex) {
            Log.e("dskjkjkjkjkjkj", String.valueOf(ex));
        }
    }

    /**
     * Uses GlobalClass's context rather than an instance so that it can be static. It restarts the
     * spin on every call while playing and clears it when paused or when there is no player.
     */
    public static void changeTunerAnimation() {
        if (SongService.mp != null && SongService.mp.isPlaying()) {
            rotation = AnimationUtils.loadAnimation(GlobalClass.getmContext(), R.anim.album_rotate);
            rotation.setRepeatCount(Animation.INFINITE);
            ivTuner.startAnimation(rotation);
        } else {
            ivTuner.clearAnimation();
        }
    }

    /**
     * Updates the time labels only while playing, so they freeze on pause. For 3,725,000 ms the
     * position is 3725 s, giving hours 1, minutes 2 and seconds 5, shown as "1:02:05". For 185,000
     * ms hours is 0, so it shows "03:05".
     */
    private void mediaPlayerMonitor() {
        try {
            if (SongService.mp != null) {
                if (SongService.mp.isPlaying()) {

                    int totalSeconds = SongService.mp.getCurrentPosition() / 1000;
                    int seconds = totalSeconds % 60;
                    int minutes = (totalSeconds / 60) % 60;
                    int hours = totalSeconds / 3600;
                    if (hours > 0) {
                        String time = String.format("%d:%02d:%02d", hours, minutes, seconds);
                        textBufferDuration.setText(time);
                    } else {
                        String time = String.format("%02d:%02d", minutes, seconds);
                        textBufferDuration.setText(time);
                    }
                    textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));
                }
            }
        } catch (IllegalFormatConversionException e) {
        }
    }

    /**
     * Change SeekBar Progress by user
     */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek, so the setProgress calls from run() do not loop back into
        // seekTo. The progress is in milliseconds because the maximum is set to the player's
        // duration.
        try {
            if (SongService.mp != null) {
                if (fromUser) {
                    Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                    int mediaDuration = SongService.mp.getDuration();
                    int mediaPosition = SongService.mp.getCurrentPosition();
                    Log.e("musictimeghsufeghh", String.valueOf(mediaDuration + "  " + mediaPosition));
                    int seconds = (int) (mediaPosition / 1000.0F) % 60;
                    int minutes = (int) (mediaPosition / 60000.0F % 60.0F);
                    Log.e("starttime", String.valueOf(mediaPosition / 40.0F + " " + mediaDuration + " " + mediaPosition));

                    // Seeks to the dragged value and shows it right away, rather than waiting for
                    // the next 200 ms monitor tick.
                    SongService.mp.seekTo(progress);
                    textBufferDuration.setText(UtilFunctions.getDuration(progress));
                }
            } else {
                if (SongService.mp == null) {

                }
            }
        } catch (Exception e) {
            Log.e("seek bar", "" + e);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    // the newest seek bar thread; an older one ends at its next step
    volatile Thread seekThread;

    /**
     * Updates the seekbar progress live while the song plays.
     */
    @Override
    public void run() {
        if (SongService.mp != null) {
            seekThread = Thread.currentThread();

            // The duration is read once per thread. Each song change in this class starts a new
            // thread, and that new thread's seekThread assignment ends the old loop.
            int currentPosition = SongService.mp.getCurrentPosition();
            int total = SongService.mp.getDuration();

            // Ends when the position reaches the duration, the player goes away, a newer seek
            // thread has started, or reading the position throws. The first update comes one
            // second after start.
            while (SongService.mp != null && currentPosition < total && seekThread == Thread.currentThread()) {
                try {
                    Thread.sleep(1000);
                    currentPosition = SongService.mp.getCurrentPosition();
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    return;
                }
                seekBar.setProgress(currentPosition);
            }
        }
    }

    LinearLayout ll_options;

    /**
     * Unregisters the two receivers that onCreate registered and stops the 200 ms monitor.
     */
    @Override
    protected void onDestroy() {

        unregisterReceiver(myReceiver);
        unregisterReceiver(mHandleMessageReceiver);
        if (myScheduledExecutorService != null) {
            myScheduledExecutorService.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * Replaces the tabbed pager with a single list of the chosen album, artist or folder, and
     * hides the tabs. The matching flag tells onBackPressed which tab to reselect when it restores
     * the normal pager.
     */
    public void changePagerAdapterForAlbum(ArrayList<Song_Detail> album_song_details, Constant.SONG_LIST type) {
        if (type == Constant.SONG_LIST.ALBUM) {
            isAlbumSongsAreShown = true;
        } else if (type == Constant.SONG_LIST.ARTIST) {
            isArtistSongsAreShown = true;
        } else if (type == Constant.SONG_LIST.FOLDER) {
            isFolderSongsAreShown = true;
        }

        tabLayout.setVisibility(View.GONE);
        viewPager.setAdapter(new SongsPagerAdapter(getSupportFragmentManager(), MusicPlayerActivity.this, album_song_details));

        tabLayout.setupWithViewPager(viewPager);

    }

    public void getSongListPosition() {
        // Records the first visible row of the songs list.
        selectedItemposSongs = SongsFragment.Song_listview.getFirstVisiblePosition();

    }

    /**
     * position must index the list that is current when the row was tapped. While a search is
     * active, that is the filtered SEARCH_LIST, so it becomes the playing list first.
     */
    public void playAndStopSong(final int position) {
        if (search) {
            Log.d("TAG", "onItemClick: " + PlayerConstants.SEARCH_LIST);
            PlayerConstants.SONGS_LIST = PlayerConstants.SEARCH_LIST;

            search = false;
        }


        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        PlayerConstants.isIntent = false;
        PlayerConstants.SONG_PAUSED = false;
        // SongService reads SONG_NUMBER when it starts. The position is also saved through
        // Utils.savePosition under Constant.POSITON.
        PlayerConstants.SONG_NUMBER = position;
        Intent i = new Intent(MusicPlayerActivity.this, SongService.class);
        startService(i);
        Utils.savePosition(getApplicationContext(), Constant.POSITON, position);

        // The seek thread, the seek bar maximum and the duration label read SongService.mp one
        // second after startService, not right after the call.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                new Thread(MusicPlayerActivity.this).start();

                seekBar.setProgress(3);
                seekBar.setMax(SongService.mp.getDuration());
                textDuration.setText(UtilFunctions.getDuration(SongService.mp
                        .getDuration()));


            }
        }, 1000);
        // The notification, title, art and buttons are refreshed right away from PlayerConstants,
        // without waiting for the delayed player reads.
        customNotification.GenerateCustomNotification();
        updateUI();
        changeButton();

    }

    /**
     * Binds every player control. All of them act on the static SongService.mp and
     * PlayerConstants, so they stay in step with the notification that each one regenerates.
     */
    public void click() {
        // for sliding button

        Album_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // This only turns an anchored panel into a fully expanded one; a collapsed panel
                // stays collapsed.
                if (slidingLayout != null &&
                        (slidingLayout.getPanelState() == PanelState.EXPANDED || slidingLayout.getPanelState() == PanelState.ANCHORED)) {
                    slidingLayout.setPanelState(PanelState.EXPANDED);
                }
            }
        });
        play_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (slidingLayout != null &&
                        (slidingLayout.getPanelState() == PanelState.EXPANDED || slidingLayout.getPanelState() == PanelState.ANCHORED)) {
                    slidingLayout.setPanelState(PanelState.EXPANDED);
                }
            }
        });

        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The header row toggles the panel: expanded or anchored collapses it, and any
                // other state expands it.
                if (slidingLayout != null &&
                        (slidingLayout.getPanelState() == PanelState.EXPANDED || slidingLayout.getPanelState() == PanelState.ANCHORED)) {
                    slidingLayout.setPanelState(PanelState.COLLAPSED);

                } else {
                    slidingLayout.setPanelState(PanelState.EXPANDED);
                }

            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // status is loaded from R.string.play and then compared with that same string, so
                // the first branch is the one that runs. It clears SONG_PAUSED and either starts
                // the service or resumes the existing player with a fresh seek thread.
                boolean isServiceRunning = UtilFunctions.isServiceRunning
                        (SongService.class.getName(), MusicPlayerActivity.this);
                System.out.println("Songspath   ... " + isServiceRunning);
                String status = MusicPlayerActivity.this.getResources().getString(R.string.play);
                Log.e("songlistdata", String.valueOf(PlayerConstants.SONGS_LIST));
                if (status.equalsIgnoreCase(MusicPlayerActivity.this.getResources().getString(R.string.play))) {
                    PlayerConstants.SONG_PAUSED = false;
                    if (!isServiceRunning) {
                        Intent intent = new Intent(MusicPlayerActivity.this, SongService.class);
                        startService(intent);
                    } else {

                        SongService.mp.start();
                        new Thread(MusicPlayerActivity.this).start();

                    }
                } else if (status.equalsIgnoreCase(MusicPlayerActivity.this.getResources().getString(R.string.pause))) {
                    PlayerConstants.SONG_PAUSED = true;

                    Log.e("try", "true");
                    if (!isServiceRunning) {
                        Intent intent = new Intent(MusicPlayerActivity.this, SongService.class);
                        startService(intent);
                    }
                    SongService.mp.pause();
                }
                customNotification.GenerateCustomNotification();
                MusicPlayerActivity.changeButton();
            }

        });

        btn_Pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // status is loaded from R.string.pause, so the pause branch runs. A
                // NullPointerException from a missing player is logged, and changeButton still
                // updates the buttons.
                String status = MusicPlayerActivity.this.getResources().getString(R.string.pause);

                try {
                    if (status.equalsIgnoreCase(MusicPlayerActivity.this.getResources().getString(R.string.play))) {
                        PlayerConstants.SONG_PAUSED = false;
                        SongService.mp.start();
                    } else if (status.equalsIgnoreCase(MusicPlayerActivity.this.getResources().getString(R.string.pause))) {
                        PlayerConstants.SONG_PAUSED = true;
                        Log.e("try", "true");
                        SongService.mp.pause();
                    }
                    customNotification.GenerateCustomNotification();

                    // Below Honeycomb the notification is regenerated and then removed again.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        customNotification.removeNotification();
                    }
                } catch (NullPointerException ex) {
                    Log.e("fsedfsdf", String.valueOf(ex));
                }
                MusicPlayerActivity.changeButton();

            }
        });
        Shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visible icon is swapped here directly. changeSlidePanelButton instead
                // derives it from PlayerConstants.SHUFFLE, so the two agree only while setShuffle
                // flips that flag.
                SongService.setShuffle();
                Shuffle_fill.setVisibility(View.VISIBLE);
                Shuffle.setVisibility(View.GONE);
            }
        });

        Shuffle_fill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SongService.setShuffle();
                Shuffle_fill.setVisibility(View.GONE);
                Shuffle.setVisibility(View.VISIBLE);
            }
        });
        Repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeat works the same way as Shuffle: SongService.setRepeat is called and the
                // plain and filled icons trade visibility.
                SongService.setRepeat();
                Repeat_fill.setVisibility(View.VISIBLE);
                Repeat.setVisibility(View.GONE);
            }
        });
        Repeat_fill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SongService.setRepeat();
                Repeat_fill.setVisibility(View.GONE);
                Repeat.setVisibility(View.VISIBLE);
            }
        });

        Previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Ignored while playing a file opened from outside, since isIntent marks that
                    // mode. After the change the bar is reset to 0, the new duration is loaded and
                    // a new seek thread is started, which ends the previous one through
                    // seekThread.
                    if (!PlayerConstants.isIntent) {

                        Log.e("nextsong", "previoussong");
                        // with shuffle on, Controls draws a song other than the current one
                        Controls.previousControl(getApplicationContext());
                        seekBar.setProgress(0);
                        textDuration.setText(UtilFunctions
                                .getDuration(SongService.mp
                                        .getDuration()));
                        seekBar.setMax(SongService.mp.getDuration());
                        new Thread(MusicPlayerActivity.this)
                                .start();
                        updateUI();
                        changeSlidePanelButton();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {

                }
            }
        });

        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!PlayerConstants.isIntent) {
                        Log.e("nextsong", "nextsong");

                        // with shuffle on, Controls draws a song other than the current one
                        Controls.nextControl(getApplicationContext());

                        seekBar.setProgress(0);
                        textDuration.setText(UtilFunctions
                                .getDuration(SongService.mp
                                        .getDuration()));

                        seekBar.setMax(SongService.mp.getDuration());
                        new Thread(MusicPlayerActivity.this)
                                .start();
                        updateUI();
                        changeSlidePanelButton();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        Play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isServiceRunning = UtilFunctions.isServiceRunning
                        (SongService.class.getName(), MusicPlayerActivity.this);

                String status = MusicPlayerActivity.this.getApplicationContext().getResources().getString(R.string.play);
                if (status.equalsIgnoreCase(MusicPlayerActivity.this.getApplicationContext().getResources().getString(R.string.play))) {
                    PlayerConstants.SONG_PAUSED = false;
                    Log.e("try", "false");
                    // Without a running service this only starts it and resets the bar to 0. With
                    // one running it resumes the player, reloads the maximum and starts a new seek
                    // thread.
                    if (!isServiceRunning) {
                        Intent intent = new Intent(MusicPlayerActivity.this, SongService.class);
                        startService(intent);
                        Log.e("proigressbarvalue1232", String.valueOf(seekBar.getProgress()));
                        seekBar.setProgress(0);
                    } else {
                        SongService.mp.start();
                        seekBar.setMax(SongService.mp.getDuration());
                        Log.e("proigressbarvalue1232", String.valueOf(seekBar.getProgress()));
                        new Thread(MusicPlayerActivity.this).start();


                    }
                    // Starts the art rotation immediately instead of waiting for
                    // changeSlidePanelButton's own call below.
                    changeTunerAnimation();
                } else if (status.equalsIgnoreCase(MusicPlayerActivity.this.getApplicationContext().getResources().getString(R.string.pause))) {
                    PlayerConstants.SONG_PAUSED = true;
                    Log.e("try", "true");
                    if (!isServiceRunning) {
                        Intent intent = new Intent(MusicPlayerActivity.this, SongService.class);
                        startService(intent);
                    }
                    SongService.mp.pause();
                }
                customNotification.GenerateCustomNotification();
                MusicPlayerActivity.changeSlidePanelButton();
            }
        });

        Pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String status = MusicPlayerActivity.this.getApplicationContext().getResources().getString(R.string.pause);
                if (status.equalsIgnoreCase(MusicPlayerActivity.this.getApplicationContext().getResources().getString(R.string.play))) {
                    PlayerConstants.SONG_PAUSED = false;
                    Log.e("try", "false");
                    SongService.mp.start();
                } else if (status.equalsIgnoreCase(MusicPlayerActivity.this.getApplicationContext().getResources().getString(R.string.pause))) {
                    PlayerConstants.SONG_PAUSED = true;
                    Log.e("try", "true");
                    // Unlike the other pause handlers, this one checks that the player exists
                    // before pausing.
                    if (SongService.mp != null) {
                        SongService.mp.pause();
                    }
                }
                customNotification.GenerateCustomNotification();
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    customNotification.removeNotification();
                }
                MusicPlayerActivity.changeSlidePanelButton();
            }
        });

        // Menu button

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(MusicPlayerActivity.this.context, v);
                popup.getMenuInflater().inflate(R.menu.popupmenu_actiivty, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        Log.e("itemname", item + "    " + item.getTitle());
                        item.getItemId();
                        final Song_Detail imagedata = new Song_Detail();

                        boolean isClicked = false;
                        // Every action applies to the song at SONG_NUMBER in SONGS_LIST. Unknown
                        // menu items leave isClicked false, so the popup reports them as not
                        // handled.
                        switch (item.getItemId()) {

                            case R.id.Setasringtone:
                                Song_Detail songname = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                                Functions.SetAsRingtone(MusicPlayerActivity.this.context, songname);
                                isClicked = true;
                                break;

                            case R.id.Share:
                                Functions.share(MusicPlayerActivity.this.context, PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).path);
                                isClicked = true;
                                break;

                            case R.id.SongDetail:
                                Song_Detail songName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                                Functions.showDialogOptions(MusicPlayerActivity.this.context, songName);
                                isClicked = true;
                                break;

                            case R.id.equalizer_menu:
                                Intent i = new Intent(MusicPlayerActivity.this, EqualizerActivity.class);
                                startActivity(i);
                                isClicked = true;
                                break;
                            case R.id.visualizer:
                                Intent intentVisualizer = new Intent(MusicPlayerActivity.this, VisualizerActivity.class);
                                startActivity(intentVisualizer);

                                isClicked = true;
                                break;

                        }
                        return isClicked;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Back is handled in priority order: close the drawer, leave an album (tab 1), artist (tab 2)
     * or folder (tab 3) list, collapse the panel, close search, and only then finish.
     */
    @Override
    public void onBackPressed() {

        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (isAlbumSongsAreShown) {
            isAlbumSongsAreShown = false;
            tabLayout.setVisibility(View.VISIBLE);
            // The tabbed adapter is rebuilt from the stored lists instead of reusing pAdapter, and
            // the tab the user came from is reselected.
            viewPager.setAdapter(new SongsFragmentPagerAdapter(getSupportFragmentManager(), MusicPlayerActivity.this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST));
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(1).select();
        } else if (isArtistSongsAreShown) {
            isArtistSongsAreShown = false;
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new SongsFragmentPagerAdapter(getSupportFragmentManager(), MusicPlayerActivity.this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST));
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(2).select();
        } else if (isFolderSongsAreShown) {
            isFolderSongsAreShown = false;
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new SongsFragmentPagerAdapter(getSupportFragmentManager(), MusicPlayerActivity.this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST));
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(3).select();
        } else if (slidingLayout != null &&
                (slidingLayout.getPanelState() == PanelState.EXPANDED || slidingLayout.getPanelState() == PanelState.ANCHORED)) {
            slidingLayout.setPanelState(PanelState.COLLAPSED);
            changeButton();
            updateUI();
        } else if (searchView != null && !searchView.isIconified()) {
            // Maps the current song back to its index in the full list by path. If the filtered
            // index 0 is the song at full index 12, SONG_NUMBER becomes 12. If no path matches,
            // the filtered index is kept.
            for (int i = 0; i < song_details.size(); i++) {
                if (song_details.get(i).path.equalsIgnoreCase(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).path)) {
                    PlayerConstants.SONG_NUMBER = i;
                    break;
                }
            }
            searchView.onActionViewCollapsed();
            search = false;
            PlayerConstants.SONGS_LIST = song_details;
        } else {
            setResult(RESULT_OK);
            this.finish();
            super.onBackPressed();
        }
    }

    // interstitial ads
    public void firsttimeloadad() {

        Log.d("", "I have no idea what the headset state is");

        // Loads one interstitial ad per create and shows it as soon as onAdLoaded reports it
        // ready.
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    Log.d("", "I have no idea what the headset state is1");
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
     * Tracks headset plugging in PlayerConstants.IS_HEADPHONE_PLUGGED. The "state" extra is 0 for
     * unplugged and 1 for plugged. A missing extra reads as -1 and, like any other value, is only
     * logged.
     */
    public static class MusicIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(
                    Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        Log.d("", "unPlugged");
                        PlayerConstants.IS_HEADPHONE_PLUGGED = false;
                        break;
                    case 1:
                        Log.d("", "Plugged");
                        PlayerConstants.IS_HEADPHONE_PLUGGED = true;
                        break;
                    default:
                        Log.d("", "I have no idea what the headset state is");
                }
            }
        }
    }

    /**
     * Scans songs by directory in the background, after the main list is shown. It is skipped when
     * playing a file opened from outside.
     */
    public class FolderTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (!PlayerConstants.isIntent) {
                UtilFunctions.getSongsDirectoryWise(MusicPlayerActivity.this);
            }
            return null;
        }
    }


    public class Song_Data extends AsyncTask<Void, Void, Void> {
        /**
         * Shown on the static activity from init(), and cannot be dismissed by the user until
         * onPostExecute cancels it.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                progressDialog = new ProgressDialog(MusicPlayerActivity.activity, R.style.StyledDialog);
            } else {
                progressDialog = new ProgressDialog(MusicPlayerActivity.activity);
            }
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // In intent mode song_details was already loaded and sorted in initialize(), so it is
            // kept as is.
            if (!PlayerConstants.isIntent) {
                song_details = UtilFunctions.getAllSong(activity);
                PlayerConstants.SONGS_LIST = song_details;

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("TAG", "refresh: " + song_details.size());
            progressDialog.cancel();
            // Sorting on the main thread before the adapter is created means the first list shown
            // is already in title order.
            Collections.sort(song_details, StringAscComparator);

            pAdapter = new SongsFragmentPagerAdapter(getSupportFragmentManager(), MusicPlayerActivity.this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST);
            viewPager.setAdapter(pAdapter);
            tabLayout.setupWithViewPager(viewPager);
            updateUI();
            changeButton();

            // FolderTask starts 500 ms after the tabs appear, so the directory scan begins only
            // once the main list is on screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new FolderTask().execute();
                }
            }, 500);
        }
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header and maps to 1, the first tab. Other rows take the integer
            // tag of item_text plus one, so a tag of "4" gives 5, which selectItem sends to
            // HeadphoneActivity. A tag that is not an integer makes parseInt throw.
            mPosition = position != 0 ? Integer.parseInt(((TextView) view.findViewById(R.id.item_text)).getTag().toString()) + 1 : 1;
            mNavigationItemClicked = true;
            // Only closes the drawer here; the selection itself runs in onDrawerClosed.
            mDrawerLayout.closeDrawer(mDrawerList);
        }

    }
}
