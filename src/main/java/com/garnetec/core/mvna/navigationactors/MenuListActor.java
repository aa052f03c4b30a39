/*
 * Builds a menu from JSON parameters and keeps each item's badge text in step with badge counts
 * from BadgesManager. initParams reads the title, the profile header flag and id, and the sections
 * JSON. setMenuItems then flattens the sections into one list filtered by group access, and
 * attaches a badge listener to items that carry a badge id. Badge listeners live in a static map
 * keyed by badge id and shared by every instance. One static forwarder, registered once, fans
 * BadgesManager updates out to them, and onNavigatedTo replays the current values. navigateTo
 * resolves the chosen item's target actor on a background thread.
 */
package com.garnetec.core.mvna.navigationactors;

import android.os.Handler;
import android.os.Looper;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.mvna.actorviews.adapters.dto.BaseMenuListItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.MenuListActorObjects;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.badges.BadgesManager;
import com.garnetec.core.utilities.badges.UpdateBadgeListener;
import com.garnetec.core.utilities.classes.LinkedBlockingMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;

/**
 * getMenuItems and getTitle return null until initParams has run; title also stays null when the
 * JSON has no title key.
 */
public class MenuListActor extends BaseNavigationActor {

    public static final String JSON_TITLE_ID_KEY = "title";
    public static final String JSON_SECTIONS_KEY = "sections";
    public static final String JSON_PROFILE_HEADER_ACTOR_ID_KEY = "profileHeaderActorId";
    public static final String JSON_SHOW_PROFILE_HEADER_KEY = "isShowProfileHeader";

    private static final String TAG = MenuListActor.class.getSimpleName();
    /**
     * Static map from badge id to its listeners; a key is added on its first listener and removed
     * by removeBadgeListener once its queue empties.
     */
    private static LinkedBlockingMap<String, LinkedBlockingQueue<UpdateBadgeListener>>
            updateBadgeListeners = new LinkedBlockingMap<>();
    /**
     * Makes sure the forwarder is added to BadgesManager at most once, even when several instances
     * are navigated to, possibly from different threads.
     */
    private static final AtomicBoolean badgesForwarderRegistered = new AtomicBoolean(false);
    private static final UpdateBadgeListener badgesForwarder = new UpdateBadgeListener() {
        @Override
        public void badgeUpdated(@Nonnull String badgeId, int value) {
            // Updates for badge ids with no registered listener are dropped here.
            if (updateBadgeListeners.containsKey(badgeId))
                notifyBadgesListeners(badgeId, value);
        }
    };
    private String title;
    private List<BaseMenuListItem> menuItems;
    private boolean showProfileHeader = true;
    private int profileHeaderActorId;

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();

        // One shared forwarding listener is registered with BadgesManager the first time a menu
        // list actor is navigated to. It relays only badge ids that have at least one registered listener.
        if (badgesForwarderRegistered.compareAndSet(false, true))
            BadgesManager.getInstance().addBadgesListener(badgesForwarder);

