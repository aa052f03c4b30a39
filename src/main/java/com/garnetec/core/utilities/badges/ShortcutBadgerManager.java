/*
 * Fetches the user's unread counts per category from the server and hands their total to the
 * ApplicationLifecycleManager resolved from GarnetecIoC, which sets the count on the launcher
 * icon. Each call to updateFromApi sends one request, and the result is applied in its callback.
 * There is one instance, created lazily under the class lock.
 */
package com.garnetec.core.utilities.badges;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * The count on the launcher icon: the sum of the user's unread counts from users/badgesCount,
 * e.g. {"notifications":2,"messenger":1} gives 3.
 */
public class ShortcutBadgerManager {
    private static final String TAG = "ShortcutBadgerManager";
    private static ShortcutBadgerManager instance;

    private ShortcutBadgerManager() {
    }

    @Nonnull
    public static synchronized ShortcutBadgerManager getInstance() {
        if (instance == null) {
            instance = new ShortcutBadgerManager();
        }
        return instance;
    }

    public void updateFromApi() {
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(GarnetecServiceClient.getBadgesCountRequest(), new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                // On failure the count on the launcher icon is left as it was.
                if (!result.getSuccess()) {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    return;
                }
                try {
                    int count = 0;
                    JsonObject counts = JsonParser.parseString(result.getResponse()).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : counts.entrySet()) {
                        // Only numeric values are added; strings, nulls, arrays and nested objects
                        // are skipped, e.g. {"a":2,"b":"x","c":null} gives 2.
                        if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isNumber()) {
                            count += entry.getValue().getAsInt();
                        }
                    }
                    // When no lifecycle manager is registered, the total is computed but dropped.
                    ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                    if (lifecycleManager != null) {
                        lifecycleManager.setShortcutBadgesCount(count);
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        });
    }
}
