/*
 * Builds the page of one event from data the actor loads. onCreateView inflates the data-binding
 * layout, caches the views, sets the fixed texts, installs the click handlers and the actor's
 * closures, and prepares the web view. The page stays empty until the actor runs
 * onCollectionLoadedClosure, which fills the header, status button, tiles, speakers, child events
 * and description on the UI thread. Toggling the registration and filtering to questions run on
 * background threads, and their view updates go back to the UI thread. The actor can also run
 * navigateToBottomClosure to scroll to the comments, and removeNavigationActorClosures clears both
 * closures again.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.dal.dto.AgendaItem;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.databinding.FragmentEventsPageActorBinding;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogTitleItem;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.EventsPageActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Page of an event: logo, title, time and area in the header, the registration button with the
 * user's membership status, the event's tiles, its description as HTML, the speakers, the child
 * events (sessions of the event's agenda), like and comments (with the "questions only" switch).
 */
public class EventsPageActorView extends BaseHtmlPageActorView<EventsPageActor> {
    private static final String TAG = EventsPageActorView.class.getSimpleName();
    private static final String LOCALIZATION_REGISTER_KEY = "Register";
    private static final String LOCALIZATION_CANCEL_REGISTRATION_KEY = "CancelRegistration";
    private static final String LOCALIZATION_STATUS_KEY = "Status";
    private static final String LOCALIZATION_SPEAKERS_KEY = "Speakers";
    private static final String LOCALIZATION_COMMENTS_KEY = "Comments";
    private static final String LOCALIZATION_SHOW_ALL_EVENTS_BUTTON_KEY = "ShowAllEvents";
    private static final String LOCALIZATION_SHOW_ALL_SPEAKERS_BUTTON_KEY = "ShowAllSpeakers";
    /**
     * Speaker and child-event lists longer than this show only their first five entries, plus a
     * "show all" link (see setItemsWithShowAll).
     */
    private static final int MAX_COLLAPSED_SPEAKERS = 5;
    private static final int MAX_COLLAPSED_CHILD_EVENTS = 5;

    /**
     * The item parent, the item and the comments view are all handed to this binding, so the
     * layout's expressions can read them.
     */
    private FragmentEventsPageActorBinding binding;
    private SimpleDraweeView eventLogo;
    private TextView eventTitle;
    private View eventTimeLayout;
    private TextView eventTimeText;
    private View eventAreaLayout;
    private TextView eventAreaText;
    private TextView statusButton;
    private GridLayout eventTilesGrid;
    private View contactsLayout;
    private TextView contactsTitle;
    private RecyclerView contactsRecycler;
    private TextView contactsShowAllText;
    private View childEventsLayout;
    private RecyclerView childEventsRecycler;
    private TextView childEventsShowAllText;
    private View tagsContainer;
    private View readMoreLayout;
    private NestedScrollView nestedScrollView;
    private TextView commentsTitle;
    private View commentsContainer;
    private TextView commentsQuestionsLabel;
    private Switch commentsQuestionsSwitch;
    private CommentsRecyclerView commentsView;

