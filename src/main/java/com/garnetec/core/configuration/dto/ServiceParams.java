/*
 * Realm-stored record of one service's name and its params, with plain accessors.
 */
package com.garnetec.core.configuration.dto;

import com.garnetec.core.dal.dto.utils.ObjectStringDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Parameters of one backend service, e.g. {"name":"analytics","params":{"isEnabled":true}}. The
 * params object is kept as JSON text.
 */
public class ServiceParams extends RealmObject {
    /**
     * Without a primary key, two entries with the same name are kept as separate objects.
     */
    private String name;
    /**
     * Binds the JSON key params to this field, so renaming the field does not change the JSON it
     * reads.
     */
    @SerializedName("params")
    @JsonAdapter(ObjectStringDeserializer.class)
    private String paramsString;

    public ServiceParams() {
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
