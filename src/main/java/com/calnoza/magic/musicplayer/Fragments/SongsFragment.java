package com.calnoza.magic.musicplayer.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Adapter.SongDetailAdapter;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.R;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * A list of songs; a tap plays the song through the activity.
 */
public class SongsFragment extends Fragment {

    /**
     * Static, like the other list fragments: it refers to the most recently created view's list.
     */
    public static ExpandableStickyListHeadersListView Song_listview;
    /**
     * Starts empty, so a fragment made by the empty constructor shows an empty list.
     */
    public ArrayList<Song_Detail> song_details = new ArrayList<Song_Detail>();
    public SongDetailAdapter songDetailAdapter;

    /**
     * The list is held in a field, not a Bundle, like the other list fragments.
     */
    public static SongsFragment newInstance(ArrayList<Song_Detail> song_details) {
        SongsFragment fragment = new SongsFragment();
        fragment.song_details = song_details;
        return fragment;
    }

    public SongsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        // Overwrites the static field, so it names this view's list until another view is created.
        Song_listview = (ExpandableStickyListHeadersListView) view.findViewById(R.id.list);
        songDetailAdapter = new SongDetailAdapter(getActivity(), song_details);
        Song_listview.setAdapter(songDetailAdapter);

        // A tap passes the row's position to the activity, which plays by that index. The cast
        // needs the host to be a MusicPlayerActivity.
        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MusicPlayerActivity) getActivity()).playAndStopSong(position);
            }
        });
        return view;
    }
}
