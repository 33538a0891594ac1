package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the caller's list (kept by reference, null counts as empty) whose rows are
 * one layout each, filled by {@link #bindView}.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final List<T> list;
    private final int layoutId;

    protected SimpleListAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        }
        bindView(convertView, list.get(position));
        return convertView;
    }

    /** Fills a row's views from its item. */
    protected abstract void bindView(View view, T item);
}
