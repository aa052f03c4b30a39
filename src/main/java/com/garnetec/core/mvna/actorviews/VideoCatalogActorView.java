/*
 * Lists video catalog items using the base catalog view, with a generic recycler adapter bound to
 * the video item layout and the actor as the items' parent model. After the base view is built,
 * the list and its grandparent are painted with the catalog background color. Each item gets a
 * bottom offset through an item decoration, and the first item's top gap comes from the list's top
 * padding.
 */
package com.garnetec.core.mvna.actorviews;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ScrollToTopHandler;
import com.garnetec.core.mvna.navigationactors.VideoCatalogActor;

import javax.annotation.Nullable;

public class VideoCatalogActorView extends BaseCatalogActorView<VideoCatalogItem, VideoCatalogActor> implements ScrollToTopHandler {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The grandparent of the list is painted too, so the area around the list matches its
        // background.
        catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.vca_background_color, null));
        ((ViewGroup) catalogRecyclerView.getParent().getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.vca_background_color, null));
        return view;
    }

    @Override
    protected void setRecyclerAdapter() {
        BaseCatalogRecyclerAdapter adapter = new BaseCatalogRecyclerAdapter(
                VideoCatalogItem.class,
                R.layout.partial_video_catalog_item
        );
        // Items get the actor as their parent model, so their bindings can reach it.
        adapter.setItemsParentModel(navigationActor);
        catalogRecyclerAdapter = adapter;

        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);

        catalogRecyclerView.addItemDecoration(new VideoCatalogItemDecoration());

        //include first item margin top with layout offsets
        catalogRecyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.vca_items_marginTop), 0, 0);
    }

    private class  VideoCatalogItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom offset is set, so the gap between items comes from this value alone.
            outRect.bottom = getResources().getDimensionPixelSize(R.dimen.vca_items_marginBottom);
        }
    }

}
