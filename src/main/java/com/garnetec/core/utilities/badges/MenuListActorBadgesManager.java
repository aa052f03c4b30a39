/*
 * Builds, for each menu list actor, one badge whose count is the sum of the badges on the menu
 * items the current user may see, and keeps that sum current through a listener registered with
 * BadgesManager. getNewInstance hands out one manager per badge id from a static registry. The
 * constructor registers the badge, turns the actor's "sections" parameter into the list of tracked
 * ids, subscribes the listener and seeds the sum. update() rebuilds every manager in place from
 * the current configuration, and clear() removes them all. The listener keeps no counts of its own
 * and reads the other tracked values back from BadgesManager.
 */
package com.garnetec.core.utilities.badges;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.classes.LinkedBlockingMap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Sums the badges of a menu list's items into one badge whose id is BADGE_TYPE plus the actor
 * key; a bottom bar tab that opens the menu list shows that sum.
 */
public class MenuListActorBadgesManager implements ActorBadgesManager {
    /**
     * Serves both as the type under which sum badges are registered and as the prefix of their
     * ids.
     */
    private static final String BADGE_TYPE = "MenuListActorBadgesManager";
    private static final String TAG = "MenuListActorBadgesManager";
    private String badgeId;
    /**
     * Tracked ids in the order parseSections first meets them, each at most once.
     */
    private List<String> updateBadges = new LinkedList<>();
    /**
     * Kept so that update() can fetch the actor's configuration again by key.
     */
    private final int actorId;

    /**
     * One manager per badge id, shared by getNewInstance, update and clear.
     */
    private static LinkedBlockingMap<String, MenuListActorBadgesManager> menuListActorBadgesManagers = new LinkedBlockingMap<>();

    /**
     * When a tracked badge changes, the total is rebuilt from the new count plus the stored values
     * of the other tracked badges.
     */
    private UpdateBadgeListener badgeListener = new UpdateBadgeListener() {
        @Override
        public void badgeUpdated(@Nonnull String updatedBadgeId, int count) {
            // Changes to ids outside the tracked list are ignored.
            if (MenuListActorBadgesManager.this.updateBadges.contains(updatedBadgeId)) {
                for (String badgeId : MenuListActorBadgesManager.this.updateBadges) {
                    if (!badgeId.equals(updatedBadgeId)) {
                        // Example: tracked [a, b, c], a is reported as 2 while b holds 1 and c
                        // holds 4, so the sum becomes 2 + 1 + 4 = 7; the reported count stands in
                        // for a's own stored value.
                        count += BadgesManager.getInstance().getBadgeValue(badgeId);
                    }
                }
                BadgesManager.getInstance().setBadgeValue(getBadgeId(), count);
            }
        }
    };

    public static MenuListActorBadgesManager getNewInstance(@Nonnull ActorConfiguration actorConfiguration) {
        // For an actor key of 15 the id is "MenuListActorBadgesManager15".
        String badgeId = BADGE_TYPE.concat(String.valueOf(actorConfiguration.getKey()));
        // A second request for the same actor key returns the existing manager, so its badge and
        // listener are registered only once per key.
        if (menuListActorBadgesManagers.containsKey(badgeId)) {
            return menuListActorBadgesManagers.get(badgeId);
        } else {
            MenuListActorBadgesManager newInstance = new MenuListActorBadgesManager(actorConfiguration, badgeId);
            menuListActorBadgesManagers.put(badgeId, newInstance);
            return newInstance;
        }
    }

    /**
     * Resets each sum to 0 and rebuilds the managers from the current configuration under the
     * same badge ids.
     */
    public static void update() {
        // The loop walks a snapshot of the registry, so replacing entries inside it is allowed,
        // and kv.setValue writes the new manager back into the registry.
        for (Map.Entry<String, MenuListActorBadgesManager> kv : menuListActorBadgesManagers) {
            // The sum shows 0 until the new manager's constructor sets the fresh total.
            BadgesManager.getInstance().setBadgeValue(kv.getKey(), 0);
            kv.getValue().getUpdateBadges().clear();
            // The old listener is removed before the new manager subscribes its own; otherwise
            // both would keep writing the same sum badge.
            BadgesManager.getInstance().removeBadgesListener(kv.getValue().badgeListener);
            ActorConfiguration newActorConfiguration = NavigationActorUtils.getActorConfiguration(kv.getValue().actorId);
            kv.setValue(new MenuListActorBadgesManager(newActorConfiguration, kv.getKey()));
        }
    }

