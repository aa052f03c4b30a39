/*
 * Runs a room member search for the mention being typed and shows the outcome in a one-column
 * list. searchMembers stores the mention in a volatile field and puts the adapter into its loading
 * state on the main thread. It then searches on a background thread and posts the members back
 * through uiHandler, and they are shown only if the field still holds the same mention.
 * cancelSearch clears that field, which both drops answers still on their way and stops pickMember
 * from reporting.
 */
package com.garnetec.core.controls.mentionusers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.actorviews.adapters.base.BindingHolder;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The members of a messenger room that match the mention being typed ("@bo…"). searchMembers
 * shows a loading row, then the members found (without the current user); a tap hands the typed
 * mention and the member to onPickMember. A search without result calls onEmptySearchResult.
 * Only the answer to the latest search is shown.
 */
public class MembersPickerRecyclerView extends RecyclerView {

    /**
     * Handed to searchRoomMembers after a 0 on each search; the current user is removed from what
     * comes back, so the list shown can be shorter than what the search returned.
     */
    private static final int SEARCH_TAKE = 20;

    /**
     * Main-thread handler: every adapter change goes through it, since searchMembers and
     * cancelSearch may be called from other threads.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final MembersAdapter adapter = new MembersAdapter();

    private String roomId;
    @Nullable
    private MessengerChatActor navigationActor;
    @Nullable
    private ExecuteWithParamsOnViewClosure<String, UserProfileItem> onPickMember;
    @Nullable
    private ExecuteOnViewClosure onEmptySearchResult;
    /**
     * The mention of the latest search; answers to older searches are dropped.
     */
    @Nullable
    private volatile String searchString;

    public MembersPickerRecyclerView(@Nonnull Context context) {
        this(context, null);
    }

    public MembersPickerRecyclerView(@Nonnull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MembersPickerRecyclerView(@Nonnull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setNavigationActor(@Nullable MessengerChatActor navigationActor) {
        this.navigationActor = navigationActor;
    }

    public void setOnPickMember(@Nullable ExecuteWithParamsOnViewClosure<String, UserProfileItem> onPickMember) {
        this.onPickMember = onPickMember;
    }

    public void setOnEmptySearchResult(@Nullable ExecuteOnViewClosure onEmptySearchResult) {
        this.onEmptySearchResult = onEmptySearchResult;
    }

    /**
     * May be called from any thread; the search itself runs in the background.
     */
    public void searchMembers(@Nonnull final String searchString) {
        // Written before any work is queued, so the check in the result callback compares against
        // this newest mention.
        this.searchString = searchString;
        // The loading row is posted rather than set directly because this method may run off the
        // main thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.showLoading();
            }
        });
        // Without a room id nothing is searched, and the loading row posted above stays until
        // another search or cancelSearch replaces it.
        if (roomId == null) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                // Runs on the background thread and uses the parameter searchString, not the
                // field, so a later call cannot change what this search looks for.
                List<UserProfileItem> found = MessengerRoomManager.getInstance().searchRoomMembers(roomId, searchString, 0, SEARCH_TAKE);
                final List<UserProfileItem> members = new ArrayList<>();
                Integer currentUserId = AuthenticationManager.getInstance().getUserId();
                for (UserProfileItem member : found) {
                    // Members without a user id are kept; if the current user id is null,
                    // Integer.equals(null) is false and nobody is removed.
                    if (member.getUserId() == null || !member.getUserId().equals(currentUserId)) {
                        members.add(member);
                    }
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops stale answers by their text: after searchMembers("bo") then
                        // searchMembers("bob"), the "bo" answer finds "bob" in the field and is
                        // discarded. After cancelSearch the field is null, so equals is false and
                        // every pending answer is dropped; two searches for the same text both
                        // pass.
                        if (!searchString.equals(MembersPickerRecyclerView.this.searchString)) {
                            return;
                        }
                        adapter.setMembers(members);
                        // The empty callback fires only for an answer that was actually shown,
                        // after the list has already been emptied.
                        if (members.isEmpty() && onEmptySearchResult != null) {
                            onEmptySearchResult.execute();
                        }
                    }
                });
            }
        });
    }

    /**
     * Forgets the search and empties the list.
     */
    public void cancelSearch() {
        // Clearing the field is what cancels: pending answers fail the check in searchMembers and
        // pickMember stops reporting.
        searchString = null;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // setMembers also ends the loading state, so a cancelled search leaves no loading
                // row behind.
                adapter.setMembers(new ArrayList<UserProfileItem>());
            }
        });
    }

    /**
     * Called by a member row (partial_members_picker_item).
     */
    public void pickMember(@Nonnull UserProfileItem member) {
        // Reads the volatile field once so the null check and the call use the same value; after
        // cancelSearch a tap does nothing.
        String mention = searchString;
        if (mention != null && onPickMember != null) {
            onPickMember.execute(mention, member);
        }
    }

    /**
     * Shows either exactly one loading row or one row per member, never both at once.
     */
    private class MembersAdapter extends RecyclerView.Adapter<BindingHolder> {
        private List<UserProfileItem> members = new ArrayList<>();
        private boolean loading;

        void showLoading() {
            loading = true;
            // Replaces the list rather than clearing it, so a list handed in by setMembers is
            // never modified here.
            members = new ArrayList<>();
            notifyDataSetChanged();
        }

        void setMembers(@Nonnull List<UserProfileItem> members) {
            loading = false;
            // Keeps the given list itself; searchMembers hands over a list built for that one
            // call.
            this.members = members;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the layout resource id, which onCreateViewHolder passes straight to
            // BindingHolder.newInstance.
            return loading ? R.layout.partial_members_picker_loading_item_indicator : R.layout.partial_members_picker_item;
        }

        @NonNull
        @Override
        public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return BindingHolder.newInstance(viewType, LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
            // The loading row binds no item; member rows also get this view as itemParent so the
            // row layout can call pickMember.
            if (!loading) {
                holder.getBinding().setVariable(BR.item, members.get(position));
                holder.getBinding().setVariable(BR.itemParent, MembersPickerRecyclerView.this);
            }
            // Applies the bindings now rather than at the next frame.
            holder.getBinding().executePendingBindings();
        }

        @Override
        public int getItemCount() {
            // While loading, the count is 1 whatever members holds.
            return loading ? 1 : members.size();
        }
    }
}
