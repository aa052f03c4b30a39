/*
 * Realm row, keyed by an actor hash, that holds the list of tag items selected for that actor.
 */
package com.garnetec.core.dal.dto;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Tags a catalog actor has selected in its tag filter, kept per actor.
 */
public class SelectedTagsInfo extends RealmObject {
    /**
     * Name of the primary key field, for Realm queries that name the field as text; it must stay
     * equal to the actorHash field name.
     */
    public static final String REALM_KEY_TITLE = "actorHash";

    @PrimaryKey
    private String actorHash;
    private RealmList<TagItem> tagItems = new RealmList<>();

    public SelectedTagsInfo() {
    }

    public String getActorHash() {
        return actorHash;
    }

    public void setActorHash(String actorHash) {
        this.actorHash = actorHash;
    }

    public RealmList<TagItem> getTagItems() {
        return tagItems;
    }

    /**
     * Always swaps in a fresh list and copies the given items into it, so null yields an empty
     * list, never a null one.
     */
    public void setTagItems(@Nullable List<TagItem> tagItems) {
        this.tagItems = new RealmList<>();
        if (tagItems != null) {
            this.tagItems.addAll(tagItems);
        }
    }
}
