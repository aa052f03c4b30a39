/*
 * Shows the current user's blacklist, lets them remove entries in an edit mode, and then saves or
 * discards those removals. The navigation actor loads the entries and hands them back through
 * onItemsReadyClosure, which fills the adapter on the UI thread and switches between the list and
 * the empty placeholder. Each removal is recorded with the actor by id and dropped from the
 * adapter at once. Save asks the actor to persist the removals, while back or home in edit mode
 * reloads the list and so discards them. isEditMode decides which of the two menu buttons is
 * visible.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BindingHolder;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamReturnOnViewClosure;
import com.garnetec.core.mvna.navigationactors.SocialFeedBlackListActor;
import com.garnetec.core.mvna.navigationactors.UserProfileActor;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

/**
 * navigationActor and loadingProgressFrame are used here without being declared, so they come from
 * BaseNavigationActorView.
 */
public class SocialFeedBlackListActorView extends BaseNavigationActorView<SocialFeedBlackListActor> {

    /**
     * Both menu items are assigned only in onCreateOptionsMenu, and the closures and handlers
     * below assume that has already run.
     */
    private MenuItem editMenuButton;
    private MenuItem saveMenuButton;
    private RecyclerView recyclerView;
    private SocialBlackListRecyclerAdapter recyclerViewAdapter;

    private static final String LOCALIZATION_EMPTY_MESSAGE_KEY = "EmptyMessage";
    private View emptyPlaceholder;
    private TextView emptyPlaceholderTitle;

    /**
     * An ObservableField starts out holding null, so onCreateView sets it to false before any
     * get() here is unboxed in a condition.
     */
    public final ObservableField<Boolean> isEditMode = new ObservableField<>();

