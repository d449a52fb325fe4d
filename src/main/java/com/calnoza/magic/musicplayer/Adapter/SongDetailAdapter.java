/*
 * Binds song rows (album art, title, artist, duration) for a sticky-header list, groups them under
 * the upper-cased first letter of each title, and filters them by title. Song_data is what the
 * list shows and ori is the full list the filter searches; both start as the list given to the
 * constructor. Each published filter result replaces Song_data and is stored in
 * PlayerConstants.SEARCH_LIST, so the rows on screen and the list played from after a search are
 * the same object.
 */
package com.calnoza.magic.musicplayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.magic.musicplayer.Object.PlayerConstants;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.Object.UtilFunctions;
import com.calnoza.magic.musicplayer.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Song rows under first-letter headers. The filter matches titles; its result is shown and also
 * becomes PlayerConstants.SEARCH_LIST, the list a tap plays from after a search.
 */
public class SongDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter, Filterable {

    ArrayList<Song_Detail> Song_data = new ArrayList<Song_Detail>();
    ArrayList<Song_Detail> ori = new ArrayList<Song_Detail>();
    /**
     * Overwritten on every getView call, so it refers to whichever row was bound last.
     */
    ViewHolder holder;
    Context context;
    LayoutInflater inflator;
    Filter filter;

    public SongDetailAdapter(Context context, ArrayList<Song_Detail> files) {
        this.context = context;
        inflator = LayoutInflater.from(context);
        // Both fields refer to the same list object until a filter result is published; Song_data
        // then becomes a new list while ori stays the full one.
        this.Song_data = files;
        this.ori = files;
    }

    @Override
    public int getCount() {
        return Song_data.size();
    }

    @Override
    public Object getItem(int position) {
        return Song_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current list, so after filtering the same id can name a
        // different song.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflator.inflate(R.layout.row_song_data, parent, false);
            holder = new ViewHolder();
            holder.textViewSongName = (TextView) convertView.findViewById(R.id.textViewSongName);
            holder.textViewArtist = (TextView) convertView.findViewById(R.id.textViewArtist);
            holder.menuImage = (ImageView) convertView.findViewById(R.id.menu);
            holder.imageView = (ImageView) convertView.findViewById(R.id.defultimage);
            holder.textTime = (TextView) convertView.findViewById(R.id.text_time);

            // The menu icon is hidden in every row.
            holder.menuImage.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Song_Detail song = Song_data.get(position);
        try {
            // Album art comes from the MediaStore album art URI for the song's album id; Picasso
            // loads it asynchronously and shows the placeholder until it loads or when it cannot.
            String data = "content://media/external/audio/albumart/" + song.albumId;
            Picasso.with(context).load(data).placeholder(R.drawable.default_album_art).into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.textViewSongName.setText(song.title);
        holder.textViewArtist.setText(song.artist);
        holder.textTime.setText(UtilFunctions.getDuration(song.duration));
        return convertView;
    }

    private String headerLetter(int position) {
        String title = Song_data.get(position).title;
        // For example "abba" gives "A"; a null or empty title gives "#".
        return title == null || title.length() == 0 ? "#" : title.substring(0, 1).toUpperCase();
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
        holder.text.setText(headerLetter(position));
        holder.text.setFocusable(false);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the letter's character code, e.g. "A" gives 65 and "#" gives 35, so
        // rows starting with the same letter share one id and thus one header.
        return headerLetter(position).charAt(0);
    }

    @Override
    public Filter getFilter() {
        // Built once on first use and reused for every later query.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<Song_Detail> found = new ArrayList<Song_Detail>();
                    // Filter runs this on a worker thread; the query is trimmed and lower-cased,
                    // so "  Love " becomes "love" and matches a title such as "Lovely Day".
                    String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                    // An empty or blank query returns a new list holding every song of ori, which
                    // restores the full view.
                    if (query.length() == 0) {
                        found.addAll(ori);
                    } else {
                        // The search always starts from ori, not from the current Song_data, so a
                        // new query is not limited by the previous one; songs with a null title
                        // never match.
                        for (Song_Detail song : ori) {
                            if (song.title != null && song.title.toLowerCase().contains(query)) {
                                found.add(song);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // publishResults runs on the UI thread, so the list and SEARCH_LIST are
                    // swapped there before the list is told to redraw.
                    Song_data = (ArrayList<Song_Detail>) results.values;
                    PlayerConstants.SEARCH_LIST = Song_data;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    class HeaderViewHolder {
        TextView text;
    }

    private class ViewHolder {
        ImageView imageView, menuImage;
        TextView textViewSongName, textViewArtist, textTime;
    }
}
