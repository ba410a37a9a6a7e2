/*
 * Feeds a ListView from a list of TemplateItem, one row each, showing its bitmap, name,
 * description and check state. getView inflates a row only when the list has no view to recycle
 * and keeps the four child views in a ViewHolder tag; it then fills them from the item at that
 * position. The items are read again on every getView, so changes the owner makes to ischeck
 * appear when rows are redrawn. A tap only calls the FontListClick given at construction; the
 * adapter never changes ischeck itself.
 */
package com.example.jiayin.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jiayin.myapplication.R;

import java.util.ArrayList;

/**
 * One row per goods label template: picture, name, size and whether it is chosen. A tap on a row
 * is handed to FontListClick with the row's position.
 */
public class ModuleListAdapter extends BaseAdapter {
    public interface FontListClick {
        void click(int position);
    }

    private LayoutInflater mInflater;
    private ArrayList<TemplateItem> list;
    private FontListClick fontListClick;

    private final class ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView desc;
        public CheckBox check;
    }

    public ModuleListAdapter(Context context, ArrayList<TemplateItem> list, FontListClick fontListClick) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.fontListClick = fontListClick;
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
        // The id is the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.module_list_item, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.template_image);
            holder.name = convertView.findViewById(R.id.template_name);
            holder.desc = convertView.findViewById(R.id.template_desc);
            holder.check = convertView.findViewById(R.id.template_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TemplateItem item = list.get(position);
        holder.image.setImageBitmap(item.bitmap);
        holder.name.setText(item.name);
        holder.desc.setText(item.desc);
        // Set on every call, because a recycled view would otherwise keep the check state of the
        // row it showed before.
        holder.check.setChecked(item.ischeck);
        // A recycled row gets a listener for its new position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured for this binding, so each tap reports
                // the row the view shows now.
                fontListClick.click(position);
            }
        });
        return convertView;
    }
}
