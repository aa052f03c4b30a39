/*
 * Realm row holding the user name and password entered for HTTP basic authentication in a web
 * view, one row per host and realm pair. The five-argument constructor derives the primary key
 * from host and realm, so an insert-or-update of new credentials for the same pair replaces the
 * old row. The page URL is optional, and updateTime records when the row was built.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * HTTP basic authentication credentials given for a host and realm in a web view.
 */
public class WebviewBasicAuthentication extends RealmObject {
    /**
     * Set by the five-argument constructor; a row made with the empty constructor has no key until
     * setCompoundKey is called.
     */
    @PrimaryKey
    private String compoundKey;
    private String host;
    private String basicRealm;
    private String pageUrl;
    private String userName;
    private String password;
    /**
     * Milliseconds since the epoch, taken from Date.getTime at construction; only setUpdateTime
     * changes it afterwards.
     */
    private Long updateTime;

    public WebviewBasicAuthentication() {
    }

    public String getCompoundKey() {
        return compoundKey;
    }

    public void setCompoundKey(String compoundKey) {
        this.compoundKey = compoundKey;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getBasicRealm() {
        return basicRealm;
    }

    public void setBasicRealm(String basicRealm) {
        this.basicRealm = basicRealm;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public WebviewBasicAuthentication(@Nonnull String host, @Nonnull String basicRealm, @Nullable String pageUrl,
                                      @Nonnull String userName, @Nonnull String password) {
        // Only host and realm form the key, not the page URL or user name, so different pages
        // under the same host and realm share one row.
        this.compoundKey = DataBaseItemsUtils.getCompoundKeyValue(host, basicRealm);
        this.host = host;
        this.basicRealm = basicRealm;
        this.pageUrl = pageUrl;
        this.userName = userName;
        this.password = password;
        // Taken once, here; storing the same object again does not refresh it.
        this.updateTime = new Date().getTime();
    }
}
