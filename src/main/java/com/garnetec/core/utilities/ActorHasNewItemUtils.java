package com.garnetec.core.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.NewItemReturner;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.garnetec.core.utilities.deeplinks.handlers.ActorHandler;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Tells whether the catalog an "actor:" link opens has an item the user has not seen: the newest
 * item of the catalog differs from the newest one shown last time in that collection.
 */
public final class ActorHasNewItemUtils {
    private static final String TAG = "ActorHasNewItemUtils";
    private static final String ACTOR_PROTOCOL = "actor";
    private static final String PREFERENCES_NAME = "actorHasNewItemUtils";

    private static ActorHasNewItemUtils instance;

    private ActorHasNewItemUtils() {
    }

    @Nonnull
    public static synchronized ActorHasNewItemUtils getInstance() {
        if (instance == null) {
            instance = new ActorHasNewItemUtils();
        }
        return instance;
    }

    /**
     * The actor an "actor:" link opens, if it can report its newest item; else null.
     */
    @Nullable
    public NewItemReturner getTargetActor(@Nullable String deeplink) {
        if (deeplink == null || deeplink.isEmpty()) {
            return null;
        }
        Pair<String, String> url = UrlResolver.splitUrl(deeplink);
        if (!ACTOR_PROTOCOL.equals(url.first)) {
            return null;
        }
        try {
            BaseNavigationActor actor = new ActorHandler().getTargetActor(url.second);
            return actor instanceof NewItemReturner ? (NewItemReturner) actor : null;
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    /**
     * True when the actor's newest item is not the one last marked as read in its collection.
     */
    @Nonnull
    public Boolean actorHasNewItem(@Nonnull NewItemReturner actor) {
        Object newItem = actor.getNewItem();
        if (!(newItem instanceof DataBaseItem)) {
            return false;
        }
        DataBaseItem item = (DataBaseItem) newItem;
        SharedPreferences preferences = getPreferences();
        if (preferences == null || item.getId() == null) {
            return false;
        }
        return !item.getId().equals(preferences.getString(String.valueOf(item.getCollectionName()), null));
    }

    /**
     * Records the item as the newest one the user has seen in its collection.
     */
    public void markActorItemAsRead(@Nullable DataBaseItem item) {
        SharedPreferences preferences = getPreferences();
        if (item == null || preferences == null) {
            return;
        }
        preferences.edit().putString(String.valueOf(item.getCollectionName()), item.getId()).apply();
    }

    @Nullable
    private static SharedPreferences getPreferences() {
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        if (lifecycleManager == null || lifecycleManager.getActivity() == null) {
            return null;
        }
        return lifecycleManager.getActivity().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
