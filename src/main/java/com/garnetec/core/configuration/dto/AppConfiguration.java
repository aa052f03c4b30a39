package com.garnetec.core.configuration.dto;

import com.garnetec.core.dal.dto.utils.ObjectStringDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The application configuration the backend chose for this app: root actor, auth form, languages,
 * collection data settings, service parameters and colour scheme. The colour scheme and
 * publishedFor objects are kept as JSON text.
 */
public class AppConfiguration extends RealmObject {

    @PrimaryKey
    private String id;
    private int rootActorId;
    private boolean isTest;
    private String title;
    private String commonCss;
    private String authForm;
    private RealmList<Language> availableLanguages = new RealmList<>();
    private RealmList<DataSettings> dataSettings = new RealmList<>();
    private RealmList<ServiceParams> servicesParams = new RealmList<>();
    @SerializedName("publishedFor")
    @JsonAdapter(ObjectStringDeserializer.class)
    private String publishedForString;
    @SerializedName("colorScheme")
    @JsonAdapter(ObjectStringDeserializer.class)
    private String colorSchemeString;

    public AppConfiguration() {
    }

    public String getId() {
        return id;
    }

    public int getRootActorId() {
        return rootActorId;
    }

    @Nullable
    public String getCommonCss() {
        return commonCss;
    }

    /**
     * Empty or null means anonymous login; otherwise the HTML login page.
     */
    @Nullable
    public String getAuthForm() {
        return authForm;
    }

    public List<Language> getAvailableLanguages() {
        return availableLanguages;
    }

    /**
     * Never null: a configuration without data settings gets an empty list.
     */
    @Nonnull
    public List<DataSettings> getDataSettings() {
        if (dataSettings == null) {
            dataSettings = new RealmList<>();
        }
        return dataSettings;
    }

    public List<ServiceParams> getServicesParams() {
        return servicesParams;
    }

    @Nullable
    public String getColorSchemeString() {
        return colorSchemeString;
    }
}
