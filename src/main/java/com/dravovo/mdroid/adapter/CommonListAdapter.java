/*
 * Turns a list into views. getView gets a row holder from ViewHolder.get, passing convertView for
 * reuse, then lets the subclass fill it through getCommonView and returns the holder's row. A
 * subclass must set mLayoutId before the first getView.
 */
package com.dravovo.mdroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dravovo.mdroid.tools.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List and grid adapter: subclasses set mLayoutId and fill each row in getCommonView.
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mList = new ArrayList<>();

    public CommonListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<T> list) {
        // A null list is replaced by an empty one, so lists set through here are never null.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        getCommonView(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void getCommonView(ViewHolder holder, T item, int position);
}
