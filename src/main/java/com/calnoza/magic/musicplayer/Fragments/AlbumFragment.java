/*
 * Shows the list from UtilFunctions.getAllAlbums. When an entry is tapped, it loads that entry's
 * songs into PlayerConstants.SONGS_LIST and passes them to MusicPlayerActivity. Songs are loaded
 * by album id when type is ALBUM and by artist otherwise. The list is cached in the shared
 * PlayerConstants.ALBUM_LIST. The activity keeps the last tapped position in selectedItemposAlbum,
 * and onCreateView scrolls back to it. On about half of view creations, an interstitial ad is
 * loaded and shown as soon as it arrives.
 */
package com.calnoza.magic.musicplayer.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Activity.ToastAdListener;
import com.calnoza.magic.musicplayer.Adapter.AlbumDetailAdapter;
import com.calnoza.magic.musicplayer.Object.Album;
import com.calnoza.magic.musicplayer.Object.Constant;
import com.calnoza.magic.musicplayer.Object.PlayerConstants;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.Object.UtilFunctions;
import com.calnoza.magic.musicplayer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * A simple {@link Fragment} subclass.
 */
public class AlbumFragment extends Fragment {

    /**
     * Static, so it always refers to the most recently created view's list. scrollListView acts on
     * that list, not on a particular fragment instance. Null once that view is destroyed.
     */
    public static ExpandableStickyListHeadersListView Song_listview;
    /**
     * onCreateView replaces this with PlayerConstants.ALBUM_LIST. The click listener indexes this
     * same list, which the adapter also displays.
     */
    public ArrayList<Album> album_details = new ArrayList<Album>();
    /**
     * Decides how a tap loads songs; onCreate restores it from the arguments.
     */
    Constant.SONG_LIST type;
    AlbumDetailAdapter adapter;
    /**
     * A new ad object is made each time firsttimeloadad runs, and its listener reads it to show
     * the ad.
     */
    private InterstitialAd interstitialAds;
    /**
     * The type is also kept in the arguments, so it survives the system recreating the fragment.
     * album_details is held in a field only; onCreateView replaces it with the shared list.
     */
    public static AlbumFragment newInstance(ArrayList<Album>album_details, Constant.SONG_LIST type) {
        AlbumFragment fragment = new AlbumFragment();
        fragment.album_details = album_details;
        fragment.type = type;
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public AlbumFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments bundle set by newInstance; the empty constructor alone leaves
        // getArguments null.
        type = (Constant.SONG_LIST) getArguments().getSerializable("type");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_songs, container, false);
        // Loads the shared PlayerConstants.ALBUM_LIST from getAllAlbums only when it is empty.
        // Otherwise the cached list is reused, and it replaces whatever newInstance stored.
        if (PlayerConstants.ALBUM_LIST.size() <= 0) {
            PlayerConstants.ALBUM_LIST = UtilFunctions.getAllAlbums(getActivity());
        }
        album_details = PlayerConstants.ALBUM_LIST;
        Song_listview=(ExpandableStickyListHeadersListView)view.findViewById(R.id.list);
        adapter=new AlbumDetailAdapter(getActivity(), album_details, type);
        Song_listview.setAdapter(adapter);


        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes album_details, the same list the adapter was given.
                Album obj = album_details.get(position);
                ((MusicPlayerActivity) getActivity()).getSongListPosition();
                ((MusicPlayerActivity) getActivity()).selectedItemposAlbum = position;
                // type picks the query: ALBUM reads songs by album id, and any other value reads
                // all songs for the entry's album artist.
                if (type == Constant.SONG_LIST.ALBUM) {
                    ArrayList<Song_Detail> songDetails = UtilFunctions.getSongsFromAlbumId(getActivity(), obj.getAlbum_id());
                    // The shared song list is updated before the activity swaps its pager to
                    // songDetails.
                    PlayerConstants.SONGS_LIST = songDetails;
                    ((MusicPlayerActivity) getActivity()).changePagerAdapterForAlbum(songDetails, type);
                } else {
                    ArrayList<Song_Detail> songDetails = UtilFunctions.getAllSongForArtist(getActivity(), obj.getAlbum_artist());
                    PlayerConstants.SONGS_LIST = songDetails;
                    ((MusicPlayerActivity) getActivity()).changePagerAdapterForAlbum(songDetails, type);
                }

            }
        });
        // Scrolls back to the last tapped album, which is kept in the activity so it outlives this
        // view.
        scrollListView(((MusicPlayerActivity) getActivity()).selectedItemposAlbum);
        Random r = new Random();
        // nextInt(2) returns 0 or 1, so an ad is requested on about half of the calls; a result of
        // 1 triggers it.
        int Result = r.nextInt(2);

        if (Result ==1) {
            firsttimeloadad();
        }
        return view;
    }


    public void scrollListView(int pos) {
        // Uses the static list, so a call after onDestroyView, while it is null, throws.
        Song_listview.setSelection(pos);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static field stops it from holding on to the destroyed view.
        Song_listview = null;
    }





    public void firsttimeloadad() {

        // The application context ties the ad object to the app rather than to this activity.
        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));

        final AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Checked again just before show, so the ad appears the moment loading ends.
                if (interstitialAds.isLoaded())
                {
                    interstitialAds.show();

                }


            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only delegates to the parent listener, so a failed load shows nothing.
                super.onAdFailedToLoad(errorCode);
            }

        });
    }




}
