/*
 * Keeps the process-wide list of badges, each with an id, a type, optional params and a count, and
 * tells registered listeners when a count is set. updateService rebuilds the list from the
 * "badges" service entry of the current app configuration, while the other methods look badges up
 * by id or type. Access to the list goes through one single-permit fair semaphore, and listeners
 * are kept in a static queue and called on the setter's thread after the permit is given back.
 * badgeCalculatedInChildBadgeManager lets aggregating managers find badges already summed by their
 * children.
 */
package com.garnetec.core.utilities.badges;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

public class BadgesManager {

    public static final String TAG = "BadgesManager";
    /**
     * Created lazily by getInstance, whose synchronization keeps two threads from each building
     * one.
     */
    private static BadgesManager instance;
    private List<Badges> badgesList;

    /**
     * One permit guards badgesList, and fairness hands it out in request order. It is not
     * reentrant, so no method may call another locking method while holding it.
     */
    private static final Semaphore lockChangeBadgesList = new Semaphore(1, true);
    /**
     * Static and allows duplicates: a listener added twice is called twice per update.
     */
    private static LinkedBlockingQueue<UpdateBadgeListener> updateBadgeListeners = new LinkedBlockingQueue<>();

    private static final String JSON_SERVICE_KEY = "badges";
    private static final String JSON_SERVICE_BADGE_TYPE_KEY = "type";
    private static final String JSON_SERVICE_BADGE_PARAMS_KEY = "params";

    private BadgesManager() {
        this.badgesList = new LinkedList<>();
        // Loads the configured badges immediately, so the first getInstance call reads the app
        // configuration.
        updateService();
    }

    public static synchronized BadgesManager getInstance() {
        if (instance == null) {
            instance = new BadgesManager();
        }
        return instance;
    }

