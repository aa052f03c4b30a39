/*
 * Builds a new group chat. It loads a catalog of user profiles through the navigation actor and
 * lets the user tick members up to the messenger's group size limit. The user also enters a name
 * and picks public or private, and the room is then created on the server. Selected members live
 * in an overriding LinkedHashMap whose put and remove refresh the count label, the names label and
 * the save menu item. Saving runs off the UI thread: it sends a room-creation request with the
 * selected ids plus the current user's id, registers the members with MessengerRoomManager and
 * opens the room, and every failure path goes through restoreSaveState.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.Observable;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewGroupChatActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows a catalog of UserProfileItem rows driven by MessengerNewGroupChatActor. appbarMenu, the
 * recycler, the loading and not-found frames and navigationActor are not declared here and come
 * from the base class.
 */
public class MessengerNewGroupChatActorView extends BaseCatalogActorView<UserProfileItem, MessengerNewGroupChatActor> {
    //region Private static fields
    private static final String TAG = "MessengerNewGroupChatActorView";
    //endregion

    //region Private variables
    private int defaultHighlightColor;
    /**
     * These views are filled by getUiVariables, so they stay null until onCreateView has run it;
     * the listeners and setUiValues depend on that order.
     */
    private TextView groupNameLabel;
    private EditText groupNameEditText;
    private TextView groupPrivacyLabel;
    private TextView groupPrivacyDescription;
    private Switch groupPrivacySwitch;
    private TextView groupMemberCount;
    private TextView groupMemberList;
    /**
     * The app bar's scroll offset drives the visibility of the title, privacy and divider layouts
     * and of the catalog shadow below.
     */
    private AppBarLayout appBarLayout;
    private RelativeLayout groupTitleLayout;
    private RelativeLayout groupPrivacyLayout;
    private View groupDividerLayout;
    private ImageView groupCatalogShadow;

    // Selected members (user id -> name); every change refreshes the members view.
    private Map<Integer, String> observableGroupMembersMap = new LinkedHashMap<Integer, String>() {
        // Both overrides are synchronized on the map itself, the same monitor saveGroupRoom holds
        // while copying the keys, so that copy never interleaves with a put or remove. put returns
        // null instead of the previous value, and no caller in this class uses the return.
        @Override
        public synchronized String put(Integer userId, String userName) {
            // LinkedHashMap keeps insertion order, so the names label and the id array sent on
            // save both follow the order in which members were ticked.
            super.put(userId, userName);
            updateMembersView();
            return null;
        }

        @Override
        public synchronized String remove(Object o) {
            // A refresh is triggered even when the id was not present.
            super.remove(o);
            updateMembersView();
            return null;
        }
    };
    //endregion

    //region Constructors

    public MessengerNewGroupChatActorView() {
        // Installs this view's own load handler as onItemsLoadedClosure. Instance field
        // initializers run before the constructor body, so onUserItemsLoadedClosure is already
        // built and non-null here.
        onItemsLoadedClosure = onUserItemsLoadedClosure;
    }

    //endregion

