/*
 * Shows a scrolling feed of posts backed by a SocialFeedActor, which loads the items and calls
 * back into this view through the closures that this view registers with it. onCreateView sets up
 * the views, handlers, closures, adapter and layout manager in that order and then starts the
 * first load. Loaded items come back through onSocialPostItemsLoadedClosure, which either fills
 * the adapter or picks one of several placeholders. A post's context menu offers edit and delete
 * to the post's owner and hiding the author's posts to everyone else; delete and hide both go
 * through confirmation dialogs. The floating add button starts a new post, guarded by a semaphore
 * and a one-second window against repeated taps, and a saved scroll position lets some reloads
 * return to where the user was.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogListItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.interfaces.ScrollToTopHandler;
import com.garnetec.core.mvna.navigationactors.SocialFeedActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseUserProfilePageActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

/**
 * The generic arguments bind the base catalog view to post items and to SocialFeedActor, so
 * navigationActor has that actor's type throughout this class.
 */
public class SocialFeedActorView extends BaseCatalogActorView<SocialFeedPostItem, SocialFeedActor> implements ScrollToTopHandler {

    /**
     * Minimum gap between accepted taps on the add button. It is compared against
     * SystemClock.elapsedRealtime, so changes to the wall clock do not affect it.
     */
    private static final int FAB_CLICK_DELAY_IN_MILLISECONDS = 1000;

    /**
     * Localization keys are passed as the second and third parts of getLocalizedString, after the
     * SocialFeed section key. The delete and hide groups share the leaf names "ConfirmTitle" and
     * "ConfirmMessage", and the middle group key tells them apart.
     */
    private static final String LOCALIZATION_SOCIAL_FEED_ACTION_MENU_KEY = "ActionsMenu";
    private static final String LOCALIZATION_SOCIAL_FEED_EDIT_KEY = "Edit";
    private static final String LOCALIZATION_SOCIAL_FEED_DELETE_KEY = "Delete";
    private static final String LOCALIZATION_SOCIAL_FEED_HIDE_KEY = "Hide";
    private static final String LOCALIZATION_SOCIAL_FEED_DELETE_ALERT_KEY = "DeletePost";
    private static final String LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_TITLE_KEY = "ConfirmTitle";
    private static final String LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_MESSAHE_KEY = "ConfirmMessage";
    private static final String LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_BUTTON_KEY = "ConfirmButton";
    private static final String LOCALIZATION_CORE_CANCEL_BUTTON_KEY = "Alert.CancelButton";
    /**
     * The hide-alert, hide-success and section keys are public, so code outside this class can
     * build the same lookups.
     */
    public static final String LOCALIZATION_SOCIAL_FEED_HIDE_ALERT_KEY = "HidePost";
    private static final String LOCALIZATION_SOCIAL_FEED_HIDE_CONFIRM_MESSAGE_KEY = "ConfirmMessage";
    private static final String LOCALIZATION_SOCIAL_FEED_HIDE_CONFIRM_TITLE_KEY = "ConfirmTitle";
    private static final String LOCALIZATION_SOCIAL_FEED_HIDE_PERIOD_1D_KEY = "Period.1day";
    private static final String LOCALIZATION_SOCIAL_FEED_HIDE_PERIOD_1W_KEY = "Period.1week";
    private static final String LOCALIZATION_SOCIAL_FEED_HIDE_PERIOD_FOREVER_KEY = "Period.Forever";
    public static final String LOCALIZATION_SOCIAL_FEED_HIDE_SUCCESS_KEY = "SuccessMessage";
    public static final String LOCALIZATION_SOCIAL_FEED_KEY = "SocialFeed";