    /**
     * Replaces the list with the badges configured now, dropping those added through addBadge
     * along with all counts.
     */
    public void updateService() {
        try {
            lockChangeBadgesList.acquireUninterruptibly();
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }

        this.badgesList.clear();

        AppConfiguration currentConfig = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (currentConfig != null && currentConfig.getServicesParams() != null) {
            ServiceParams serviceParams = IterableUtils.find(currentConfig.getServicesParams(), new Predicate<ServiceParams>() {
                @Override
                public boolean evaluate(ServiceParams object) {
                    return object.getName().equals(JSON_SERVICE_KEY);
                }
            });
            // Expects params shaped like {"badges":{"inbox":{"type":"tab","params":{...}}}}, which
            // yields one badge with id inbox and type tab, keeping the params object as its JSON
            // text.
            if (serviceParams != null && serviceParams.getParamsString() != null && !serviceParams.getParamsString().isEmpty()) {
                try {
                    JsonObject paramsJson = JsonParser.parseString(serviceParams.getParamsString()).getAsJsonObject();

                    if (paramsJson.has(JSON_SERVICE_KEY) && paramsJson.get(JSON_SERVICE_KEY).isJsonObject()) {
                        JsonObject jsonObjectToParse = paramsJson.get(JSON_SERVICE_KEY).getAsJsonObject();
                        Set<Map.Entry<String, JsonElement>> entrySet = jsonObjectToParse.entrySet();
                        // All entries share one try block, so an entry without a type, or whose
                        // value is not an object, stops parsing there; badges read before it stay
                        // in the list.
                        for (Map.Entry<String, JsonElement> entry : entrySet) {
                            String badgeId = entry.getKey();
                            String badgeType = entry.getValue().getAsJsonObject().get(JSON_SERVICE_BADGE_TYPE_KEY).getAsString();
                            Badges newBadge = new Badges(badgeId, badgeType);

                            if (entry.getValue().getAsJsonObject().has(JSON_SERVICE_BADGE_PARAMS_KEY)) {
                                newBadge.setParams(entry.getValue().getAsJsonObject().get(JSON_SERVICE_BADGE_PARAMS_KEY).toString());
                            }

                            this.badgesList.add(newBadge);
                        }
                    }

                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }

        // Releases only when the permit is taken, so the semaphore never holds more than one
        // permit.
        if (lockChangeBadgesList.availablePermits() == 0) {
            lockChangeBadgesList.release();
        }
    }

    @Nullable
    public List<Badges> getBadges(@Nonnull final String badgesType) {
        try {
            lockChangeBadgesList.acquireUninterruptibly();
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }

        // Returns a new list holding the matching badge objects themselves, so changing a returned
        // badge changes the managed one.
        List<Badges> badgesCollection = ListUtils.select(this.badgesList, new Predicate<Badges>() {
            @Override
            public boolean evaluate(Badges object) {
                return object.getType().equals(badgesType);
            }
        });

        if (lockChangeBadgesList.availablePermits() == 0) {
            lockChangeBadgesList.release();
        }

        return badgesCollection;
    }

    public void setBadgeValue(@Nonnull final String badgeId, final int count) {
        try {
            lockChangeBadgesList.acquireUninterruptibly();
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }

        Badges badge = IterableUtils.find(this.badgesList, new Predicate<Badges>() {
            @Override
            public boolean evaluate(Badges object) {
                return object.getBadgeId().equals(badgeId);
            }
        });

        // The permit is returned before the count is written and listeners run, because listeners
        // call back into getBadgeValue and setBadgeValue and would block on the non-reentrant
        // semaphore.
        if (lockChangeBadgesList.availablePermits() == 0) {
            lockChangeBadgesList.release();
        }

        if (badge != null) {
            badge.setCount(count);
        }

        // Listeners are notified even when no badge has that id, so an unknown id still reaches
        // them with the given count.
        notifyBadgesListeners(badgeId, count);
    }

    public int getBadgeValue(@Nonnull final String badgeId) {
        try {
            lockChangeBadgesList.acquireUninterruptibly();
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }

        Badges badge = IterableUtils.find(this.badgesList, new Predicate<Badges>() {
            @Override
            public boolean evaluate(Badges object) {
                return object.getBadgeId().equals(badgeId);
            }
        });

        if (lockChangeBadgesList.availablePermits() == 0) {
            lockChangeBadgesList.release();
        }

        // An unknown id reads as 0.
        return badge != null ? badge.getCount() : 0;
    }

    /**
     * Does not notify listeners.
     */
    public void clearBadgeValues() {
        lockChangeBadgesList.acquireUninterruptibly();
        try {
            // Only counts are reset; the badges themselves stay in the list.
            for (Badges badge : this.badgesList) {
                badge.setCount(0);
            }
        } finally {
            lockChangeBadgesList.release();
        }
    }

    public void addBadge(@Nonnull final String badgeId, @Nonnull final String badgeType) {
        try {
            lockChangeBadgesList.acquireUninterruptibly();
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }

        Badges existsBadge = IterableUtils.find(this.badgesList, new Predicate<Badges>() {
            @Override
            public boolean evaluate(Badges object) {
                return object.getBadgeId().equals(badgeId);
            }
        });

        // An existing id is left unchanged, even when the given type differs.
        if (existsBadge == null) {
            Badges newBadge = new Badges(badgeId, badgeType);
            this.badgesList.add(newBadge);
        }

        if (lockChangeBadgesList.availablePermits() == 0) {
            lockChangeBadgesList.release();
        }
    }

    public void removeBadge(@Nonnull final String badgeId) {
        try {
            lockChangeBadgesList.acquireUninterruptibly();
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }

        int badgeIndex = IterableUtils.indexOf(this.badgesList, new Predicate<Badges>() {
            @Override
            public boolean evaluate(Badges object) {
                return object.getBadgeId().equals(badgeId);
            }
        });

        // Only the first badge with that id is removed; an unknown id is ignored.
        if (badgeIndex >= 0) {
            this.badgesList.remove(badgeIndex);
        }

        if (lockChangeBadgesList.availablePermits() == 0) {
            lockChangeBadgesList.release();
        }
    }

    public void addBadgesListener(@Nonnull final UpdateBadgeListener badgesListener) {
        updateBadgeListeners.add(badgesListener);
    }

    public void removeBadgesListener(@Nonnull final UpdateBadgeListener badgesListener) {
        // Removes one occurrence of the listener.
        if (updateBadgeListeners.contains(badgesListener)) {
            updateBadgeListeners.remove(badgesListener);
        }
    }

    private void notifyBadgesListeners(@Nonnull String badgeId, int value) {
        for (UpdateBadgeListener updateBadgeListener : updateBadgeListeners) {
            updateBadgeListener.badgeUpdated(badgeId, value);
        }
    }

    /**
     * Searches depth-first through the managers and their children for one whose update list holds
     * the id; null or empty inputs give false.
     */
    public static boolean badgeCalculatedInChildBadgeManager(@Nullable List<ActorBadgesManager> badgesManagers, @Nullable String badgeId) {
        if (badgesManagers != null && !badgesManagers.isEmpty() && badgeId != null && !badgeId.isEmpty()) {
            for (ActorBadgesManager badgeManager : badgesManagers) {
                if (badgeManager.getUpdateBadges().contains(badgeId) ||
                        BadgesManager.badgeCalculatedInChildBadgeManager(badgeManager.getChildActorBadgesManagers(), badgeId)) {
                    return true;
                }
            }
        }
        return false;
    }

}
