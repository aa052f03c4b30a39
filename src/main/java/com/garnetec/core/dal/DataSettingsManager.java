package com.garnetec.core.dal;

import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.configuration.dto.DataCachingStrategy;
import com.garnetec.core.configuration.dto.DataSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Settings of the configured collections (caching strategy, cache period, load times), read from
 * the store once and then kept in memory. Each collection has one instance, so a value set on it
 * by one step of a load (e.g. the server's updatedAt) is still there when a later step saves it.
 */
public class DataSettingsManager {
    public static final String DEFAULT_DS_ACHIEVEMENT_NAME = "achievements";
    public static final String DEFAULT_DS_ACHIEVEMENT_PROGRESS_NAME = "achievementsProgress";
    public static final String DEFAULT_DS_MENTORING_REQUESTS_NAME = "onboardingMentoringRequests";

    private static final Map<String, DataSettings> dataSettings = new LinkedHashMap<>();

    /**
     * All collection settings, read again from the store so that a new configuration is seen.
     */
    @Nonnull
    public static synchronized List<DataSettings> getDataSettings() {
        loadDataSettings();
        return new ArrayList<>(dataSettings.values());
    }

    /**
     * The settings of the collections with the given caching strategy.
     */
    @Nonnull
    public static synchronized List<DataSettings> getDataSettings(@Nonnull DataCachingStrategy strategy) {
        List<DataSettings> result = new ArrayList<>();
        for (DataSettings settings : getDataSettings()) {
            if (settings.getDataCachingStrategy() == strategy) {
                result.add(settings);
            }
        }
        return result;
    }

    /**
     * The settings of the collection, or null when it is not configured.
     */
    @Nullable
    public static synchronized DataSettings getDataSettings(@Nullable String collectionName) {
        if (collectionName == null) {
            return null;
        }
        if (!dataSettings.containsKey(collectionName)) {
            // The configuration may have changed since the settings were read.
            loadDataSettings();
        }
        return dataSettings.get(collectionName);
    }

    /**
     * Settings of the collections the app uses without the configuration naming them
     * (achievements and mentoring requests); they are stored with the configuration.
     */
    @Nonnull
    public static List<DataSettings> getDefaultDataSettings() {
        List<DataSettings> defaults = new ArrayList<>();
        defaults.add(new DataSettings(DEFAULT_DS_ACHIEVEMENT_NAME, CollectionType.achievementRequests.name()));
        defaults.add(new DataSettings(DEFAULT_DS_ACHIEVEMENT_PROGRESS_NAME, CollectionType.achievementProgressRequests.name()));
        defaults.add(new DataSettings(DEFAULT_DS_MENTORING_REQUESTS_NAME, CollectionType.onboardingMentoringRequests.name()));
        return defaults;
    }

    /**
     * Forgets the settings in memory; they are read from the store again on next use.
     */
    public static synchronized void clearDataSettings() {
        dataSettings.clear();
    }

    /**
     * Takes the stored settings; a collection whose kind and strategy did not change keeps its
     * instance in memory, with what a running load set on it.
     */
    private static void loadDataSettings() {
        Map<String, DataSettings> loaded = new LinkedHashMap<>();
        for (DataSettings settings : DataBaseManager.getInstance().getItems(DataSettings.class)) {
            DataSettings cached = dataSettings.get(settings.getCollectionName());
            boolean unchanged = cached != null
                    && cached.getDataCachingStrategy() == settings.getDataCachingStrategy()
                    && cached.getCollectionType() == settings.getCollectionType();
            loaded.put(settings.getCollectionName(), unchanged ? cached : settings);
        }
        dataSettings.clear();
        dataSettings.putAll(loaded);
    }
}