    /**
     * Found in getUiVariables. It must be set before setUiValues and showFab use it.
     */
    private FloatingActionButton floatingActionButtonAdd;
    /**
     * Elapsed-realtime value of the last accepted tap. Its start value of 0 lets the first tap
     * through as long as the device has been up for more than a second.
     */
    private long lastFabClickTime = 0;
    /**
     * A single fair permit makes background runs of the add-button handler read and update
     * lastFabClickTime one at a time.
     */
    private final Semaphore clickFabSemaphore = new Semaphore(1, true);
    /**
     * Adapter index of the first visible item, saved before a reload and restored after the next
     * load result. A value of 0 means there is nothing to restore.
     */
    private int currentScrollPosition;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it. It is assigned from
     * show() after those listeners are attached.
     */
    private AlertDialog hideUserPostsDialog;

    /**
     * Field initializers run before the constructor body, so onSocialPostItemsLoadedClosure
     * already exists when it is installed into the base class's onItemsLoadedClosure field here.
     */
    public SocialFeedActorView() {
        this.onItemsLoadedClosure = this.onSocialPostItemsLoadedClosure;
    }

    /**
     * Screen-open analytics are skipped when the actor's parent is a BaseUserProfilePageActor,
     * that is, when this feed is shown inside a profile page.
     */
    @Override
    protected void analyticsSendOpenScreen(@Nullable final String tracker) {
        if (!(navigationActor.getParent() instanceof BaseUserProfilePageActor)) {
            super.analyticsSendOpenScreen(tracker);
        }
    }

