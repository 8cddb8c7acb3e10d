/*
 * Makes a group of views act like radio buttons through View.setSelected. Each registered view
 * gets this object as its click listener. A click first makes that view the only selected one,
 * then forwards the click to the optional outer listener. The first view added becomes selected
 * automatically.
 */
package com.mimetia.appme.common;

import android.view.View;
import android.view.View.OnClickListener;

import com.mimetia.appme.common.utils.ListUtilsEx;

import java.util.ArrayList;
import java.util.List;

/**
 * setSelected 状態を識別点灯するViewの状態を管理する<br/>
 * 同時に選択状態にできるViewは1つだけです<br/>
 * note : 登録したViewにはこのクラスがクリックリスナーとして設定されるので、View側でのクリックリスナー設定は上書きされる
 */
public class ExclusiveViews implements View.OnClickListener {
    // 管理対象リスト
    private List<View> items = new ArrayList<>();
    // 選択状態のビュー
    private View mCurrentSelectedView;
    private OnClickListener listener;

    /**
     * 複数のViewを登録
     *
     * @param items 複数渡せる
     */
    public void addItems(View... items) {
        for (View item : items) {
            addItem(item);
        }
    }

    /**
     * 対象Viewを一つ登録<br/>
     * 選択中のViewがなければ、このViewを選択状態にする
     *
     * @param item 設定対象
     */
    public void addItem(View item) {
        items.add(item);
        item.setOnClickListener(this);
        // Only the very first added view is auto-selected; later additions leave the current
        // selection alone.
        if (mCurrentSelectedView != null) return;
        setExclusiveSelected(item);
    }

    /**
     * リストに追加後のインデックス
     * @return だめなときは -1
     */
    public int getSelectedIndex() {
        // Compares by identity in insertion order. Returns -1 when the selected view was never
        // registered, which can happen because setExclusiveSelected accepts any view.
        int index = 0;
        for(View item : items) {
            if(mCurrentSelectedView == item)return index;
            index++;
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        setExclusiveSelected(v);
        if (listener != null) listener.onClick(v);
    }

    /**
     * Clears every registered view before selecting v, so at most one registered view stays
     * selected.
     */
    public void setExclusiveSelected(View v) {
        mCurrentSelectedView = v;
        for (View item : items) {
            item.setSelected(false);
        }

        v.setSelected(true);
    }

    public void setSelected(int index) {
        // When ListUtilsEx.get yields null for the index, the selection stays as it was.
        View v = ListUtilsEx.get(items, index);
        if (v == null) return;
        setExclusiveSelected(v);
    }

    /* **********************************
     *
     * setter/getter
     *
     *************************/

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
