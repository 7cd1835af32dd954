/*
 * Adapts a list of AppInfo to list rows showing each app's name and icon; the icon is loaded
 * through the owning BaseActivity's loadImageIconApp.
 */
package com.selnoto.dasherx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.model.AppInfo;

import java.util.ArrayList;

public class AppNameAdapter extends BaseAdapter {
    private ArrayList<AppInfo> listItem;
    private LayoutInflater layoutInflater;
    private BaseActivity activity;

    public AppNameAdapter(BaseActivity activity, ArrayList<AppInfo> itemTemp) {
        this.activity = activity;
        this.listItem = itemTemp;
        layoutInflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the same list object the adapter reads from, not a copy.
     */
    public ArrayList<AppInfo> getListItem() {
        return listItem;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // A row is inflated only when none is recycled; its views are found once and kept in a
        // ViewHolder tag. Reused rows get the holder back from the tag, and both paths rebind name
        // and icon below.
        if (convertView == null) {
            v = layoutInflater.inflate(R.layout.app_name_item, null);
            holder = new ViewHolder();

            holder.imgApp = (ImageView) v.findViewById(R.id.app_item_image);
            holder.txtNameApp = (TextView) v.findViewById(R.id.app_item_txt_name);

            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();
        AppInfo item = listItem.get(position);
        holder.txtNameApp.setText(item.getAppName());
        activity.loadImageIconApp(holder.imgApp, item.getPackname());
        return v;
    }

    class ViewHolder {
        TextView txtNameApp;
        ImageView imgApp;

    }
}