    /**
     * The menu is built only when the adapter's context item is a post. The group ids set the
     * meaning of each entry: group 0 is Edit for the owner or Hide for anyone else, and group 1 is
     * Delete, which is added for the owner only. onContextItemSelected switches on these same ids.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (catalogRecyclerAdapter.getContextMenuItem() != null && catalogRecyclerAdapter.getContextMenuItem() instanceof SocialFeedPostItem) {
            super.onCreateContextMenu(menu, v, menuInfo);

            if (((SocialFeedPostItem) catalogRecyclerAdapter.getContextMenuItem()).isOwner()) {
                menu.add(0, 0, 0, navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_ACTION_MENU_KEY, LOCALIZATION_SOCIAL_FEED_EDIT_KEY));
                menu.add(1, 0, 0, navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_ACTION_MENU_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_KEY));
            } else {
                menu.add(0, 0, 0, navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_ACTION_MENU_KEY, LOCALIZATION_SOCIAL_FEED_HIDE_KEY));
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item was stored by showContextMenuClosure before the menu opened.
        final SocialFeedPostItem socialFeedPostItem = (SocialFeedPostItem) this.catalogRecyclerAdapter.getContextMenuItem();
        if (socialFeedPostItem == null) {
            return false;
        }

        // Group 0 serves two actions, so the owner flag is read again here to choose between edit
        // and hide, matching how onCreateContextMenu labelled the entry.
        switch (item.getGroupId()) {
            case 0:
                if (socialFeedPostItem.isOwner()) {
                    navigationActor.editPost(socialFeedPostItem); // edit post
                } else {
                    showHideUserPostsDialog(socialFeedPostItem.getAuthorId()); // hide posts by author
                }
                return true;
            case 1:
                deletePost(socialFeedPostItem);
                return true;
        }



        // Selections from any other group are also reported as handled.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_social_feed_catalog_actor, container, false);

        // The options menu is requested only when the actor has not already asked for one, and
        // then only if this view is currently visible.
        if (!navigationActor.isHasOptionsMenu()) {
            setHasOptionsMenu(isActorVisible());
        }

        // The order matters. Views must be found before values and handlers touch them, and the
        // closures and adapter must be in place before navigationActor.loadItems can deliver
        // results to them.
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();

        // The progress frame stays visible until onSocialPostItemsLoadedClosure hides it.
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

        // The button is tinted with the actor's accent color and stays visible only while the
        // actor allows creating posts.
        floatingActionButtonAdd.setBackgroundTintList(ColorStateList.valueOf(navigationActor.getAccentColor()));
        showFab(navigationActor.isAllowCreatePost());

        // The same background is applied to the recycler and to its grandparent so the area around
        // the list matches the list itself.
        catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.sfa_background_color, null));
        ((ViewGroup) catalogRecyclerView.getParent().getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.sfa_background_color, null));
    }

    @Override
    protected void setUiEventHandlers() {
        super.setUiEventHandlers();

        // The tap handler is attached only when posting is allowed; otherwise setUiValues has
        // already hidden the button.
        if (navigationActor.isAllowCreatePost()) {
            floatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The handler runs on a background thread so that waiting on the semaphore
                    // never blocks the UI thread.
                    ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If the wait is interrupted, the error is logged and the run goes
                                // on. Each release below happens only when no permits are left,
                                // which keeps the permit count from ever rising above one.
                                clickFabSemaphore.acquire();
                            } catch (InterruptedException e) {
                                GarnetecLogger.logError("SFA", e);
                            }

                            // Ignore repeated clicks within the delay
                            if (SystemClock.elapsedRealtime() - lastFabClickTime < FAB_CLICK_DELAY_IN_MILLISECONDS) {
                                if (clickFabSemaphore.availablePermits() == 0) {
                                    clickFabSemaphore.release();
                                }
                                return;
                            }
                            // Only accepted taps update the time, so ignored taps do not extend
                            // the window. For example, taps at 0.0 s, 0.6 s and 1.1 s: the first
                            // is accepted, the second is ignored because 600 < 1000, and the third
                            // is accepted because 1100 ≥ 1000.
                            lastFabClickTime = SystemClock.elapsedRealtime();

                            // When the actor reports the new post, the feed reloads while keeping
                            // its scroll position. The returned post itself is not used.
                            navigationActor.newSocialPost(new ExecuteWithParamOnViewClosure<SocialFeedPostItem>() {
                                @Override
                                public void execute(@Nullable final SocialFeedPostItem parameter) {
                                    reloadWithSavePositionClosure.execute();
                                }
                            });

                            if (clickFabSemaphore.availablePermits() == 0) {
                                clickFabSemaphore.release();
                            }
                        }
                    });
                }
            });
        }

    }

    @Override
    protected void removeNavigationActorClosures() {
        // This undoes each registration made in setNavigationActorClosures, so the actor stops
        // calling back into this view.
        super.removeNavigationActorClosures();

        navigationActor.setShowContextMenuClosure(null);
        navigationActor.setReloadClosure(null);
        navigationActor.setAddOrUpdatePostClosure(null);
        navigationActor.setHideUserPostsClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();

        // These closures are how the actor reaches this view for context menus, reloads, post
        // edits and hidden users.
        navigationActor.setShowContextMenuClosure(this.showContextMenuClosure);
        navigationActor.setReloadClosure(this.reloadClosure);
        navigationActor.setAddOrUpdatePostClosure(this.addOrUpdatePostClosure);
        navigationActor.setHideUserPostsClosure(this.hideUserPostsClosure);

    }

    @Override
    protected void setRecyclerAdapter() {
        // The adapter builds rows of SocialFeedPostItem from the partial layout, and
        // setItemsParentModel gives the rows access to the actor.
        this.catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(SocialFeedPostItem.class, R.layout.partial_social_feed_catalog_item);
        this.catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        this.catalogRecyclerView.setAdapter(this.catalogRecyclerAdapter);
        this.catalogRecyclerView.addItemDecoration(new SocialFeedItemDecoration());
        // Up to 30 off-screen item views are kept before they are recycled.
        this.catalogRecyclerView.setItemViewCacheSize(30);
        this.catalogRecyclerView.setDrawingCacheEnabled(true);
        this.catalogRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The context menu is registered on the whole list. showContextMenuClosure records which
        // post was pressed before the menu opens.
        registerForContextMenu(this.catalogRecyclerView);
    }

    /**
     * The branches are checked in order: items arrived; a load error with an empty list; an empty
     * list during a search; empty favorites with no tag filter; an empty list with tags selected;
     * otherwise only the loading footer is stopped. All branches run on the UI thread.
     */
    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<SocialFeedPostItem>> onSocialPostItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<SocialFeedPostItem>>() {
        @Override
        public void execute(@Nullable final CollectionItems<SocialFeedPostItem> collectionChildItems) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTagFilterTags();

                    if (collectionChildItems != null && collectionChildItems.getItems() != null && collectionChildItems.getItems().size() > 0) {
                        // During a pull-to-refresh, the old rows are cleared so the fresh page
                        // replaces them instead of being appended to them.
                        if (swipeRefreshLayout.isRefreshing()) {
                            catalogRecyclerAdapter.clearChildItems();
                        }
                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());

                        searchNotFoundFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);


