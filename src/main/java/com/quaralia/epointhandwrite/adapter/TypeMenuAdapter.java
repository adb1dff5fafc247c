/*
 * Adapter for the signing menu's grid: each SignTypeMenuBean becomes one bottom-menu item showing
 * its icon and title, in list order, with its position as its id.
 */
package com.quaralia.epointhandwrite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.epointhandwrite.R;
import com.quaralia.epointhandwrite.bean.SignTypeMenuBean;

import java.util.List;

/**
 * The signing menu's grid: icon and title of each entry.
 */
public class TypeMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<SignTypeMenuBean> list;

    public TypeMenuAdapter(Context context, List<SignTypeMenuBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so a recycled view is only given the new icon and title; both must be
        // set for every position or old values would show.
        if (convertView == null) {
            // Passing the parent with false gives the item the parent's layout parameters without
            // attaching it; the grid attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_bottommenu_item, parent, false);
        }
        SignTypeMenuBean bean = list.get(position);
        ((ImageView) convertView.findViewById(R.id.menu_img)).setImageResource(bean.getIcon());
        ((TextView) convertView.findViewById(R.id.menu_text)).setText(bean.getTitle());
        return convertView;
    }
}