    /**
     * The actor calls this with the loaded entries; all view changes are posted to the UI thread
     * because Android views may only be touched there.
     */
    private ExecuteWithParamOnViewClosure<List<SocialFeedBlackListItem>> onItemsReadyClosure = new ExecuteWithParamOnViewClosure<List<SocialFeedBlackListItem>>() {
        @Override
        public void execute(@Nullable final List<SocialFeedBlackListItem> socialFeedBlackListItems) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A non-empty result replaces the adapter contents wholesale; for example,
                    // three entries hide the placeholder and show the edit button, unless edit
                    // mode already shows save instead.
                    if (!socialFeedBlackListItems.isEmpty()) {
                        recyclerViewAdapter.setItems(socialFeedBlackListItems);
                        recyclerViewAdapter.notifyDataSetChanged();

                        if (emptyPlaceholder.getVisibility() == View.VISIBLE) {
                            emptyPlaceholder.setVisibility(View.GONE);
                        }
                        if (!isEditMode.get()) {
                            editMenuButton.setVisible(true);
                        }

                    } else {
                        emptyPlaceholder.setVisibility(View.VISIBLE);
                        if (!isEditMode.get()) {
                            editMenuButton.setVisible(false);
                        }
                    }
                    // Runs in both branches, ending the loading state that a reload from back or
                    // home turns on.
                    loadingProgressFrame.setVisibility(View.GONE);
                }
            });
        }
    };

    private

    ExecuteWithParamReturnOnViewClosure<Boolean, Object> onBackPressedClosure = new ExecuteWithParamReturnOnViewClosure<Boolean, Object>() {
        @Override
        public Boolean execute(@Nonnull Object x) {
            if (isEditMode.get()) {
                // Leaving edit mode discards unsaved changes by reloading the list
                isEditMode.set(false);
                editMenuButton.setVisible(true);
                saveMenuButton.setVisible(false);
                loadingProgressFrame.setVisibility(View.VISIBLE);
                navigationActor.prepareBlackListItems();
                return false;
            } else {
                return true;
            }
        }
    };

    /**
     * Holds the list passed to setItems and renders every row through its single delegate.
     */
    public class SocialBlackListRecyclerAdapter extends ListDelegationAdapter<List<SocialFeedBlackListItem>> {

        private SocialFeedBlackListActor navigationActor;
        private SocialFeedBlackListActorView navigationActorView;

        public SocialBlackListRecyclerAdapter(SocialFeedBlackListActor navigationActor, SocialFeedBlackListActorView navigationActorView) {
            this.navigationActor = navigationActor;
            this.navigationActorView = navigationActorView;
            delegatesManager.addDelegate(new ListItemDelegate());
        }

        /**
         * Matches by user id rather than by object identity. With ids [7, 12, 30], removing 12
         * finds index 1, removes it, and notifies from position 1 on so that the rows after it
         * rebind. An id that is not found changes nothing.
         */
        public void removeItem(final SocialFeedBlackListItem blackListItem) {
            int index = IterableUtils.indexOf(items, new Predicate<SocialFeedBlackListItem>() {
                @Override
                public boolean evaluate(SocialFeedBlackListItem socialFeedBlackListItem) {
                    return socialFeedBlackListItem.getUserId().equals(blackListItem.getUserId());
                }
            });
            if (index >= 0) {
                // index is an int, so this is the positional remove(int), not remove(Object).
                items.remove(index);
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, items.size());
            }
        }

        public class ListItemDelegate extends AdapterDelegate<List<SocialFeedBlackListItem>> {

            @Nonnull
            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                return BindingHolder.newInstance(R.layout.partial_social_black_list_item, LayoutInflater.from(parent.getContext()), parent, false);
            }

            @Override
            protected void onBindViewHolder(@Nonnull List<SocialFeedBlackListItem> items, int position, @Nonnull RecyclerView.ViewHolder holder, @Nonnull List<Object> payloads) {
                SocialFeedBlackListItem item = items.get(position);
                // Binds the row to its item, to the actor and to this view, so the layout can
                // reach all three. executePendingBindings applies them at once, so a recycled row
                // never briefly shows the previous item.
                item.setContext(SocialFeedBlackListActorView.this.getContext());
                BindingHolder binding = (BindingHolder) holder;

                binding.getBinding().setVariable(BR.item, item);
                binding.getBinding().setVariable(BR.itemParent, navigationActor);
                binding.getBinding().setVariable(BR.itemParentView, navigationActorView);
                binding.getBinding().executePendingBindings();
            }

            @Override
            protected boolean isForViewType(List<SocialFeedBlackListItem> items, int position) {
                // There is only one row type, so this delegate claims every position.
                return true;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isEditMode.set(false);
        // The view is inflated with no parent, and the fragment attaches the returned view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_social_black_list_actor, null);
        // Without this call, onCreateOptionsMenu is never invoked and the edit and save items are
        // never found.
        setHasOptionsMenu(true);
        // Order matters: views must be found before setUiValues uses them, and the closures must
        // be registered before prepareBlackListItems, so that the loaded result has somewhere to
        // go.
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();

        setToolbar();
        setNavigationActorClosures();
        navigationActor.prepareBlackListItems();
        return view;
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnItemsReadyClosure(onItemsReadyClosure);
        navigationActor.setOnBackPressedClosure(onBackPressedClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        // Clearing both closures drops the actor's references back to this view.
        navigationActor.setOnItemsReadyClosure(null);
        navigationActor.setOnBackPressedClosure(null);
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        // Reports a screen open on every visibility, whether it came from navigation or not.
        analyticsSendOpenScreen();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // The toolbar title comes from UserProfileActor's localization under Settings and
        // BlackList, not from this screen's actor.
        return navigationActor.getClassLocalizedString(UserProfileActor.class, new String[]{"Settings", "BlackList"});
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // A fixed literal, unlike the toolbar title, which goes through localization.
        return "Черный список";
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        // The base class binds its own views first; this screen then adds its list, placeholder
        // and placeholder title.
        super.getUiVariables(view);
        recyclerView = view.findViewById(R.id.recycler_social_feed_black_list);
        emptyPlaceholder = view.findViewById(R.id.frame_empty_black_list_placeholder);
        emptyPlaceholderTitle = view.findViewById(R.id.text_empty_black_list_placeholder_title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_edit_social_black_list, menu);
        if (menu != null) {
            editMenuButton = menu.findItem(R.id.menu_edit_blacklist);
            saveMenuButton = menu.findItem(R.id.menu_save_blacklist);

            // Editing shows only save. Otherwise edit shows only when rows exist, so zero rows
            // hide both buttons. recyclerViewAdapter is created in onCreateView, before the menu
            // is built.
            if (isEditMode.get()) {
                editMenuButton.setVisible(false);
                saveMenuButton.setVisible(true);
            } else {
                if (recyclerViewAdapter.getItemCount() > 0) {
                    editMenuButton.setVisible(true);
                } else {
                    editMenuButton.setVisible(false);
                }
                saveMenuButton.setVisible(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Save leaves edit mode and asks the actor to persist the ids collected through
        // addUserForRemove. The edit button comes back only if any rows remain.
        if (item.getItemId() == R.id.menu_save_blacklist) {
            isEditMode.set(false);
            if (recyclerViewAdapter.getItemCount() > 0) {
                editMenuButton.setVisible(true);
            }
            saveMenuButton.setVisible(false);
            navigationActor.saveChangedBlacklist();
        } else if (item.getItemId() == R.id.menu_edit_blacklist) {
            // Entering edit mode only swaps the buttons and reloads nothing, so the list shown is
            // the one already loaded.
            isEditMode.set(true);
            editMenuButton.setVisible(false);
            saveMenuButton.setVisible(true);
        } else if (item.getItemId() == android.R.id.home) {
            // Home behaves like the back closure: in edit mode it discards removals by reloading;
            // otherwise it closes the screen.
            if (isEditMode.get()) {
                isEditMode.set(false);
                editMenuButton.setVisible(true);
                saveMenuButton.setVisible(false);
                loadingProgressFrame.setVisibility(View.VISIBLE);
                navigationActor.prepareBlackListItems();
            } else {
                dismiss();
            }
        }
        // Every branch still returns the superclass result, so the handling above never consumes
        // the event by itself.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs getUiVariables to have run, because it uses recyclerView and emptyPlaceholderTitle.
     */
    private void setUiValues() {
        recyclerViewAdapter = new SocialBlackListRecyclerAdapter(navigationActor, this);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        emptyPlaceholderTitle.setText(navigationActor.getActorLocalizedString(LOCALIZATION_EMPTY_MESSAGE_KEY));
    }

    private void setUiEventHandlers() {
    }

    public void removeUserFromBlackList(SocialFeedBlackListItem item) {
        // The id is recorded with the actor before the row is dropped, so a later save includes it
        // even though the row is gone. Going back instead reloads and forgets it.
        navigationActor.addUserForRemove(item.getUserId());
        recyclerViewAdapter.removeItem(item);
        // Removing the last row shows the placeholder; otherwise a visible placeholder is hidden.
        if (recyclerViewAdapter.getItemCount() == 0) {
            emptyPlaceholder.setVisibility(View.VISIBLE);
        } else if (emptyPlaceholder.getVisibility() == View.VISIBLE) {
            emptyPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * One blacklisted user: their id, the blacklist terms, and a profile fetched on demand.
     */
    public static class SocialFeedBlackListItem extends BaseObservable {
        private Integer userId;
        private UserProfileItem userProfileItem;
        private UserProfileItem.BlackListInfo blackListInfo;

        private Context context;

        public SocialFeedBlackListItem(Integer userId, UserProfileItem.BlackListInfo blackListInfo) {
            this.userId = userId;
            this.blackListInfo = blackListInfo;
        }

        public Integer getUserId() {
            return userId;
        }

        public UserProfileItem getUserProfileItem() {
            // The profile is looked up in the cache on the first call and kept. A null from the
            // cache is not kept, so the next call looks again.
            if (userProfileItem == null) {
                userProfileItem = UserProfileManager.getInstance().getUserProfileFromCache(userId);
            }
            return userProfileItem;
        }

        public String getEndHideDateText() {
            // A permanent block gets the forever message. A limited one gets the limited message
            // with its end date filled in, as two-digit day, two-digit month and four-digit year
            // separated by dots.
            if (blackListInfo.isForever()) {
                return LocalizationManager.getClassLocalizedString(UserProfileActor.class, new String[]{"Settings", "BlackList.ForeverBlockMessage"});
            } else {
                Date endDate = DateUtils.parseDate(blackListInfo.getUntil());
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");

                return LocalizationManager.getClassLocalizedString(UserProfileActor.class, new String[]{"Settings", "BlackList.LimitedBlockMessage"}, new String[]{dateFormatter.format(endDate)});
            }
        }

        public void setContext(Context context) {
            this.context = context;
        }
    }
}
