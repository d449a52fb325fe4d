/*
 * Shows the list from UtilFunctions.getAllArtists. When an entry is tapped, it loads that entry's
 * songs into PlayerConstants.SONGS_LIST and passes them to MusicPlayerActivity. The list is cached
 * in the shared PlayerConstants.ARTIST_LIST. The activity's selectedItemposArtist holds the last
 * tapped position, and onCreateView scrolls back to it. The flow matches AlbumFragment except that
 * there is no ad and a separate position field is used.
 */
package com.calnoza.magic.musicplayer.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Adapter.AlbumDetailAdapter;
import com.calnoza.magic.musicplayer.Object.Album;
import com.calnoza.magic.musicplayer.Object.Constant;
import com.calnoza.magic.musicplayer.Object.PlayerConstants;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.Object.UtilFunctions;
import com.calnoza.magic.musicplayer.R;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * A simple {@link Fragment} subclass.
 */
public class ArtistFragment extends Fragment {

    /**
     * Static, so scrollListView always affects the latest created view's list. Null once that
     * view is destroyed.
     */
    public static ExpandableStickyListHeadersListView Song_listview;

    /**
     * onCreateView sets this to PlayerConstants.ARTIST_LIST, and clicks index into it.
     */
    public ArrayList<Album> artist_details = new ArrayList<Album>();
    /**
     * Decides how a tap loads songs; onCreate restores it from the arguments.
     */
    Constant.SONG_LIST type;
    AlbumDetailAdapter adapter;

    /**
     * The type is also kept in the arguments, so it survives the system recreating the fragment.
     * The list is kept in a field only; onCreateView replaces it with the shared list.
     */
    public static ArtistFragment newInstance(ArrayList<Album>song_artist_details, Constant.SONG_LIST type) {
        ArtistFragment fragment = new ArtistFragment();

        fragment.artist_details = song_artist_details;
        fragment.type = type;
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public ArtistFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments bundle set by newInstance, or getArguments is null.
        type = (Constant.SONG_LIST) getArguments().getSerializable("type");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_songs, container, false);
        // Fills the shared ARTIST_LIST from getAllArtists only once, while it is empty. The cached
        // list then overrides the one passed to newInstance.
        if (PlayerConstants.ARTIST_LIST.size() <= 0) {
            PlayerConstants.ARTIST_LIST = UtilFunctions.getAllArtists(getActivity());
        }
        artist_details = PlayerConstants.ARTIST_LIST;
        Song_listview=(ExpandableStickyListHeadersListView)view.findViewById(R.id.list);
        adapter=new AlbumDetailAdapter(getActivity(), artist_details, type);
        Song_listview.setAdapter(adapter);


        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes artist_details, the same list the adapter was built with.
                Album obj = artist_details.get(position);
                ((MusicPlayerActivity) getActivity()).getSongListPosition();
                ((MusicPlayerActivity) getActivity()).selectedItemposArtist = position;
                // type, not this class, picks the query: ALBUM loads by album id, and any other
                // value loads every song for the entry's album artist.
                if (type == Constant.SONG_LIST.ALBUM) {
                    ArrayList<Song_Detail> songDetails = UtilFunctions.getSongsFromAlbumId(getActivity(), obj.getAlbum_id());
                    PlayerConstants.SONGS_LIST = songDetails;
                    ((MusicPlayerActivity) getActivity()).changePagerAdapterForAlbum(songDetails, type);
                } else {
                    ArrayList<Song_Detail> songDetails = UtilFunctions.getAllSongForArtist(getActivity(), obj.getAlbum_artist());
                    // The shared song list is set first, then the activity rebuilds its pager from
                    // songDetails.
                    PlayerConstants.SONGS_LIST = songDetails;
                    ((MusicPlayerActivity) getActivity()).changePagerAdapterForAlbum(songDetails, type);
                }

            }
        });
        // selectedItemposArtist is separate from the album position, so each list restores its own
        // scroll.
        scrollListView(((MusicPlayerActivity) getActivity()).selectedItemposArtist);
        return view;
    }
    public void scrollListView(int pos) {
        // Throws if called while Song_listview is null, which happens after onDestroyView.
        Song_listview.setSelection(pos);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static reference to the destroyed view.
        Song_listview = null;
    }

}
