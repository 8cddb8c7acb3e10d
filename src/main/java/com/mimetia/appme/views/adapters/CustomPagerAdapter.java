/*
 * Base PagerAdapter for pages built from a list of items. Subclasses create page views in
 * instantiateItem, while this class supplies the count, item lookup and list updates, each update
 * followed by notifyDataSetChanged. destroyItem removes the page object as a View and
 * isViewFromObject compares by identity, so instantiateItem must return the very view it adds to
 * the container.
 */
package com.mimetia.appme.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CustomPagerAdapter<T> extends PagerAdapter {

    protected final LayoutInflater mLayoutInflater;
    @NonNull
    protected List<T> mListItems;

    public CustomPagerAdapter(Context context, List<T> items) {
        mLayoutInflater = LayoutInflater.from(context);
        // The list is held by reference, so addItem and addItems change the caller's list and need
        // it to be modifiable.
        mListItems = items;
    }

    public void setItems(List<T> items) {
        mListItems = items;
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mListItems.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        mListItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    public T getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        container.removeView((View) o);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
