/*
 * Shows the notifications that NotificationsListActor loads, in a RecyclerView whose rows are
 * data-bound layouts chosen by each item's type. onCreateView sets up the adapter and
 * pull-to-refresh, registers two closures with the actor, then calls loadNotifications(true); the
 * refresh gesture calls loadNotifications(false). The actor reports each load state through
 * onNotificationsLoadedClosure, which moves to the UI thread to toggle the loading frame, stop the
 * refresh spinner and replace the adapter's items. Taps go through openNotification, which may
 * mark the item read locally and on a background thread before the actor navigates.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.dal.dto.NotificationItem;
import com.garnetec.core.dal.dto.Resource;
import com.garnetec.core.mvna.actorviews.adapters.base.BindingHolder;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.NotificationsListActor;
import com.garnetec.core.notifications.NotificationsManager;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * List of the user's notifications (fragment_notifications_list_actor), one row layout per
 * notification type, newest first, unread ones marked. Pull to refresh loads the changes. Tapping
 * a row opens it through the actor; one with a deep link is also marked read.
 */
public class NotificationsListActorView extends BaseNavigationActorView<NotificationsListActor> {

    /**
     * These view fields stay null until getUiVariables runs in onCreateView, so any closure that
     * runs earlier has to guard against them.
     */
    private RecyclerView notificationsRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View placeholderView;
    private TextView placeholderText;

    /**
     * The adapter is created with the fragment, not with its view, so it keeps its last items
     * until the next setItems.
     */
    private final NotificationsAdapter adapter = new NotificationsAdapter();

    /**
     * The actor calls this with each load state, possibly off the UI thread, so all view work is
     * posted to the activity's UI thread.
     */
    private final ExecuteWithParamOnViewClosure<Resource<List<NotificationItem>>> onNotificationsLoadedClosure =
            new ExecuteWithParamOnViewClosure<Resource<List<NotificationItem>>>() {
                @Override
                public void execute(@Nullable final Resource<List<NotificationItem>> resource) {
                    // A null resource or a missing activity drops the update; nothing is queued to
                    // run later.
                    if (resource == null || getCurrentActivity() == null) {
                        return;
                    }
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been removed between posting and running, and
                            // its views must then not be touched.
                            if (!isAdded()) {
                                return;
                            }
                            // LOADING only shows the progress frame; the list keeps its current
                            // rows and the refresh spinner is left as it is.
                            if (resource.status == Resource.Status.LOADING) {
                                loadingProgressFrame.setVisibility(View.VISIBLE);
                                return;
                            }
                            loadingProgressFrame.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            // A status other than SUCCESS, or SUCCESS with null data, is shown as
                            // an empty list, so rows loaded earlier are cleared and the
                            // placeholder appears.
                            List<NotificationItem> items = resource.status == Resource.Status.SUCCESS && resource.data != null
                                    ? resource.data : new ArrayList<NotificationItem>();
                            adapter.setItems(items);
                            placeholderView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            };

    /**
     * Lets the actor turn pull-to-refresh on or off; a null argument counts as enabled, so
     * execute(null) turns the gesture back on.
     */
    private final ExecuteWithParamOnViewClosure<Boolean> changeSwipeEnabledClosure = new ExecuteWithParamOnViewClosure<Boolean>() {
        @Override
        public void execute(@Nullable final Boolean enabled) {
            if (getCurrentActivity() == null) {
                return;
            }
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The closure may fire before onCreateView has found the layout, while
                    // swipeRefreshLayout is still null.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(enabled == null || enabled);
                    }
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications_list_actor, container, false);
        // The activity is stored before the closures are registered, because both closures return
        // early while it is null.
        setCurrentActivity(getActivity());
        getUiVariables(view);
        // The placeholder text comes from the actor's localized strings rather than from layout
        // resources.
        placeholderText.setText(navigationActor.getActorLocalizedString(NotificationsListActor.LOCALIZATION_PLACEHOLDER_TEXT_KEY));
        notificationsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        notificationsRecyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                navigationActor.loadNotifications(false);
            }
        });
        // The closures are registered before the first load, so its LOADING state and its result
        // both reach this view.
        setNavigationActorClosures();
        setToolbar();
        navigationActor.loadNotifications(true);
        return view;
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        notificationsRecyclerView = view.findViewById(R.id.recycler_notifications);
        swipeRefreshLayout = view.findViewById(R.id.swipe_notifications_refresh_layout);
        placeholderView = view.findViewById(R.id.frame_notifications_placeholder);
        placeholderText = view.findViewById(R.id.text_notifications_placeholder);
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnNotificationsLoadedClosure(onNotificationsLoadedClosure);
        navigationActor.setChangeSwipeEnabledClosure(changeSwipeEnabledClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        // Cleared to null so the actor stops calling into this view once it is torn down.
        navigationActor.setOnNotificationsLoadedClosure(null);
        navigationActor.setChangeSwipeEnabledClosure(null);
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    /**
     * Opens the notification; one with a deep link is marked read (the server takes the deep link).
     */
    private void openNotification(@Nonnull final NotificationItem item, int position) {
        // Only an item that has a non-empty deep link and is not yet read (a null flag counts as
        // unread) is marked. The local flag is set and the row rebound first, so the list updates
        // without waiting for the server call on the background thread.
        if (item.getDeepLink() != null && !item.getDeepLink().isEmpty()
                && (item.getIsRead() == null || !item.getIsRead())) {
            item.setIsRead(true);
            adapter.notifyItemChanged(position);
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    NotificationsManager.getInstance().markNotificationAsRead(item.getDeepLink());
                }
            });
        }
        // Navigation happens on every tap, whether or not the item was marked.
        navigationActor.navigate(item);
    }

    /**
     * The layout id also serves as the RecyclerView view type, so onCreateViewHolder can inflate
     * it directly; any type not listed falls back to the campaign layout.
     */
    private static int getLayoutId(@Nonnull NotificationItem.NotificationItemType type) {
        switch (type) {
            case postLike:
                return R.layout.partial_notification_post_like_item;
            case gembaLike:
                return R.layout.partial_notification_gemba_like_item;
            case comment:
                return R.layout.partial_notification_comment_item;
            case favorite:
                return R.layout.partial_notification_favorite_item;
            case like:
                return R.layout.partial_notification_like_item;
            case points:
                return R.layout.partial_notification_points_item;
            default:
                return R.layout.partial_notification_campaign_item;
        }
    }

    /**
     * Adapter over a private copy of the items; each row binds the item and the actor as its
     * layout variables.
     */
    private class NotificationsAdapter extends RecyclerView.Adapter<BindingHolder> {
        private List<NotificationItem> items = new ArrayList<>();

        void setItems(@Nonnull List<NotificationItem> items) {
            // The list is copied so later changes to the caller's list cannot alter what the
            // adapter shows without a notify; notifyDataSetChanged then rebinds every row.
            this.items = new ArrayList<>(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return getLayoutId(items.get(position).getNotificationItemType());
        }

        @NonNull
        @Override
        public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return BindingHolder.newInstance(viewType, LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        public void onBindViewHolder(@NonNull final BindingHolder holder, int position) {
            final NotificationItem item = items.get(position);
            holder.getBinding().setVariable(BR.item, item);
            holder.getBinding().setVariable(BR.itemParent, navigationActor);
            // executePendingBindings applies both variables now, rather than on the next frame, so
            // the recycled row never shows the previous item's data.
            holder.getBinding().executePendingBindings();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time,
                    // because rows can move after binding; NO_POSITION means the row is being
                    // removed, and the tap is ignored.
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        openNotification(items.get(current), current);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
