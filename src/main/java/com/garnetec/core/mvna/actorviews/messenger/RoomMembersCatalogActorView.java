/*
 * Shows a chat room's members as a scrolling list driven by RoomMembersCatalogActor, with a search
 * icon, a tag filter menu and a confirm step before removing a member. The constructor routes the
 * inherited load callback to onUserItemsLoadedClosure. onCreateView wires views and the actor,
 * then starts the first load, and each loaded page reaches that closure, which updates the list
 * and picks one placeholder on the UI thread. removeRoomMember opens showDialog, and its positive
 * button runs the removal on a background thread. The dialog field lets the button listeners
 * dismiss whichever dialog showDialog showed last.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerRoomPageActor;
import com.garnetec.core.mvna.navigationactors.messenger.RoomMembersCatalogActor;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RoomMembersCatalogActorView extends BaseCatalogActorView<UserProfileItem, RoomMembersCatalogActor> {

    // Alert axis
    public static final String LOCALIZATION_ALERT_KEY = "Alert";
    /**
     * Group and entry keys passed to getCoreLocalizedString to label the dialog's close button.
     */
    public static final String LOCALIZATION_CLOSE_BUTTON_KEY = "CloseButton";


    /**
     * Looked up under MessengerRoomPageActor's strings, with the member's name text as the format
     * argument.
     */
    public static final String LOCALIZATION_REMOVE_USER_CONFIRM_MESSAGE = "RemoveUserConfirmMessage";

    /**
     * Read by the button listeners at click time, so it always refers to the dialog most recently
     * returned by builder.show().
     */
    private Dialog dialog;

    /**
     * Receives a loaded page of members, or null. All view changes are posted through
     * runOnUiThread because they touch views.
     */
    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>> onUserItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>>() {
        @Override
        public void execute(@Nullable final CollectionItems<UserProfileItem> collectionChildItems) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A pull-to-refresh reload replaces the list rather than appending to it, so
                    // old rows are dropped before the new page is added.
                    if (swipeRefreshLayout.isRefreshing()) {
                        catalogRecyclerAdapter.clearChildItems();
                    }

                    setTagFilterTags();

                    // The branches are tried in order and the first match wins; a non-empty page
                    // is appended and every placeholder frame is hidden.
                    if (collectionChildItems != null && collectionChildItems.getItems() != null && collectionChildItems.getItems().size() > 0) {

                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());

                        searchNotFoundFrame.setVisibility(View.GONE);
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);

                        // The loading footer stays on only when the page came back full. With a
                        // load count of 20, a 20-item page may have more behind it, so the footer
                        // shows; a 13-item page is treated as the last and hides it.
                        if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount()) {
                            catalogRecyclerAdapter.showLoading(true);
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                        }
                    } else if (collectionChildItems != null && collectionChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                navigationActor.loadItems(false, true);
                            }
                        });
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSearchString() != null) {
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        searchNotFoundFrame.setVisibility(View.VISIBLE);
                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));

                        catalogRecyclerAdapter.showLoading(false);
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && (navigationActor.isFavoritesOnly() || navigationActor.isFavoritesOnlyByTag()) && (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0)) {
                        searchNotFoundFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        showEmptyFavoritesPlaceholder();
                        catalogRecyclerAdapter.showLoading(false);
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                emptyFavoritesFrame.setVisibility(View.GONE);
                                searchNotFoundFrame.setVisibility(View.GONE);

                                notFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResults", new String[]{navigationActor.getSearchString()}));
                                notFoundTagsFrame.setVisibility(View.VISIBLE);
                            }
                        });

                    } else {
                        catalogRecyclerAdapter.showLoading(false);
                    }

                    // The initial progress frame is hidden whichever branch ran.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });

                    // Stops the refresh spinner only after the list has been rebuilt.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    };

    /**
     * Loads started through the inherited onItemsLoadedClosure are handled by this class's
     * closure.
     */
    public RoomMembersCatalogActorView() {
        onItemsLoadedClosure = onUserItemsLoadedClosure;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. getUiVariables must run first because the later steps use the views
        // it finds. The load count is calculated before the first loadItems(true), so the
        // full-page comparison in the closure has a value to check. The progress frame is shown
        // until the closure hides it.
        View view = inflater.inflate(R.layout.fragment_contacts_catalog_actor, container, false);

        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();

        calculateAndSetLoadItemsCount();

        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadItems(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu appbarMenu, MenuInflater inflater) {
        // Cleared before inflating, so rebuilding the menu does not add the items twice.
        this.appbarMenu = appbarMenu;
        this.appbarMenu.clear();

        inflater.inflate(R.menu.menu_contacts_catalog, this.appbarMenu);

        menuSearchItem = this.appbarMenu.findItem(R.id.menu_base_catalog_search);

        if (navigationActor.isSearchEnabled()) {
            // mutate() gives this icon its own drawable state, so the color filter does not tint
            // other users of the same drawable resource.
            Drawable iconDrawable = menuSearchItem.getIcon();
            if (iconDrawable != null) {
                iconDrawable.mutate();
                iconDrawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }

            // The search icon is hidden while the search panel is open, since the panel replaces
            // it.
            menuSearchItem.setVisible(!isSearchPanelVisible());
        } else {
            menuSearchItem.setVisible(false);
        }

        filterMenuItem = this.appbarMenu.findItem(R.id.menu_contacts_catalog_filter);

        // The tag filter is bound to the filter item and its indicator only when a tag filter
        // exists and tags are enabled; otherwise the item is left as inflated.
        if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
            getTagFilter().setFilterMenuItem(filterMenuItem);
            getTagFilter().setFilterIconIndicator();

            getTagFilter().showTagsMenuButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before the tags menu opens, a visible search icon is hidden, or an open search panel is
        // locked. Returning true consumes the click; other items go to the superclass.
        if (item.getItemId() == R.id.menu_contacts_catalog_filter && getTagFilter() != null) {

            if (menuSearchItem != null && menuSearchItem.isVisible()) {
                menuSearchItem.setVisible(false);
            } else if (isSearchPanelVisible()) {
                lockSearchPanel(getActivityActionBar().getCustomView());
            }

            getTagFilter().showTagsMenu();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setRecyclerAdapter() {
        // Each UserProfileItem is bound into the room-member row layout, and this view is handed
        // to the adapter as the items' parent model.
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter<>(UserProfileItem.class, R.layout.partial_room_member_catalog_item);
        catalogRecyclerAdapter.setItemsParentModel(this);

        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
        // Adds the divider drawn by SimpleDividerContactsDecoration below every row.
        catalogRecyclerView.addItemDecoration(new RoomMembersCatalogActorView.SimpleDividerContactsDecoration(getContext()));
        // Tells RecyclerView that adapter content changes do not alter its own size, so it skips
        // relayout of itself on item changes.
        catalogRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();

        // The same background color is applied to the list and to its grandparent. The cast
        // requires the grandparent to be a ViewGroup.
        catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cca_background_color, null));
        ((ViewGroup) catalogRecyclerView.getParent().getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cca_background_color, null));
    }

    /**
     * The confirm text includes the member's name. Only the OK button triggers removal, and it
     * runs navigationActor.removeRoomMember off the UI thread through ThreadExecutorManager.
     * Closing the dialog does nothing further.
     */
    public void removeRoomMember(final UserProfileItem userProfileItem) {
        showDialog(LocalizationManager.getClassLocalizedString(MessengerRoomPageActor.class, new String[]{LOCALIZATION_REMOVE_USER_CONFIRM_MESSAGE}, new String[]{userProfileItem.getNameText()}),
                "OK",
         new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        navigationActor.removeRoomMember(userProfileItem);
                    }
                });

            }
        });
    }

    /**
     * Reuses the logout dialog layout and relabels its text and buttons. Both buttons use the
     * actor's accent color. The positive button dismisses the dialog first and then runs
     * onPositiveClosure; the negative button only dismisses. getActivity() must be non-null when
     * this is called.
     */
    public void showDialog(@Nonnull String message, @Nonnull String rightButtonText, @Nonnull final ExecuteOnViewClosure onPositiveClosure) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_user_profile_logout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        TextView mMessageText = view.findViewById(R.id.text_user_profile_logout_dialog_message);
        TextView mNegativeButtonText = view.findViewById(R.id.text_user_profile_logout_dialog_negative_button);
        TextView mPositiveButtonText = view.findViewById(R.id.text_user_profile_logout_dialog_positive_button);

        RelativeLayout mNegativeButton = view.findViewById(R.id.relative_user_profile_logout_dialog_negative_button);
        RelativeLayout mPositiveButton = view.findViewById(R.id.relative_user_profile_logout_dialog_positive_button);


        mMessageText.setText(message);

        mPositiveButtonText.setText(rightButtonText);
        mPositiveButtonText.setTextColor(navigationActor.getAccentColor());
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onPositiveClosure.execute();
            }
        });

        mNegativeButtonText.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY));
        mNegativeButtonText.setTextColor(navigationActor.getAccentColor());
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        builder.setView(view);
        builder.create();

        // show() builds and displays the dialog; its result is what the listeners dismiss.
        dialog = builder.show();
    }

    /**
     * Draws a divider under every currently attached child. Each divider spans from a fixed left
     * inset to the list's right padding edge.
     */
    public static class SimpleDividerContactsDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private Context context;

        public SimpleDividerContactsDecoration(@Nonnull Context context) {
            this.mDivider = AppCompatResources.getDrawable(context, R.drawable.cca_items_line_divider);
            this.context = context;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // All values are recomputed on every draw. The left inset comes from a dimension
            // resource, and the right edge is the width minus the right padding: a 1080-pixel list
            // with 16 pixels of right padding ends dividers at 1064.
            int dividerLeft = context.getResources().getDimensionPixelSize(R.dimen.cca_items_divider_paddingLeft);
            int dividerRight = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts below the child's bottom margin and is as tall as the
                // drawable's intrinsic height. A child ending at 120 with a 4-pixel bottom margin
                // and a 1-pixel divider gets bounds from 124 to 125.
                int dividerTop = child.getBottom() + params.bottomMargin;
                int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

                mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                mDivider.draw(c);
            }
        }
    }
}
