/*
 * Inflates a row once and stores itself as the row's tag, so a recycled row gives back the same
 * holder. Each child view is cached in a SparseArray keyed by id, so findViewById runs once per
 * found id. Every setter goes through getView and returns this for chaining.
 */
package com.dravovo.mdroid.tools;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row's views for CommonListAdapter, found once by id.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, int layoutId, ViewGroup parent) {
        // attachToRoot is false: the list adds the row itself, and parent only supplies layout
        // params.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back, so every non-null convertView passed to get must have come from
        // this class.
        convertView.setTag(this);
    }

    /** The holder kept by convertView, or a new row inflated from layoutId. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, layoutId, parent);
        }
        return (ViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            // A missing id stores null, which views.get cannot tell from absent, so that lookup
            // runs again on each call.
            views.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public ViewHolder setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public ViewHolder setVisible(int id, boolean visible) {
        // Hidden views use GONE, so they take up no space in the row.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
