package com.lordavia.soundrecorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类。It works on the caller's own list, so a change to one shows in the other.
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    private List<T> mData;

    public AbsBaseAdapter(Context context, List<T> data) {
        inflater = LayoutInflater.from(context);
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
