/*
 * Builds and runs a bottom tab bar from this actor's JSON dictionary and forwards navigation to
 * whichever tab is selected. initParams reads the start tab ids, the bar and badge colors, and the
 * tabs array. For each tab it creates a child actor, keeps only the tabs the current user's groups
 * may see, and checks that 2 to 5 tabs remain. The view layer supplies two closures, one that
 * selects a tab and one that refreshes the bar; the actor calls them on navigation, on update and
 * when it opens a requested actor. Badge values come from the shared BadgesManager through one
 * listener, which is created on the first onNavigatedTo and feeds queues of listeners kept per
 * badge id. Back presses, returns and pushed actors go to the navigation controller actor of the
 * selected tab.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.mvna.interfaces.BackPressedHandler;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.interfaces.UrlOpenController;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.BottomNavigationTabInfoTuple;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.badges.BadgesManager;
import com.garnetec.core.utilities.badges.MenuListActorBadgesManager;
import com.garnetec.core.utilities.badges.UpdateBadgeListener;
import com.garnetec.core.utilities.classes.LinkedBlockingMap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class BottomNavigationActor extends BaseNavigationActor implements BackPressedHandler, UrlOpenController {

    public static final String JSON_TABS_KEY = "tabs";
    public static final String JSON_TAB_ACTOR_ID_KEY = "actorId";
    public static final String JSON_TAB_BADGE_ID_KEY = "badgeId";
    public static final String JSON_TAB_ALLOWED_GROUPS_KEY = "allowedGroups";
    public static final String JSON_TAB_FORBIDDEN_GROUPS_KEY = "forbiddenGroups";

    private static final String JSON_START_ACTOR_KEY = "startActorId";
    private static final String JSON_START_ACTORS_KEY = "startActorIds";

    private static final String JSON_FOREGROUND_COLOR_KEY = "foregroundColor";
    private static final String JSON_BACKGROUND_COLOR_KEY = "backgroundColor";
    private static final String JSON_BADGE_BACKGROUND_COLOR_KEY = "badgeBackgroundColor";
    private static final String JSON_BADGE_FOREGROUND_COLOR_KEY = "badgeForegroundColor";
    private static final String JSON_ACTIVE_FOREGROUND_COLOR_KEY = "activeItemForegroundColor";

    /**
     * The icon name is not a direct tab member: it is read from the "android" string inside the
     * tab's "icon" object.
     */
    private static final String JSON_TAB_ACTOR_TITLE_KEY = "title";
    private static final String JSON_TAB_ACTOR_ICON_SECTION_KEY = "icon";
    private static final String JSON_TAB_ACTOR_ICON_KEY = "android";

    /**
     * Fallbacks used when a color key is missing or empty; the two badge defaults are parsed again
     * on every initParams call.
     */
    private static final String DEFAULT_FOREGROUND_COLOR = "#8E8E93";
    private static final String DEFAULT_BACKGROUND_COLOR = "#FFFFFF";
    private static final String DEFAULT_BADGE_BACKGROUND_COLOR = "#FFFF5252";
    private static final String DEFAULT_BADGE_FOREGROUND_COLOR = "#FFFFFFFF";

    private static final String TAG = "TabsNavigationActor";

    /**
     * Inclusive bounds, checked after group filtering, so hidden tabs do not count; outside them
     * initParams logs an error and returns false.
     */
    private static final int MINIMUM_TAB_COUNT = 2;
    private static final int MAXIMUM_TAB_COUNT = 5;

    /**
     * Holds one tuple per visible tab whose actor was created, in JSON order; tab positions are
     * indexes into this list.
     */
    private List<BottomNavigationTabInfoTuple> childTabActors = new LinkedList<>();

    /**
     * Stays null until set; getStartActorId turns null into 0 and stores it.
     */
    private Integer startActorId;
    /**
     * Candidate start ids; the first one that matches a visible tab replaces startActorId.
     */
    private Integer[] startActorIds;

    private int foregroundColor;
    private int backgroundColor;
    private int activeForegroundColor;
    private int badgeBackgroundColor;
    private int badgeForegroundColor;

    private ExecuteOnViewClosure refreshViewClosure;

    /**
     * Set only through setSelectedActorId; this class reads it but never assigns it.
     */
    private Integer selectedActorId;

    /**
     * Supplied by the view to switch the shown tab; while it is null, every tab selection in this
     * class is skipped.
     */
    private ExecuteWithParamOnViewClosure<Integer> selectTabByActorIdClosure;
    private MenuListActorBadgesManager menuListActorBadgesManager;

    /**
     * Maps badge id to its listeners; removeBadgeListener drops a key once its queue is empty, so
     * containsKey means at least one listener was registered.
     */
    private LinkedBlockingMap<String, LinkedBlockingQueue<UpdateBadgeListener>> updateBadgeListeners = new LinkedBlockingMap<>();

    /**
     * Holds an actor waiting for the chat-list tab to be opened, set when that tab has no
     * navigation controller yet.
     */
    private BaseNavigationActor requiredActorAfterOpenTab;

    /**
     * Both flags are turned on by any single tab in initParams and reset only at its start.
     */
    private boolean noTitleMode = false;
    private boolean iconsMode = false;

    /**
     * The one listener this actor registers with BadgesManager, created at most once per instance.
     */
    private UpdateBadgeListener badgesManagerListener;

    @Override
    public void onNavigatedTo() {
        // A tab already chosen wins; otherwise the start tab is selected, which is id 0 when no
        // start id was configured.
        if (getSelectedActorId() == null && selectTabByActorIdClosure != null){
            selectTabByActorIdClosure.execute(getStartActorId());
        } else if (getSelectedActorId() != null && selectTabByActorIdClosure != null) {
            selectTabByActorIdClosure.execute(getSelectedActorId());
        }

        // The null guard stops a second registration on later visits, so each update reaches this
        // actor's listeners only once.
        if (badgesManagerListener == null) {
            badgesManagerListener = new UpdateBadgeListener() {
                @Override
                public void badgeUpdated(@Nonnull String badgeId, int newVal) {
                    // Updates for badge ids that no tab listens to are dropped here.
                    if (BottomNavigationActor.this.updateBadgeListeners.containsKey(badgeId)) {
                        notifyBadgesListeners(badgeId, newVal);
                    }
                }
            };
            BadgesManager.getInstance().addBadgesListener(badgesManagerListener);
        }

        // Pushes current nonzero values to listeners that were added before this navigation.
        updateExistBadges();
    }

    @Override
    public void onNavigatedBackTo() {
        super.onNavigatedBackTo();

        BottomNavigationTabInfoTuple selectedBottomNavigationTabInfoTuple = null;

        if (getSelectedActorId() != null) {
            // An unknown selected id maps to position 0, so the return is forwarded to the first
            // tab.
            int selectedTabPosition = getPositionByActorId(getSelectedActorId());

            selectedBottomNavigationTabInfoTuple = getTabInfoTupleByPosition(selectedTabPosition);

            // Tabs whose navigation controller has not been built yet are skipped.
            if (selectedBottomNavigationTabInfoTuple != null && selectedBottomNavigationTabInfoTuple.getNavigationControllerTuple() != null) {
                selectedBottomNavigationTabInfoTuple.getNavigationControllerTuple().getActor().onNavigatedBackTo();
            }
        }
    }

    /**
     * Returns true only when the tabs key parses, the visible count is within 2..5 and every JSON
     * tab entry had an actorId.
     */
    @Override
    protected boolean initParams() {
        super.initParams();

        // Clears tab state so a repeated call rebuilds the tabs instead of appending to them; the
        // start ids are not cleared here.
        childTabActors.clear();
        setNoTitleMode(false);
        setIconsMode(false);

        // A value that is not an integer is logged and the previous startActorId kept.
        if (jsonDictionary.containsKey(JSON_START_ACTOR_KEY)) {
            try {
                setStartActorId(Integer.parseInt(jsonDictionary.get(JSON_START_ACTOR_KEY)));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if (jsonDictionary.containsKey(JSON_START_ACTORS_KEY)) {
            try {
                // Expects a JSON array of integers such as "[3,7]"; a parse failure is logged and
                // the old array kept.
                setStartActorIds(new Gson().fromJson(jsonDictionary.get(JSON_START_ACTORS_KEY), new TypeToken<Integer[]>(){}.getType()));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        // The active item color defaults to the inherited accent color, not to a fixed string.
        int defaultForegroundColor = ColorUtils.parseColor(DEFAULT_FOREGROUND_COLOR);
        int defaultBackgroundColor = ColorUtils.parseColor(DEFAULT_BACKGROUND_COLOR);
        int defaultActiveForegroundColor = getAccentColor();

        // An invalid string falls back to the default through parseColor's second argument; if
        // parsing throws, the setter is skipped and the field keeps its previous value. The same
        // holds for the four color blocks below.
        if (jsonDictionary.containsKey(JSON_FOREGROUND_COLOR_KEY) && !jsonDictionary.get(JSON_FOREGROUND_COLOR_KEY).isEmpty()){
            try {
                setForegroundColor(ColorUtils.parseColor(jsonDictionary.get(JSON_FOREGROUND_COLOR_KEY), defaultForegroundColor));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        } else {
            setForegroundColor(defaultForegroundColor);
        }

        if (jsonDictionary.containsKey(JSON_BACKGROUND_COLOR_KEY) && !jsonDictionary.get(JSON_BACKGROUND_COLOR_KEY).isEmpty()){
            try {
                setBackgroundColor(ColorUtils.parseColor(jsonDictionary.get(JSON_BACKGROUND_COLOR_KEY), defaultBackgroundColor));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        } else {
            setBackgroundColor(defaultBackgroundColor);
        }

        if (jsonDictionary.containsKey(JSON_ACTIVE_FOREGROUND_COLOR_KEY) && !jsonDictionary.get(JSON_ACTIVE_FOREGROUND_COLOR_KEY).isEmpty()){
            try {
                setActiveForegroundColor(ColorUtils.parseColor(jsonDictionary.get(JSON_ACTIVE_FOREGROUND_COLOR_KEY), defaultActiveForegroundColor));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        } else {
            setActiveForegroundColor(defaultActiveForegroundColor);
        }

        if (jsonDictionary.containsKey(JSON_BADGE_BACKGROUND_COLOR_KEY) && !jsonDictionary.get(JSON_BADGE_BACKGROUND_COLOR_KEY).isEmpty()){
            try {
                setBadgeBackgroundColor(ColorUtils.parseColor(jsonDictionary.get(JSON_BADGE_BACKGROUND_COLOR_KEY), ColorUtils.parseColor(DEFAULT_BADGE_BACKGROUND_COLOR)));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        } else {
            setBadgeBackgroundColor(ColorUtils.parseColor(DEFAULT_BADGE_BACKGROUND_COLOR));
        }

        if (jsonDictionary.containsKey(JSON_BADGE_FOREGROUND_COLOR_KEY) && !jsonDictionary.get(JSON_BADGE_FOREGROUND_COLOR_KEY).isEmpty()){
            try {
                setBadgeForegroundColor(ColorUtils.parseColor(jsonDictionary.get(JSON_BADGE_FOREGROUND_COLOR_KEY), ColorUtils.parseColor(DEFAULT_BADGE_FOREGROUND_COLOR)));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        } else {
            setBadgeForegroundColor(ColorUtils.parseColor(DEFAULT_BADGE_FOREGROUND_COLOR));
        }

        if (jsonDictionary.containsKey(JSON_TABS_KEY)){
            try {
                // The tabs value is a JSON array string; any structural error in it aborts the
                // whole loop through the outer catch and returns false.
                JsonArray jsonArrayTabInfo = new JsonParser().parse(jsonDictionary.get(JSON_TABS_KEY)).getAsJsonArray();

                List<Integer> tabActorIds = new LinkedList<>();

                boolean allChildViewsAdded = true;

                for (int i = 0; i < jsonArrayTabInfo.size(); i++) {
                    JsonObject jsonTabInfo = jsonArrayTabInfo.get(i).getAsJsonObject();
                    Integer actorId = null;
                    String badgeId = null;
                    String title = null;
                    String iconAndroid = null;
                    List<String> allowedGroups = null;
                    List<String> forbiddenGroups = null;

                    // A missing key and an explicit JSON null both leave actorId null.
                    if (jsonTabInfo.has(JSON_TAB_ACTOR_ID_KEY) && !jsonTabInfo.get(JSON_TAB_ACTOR_ID_KEY).isJsonNull()) {
                        actorId = jsonTabInfo.get(JSON_TAB_ACTOR_ID_KEY).getAsInt();
                    }

                    if (jsonTabInfo.has(JSON_TAB_BADGE_ID_KEY) && !jsonTabInfo.get(JSON_TAB_BADGE_ID_KEY).isJsonNull()) {
                        badgeId = jsonTabInfo.get(JSON_TAB_BADGE_ID_KEY).getAsString();
                    }

                    if (jsonTabInfo.has(JSON_TAB_ACTOR_TITLE_KEY) && !jsonTabInfo.get(JSON_TAB_ACTOR_TITLE_KEY).isJsonNull()) {
                        title = jsonTabInfo.get(JSON_TAB_ACTOR_TITLE_KEY).getAsString();
                    }

                    JsonObject jsonIconAndroidJsonObject = null;

                    // A present icon member that is not an object makes getAsJsonObject throw,
                    // which fails the whole tabs parse.
                    if (jsonTabInfo.has(JSON_TAB_ACTOR_ICON_SECTION_KEY) && !jsonTabInfo.get(JSON_TAB_ACTOR_ICON_SECTION_KEY).isJsonNull()) {
                        jsonIconAndroidJsonObject = jsonTabInfo.get(JSON_TAB_ACTOR_ICON_SECTION_KEY).getAsJsonObject();
                    }

                    if (jsonIconAndroidJsonObject != null && jsonIconAndroidJsonObject.has(JSON_TAB_ACTOR_ICON_KEY)) {
                        iconAndroid = jsonIconAndroidJsonObject.get(JSON_TAB_ACTOR_ICON_KEY).getAsString();
                    }

                    // The group lists are only read when the key is present; an explicit JSON null
                    // here yields a null list from Gson.
                    if (jsonTabInfo.has(JSON_TAB_ALLOWED_GROUPS_KEY)) {
                        allowedGroups = new Gson().fromJson(jsonTabInfo.get(JSON_TAB_ALLOWED_GROUPS_KEY), new TypeToken<List<String>>() {
                        }.getType());
                    }

                    if (jsonTabInfo.has(JSON_TAB_FORBIDDEN_GROUPS_KEY)) {
                        forbiddenGroups = new Gson().fromJson(jsonTabInfo.get(JSON_TAB_FORBIDDEN_GROUPS_KEY), new TypeToken<List<String>>() {
                        }.getType());
                    }

                    // The first entry without an actorId ends the loop. Tabs pushed before it
                    // stay, and initParams returns false even if their count is valid.
                    if (actorId == null) {
                        allChildViewsAdded = false;
                        break;
                    }

                    // A single tab with no title switches the whole bar to no-title mode. The flag
                    // is reset only at the start of initParams, and the same holds for iconsMode.
                    if (title == null || title.isEmpty()) {
                        setNoTitleMode(true);
                    }

                    if (iconAndroid != null && !iconAndroid.isEmpty()) {
                        setIconsMode(true);
                    }

                    if (actorId != null) {
                        ActorConfiguration configuration = NavigationActorUtils.getActorConfiguration(actorId);

                        // A MenuListActor tab with no badge id gets a badge id from a new
                        // MenuListActorBadgesManager; with several such tabs, only the last
                        // manager stays in the field.
                        if (configuration.getName().equals("MenuListActor")) {
                            if (badgeId == null || badgeId.isEmpty()) {
                                menuListActorBadgesManager = MenuListActorBadgesManager.getNewInstance(configuration);

                                badgeId = menuListActorBadgesManager.getBadgeId();
                            }
                        }
                    }

                    BottomNavigationTabInfoTuple tabInfoTuple = new BottomNavigationTabInfoTuple(actorId, badgeId, title, iconAndroid, allowedGroups, forbiddenGroups);

                    // Tabs the user's groups may not see are left out silently, and tabActorIds
                    // records only the tabs that pass this check.
                    if (AuthenticationManager.getInstance().checkAccessByGroup(tabInfoTuple.getAllowedGroups(), tabInfoTuple.getForbiddenGroups())) {
                        pushTabItem(tabInfoTuple);
                        tabActorIds.add(actorId);
                    }
                }

                // For example, 6 visible tabs log "current count:6 min:2 max:5" and fall through
                // to return false.
                if (childTabActors.size() < MINIMUM_TAB_COUNT || childTabActors.size() > MAXIMUM_TAB_COUNT) {
                    GarnetecLogger.logError(TAG, "Bottom tabs error, current count:" + childTabActors.size() + " min:" + MINIMUM_TAB_COUNT + " max:" + MAXIMUM_TAB_COUNT);
                } else {
                    // The first listed id that is a visible tab wins: with [9,4] and tabs 4 and 5,
                    // the start becomes 4. If none matches, the value from startActorId is kept.
                    if (getStartActorIds() != null && getStartActorIds().length > 0) {
                        for (int i = 0; i < getStartActorIds().length; i++) {
                            int actorId = getStartActorIds()[i];

                            if (tabActorIds.contains(actorId)) {
                                setStartActorId(actorId);
                                break;
                            }
                        }
                    }

                    return allChildViewsAdded;
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        // Reached when the tabs key is absent, the count is out of range or parsing threw.
        return false;
    }

    /**
     * Creates the tab's actor, makes this bar its parent and turns off its options menu; if any
     * step throws, the tab is logged and left out of childTabActors.
     */
    private void pushTabItem(@Nonnull BottomNavigationTabInfoTuple tabInfoTuple) {
        try {
            BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(tabInfoTuple.getActorId());
            actor.setParent(this);
            actor.setHasOptionsMenu(false);
            tabInfoTuple.setActor(actor);

            childTabActors.add(tabInfoTuple);
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
    }

    /**
     * A top-level call (isChild false) checks every tab before the view is refreshed; calls as a
     * child skip straight to the refresh.
     */
    @Override
    public boolean tryUpdate(boolean isChild) {
        if (!isChild) {
            for (int i = 0; i < childTabActors.size(); i++) {
                BottomNavigationTabInfoTuple tabInfoTuple = childTabActors.get(i);
                BaseNavigationActor actor = tabInfoTuple.getActor();

                // A changed actor class needs a new instance, and clearing the controller tuple
                // makes the tab's view be built again.
                if (NavigationActorUtils.isActorClassChanged(actor)) {
                    tabInfoTuple.setActor(NavigationActorUtils.getNavigationActor(actor.getActorId()));
                    tabInfoTuple.setNavigationControllerTuple(null);
                    childTabActors.set(i, tabInfoTuple);
                } else if (NavigationActorUtils.isActorConfigurationChanged(actor)) {
                    // Container actors get their params reloaded in place; the tuple is replaced
                    // only when the reloaded actor is no longer a container.
                    if (actor instanceof TabsNavigationActor || actor instanceof BottomNavigationActor || actor instanceof SegmentedNavigationActor) {
                        BaseNavigationActor newActor = NavigationActorUtils.updateActorParams(actor);
                        if (!(newActor instanceof TabsNavigationActor) && !(newActor instanceof BottomNavigationActor) && !(newActor instanceof SegmentedNavigationActor)) {
                            tabInfoTuple.setActor(newActor);
                            tabInfoTuple.setNavigationControllerTuple(null);
                            childTabActors.set(i, tabInfoTuple);
                        }
                    }

                    // Uses the actor read at the start of this iteration; false means it cannot
                    // update itself, so a fresh instance with a cleared controller replaces it.
                    if (!actor.tryUpdate(true)) {
                        tabInfoTuple.setActor(NavigationActorUtils.getNavigationActor(actor.getActorId()));
                        tabInfoTuple.setNavigationControllerTuple(null);
                        childTabActors.set(i, tabInfoTuple);
                    }
                }
            }
        }

        // The refresh runs only while a view is attached, and badge values are pushed again after
        // it.
        if (refreshViewClosure != null) {
            refreshViewClosure.execute();

            updateExistBadges();
        }

        // Returns true in every case.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        if (getSelectedActorId() != null) {
            int selectedTabPosition = getPositionByActorId(getSelectedActorId());

            BottomNavigationTabInfoTuple selectedBottomNavigationTabInfoTuple = getTabInfoTupleByPosition(selectedTabPosition);

            if (selectedBottomNavigationTabInfoTuple != null && selectedBottomNavigationTabInfoTuple.getNavigationControllerTuple() != null) {
                return (((BackPressedHandler) selectedBottomNavigationTabInfoTuple.getNavigationControllerTuple().getActor()).onBackPressed());
            }
        }

        return false;
    }

    @Override
    public void openRequestedActor(@Nonnull BaseNavigationActor actor, boolean showAnimation, boolean needRefresh) {
        GarnetecLogger.logDebug("BNA_PDBG", "openRequestedActor");

        String requestedActorHash = actor.getActorHash();

        boolean actorIsFound = false;

        BottomNavigationTabInfoTuple chatListButtonInfoTuple = null;

        for (BottomNavigationTabInfoTuple currentInfoTuple : getChildTabActors()) {
            BaseNavigationActor currentTopActor = currentInfoTuple.getActor();
            // A tab without a stack yet uses its own actor as both top and first actor.
            BaseNavigationActor currentFirstActor = currentInfoTuple.getActor();

            if (currentInfoTuple.getNavigationControllerTuple() != null) {
                // The tab's controller actor is cast to StackNavigationActor.
                StackNavigationActor stackNavigationActor = (StackNavigationActor) currentInfoTuple.getNavigationControllerTuple().getActor();

                currentTopActor = stackNavigationActor.getTopActor();
                currentFirstActor = stackNavigationActor.getFirstActor();
            }

            // When several tabs start with a chat list, the last one in order is kept.
            if (currentFirstActor != null && currentFirstActor instanceof MessengerChatListActor) {
                chatListButtonInfoTuple = currentInfoTuple;
            }

            // Without a tab selector the match is ignored and the search goes on
            if (currentTopActor != null && currentTopActor.getActorHash().equals(requestedActorHash)
                    && selectTabByActorIdClosure != null) {
                selectTabByActorIdClosure.execute(currentInfoTuple.getActorId());

                actorIsFound = true;

                break;
            }
        }

        // With needRefresh set but no parent controller, nothing is opened.
        if (!actorIsFound) {
            if (needRefresh && getNavigationController() != null) {
                if (chatListButtonInfoTuple != null && actor instanceof MessengerChatActor) {
                    if (chatListButtonInfoTuple.getNavigationControllerTuple() != null && selectTabByActorIdClosure != null) {
                        selectTabByActorIdClosure.execute(chatListButtonInfoTuple.getActorId());

                        ((NavigationController)chatListButtonInfoTuple.getNavigationControllerTuple().getActor()).navigateTo(actor);
                    } else if (selectTabByActorIdClosure != null) {
                        // Stored before the tab is selected, so the pending actor is already set
                        // when the tab opens.
                        setRequiredActorAfterOpenTab(actor);

                        selectTabByActorIdClosure.execute(chatListButtonInfoTuple.getActorId());
                    }
                } else {
                    getNavigationController().navigateTo(actor);
                }
            } else if (getSelectedActorId() != null) {
                int selectedTabPosition = getPositionByActorId(getSelectedActorId());

                BottomNavigationTabInfoTuple selectedBottomNavigationTabInfoTuple = getTabInfoTupleByPosition(selectedTabPosition);

                if (selectedBottomNavigationTabInfoTuple != null && selectedBottomNavigationTabInfoTuple.getNavigationControllerTuple() != null && selectedBottomNavigationTabInfoTuple.getNavigationControllerTuple().getActor() != null) {
                    ((NavigationController) selectedBottomNavigationTabInfoTuple.getNavigationControllerTuple().getActor()).navigateTo(actor);
                }
            }
        }
    }

    /**
     * Returns the index of the first tab with this actor id. With tabs [4,7,9], id 7 gives 1, and
     * an unknown id 5 gives -1, which is mapped to 0.
     */
    public int getPositionByActorId(final int actorId) {
        int tabPosition = IterableUtils.indexOf(getChildTabActors(), new Predicate<BottomNavigationTabInfoTuple>() {
            @Override
            public boolean evaluate(BottomNavigationTabInfoTuple bottomNavigationTabInfoTuple) {
                return (bottomNavigationTabInfoTuple.getActorId().equals(actorId));

            }
        });

        return (tabPosition == -1) ? 0 : tabPosition;
    }

    @Nullable
    public BottomNavigationTabInfoTuple getTabInfoTupleByPosition(int position) {
        BottomNavigationTabInfoTuple bottomNavigationTabInfoTuple = null;

        if (getChildTabActors().size() > position) {
            bottomNavigationTabInfoTuple = getChildTabActors().get(position);
        }

        return bottomNavigationTabInfoTuple;
    }

    /**
     * A listener already queued for the same badge id is not added twice; a new id gets a new
     * queue that holds only this listener.
     */
    public void addBadgeListener(@Nonnull String badgeId, @Nonnull final UpdateBadgeListener updateBadgeListener) {
        if (updateBadgeListeners.containsKey(badgeId)) {
            if (!updateBadgeListeners.get(badgeId).contains(updateBadgeListener)) {
                updateBadgeListeners.get(badgeId).add(updateBadgeListener);
            }
        } else {
            updateBadgeListeners.put(badgeId, new LinkedBlockingQueue<UpdateBadgeListener>() {{
                add(updateBadgeListener);
            }});
        }
    }

    /**
     * Removing the last listener for an id removes the key too, so badge updates for that id stop
     * at the containsKey checks.
     */
    public void removeBadgeListener(@Nonnull String badgeId, @Nonnull UpdateBadgeListener updateBadgeListener) {
        if (updateBadgeListeners.containsKey(badgeId) && updateBadgeListeners.get(badgeId).contains(updateBadgeListener)) {
            updateBadgeListeners.get(badgeId).remove(updateBadgeListener);

            if (updateBadgeListeners.get(badgeId).size() == 0) {
                updateBadgeListeners.removeKey(badgeId);
            }
        }
    }

    /**
     * The LinkedBlockingQueue iterator is weakly consistent, so a listener added or removed during
     * this loop throws no ConcurrentModificationException.
     */
    private void notifyBadgesListeners(@Nonnull String badgeId, int newVal) {
        if (updateBadgeListeners.containsKey(badgeId)) {
            for (UpdateBadgeListener updateBadgeListener : updateBadgeListeners.get(badgeId)) {
                updateBadgeListener.badgeUpdated(badgeId, newVal);
            }
        }
    }

    /**
     * A value of 0 is not pushed, so listeners keep what they last received until BadgesManager
     * reports a change.
     */
    private void updateExistBadges() {
        for (Map.Entry<String, LinkedBlockingQueue<UpdateBadgeListener>> currentEntry : updateBadgeListeners) {
            int currentBadgeValue = BadgesManager.getInstance().getBadgeValue(currentEntry.getKey());

            if (currentBadgeValue != 0) {
                notifyBadgesListeners(currentEntry.getKey(), currentBadgeValue);
            }
        }
    }

    /**
     * Drops every tab's navigation controller tuple while keeping the tab actors, so each tab's
     * view is built again when it is next shown.
     */
    public void clearChildActorViews() {
        for (int i = 0; i < childTabActors.size(); i++) {
            BottomNavigationTabInfoTuple tabInfoTuple = childTabActors.get(i);

            if (tabInfoTuple.getNavigationControllerTuple() != null) {
                tabInfoTuple.setNavigationControllerTuple(null);
            }
        }
    }

    public void setStartActorId(@Nonnull Integer startActorId) {
        this.startActorId = startActorId;
    }

    /**
     * Never returns null: a missing start id becomes 0, and that 0 is stored.
     */
    @Nonnull
    public Integer getStartActorId() {
        if (startActorId == null) {
            startActorId = 0;
        }

        return startActorId;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setActiveForegroundColor(int activeForegroundColor) {
        this.activeForegroundColor = activeForegroundColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getActiveForegroundColor() {
        return activeForegroundColor;
    }

    @Nonnull
    public List<BottomNavigationTabInfoTuple> getChildTabActors() {
        return childTabActors;
    }

    @Nullable
    public Integer getSelectedActorId() {
        return selectedActorId;
    }

    public void setSelectedActorId(@Nonnull Integer selectedActorId) {
        this.selectedActorId = selectedActorId;
    }

    public void setSelectTabByActorIdClosure(@Nullable ExecuteWithParamOnViewClosure<Integer> selectTabByActorIdClosure) {
        this.selectTabByActorIdClosure = selectTabByActorIdClosure;
    }

    public void setRefreshViewClosure(@Nullable ExecuteOnViewClosure refreshViewClosure) {
        this.refreshViewClosure = refreshViewClosure;
    }

    public void setBadgeBackgroundColor(int badgeBackgroundColor) {
        this.badgeBackgroundColor = badgeBackgroundColor;
    }

    public void setBadgeForegroundColor(int badgeForegroundColor) {
        this.badgeForegroundColor = badgeForegroundColor;
    }

    public int getBadgeForegroundColor() {
        return badgeForegroundColor;
    }

    public int getBadgeBackgroundColor() {
        return badgeBackgroundColor;
    }

    public void setRequiredActorAfterOpenTab(BaseNavigationActor requiredActorAfterOpenTab) {
        this.requiredActorAfterOpenTab = requiredActorAfterOpenTab;
    }

    @Nullable
    public BaseNavigationActor getRequiredActorAfterOpenTab() {
        return requiredActorAfterOpenTab;
    }

    public boolean isNoTitleMode() {
        return noTitleMode;
    }

    /**
     * Private: only initParams sets this flag.
     */
    private void setNoTitleMode(boolean noTitleMode) {
        this.noTitleMode = noTitleMode;
    }

    public boolean isIconsMode() {
        return iconsMode;
    }

    /**
     * Private: only initParams sets this flag, when any tab has a non-empty icon.
     */
    private void setIconsMode(boolean iconsMode) {
        this.iconsMode = iconsMode;
    }

    /**
     * Null when the key was absent or failed to parse.
     */
    public Integer[] getStartActorIds() {
        return startActorIds;
    }

    public void setStartActorIds(Integer[] startActorIds) {
        this.startActorIds = startActorIds;
    }
}
