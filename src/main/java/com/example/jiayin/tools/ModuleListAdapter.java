package com.example.jiayin.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

// SKELETON: to be written (issue 3)
public class ModuleListAdapter extends BaseAdapter {
    public interface FontListClick {
        void click(int position);
    }

    public ModuleListAdapter(Context context, ArrayList<TemplateItem> list, FontListClick fontListClick) {
    }

    @Override public int getCount() { return 0; }
    @Override public Object getItem(int position) { return null; }
    @Override public long getItemId(int position) { return position; }
    @Override public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
