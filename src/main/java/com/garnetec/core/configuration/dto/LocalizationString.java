/*
 * Realm-stored title and value pair for one UI text, with plain accessors.
 */
package com.garnetec.core.configuration.dto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One UI text of the selected language, keyed by its title, e.g.
 * {"title":"Alert.ErrorTitle","value":"Error"}.
 */
public class LocalizationString extends RealmObject {
    /**
     * Realm field name for queries on title; it must stay equal to the field's name below.
     */
    public static final String REALM_KEY_TITLE = "title";

    /**
     * As the primary key, each title holds at most one stored value.
     */
    @PrimaryKey
    private String title;
    private String value;

    public LocalizationString() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
