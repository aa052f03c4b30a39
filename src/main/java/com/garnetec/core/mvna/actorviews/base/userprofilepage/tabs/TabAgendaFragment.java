/*
 * Shows a user profile's agenda as a vertical list in a dialog-capable fragment. onCreateView
 * inflates a RecyclerView layout, tunes its caching, and builds a catalog adapter that renders two
 * item types: agenda entries and title rows. The actor passed to the constructor supplies both the
 * adapter's parent model and the agenda items. Those items are grouped by
 * AgendaCatalogActorView.groupChildItems, and only the group under key "0" is displayed.
 */
package com.garnetec.core.mvna.actorviews.base.userprofilepage.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.AgendaCatalogActorView;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogTitleItem;
import com.garnetec.core.mvna.navigationactors.base.BaseUserProfilePageActor;

import java.util.List;

import javax.annotation.Nullable;

public class TabAgendaFragment extends DialogFragment {
    private BaseUserProfilePageActor navigationActor;

    public TabAgendaFragment(BaseUserProfilePageActor navigationActor) {
        this.navigationActor = navigationActor;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView;

        // Inflated with a null root, so the container argument is ignored and the returned
        // RecyclerView itself becomes the fragment's view.
        recyclerView = (RecyclerView) LayoutInflater.from(getActivity())
                .inflate(R.layout.partial_agenda_recycler_view, null);

        // Up to 20 off-screen item views are kept bound, so scrolling back over recent rows does
        // not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        BaseCatalogRecyclerAdapter adapter;
        adapter = new BaseCatalogRecyclerAdapter(AgendaCatalogItem.class, R.layout.partial_cpa_agenda_catalog_item);
        adapter.addItemType(AgendaCatalogTitleItem.class, R.layout.partial_agenda_catalog_title_item);
        adapter.setItemsParentModel(navigationActor);
        recyclerView.setAdapter(adapter);
        // The raw List cast drops the element type, so the adapter receives whatever the grouped
        // result holds under "0", mixing agenda and title items.
        adapter.setChildItems((List) AgendaCatalogActorView.groupChildItems(navigationActor,
                navigationActor.getChildAgendaItems(), true).get("0"));

        return recyclerView;
    }

}
