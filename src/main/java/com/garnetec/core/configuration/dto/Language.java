/*
 * Realm-stored pair of a language code and its display title, with plain accessors; without a
 * primary key, entries with equal codes are stored as separate objects.
 */
package com.garnetec.core.configuration.dto;

import io.realm.RealmObject;

/**
 * A language the configuration offers, e.g. {"code":"en","title":"English"}.
 */
public class Language extends RealmObject {
    private String code;
    private String title;

    public Language() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