                        // A full page suggests more pages exist. For example, with a load count of
                        // 20, getting back 20 items shows the loading footer, while getting back
                        // 13 hides it.
                        if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount()) {
                            catalogRecyclerAdapter.showLoading(true);
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                        }

                        showFab(navigationActor.isAllowCreatePost());
                    } else if (collectionChildItems != null && collectionChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                        catalogRecyclerAdapter.showLoading(false);
                        loadingProgressFrame.setVisibility(View.GONE);
                        showFab(false);
                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                // The retry runs a full reload. The progress frame is shown
                                // through runOnUiThread because this code cannot tell which thread
                                // invokes the retry closure.
                                navigationActor.loadItems(true, true);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingProgressFrame.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });

                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSearchString() != null) {
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        searchNotFoundFrame.setVisibility(View.VISIBLE);
                        // The search string is passed as the format argument of the "no results"
                        // message.
                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));
                        catalogRecyclerAdapter.showLoading(false);
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && (navigationActor.isFavoritesOnly() || navigationActor.isFavoritesOnlyByTag()) && (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0)) {
                        searchNotFoundFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        showEmptyFavoritesPlaceholder();
                        catalogRecyclerAdapter.showLoading(false);
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0) {
                        // Only this branch posts its work to the UI thread again. That work
                        // therefore runs after the rest of this Runnable, including the hiding of
                        // the progress frame below it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showFab(navigationActor.isAllowCreatePost());
                                emptyFavoritesFrame.setVisibility(View.GONE);
                                searchNotFoundFrame.setVisibility(View.GONE);
                                fallbackView.setVisibility(View.GONE);
                                notFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResults", new String[]{navigationActor.getSearchString()}));
                                notFoundTagsFrame.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        catalogRecyclerAdapter.showLoading(false);
                    }

                    // This runs after every branch, so the progress frame and the refresh spinner
                    // are cleared whatever the outcome.
                    loadingProgressFrame.setVisibility(View.GONE);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    // This restores the position saved by reloadWithSavePositionClosure and then
                    // resets it, so later page loads do not jump back to it.
                    if (getCurrentScrollPosition() > 0) {
                        catalogRecyclerLayoutManager.scrollToPosition(getCurrentScrollPosition());
                        setCurrentScrollPosition(0);
                    }
                }
            });
        }
    };

    /**
     * A full reload from the top: the adapter is cleared and the actor is asked for items again.
     */
    private ExecuteOnViewClosure reloadClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingProgressFrame.setVisibility(View.VISIBLE);
                    clearAdapterClosure.execute();
                    navigationActor.loadItems(true, true);
                }
            });
        }
    };

    /**
     * Same as reloadClosure, but the first visible index is recorded first. If row 12 is at the
     * top before the reload, the loaded closure scrolls back to 12 once items arrive.
     */
    private ExecuteOnViewClosure reloadWithSavePositionClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingProgressFrame.setVisibility(View.VISIBLE);
                    setCurrentScrollPosition(catalogRecyclerLayoutManager.findFirstVisibleItemPosition());
                    clearAdapterClosure.execute();
                    navigationActor.loadItems(true, true);
                }
            });
        }
    };

    /**
     * Drops from the list every post whose owner id equals the given id, refreshes the list, and
     * asks for the next page if too few rows remain.
     */
    private ExecuteWithParamOnViewClosure<Integer> hideUserPostsClosure = new ExecuteWithParamOnViewClosure<Integer>() {
        @Override
        public void execute(@Nullable final Integer parameter) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingProgressFrame.setVisibility(View.VISIBLE);
                }
            });

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list is pruned on the UI thread. The adapter is only told to
                    // refresh afterwards.
                    if (catalogRecyclerAdapter != null && catalogRecyclerAdapter.getItemCount() > 0) {
                        int listSize = catalogRecyclerAdapter.getItemCount();
                        // After a removal, index and listSize both step back, so the row that
                        // moved into this slot is checked next and the loop stops at the new end.
                        // For example, with owners [5, 7, 7, 9] and a parameter of 7: index 1 is
                        // removed, giving [5, 7, 9]; index 1 is checked again and removed, giving
                        // [5, 9]; then index 1 holds 9.
                        for (int index = 0; index < listSize; index++) {
                            BaseCatalogListItem item = catalogRecyclerAdapter.getItems().get(index);
                            if (item.getItem() instanceof SocialFeedPostItem && ((SocialFeedPostItem) item.getItem()).getOwnerId().equals(parameter)) {
                                catalogRecyclerAdapter.getItems().remove(index);
                                index--;
                                listSize--;
                            }
                        }
                        // The refresh is posted as a separate UI task, so it runs after this
                        // pruning task has finished.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                catalogRecyclerAdapter.notifyDataSetChanged();
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });

                        // When fewer than 20 rows remain, infinite scroll is on, and more items
                        // exist, the loading footer is shown and the next page is requested, so
                        // the screen is not left nearly empty.
                        if (catalogRecyclerAdapter.getItemCount() < 20
                                && navigationActor.isInfinityScrollEnabled()
                                && !navigationActor.isAllItemsLoaded()) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    catalogRecyclerAdapter.showLoading(true);
                                }
                            });

                            navigationActor.loadItems(false);
                        }
                    }
                }
            });
        }
    };

    /**
     * Replaces an edited post's row in place. A post that is not already in the list is ignored,
     * not added.
     */
    private ExecuteWithParamOnViewClosure<SocialFeedPostItem> addOrUpdatePostClosure = new ExecuteWithParamOnViewClosure<SocialFeedPostItem>() {
        @Override
        public void execute(@Nullable final SocialFeedPostItem socialFeedPostItem) {
            // A post page passes null after deleting its post: the list is reloaded without it.
            if (socialFeedPostItem == null) {
                reloadWithSavePositionClosure.execute();
                return;
            }

            // The index is found on the calling thread and is -1 when no row has the same id, in
            // which case nothing changes.
            final int existItemIndex = IterableUtils.indexOf(catalogRecyclerAdapter.getItems(), new Predicate<BaseCatalogListItem>() {
                @Override
                public boolean evaluate(BaseCatalogListItem object) {
                    return object.getItem() instanceof SocialFeedPostItem && ((SocialFeedPostItem) object.getItem()).getId().equals(socialFeedPostItem.getId());
                }
            });

            if (existItemIndex >= 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        catalogRecyclerAdapter.changeChildItem(existItemIndex, socialFeedPostItem);
                    }
                });
            }
        }
    };

    /**
     * Stores the pressed post so the context menu callbacks know which post they act on, then
     * opens the menu registered in setRecyclerAdapter.
     */
    private ExecuteWithParamOnViewClosure showContextMenuClosure = new ExecuteWithParamOnViewClosure<SocialFeedPostItem>() {
        @Override
        public void execute(@Nullable final SocialFeedPostItem parameter) {
            catalogRecyclerAdapter.setContextMenuItem(parameter);
            catalogRecyclerView.showContextMenu();
        }
    };

    /**
     * Adds a bottom margin below every row and a top margin above the row at adapter position 0,
     * and only when that top dimension is nonzero.
     */
    private class SocialFeedItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = getResources().getDimensionPixelSize(R.dimen.sfa_items_marginBottom);
            int top = getResources().getDimensionPixelSize(R.dimen.sfa_items_marginTop);

            if ((parent.getChildAdapterPosition(view) == 0) && top != 0) {
                outRect.top = top;
            }
        }
    }

    /**
     * Asks for confirmation through the application's error dialog. On confirm, the row is removed
     * only if the actor's deletePost returns true. Cancel does nothing.
     */
    private void deletePost(final SocialFeedPostItem socialFeedPostItem) {
        GarnetecIoC.resolve(ApplicationLifecycleManager.class).showError(
                navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_ALERT_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_TITLE_KEY),
                navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_ALERT_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_MESSAHE_KEY),
                navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_ALERT_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_BUTTON_KEY),
                navigationActor.getCoreLocalizedString(LOCALIZATION_CORE_CANCEL_BUTTON_KEY),
                new ErrorDialogButtonClosure() {
                    @Override
                    public void onPositive() {
                        if (navigationActor.deletePost(socialFeedPostItem) && catalogRecyclerAdapter != null) {
                            // The row is looked up by id after the delete, not by its position
                            // when the menu opened, so rows that shifted in the meantime do not
                            // cause the wrong row to be removed.
                            final int position = ListUtils.indexOf(catalogRecyclerAdapter.getItems(), new Predicate<BaseCatalogListItem>() {
                                @Override
                                public boolean evaluate(BaseCatalogListItem object) {
                                    return object.getItem() instanceof SocialFeedPostItem && ((SocialFeedPostItem) object.getItem()).getId().equals(socialFeedPostItem.getId());
                                }
                            });

                            if (position >= 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The adapter is checked again because this task runs
                                        // later on the UI thread.
                                        if (catalogRecyclerAdapter != null) {
                                            catalogRecyclerAdapter.deleteItem(position);
                                        }
                                    }
                                });

                            }

                        }
                    }

                    @Override
                    public void onNegative() {

                    }
                });
    }

    /**
     * Builds a custom dialog with three exclusive period rows. OK stays disabled until a row is
     * chosen, and the chosen period is sent to the actor's blacklist off the UI thread.
     */
    private void showHideUserPostsDialog(final Integer userId) {

        final View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_hide_user_posts, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

        // A one-slot array is used because anonymous listeners can capture only effectively final
        // locals. A null slot means that no period has been chosen yet.
        final UserProfileItem.BlacklistPeriods[] blacklistPeriod = new UserProfileItem.BlacklistPeriods[]{null};

        final TextView titleView = customView.findViewById(R.id.text_title);

        final RelativeLayout hide1dLayout = customView.findViewById(R.id.relative_1d_hide);
        final ImageView image1dHide = customView.findViewById(R.id.image_1d_hide);
        final TextView hide1dText = customView.findViewById(R.id.text_1d_hide);

        final RelativeLayout hide1wLayout = customView.findViewById(R.id.relative_1w_hide);
        final ImageView image1wHide = customView.findViewById(R.id.image_1w_hide);
        final TextView hide1wText = customView.findViewById(R.id.text_1w_hide);

        final RelativeLayout hideForeverLayout = customView.findViewById(R.id.relative_f_hide);
        final ImageView imageFHide = customView.findViewById(R.id.image_f_hide);
        final TextView hideForeverText = customView.findViewById(R.id.text_f_hide);

        final TextView positiveButton = customView.findViewById(R.id.text_positive_button);
        final TextView negativeButton = customView.findViewById(R.id.text_negative_button);

        titleView.setText(navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_HIDE_ALERT_KEY, LOCALIZATION_SOCIAL_FEED_HIDE_CONFIRM_MESSAGE_KEY));

        hide1dText.setText(navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_HIDE_ALERT_KEY, LOCALIZATION_SOCIAL_FEED_HIDE_PERIOD_1D_KEY));

        hide1wText.setText(navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_HIDE_ALERT_KEY, LOCALIZATION_SOCIAL_FEED_HIDE_PERIOD_1W_KEY));

        hideForeverText.setText(navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_HIDE_ALERT_KEY, LOCALIZATION_SOCIAL_FEED_HIDE_PERIOD_FOREVER_KEY));

        // Each row's handler stores its period, marks its own icon as selected with the accent
        // tint, resets the other two icons, and enables OK the first time any row is chosen.
        hide1dLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blacklistPeriod[0] = UserProfileItem.BlacklistPeriods.day;
                image1dHide.setImageResource(R.drawable.ic_selected_single_item);
                image1dHide.setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
                image1wHide.setColorFilter(null);
                image1wHide.setImageResource(R.drawable.ic_unselected_single_item);
                imageFHide.setColorFilter(null);
                imageFHide.setImageResource(R.drawable.ic_unselected_single_item);

                if (!positiveButton.isEnabled()) {
                    positiveButton.setEnabled(true);
                    positiveButton.setClickable(true);
                    positiveButton.setFocusable(true);
                    positiveButton.setTextColor(navigationActor.getPanelBackgroundColor());
                }
            }
        });

        hide1wLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blacklistPeriod[0] = UserProfileItem.BlacklistPeriods.week;
                image1wHide.setImageResource(R.drawable.ic_selected_single_item);
                image1wHide.setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
                image1dHide.setColorFilter(null);
                image1dHide.setImageResource(R.drawable.ic_unselected_single_item);
                imageFHide.setColorFilter(null);
                imageFHide.setImageResource(R.drawable.ic_unselected_single_item);

                if (!positiveButton.isEnabled()) {
                    positiveButton.setEnabled(true);
                    positiveButton.setClickable(true);
                    positiveButton.setFocusable(true);
                    positiveButton.setTextColor(navigationActor.getPanelBackgroundColor());
                }
            }
        });

        hideForeverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blacklistPeriod[0] = UserProfileItem.BlacklistPeriods.forever;
                imageFHide.setImageResource(R.drawable.ic_selected_single_item);
                imageFHide.setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
                image1wHide.setColorFilter(null);
                image1wHide.setImageResource(R.drawable.ic_unselected_single_item);
                image1dHide.setColorFilter(null);
                image1dHide.setImageResource(R.drawable.ic_unselected_single_item);

                if (!positiveButton.isEnabled()) {
                    positiveButton.setEnabled(true);
                    positiveButton.setClickable(true);
                    positiveButton.setFocusable(true);
                    positiveButton.setTextColor(navigationActor.getPanelBackgroundColor());
                }
            }
        });

        // OK starts gray and disabled. The first tap on a row enables it and recolors its text
        // with the panel background color.
        positiveButton.setText("OK");
        positiveButton.setTextColor(Color.GRAY);
        positiveButton.setEnabled(false);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check stops the action if OK is somehow clicked before any period has been
                // chosen.
                if (blacklistPeriod[0] == null) {
                    return;
                }
                // The dialog is dismissed first, and the blacklist call then runs on a background
                // thread.
                hideUserPostsDialog.dismiss();

                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        navigationActor.addUserToBlackList(userId, blacklistPeriod[0]);
                    }
                });

            }
        });

        // Cancel only closes the dialog and leaves the chosen period unused.
        negativeButton.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_CORE_CANCEL_BUTTON_KEY));
        negativeButton.setTextColor(navigationActor.getPanelBackgroundColor());

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUserPostsDialog.dismiss();
            }
        });

        alertDialogBuilder.setView(customView);
        // The result of create() is not kept. show() builds and shows the dialog, and the returned
        // instance is what the button listeners dismiss.
        alertDialogBuilder.create();
        hideUserPostsDialog = alertDialogBuilder.show();

    }

    /**
     * GONE, rather than INVISIBLE, also removes the button from the layout.
     */
    private void showFab(boolean show) {
        if (show) {
            floatingActionButtonAdd.setVisibility(View.VISIBLE);
        } else {
            floatingActionButtonAdd.setVisibility(View.GONE);
        }
    }

    private void setCurrentScrollPosition(int currentScrollPosition) {
        this.currentScrollPosition = currentScrollPosition;
    }

    private int getCurrentScrollPosition() {
        return this.currentScrollPosition;
    }
}
