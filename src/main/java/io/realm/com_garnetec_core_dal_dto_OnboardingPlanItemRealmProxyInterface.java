/*
 * Declares Realm proxy accessor pairs for an onboarding plan: text fields, an image file id, a
 * list of user ids and a start time stored as a java.util.Date.
 */
package io.realm;

import java.util.Date;

public interface com_garnetec_core_dal_dto_OnboardingPlanItemRealmProxyInterface {

    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$subtitle();
    public void realmSet$subtitle(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$imageFileId();
    public void realmSet$imageFileId(String value);
    /**
     * Held as a RealmList<Integer> rather than one packed String, so each user id is a separate
     * list element.
     */
    public RealmList<Integer> realmGet$userIds();
    public void realmSet$userIds(RealmList<Integer> value);
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * Unlike the String timestamps in sibling records, this one is a Date.
     */
    public Date realmGet$startedAt();
    public void realmSet$startedAt(Date value);
}
