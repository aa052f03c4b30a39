/*
 * Declares Realm proxy accessor pairs for a user profile. It holds personal and work text fields,
 * each with a Normalized companion field. It also stores a String id and a separate nullable
 * Integer userId, and packs id collections into Strings. The rest is settings and externParams as
 * strings, text timestamps, an order index and nullable Boolean flags.
 */
package io.realm;

public interface com_garnetec_core_dal_dto_UserProfileItemRealmProxyInterface {

    public String realmGet$collectionName();
    public void realmSet$collectionName(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$middleName();
    public void realmSet$middleName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$company();
    public void realmSet$company(String value);
    public String realmGet$direction();
    public void realmSet$direction(String value);
    public String realmGet$phoneNumber();
    public void realmSet$phoneNumber(String value);
    public String realmGet$position();
    public void realmSet$position(String value);
    /**
     * userId is a boxed Integer distinct from the String id field, so the two identifiers can
     * differ and either may need to be used for a lookup.
     */
    public Integer realmGet$userId();
    public void realmSet$userId(Integer value);
    public String realmGet$externalId();
    public void realmSet$externalId(String value);
    public String realmGet$photoFileId();
    public void realmSet$photoFileId(String value);
    public String realmGet$tagsIds();
    public void realmSet$tagsIds(String value);
    public String realmGet$groupIds();
    public void realmSet$groupIds(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$branch();
    public void realmSet$branch(String value);
    public String realmGet$workPhoneNumber();
    public void realmSet$workPhoneNumber(String value);
    public String realmGet$biography();
    public void realmSet$biography(String value);
    public String realmGet$externParams();
    public void realmSet$externParams(String value);
    /**
     * userSettings and externParams are plain Strings; any structure inside them is up to the
     * callers.
     */
    public String realmGet$userSettings();
    public void realmSet$userSettings(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    /**
     * Each Normalized field, covering firstName, lastName, middleName, company, direction,
     * position, branch and workPhoneNumber, is a separate stored column. Code that changes a
     * source field must also set its Normalized partner, or the two will disagree.
     */
    public String realmGet$firstNameNormalized();
    public void realmSet$firstNameNormalized(String value);
    public String realmGet$lastNameNormalized();
    public void realmSet$lastNameNormalized(String value);
    public String realmGet$middleNameNormalized();
    public void realmSet$middleNameNormalized(String value);
    public String realmGet$companyNormalized();
    public void realmSet$companyNormalized(String value);
    public String realmGet$directionNormalized();
    public void realmSet$directionNormalized(String value);
    public String realmGet$positionNormalized();
    public void realmSet$positionNormalized(String value);
    public String realmGet$branchNormalized();
    public void realmSet$branchNormalized(String value);
    public String realmGet$workPhoneNumberNormalized();
    public void realmSet$workPhoneNumberNormalized(String value);
    public String realmGet$personnelNumber();
    public void realmSet$personnelNumber(String value);
    public Integer realmGet$orderIndex();
    public void realmSet$orderIndex(Integer value);
    /**
     * isOnboardingUser, isReporter and showOnBirthdayScreen are boxed Booleans, so null is a third
     * possible state besides true and false.
     */
    public Boolean realmGet$isOnboardingUser();
    public void realmSet$isOnboardingUser(Boolean value);
    /**
     * mentorIds and relatedUserProfileIds are single Strings rather than lists, like tagsIds and
     * groupIds.
     */
    public String realmGet$mentorIds();
    public void realmSet$mentorIds(String value);
    public String realmGet$relatedUserProfileIds();
    public void realmSet$relatedUserProfileIds(String value);
    public Boolean realmGet$isReporter();
    public void realmSet$isReporter(Boolean value);
    /**
     * compoundKey is stored separately; nothing here builds it from id or userId.
     */
    public String realmGet$compoundKey();
    public void realmSet$compoundKey(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public Boolean realmGet$showOnBirthdayScreen();
    public void realmSet$showOnBirthdayScreen(Boolean value);
}
