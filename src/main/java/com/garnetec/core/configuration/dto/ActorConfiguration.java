/*
 * Realm-stored record of one actor, filled from JSON by Gson. The Gson annotations read the JSON
 * key params into paramsString through ObjectStringDeserializer, and the getters and setters only
 * read and write the fields.
 */
package com.garnetec.core.configuration.dto;

import com.garnetec.core.dal.dto.utils.ObjectStringDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One configured actor: its id, the simple class name of the actor and its parameters as JSON
 * object text, e.g. {"key":3,"name":"NewsCatalogActor","params":{"schemaId":"news"}}.
 */
public class ActorConfiguration extends RealmObject {
    /**
     * As the Realm primary key, a key value can be held by at most one stored actor.
     */
    @PrimaryKey
    private int key;
    private String name;
    @SerializedName("params")
    @JsonAdapter(ObjectStringDeserializer.class)
    private String paramsString;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public ActorConfiguration() {
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParamsString() {
        return paramsString;
    }

    public void setParamsString(String paramsString) {
        this.paramsString = paramsString;
    }
}
