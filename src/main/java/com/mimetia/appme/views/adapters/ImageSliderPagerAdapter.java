/*
 * Shows one MainVisual image per page. instantiateItem inflates the slider page, starts loading
 * the image URL into the ImageView, and adds the page to the container. Loading finishes
 * asynchronously through the Picasso callback, which hides the progress bar on both success and
 * error, so a failed load does not leave the bar showing.
 */
package com.mimetia.appme.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.PicassoUtils;
import com.mimetia.appme.models.entities.MainVisual;
import com.squareup.picasso.Callback;

import java.util.List;

public class ImageSliderPagerAdapter extends CustomPagerAdapter<MainVisual> {

    public ImageSliderPagerAdapter(Context context, List<MainVisual> items) {
        super(context, items);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and added to the container below. The same view is
        // returned, so isViewFromObject and destroyItem in CustomPagerAdapter can match it.
        View itemView = mLayoutInflater.inflate(R.layout.view_image_slider, container, false);

        MainVisual mainVisual = ListUtilsEx.get(mListItems, position);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

        PicassoUtils.load(itemView.getContext(), mainVisual.imageUrl, imageView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);

            }
        });

        container.addView(itemView);

        return itemView;
    }
}
