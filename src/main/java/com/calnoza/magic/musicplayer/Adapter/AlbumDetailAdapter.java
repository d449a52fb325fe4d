/*
 * Feeds a sticky-header list with album rows, or with artist rows that summarise album and song
 * counts, depending on the list type passed to the constructor. getView fills a recycled row
 * layout and loads cover art through Picasso from the media store's album-art URI for the row's
 * album id. getHeaderId and getHeaderView group adjacent rows under the upper-cased first letter
 * of the same field that titles the row. The SectionIndexer methods translate between section
 * numbers and row positions using the mSectionIndices and mSectionLetters arrays.
 */
package com.calnoza.magic.musicplayer.Adapter;

import android.content.Context;
import android.util.Log;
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

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AlbumDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Rows shown by the adapter. The constructor replaces this empty list with the caller's own
     * list, so getCount and every lookup read that list.
     */
    ArrayList<Album> album_data = new ArrayList<Album>();
    ArrayList<Album> temp = new ArrayList<>();
    ArrayList<Album> ori;
    ViewHolder holder;
    Context context;
    LayoutInflater inflator;
    private int[] mSectionIndices;
    private Character[] mSectionLetters;
    /**
     * Chooses the row and header text: ALBUM uses the album name, and any other value uses the
     * artist name.
     */
    Constant.SONG_LIST type;

    public AlbumDetailAdapter(Context context, ArrayList<Album> files, Constant.SONG_LIST type) {
        this.context = context;
        inflator = LayoutInflater.from(context);
        this.album_data = files;
        this.temp = files;
        this.type = type;
    }

    @Override
    public int getCount() {
        return album_data.size();
    }

    @Override
    public Object getItem(int position) {
        return album_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Child views are looked up, and the time and menu views hidden, only when a row is first
        // inflated. Recycled rows get their holder back from the tag, so those views stay hidden.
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

        try {
            // Any exception while building the art request is caught and printed, so the text
            // below is still filled in. The placeholder shows until the image loads.
            long albumId = album_data.get(position).getAlbum_id();
            Log.e("album id", String.valueOf(albumId));
            String data = "content://media/external/audio/albumart/" + albumId;

            Picasso.with(context).load(data).placeholder(R.drawable.default_album_art).into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For an artist row with 3 albums and 12 songs, the second line reads "3 Albums, 12
        // Songs".
        if (type == Constant.SONG_LIST.ALBUM) {
            holder.textViewSongName.setText(album_data.get(position).getAlbum_name());
            holder.textViewArtist.setText(album_data.get(position).getAlbum_artist());
        } else {
            holder.textViewSongName.setText(album_data.get(position).getAlbum_artist());
            holder.textViewArtist.setText(album_data.get(position).getNo_of_albums() + " Albums, " + album_data.get(position).getNo_of_songs() + " Songs");
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int section) {

        // With no sections, every section maps to row 0. Otherwise the section is clamped into
        // range: with indices {0, 4, 9}, section 5 returns 9 and section -1 returns 0.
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
        // Returns the section just before the first start index greater than the position. With
        // {0, 4, 9}, position 5 stops at index 2 and returns 1, and position 9 finds none and
        // returns 2. If the first start is above the position, the result is -1.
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

        String headerText = null;
        if (type == Constant.SONG_LIST.ALBUM) {
            headerText = album_data.get(position).getAlbum_name();
        } else
            headerText = album_data.get(position).getAlbum_artist();
        // The header shows only the upper-cased first character, so "abbey road" gets "A".
        CharSequence headerChar = headerText.substring(0, 1).toUpperCase().subSequence(0, 1);
        holder.text.setText(headerChar);
        holder.text.setFocusable(false);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        String headerText = null;
        if (type == Constant.SONG_LIST.ALBUM) {
            headerText = album_data.get(position).getAlbum_name();
        } else
            headerText = album_data.get(position).getAlbum_artist();
        // The id is the char code of that upper-cased initial, for example 65 for "A". Rows with
        // equal ids share one header only when they sit next to each other in the list.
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
