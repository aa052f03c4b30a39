/*
 * Shows a list of user profiles that the actor loads, with rows for starting a new group and a new
 * channel above them. The constructor swaps the base catalog's load handler for a wrapper. The
 * wrapper runs the original handler, which a field captured before the swap, and then posts
 * addNewRoomRows to the UI thread. onCreateView wires the views, closures and adapter before it
 * shows the loading frame and starts the first load. The loading frame follows the actor's
 * showLoading flag through a callback that is added and removed together with the actor closures.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.Observable;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogListItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The contacts to start a direct chat with (a tap creates or opens the room), headed by the rows
 * that start a new group and a new channel where these are enabled.
 */
public class MessengerNewChatActorView extends BaseCatalogActorView<UserProfileItem, MessengerNewChatActor> {

    /**
     * Field initializers run after the superclass constructor and before this class's constructor
     * body, so this still holds the base handler when the constructor replaces
     * onItemsLoadedClosure. The wrapper must call the base handler through this field: reading
     * onItemsLoadedClosure inside the wrapper would call the wrapper itself and recurse.
     */
    private final ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>> catalogItemsLoadedClosure = onItemsLoadedClosure;

    /**
     * The catalog's own handler fills the list; the new group / channel rows are put back on top
     * afterwards (a reload clears them).
     */
    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>> onNewChatItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>>() {
        @Override
        public void execute(@Nullable CollectionItems<UserProfileItem> collectionChildItems) throws Exception {
            catalogItemsLoadedClosure.execute(collectionChildItems);
            // addNewRoomRows changes the adapter's item list and notifies the adapter, so it is
            // posted to the UI thread instead of running on the thread that delivered the items.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addNewRoomRows();
                }
            });
        }
    };

    private final Observable.OnPropertyChangedCallback showLoadingCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The frame may not be set yet when the flag changes, so a null frame is
                    // skipped rather than dereferenced.
                    if (loadingProgressFrame != null) {
                        loadingProgressFrame.setVisibility(navigationActor.showLoading.get() ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    };

    public MessengerNewChatActorView() {
        // After this swap the base catalog calls the wrapper on every load, so each reload puts
        // the new-room rows back.
        onItemsLoadedClosure = onNewChatItemsLoadedClosure;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_catalog_actor, container, false);

        // The setup runs in this order before loading starts, so the actor closures and the
        // adapter are already in place when the first load result arrives.
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        calculateAndSetLoadItemsCount();

        // The frame is shown right away; from then on the showLoading callback shows and hides it.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.setDestroyingView(false);
        navigationActor.loadItems(true);

        return view;
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        // This is paired with the removal in removeNavigationActorClosures, so the callback does
        // not stay registered on the actor after the closures are removed.
        navigationActor.showLoading.addOnPropertyChangedCallback(showLoadingCallback);
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        navigationActor.showLoading.removeOnPropertyChangedCallback(showLoadingCallback);
    }

    @Override
    protected void setRecyclerAdapter() {
        // The adapter maps each row class to its layout: profiles use the chat item layout, and
        // each new-room row class gets its own layout. The actor is set as the parent model for
        // every row.
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter<>(UserProfileItem.class, R.layout.partial_messenger_new_chat_item);
        catalogRecyclerAdapter.addItemType(NewGroupRoomItem.class, R.layout.partial_messenger_new_group_room_item);
        catalogRecyclerAdapter.addItemType(NewChannelRoomItem.class, R.layout.partial_messenger_new_channel_room_item);
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);

        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
        catalogRecyclerView.addItemDecoration(new RoomMembersCatalogActorView.SimpleDividerContactsDecoration(getContext()));
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cca_background_color, null));
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    /**
     * The rows shown above the contacts; none while searching.
     */
    @Nonnull
    protected List<Object> getNewRoomRows() {
        List<Object> rows = new LinkedList<>();
        // While a search string is set no new-room rows are returned, so search results list
        // contacts only.
        if (navigationActor.getSearchString() != null && !navigationActor.getSearchString().isEmpty()) {
            return rows;
        }
        // Each row appears only when MessengerManager enables that room kind; with both kinds off
        // the list is empty and nothing is inserted.
        if (MessengerManager.getInstance().isGroupsEnabled()) {
            rows.add(new NewGroupRoomItem());
        }
        if (MessengerManager.getInstance().isChannelsEnabled()) {
            rows.add(new NewChannelRoomItem());
        }
        return rows;
    }

    private void addNewRoomRows() {
        BaseCatalogRecyclerAdapter.ItemList items = catalogRecyclerAdapter.getItems();
        // If the first row is already a new-room row, the rows are still in place, so nothing is
        // added and repeated calls cannot duplicate them.
        if (!items.isEmpty() && items.get(0).getItem() instanceof NewRoomItem) {
            return;
        }
        List<Object> rows = getNewRoomRows();
        // Rows are inserted at indexes 0, 1 and so on in list order. For example, with groups and
        // channels both enabled, the group row goes to index 0 and the channel row to 1, followed
        // by one range notification for 2 items at 0.
        for (int i = 0; i < rows.size(); i++) {
            items.add(i, new BaseCatalogListItem(rows.get(i)));
        }
        if (!rows.isEmpty()) {
            catalogRecyclerAdapter.notifyItemRangeInserted(0, rows.size());
        }
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // A missing actor title becomes "", so the method never returns null.
        return navigationActor.getTitle() != null ? navigationActor.getTitle() : "";
    }

    /**
     * A row that starts creating a new room (partial_messenger_new_*_room_item, bound as "item").
     */
    public abstract class NewRoomItem {
        public abstract String getTitle();

        public abstract void create();

        /**
         * Both row kinds take their accent colour from the actor.
         */
        public int getAccentColor() {
            return navigationActor.getAccentColor();
        }
    }

    public class NewGroupRoomItem extends NewRoomItem {
        @Override
        public String getTitle() {
            return navigationActor.getCreateGroupRoomTitle();
        }

        @Override
        public void create() {
            // The actor's create call is submitted to a background thread together with the actor,
            // so it does not run on the calling thread.
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    navigationActor.createNewGroupRoom();
                }
            });
        }
    }

    public class NewChannelRoomItem extends NewRoomItem {
        @Override
        public String getTitle() {
            return navigationActor.getCreateChannelRoomTitle();
        }

        @Override
        public void create() {
            // This does the same as the group row but calls the actor's channel creation.
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    navigationActor.createNewChannelRoom();
                }
            });
        }
    }

    /**
     * Divider under each user row of a user picker (the onboarding apprentice picker uses it too).
     */
    public static class SimpleDividerUsersDecoration extends RoomMembersCatalogActorView.SimpleDividerContactsDecoration {
        /**
         * This adds nothing to the contacts divider; it only gives user pickers a name of their
         * own for it.
         */
        public SimpleDividerUsersDecoration(@Nonnull android.content.Context context) {
            super(context);
        }
    }
}
