/*
 * Shows the members of a messenger room in a RecyclerView with an optional add member row at
 * position 0, so each member appears at its list index plus getOffset(). The add row is data bound
 * to the room page view, with a title chosen by whether the room is a channel; member rows use
 * MemberHolder, which fills its views by hand. On other members' rows the group owner sees a
 * remove button, which asks for confirmation through the room page view and then calls
 * removeGroupMember on a background thread. Changes notify exact positions, so showAddMemberButton
 * and members must change only through these methods.
 */
package com.garnetec.core.mvna.actorviews.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BindingHolder;
import com.garnetec.core.mvna.actorviews.messenger.MessengerRoomPageActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerRoomPageActor;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The members block of the room page: an "add member" row first (for the owner, while the room
 * takes more members), then one row per member. The owner removes a member (not himself) after a
 * confirmation.
 */
public class MessengerGroupMembersRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ADD_MEMBER = 0;
    private static final int VIEW_TYPE_MEMBER = 1;
    /**
     * Key in MessengerRoomPageActor's strings for the confirmation text, which is filled with the
     * member's name.
     */
    private static final String LOCALIZATION_REMOVE_USER_CONFIRM_MESSAGE = "RemoveUserConfirmMessage";

    private final Context context;
    private final MessengerRoomPageActorView roomPageView;
    private List<UserProfileItem> members;
    private boolean showAddMemberButton;

    public MessengerGroupMembersRecyclerAdapter(@Nonnull Context context, @Nullable List<UserProfileItem> members, @Nonnull MessengerRoomPageActorView roomPageView) {
        this.context = context;
        // The constructor keeps the given list by reference, while setMembers copies it.
        this.members = members != null ? members : new LinkedList<UserProfileItem>();
        this.roomPageView = roomPageView;
    }

    public boolean getShowAddMemberButton() {
        return showAddMemberButton;
    }

    public void setShowAddMemberButton(boolean showAddMemberButton) {
        // Only a real change notifies, because the add row is inserted or removed at position 0.
        if (this.showAddMemberButton == showAddMemberButton) {
            return;
        }
        this.showAddMemberButton = showAddMemberButton;
        if (showAddMemberButton) {
            notifyItemInserted(0);
        } else {
            notifyItemRemoved(0);
        }
    }

    public void setMembers(@Nullable List<UserProfileItem> members) {
        this.members = members != null ? new LinkedList<>(members) : new LinkedList<UserProfileItem>();
        notifyDataSetChanged();
    }

    public void removeLastItem() {
        if (!members.isEmpty()) {
            members.remove(members.size() - 1);
            // Computed after the removal: with the add row and three members, index 2 is removed
            // and position 1 + 2 = 3, the old last row, is notified.
            notifyItemRemoved(getOffset() + members.size());
        }
    }

    public void addToTopPosition(@Nullable UserProfileItem member) {
        if (member == null) {
            return;
        }
        // Goes to the front of the members, which is position 1 when the add row is shown and 0
        // otherwise.
        members.add(0, member);
        notifyItemInserted(getOffset());
    }

    /**
     * Removes the member's row (found by user id).
     */
    public void removeItem(@Nullable UserProfileItem member) {
        if (member == null) {
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            // Only the first match is removed; a member with a null user id never matches, and
            // nothing matches when the given member's id is null.
            if (members.get(i).getUserId() != null && members.get(i).getUserId().equals(member.getUserId())) {
                members.remove(i);
                notifyItemRemoved(getOffset() + i);
                return;
            }
        }
    }

    private int getOffset() {
        // The number of rows before the first member: 1 with the add row, otherwise 0.
        return showAddMemberButton ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the add row, and only while it is shown.
        return position < getOffset() ? VIEW_TYPE_ADD_MEMBER : VIEW_TYPE_MEMBER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_ADD_MEMBER) {
            return BindingHolder.newInstance(R.layout.partial_messenger_add_room_member_item, inflater, parent, false);
        }
        // Member rows are inflated directly, without data binding.
        return new MemberHolder(inflater.inflate(R.layout.partial_messenger_room_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A BindingHolder is created only for the add row, so this branch binds that row and the
        // other branch binds members at position minus offset.
        if (holder instanceof BindingHolder) {
            ((BindingHolder) holder).getBinding().setVariable(BR.itemParent, roomPageView);
            ((BindingHolder) holder).getBinding().setVariable(BR.title, LocalizationManager.getClassLocalizedString(MessengerRoomPageActor.class,
                    roomPageView.isChannel() ? MessengerRoomPageActorView.LOCALIZATION_NEW_SUBSCRIBER_TITLE : MessengerRoomPageActorView.LOCALIZATION_NEW_MEMBER_TITLE));
            ((BindingHolder) holder).getBinding().executePendingBindings();
        } else {
            ((MemberHolder) holder).bind(members.get(position - getOffset()));
        }
    }

    @Override
    public int getItemCount() {
        // Example: with the add row shown and four members, the count is five rows.
        return getOffset() + members.size();
    }

    /**
     * Looks up its views once and fills them on every bind; as an inner class it uses the
     * adapter's context and room page view.
     */
    private class MemberHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView icon;
        private final TextView names;
        private final TextView works;
        private final View statusIcon;
        private final View removeButton;

        MemberHolder(@Nonnull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image_user_profile_icon);
            names = itemView.findViewById(R.id.user_profile_names);
            works = itemView.findViewById(R.id.user_profile_works);
            statusIcon = itemView.findViewById(R.id.relative_user_profile_status_icon_layout);
            removeButton = itemView.findViewById(R.id.layout_remove_from_members);
        }

        void bind(@Nonnull final UserProfileItem member) {
            // The icon size and the generated icon's text size come from dimension resources, in
            // pixels.
            BindingAdapters.setUserProfileIcon(icon, member, context.getResources().getDimension(R.dimen.cca_user_profile_icon_size),
                    context.getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
            names.setText(member.getNameText());
            String workText = member.getWorkText();
            works.setText(workText);
            // The work line is hidden when its text is null or empty.
            works.setVisibility(workText != null && !workText.isEmpty() ? View.VISIBLE : View.GONE);
            // The status icon is always hidden in this list.
            statusIcon.setVisibility(View.GONE);

            // Compares with the signed-in user's id; a member with no id is never treated as self.
            boolean isSelf = member.getUserId() != null && member.getUserId().equals(AuthenticationManager.getInstance().getUserId());
            // Only the group owner sees remove buttons, and never on his own row.
            removeButton.setVisibility(roomPageView.isGroupOwner() && !isSelf ? View.VISIBLE : View.GONE);
            // The listener is replaced on each bind so that a recycled row acts on its current
            // member.
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomPageView.showDialog(LocalizationManager.getClassLocalizedString(MessengerRoomPageActor.class,
                            new String[]{LOCALIZATION_REMOVE_USER_CONFIRM_MESSAGE}, new String[]{member.getNameText()}),
                            "OK", new ExecuteOnViewClosure() {
                                @Override
                                public void execute() {
                                    // After confirmation the removal runs on a background thread;
                                    // this holder does not change the list itself.
                                    ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            roomPageView.removeGroupMember(member);
                                        }
                                    });
                                }
                            });
                }
            });
        }
    }
}
