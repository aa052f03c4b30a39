/*
 * Declares the Realm accessor pairs of PhotoCatalogItem; every field is a String except
 * orderIndex, and its times are kept as strings, not Date values.
 */
package io.realm;

/**
 * Accessor contract for the Realm proxy; each get/set pair is one stored field.
 */
public interface com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface {

    public String realmGet$collectionName();
    public void realmSet$collectionName(String value);
    /**
     * compoundKey is stored next to id; which of them Realm uses as key is set on the model class.
     */
    public String realmGet$compoundKey();
    public void realmSet$compoundKey(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$externParams();
    public void realmSet$externParams(String value);
    public String realmGet$groupIds();
    public void realmSet$groupIds(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$imageFileId();
    public void realmSet$imageFileId(String value);
    /**
     * Integer, not int: an item can have no order index at all, distinct from 0.
     */
    public Integer realmGet$orderIndex();
    public void realmSet$orderIndex(Integer value);
    public String realmGet$parentId();
    public void realmSet$parentId(String value);
    public String realmGet$publishedAt();
    public void realmSet$publishedAt(String value);
    public String realmGet$subtitle();
    public void realmSet$subtitle(String value);
    /**
     * Each normalized field is a separate stored copy beside its source text, so both must be
     * written when the text changes.
     */
    public String realmGet$subtitleNormalized();
    public void realmSet$subtitleNormalized(String value);
    public String realmGet$tagsIds();
    public void realmSet$tagsIds(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$titleNormalized();
    public void realmSet$titleNormalized(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
}
