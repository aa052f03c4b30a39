/*
 * Photo catalog screen: the base catalog view's loading and list, shown with one photo row layout,
 * a background color and vertical spacing between items.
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
import com.garnetec.core.dal.dto.PhotoCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ScrollToTopHandler;
import com.garnetec.core.mvna.navigationactors.PhotoCatalogActor;

import javax.annotation.Nullable;

public class PhotoCatalogActorView extends BaseCatalogActorView<PhotoCatalogItem, PhotoCatalogActor> implements ScrollToTopHandler {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base inflates the layout and sets up the list, and only colors change afterwards.
        // The recycler's grandparent gets the same color so the area around the list matches,
        // which relies on the layout nesting the recycler two levels deep.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.vca_background_color, null));
        ((ViewGroup) catalogRecyclerView.getParent().getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.vca_background_color, null));
        return view;
    }

    @Override
    protected void setRecyclerAdapter() {
        // There is a single item type, and the actor is set as the rows' parent model.
        BaseCatalogRecyclerAdapter adapter = new BaseCatalogRecyclerAdapter(PhotoCatalogItem.class, R.layout.partial_photo_catalog_item);
        adapter.setItemsParentModel(navigationActor);
        catalogRecyclerAdapter = adapter;
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
        catalogRecyclerView.addItemDecoration(new PhotoCatalogItemDecoration());
        // The top padding puts a gap above the first item, while the decoration's bottom offsets
        // space out the rest of the items.
        catalogRecyclerView.setPadding(
                0,
                getResources().getDimensionPixelSize(R.dimen.vca_items_marginTop),
                0, 0);
    }

    /**
     * Adds the same bottom gap under every item, including the last, and leaves the other sides at
     * zero. It is an inner class so it can read the fragment's resources.
     */
    private class PhotoCatalogItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = getResources().getDimensionPixelSize(R.dimen.vca_items_marginBottom);
        }
    }
}
