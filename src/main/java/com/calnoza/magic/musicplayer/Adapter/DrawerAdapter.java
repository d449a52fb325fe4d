/*
 * Backs a navigation drawer list of DrawerItems and tracks one highlighted entry. The selection is
 * stored as the item's own index value, not its list position, and MM_Default_value means nothing
 * is selected. setSelectedIndex and doRefresh both call notifyDataSetChanged, so getView repaints
 * the matching entry in highlight colours and every other row in plain colours. getSelectedItem
 * scans the current list for the entry whose index equals the stored selection.
 */
package com.calnoza.magic.musicplayer.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.magic.musicplayer.Object.DrawerItems;
import com.calnoza.magic.musicplayer.R;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DrawerItems> navDrawerItems;
    private LayoutInflater inflater = null;

    /**
     * Sentinel for "no selection". getSelectedItem and getView both check it before comparing
     * indices.
     */
    public static final int MM_Default_value = -99;
    private int selectedIndex = MM_Default_value;

    public DrawerAdapter(Context context) {
        this.context = context;
        this.navDrawerItems = new ArrayList<DrawerItems>();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Stores the caller's list itself and redraws. The stored selection is kept, so the highlight
     * moves to whatever entry in the new list carries the same index.
     */
    public void doRefresh(ArrayList<DrawerItems> data) {
        this.navDrawerItems = data;
        notifyDataSetChanged();
    }

    public ArrayList<DrawerItems> getDataSet() {
        return this.navDrawerItems;
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Takes an item index value, not a row position. Pass MM_Default_value to clear the highlight.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Linear scan returning the first item whose getIndex equals the selection. Returns null when
     * nothing is selected or no item matches.
     */
    public DrawerItems getSelectedItem() {
        if (this.selectedIndex != MM_Default_value) {
            for (int i = 0; i < navDrawerItems.size(); i++) {
                if (this.navDrawerItems.get(i).getIndex() == this.selectedIndex) {
                    return this.navDrawerItems.get(i);
                }
            }
        }

        return null;
    }


    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public DrawerItems getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;
        // Child views are looked up only when a row is inflated. Recycled rows reuse the holder
        // kept in the view's tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.drawer_list_item, parent, false);
            holder = new ViewHolder();
            holder.ll_container = (LinearLayout) vi.findViewById(R.id.ll_container);
            holder.item_text = (TextView) vi.findViewById(R.id.item_text);
            holder.item_icon = (ImageView) vi.findViewById(R.id.item_icon);
            holder.ll_main = (LinearLayout) vi.findViewById(R.id.ll_main);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();


        DrawerItems dItem = getItem(position);

        holder.item_text.setText(dItem.getTitle());
        holder.item_text.setTag(dItem.getIndex());
        holder.item_icon.setImageResource(dItem.getDefaultIcon());

        // Both branches set all three colours because rows are recycled. A row that was
        // highlighted must be reset to white and black when it is reused for another entry.
        if (selectedIndex != MM_Default_value && selectedIndex == dItem.getIndex()) {
            holder.ll_container.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
            holder.item_text.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            holder.ll_main.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            holder.ll_container.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            holder.item_text.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            holder.ll_main.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        }

        return vi;
    }

    public static class ViewHolder {
        public LinearLayout ll_container;
        public TextView item_text;
        public ImageView item_icon;
        public LinearLayout ll_main;
    }

}