        // Replays current counts so items built after earlier updates still show their badge; zero
        // values are skipped, so navigating here never clears an item's text.
        for (Map.Entry<String, LinkedBlockingQueue<UpdateBadgeListener>> currentEntry : updateBadgeListeners) {
            String key = currentEntry.getKey();
            int badgeValue = BadgesManager.getInstance().getBadgeValue(key);
            if (badgeValue != 0)
                notifyBadgesListeners(key, badgeValue);
        }
    }

    @Override
    protected boolean initParams() {
        // Each failed check below sets result to false but parsing carries on, so one call logs
        // every missing or bad parameter.
        boolean result = super.initParams();

        if (jsonDictionary.containsKey(JSON_TITLE_ID_KEY)) {
            setTitle(jsonDictionary.get(JSON_TITLE_ID_KEY));
        }

        // The header is shown by default; parseBoolean is true only for "true" in any case, so a
        // value such as "yes" hides the header.
        if (jsonDictionary.containsKey(JSON_SHOW_PROFILE_HEADER_KEY))
            setShowProfileHeader(Boolean.parseBoolean(jsonDictionary.get(JSON_SHOW_PROFILE_HEADER_KEY)));

        // The profile actor id is required only while the header is shown; a non-numeric value
        // such as "abc" is logged, fails the result and leaves the id at 0.
        if (isShowProfileHeader()) {
            if (jsonDictionary.containsKey(JSON_PROFILE_HEADER_ACTOR_ID_KEY)) {
                try {
                    setProfileHeaderActorId(Integer.parseInt(jsonDictionary.get(JSON_PROFILE_HEADER_ACTOR_ID_KEY)));
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                    result = false;
                }
            } else {
                result = false;
                GarnetecLogger.logError(TAG, "No required parameters");
            }
        }

        // This must run after the header flag is parsed, because setMenuItems reads it. Gson turns
        // the JSON array into Section objects; errors thrown while the list is built are caught
        // here too and fail the result.
        if (jsonDictionary.containsKey(JSON_SECTIONS_KEY)) {
            try {
                List<MenuListActorObjects.Section> mainMenuItems =
                        new Gson().fromJson(jsonDictionary.get(JSON_SECTIONS_KEY),
                                new TypeToken<List<MenuListActorObjects.Section>>() {
                                }.getType());
                setMenuItems(mainMenuItems);
            } catch (Exception e) {
                result = false;
                GarnetecLogger.logError(TAG, e);
            }
        } else {
            result = false;
            GarnetecLogger.logError(TAG, "No required parameters");
        }

        return result;
    }

    /**
     * The work is handed to ThreadExecutorManager's background thread along with this actor. The
     * new actor's parent is set to this menu before navigating. A MenuListItem with no actor id, a
     * missing navigation controller, or an item of any other type (such as a Section row) does
     * nothing.
     */
    public void navigateTo(final BaseMenuListItem item) {
        final MenuListActor parent = this;
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                if (item instanceof MenuListActorObjects.MenuListItem) {
                    Integer actorId = ((MenuListActorObjects.MenuListItem) item).getActorId();
                    if (actorId != null && getNavigationController() != null) {
                        BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(actorId);
                        navigationActor.setParent(parent);
                        MenuListActor.this.getNavigationController().navigateTo(navigationActor);
                    }
                } else if (item instanceof MenuListActorObjects.ProfileHeaderMenuItem) {
                    // Only a signed-in, non-anonymous user opens the profile actor; anyone else
                    // tapping the header is logged out instead.
                    if (AuthenticationManager.getInstance().userAuthenticated() &&
                            !AuthenticationManager.getInstance().isAnonymousUser()) {
                        if (MenuListActor.this.getNavigationController() != null) {
                            BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(getProfileHeaderActorId());
                            navigationActor.setParent(parent);
                            MenuListActor.this.getNavigationController().navigateTo(navigationActor);
                        }
                    } else {
                        AuthenticationManager.getInstance().logout();
                    }
                }
            }
        });
    }

    public String getTitle() {
        return title;
    }

    public List<BaseMenuListItem> getMenuItems() {
        return menuItems;
    }

    /**
     * Static, so registrations are shared by all menu instances. A listener already queued for the
     * id, judged by equals, is not added a second time.
     */
    public static void addBadgeListener(@Nonnull final String badgeId,
                                        @Nonnull final UpdateBadgeListener updateBadgeListener) {
        if (updateBadgeListeners.containsKey(badgeId)) {
            if (!updateBadgeListeners.get(badgeId).contains(updateBadgeListener))
                updateBadgeListeners.get(badgeId).add(updateBadgeListener);
        } else {
            updateBadgeListeners.put(badgeId, new LinkedBlockingQueue<UpdateBadgeListener>() {{
                add(updateBadgeListener);
            }});
        }
    }

    public static void removeBadgeListener(@Nonnull final String badgeId,
                                           @Nonnull final UpdateBadgeListener updateBadgeListener) {
        // Removing the last listener drops the key, so the forwarder and onNavigatedTo stop
        // handling that badge.
        if (updateBadgeListeners.containsKey(badgeId) && updateBadgeListeners.get(badgeId).contains(updateBadgeListener)) {
            updateBadgeListeners.get(badgeId).remove(updateBadgeListener);
            if (updateBadgeListeners.get(badgeId).size() == 0) {
                updateBadgeListeners.removeKey(badgeId);
            }
        }
    }

    private int getProfileHeaderActorId() {
        return profileHeaderActorId;
    }

    /**
     * LinkedBlockingQueue iterators are weakly consistent, so listeners added or removed during
     * this loop do not throw ConcurrentModificationException.
     */
    private static void notifyBadgesListeners(@Nonnull final String badgeId, int value) {
        if (updateBadgeListeners.containsKey(badgeId)) {
            Iterator<UpdateBadgeListener> iterator = updateBadgeListeners.get(badgeId).iterator();
            while (iterator.hasNext()) {
                UpdateBadgeListener bl = iterator.next();
                bl.badgeUpdated(badgeId, value);
            }
        }
    }

    private void setProfileHeaderActorId(int profileHeaderActorId) {
        this.profileHeaderActorId = profileHeaderActorId;
    }

    private void setShowProfileHeader(boolean showProfileHeader) {
        this.showProfileHeader = showProfileHeader;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private boolean isShowProfileHeader() {
        return showProfileHeader;
    }

    private void setMenuItems(List<MenuListActorObjects.Section> menuSections) {
        // The list is rebuilt from scratch in this order: the profile header item when shown, then
        // each accessible section followed by its accessible items.
        menuItems = new LinkedList<>();

        if (isShowProfileHeader()) {
            menuItems.add(new MenuListActorObjects.ProfileHeaderMenuItem());
        }

        for (final MenuListActorObjects.Section section : menuSections) {
            // A section the user cannot access hides all of its items; items in an accessible
            // section are still checked one by one.
            if (AuthenticationManager.getInstance().checkAccessByGroup(section.getAllowedGroups(), section.getForbiddenGroups())) {
                List<MenuListActorObjects.MenuListItem> sectionMenuItems = section.getMenuItems();
                menuItems.add(section);
                for (final MenuListActorObjects.MenuListItem menuListItem : sectionMenuItems) {
                    if (AuthenticationManager.getInstance().checkAccessByGroup(menuListItem.getAllowedGroups(), menuListItem.getForbiddenGroups())) {
                        menuItems.add(menuListItem);

                        // Items that already carry a listener are skipped, so no item is
                        // registered twice.
                        if (menuListItem.getBadgeId() != null && menuListItem.getUpdateBadgeListener() == null) {
                            UpdateBadgeListener updateBadgeListener = new UpdateBadgeListener() {
                                @Override
                                public void badgeUpdated(@Nonnull final String badgeId, final int value) {
                                    // Badge updates may arrive on any thread; the text change is
                                    // posted to the main looper so it always runs on the main
                                    // thread.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (value > 0) {
                                                // Worked values: 1500 shows "999+", 42 shows "42",
                                                // and 0 or any negative count clears the text.
                                                if (value > 999) {
                                                    menuListItem.setItemBadgeText("999+");
                                                } else {
                                                    menuListItem.setItemBadgeText(String.valueOf(value));
                                                }
                                            } else {
                                                menuListItem.setItemBadgeText("");
                                            }
                                        }
                                    });
                                }
                            };

                            menuListItem.setUpdateBadgeListener(updateBadgeListener);

                            // The listener goes into the static map, so it stays registered after
                            // this actor is gone unless removeBadgeListener is called with the
                            // same id and listener.
                            addBadgeListener(menuListItem.getBadgeId(), updateBadgeListener);
                        }
                    }
                }
            }
        }
    }
}
