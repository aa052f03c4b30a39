/*
 * Shows the gemba feed as a recycler list on the social feed layout, with a floating button for
 * new posts. onCreateView caches the views, applies colours, wires the add button, registers the
 * base closures, builds the recycler and sets the toolbar. Only then does it start the first load
 * with loadItems(true) behind a visible loading frame. setRecyclerAdapter replaces the base
 * catalog's adapter so each post uses the gemba row layout with the actor as parent model.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.navigationactors.GembaFeedActor;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * List of gemba walk posts (partial_gemba_feed_catalog_item) on the feed layout of the social
 * feed; its add button opens a new post when the actor allows it.
 */
public class GembaFeedActorView extends BaseCatalogActorView<GembaFeedPostItem, GembaFeedActor> {

    private FloatingActionButton floatingActionButtonAdd;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_social_feed_catalog_actor, container, false);
        // The fragment asks for an options menu, depending on whether the actor is visible, only
        // when the actor's isHasOptionsMenu is false.
        if (!navigationActor.isHasOptionsMenu()) {
            setHasOptionsMenu(isActorVisible());
        }
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        // The closures and the adapter are set up before loadItems(true) starts, so loaded items
        // have somewhere to go; the loading frame is shown before the request.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadItems(true);
        return view;
    }

    @Override
    protected void getUiVariables(@Nonnull final View view) {
        super.getUiVariables(view);
        floatingActionButtonAdd = view.findViewById(R.id.floating_button_add);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        floatingActionButtonAdd.setBackgroundTintList(ColorStateList.valueOf(navigationActor.getAccentColor()));
        // The add button is always in the layout, but it is shown only when the actor allows
        // creating posts.
        floatingActionButtonAdd.setVisibility(navigationActor.isAllowCreatePost() ? View.VISIBLE : View.GONE);
        catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.sfa_background_color, null));
    }

    @Override
    protected void setUiEventHandlers() {
        super.setUiEventHandlers();
        floatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationActor.newGembaPost();
            }
        });
    }

    @Override
    protected void setRecyclerAdapter() {
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(GembaFeedPostItem.class, R.layout.partial_gemba_feed_catalog_item);
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
    }
}
