/*
 * Declares Realm proxy getter and setter pairs for an onboarding mentoring request record. It
 * holds string ids, nullable Integer user and author ids, a type and status, text timestamps and a
 * free-form externParams string.
 */
package io.realm;

public interface com_garnetec_core_dal_dto_OnboardingMentoringRequestItemRealmProxyInterface {

    public String realmGet$collectionName();
    public void realmSet$collectionName(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * userId and authorId are boxed Integers, so either can be null, and callers must check before
     * unboxing.
     */
    public Integer realmGet$userId();
    public void realmSet$userId(Integer value);
    public String realmGet$compoundKey();
    public void realmSet$compoundKey(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    /**
     * createdAt and updatedAt are Strings, not Dates, so sorting or comparing them depends on the
     * text format that callers write.
     */
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public Integer realmGet$authorId();
    public void realmSet$authorId(Integer value);
    public String realmGet$externParams();
    public void realmSet$externParams(String value);
}
