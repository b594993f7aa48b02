// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.drive.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Keeps what append gives, in order, until clear. */
public class DataBufferAdapter<T> extends BaseAdapter {

    /**
     * The items are copied out of each buffer and shown as TextView text.
     */
    private final Context context;
    private final int resource;
    private final List<T> items = new ArrayList<T>();

    public DataBufferAdapter(Context context, int resource) {
        this.context = context;
        this.resource = resource;
    }

    /**
     * Any Iterable is copied item by item here, unlike Google Play services, which keeps the
     * DataBuffer itself and reads from it.
     */
    public void append(Iterable<T> buffer) {
        for (T item : buffer) items.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public T getItem(int position) { return items.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(resource, parent, false);
        ((TextView) view).setText(String.valueOf(getItem(position)));
        return view;
    }
}
