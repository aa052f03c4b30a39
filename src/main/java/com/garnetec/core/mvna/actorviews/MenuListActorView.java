/*
 * Shows the menu in a RecyclerView whose adapter chooses a row layout by the class of each wrapped
 * item: profile header, section or menu item. Each row class gets one MenuRowDelegate, which
 * inflates its layout and binds the row, the actor and, for the header, the current user profile.
 * The list is filled once from the actor's menu items when the view is built, and no actor
 * closures are registered. The open-screen analytics event is sent each time the actor becomes
 * visible.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogListItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.base.BindingHolder;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.MenuListActor;
import com.garnetec.core.mvna.navigationactors.dto.MenuListActorObjects;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The menu list screen: the current user's header, then each section's title followed by its
 * items. Tapping a row hands it to the actor, which opens the item's actor (or the profile).
 */
public class MenuListActorView extends BaseNavigationActorView<MenuListActor> {

    private RecyclerView menuRecyclerView;
    private BaseCatalogRecyclerAdapter<Object> menuRecyclerAdapter;

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_list_actor, container, false);
        getUiVariables(view);
        setUiValues();
        setNavigationActorClosures();
        setToolbar();
        return view;
    }

    /**
     * Sends analytics on every visibility, both when arriving by navigation and when returning.
     */
    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        analyticsSendOpenScreen();
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        menuRecyclerView = view.findViewById(R.id.recycler_menu_list);
    }

    /**
     * No actor callbacks are used, so the list does not refresh after creation.
     */
    @Override
    protected void setNavigationActorClosures() {
    }

    @Override
    protected void removeNavigationActorClosures() {
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    private void setUiValues() {
        // One delegate per row class; the adapter asks each one through isForViewType which of
        // them owns a position.
        menuRecyclerAdapter = new BaseCatalogRecyclerAdapter<>(new MenuRowDelegate(MenuListActorObjects.ProfileHeaderMenuItem.class, R.layout.partial_menu_list_profile_header, BR.profileHeader));
        menuRecyclerAdapter.addDelegate(new MenuRowDelegate(MenuListActorObjects.Section.class, R.layout.partial_menu_list_section, BR.sectionItem));
        menuRecyclerAdapter.addDelegate(new MenuRowDelegate(MenuListActorObjects.MenuListItem.class, R.layout.partial_menu_list_item, BR.menuItem));
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        menuRecyclerView.setAdapter(menuRecyclerAdapter);
        // A null list from the actor leaves the adapter empty instead of failing.
        if (navigationActor.getMenuItems() != null) {
            menuRecyclerAdapter.setChildItems(navigationActor.getMenuItems());
        }
    }

    /**
     * Binds rows of one class: the row as variableId, the actor as "menuListActor", and for the
     * profile header the current user as "profileHeader".
     */
    private class MenuRowDelegate extends AdapterDelegate<List<BaseCatalogListItem>> {
        /**
         * Matched with isInstance, so subclasses of the given class also use this delegate.
         */
        private final Class rowType;
        private final int layoutId;
        private final int variableId;

        MenuRowDelegate(@Nonnull Class rowType, int layoutId, int variableId) {
            this.rowType = rowType;
            this.layoutId = layoutId;
            this.variableId = variableId;
        }

        @Override
        protected boolean isForViewType(@NonNull List<BaseCatalogListItem> items, int position) {
            // The adapter's list holds wrappers, so the decision is made on the wrapped item.
            return rowType.isInstance(items.get(position).getItem());
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            return BindingHolder.newInstance(layoutId, LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        protected void onBindViewHolder(@NonNull List<BaseCatalogListItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
            BindingHolder bindingHolder = (BindingHolder) holder;
            Object row = items.get(position).getItem();
            // The header delegate is recognised by its variable id; its layout gets the row as
            // menuItem and the user profile as profileHeader.
            if (variableId == BR.profileHeader) {
                bindingHolder.getBinding().setVariable(BR.menuItem, row);
                bindingHolder.getBinding().setVariable(BR.profileHeader, UserProfileManager.getInstance().getCurrentUserProfile());
            } else {
                bindingHolder.getBinding().setVariable(variableId, row);
            }
            bindingHolder.getBinding().setVariable(BR.menuListActor, navigationActor);
            // Applies the bindings immediately so a recycled holder does not show the previous
            // row's data until the next frame.
            bindingHolder.getBinding().executePendingBindings();
        }
    }
}
