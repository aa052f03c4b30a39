/*
 * Declares Realm proxy accessor pairs for an onboarding task. The task refers to its plan and
 * block by String ids and carries completion and confirmation flags, rating point counts, begin
 * and end values, text timestamps, an order index, a user id and a compound key. Every Boolean and
 * Integer is boxed, so any of them may be null.
 */
package io.realm;

public interface com_garnetec_core_dal_dto_OnboardingTaskItemRealmProxyInterface {

    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$planId();
    public void realmSet$planId(String value);
    public String realmGet$blockId();
    public void realmSet$blockId(String value);
    public String realmGet$subtitle();
    public void realmSet$subtitle(String value);
    public String realmGet$imageFileId();
    public void realmSet$imageFileId(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * completed, isAwaitingMentorConfirmation, isRequired, active and isDeleted are separate
     * nullable Booleans. Nothing here keeps them consistent with one another, so callers must
     * handle null as well as true and false.
     */
    public Boolean realmGet$completed();
    public void realmSet$completed(Boolean value);
    public Boolean realmGet$isAwaitingMentorConfirmation();
    public void realmSet$isAwaitingMentorConfirmation(Boolean value);
    public Boolean realmGet$isRequired();
    public void realmSet$isRequired(Boolean value);
    /**
     * maxRatingPointsCount and earnedRatingPointsCount are independent Integers; this interface
     * does not hold earned at or below max.
     */
    public Integer realmGet$maxRatingPointsCount();
    public void realmSet$maxRatingPointsCount(Integer value);
    public Integer realmGet$earnedRatingPointsCount();
    public void realmSet$earnedRatingPointsCount(Integer value);
    public String realmGet$confirmationType();
    public void realmSet$confirmationType(String value);
    public String realmGet$confirmationFormId();
    public void realmSet$confirmationFormId(String value);
    public Boolean realmGet$active();
    public void realmSet$active(Boolean value);
    public Boolean realmGet$isDeleted();
    public void realmSet$isDeleted(Boolean value);
    /**
     * beginAt and endAt are Integers while createdAt and updatedAt are Strings, so the two kinds
     * of value cannot be compared without conversion.
     */
    public Integer realmGet$beginAt();
    public void realmSet$beginAt(Integer value);
    public Integer realmGet$endAt();
    public void realmSet$endAt(Integer value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public Integer realmGet$orderIndex();
    public void realmSet$orderIndex(Integer value);
    public Integer realmGet$userId();
    public void realmSet$userId(Integer value);
    /**
     * compoundKey is its own stored String. planId, blockId and userId are separate fields, and
     * nothing here derives the key from them.
     */
    public String realmGet$compoundKey();
    public void realmSet$compoundKey(String value);
}
