// Stand-in for ru.vang ProgressSwitcher (not served by any registry): swaps a content view with a
// progress indicator or an empty view in the content's place, written from the app's callers.
package ru.vang.progressswitcher;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimetia.appme.R;

public class ProgressSwitcher {

    private static int sDefaultEmptyViewLayout;

    private final View mContentView;
    private final View mProgressView;
    private final View mEmptyView;

    private ProgressSwitcher(View contentView, View progressView, View emptyView) {
        mContentView = contentView;
        mProgressView = progressView;
        mEmptyView = emptyView;
    }

    /**
     * Layout of the empty view for switchers built afterwards. Its root is a TextView with id
     * empty_view.
     */
    public static void setDefaultEmptyView(int layoutResId) {
        sDefaultEmptyViewLayout = layoutResId;
    }

    /**
     * Puts a container in the content view's place in its parent (with the content's layout
     * params) holding the content view, a progress indicator and the empty view.
     */
    public static ProgressSwitcher fromContentView(Context context, View contentView) {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        parent.removeViewAt(index);

        FrameLayout container = new FrameLayout(context);
        container.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ProgressBar progressView = new ProgressBar(context);
        container.addView(progressView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View emptyView = LayoutInflater.from(context).inflate(sDefaultEmptyViewLayout, container, false);
        container.addView(emptyView);

        parent.addView(container, index, params);

        ProgressSwitcher switcher = new ProgressSwitcher(contentView, progressView, emptyView);
        switcher.showContent();
        return switcher;
    }

    public void showContent() {
        showContent(true);
    }

    /**
     * The switch itself is the same with or without animation; no animation is played.
     */
    public void showContent(boolean animate) {
        show(mContentView);
    }

    public void showProgress() {
        show(mProgressView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void setEmptyText(int resId) {
        ((TextView) mEmptyView.findViewById(R.id.empty_view)).setText(resId);
    }

    private void show(View shown) {
        mContentView.setVisibility(shown == mContentView ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(shown == mProgressView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(shown == mEmptyView ? View.VISIBLE : View.GONE);
    }
}
