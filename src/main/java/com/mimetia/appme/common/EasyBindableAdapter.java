/*
 * Adapts a list to an AdapterView by splitting row creation from row filling: getView asks the
 * subclass for a new row only when no recycled view is offered, and then binds the item at that
 * position into it on every call. setItems swaps the backing list and triggers a redraw.
 */
package com.mimetia.appme.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     BaseAdapterの簡易クラス<br/>
 *     newViewで行を作り、bindViewで中身を入れる
 * </p>
 */
public abstract class EasyBindableAdapter<T> extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so later changes the caller makes to the list show up once
     * notifyDataSetChanged runs.
     */
    private List<T> mItems = new ArrayList<>();

    public EasyBindableAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows; a null list empties the adapter.
     */
    public void setItems(List<T> items) {
        mItems = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    public abstract void bindView(T item, int position, View view);

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after setItems the same id can stand for a different
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View view = convertView;
        if (view == null) {
            // Only a null convertView costs a new row; recycled rows are reused and rebound below,
            // so bindView has to reset every field it sets.
            view = newView(mInflater, position, container);
        }
        bindView(getItem(position), position, view);
        return view;
    }
}
