/*
 * Shows and edits the settings of one messenger room (title, channel subtitle, public flag,
 * notifications, members, admin and a leave button) as a fragment-style view backed by a
 * MessengerRoomPageActor. After the view is inflated, the actor is asked to check the room, and
 * the room-checked closure registered in onCreateView fills every widget through setUiValues on
 * the UI thread. Profile lookups and actor calls that change the room run on background threads
 * through ThreadExecutorManager, and their UI effects are posted back with runOnUiThread or
 * View.post. The member list, the members count and the add-member button are kept in step by
 * showRoomMembers, updateMembersCount and the add and remove callbacks, all of which read the
 * actor's member id collection.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.mvna.actorviews.adapters.MessengerGroupMembersRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.ContactsCatalogActor;
import com.garnetec.core.mvna.navigationactors.ContactsPageActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChannelActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerRoomPageActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerSelectRoomMemberActor;
import com.garnetec.core.mvna.navigationactors.messenger.RoomMembersCatalogActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class MessengerRoomPageActorView extends BaseNavigationActorView<MessengerRoomPageActor> {

    /**
     * Localization keys passed to the actor's lookup methods; several are used in pairs as a
     * section key followed by a field key, for example the notifications checkbox section with
     * Title or Subtitle.
     */
    public static final String LOCALIZATION_TITLE = "Title";
    public static final String LOCALIZATION_SUBTITLE = "Subtitle";
    public static final String LOCALIZATION_ROOM_TITLE_FIELD = "RoomTitleField";
    public static final String LOCALIZATION_PLACEHOLDER = "Placeholder";
    public static final String LOCALIZATION_PUBLIC_ROOM_CHECKBOX = "PublicRoomCheckbox";
    public static final String LOCALIZATION_NOTIFICATIONS_CHECKBOX = "NotificationsCheckbox";
    public static final String LOCALIZATION_MEMBERS_TITLE = "Members";
    public static final String LOCALIZATION_SUBSCRIBERS_TITLE = "Subscribers";
    public static final String LOCALIZATION_SHOW_ALL_BUTTON_KEY = "ShowAllButton";
    public static final String LOCALIZATION_EXIT_CONFIRM_MESSAGE = "ExitConfirmMessage";
    public static final String LOCALIZATION_EXIT_BUTTON_TITLE = "ExitButton";
    public static final String LOCALIZATION_NEW_MEMBER_TITLE = "NewMemberTitle";
    public static final String LOCALIZATION_NEW_SUBSCRIBER_TITLE = "NewSubscriberTitle";
    public static final String LOCALIZATION_CLOSE_BUTTON_KEY = "CloseButton";
    public static final String LOCALIZATION_ALERT_KEY = "Alert";

    /**
     * Key for the heading placed above the room owner's profile row.
     */
    public static final String LOCALIZATION_ADMIN_TITLE = "Administrator";

    private TextView groupNameLabel;
    private EditText groupNameEditText;
    private TextView groupNameViewText;
    private TextView groupPrivacyLabel;
    private TextView groupPrivacyDescription;
    private RelativeLayout groupPrivacyLayout;
    private Switch groupPrivacySwitch;
    private RelativeLayout groupNotificationLayout;
    private TextView groupNotificationLabel;
    private TextView groupNotificationDescription;
    private Switch groupNotificationSwitch;
    private RelativeLayout groupMembersLayout;
    private TextView groupMembersTitle;
    private TextView groupMembersCount;
    private TextView groupMembersShowAllText;
    private RecyclerView groupMembersRecycler;
    private TextView groupAdminTitle;
    private RelativeLayout groupAdminProfileLayout;
    private RelativeLayout groupAdminLayout;
    private Button leaveGroupButton;
    private FrameLayout loadingProgressFrame;

    /**
     * Replaced by a new adapter on every setUiValues run, so the recycler is attached to it again
     * in backgroundShowRoomMembers rather than once at creation.
     */
    private MessengerGroupMembersRecyclerAdapter groupMembersRecyclerAdapter;
    /**
     * Stays null until onCreateOptionsMenu runs; showMenuButton and enableSaveMenuButton do
     * nothing while it is null, so calls made before the menu exists are dropped.
     */
    private Menu appbarMenu;

    /**
     * Underline color used for the name and subtitle fields while they are not focused; the
     * focused state uses the actor's accent color instead.
     */
    private int defaultHighlightColor;

    private RelativeLayout groupNameLayout;
    private TextView channelSubtitleLabel;
    private EditText channelSubtitleEditText;
    private TextView channelSubtitleViewText;
    private RelativeLayout channelSubtitleLayout;

    /**
     * Holds the dialog currently shown by showDialog so its button listeners can dismiss it; it is
     * overwritten on each call.
     */
    private Dialog dialog;

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private int globalLayoutCount = 0;
        private Timer showRecyclerTimer;

        @Override
        public void onGlobalLayout() {
            if (groupMembersRecycler.isAttachedToWindow()) {
                if (globalLayoutCount == 0) {
                    globalLayoutCount++;
                    showRecyclerTimer = new Timer();
                    showRecyclerTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingProgressFrame.setVisibility(View.GONE);
                                    groupMembersRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                                }
                            });
                        }
                    }, 3000);
                } else {
                    showRecyclerTimer.cancel();
                    loadingProgressFrame.setVisibility(View.GONE);
                    groupMembersRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                }
            } else {
                groupMembersRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
    };
    /**
     * Called by the actor once the room is known; all of its work is posted to the UI thread
     * because setUiValues and the menu code touch views.
     */
    private ExecuteOnViewClosure onRoomCheckedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setUiValues();
                    showMenuButton();
                    // Marks the room as loaded before any pending analytics are sent, so later
                    // visibility events send right away instead of queueing.
                    roomChecked = true;
                    // Sends the open-screen event that onActorVisible put off while no room was
                    // loaded, then clears the flag so it is sent only once.
                    if (sendAnalyticsOnRoomChecked) {
                        analyticsSendOpenScreen();
                        sendAnalyticsOnRoomChecked = false;
                    }
                }
            });
        }
    };
    /**
     * Empty until setUiValues finds the user is the owner of a group or channel; only then is a
     * localized title placed here and pushed to the toolbar.
     */
    private String toolbarTitle = "";
    private boolean roomChecked = false;
    /**
     * Set by onActorVisible when the screen became visible before the room was checked;
     * analyticsSendOpenScreen needs the current room id, so the event waits for the room-checked
     * closure.
     */
    private boolean sendAnalyticsOnRoomChecked = false;

    @Nullable
    protected String getToolbarTitle() {
        return toolbarTitle;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before this screen's menu is inflated, so items already added to it
        // are not kept alongside the save item.
        super.onCreateOptionsMenu(menu, inflater);

        // Keeps the menu so later state changes (text edits, room loaded) can enable, tint or hide
        // the save item.
        appbarMenu = menu;

        menu.clear();

        inflater.inflate(R.menu.menu_messenger_room_page, menu);

        // Save starts disabled; it is enabled only by checkSaveButton once the typed title or
        // subtitle differs from the stored one.
        enableSaveMenuButton(false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each time the menu is prepared, the save item's enabled state and its visibility are
        // worked out again from the current fields and ownership.
        checkSaveButton();
        showMenuButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save sends both fields together even when only one was edited; when the actor reports
        // success the button state is recomputed against the room item.
        if (item.getItemId() == R.id.menu_group_title_save) {
            if (navigationActor.setGroupRoomTitleAndSubtitle(groupNameEditText.getText().toString(),
                    channelSubtitleEditText.getText().toString())) {
                checkSaveButton();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_messenger_room_page_actor, container, false);
        // Order matters: widget references must be looked up before the listeners are attached,
        // and the closure must be registered before onViewCreated asks the actor to check the
        // room.
        getUiVariables(v);
        setUiEventHandlers();
        setNavigationActorClosures();
        setToolbar();

        // The loading overlay covers the screen until setUiValues hides it at the end of its run.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the room check; the screen is filled through the room-checked closure set in
        // onCreateView, not here.
        navigationActor.checkRoom();
        setToolbarTitle();
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        // The analytics event carries the current room id, so it is sent at once only when the
        // room is already loaded; otherwise it is queued for the room-checked closure.
        if (roomChecked) {
            analyticsSendOpenScreen();
        } else {
            sendAnalyticsOnRoomChecked = true;
        }
    }

    @Override
    protected void analyticsSendOpenScreen(@Nullable String title) {
        title = getAnalyticsScreenTitle(title);
        // Reports the actor class name, the resolved title, the actor id and the room id; it
        // dereferences the current room, so it must run only after the room check.
        AnalyticsUtils.getInstance().sendOpenScreen(
                getNavigationActor().getClass().getSimpleName(),
                title,
                navigationActor.getActorId(),
                null,
                navigationActor.getCurrentRoom().getMessengerRoomItem().getId()
        );
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);

        // The highlight color is resolved once here and reused by every focus change and by
        // setUiValues.
        defaultHighlightColor = ResourcesCompat.getColor(getResources(), R.color.mrpa_name_highlight_color, null);

        groupNameLayout = (RelativeLayout) view.findViewById(R.id.relative_group_name_layout);
        groupNameLabel = (TextView) view.findViewById(R.id.text_group_name_label);
        groupNameEditText = (EditText) view.findViewById(R.id.edit_text_group_name);
        groupNameViewText = (TextView) view.findViewById(R.id.text_group_name);
        channelSubtitleLayout = (RelativeLayout) view.findViewById(R.id.relative_channel_subtitle_layout);
        channelSubtitleLabel = (TextView) view.findViewById(R.id.text_channel_subtitle_label);
        channelSubtitleEditText = (EditText) view.findViewById(R.id.edit_text_channel_subtitle);
        channelSubtitleViewText = (TextView) view.findViewById(R.id.text_channel_subtitle);
        groupPrivacyLayout = (RelativeLayout) view.findViewById(R.id.relative_group_privacy_layout);
        groupPrivacyLabel = (TextView) view.findViewById(R.id.text_group_privacy_label);
        groupPrivacyDescription = (TextView) view.findViewById(R.id.text_group_privacy_description);
        groupPrivacySwitch = (Switch) view.findViewById(R.id.switch_group_privacy);
        groupNotificationLayout = (RelativeLayout) view.findViewById(R.id.relative_group_notification_layout);
        groupNotificationLabel = (TextView) view.findViewById(R.id.text_group_notification_label);
        groupNotificationDescription = (TextView) view.findViewById(R.id.text_group_notification_description);
        groupNotificationSwitch = (Switch) view.findViewById(R.id.switch_group_notification);
        groupMembersLayout = (RelativeLayout) view.findViewById(R.id.relative_group_members_layout);
        groupMembersTitle = (TextView) view.findViewById(R.id.text_group_members_title);
        groupMembersCount = (TextView) view.findViewById(R.id.text_group_members_count);
        groupMembersRecycler = (RecyclerView) view.findViewById(R.id.recycler_room_contacts_container);
        leaveGroupButton = (Button) view.findViewById(R.id.button_leave_chat);
        loadingProgressFrame = (FrameLayout) view.findViewById(R.id.frame_page_loading);
        groupMembersShowAllText = (TextView) view.findViewById(R.id.text_show_all_members);
        groupAdminTitle = (TextView) view.findViewById(R.id.text_group_admin_title);
        groupAdminProfileLayout = (RelativeLayout) view.findViewById(R.id.relative_admin_profile_layout);
        groupAdminLayout = (RelativeLayout) view.findViewById(R.id.relative_admin_layout);
    }

    @Override
    protected void removeNavigationActorClosures() {
        // Detaches the room-checked callback so the actor no longer calls into this view.
        navigationActor.setOnRoomCheckedClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnRoomCheckedClosure(onRoomCheckedClosure);
    }

    /**
     * Builds a two-button confirmation dialog: the positive button dismisses it and then runs
     * onOkClosure, and the negative button only dismisses it. Both button labels use the accent
     * color.
     */
    public void showDialog(@Nonnull String dialogMessage, @Nonnull String buttonSubmitText, @Nonnull final ExecuteOnViewClosure onOkClosure) {
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_user_profile_logout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        TextView textViewMessage = (TextView) dialogView.findViewById(R.id.text_user_profile_logout_dialog_message);
        TextView textViewNegativeButton = (TextView) dialogView.findViewById(R.id.text_user_profile_logout_dialog_negative_button);
        TextView textViewPositiveButton = (TextView) dialogView.findViewById(R.id.text_user_profile_logout_dialog_positive_button);
        RelativeLayout negativeButton = (RelativeLayout) dialogView.findViewById(R.id.relative_user_profile_logout_dialog_negative_button);
        RelativeLayout positiveButton = (RelativeLayout) dialogView.findViewById(R.id.relative_user_profile_logout_dialog_positive_button);
        textViewMessage.setText(dialogMessage);
        textViewPositiveButton.setText(buttonSubmitText);
        textViewPositiveButton.setTextColor(navigationActor.getAccentColor());
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onOkClosure.execute();
            }
        });

        // The negative label comes from the shared Alert section of core localization, not from
        // this actor's strings.
        textViewNegativeButton.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY));
        textViewNegativeButton.setTextColor(navigationActor.getAccentColor());
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        builder.setView(dialogView);
        builder.create();
        // The dialog field is assigned here, before any click can happen, so the listeners above
        // always find it set.
        dialog = builder.show();
    }

    /**
     * Builds the count label and toggles the add-member button. For a group with 7 members and a
     * group limit of 20 the label is "7/20"; a channel with 7 subscribers shows "7"; any other
     * room type gets an empty label.
     */
    public void updateMembersCount() {
        final int membersCount = navigationActor.getMembers().size();
        final String membersCountText;
        if (navigationActor.isGroupRoom()) {
            membersCountText = membersCount + "/" + MessengerManager.getInstance().getMaxUsersInGroup();
        } else if (navigationActor.isChannel()) {
            membersCountText = String.valueOf(membersCount);
        } else {
            membersCountText = "";
        }
        // Posting through the view puts the text change on the UI thread, so this method can be
        // called from the background member callbacks.
        groupMembersCount.post(new Runnable() {
            @Override
            public void run() {
                groupMembersCount.setText(membersCountText);
            }
        });

        // For a group owner the add button follows the limit: with 19 of 20 it is shown, with 20
        // of 20 it is hidden; it is changed only when its current state differs. A channel owner
        // always gets the button, since channels have no limit here.
        if (navigationActor.isGroupRoom() && navigationActor.isGroupOwner()) {
            if (membersCount < MessengerManager.getInstance().getMaxUsersInGroup() &&
                    !groupMembersRecyclerAdapter.getShowAddMemberButton()) {
                groupMembersRecyclerAdapter.setShowAddMemberButton(true);
            } else if (membersCount >= MessengerManager.getInstance().getMaxUsersInGroup() &&
                    groupMembersRecyclerAdapter.getShowAddMemberButton()) {
                groupMembersRecyclerAdapter.setShowAddMemberButton(false);
            }
        } else if (navigationActor.isChannel() && navigationActor.isGroupOwner()) {
            groupMembersRecyclerAdapter.setShowAddMemberButton(true);
        }
    }

    /**
     * Opens the member picker, titled for subscribers or members depending on the room type, and
     * passes it the current member ids. The closure below runs when a user is picked.
     */
    public void addMembersClick() {
        MessengerSelectRoomMemberActor selectMemberPage =
                new MessengerSelectRoomMemberActor(
                        navigationActor.getActorLocalizedString(navigationActor.isChannel() ?
                                LOCALIZATION_NEW_SUBSCRIBER_TITLE : LOCALIZATION_NEW_MEMBER_TITLE),
                        navigationActor.getMembers(),
                        new ExecuteWithParamOnViewClosure<Integer>() {
                            @Override
                            public void execute(@Nullable Integer newMemberId) {
                                // A null id means nothing was picked, and a false result from the
                                // actor means the add failed; in both cases the list, count and
                                // navigation stay as they are.
                                if (newMemberId != null) {
                                    if (navigationActor
                                            .changeGroupRoomMember(MessengerRoomPageActor.MembersAction.ADD, newMemberId)) {
                                        // With 5 or fewer members the whole short list is rebuilt
                                        // from the first 5 ids, so the new member appears without
                                        // a full reload.
                                        if (navigationActor.getMembers().size() <= 5) {
                                            final List<UserProfileItem> membersList = getMemberUserProfileItems(navigationActor.getCurrentRoom(), 5);
                                            getCurrentActivity().runOnUiThread(() ->
                                                    groupMembersRecyclerAdapter.setMembers(membersList));
                                        } else if (groupMembersShowAllText.getVisibility() == View.VISIBLE) {
                                            UserProfileItem newProfile = UserProfileManager.getInstance().getUserProfile(newMemberId);
                                            getCurrentActivity().runOnUiThread(() -> {
                                                groupMembersRecyclerAdapter.removeLastItem();
                                                groupMembersRecyclerAdapter.addToTopPosition(newProfile);
                                            });
                                        } else {
                                            // Reached when the count just went from 5 to 6 while
                                            // "show all" is still hidden; a full rebuild switches
                                            // the list into truncated mode and shows the link.
                                            showRoomMembers(navigationActor.getCurrentRoom());
                                        }
                                        updateMembersCount();
                                        // After the list and count are updated, the picker page is
                                        // closed so the user returns here.
                                        navigationActor.getNavigationController().navigateBack();
                                    }
                                }
                            }
                        }
                );

        NavigationActorUtils.initActor(null, selectMemberPage, "");

        navigationActor.getNavigationController().navigateTo(selectMemberPage);
    }

    public boolean isGroupOwner() {
        return navigationActor.isGroupOwner();
    }

    public boolean isGroupRoom() {
        return navigationActor.isGroupRoom();
    }

    public boolean isChannel() {
        return navigationActor.isChannel();
    }

    /**
     * Asks the actor to remove the member and returns its result right away; the list and count
     * are refreshed later on the UI thread, only when removal succeeded.
     */
    public boolean removeGroupMember(@Nonnull final UserProfileItem profileToRemove) {

        if (navigationActor.changeGroupRoomMember(MessengerRoomPageActor.MembersAction.REMOVE, profileToRemove.getUserId())) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When few members remain and the list is not truncated, the one row is
                    // removed in place; otherwise the list is rebuilt so the truncation and "show
                    // all" link are recomputed for the new count.
                    if (navigationActor.getMembers().size() <= 5 &&
                            groupMembersShowAllText.getVisibility() == View.GONE) {
                        groupMembersRecyclerAdapter.removeItem(profileToRemove);
                    } else {
                        showRoomMembers(navigationActor.getCurrentRoom());
                    }
                    updateMembersCount();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public int getAccentColor() {
        return navigationActor.getAccentColor();
    }

    private void setUiEventHandlers() {
        // While the name field has focus its underline takes the accent color, and it returns to
        // the default highlight color when focus leaves; both use the same underline height.
        groupNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    groupNameEditText.setBackground(createEditTextHighlightBackground(
                            navigationActor.getAccentColor(),
                            getResources().getDimensionPixelSize(
                                    R.dimen.mrpa_name_highlight_height)));
                } else {
                    groupNameEditText.setBackground(createEditTextHighlightBackground(
                            defaultHighlightColor,
                            getResources().getDimensionPixelSize(
                                    R.dimen.mrpa_name_highlight_height)));
                }
            }
        });
        groupNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit rechecks whether the name differs from the stored title, which
                // enables or disables the save item.
                checkSaveButton();
            }
        });

        // Same highlight handling as the name field, applied to the channel subtitle field.
        channelSubtitleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    channelSubtitleEditText.setBackground(createEditTextHighlightBackground(
                            navigationActor.getAccentColor(),
                            getResources().getDimensionPixelSize(
                                    R.dimen.mrpa_name_highlight_height)));
                } else {
                    channelSubtitleEditText.setBackground(createEditTextHighlightBackground(
                            defaultHighlightColor,
                            getResources().getDimensionPixelSize(
                                    R.dimen.mrpa_name_highlight_height)));
                }
            }
        });
        channelSubtitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Subtitle edits share the same check, because either changed field is enough to
                // enable save.
                checkSaveButton();
            }
        });

        groupPrivacySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Changes that match the room's stored public flag are ignored. This keeps the
                // programmatic setChecked in setUiValues, and the revert done after a failed save,
                // from starting another server call.
                if (navigationActor.getCurrentRoom().isPublic()
                        != isChecked) {
                    // On API level 21 and lower the switch colors are applied by hand for each
                    // state, so they are updated here too.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        changeSwitchColor((Switch) buttonView, isChecked);
                    }
                    ThreadExecutorManager.getInstance().
                            submitBackgroundThread(navigationActor, new Runnable() {
                        @Override
                        public void run() {
                            // The background task can finish after the screen is detached, so it
                            // does nothing once the activity is gone.
                            if (getActivity() != null && buttonView != null) {
                                if (!navigationActor
                                        .setGroupPrivacy(isChecked)) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // When the actor rejects the change the switch is
                                            // flipped back; that value equals the stored flag, so
                                            // the listener above ignores it.
                                            groupPrivacySwitch.setChecked(!isChecked);
                                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                                changeSwitchColor((Switch) buttonView, !isChecked);
                                            }
                                        }
                                    });
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // After a successful change the switch stays usable
                                            // only if switching back is allowed. For example,
                                            // after making a room private (isChecked false) the
                                            // switch stays enabled only if public groups are
                                            // enabled; otherwise it is locked.
                                            if ((MessengerManager.getInstance().isPublicGroupsEnabled()
                                                    && !isChecked)
                                                    || (MessengerManager.getInstance().isPrivateGroupsEnabled()
                                                    && isChecked)) {
                                                groupPrivacySwitch.setEnabled(true);
                                                groupPrivacySwitch.setClickable(true);
                                                groupPrivacySwitch.setFocusable(true);
                                            } else {
                                                groupPrivacySwitch.setEnabled(false);
                                                groupPrivacySwitch.setClickable(false);
                                                groupPrivacySwitch.setFocusable(false);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        });

        groupNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Same guard as the privacy switch: only a value that differs from the stored
                // notification flag starts a background save.
                if (navigationActor.getCurrentRoom().getMessengerRoomItem().isNotifications()
                        != isChecked) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        changeSwitchColor((Switch) buttonView, isChecked);
                    }
                    ThreadExecutorManager.getInstance()
                            .submitBackgroundThread(navigationActor, new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the privacy switch there is no success branch; the switch is
                            // only reverted, and its color restored, when the actor reports
                            // failure.
                            if (getActivity() != null && buttonView != null
                                    && !navigationActor.setRoomNotifications(isChecked)) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        groupNotificationSwitch.setChecked(!isChecked);
                                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                            changeSwitchColor((Switch) buttonView, !isChecked);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        leaveGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving needs a confirmation; the actor's leaveRoom runs only from the dialog's
                // positive button. The positive label is the fixed text "OK", not a localized
                // string.
                showDialog(
                        navigationActor.getActorLocalizedString(LOCALIZATION_EXIT_CONFIRM_MESSAGE),
                        "OK",
                        new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                navigationActor.leaveRoom();
                            }
                        }
                );
            }
        });
        groupAdminProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The owner's profile is looked up off the UI thread and then the contact page is
                // opened for it.
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        UserProfileItem profileItem = UserProfileManager.getInstance().getUserProfile(
                                navigationActor.getCurrentRoom().getMessengerRoomItem().getOwnerId());
                        ContactsPageActor.navigate(navigationActor.getNavigationController(),
                                profileItem
                        );
                    }
                });
            }
        });
    }

    /**
     * Fills every widget from the current room and picks one of three layouts: group, channel, or
     * any other room type. It does nothing without a room, and it ends by hiding the loading
     * overlay.
     */
    private void setUiValues() {
        if (navigationActor.getCurrentRoom() == null) {
            return;
        }

        prepareSwitchColor(navigationActor.getAccentColor());

        final MessengerRoom currentRoom = navigationActor.getCurrentRoom();
        groupNotificationLabel.setText(navigationActor.getActorLocalizedString(
                LOCALIZATION_NOTIFICATIONS_CHECKBOX, LOCALIZATION_TITLE));
        groupNotificationDescription.setText(navigationActor.getActorLocalizedString(
                LOCALIZATION_NOTIFICATIONS_CHECKBOX, LOCALIZATION_SUBTITLE));
        // Only members can change notifications; for non-members the switch is locked and shown as
        // off whatever the stored flag says.
        if (navigationActor.getCurrentRoom().getMessengerRoomItem().isMember()) {
            groupNotificationSwitch.setEnabled(true);
            groupNotificationSwitch.setClickable(true);
            groupNotificationSwitch.setFocusable(true);
            groupNotificationSwitch.setChecked(currentRoom.getMessengerRoomItem().isNotifications());
        } else {
            groupNotificationSwitch.setEnabled(false);
            groupNotificationSwitch.setClickable(false);
            groupNotificationSwitch.setFocusable(false);
            groupNotificationSwitch.setChecked(false);
        }
        setSwitchColor(groupNotificationSwitch);
        groupNotificationLayout.setVisibility(View.VISIBLE);

        groupMembersTitle.setText(navigationActor.getActorLocalizedString(LOCALIZATION_MEMBERS_TITLE));
        groupMembersShowAllText.setText(navigationActor.getActorLocalizedString(LOCALIZATION_SHOW_ALL_BUTTON_KEY));
        groupMembersShowAllText.setTextColor(navigationActor.getAccentColor());
        // A fresh, empty adapter is made before showRoomMembers, which attaches it to the recycler
        // and fills it in the background; updateMembersCount reads this same adapter.
        groupMembersRecyclerAdapter = new MessengerGroupMembersRecyclerAdapter(getCurrentActivity(), new LinkedList<UserProfileItem>(), this);
        showRoomMembers(currentRoom);
        updateMembersCount();
        groupMembersLayout.setVisibility(View.VISIBLE);

        leaveGroupButton.setText(navigationActor.getActorLocalizedString(LOCALIZATION_EXIT_BUTTON_TITLE));

        // Group rooms: an owner gets an editable name and possibly the privacy switch, other users
        // get a read-only name and a locked switch.
        if (navigationActor.isGroupRoom()) {
            groupNameEditText.setText(currentRoom.getMessengerRoomItem().getTitle());
            groupNameViewText.setText(currentRoom.getMessengerRoomItem().getTitle());
            groupNameLabel.setText(navigationActor.getActorLocalizedString(
                    LOCALIZATION_ROOM_TITLE_FIELD, LOCALIZATION_TITLE));
            groupNameEditText.setHint(navigationActor.getActorLocalizedString(
                    LOCALIZATION_ROOM_TITLE_FIELD, LOCALIZATION_PLACEHOLDER));
            groupPrivacyLabel.setText(navigationActor.getActorLocalizedString(
                    LOCALIZATION_PUBLIC_ROOM_CHECKBOX, LOCALIZATION_TITLE));
            groupPrivacyDescription.setText(navigationActor.getActorLocalizedString(
                    LOCALIZATION_PUBLIC_ROOM_CHECKBOX, LOCALIZATION_SUBTITLE));
            if (navigationActor.isGroupOwner()) {
                groupNameEditText.setEnabled(true);
                groupNameEditText.setFocusable(true);
                groupNameEditText.setFocusableInTouchMode(true);
                groupNameLayout.setVisibility(View.VISIBLE);
                groupNameViewText.setVisibility(View.GONE);
                setEditTextColors(groupNameEditText, navigationActor.getAccentColor());
                groupNameEditText.setBackground(createEditTextHighlightBackground(
                        defaultHighlightColor,
                        getResources().getDimensionPixelSize(
                                R.dimen.mrpa_name_highlight_height)));
                // The switch is enabled only if moving to the opposite state is allowed: a private
                // room needs public groups enabled, a public room needs private groups enabled.
                // With both disabled it is always locked.
                if ((MessengerManager.getInstance().isPublicGroupsEnabled()
                        && !currentRoom.isPublic())
                        || (MessengerManager.getInstance().isPrivateGroupsEnabled()
                        && currentRoom.isPublic())) {
                    groupPrivacySwitch.setEnabled(true);
                    groupPrivacySwitch.setClickable(true);
                    groupPrivacySwitch.setFocusable(true);
                } else {
                    groupPrivacySwitch.setEnabled(false);
                    groupPrivacySwitch.setClickable(false);
                    groupPrivacySwitch.setFocusable(false);
                }
                // The toolbar title is set only for owners; other users keep the empty default
                // title.
                toolbarTitle = navigationActor.getActorLocalizedString(LOCALIZATION_TITLE);
                setToolbarTitle();
                showMenuButton();
            } else {
                groupNameEditText.setEnabled(false);
                groupNameEditText.setFocusable(false);
                groupNameEditText.setFocusableInTouchMode(false);
                groupNameLayout.setVisibility(View.GONE);
                groupNameViewText.setVisibility(View.VISIBLE);
                groupPrivacySwitch.setEnabled(false);
                groupPrivacySwitch.setClickable(false);
                groupPrivacySwitch.setFocusable(false);
            }
            // Set after the lock state is chosen; the privacy listener ignores it because it
            // matches the stored flag.
            groupPrivacySwitch.setChecked(currentRoom.isPublic());
            groupPrivacyLayout.setVisibility(View.VISIBLE);
            setSwitchColor(groupPrivacySwitch);
            if (navigationActor.getCurrentRoom().getMessengerRoomItem().isMember()) {
                leaveGroupButton.setVisibility(View.VISIBLE);
            } else {
                leaveGroupButton.setVisibility(View.GONE);
            }
            showRoomAdmin(currentRoom);
            groupMembersCount.setVisibility(View.VISIBLE);
        } else if (navigationActor.isChannel()) {
            groupNameEditText.setText(currentRoom.getMessengerRoomItem().getTitle());
            groupNameViewText.setText(currentRoom.getMessengerRoomItem().getTitle());
            channelSubtitleViewText.setText(currentRoom.getMessengerRoomItem().getSubtitle());
            channelSubtitleEditText.setText(currentRoom.getMessengerRoomItem().getSubtitle());
            groupNameLabel.setText(navigationActor.getActorLocalizedString(
                    LOCALIZATION_ROOM_TITLE_FIELD, LOCALIZATION_TITLE));
            groupNameEditText.setHint(navigationActor.getActorLocalizedString(
                    LOCALIZATION_ROOM_TITLE_FIELD, LOCALIZATION_PLACEHOLDER));
            channelSubtitleLabel.setText(navigationActor.getClassLocalizedString(MessengerNewChannelActor.class,
                    new String[]{"DescField", "Title"}));
            channelSubtitleEditText.setHint(navigationActor.getClassLocalizedString(MessengerNewChannelActor.class,
                    new String[]{"DescField", "Placeholder"}));
            groupMembersTitle.setText(navigationActor.getActorLocalizedString(LOCALIZATION_SUBSCRIBERS_TITLE));
            if (navigationActor.isGroupOwner()) {
                groupNameEditText.setEnabled(true);
                groupNameEditText.setFocusable(true);
                groupNameEditText.setFocusableInTouchMode(true);
                groupNameLayout.setVisibility(View.VISIBLE);
                groupNameViewText.setVisibility(View.GONE);
                setEditTextColors(groupNameEditText, navigationActor.getAccentColor());
                groupNameEditText.setBackground(createEditTextHighlightBackground(
                        defaultHighlightColor,
                        getResources().getDimensionPixelSize(
                                R.dimen.mrpa_name_highlight_height)));
                channelSubtitleEditText.setEnabled(true);
                channelSubtitleEditText.setFocusable(true);
                channelSubtitleEditText.setFocusableInTouchMode(true);
                channelSubtitleEditText.setVisibility(View.VISIBLE);
                channelSubtitleViewText.setVisibility(View.GONE);
                setEditTextColors(channelSubtitleEditText, navigationActor.getAccentColor());
                channelSubtitleEditText.setBackground(createEditTextHighlightBackground(
                        defaultHighlightColor,
                        getResources().getDimensionPixelSize(
                                R.dimen.mrpa_name_highlight_height)));
                // Channel owners do not see the notifications row.
                groupNotificationLayout.setVisibility(View.GONE);
                toolbarTitle = navigationActor.getActorLocalizedString(LOCALIZATION_TITLE);
                setToolbarTitle();
                showMenuButton();
            } else {
                groupNameLayout.setVisibility(View.GONE);
                groupNameViewText.setVisibility(View.VISIBLE);
                channelSubtitleLabel.setVisibility(View.GONE);
                channelSubtitleEditText.setVisibility(View.GONE);
                // For non-owners the read-only subtitle appears only when it is not null and not
                // empty, so a channel without a description shows no blank line.
                if (currentRoom.getMessengerRoomItem().getSubtitle() != null &&
                        !currentRoom.getMessengerRoomItem().getSubtitle().isEmpty()) {
                    channelSubtitleViewText.setVisibility(View.VISIBLE);
                } else {
                    channelSubtitleViewText.setVisibility(View.GONE);
                }
                groupNameEditText.setEnabled(false);
                groupNameEditText.setFocusable(false);
                groupNameEditText.setFocusableInTouchMode(false);
                channelSubtitleEditText.setEnabled(false);
                channelSubtitleEditText.setFocusable(false);
                channelSubtitleEditText.setFocusableInTouchMode(false);
            }
            channelSubtitleLayout.setVisibility(View.VISIBLE);
            // Channels have no public/private switch, so that row is always hidden for them.
            groupPrivacyLayout.setVisibility(View.GONE);
            if (navigationActor.getCurrentRoom().getMessengerRoomItem().isMember()) {
                leaveGroupButton.setVisibility(View.VISIBLE);
            } else {
                leaveGroupButton.setVisibility(View.GONE);
            }
            showRoomAdmin(currentRoom);
            groupMembersCount.setVisibility(View.VISIBLE);
        } else {
            // Any other room type hides the name, subtitle, privacy, leave, count and admin
            // sections, leaving only notifications and the member list.
            groupNameLayout.setVisibility(View.GONE);
            groupPrivacyLayout.setVisibility(View.GONE);
            channelSubtitleLayout.setVisibility(View.GONE);
            leaveGroupButton.setVisibility(View.GONE);
            groupMembersCount.setVisibility(View.GONE);
            groupAdminTitle.setVisibility(View.GONE);
            groupAdminLayout.setVisibility(View.GONE);
        }
        loadingProgressFrame.setVisibility(View.GONE);
    }

    /**
     * Looks up the owner's profile on a background thread, then sets the admin heading and row on
     * the UI thread.
     */
    private void showRoomAdmin(final MessengerRoom currentRoom) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                final UserProfileItem adminProfile = UserProfileManager.getInstance().getUserProfile(
                        currentRoom.getMessengerRoomItem().getOwnerId());
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        groupAdminTitle.setText(navigationActor.getActorLocalizedString(LOCALIZATION_ADMIN_TITLE));
                        setRoomAdminUiValues(adminProfile);
                        groupAdminTitle.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Member loading does profile lookups, so a call from the main thread is moved to a background
     * thread; a call already off the main thread runs inline.
     */
    private void showRoomMembers(final MessengerRoom currentRoom) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ThreadExecutorManager.getInstance().
                    submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    backgroundShowRoomMembers(currentRoom);
                }
            });
        } else {
            backgroundShowRoomMembers(currentRoom);
        }
    }

    private void backgroundShowRoomMembers(final MessengerRoom currentRoom) {

        // The recycler is bound to the current adapter each time, because setUiValues may have
        // replaced it; nested scrolling is off so the list scrolls with its parent.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                groupMembersRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                groupMembersRecycler.setAdapter(groupMembersRecyclerAdapter);
                groupMembersRecycler.setNestedScrollingEnabled(false);
            }
        });

        if (!navigationActor.getMembers().isEmpty()) {
            // More than 5 members switches to truncated mode: profiles for only the first 4 ids
            // are loaded and the "show all" link is shown. For example, 8 members give at most 4
            // rows, fewer if the owner is among them, since the owner is removed from the list.
            if (navigationActor.getMembers().size() > 5) {
                final List<UserProfileItem> membersList = getMemberUserProfileItems(currentRoom, 4);
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        groupMembersRecyclerAdapter.setMembers(membersList);
                        groupMembersShowAllText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadingProgressFrame.setVisibility(View.VISIBLE);

                                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Tapping "show all" loads every member profile in the
                                        // background and opens a catalog page with them preloaded,
                                        // hiding the overlay once navigation starts.
                                        final List<UserProfileItem> allUserProfiles = getMemberUserProfileItems(currentRoom, null);

                                        final JsonObject configurationParamsJson = new JsonObject();
                                        // The catalog is configured through a JSON parameters
                                        // string carrying the preloaded flag and a title matching
                                        // the room type.
                                        configurationParamsJson.addProperty("showPreloadedItems", true);
                                        configurationParamsJson.addProperty("title", isChannel() ?
                                                navigationActor.getActorLocalizedString(LOCALIZATION_SUBSCRIBERS_TITLE) :
                                                navigationActor.getActorLocalizedString(LOCALIZATION_MEMBERS_TITLE)
                                        );

                                        final BaseNavigationActor catalogActor;

                                        // The owner gets a members catalog bound to this room id
                                        // that can remove members and reports each removal back
                                        // here; other users get a plain contacts catalog.
                                        if (isGroupOwner()) {
                                            configurationParamsJson.addProperty("roomId", navigationActor.getCurrentRoom().getMessengerRoomItem().getId());
                                            ActorConfiguration roomMembersCatalogConfig = new ActorConfiguration() {
                                                {
                                                    setName("RoomMembersCatalogActor");
                                                    setParamsString(configurationParamsJson.toString());
                                                }
                                            };
                                            catalogActor = NavigationActorUtils.getNavigationActor(roomMembersCatalogConfig);
                                            ((RoomMembersCatalogActor)catalogActor).setOnMemberRemovedClosure(new ExecuteWithParamOnViewClosure<UserProfileItem>() {
                                                @Override
                                                public void execute(@Nullable UserProfileItem argument) {
                                                    // The removed id is dropped from the actor's member
                                                    // collection first, so the size check below and
                                                    // updateMembersCount see the new count.
                                                    navigationActor.getMembers().remove(argument.getUserId());
                                                    // In-place removal is used at 5 or fewer while
                                                    // "show all" is hidden, otherwise a full rebuild.
                                                    getCurrentActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (navigationActor.getMembers().size() <= 5 &&
                                                                    groupMembersShowAllText.getVisibility() == View.GONE) {
                                                                groupMembersRecyclerAdapter.removeItem(argument);
                                                            } else {
                                                                showRoomMembers(navigationActor.getCurrentRoom());
                                                            }
                                                            updateMembersCount();
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            ActorConfiguration allMembersConfiguration = new ActorConfiguration() {
                                                {
                                                    setName("ContactsCatalogActor");
                                                    setParamsString(configurationParamsJson.toString());
                                                }
                                            };

                                            catalogActor = NavigationActorUtils.getNavigationActor(allMembersConfiguration);
                                        }

                                        // The profile list is null when there are no members; then
                                        // no preloaded items are set.
                                        if (allUserProfiles != null) {
                                            ((BaseCatalogActor)catalogActor).setPreloadedItems(ContactsCatalogActor.filterLoadedItems(allUserProfiles));
                                        }

                                        navigationActor.getNavigationController().navigateTo(catalogActor);

                                        getCurrentActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingProgressFrame.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        groupMembersShowAllText.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // With 1 to 5 members every profile is loaded and the link is hidden, so the list
                // is shown in full.
                final List<UserProfileItem> membersList = getMemberUserProfileItems(currentRoom, null);
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        groupMembersShowAllText.setVisibility(View.GONE);
                        groupMembersRecyclerAdapter.setMembers(membersList);
                    }
                });
            }
        } else {
            // With no members the link is hidden and the adapter is left as it is.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    groupMembersShowAllText.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * The save item is visible only to the owner of a group or channel; for other room types its
     * visibility is left unchanged, and nothing happens before the menu exists.
     */
    private void showMenuButton() {
        if (appbarMenu != null) {
            if (navigationActor.isGroupRoom() || navigationActor.isChannel()) {
                MenuItem mItem = appbarMenu.findItem(R.id.menu_group_title_save);
                if (mItem != null) {
                    mItem.setVisible(navigationActor.isGroupOwner());
                }
            }
        }
    }

    /**
     * Save is enabled when either field is non-empty and differs from the stored value. Title
     * "Team" edited to "Team 2" enables it; clearing the title to empty disables it even though it
     * differs; any text enables it when the stored subtitle is null.
     */
    private void checkSaveButton() {
        if (navigationActor.getCurrentRoom() == null) {
            enableSaveMenuButton(false);
            return;
        }
        if ((groupNameEditText.getText().length() > 0 &&
                !groupNameEditText.getText().toString().equals(
                        navigationActor.getCurrentRoom().getMessengerRoomItem().getTitle())
        ) || (channelSubtitleEditText.getText().length() > 0 &&
                !channelSubtitleEditText.getText().toString().equals(
                        navigationActor.getCurrentRoom().getMessengerRoomItem().getSubtitle())
        )) {
            enableSaveMenuButton(true);
        } else {
            enableSaveMenuButton(false);
        }
    }

    /**
     * Fills the admin row with the owner's avatar, online dot, name and work line. It returns
     * early when the fragment is no longer added, since it runs from a posted task after a
     * background lookup.
     */
    public void setRoomAdminUiValues(UserProfileItem item) {
        if (!isAdded()) {
            return;
        }
        SimpleDraweeView imgUserProfileIcon = (SimpleDraweeView) groupAdminProfileLayout.findViewById(R.id.image_user_profile_icon);
        TextView textViewNames = (TextView) groupAdminProfileLayout.findViewById(R.id.user_profile_names);
        TextView textViewCompanyAndPosition = (TextView) groupAdminProfileLayout.findViewById(R.id.user_profile_works);
        View removeButton = groupAdminProfileLayout.findViewById(R.id.layout_remove_from_members);
        RelativeLayout statusIconLayout = (RelativeLayout) groupAdminProfileLayout.findViewById(R.id.relative_user_profile_status_icon_layout);

        BitmapDrawable drawable = UserProfileManager.getInstance().getUserProfileGeneratedIcon(
                groupAdminProfileLayout,
                item,
                getResources().getDimensionPixelSize(R.dimen.cca_user_profile_icon_size),
                getResources().getDimensionPixelSize(R.dimen.cca_user_profile_generated_icon_textSize)
        );

        // The generated icon is used both while the photo loads and if loading fails, so the row
        // never shows an empty avatar.
        imgUserProfileIcon.getHierarchy().setPlaceholderImage(drawable, ScalingUtils.ScaleType.FIT_CENTER);
        imgUserProfileIcon.getHierarchy().setFailureImage(drawable, ScalingUtils.ScaleType.FIT_CENTER);

        Uri profileIconImageUri = UserProfileManager.getInstance().getUserProfilePhotoUri(
                item,
                getResources().getDimensionPixelSize(R.dimen.loading_small_user_avatar_size)
        );
        // With a photo URI the image is center-cropped; without one the image URI is cleared so
        // only the generated placeholder shows.
        if (profileIconImageUri != null) {
            imgUserProfileIcon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            imgUserProfileIcon.setImageURI(profileIconImageUri);
        } else {
            imgUserProfileIcon.setImageURI("");
        }

        // The status dot appears only when activity indicators are enabled, the user id is known
        // and a cached activity date exists; it is tinted with the accent color and given a white
        // ring.
        if (UserProfileManager.getInstance().isActivityIndicatorEnabled() && item.getUserId() != null
                && UserProfileManager.getInstance().getUserActivityDateFromCache(item.getUserId()) != null) {
            GradientDrawable statusIconDrawable = (GradientDrawable) statusIconLayout.getBackground().getCurrent();
            statusIconDrawable.setColor(getAccentColor());
            statusIconDrawable.setStroke(
                    getResources().getDimensionPixelSize(R.dimen.item_10_user_status_icon_layout_circle_stroke_width),
                    Color.WHITE
            );
            statusIconLayout.setVisibility(View.VISIBLE);
        } else {
            statusIconLayout.setVisibility(View.GONE);
        }

        textViewNames.setText(item.getNameText());

        // Builds the work line from company and position. Company X with position Y gives "X, Y";
        // only a position gives "Y"; neither hides the line.
        StringBuilder workText = new StringBuilder();
        if (item.getCompany() != null) {
            workText.append(item.getCompany());
        }
        if (item.getPosition() != null) {
            if (workText.length() > 0) {
                workText.append(", ");
            }
            workText.append(item.getPosition());
        }

        if (workText.length() > 0) {
            textViewCompanyAndPosition.setVisibility(View.VISIBLE);
            textViewCompanyAndPosition.setText(workText.toString());

        } else {
            textViewCompanyAndPosition.setVisibility(View.GONE);
        }

        // The admin row never offers the remove control.
        removeButton.setVisibility(View.GONE);

        groupAdminLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Enabled and disabled save items get the same panel foreground tint; only the alpha differs,
     * full (255) when enabled and about half (137) when disabled. mutate keeps this tint and alpha
     * from affecting other users of the same drawable.
     */
    private void enableSaveMenuButton(boolean activate) {
        if (appbarMenu != null) {
            MenuItem saveItem = appbarMenu.findItem(R.id.menu_group_title_save);
            if (saveItem == null) {
                return;
            }

            if (activate) {
                saveItem.setEnabled(true);
                Drawable icon = saveItem.getIcon();
                if (icon != null) {
                    icon.mutate();
                    icon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                    icon.setAlpha(255);
                }
            } else {
                saveItem.setEnabled(false);
                Drawable icon = saveItem.getIcon();
                if (icon != null) {
                    icon.mutate();
                    icon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                    icon.setAlpha(137);
                }
            }
        }
    }

    /**
     * Returns profiles for up to maxCount member ids, with the owner removed in non-direct rooms
     * and unresolved ids appended as placeholders, or null when there are no members. A null or
     * non-positive maxCount means all members.
     */
    @Nullable
    private List<UserProfileItem> getMemberUserProfileItems(MessengerRoom messengerRoom, @Nullable Integer maxCount) {
        if (navigationActor.getMembers().isEmpty()) {
            return null;
        }

        List<Integer> memberIdList = new LinkedList<>(navigationActor.getMembers());
        if (maxCount != null && maxCount > 0) {
            // Trims to a view of the first ids. With ids [7, 3, 9, 12, 5] and maxCount 4 the list
            // becomes [7, 3, 9, 12]; a maxCount larger than the list keeps every id.
            memberIdList = memberIdList.subList(0, maxCount > memberIdList.size() ? memberIdList.size() : maxCount);
        }
        List<UserProfileItem> membersList = UserProfileManager.getInstance().
                getUserProfiles(memberIdList.toArray(new Integer[memberIdList.size()]));
        // In non-direct rooms the owner is taken out of both lists, so the owner is neither shown
        // as a member nor added back as a placeholder below.
        if (messengerRoom.getMessengerRoomItem().getMessengerRoomType() !=
                MessengerRoomItem.MessengerRoomType.direct) {
            int ownerIndex = IterableUtils.indexOf(membersList, new Predicate<UserProfileItem>() {
                @Override
                public boolean evaluate(UserProfileItem object) {
                    return object != null && object.getUserId() != null &&
                            messengerRoom.getMessengerRoomItem() != null &&
                            object.getUserId().
                                    equals(messengerRoom.getMessengerRoomItem().getOwnerId());
                }
            });
            if (ownerIndex >= 0) {
                UserProfileItem ownerProfile = membersList.get(ownerIndex);
                membersList.remove(ownerIndex);
                memberIdList.remove(ownerProfile.getUserId());
            }
        }
        // Ids whose profiles were returned are removed, leaving only ids with no loaded profile.
        for (UserProfileItem memberProfile : membersList) {
            memberIdList.remove(memberProfile.getUserId());
        }
        // Each remaining id becomes a bare profile holding only its user id, added at the end.
        // Continuing the example with owner 3 and profiles found for 7, 3 and 12: the result is
        // profiles 7 and 12, then a placeholder for 9.
        for (Integer lastMemberId : memberIdList) {
            UserProfileItem lastMember = new UserProfileItem();
            lastMember.setUserId(lastMemberId);
            lastMember.setId("");
            membersList.add(lastMember);
        }

        return membersList;
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // Returns a fixed literal title for this screen instead of a localized string.
        return "Профиль диалога";
    }
}
