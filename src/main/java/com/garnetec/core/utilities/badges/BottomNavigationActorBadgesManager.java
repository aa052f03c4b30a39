/*
 * Sums the badge counts of a bottom navigation's tabs into one badge kept in BadgesManager, whose
 * id is the type name plus the actor's key. Each instance reads its tabs from the actor's params,
 * records which tab badges it tracks, and registers a listener that recomputes its own badge when
 * a tracked one changes; setting its badge in turn notifies any manager tracking it. Instances are
 * cached in a static map by badge id, and update() or clear() rebuild or tear down every cached
 * instance.
 */
package com.garnetec.core.utilities.badges;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.classes.LinkedBlockingMap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BottomNavigationActorBadgesManager implements ActorBadgesManager {
    private static final String BADGE_TYPE = "BottomNavigationActorBadgesManager";
    private String badgeId;
    /**
     * Ids of tab badges summed into this badge, without duplicates.
     */
    private List<String> updateBadges = new LinkedList<>();
    /**
     * Kept so update() can fetch the actor's current configuration.
     */
    private final int actorId;
    /**
     * Menu-list managers created for menu tabs; badges they already sum are skipped by the
     * listener so they are not counted twice.
     */
    private List<ActorBadgesManager> childActorBadgesManagers = new LinkedList<>();
    private static final String TAG = "BottomNavigationActorBadgesManager";

    private static LinkedBlockingMap<String, BottomNavigationActorBadgesManager> bottomNavigationActorBadgesManagers = new LinkedBlockingMap<>();

    /**
     * When a tracked badge changes, adds its new count to the current values of the other tracked
     * badges, leaving out those summed by a child manager. With b at 3 and c at 0, an update of a
     * to 2 sets this badge to 5.
     */
    private UpdateBadgeListener badgeListener = new UpdateBadgeListener() {
        @Override
        public void badgeUpdated(@Nonnull String updatedBadgeId, int count) {
            if (BottomNavigationActorBadgesManager.this.updateBadges.contains(updatedBadgeId) &&
                    !BadgesManager.badgeCalculatedInChildBadgeManager(childActorBadgesManagers, updatedBadgeId)) {
                for (String badgeId : BottomNavigationActorBadgesManager.this.updateBadges) {
                    if (!badgeId.equals(updatedBadgeId) && !BadgesManager.badgeCalculatedInChildBadgeManager(childActorBadgesManagers, badgeId)) {
                        count += BadgesManager.getInstance().getBadgeValue(badgeId);
                    }
                }
                BadgesManager.getInstance().setBadgeValue(getBadgeId(), count);
            }
        }
    };

    /**
     * Returns the cached manager for that actor key, creating and caching it on first use; key 12
     * maps to BottomNavigationActorBadgesManager12.
     */
    public static BottomNavigationActorBadgesManager getNewInstance(@Nonnull ActorConfiguration actorConfiguration) {
        String badgeId = BADGE_TYPE.concat(String.valueOf(actorConfiguration.getKey()));
        if (bottomNavigationActorBadgesManagers.containsKey(badgeId)) {
            return bottomNavigationActorBadgesManagers.get(badgeId);
        } else {
            BottomNavigationActorBadgesManager newInstance = new BottomNavigationActorBadgesManager(actorConfiguration, badgeId);
            bottomNavigationActorBadgesManagers.put(badgeId, newInstance);
            return newInstance;
        }
    }

    public static void update() {
        for (Map.Entry<String, BottomNavigationActorBadgesManager> kv : bottomNavigationActorBadgesManagers) {
            // Zeroing first lets listeners drop this badge's old count before the manager is
            // replaced; the old listener is detached so only the new instance reacts.
            BadgesManager.getInstance().setBadgeValue(kv.getKey(), 0);
            kv.getValue().getUpdateBadges().clear();
            BadgesManager.getInstance().removeBadgesListener(kv.getValue().badgeListener);
            ActorConfiguration newActorConfiguration = NavigationActorUtils.getActorConfiguration(kv.getValue().actorId);
            // The replacement keeps the same badge id, so addBadge in its constructor finds the
            // badge already there and only the count is reset to the new sum.
            kv.setValue(new BottomNavigationActorBadgesManager(newActorConfiguration, kv.getKey()));
        }
    }

    public static void clear() {
        for (Map.Entry<String, BottomNavigationActorBadgesManager> kv : bottomNavigationActorBadgesManagers) {
            // Listeners see the zero while the badge still exists; then the badge and the cached
            // manager are removed.
            BadgesManager.getInstance().setBadgeValue(kv.getKey(), 0);
            kv.getValue().getUpdateBadges().clear();
            BadgesManager.getInstance().removeBadgesListener(kv.getValue().badgeListener);
            BadgesManager.getInstance().removeBadge(kv.getKey());
        }
        bottomNavigationActorBadgesManagers.clear();
    }

    /**
     * Registers the badge before parsing tabs and attaching the listener, then sets the badge to
     * the sum of the tracked badges' current values.
     */
    private BottomNavigationActorBadgesManager(@Nonnull ActorConfiguration bottomNavigationConfiguration, @Nonnull String badgeId) {
        this.badgeId = badgeId;
        actorId = bottomNavigationConfiguration.getKey();
        BadgesManager.getInstance().addBadge(this.badgeId, BADGE_TYPE);
        parseTabs(NavigationActorUtils.generateNavigationActorDictionary(bottomNavigationConfiguration.getParamsString()));
        BadgesManager.getInstance().addBadgesListener(badgeListener);
        int initValue = 0;
        for (String id : updateBadges) {
            if (BadgesManager.getInstance().getBadgeValue(id) != 0) {
                initValue += BadgesManager.getInstance().getBadgeValue(id);
            }
        }
        BadgesManager.getInstance().setBadgeValue(getBadgeId(), initValue);
    }

    public String getBadgeId() {
        return badgeId;
    }

    @Override
    public List<String> getUpdateBadges() {
        return updateBadges;
    }

    @Override
    @Nullable
    public List<ActorBadgesManager> getChildActorBadgesManagers() {
        return childActorBadgesManagers;
    }

    private void parseTabs(@Nonnull Map<String, String> navigationActorDictionary) {
        if (navigationActorDictionary.containsKey("tabs")) {
            try {
                JsonParser parser = new JsonParser();
                // Reads the tabs entry as a JSON array of objects with optional actorId, badgeId,
                // allowedGroups and forbiddenGroups; one try covers the whole loop, so a malformed
                // tab stops parsing of the tabs after it.
                JsonArray jsonTabs = parser.parse(navigationActorDictionary.get("tabs")).getAsJsonArray();
                for (int tabIndex = 0; tabIndex < jsonTabs.size(); tabIndex++) {
                    JsonObject tabObject = jsonTabs.get(tabIndex).getAsJsonObject();
                    Integer tabActorId = null;
                    String tabBadgeId = null;
                    List<String> allowedGroups = null;
                    List<String> restrictedGroups = null;

                    if (tabObject.has("actorId")) {
                        tabActorId = tabObject.get("actorId").getAsInt();
                    }

                    if (tabObject.has("badgeId")) {
                        tabBadgeId = tabObject.get("badgeId").getAsString();
                    }

                    if (tabObject.has("allowedGroups")) {
                        allowedGroups = new Gson().fromJson(tabObject.get("allowedGroups"), new TypeToken<List<String>>() {
                        }.getType());
                    }

                    if (tabObject.has("forbiddenGroups")) {
                        restrictedGroups = new Gson().fromJson(tabObject.get("forbiddenGroups"), new TypeToken<List<String>>() {
                        }.getType());
                    }

                    // Tabs without actorId are ignored.
                    if (tabActorId != null) {
                        ActorConfiguration tabActorConfig = NavigationActorUtils.getActorConfiguration(tabActorId);
                        // Menu tabs without an explicit badge get their own child badge manager
                        if (tabActorConfig.getName().equals("MenuListActor") &&
                                (tabBadgeId == null || tabBadgeId.isEmpty())) {
                            MenuListActorBadgesManager menuListActorBadgesManager = MenuListActorBadgesManager.getNewInstance(tabActorConfig);
                            tabBadgeId = menuListActorBadgesManager.getBadgeId();
                            this.childActorBadgesManagers.add(menuListActorBadgesManager);
                        }
                        // A badge is tracked only when the current user passes the tab's group
                        // check and the id is non-empty.
                        if (AuthenticationManager.getInstance().checkAccessByGroup(allowedGroups, restrictedGroups) && tabBadgeId != null && !tabBadgeId.isEmpty()) {
                            addBadgeListener(tabBadgeId);
                        }
                    }
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
    }

    /**
     * Only records the id in updateBadges; the listener that reacts to it is the single one
     * registered in the constructor.
     */
    private void addBadgeListener(@Nonnull String actorBadgeId) {
        if (!this.updateBadges.contains(actorBadgeId)) {
            this.updateBadges.add(actorBadgeId);
        }
    }
}
