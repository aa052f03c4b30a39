/*
 * Declares Realm proxy accessor pairs for a social feed post: ids, text and a normalized copy of
 * it, text timestamps, several id collections and attachments packed into Strings, and a nullable
 * comments flag.
 */
package io.realm;

public interface com_garnetec_core_dal_dto_SocialFeedPostItemRealmProxyInterface {

    public String realmGet$collectionName();
    public void realmSet$collectionName(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$compoundKey();
    public void realmSet$compoundKey(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public String realmGet$externParams();
    public void realmSet$externParams(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    /**
     * ownerIds, tagsIds, groupIds and attachments are each a single String rather than a
     * RealmList. How several values are encoded inside one string is left to the code that sets
     * it.
     */
    public String realmGet$ownerIds();
    public void realmSet$ownerIds(String value);
    public String realmGet$tagsIds();
    public void realmSet$tagsIds(String value);
    public String realmGet$groupIds();
    public void realmSet$groupIds(String value);
    public String realmGet$attachments();
    public void realmSet$attachments(String value);
    /**
     * textNormalized is stored beside text as a separate field; nothing in this interface keeps
     * the two in step.
     */
    public String realmGet$textNormalized();
    public void realmSet$textNormalized(String value);
    public Boolean realmGet$isCommentsUnavailable();
    public void realmSet$isCommentsUnavailable(Boolean value);
}
