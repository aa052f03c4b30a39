/*
 * Shows a screen for creating a messenger channel: a name and description form above a catalog of
 * user profiles that the user taps to pick members, with a save action in the app bar. The view
 * asks its MessengerNewChannelActor for localized strings, colors and paged user loads, and gets
 * each loaded page through onUserItemsLoadedClosure. Picked members live in an insertion-ordered
 * map whose put and remove re-evaluate the save button, which can be enabled only while the name
 * field has text. Saving runs off the UI thread: it sends a room-creation request with the picked
 * ids plus the current user's id, then adds the members and opens the room, or restores the button
 * and loading state on failure.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChannelActor;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Catalog screen whose rows are UserProfileItem entries and whose data, strings and colors come
 * from a MessengerNewChannelActor held as navigationActor.
 */
public class MessengerNewChannelActorView extends BaseCatalogActorView<UserProfileItem, MessengerNewChannelActor> {
    private static final String TAG = "MessengerNewChannelActorView";

    private RelativeLayout channelTitleLayout;
    private TextView channelNameLabel;
    private EditText channelNameEditText;
    private RelativeLayout channelSubtitleLayout;
    private TextView channelSubtitleLabel;
    private EditText channelSubtitleEditText;
    private View channelDividerLayout;
    private TextView channelMemberList;

    /**
     * Underline color for the edit fields while they are unfocused; the name field switches to the
     * actor's accent color while focused.
     */
    private int defaultHighlightColor;
    private AppBarLayout appBarLayout;
    /**
     * Shadow under the catalog, shown only once the app bar has fully collapsed.
     */
    private ImageView channelCatalogShadow;

    /**
     * Field initializers run before the constructor body, so onUserItemsLoadedClosure is already
     * built here and the base class gets a non-null loaded-items handler.
     */
    public MessengerNewChannelActorView() {
        onItemsLoadedClosure = onUserItemsLoadedClosure;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be looked up first, because the event handlers and initial values set next
        // read the fields that getUiVariables fills.
        View view = inflater.inflate(R.layout.fragment_messenger_new_channel_chat_actor, container, false);

        getUiVariables(view);
        setUiEventHandlers();
        setUiValues();

        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();

        // The page size is computed before the first load so that loadItems requests a page of the
        // right size.
        calculateAndSetLoadItemsCount();
        loadingProgressFrame.setVisibility(View.VISIBLE);
        // Keeps the progress frame in step with the actor's showLoading flag; the change can be
        // reported from a background thread, so the visibility update is posted to the UI thread.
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
        // Starts the first page load; results come back through onUserItemsLoadedClosure.
        navigationActor.loadItems(true);

        return view;
    }

    @Override
    protected void getUiVariables(@Nonnull View parentView) {
        super.getUiVariables(parentView);
        // Read once here and reused by setUiValues and the focus listener as the unfocused
        // underline color.
        defaultHighlightColor = ResourcesCompat.getColor(getResources(), R.color.mngca_name_highlight_color, null);
        channelTitleLayout = parentView.findViewById(R.id.relative_channel_title_layout);
        channelNameLabel = parentView.findViewById(R.id.text_channel_name_label);
        channelNameEditText = parentView.findViewById(R.id.edit_text_channel_name);
        channelSubtitleLayout = parentView.findViewById(R.id.relative_channel_subtitle_layout);
        channelSubtitleLabel = parentView.findViewById(R.id.text_channel_subtitle_label);
        channelSubtitleEditText = parentView.findViewById(R.id.edit_text_channel_subtitle);
        channelMemberList = parentView.findViewById(R.id.text_channel_members_list);
        appBarLayout = parentView.findViewById(R.id.app_bar_layout);
        channelDividerLayout = parentView.findViewById(R.id.image_channel_divider);
        channelCatalogShadow = parentView.findViewById(R.id.image_catalog_shadow);
    }

