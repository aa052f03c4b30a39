/*
 * Shows a list of image urls as ViewPager pages loaded through Fresco. setData copies the urls and
 * drawable settings into fields and installs a new GalleryAdapter, which reads those fields each
 * time it builds a page. A page-change listener added in init tracks selectedPosition and reports
 * real changes to the selection listener, while each page's click handler reports its position to
 * the item-click listener. Both listener fields are read when the event happens, so they may be
 * set before or after setData.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A swipeable gallery of large images, one page per url, each page a SimpleDraweeView with
 * placeholder, progress, failure and tap-to-retry drawables. Reports the selected page and taps on
 * a page through its listeners.
 */
public class GarnetecImageGallery extends ViewPager {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int previousSelection, int newSelection);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The gallery's own list: setData clears and refills it, so later changes to the caller's list
     * do not reach the pages.
     */
    private final List<String> urls = new ArrayList<>();
    private int placeholderRes;
    private int progressRes;
    private int failureRes;
    private boolean tapToRetry;
    private int retryRes;
    /**
     * FIT_CENTER until setData gets a non-null scale type; a null argument keeps the previous
     * value instead of resetting it.
     */
    private ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.FIT_CENTER;
    private OnSelectionChangedListener onSelectionChangedListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Last page seen by onPageSelected, passed as the previous position in the selection callback;
     * setData sets it back to 0.
     */
    private int selectedPosition = 0;

    public GarnetecImageGallery(Context context) {
        super(context);
        init();
    }

    public GarnetecImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Read before it is overwritten so the callback gets both positions, e.g. a swipe
                // from page 0 to page 1 reports (0, 1).
                int previous = selectedPosition;
                selectedPosition = position;
                // Skips the callback when the same page is reported again.
                if (onSelectionChangedListener != null && previous != position) {
                    onSelectionChangedListener.onSelectionChanged(previous, position);
                }
            }
        });
    }

    /**
     * Replaces every page. An empty url list gives a gallery with no pages.
     */
    public void setData(@Nonnull List<String> urls, @DrawableRes int placeholderRes, @DrawableRes int progressRes,
                        @DrawableRes int failureRes, boolean tapToRetry, @DrawableRes int retryRes,
                        @Nullable ScalingUtils.ScaleType scaleType) {
        this.urls.clear();
        this.urls.addAll(urls);
        this.placeholderRes = placeholderRes;
        this.progressRes = progressRes;
        this.failureRes = failureRes;
        this.tapToRetry = tapToRetry;
        this.retryRes = retryRes;
        if (scaleType != null) {
            this.scaleType = scaleType;
        }
        // Reset before setAdapter so the next onPageSelected compares against page 0.
        selectedPosition = 0;
        setAdapter(new GalleryAdapter());
    }

    public int getItemsCount() {
        return urls.size();
    }

    public void setOnImageSelectedListener(@Nullable OnSelectionChangedListener onSelectionChangedListener) {
        this.onSelectionChangedListener = onSelectionChangedListener;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the view itself, since instantiateItem returns the view it
            // added.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Every call builds a new view and hierarchy; views removed by destroyItem are not
            // reused.
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            // The loaded image always scales with FIT_CENTER; the stored scaleType applies only to
            // the placeholder, progress, failure and retry drawables.
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setPlaceholderImage(placeholderRes, scaleType)
                    .setProgressBarImage(progressRes, scaleType)
                    .setFailureImage(failureRes, scaleType);
            // The retry drawable is set only when tap-to-retry is on, matching
            // setTapToRetryEnabled below.
            if (tapToRetry) {
                builder.setRetryImage(retryRes, scaleType);
            }
            GenericDraweeHierarchy hierarchy = builder.build();
            imageView.setHierarchy(hierarchy);
            imageView.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(urls.get(position)))
                    .setTapToRetryEnabled(tapToRetry)
                    .setOldController(imageView.getController())
                    .build());
            // The position is fixed when the page is built, while the listener field is read on
            // each click.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            // The page fills the whole pager.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }
}
