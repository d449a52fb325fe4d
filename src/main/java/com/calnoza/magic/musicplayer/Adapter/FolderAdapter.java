/*
 * Feeds a sticky-header list with folder paths, one row per string in the list passed to the
 * constructor. getView shows the folder's last path segment as the title and the full path beneath
 * it, with a fixed album-art URI and placeholder for the image. getHeaderId and getHeaderView
 * group adjacent rows under the upper-cased first letter of that last segment. The SectionIndexer
 * methods map between section numbers and row positions through mSectionIndices and
 * mSectionLetters, the same way as in AlbumDetailAdapter.
 */
package com.calnoza.magic.musicplayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calnoza.magic.musicplayer.Object.Album;
import com.calnoza.magic.musicplayer.Object.Constant;
import com.calnoza.magic.musicplayer.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FolderAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Holds the caller's own list after construction, and each row reads its path from here.
     */
    ArrayList<String> folder_data = new ArrayList<>();
    ArrayList<String> temp = new ArrayList<>();
    ArrayList<Album> ori;
    ViewHolder holder;
    Context context;
    LayoutInflater inflator;
    private int[] mSectionIndices;
    private Character[] mSectionLetters;
    Constant.SONG_LIST type;

    public FolderAdapter(Context context, ArrayList<String> files) {
        this.context = context;
        inflator = LayoutInflater.from(context);
        this.folder_data = files;
        this.temp = files;
        this.type = type;
    }

    @Override
    public int getCount() {
        return folder_data.size();
    }

    @Override
    public Object getItem(int position) {
        return folder_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Child views are looked up, and the time and menu views hidden, only on first inflation.
        // Recycled rows recover the holder from the tag and keep those views hidden.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.row_song_data, parent, false);
            holder = new ViewHolder();
            holder.textViewSongName = (TextView) convertView.findViewById(R.id.textViewSongName);
            holder.textViewArtist = (TextView) convertView.findViewById(R.id.textViewArtist);
            holder.menuImage = (ImageView) convertView.findViewById(R.id.menu);
            holder.imageView = (ImageView) convertView.findViewById(R.id.defultimage);
            holder.textTime = (TextView) convertView.findViewById(R.id.text_time);

            holder.textTime.setVisibility(View.GONE);
            holder.menuImage.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The art URI is the same for every row. A failure building the request is printed, so the
        // text fields are still set.
        try {
            String data = "content://media/external/audio/albumart/" + 0;
            Picasso.with(context).load(data).placeholder(R.drawable.default_album_art).into(holder.imageView);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        String folderName = folder_data.get(position);
        File folder = new File(folderName);
        // File.getName gives the part after the last separator, so "/storage/Music/Rock" is titled
        // "Rock". When that part is empty, as for "/", the whole path is shown instead.
        holder.textViewSongName.setText(folder.getName().length() > 0 ? folder.getName() : folderName);
        holder.textViewArtist.setText(folder_data.get(position));
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int section) {

        // With no sections, everything maps to row 0. Otherwise the section is clamped: with
        // indices {0, 4, 9}, section 7 returns 9 and section -2 returns 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }

        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first start index above the position and returns the section before it. With
        // {0, 4, 9}, position 5 gives 1 and position 12 falls through to 2.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflator.inflate(R.layout.header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Headers use the folder's name rather than its full path, so "/a/Jazz" and "/b/jazz" both
        // fall under "J".
        String headerText = new File(folder_data.get(position)).getName();
        CharSequence headerChar = headerText.substring(0, 1).toUpperCase().subSequence(0, 1);
        holder.text.setText(headerChar);
        holder.text.setFocusable(false);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        String headerText = new File(folder_data.get(position)).getName();
        // Returns the char code of the upper-cased initial, for example 74 for "J". Adjacent rows
        // with the same code share one header.
        return headerText.substring(0, 1).toUpperCase().subSequence(0, 1).charAt(0);
    }

    class HeaderViewHolder {
        TextView text;
    }

    private class ViewHolder {
        ImageView imageView, menuImage;
        TextView textViewSongName, textViewArtist, textTime;
    }

}
