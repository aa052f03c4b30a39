/*
 * Declares Realm proxy accessor pairs for a tag record: ids, title, colour, icon file id, text
 * timestamps, a parent id, group ids packed into a String and a nullable order index.
 */
package io.realm;

public interface com_garnetec_core_dal_dto_TagItemRealmProxyInterface {

    public String realmGet$collectionName();
    public void realmSet$collectionName(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$compoundKey();
    public void realmSet$compoundKey(String value);
    public String realmGet$externParams();
    public void realmSet$externParams(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    /**
     * The parent is referenced by a String id instead of a Realm object link, so resolving it
     * requires a separate lookup by that id.
     */
    public String realmGet$parentId();
    public void realmSet$parentId(String value);
    /**
     * A boxed Integer; a record with no order index yields null, and unboxing it throws.
     */
    public Integer realmGet$orderIndex();
    public void realmSet$orderIndex(Integer value);
    public String realmGet$color();
    public void realmSet$color(String value);
    public String realmGet$groupIds();
    public void realmSet$groupIds(String value);
    public String realmGet$iconFileId();
    public void realmSet$iconFileId(String value);
}