    //region Life cycle methods

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view rather than adding it to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_messenger_new_group_chat_actor, container, false);

        // Get UI variables.
        getUiVariables(view);
        // Set event handlers on UI components.
        setUiEventHandlers();
        // Set values of UI components.
        setUiValues();
        // Set delegates for interaction with navigation actor.
        setNavigationActorClosures();
        // Set recycler adapter.
        setRecyclerAdapter();
        // Set recycler layout manager.
        setRecyclerLayoutManager();
        // Set appbar.
        setToolbar();

        // Calculate and set how many items will be load per request (when use infinity scrolling).
        calculateAndSetLoadItemsCount();

        // Set visibility loading frame to visible for first loading.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        // The property change can arrive off the main thread, so the frame update is posted with
        // runOnUiThread; it mirrors showLoading as VISIBLE or GONE.
        navigationActor.showLoading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressFrame.setVisibility(navigationActor.showLoading.get() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
        // The first load is started only after the adapter, layout manager and closures are set,
        // so the first page has somewhere to land.
        navigationActor.loadItems(true);

        return view;
    }

    //endregion

    //region Protected methods

    @Override
    protected void getUiVariables(@Nonnull View actorView) {
        // Get base UI variables.
        super.getUiVariables(actorView);

        // Get actor UI variables.
        defaultHighlightColor = ResourcesCompat.getColor(getResources(), R.color.mngca_name_highlight_color, null);
        groupNameLabel = actorView.findViewById(R.id.text_group_name_label);
        groupNameEditText = actorView.findViewById(R.id.edit_text_group_name);
        groupPrivacyLabel = actorView.findViewById(R.id.text_group_privacy_label);
        groupPrivacyDescription = actorView.findViewById(R.id.text_group_privacy_description);
        groupPrivacySwitch = actorView.findViewById(R.id.switch_group_privacy);
        groupMemberCount = actorView.findViewById(R.id.text_group_members_count);
        groupMemberList = actorView.findViewById(R.id.text_group_members_list);
        appBarLayout = actorView.findViewById(R.id.app_bar_layout);
        groupTitleLayout = actorView.findViewById(R.id.relative_group_title_layout);
        groupPrivacyLayout = actorView.findViewById(R.id.relative_group_privacy_layout);
        groupDividerLayout = actorView.findViewById(R.id.image_group_divider);
        groupCatalogShadow = actorView.findViewById(R.id.image_catalog_shadow);
    }

    /**
     * Must run after getUiVariables, because every listener below targets views that method looks
     * up.
     */
    @Override
    protected void setUiEventHandlers() {
        // Set event handlers to base UI components.
        super.setUiEventHandlers();

        // Set change event handler to group name edit text.
        groupNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit re-evaluates the save item, since an empty name keeps it disabled.
                changeSaveButton();
            }
        });

        // Add focus event handler on group name edit text.
        groupNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both branches use the same highlight height and differ only in color: accent
                // when focused, default otherwise.
                if (hasFocus) {
                    groupNameEditText.setBackground(createEditTextHighlightBackground(navigationActor.getAccentColor(),
                            getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));
                }
                else {
                    groupNameEditText.setBackground(createEditTextHighlightBackground(defaultHighlightColor,
                            getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));
                }
            }
        });

        // Set change event handler to group public / private switch.
        if (MessengerManager.getInstance().isPublicGroupsEnabled() && MessengerManager.getInstance().isPrivateGroupsEnabled()) {
            // The switch is interactive only when both public and private groups are enabled;
            // otherwise setUiValues pins its checked state to the one type that is allowed.
            groupPrivacySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // On API 21 and lower, changeSwitchColor repaints the switch for its new state
                    // on every toggle.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        changeSwitchColor((Switch) buttonView, isChecked);
                    }

                    // The privacy state is part of the save condition, since a public group may be
                    // saved with no members selected.
                    changeSaveButton();
                }
            });
        }
        else {
            // These three calls together stop the switch from being toggled by touch or by
            // keyboard focus.
            groupPrivacySwitch.setClickable(false);
            groupPrivacySwitch.setFocusable(false);
            groupPrivacySwitch.setEnabled(false);
        }

        // Add offset event handler on app bar layout.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. For example, with a label margin of 16px an offset of -20 gives 20,
                // which is at least 16, so the title layout is hidden.
                int scrollAbsoluteOffset = Math.abs(verticalOffset);
                int groupNameLabelMarginTop = getResources().getDimensionPixelSize(R.dimen.mngca_group_name_label_marginTop);
                int privacyLayoutMarginTop = getResources().getDimensionPixelSize(R.dimen.mngca_group_privacy_layout_marginTop);
                int dividerMarginTop = getResources().getDimensionPixelSize(R.dimen.mngca_group_divider_marginTop);

                // Each pair of checks changes visibility only when the threshold is crossed and
                // the current state differs, so repeated offset callbacks make no redundant calls.
                // INVISIBLE keeps the layout's space so the header does not reflow.
                if (scrollAbsoluteOffset >= groupNameLabelMarginTop && groupTitleLayout.getVisibility() == View.VISIBLE) {
                    groupTitleLayout.setVisibility(View.INVISIBLE);
                }
                else if (scrollAbsoluteOffset < groupNameLabelMarginTop && groupTitleLayout.getVisibility() == View.INVISIBLE) {
                    groupTitleLayout.setVisibility(View.VISIBLE);
                }

                if (scrollAbsoluteOffset >= privacyLayoutMarginTop && groupPrivacyLayout.getVisibility() == View.VISIBLE) {
                    groupPrivacyLayout.setVisibility(View.INVISIBLE);
                }
                else if (scrollAbsoluteOffset < privacyLayoutMarginTop && groupPrivacyLayout.getVisibility() == View.INVISIBLE) {
                    groupPrivacyLayout.setVisibility(View.VISIBLE);
                }

                if (scrollAbsoluteOffset >= dividerMarginTop && groupDividerLayout.getVisibility() == View.VISIBLE) {
                    groupDividerLayout.setVisibility(View.INVISIBLE);
                }
                else if (scrollAbsoluteOffset < dividerMarginTop && groupDividerLayout.getVisibility() == View.INVISIBLE) {
                    groupDividerLayout.setVisibility(View.VISIBLE);
                }

                // The shadow appears only once the bar is fully collapsed, when the offset reaches
                // getTotalScrollRange. Unlike the layouts above, it toggles between VISIBLE and
                // GONE.
                if (scrollAbsoluteOffset >= appBarLayout.getTotalScrollRange() && groupCatalogShadow.getVisibility() == View.GONE) {
                    groupCatalogShadow.setVisibility(View.VISIBLE);
                }
                else if (scrollAbsoluteOffset < appBarLayout.getTotalScrollRange() && groupCatalogShadow.getVisibility() == View.VISIBLE) {
                    groupCatalogShadow.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setUiValues() {
        // Set values to base UI components.
        super.setUiValues();

        // Prepare switch color on group public / private switch.
        prepareSwitchColor(navigationActor.getAccentColor());

        // Set values to actor UI components.
        groupNameLabel.setText(navigationActor.getActorLocalizedString("RoomTitleField", "Title"));
        groupNameEditText.setHint(navigationActor.getActorLocalizedString("RoomTitleField", "Placeholder"));

        setEditTextColors(groupNameEditText, navigationActor.getAccentColor());
        groupNameEditText.setBackground(createEditTextHighlightBackground(defaultHighlightColor,
                getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));

        groupPrivacyLabel.setText(navigationActor.getActorLocalizedString("PublicRoomCheckbox", "Title"));
        groupPrivacyDescription.setText(navigationActor.getActorLocalizedString("PublicRoomCheckbox", "Subtitle"));
        setSwitchColor(groupPrivacySwitch);

        groupMemberList.setText(navigationActor.getActorLocalizedString("SelectedMembersList", "Placeholder"));
        // Starts at zero selected, for example "0/50" if the manager's limit is 50;
        // updateMembersView rewrites it on every change.
        String groupMemberCountString = observableGroupMembersMap.size() + "/" + MessengerManager.getInstance().getMaxUsersInGroup();
        groupMemberCount.setText(groupMemberCountString);

        // When only one group type is allowed, the switch shows it: checked for public, unchecked
        // for private. If neither is enabled it ends up unchecked, so saving would request a
        // private group.
        if (!MessengerManager.getInstance().isPublicGroupsEnabled() ||
                !MessengerManager.getInstance().isPrivateGroupsEnabled()) {
            groupPrivacySwitch.setChecked(MessengerManager.getInstance().isPublicGroupsEnabled());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Stored so that changeSaveButton can find the save item; until this runs,
        // changeSaveButton returns early.
        appbarMenu = menu;
        menu.clear();

        inflater.inflate(R.menu.menu_create_new_group_chat, menu);

        MenuItem save = menu.findItem(R.id.menu_create_new_group_chat_save);
        // Starts disabled and dimmed to alpha 137 of 255. changeSaveButton only acts when the
        // enabled state differs, so this initial look must match the disabled state.
        save.setEnabled(false);

        Drawable saveDrawable = save.getIcon();
        if (saveDrawable != null) {
            saveDrawable.mutate();
            saveDrawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            saveDrawable.setAlpha(137);
        }

        MenuItem item = menu.findItem(R.id.menu_base_catalog_search);

        // The else branch uses the search item's icon without a null check.
        if (!navigationActor.isSearchEnabled()) {
            // The search item is shown only when search is enabled.
            if (item != null) {
                item.setVisible(false);
            }
        }
        else {
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Re-evaluates the save item after the menu exists, because edits made before then were
        // dropped by the early return in changeSaveButton.
        super.onPrepareOptionsMenu(menu);

        changeSaveButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_create_new_group_chat_save) {
            // The save runs on a background thread submitted through ThreadExecutorManager for
            // navigationActor; saveGroupRoom posts its UI changes itself.
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    saveGroupRoom();
                }
            });

            return true;
        }

        // Call super method for default menu action.
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    @Override
    protected void setRecyclerAdapter() {
        // Rows use the contact layout with the add-to-group checkbox image, and this view is
        // registered as their parent model.
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(UserProfileItem.class, R.layout.partial_new_group_chat_contact_catalog_item);
        catalogRecyclerAdapter.setItemsParentModel(this);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
    }

    /**
     * Handles each loaded page on the UI thread and picks one of four cases: items arrived, a load
     * error with nothing shown yet, an empty search, or anything else.
     */
    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>> onUserItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>>() {
        @Override
        public void execute(@Nullable final CollectionItems<UserProfileItem> collectionChildItems) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (collectionChildItems != null && collectionChildItems.getItems() != null && collectionChildItems.getItems().size() > 0) {
                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());
                        searchNotFoundFrame.setVisibility(View.GONE);

                        // Shows the footer spinner only when a full page came back, since another
                        // page may follow. For example, with a load count of 20, a page of 20
                        // keeps the spinner and a page of 15 hides it.
                        if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount()) {
                            catalogRecyclerAdapter.showLoading(true);
                        }
                        else {
                            catalogRecyclerAdapter.showLoading(false);
                        }
                    }
                    else if (collectionChildItems != null && collectionChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                        // The error placeholder is used only when the list is empty; on an error
                        // after earlier pages, the loaded rows stay and only the spinner is
                        // hidden.
                        catalogRecyclerAdapter.showLoading(false);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });

                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                // Retry reloads with the two-flag form of loadItems and shows the
                                // loading frame again while it runs.
                                navigationActor.loadItems(true, true);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingProgressFrame.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                    }
                    else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSearchString() != null) {
                        // An empty list during a search shows the base catalog's not-found message
                        // with the search string filled in.
                        searchNotFoundFrame.setVisibility(View.VISIBLE);
                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));

                        catalogRecyclerAdapter.showLoading(false);
                    }
                    else {
                        catalogRecyclerAdapter.showLoading(false);
                    }

                    // Runs after every case, so the full-screen loading frame is always hidden
                    // once a page result is handled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    };
    //endregion

    //region Public methods
    public boolean isGroupMember(UserProfileItem item) {
        // Membership is keyed by user id, not by display name.
        return observableGroupMembersMap.containsKey(item.getUserId());
    }

    /**
     * Toggles a member. With the group full, clicking an unselected user does nothing; for
     * example, with a limit of 3 and 3 selected, a fourth click is ignored until one member is
     * removed. The icon changes only after the map has been updated.
     */
    public void onMemberClick(View view, UserProfileItem item) {
        if (observableGroupMembersMap.containsKey(item.getUserId())) {
            observableGroupMembersMap.remove(item.getUserId());
            setGroupMemberStateIcon(view, false);
        }
        else if (observableGroupMembersMap.size() < MessengerManager.getInstance().getMaxUsersInGroup()) {
            observableGroupMembersMap.put(item.getUserId(), item.getNameText());
            setGroupMemberStateIcon(view, true);
        }
    }

    /**
     * Exposes the actor's accent color, which is also used to tint the checked icon.
     */
    public int getAccentColor() {
        return navigationActor.getAccentColor();
    }
    //endregion

    //region Private methods
    private void setGroupMemberStateIcon(final View view, final boolean state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The row may not contain the checkbox image; in that case nothing changes.
                ImageView addToGroup = view.findViewById(R.id.image_add_to_group);
                if (addToGroup == null) return;
                Drawable drawable;

                if (state) {
                    // The checked icon is tinted with the accent color, while the unchecked icon
                    // keeps its own colors.
                    drawable = AppCompatResources.getDrawable(getCurrentActivity(), R.drawable.ic_mngca_checkbox_on);
                    drawable.setColorFilter(getAccentColor(), PorterDuff.Mode.SRC_IN);
                }
                else {
                    drawable = AppCompatResources.getDrawable(getCurrentActivity(), R.drawable.ic_mngca_checkbox_off);
                }

                addToGroup.setImageDrawable(drawable);
            }
        });
    }

    private void updateMembersView() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Recomputed from the map on every change, in the same "selected/limit" form as
                // setUiValues.
                String contactCountStr = observableGroupMembersMap.size() + "/" + MessengerManager.getInstance().getMaxUsersInGroup();
                groupMemberCount.setText(contactCountStr);

                if (observableGroupMembersMap.size() > 0) {
                    // Names are joined in selection order, for example "A, B"; an empty selection
                    // falls back to the localized placeholder.
                    String membersList = TextUtils.join(", ", observableGroupMembersMap.values());
                    groupMemberList.setText(membersList);
                }
                else {
                    groupMemberList.setText(navigationActor.getActorLocalizedString("SelectedMembersList", "Placeholder"));
                }

                // The member count is part of the save condition, so the save item is re-evaluated
                // here.
                changeSaveButton();
            }
        });
    }

    private void saveGroupRoom() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Disabling save forces the item off, so a second tap cannot send another request
                // while this one is pending. The stack navigator's loading overlay is shown during
                // the save.
                hideKeyboard();
                changeSaveButton(false);

                NavigationController navigationController = navigationActor.getNavigationController();
                if (navigationController != null && navigationController instanceof StackNavigationActor) {
                    ((StackNavigationActor) navigationController).showLoading(true);
                }
            }
        });

        // Selected members plus the current user.
        final int[] userIds;
        // The ids are copied under the map's lock into an array one longer than the selection,
        // with the current user last. For example, members 7 and 12 with current user 3 give [7,
        // 12, 3].
        synchronized (observableGroupMembersMap) {
            userIds = new int[observableGroupMembersMap.size() + 1];

            int i = 0;

            for (Integer memberId : observableGroupMembersMap.keySet()) {
                userIds[i++] = memberId;
            }
            userIds[i] = AuthenticationManager.getInstance().getUserId();
        }

        // Reads the name from the field and derives the room type from the switch: checked means
        // publicGroup, unchecked means privateGroup. The second argument is passed as null.
        RestServiceRequest saveRequest = GarnetecServiceClient.createMessengerRoomCreationRequest(
                groupNameEditText.getText().toString(),
                null,
                groupPrivacySwitch.isChecked() ? MessengerRoomItem.MessengerRoomType.publicGroup : MessengerRoomItem.MessengerRoomType.privateGroup,
                userIds
        );

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(saveRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {

                if (requestResult.getSuccess()) {
                    Type type = new TypeToken<MessengerRoomItem>() {

                    }.getType();

                    // The response is parsed with Gson into a MessengerRoomItem; a null result is
                    // treated as a failure below.
                    final MessengerRoomItem messengerRoomItem = new Gson().fromJson(requestResult.getResponse(), type);

                    if (messengerRoomItem != null) {

                        // Registering members runs on another background thread. On success, the
                        // created room is stored and opened; otherwise the save state is restored.
                        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                            @Override
                            public void run() {
                                if (MessengerRoomManager.getInstance().addRoomMembers(messengerRoomItem.getId(), userIds)) {
                                    MessengerRoomManager.getInstance().setCreatedRoomItem(messengerRoomItem);

                                    navigationActor.openRoom(messengerRoomItem.getId());
                                }
                                else {
                                    restoreSaveState();
                                }
                            }
                        });
                    }
                    else {
                        restoreSaveState();
                    }
                } else if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED && requestResult.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                    // Any failure other than 401 or 404 is logged and shown with a retry dialog.
                    // Retry reruns the whole save, re-reading the name, switch and members, while
                    // cancel restores the save state.
                    GarnetecLogger.logError(TAG, requestResult.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            saveGroupRoom();
                        }

                        @Override
                        public void onNegative() {
                            restoreSaveState();
                        }
                    }, saveRequest, requestResult);
                }
                else {
                    // For 401 and 404, the save state is restored without a dialog.
                    restoreSaveState();
                }
            }
        });
    }

    /**
     * Undoes the in-progress UI: the save item goes back to whatever the current name, members and
     * switch allow, and the stack navigator's loading overlay is hidden.
     */
    private void restoreSaveState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeSaveButton();
                NavigationController navigationController = navigationActor.getNavigationController();
                if (navigationController != null && navigationController instanceof StackNavigationActor) {
                    ((StackNavigationActor) navigationController).showLoading(false);
                }
            }
        });
    }

    private void changeSaveButton() {
        // Null means no override, so only the form state decides.
        changeSaveButton(null);
    }

    /**
     * Enables the item when there is a non-empty name and either at least one member or a checked
     * public switch, as long as enable is null or true. Passing false forces the item off. For
     * example, a name with no members and the switch unchecked leaves it disabled.
     */
    private void changeSaveButton(@Nullable Boolean enable) {
        // Invalid state
        if (appbarMenu == null)
            return;

        MenuItem save = appbarMenu.findItem(R.id.menu_create_new_group_chat_save);
        // Invalid state
        if (save == null)
            return;

        if ((observableGroupMembersMap.size() > 0 || groupPrivacySwitch.isChecked()) &&
                groupNameEditText.getText().length() > 0 && (enable == null || enable)) {
            // Changes happen only on a state transition, so the icon is recolored once per switch:
            // alpha 255 when enabled and 137 when disabled, with the same foreground tint.
            if (!save.isEnabled()) {
                save.setEnabled(true);

                Drawable saveDrawable = save.getIcon();

                if (saveDrawable != null) {
                    saveDrawable.mutate();
                    saveDrawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                    saveDrawable.setAlpha(255);
                }
            }
        }
        else if (save.isEnabled()) {
            save.setEnabled(false);

            Drawable saveDrawable = save.getIcon();

            if (saveDrawable != null) {
                saveDrawable.mutate();
                saveDrawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                saveDrawable.setAlpha(137);
            }
        }
    }
    //endregion

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // The title is a fixed literal rather than a localized string from navigationActor, unlike
        // the other texts on this screen.
        return "Новый групповой диалог";
    }

}
