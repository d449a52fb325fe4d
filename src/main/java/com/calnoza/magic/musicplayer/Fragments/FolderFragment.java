/*
 * Lists the device's music folders from the shared PlayerConstants.FOLDER_LIST, which is built on
 * first use by UtilFunctions.getSongsDirectoryWise. Tapping a folder loads that folder's audio
 * files, makes them the global SONGS_LIST and asks the host MusicPlayerActivity to switch its
 * pager to them. The host must be a MusicPlayerActivity because of the casts, and its
 * selectedItemposFolder is used to restore the list's scroll position.
 */
package com.calnoza.magic.musicplayer.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Adapter.FolderAdapter;
import com.calnoza.magic.musicplayer.Object.Constant;
import com.calnoza.magic.musicplayer.Object.PlayerConstants;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.Object.UtilFunctions;
import com.calnoza.magic.musicplayer.R;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class FolderFragment extends Fragment {
    public ArrayList<String> folder_details = new ArrayList<String>();
    public static ExpandableStickyListHeadersListView Song_listview;
    FolderAdapter adapter;
    Constant.SONG_LIST type;

    /**
     * The folder_details passed here is replaced by PlayerConstants.FOLDER_LIST in onCreateView;
     * only type survives to be handed on when a folder is tapped.
     */
    public static FolderFragment newInstance(ArrayList<String> folder_details,
                                             Constant.SONG_LIST type) {
        FolderFragment fragment = new FolderFragment();
        fragment.folder_details = folder_details;
        fragment.type = type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);

        // The folder scan runs only while the shared list is empty, so later views reuse the list
        // that is already filled.
        if (PlayerConstants.FOLDER_LIST.size() <= 0) {
            UtilFunctions.getSongsDirectoryWise(getActivity());
        }

        Song_listview = (ExpandableStickyListHeadersListView) view.findViewById(R.id.list);
        // The adapter and the click handler both use this shared list object, so a position in the
        // view indexes the same list the adapter draws.
        folder_details = PlayerConstants.FOLDER_LIST;
        adapter = new FolderAdapter(getActivity(), folder_details);
        Song_listview.setAdapter(adapter);

        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String folder_name = folder_details.get(position);
                ((MusicPlayerActivity) getActivity())
                        .getSongListPosition();
                ((MusicPlayerActivity) getActivity()).selectedItemposFolder = position;
                ArrayList<Song_Detail> song_details = UtilFunctions.getAudioFilesFromDirectory(getActivity(),
                        folder_name);
                // Replaces the global playlist, so the next and previous controls then step
                // through this folder's songs.
                PlayerConstants.SONGS_LIST = song_details;
                ((MusicPlayerActivity) getActivity())
                        .changePagerAdapterForAlbum(song_details, type);
            }
        });
        // Restores the folder that was last tapped, or whatever selectedItemposFolder the activity
        // currently holds.
        scrollListView(((MusicPlayerActivity) getActivity()).selectedItemposFolder);
        return view;
    }

    public void scrollListView(int pos) {
        Song_listview.setSelection(pos);
    }
}