    protected void setUiEventHandlers() {
        super.setUiEventHandlers();

        // Only afterTextChanged acts: after every edit it re-evaluates the save button, so the
        // button turns on when the name gets its first character and off when the name is emptied.
        channelNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeSaveButton();
            }
        });

        // Redraws the name field's underline in the accent color on focus and in
        // defaultHighlightColor on blur, at the same height used for the initial background in
        // setUiValues.
        channelNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean gainFocus) {
                if (gainFocus) {
                    channelNameEditText.setBackground(
                            createEditTextHighlightBackground(navigationActor.getAccentColor(),
                                    getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));
                } else {
                    channelNameEditText.setBackground(
                            createEditTextHighlightBackground(defaultHighlightColor,
                                    getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses,
                // so the absolute value is the distance scrolled in pixels.
                verticalOffset = Math.abs(verticalOffset);
                int groupNameLabelMarginTop = getResources().getDimensionPixelSize(R.dimen.mngca_group_name_label_marginTop);
                int privacyLayoutMarginTop = getResources().getDimensionPixelSize(R.dimen.mngca_group_privacy_layout_marginTop);
                int dividerMarginTop = getResources().getDimensionPixelSize(R.dimen.mngca_group_divider_marginTop);

                // Each form block hides once the scrolled distance reaches its top margin. For
                // example, with a 48 px title margin an offset of -50 gives 50 ≥ 48 and the title
                // layout becomes invisible; scrolling back to 40 shows it again. The visibility
                // checks skip calls that would change nothing.
                if (verticalOffset >= groupNameLabelMarginTop && channelTitleLayout.getVisibility() == View.VISIBLE) {
                    channelTitleLayout.setVisibility(View.INVISIBLE);
                } else if (verticalOffset < groupNameLabelMarginTop && channelTitleLayout.getVisibility() == View.INVISIBLE) {
                    channelTitleLayout.setVisibility(View.VISIBLE);
                }

                if (verticalOffset >= privacyLayoutMarginTop && channelSubtitleLayout.getVisibility() == View.VISIBLE) {
                    channelSubtitleLayout.setVisibility(View.INVISIBLE);
                } else if (verticalOffset < privacyLayoutMarginTop && channelSubtitleLayout.getVisibility() == View.INVISIBLE) {
                    channelSubtitleLayout.setVisibility(View.VISIBLE);
                }

                if (verticalOffset >= dividerMarginTop && channelDividerLayout.getVisibility() == View.VISIBLE) {
                    channelDividerLayout.setVisibility(View.INVISIBLE);
                } else if (verticalOffset < dividerMarginTop && channelDividerLayout.getVisibility() == View.INVISIBLE) {
                    channelDividerLayout.setVisibility(View.VISIBLE);
                }

                // The shadow appears only when the scrolled distance equals the total scroll
                // range, that is, when the bar is fully collapsed, and is removed from layout
                // (GONE) otherwise.
                if (verticalOffset >= appBarLayout.getTotalScrollRange() && channelCatalogShadow.getVisibility() == View.GONE) {
                    channelCatalogShadow.setVisibility(View.VISIBLE);
                } else if (verticalOffset < appBarLayout.getTotalScrollRange() && channelCatalogShadow.getVisibility() == View.VISIBLE) {
                    channelCatalogShadow.setVisibility(View.GONE);
                }
            }
        });
    }

    protected void setUiValues() {
        super.setUiValues();

        // Label and placeholder text come from the actor's localized strings, keyed by field name
        // and role.
        channelNameLabel.setText(navigationActor.getActorLocalizedString("TitleField", "Title"));
        channelNameEditText.setHint(navigationActor.getActorLocalizedString("TitleField", "Placeholder"));
        setEditTextColors(channelNameEditText, navigationActor.getAccentColor());
        channelNameEditText.setBackground(
                createEditTextHighlightBackground(
                        defaultHighlightColor,
                        getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));

        channelSubtitleLabel.setText(navigationActor.getActorLocalizedString("DescField", "Title"));
        channelSubtitleEditText.setHint(navigationActor.getActorLocalizedString("DescField", "Placeholder"));
        setEditTextColors(channelSubtitleEditText, navigationActor.getAccentColor());
        channelSubtitleEditText.setBackground(
                createEditTextHighlightBackground(
                        defaultHighlightColor,
                        getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));

        // Heading above the list of users that can be picked as channel members.
        channelMemberList.setText(navigationActor.getActorLocalizedString("SubscribersList", "Title"));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu reference is kept so changeSaveButton can reach the save item later; until this
        // runs, changeSaveButton returns without doing anything.
        appbarMenu = menu;
        appbarMenu.clear();

        // Menu items, including save, are always inflated. The search item is shown only when
        // search is enabled.
        {
            inflater.inflate(R.menu.menu_create_new_group_chat, menu);
            MenuItem saveItem = appbarMenu.findItem(R.id.menu_create_new_group_chat_save);
            // Save starts disabled at alpha 137, the same look changeSaveButton uses for its
            // disabled branch; onPrepareOptionsMenu then re-evaluates it from the name text.
            saveItem.setEnabled(false);
            Drawable saveButtonIcon = saveItem.getIcon();
            if (saveButtonIcon != null) {
                // mutate gives this item its own drawable state, so the tint and alpha do not
                // spread to other users of the same icon resource.
                saveButtonIcon.mutate();
                saveButtonIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                saveButtonIcon.setAlpha(137);
            }

            if (navigationActor.isSearchEnabled()) {
                Drawable searchIcon = appbarMenu.findItem(R.id.menu_base_catalog_search).getIcon();
                if (searchIcon != null) {
                    searchIcon.mutate();
                    searchIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                }
            } else {
                // The search item comes from the same menu resource, so it is hidden rather than
                // left out when the actor has search turned off.
                appbarMenu.findItem(R.id.menu_base_catalog_search).setVisible(false);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs after the menu exists, so a name typed before the menu was created still enables
        // save here.
        changeSaveButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_create_new_group_chat_save) {
            // saveGroupRoom performs a blocking network request, so it runs on a background thread
            // that ThreadExecutorManager ties to navigationActor.
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    saveGroupRoom();
                }
            });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Nullable
    protected String getToolbarTitle() {
        // The toolbar shows the actor's configured title, while getScreenTitle below returns a
        // fixed literal.
        return navigationActor.getTitle();
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        return "Новый канал";
    }

    ///////////////////////////////////////////////////////////////////////////
    // CATALOG ADAPTER
    ///////////////////////////////////////////////////////////////////////////
    protected void setRecyclerAdapter() {
        // Each catalog row is inflated from the new-channel contact layout, and the adapter gets
        // this view as the parent model for its rows.
        BaseCatalogRecyclerAdapter recyclerAdapter = new BaseCatalogRecyclerAdapter(UserProfileItem.class, R.layout.partial_new_channel_chat_contact_catalog_item);
        recyclerAdapter.setItemsParentModel(this);
        catalogRecyclerAdapter = recyclerAdapter;
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
    }

    /**
     * Handles one loaded page. Non-empty pages are appended; otherwise the branches pick an error
     * placeholder, a no-results message or nothing. Every branch ends by hiding the progress
     * frame.
     */
    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>> onUserItemsLoadedClosure
            = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>>() {
        @Override
        public void execute(final @Nullable CollectionItems<UserProfileItem> collectionChildItems) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (collectionChildItems != null
                            && collectionChildItems.getItems() != null
                            && collectionChildItems.getItems().size() > 0) {
                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());
                        searchNotFoundFrame.setVisibility(View.GONE);

                        // A full page means more users may exist, so the loading footer stays on
                        // for infinite scroll. With loadItemsCount 20, a page of 20 keeps the
                        // footer; a page of 7 removes it.
                        if (navigationActor.isInfinityScrollEnabled()
                                && navigationActor.getLoadItemsCount() != null
                                && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount()) {
                            catalogRecyclerAdapter.showLoading(true);
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                        }
                    } else if (collectionChildItems != null
                            && collectionChildItems.isLoadError()
                            && catalogRecyclerAdapter.getItemCount() == 0) {
                        // A failed load with nothing shown yet replaces the list with a network
                        // error placeholder; a failed load after earlier pages leaves those rows
                        // in place.
                        catalogRecyclerAdapter.showLoading(false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });

                        // Retry reloads from the start (loadItems(true, true)) and shows the
                        // progress frame again, because this branch has just hidden it.
                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                navigationActor.loadItems(true, true);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingProgressFrame.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                    } else if (catalogRecyclerAdapter.getItemCount() == 0
                            && navigationActor.getSearchString() != null) {
                        // An empty catalog with an active search string shows the base catalog's
                        // no-results message with the search text filled in.
                        searchNotFoundFrame.setVisibility(View.VISIBLE);
                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));
                        catalogRecyclerAdapter.showLoading(false);
                    } else {
                        catalogRecyclerAdapter.showLoading(false);
                    }
                    // Runs after whichever branch was taken, so the progress frame is hidden even
                    // after a successful append.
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

    /**
     * Membership is decided by user id in the same map that onMemberClick edits.
     */
    public boolean isGroupMember(UserProfileItem user) {
        return observableGroupMembersMap.containsKey(user.getUserId());
    }

    /**
     * Tapping toggles a user: a picked user is removed; an unpicked one is added only while the
     * map holds fewer than MessengerManager's group limit. With a limit of 10 and 10 picked,
     * tapping an eleventh user changes neither the map nor its icon.
     */
    public void onMemberClick(final View view, final UserProfileItem user) {
        if (observableGroupMembersMap.containsKey(user.getUserId())) {
            observableGroupMembersMap.remove(user.getUserId());
            setGroupMemberStateIcon(view, false);
        } else if (observableGroupMembersMap.size() < MessengerManager.getInstance().getMaxUsersInGroup()) {
            observableGroupMembersMap.put(user.getUserId(), user.getNameText());
            setGroupMemberStateIcon(view, true);
        }
    }

    /**
     * The icon is swapped on the UI thread, and the method returns quietly if the tapped row has
     * no checkbox image.
     */
    private void setGroupMemberStateIcon(final View view, final boolean isGroupMember) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView addToGroupImage = view.findViewById(R.id.image_add_to_group);
                if (addToGroupImage == null) {
                    return;
                }

                Drawable drawable;
                if (isGroupMember) {
                    // The checked icon is tinted with the accent color; the unchecked icon keeps
                    // its own colors.
                    drawable = AppCompatResources.getDrawable(getCurrentActivity(), R.drawable.ic_mngca_checkbox_on);
                    drawable.setColorFilter(getAccentColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    drawable = AppCompatResources.getDrawable(getCurrentActivity(), R.drawable.ic_mngca_checkbox_off);
                }

                addToGroupImage.setImageDrawable(drawable);
            }
        });
    }

    /**
     * Picked members as user id to display name. LinkedHashMap keeps the order of picking, which
     * becomes the order of ids sent on save. put and remove lock the map itself, the same lock
     * saveGroupRoom takes while copying the keys.
     */
    private Map<Integer, String> observableGroupMembersMap = new LinkedHashMap<Integer, String>() {
        @Override
        public synchronized String put(Integer key, String value) {
            // After every insert or removal the save button is re-evaluated through
            // updateMembersView.
            super.put(key, value);
            updateMembersView();
            return null;
        }

        @Override
        public synchronized String remove(Object key) {
            super.remove(key);
            updateMembersView();
            return null;
        }
    };

    /**
     * Called from the map's put and remove, which can run off the UI thread, so the button update
     * is posted to it.
     */
    private void updateMembersView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeSaveButton();
            }
        });
    }

    /**
     * Must run on a background thread, because the room request is sent from here. The UI work is
     * posted first: hide the keyboard, force save off so it cannot be pressed twice, and show the
     * stack navigator's loading state.
     */
    private void saveGroupRoom() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Hide keyboard
                hideKeyboard();
                changeSaveButton(false);
                NavigationController navigationController = navigationActor.getNavigationController();
                if (navigationController != null
                        && navigationController instanceof StackNavigationActor) {
                    ((StackNavigationActor) navigationController).showLoading(true);
                }
            }
        });

        final int[] userIds;
        synchronized (observableGroupMembersMap) {
            // One slot more than the picked members, for the current user. With 3 picked users the
            // array has length 4 and the current user's id goes at index 3.
            userIds = new int[observableGroupMembersMap.size() + 1];
            int i = 0;
            for (int uid : observableGroupMembersMap.keySet()) {
                userIds[i] = uid;
                i++;
            }
            // After the loop i equals the number of picked members, which is the last index of the
            // array.
            userIds[i] = AuthenticationManager.getInstance().getUserId();
        }
        // The room is created as a channel, using the name and description as typed and the full
        // id list.
        RestServiceRequest request = GarnetecServiceClient.createMessengerRoomCreationRequest(
                channelNameEditText.getText().toString(),
                channelSubtitleEditText.getText().toString(),
                MessengerRoomItem.MessengerRoomType.channel,
                userIds);
        // The request is sent with the current authenticated session, and the listener below
        // handles its result.
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request,
                new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                        // A successful response carries the created room as JSON, which Gson turns
                        // into a MessengerRoomItem; a null result restores the save state.
                        if (requestResult.getSuccess()) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<MessengerRoomItem>() {
                            }.getType();
                            final MessengerRoomItem messengerRoomItem = gson.fromJson(requestResult.getResponse(), type);
                            if (messengerRoomItem != null) {
                                // Add room members
                                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Members are added in a second background step. The room
                                        // is stored and opened only when that step succeeds;
                                        // otherwise the button and loading state are restored and
                                        // the screen stays open.
                                        if (MessengerRoomManager.getInstance().addRoomMembers(messengerRoomItem.getId(), userIds)) {
                                            MessengerRoomManager.getInstance().setCreatedRoomItem(messengerRoomItem);
                                            navigationActor.openRoom(messengerRoomItem.getId());
                                        } else {
                                            restoreSaveState();
                                        }
                                    }
                                });
                            } else {
                                restoreSaveState();
                            }
                        } else if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED
                                && requestResult.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                            // Errors other than 401 and 404 are logged and shown in a dialog that
                            // offers a retry.
                            GarnetecLogger.logError(TAG, requestResult.getWebException());
                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                        @Override
                                        public void onPositive() {
                                            // Retry runs the whole save again, rebuilding the id
                                            // list from the members picked at that moment.
                                            saveGroupRoom();
                                        }

                                        @Override
                                        public void onNegative() {
                                            restoreSaveState();
                                        }
                                    }, request,
                                    requestResult);
                        } else {
                            // 401 and 404 responses get no dialog here; the screen only returns to
                            // its editable state.
                            restoreSaveState();
                        }
                    }
                });
    }

    /**
     * Undoes saveGroupRoom's UI changes: save is re-evaluated from the name text rather than
     * forced on, and the stack navigator's loading state is turned off.
     */
    private void restoreSaveState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeSaveButton();
                NavigationController navigationController = navigationActor.getNavigationController();
                if (navigationController != null
                        && navigationController instanceof StackNavigationActor) {
                    ((StackNavigationActor) navigationController).showLoading(false);
                }
            }
        });
    }

    /**
     * Re-evaluates save from the name text alone, with no forced state.
     */
    private void changeSaveButton() {
        changeSaveButton(null);
    }

    /**
     * onOff false forces save off; null or true enable it only when the name field has text. It
     * does nothing until the menu and save item exist.
     */
    private void changeSaveButton(@Nullable Boolean onOff) {
        if (appbarMenu == null) {
            return;
        }

        MenuItem saveItem = appbarMenu.findItem(R.id.menu_create_new_group_chat_save);
        if (saveItem == null) {
            return;
        }

        // Member count plays no part: a channel with only a name and no picked members can still
        // be saved, and the current user's id is always sent.
        if (channelNameEditText.getText().length() > 0
                && (onOff == null || onOff)) {
            // The icon is restyled only when the enabled state actually changes; alpha 255 when
            // enabled, 137 when disabled, matching the initial menu setup.
            if (!saveItem.isEnabled()) {
                saveItem.setEnabled(true);
                Drawable saveButtonIcon = saveItem.getIcon();
                if (saveButtonIcon != null) {
                    saveButtonIcon.mutate();
                    saveButtonIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                    saveButtonIcon.setAlpha(255);
                }
            }
        } else {
            if (saveItem.isEnabled()) {
                saveItem.setEnabled(false);
                Drawable saveButtonIcon = saveItem.getIcon();
                if (saveButtonIcon != null) {
                    saveButtonIcon.mutate();
                    saveButtonIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                    saveButtonIcon.setAlpha(137);
                }
            }
        }
    }

    /**
     * Accent color used to tint the checked member icon, taken from the actor.
     */
    public int getAccentColor() {
        return navigationActor.getAccentColor();
    }
}
