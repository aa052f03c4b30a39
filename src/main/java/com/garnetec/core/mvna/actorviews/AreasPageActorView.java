/*
 * Page of one area. After the view is built, the actor loads its data, and the collection-loaded
 * closure fills the title, address, description and child-area list on the UI thread. The closure
 * is registered before the load starts and unregistered through removeNavigationActorClosures. The
 * progress frame shown at the start is hidden when the load reports back.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BasePageActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.AreasPageActor;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows an area: title, address, description and the list of areas inside it
 * (partial_area_catalog_item rows, which open their own page and carry the favorite toggle).
 */
public class AreasPageActorView extends BasePageActorView<AreasPageActor> {

    private TextView titleText;
    private TextView addressText;
    private TextView descriptionText;
    private RecyclerView childAreasRecycler;
    private BaseCatalogRecyclerAdapter childAreasAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_areas_page_actor, container, false);
        setCurrentActivity(getActivity());
        getUiVariables(view);
        setUiValues();
        setNavigationActorClosures();
        // Progress is shown and the load started only after the closure is registered, so even a
        // quick answer reaches this view.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadCollectionData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is set once the view exists; its title is null until the area item is loaded
        // and is set again after loading.
        setToolbar();
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        titleText = view.findViewById(R.id.text_area_title);
        addressText = view.findViewById(R.id.text_area_address);
        descriptionText = view.findViewById(R.id.text_area_description);
        childAreasRecycler = view.findViewById(R.id.recycler_child_areas);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        // Each row is bound with the actor as its parent model.
        childAreasAdapter = new BaseCatalogRecyclerAdapter(AreaCatalogItem.class, R.layout.partial_area_catalog_item);
        childAreasAdapter.setItemsParentModel(navigationActor);
        childAreasRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        childAreasRecycler.setNestedScrollingEnabled(false);
        childAreasRecycler.setAdapter(childAreasAdapter);
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        AreaCatalogItem item = navigationActor.getPageActorItem();
        return item != null ? item.getTitle() : null;
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        // Cleared so the actor stops calling into a view that is going away.
        navigationActor.setOnCollectionLoadedClosure(null);
    }

    private final ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // The closure may be called off the UI thread, so all view updates are posted to it.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fragment's view may be gone by the time the load ends; in that case
                    // nothing is updated.
                    if (getView() == null) {
                        return;
                    }
                    // The spinner is hidden before the item check, so a load that yields no item
                    // leaves an empty page rather than a spinner.
                    loadingProgressFrame.setVisibility(View.GONE);
                    AreaCatalogItem item = navigationActor.getPageActorItem();
                    if (item == null) {
                        return;
                    }
                    setToolbarTitle();
                    titleText.setText(item.getTitle());
                    setTextOrHide(addressText, item.getAddress());
                    setTextOrHide(descriptionText, item.getDescription());
                    List<AreaCatalogItem> childAreas = navigationActor.getChildAreas();
                    // Old rows are cleared first so a repeated load does not duplicate children;
                    // when there are no children the list is hidden.
                    childAreasAdapter.clearChildItems();
                    if (childAreas != null && !childAreas.isEmpty()) {
                        childAreasAdapter.addChildItems(childAreas);
                        childAreasRecycler.setVisibility(View.VISIBLE);
                    } else {
                        childAreasRecycler.setVisibility(View.GONE);
                    }
                    // The open-screen event is sent only while the pending flag is set and the
                    // data is present, and the flag is then cleared.
                    if (isSendOpenScreenAfterLoad()) {
                        analyticsSendOpenScreen();
                        setSendOpenScreenAfterLoad(false);
                    }
                }
            });
        }
    };

    private static void setTextOrHide(@Nonnull TextView view, @Nullable String text) {
        view.setText(text);
        // Null or empty text hides the field, so an area without an address shows no blank line.
        view.setVisibility(text != null && !text.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