    /**
     * The order matters. The activity is stored before the closures that call getCurrentActivity
     * are registered. The views are looked up before setUiValues and the handlers touch them. The
     * closures are registered only after every view field they reach has been set.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_events_page_actor, container, false);
        binding.setItemParent(navigationActor);
        View view = binding.getRoot();
        setCurrentActivity(getActivity());
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        prepareWebView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // Before the item has loaded, the actor returns null and the toolbar gets no title;
        // setPageContent calls setToolbarTitle again once the item is there.
        EventCatalogItem item = navigationActor.getPageActorItem();
        return item != null ? item.getTitle() : null;
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        eventLogo = view.findViewById(R.id.simpledrawee_event_logo);
        eventTitle = view.findViewById(R.id.text_event_title);
        eventTimeLayout = view.findViewById(R.id.linear_event_time);
        eventTimeText = view.findViewById(R.id.text_event_time);
        eventAreaLayout = view.findViewById(R.id.linear_event_area);
        eventAreaText = view.findViewById(R.id.text_event_area);
        statusButton = view.findViewById(R.id.text_status_button);
        eventTilesGrid = view.findViewById(R.id.grid_event_tiles);
        contactsLayout = view.findViewById(R.id.relative_event_contacts);
        contactsTitle = view.findViewById(R.id.text_speakers_title);
        contactsRecycler = view.findViewById(R.id.recycler_event_contacts_container);
        contactsShowAllText = view.findViewById(R.id.text_show_all_contacts);
        childEventsLayout = view.findViewById(R.id.relative_event_child_events);
        childEventsRecycler = view.findViewById(R.id.recycler_event_child_events_container);
        childEventsShowAllText = view.findViewById(R.id.text_show_all_events);
        tagsContainer = view.findViewById(R.id.flexbox_tags_container);
        readMoreLayout = view.findViewById(R.id.relative_event_read_more);
        nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        commentsTitle = view.findViewById(R.id.text_comments_title);
        commentsContainer = view.findViewById(R.id.relative_comments_container);
        commentsQuestionsLabel = view.findViewById(R.id.text_question_label);
        commentsQuestionsSwitch = view.findViewById(R.id.switch_question);
        commentsView = view.findViewById(R.id.comments_layout);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        fixLoadingFrame(loadingProgressFrame);
        // Nested scrolling is turned off for both lists so they move with the page's
        // nestedScrollView instead of scrolling on their own.
        contactsRecycler.setNestedScrollingEnabled(false);
        contactsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        childEventsRecycler.setNestedScrollingEnabled(false);
        childEventsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        contactsShowAllText.setText(navigationActor.getActorLocalizedString(LOCALIZATION_SHOW_ALL_SPEAKERS_BUTTON_KEY));
        contactsShowAllText.setTextColor(getResources().getColor(R.color.epa_show_all_text_color));
        childEventsShowAllText.setText(navigationActor.getActorLocalizedString(LOCALIZATION_SHOW_ALL_EVENTS_BUTTON_KEY));
        childEventsShowAllText.setTextColor(getResources().getColor(R.color.epa_show_all_text_color));
        contactsTitle.setText(navigationActor.getActorLocalizedString(LOCALIZATION_SPEAKERS_KEY));
        commentsTitle.setText(navigationActor.getActorLocalizedString(LOCALIZATION_COMMENTS_KEY));
        commentsQuestionsLabel.setText(navigationActor.getActorLocalizedString(LOCALIZATION_COMMENTS_KEY, "QuestionFilter"));
        // Child events start hidden, and setChildEvents shows them only when the loaded item has
        // any.
        childEventsLayout.setVisibility(View.GONE);
        tagsContainer.setVisibility(View.GONE);
        readMoreLayout.setVisibility(View.GONE);
        // The comments list gets the actor and is also given to the binding, so layout expressions
        // can reach it.
        commentsView.setNavigationActor(navigationActor);
        binding.setCommentsView(commentsView);
    }

    private void setUiEventHandlers() {
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled while the request runs, so a second tap cannot toggle
                // the registration twice; only the toggleRegistration callback enables it again.
                statusButton.setEnabled(false);
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        navigationActor.toggleRegistration(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                // The callback may run off the main thread, so the button update
                                // is posted to the UI thread, where setStatusButton redraws the
                                // button from the new membership status.
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusButton.setEnabled(true);
                                        setStatusButton();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        commentsQuestionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                // A checked switch limits the comments to questions.
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    public void run() {
                        // Unchecking the switch passes null, which clears the type again; the list
                        // is then reloaded with whatever type is now set.
                        commentsView.setCommentsType(isChecked ? "question" : null);
                        commentsView.reloadComments(true);
                    }
                });
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Context menu selections are handled entirely by the comments list, and its result is
        // returned as this fragment's result.
        return commentsView.onContextItemSelected(menuItem);
    }

    @Override
    protected void prepareWebView() {
        super.prepareWebView();
        webHtmlView.getSettings().setJavaScriptEnabled(true);
        webHtmlView.getSettings().setSupportZoom(false);
        webHtmlView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void setWebViewClient() {
        webHtmlView.setWebViewClient(new ExtendedWebViewClient() {
            @Override
            protected void onPageLoadingFinished(WebView view, String url) {
                // After the render process is lost, the client is installed again and the method
                // stops, so the loading frame stays up and no session is passed to the page.
                if (pageLoadingError && pageErrorCode == RENDER_PROCESS_GONE) {
                    setWebViewClient();
                    return;
                }
                // Any other load error is only logged; the page still counts as loaded, so the
                // loading frame is hidden and the session is handed over.
                if (pageLoadingError) {
                    GarnetecLogger.logInfo(TAG, "onPageLoadingFinished with pageLoadingError url:" + url + " pageErrorDescription:" + pageErrorDescription);
                }
                loadingProgressFrame.setVisibility(View.GONE);
                sessionFromNative(navigationActor.getSessionFromNativeJson());
            }

            @Override
            protected boolean onOverrideUrlLoading(WebView view, String url) {
                // URLs whose protocol the resolver has registered, intent URLs and market URLs are
                // opened through UrlResolver and return false; any other URL returns true.
                if (UrlResolver.getRegisteredProtocol(url) != null) {
                    UrlResolver.openUrl(url);
                    return false;
                } else if (UrlResolver.isIntentProtocol(url)) {
                    UrlResolver.openRequiredIntent(url);
                    return false;
                } else if (UrlResolver.isMarketProtocol(url)) {
                    UrlResolver.openRequiredMarket(url);
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    protected void loadCollectionData() {
        // The result does not come back from this call; it arrives through
        // onCollectionLoadedClosure, which setNavigationActorClosures registers.
        navigationActor.loadCollectionData();
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
        navigationActor.setNavigateToBottomClosure(navigateToBottomClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        // Setting both closures to null undoes setNavigationActorClosures, so the actor no longer
        // holds this view's closures.
        navigationActor.setOnCollectionLoadedClosure(null);
        navigationActor.setNavigateToBottomClosure(null);
    }

    private final ExecuteOnViewClosure navigateToBottomClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page scrolls smoothly until the top of the comments block reaches the
                    // top of the scroll view.
                    nestedScrollView.smoothScrollTo(0, commentsContainer.getTop());
                }
            });
        }
    };

    private final ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The actor can call back after the fragment's view has been destroyed; in
                    // that case there are no views to fill, and nothing is done.
                    if (getView() == null) {
                        return;
                    }
                    EventCatalogItem item = navigationActor.getPageActorItem();
                    // If the load gives no item, the loading frame is hidden and the page stays
                    // blank.
                    if (item == null) {
                        loadingProgressFrame.setVisibility(View.GONE);
                        return;
                    }
                    setPageContent(item);
                    // When the flag is set, the open-screen analytics event waits for a successful
                    // load. The flag is then cleared, so later reloads do not send the event
                    // again.
                    if (isSendOpenScreenAfterLoad()) {
                        analyticsSendOpenScreen();
                        setSendOpenScreenAfterLoad(false);
                    }
                }
            });
        }
    };

    private void setPageContent(@Nonnull EventCatalogItem item) {
        // The item goes to the binding first. The toolbar title is refreshed here because
        // getToolbarTitle can return the title only now.
        binding.setItem(item);
        setToolbarTitle();
        eventTitle.setText(item.getTitle());
        if (item.getImageFileId() != null && !item.getImageFileId().isEmpty()) {
            eventLogo.setVisibility(View.VISIBLE);
            BindingAdapters.setImageId(eventLogo, item.getImageFileId(), null, false);
        } else {
            eventLogo.setVisibility(View.GONE);
        }
        // getEventTimeAndArea must return a non-null string; an empty string hides the whole time
        // row.
        String time = item.getEventTimeAndArea(false);
        eventTimeText.setText(time);
        eventTimeLayout.setVisibility(time.isEmpty() ? View.GONE : View.VISIBLE);
        // The area comes from the actor, not from the item, and the area row is hidden when there
        // is none.
        AreaCatalogItem area = navigationActor.getItemArea();
        if (area != null) {
            eventAreaText.setText(area.getTitle());
            eventAreaLayout.setVisibility(View.VISIBLE);
        } else {
            eventAreaLayout.setVisibility(View.GONE);
        }
        setStatusButton();
        setTiles(item);
        setContacts();
        setChildEvents();
        commentsContainer.setVisibility(View.VISIBLE);

        // With a description, the loading frame stays up until onPageLoadingFinished hides it
        // after the web view loads; without one, it is hidden here at once.
        if (item.getDescription() != null && !item.getDescription().isEmpty()) {
            webHtmlView.setVisibility(View.VISIBLE);
            setWebViewContent(item.getDescription(), navigationActor.getConfigurationCss(), true);
        } else {
            webHtmlView.setVisibility(View.GONE);
            loadingProgressFrame.setVisibility(View.GONE);
        }
    }

    /**
     * The button shows the membership status and offers to register or to cancel the
     * registration; without an available registration it shows the status only.
     */
    private void setStatusButton() {
        // Both confirmed and pending count as registered, so either one makes the button offer to
        // cancel. With registration available and status pending, the text is the
        // CancelRegistration string. With registration unavailable and status confirmed, the text
        // is the Status string for "confirmed" and the button cannot be clicked. The button is
        // hidden only when registration is unavailable and the status is none.
        EventMemberships.StatusType status = navigationActor.getMembershipStatus();
        boolean isRegistered = status == EventMemberships.StatusType.confirmed || status == EventMemberships.StatusType.pending;
        String text;
        if (navigationActor.isRegistrationAvailable()) {
            text = navigationActor.getActorLocalizedString(isRegistered ? LOCALIZATION_CANCEL_REGISTRATION_KEY : LOCALIZATION_REGISTER_KEY);
        } else {
            text = navigationActor.getActorLocalizedString(LOCALIZATION_STATUS_KEY, status.name());
        }
        statusButton.setText(text);
        statusButton.setTag(status);
        statusButton.setClickable(navigationActor.isRegistrationAvailable());
        statusButton.setVisibility(navigationActor.isRegistrationAvailable() || status != EventMemberships.StatusType.none ? View.VISIBLE : View.GONE);
    }

