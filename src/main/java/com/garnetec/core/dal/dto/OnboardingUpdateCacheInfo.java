/*
 * Realm row that records the update date string of one user's onboarding data for one plan. The
 * primary key is derived from the user id and plan id, so an insert-or-update of a second row for
 * the same pair replaces the first instead of adding another.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import javax.annotation.Nonnull;

/**
 * When the onboarding data of a user's plan was last loaded.
 */
public class OnboardingUpdateCacheInfo extends RealmObject {
    /**
     * Only the three-argument constructor fills this key; the no-argument constructor used by
     * Realm leaves it null until setCompoundKey is called.
     */
    @PrimaryKey
    private String compoundKey;
    private Integer userId;
    private String planId;
    private String updateDate;

    public OnboardingUpdateCacheInfo() {
    }

    public String getCompoundKey() {
        return compoundKey;
    }

    public void setCompoundKey(String compoundKey) {
        this.compoundKey = compoundKey;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public OnboardingUpdateCacheInfo(int userId, @Nonnull String planId, @Nonnull String updateDate) {
        // The int user id is turned into its decimal text first, so user 42 with plan "p" gets the
        // key getCompoundKeyValue("42", "p").
        this.compoundKey = DataBaseItemsUtils.getCompoundKeyValue(String.valueOf(userId), planId);
        this.userId = userId;
        this.planId = planId;
        this.updateDate = updateDate;
    }
}
