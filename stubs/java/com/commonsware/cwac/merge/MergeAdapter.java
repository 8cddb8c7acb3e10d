// Stand-in for CWAC MergeAdapter (not served by any registry): one ListAdapter over added views
// and adapters, written from the app's callers.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

    private final List<Piece> mPieces = new ArrayList<>();

    /** Position inside the piece that pieceAt found last. */
    private int mLocalPosition;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        mPieces.add(new Piece(adapter));
        adapter.registerDataSetObserver(mObserver);
        notifyDataSetChanged();
    }

    /**
     * The view becomes one row that is not enabled; clicks go through the view's own listeners.
     */
    public void addView(View view) {
        mPieces.add(new Piece(new ViewAdapter(view)));
        notifyDataSetChanged();
    }

    public void setActive(View view, boolean isActive) {
        for (Piece piece : mPieces) {
            if (piece.adapter instanceof ViewAdapter && ((ViewAdapter) piece.adapter).view == view) {
                piece.active = isActive;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Piece piece : mPieces) {
            if (piece.active) {
                count += piece.adapter.getCount();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Piece piece = pieceAt(position);
        return piece.adapter.getItem(mLocalPosition);
    }

    @Override
    public long getItemId(int position) {
        Piece piece = pieceAt(position);
        return piece.adapter.getItemId(mLocalPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Piece piece = pieceAt(position);
        return piece.adapter.getView(mLocalPosition, convertView, parent);
    }

    /**
     * Every piece keeps its own range of view types, counted also while it is not active, because
     * a ListView reads the type count only once.
     */
    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (Piece piece : mPieces) {
            count += piece.adapter.getViewTypeCount();
        }
        return Math.max(count, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        int remaining = position;
        for (Piece piece : mPieces) {
            if (piece.active) {
                int size = piece.adapter.getCount();
                if (remaining < size) {
                    int type = piece.adapter.getItemViewType(remaining);
                    return type < 0 ? type : typeOffset + type;
                }
                remaining -= size;
            }
            typeOffset += piece.adapter.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        Piece piece = pieceAt(position);
        return piece.adapter.isEnabled(mLocalPosition);
    }

    /** Finds the active piece holding the position and leaves the position inside it in mLocalPosition. */
    private Piece pieceAt(int position) {
        int remaining = position;
        for (Piece piece : mPieces) {
            if (!piece.active) {
                continue;
            }
            int size = piece.adapter.getCount();
            if (remaining < size) {
                mLocalPosition = remaining;
                return piece;
            }
            remaining -= size;
        }
        // A position past the active rows throws here, unlike the CWAC MergeAdapter, whose getItem
        // returns null for such a position.
        throw new IndexOutOfBoundsException("position " + position + ", count " + getCount());
    }

    private static class Piece {
        final ListAdapter adapter;
        boolean active = true;

        Piece(ListAdapter adapter) {
            this.adapter = adapter;
        }
    }

    /** One fixed view as one row. */
    private static class ViewAdapter extends BaseAdapter {
        final View view;

        ViewAdapter(View view) {
            this.view = view;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return view;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }
}