    private void setTiles(@Nonnull EventCatalogItem item) {
        // Old tiles are removed first, because the page is filled again on each load and the tiles
        // would otherwise repeat.
        eventTilesGrid.removeAllViews();
        List<EventCatalogItem.EventTile> tiles = item.getEventTiles();
        // getEventTiles must not return null, because the list is both iterated and checked with
        // isEmpty.
        for (final EventCatalogItem.EventTile tile : tiles) {
            View tileView = LayoutInflater.from(getContext()).inflate(R.layout.partial_event_tile_item, eventTilesGrid, false);
            ((TextView) tileView.findViewById(R.id.text_event_tile_title)).setText(tile.getTitle());
            SimpleDraweeView icon = tileView.findViewById(R.id.simpledrawee_event_tile_icon);
            // Without an icon URL, the drawee keeps whatever the tile layout gives it.
            if (tile.getIconUrl() != null) {
                icon.setImageURI(tile.getIconUrl());
            }
            tileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tile without a deeplink still takes the click but does nothing.
                    if (tile.getDeeplink() != null && !tile.getDeeplink().isEmpty()) {
                        UrlResolver.openUrl(tile.getDeeplink());
                    }
                }
            });
            eventTilesGrid.addView(tileView);
        }
        eventTilesGrid.setVisibility(tiles.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void setContacts() {
        List<UserProfileItem> contactsList = navigationActor.getItemParticipants();
        // A null or empty participant list hides contactsLayout and creates no adapter.
        if (contactsList == null || contactsList.isEmpty()) {
            contactsLayout.setVisibility(View.GONE);
            return;
        }
        // A new adapter is built on each load, with the actor as parent model of the contact rows.
        BaseCatalogRecyclerAdapter contactsAdapter = new BaseCatalogRecyclerAdapter(UserProfileItem.class, R.layout.partial_contact_catalog_item);
        contactsAdapter.setItemsParentModel(navigationActor);
        contactsRecycler.setAdapter(contactsAdapter);
        contactsLayout.setVisibility(View.VISIBLE);
        // With 7 speakers, the adapter first gets speakers 0 to 4 (a subList view of the same
        // list) and the link is shown. With 5 or fewer, firstItems is null and every speaker shows
        // at once.
        setItemsWithShowAll(contactsAdapter, contactsList.size() > MAX_COLLAPSED_SPEAKERS
                ? contactsList.subList(0, MAX_COLLAPSED_SPEAKERS) : null, contactsList, contactsShowAllText);
    }

    /**
     * The root sessions of the event's agenda, as the agenda page lists its child sessions: more
     * than five shows the first five, plus a "show all" link that swaps in the full list.
     */
    private void setChildEvents() {
        List<AgendaItem> childItems = navigationActor.getEventChildItems();
        if (childItems == null || childItems.isEmpty()) {
            childEventsLayout.setVisibility(View.GONE);
            return;
        }
        BaseCatalogRecyclerAdapter childEventsAdapter = new BaseCatalogRecyclerAdapter(AgendaCatalogItem.class, R.layout.partial_agenda_catalog_item);
        // The adapter draws two kinds of row: AgendaCatalogItem sessions and
        // AgendaCatalogTitleItem titles, each with its own layout.
        childEventsAdapter.addItemType(AgendaCatalogTitleItem.class, R.layout.partial_agenda_catalog_title_item);
        childEventsAdapter.setItemsParentModel(navigationActor);
        childEventsRecycler.setAdapter(childEventsAdapter);
        // The full list is the entry under key "0" of the map that
        // AgendaCatalogActorView.groupChildItems builds from all the child items.
        List allChildItems = AgendaCatalogActorView.groupChildItems(navigationActor, childItems, true).get("0");
        childEventsLayout.setVisibility(View.VISIBLE);
        // The threshold counts raw child items, not grouped rows. With 8 items, the collapsed list
        // is built by grouping items 0 to 4 on their own and taking their "0" entry; the link then
        // swaps in the grouping of all 8.
        setItemsWithShowAll(childEventsAdapter, childItems.size() > MAX_COLLAPSED_CHILD_EVENTS
                ? AgendaCatalogActorView.groupChildItems(navigationActor, childItems.subList(0, MAX_COLLAPSED_CHILD_EVENTS), true).get("0")
                : null, allChildItems, childEventsShowAllText);
    }

    /**
     * Lists the first items with a "show all" link that swaps in the whole list; without first
     * items (a short list) the whole list, and no link.
     */
    private static void setItemsWithShowAll(final BaseCatalogRecyclerAdapter adapter, @Nullable List firstItems,
                                            final List allItems, final TextView showAllText) {
        // A null firstItems means the list is short, so the link is hidden and the adapter gets
        // every item.
        if (firstItems == null) {
            showAllText.setVisibility(View.GONE);
            adapter.setChildItems(allItems);
            return;
        }
        adapter.setChildItems(firstItems);
        showAllText.setVisibility(View.VISIBLE);
        // The listener holds this adapter and this full list, so each call installs a new listener
        // for the current data. After a click, the link is hidden and the full list stays.
        showAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setChildItems(allItems);
                showAllText.setVisibility(View.GONE);
            }
        });
    }
}
