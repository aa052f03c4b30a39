package com.garnetec.core.utilities;

import android.content.Context;
import android.text.TextUtils;

import com.garnetec.core.configuration.dto.LocalizationString;
import com.garnetec.core.dal.DataBaseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * UI texts of the selected language, loaded from the stored {@link LocalizationString}s. A text is
 * found by its key parts joined with dots: core texts under the bare key, texts of a class under its
 * simple name, e.g. getClassLocalizedString(MessengerChatActor.class, "Date.Today") reads
 * "MessengerChatActor.Date.Today". Arguments replace {0}, {1}, … in order. A missing text gives
 * its key.
 */
public final class LocalizationManager {
    private static final String TAG = "LocalizationManager";

    private static volatile Map<String, String> strings = new HashMap<>();

    private LocalizationManager() {
    }

    /**
     * (Re)loads the texts from the database; called after the strings were updated.
     */
    public static void init(@Nonnull Context context) {
        Map<String, String> loaded = new HashMap<>();
        List<LocalizationString> items = DataBaseManager.getInstance().getItems(LocalizationString.class);
        if (items != null) {
            for (LocalizationString item : items) {
                if (item.getTitle() != null && item.getValue() != null) {
                    loaded.put(item.getTitle(), item.getValue());
                }
            }
        }
        strings = loaded;
        GarnetecLogger.logDebug(TAG, "Loaded " + loaded.size() + " strings");
    }

    @Nonnull
    public static String getCoreLocalizedString(@Nonnull String... key) {
        return getString(null, key, null);
    }

    @Nonnull
    public static String getCoreLocalizedString(@Nonnull String[] key, @Nullable String[] params) {
        return getString(null, key, params);
    }

    @Nonnull
    public static String getClassLocalizedString(@Nonnull Class clazz, @Nonnull String... key) {
        return getString(clazz.getSimpleName(), key, null);
    }

    @Nonnull
    public static String getClassLocalizedString(@Nonnull Class clazz, @Nonnull String[] key, @Nullable String[] params) {
        return getString(clazz.getSimpleName(), key, params);
    }

    @Nonnull
    public static String getLocalizedString(@Nonnull String... key) {
        return getString(null, key, null);
    }

    @Nonnull
    public static String getLocalizedString(@Nonnull String[] key, @Nullable String[] params) {
        return getString(null, key, params);
    }

    @Nonnull
    private static String getString(@Nullable String prefix, @Nonnull String[] key, @Nullable String[] params) {
        String joinedKey = TextUtils.join(".", key);
        String fullKey = prefix != null ? prefix + "." + joinedKey : joinedKey;
        String value = strings.get(fullKey);
        if (value == null) {
            value = joinedKey;
        }
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                value = value.replace("{" + i + "}", params[i] != null ? params[i] : "");
            }
        }
        return value;
    }
}