    /**
     * Unlike update(), also removes the badges and empties the registry.
     */
    public static void clear() {
        for (Map.Entry<String, MenuListActorBadgesManager> kv : menuListActorBadgesManagers) {
            BadgesManager.getInstance().setBadgeValue(kv.getKey(), 0);
            kv.getValue().getUpdateBadges().clear();
            BadgesManager.getInstance().removeBadgesListener(kv.getValue().badgeListener);
            // The badge itself is removed here, which update() does not do.
            BadgesManager.getInstance().removeBadge(kv.getKey());
        }
        menuListActorBadgesManagers.clear();
    }

    private MenuListActorBadgesManager(@Nonnull ActorConfiguration menuListConfiguration, @Nonnull String badgeId) {
        this.badgeId = badgeId;
        actorId = menuListConfiguration.getKey();
        // The sum badge exists before the tracked ids are read and before the listener is added,
        // so the listener can set its value as soon as it runs.
        BadgesManager.getInstance().addBadge(this.badgeId, BADGE_TYPE);
        parseSections(NavigationActorUtils.generateNavigationActorDictionary(menuListConfiguration.getParamsString()));
        BadgesManager.getInstance().addBadgesListener(badgeListener);
        int initValue = 0;
        // Seeds the sum from the values already stored, e.g. items with badges x = 3 and y = 0
        // start the sum at 3.
        for (String id : updateBadges) {
            initValue += BadgesManager.getInstance().getBadgeValue(id);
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
        // There are no nested managers; the sum counts the item badges directly.
        return null;
    }

    /**
     * Collects the badge ids of the items (and their sections) the current user may see.
     */
    private void parseSections(@Nonnull Map<String, String> navigationActorDictionary) {
        if (!navigationActorDictionary.containsKey("sections")) {
            return;
        }
        try {
            // The "sections" value is a JSON array of objects, each with an optional "menuItems"
            // array whose items may carry "badgeId", "allowedGroups" and "forbiddenGroups".
            JsonArray sections = JsonParser.parseString(navigationActorDictionary.get("sections")).getAsJsonArray();
            for (JsonElement sectionElement : sections) {
                JsonObject section = sectionElement.getAsJsonObject();
                // A section the user may not see drops the badges of all its items, whatever the
                // items' own groups say.
                if (!hasAccess(section) || !section.has("menuItems")) {
                    continue;
                }
                for (JsonElement itemElement : section.getAsJsonArray("menuItems")) {
                    JsonObject item = itemElement.getAsJsonObject();
                    if (hasAccess(item) && item.has("badgeId") && !item.get("badgeId").isJsonNull()) {
                        String itemBadgeId = item.get("badgeId").getAsString();
                        // Empty and repeated ids are skipped, so a badge shared by two items
                        // counts once in the sum.
                        if (!itemBadgeId.isEmpty() && !updateBadges.contains(itemBadgeId)) {
                            updateBadges.add(itemBadgeId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On malformed JSON, the ids collected before the failure stay tracked.
            GarnetecLogger.logError(TAG, e);
        }
    }

    /**
     * A missing group list is passed on as null, and checkAccessByGroup makes the decision.
     */
    private static boolean hasAccess(@Nonnull JsonObject jsonObject) {
        List<String> allowedGroups = jsonObject.has("allowedGroups") ?
                new Gson().<List<String>>fromJson(jsonObject.get("allowedGroups"), new TypeToken<List<String>>() {}.getType()) : null;
        List<String> forbiddenGroups = jsonObject.has("forbiddenGroups") ?
                new Gson().<List<String>>fromJson(jsonObject.get("forbiddenGroups"), new TypeToken<List<String>>() {}.getType()) : null;
        return AuthenticationManager.getInstance().checkAccessByGroup(allowedGroups, forbiddenGroups);
    }
}
