/*
 * Holds one user profile as a Realm-stored record that Gson can fill from JSON, and adds derived
 * views on top of its raw string columns. Getters turn placeholder values such as the text "null"
 * into real nulls, writing the cleaned value back. Parsed id lists, tags, display texts, catalog
 * filters and blacklist entries are built lazily from the stored strings and cached in @Ignore
 * fields. The userSettings column holds a JSON object. Its "catalogFilters" and "blackLists"
 * sections are edited through in-memory maps, and each edit rewrites the whole section. Setting id
 * or collection name recomputes the compound primary key.
 */
package com.garnetec.core.dal.dto;

import android.annotation.SuppressLint;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garnetec_core_dal_dto_UserProfileItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class UserProfileItem extends RealmObject implements DataBaseItem<UserProfileItem>,
        com_garnetec_core_dal_dto_UserProfileItemRealmProxyInterface {
    /**
     * Names of persisted columns, for building queries by field name. MENTOR_USER_FIELD points at
     * the isReporter column and APPRENTICES_IDS_FIELD at relatedUserProfileIds.
     */
    public static String USER_ID_FIELD = "userId";
    public static String FIRST_NAME_FIELD = "firstName";
    public static String LAST_NAME_FIELD = "lastName";
    public static String MIDDLE_NAME_FIELD = "middleName";
    public static String COMPANY_FIELD = "company";
    public static String POSITION_FIELD = "position";
    public static String PHOTO_ID_FIELD = "photoFileId";
    public static String USER_SETTINGS_FIELD = "userSettings";
    public static String USER_PERSONNEL_NUMBER_FIELD = "personnelNumber";
    public static String ONBOARDING_USER_FIELD = "isOnboardingUser";
    public static String APPRENTICES_IDS_FIELD = "relatedUserProfileIds";
    public static String MENTORS_IDS_FIELD = "mentorIds";
    public static String SHOW_ON_BIRTHDAY_SCREEN_FIELD = "showOnBirthdayScreen";
    public static String MENTOR_USER_FIELD = "isReporter";
    /**
     * Inner key of the blackList map under which the social feed entries (user id to
     * BlackListInfo) are kept.
     */
    public static final String SOCIAL_FEED_BLACKLIST_KEY = "socialFeed";

    /**
     * Top-level keys inside the userSettings JSON object. selectedTagIds matches the field name
     * Gson writes for CatalogFilterSettings.
     */
    public static final String USER_SETTINGS_BLACKLIST_KEY = "blackLists";
    public static final String USER_SETTINGS_CATALOG_FILTERS_KEY = "catalogFilters";
    public static final String USER_SETTINGS_CATALOG_FILTERS_SELECTED_TAGS_IDS_KEY = "selectedTagIds";

    /**
     * Cache of the "catalogFilters" section, keyed by catalog name. It is loaded by
     * getCatalogFilter or created by setCatalogFilter. Nothing in this class resets it after a
     * write.
     */
    @Ignore
    private transient HashMap<String, CatalogFilterSettings> catalogFilters;
    /**
     * Cache of the "blackLists" section: section name to (user id to entry). Each write method
     * sets it back to null, so the next read parses userSettings again.
     */
    @Ignore
    private transient HashMap<String, HashMap<Integer, BlackListInfo>> blackList;

    /**
     * Derived from id and collectionName by DataBaseItemsUtils.getCompoundKeyValue. setId,
     * setCollectionName and generateCompoundKey keep it in step.
     */
    @PrimaryKey
    private String compoundKey;

    /**
     * Raw text that DataBaseItemsUtils turns into externParamsMap.
     */
    private String externParams;
    private String collectionName;
    private String createdAt;
    private String updatedAt;
    private String id;
    /**
     * JSON array text, read by Gson through ArrayStringDeserializer. getTags parses it as a list
     * of string ids.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String tagsIds;
    private String code;

    private String firstName;
    private String firstNameNormalized;
    private String lastName;
    private String lastNameNormalized;
    private String middleName;
    private String middleNameNormalized;
    private String email;
    private String position;
    private String positionNormalized;
    private String phoneNumber;
    private String biography;
    private String photoFileId;
    private String company;
    private String companyNormalized;
    private Integer userId;

    private String branch;
    private String direction;
    private String workPhoneNumber;
    private String branchNormalized;
    private String directionNormalized;
    private String workPhoneNumberNormalized;

    /**
     * Filled by getTags. A non-null value is returned as is from then on.
     */
    @Ignore
    private List<TagItem> tags;
    /**
     * Indexed for queries. Holds JSON array text that getGroupIdsList parses.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    @Index
    private String groupIds;
    /**
     * Parsed once from groupIds. setGroupIds does not reset it.
     */
    @Ignore
    private transient List<String> groupIdsList;

    /**
     * The literal text "null" stored in a column is treated as no value by the getters and by
     * getAsJsonString.
     */
    @Ignore
    private static final String STRING_NULL_VALUE = "null";
    /**
     * An empty JSON array is treated as no ids by getGroupIds and getMentorIds.
     */
    @Ignore
    private static final String STRING_EMPTY_ARRAY = "[]";

    /**
     * Built once by getWorkText. Later changes to company or position do not rebuild it.
     */
    @Ignore
    private String workText;
    /**
     * Filled on demand by getExternParamsMap and refreshed by setExternParams.
     */
    @Ignore
    private transient HashMap<String, String> externParamsMap;
    /**
     * Built once by getNameText. clearNameText resets it.
     */
    @Ignore
    private String nameText;

    private Integer orderIndex;

    /**
     * Nullable in storage; isOnboardingUser() stores false in place of null.
     */
    private Boolean isOnboardingUser;

    private String relatedUserProfileIds;

    /**
     * JSON array text. addMentorId and removeMentorId rewrite it from mentorIdsList.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String mentorIds;
    /**
     * Parsed once from mentorIds. addMentorId and removeMentorId edit it before writing the column
     * back.
     */
    @Ignore
    private transient List<String> mentorIdsList;

    private String externalId;

    private String personnelNumber;

    private Boolean showOnBirthdayScreen;

    /**
     * Read and written by isMentor/setMentor, getIsReporter/setIsReporter and
     * getReporter/setReporter alike.
     */
    private Boolean isReporter;

    /**
     * JSON object text. The write methods below store it with every double quote prefixed by a
     * backslash.
     */
    private String userSettings;

    /**
     * Injects the Realm context first when the instance is a Realm proxy. The map starts empty so
     * that the first getExternParamsMap call fills it.
     */
    public UserProfileItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        externParamsMap = new HashMap<>();
        blackList = null;
    }

    @Nonnull
    @Override
    public UserProfileItem getAsRealmObject() {
        return this;
    }

    public void merge(UserProfileItem item) {
        for (Field field : this.getClass().getDeclaredFields()) {
            try {
                Field otherField = item.getClass().getDeclaredField(field.getName());
                field.setAccessible(true);
                otherField.setAccessible(true);

                Object thisValue = field.get(this);
                Object otherValue = otherField.get(item);

                // The condition amounts to: otherValue is non-null and not equal to thisValue.
                if ((thisValue != null && otherValue != null && !thisValue.equals(otherValue)) || (thisValue == null && otherValue != null))
                    field.set(this, otherValue);
            } catch (IllegalAccessException | NoSuchFieldException ignored) {
            }
        }
    }

    @Nullable
    public String getAsJsonString(boolean withOrderIndex) {
        JsonObject json = new JsonObject();
        if (null != realmGet$userId())
            json.addProperty("userId", realmGet$userId());
        if (null != realmGet$firstName() && !realmGet$firstName().equals(STRING_NULL_VALUE))
            json.addProperty("firstName", realmGet$firstName());
        if (null != realmGet$lastName() && !realmGet$lastName().equals(STRING_NULL_VALUE))
            json.addProperty("lastName", realmGet$lastName());
        if (null != realmGet$middleName() && !realmGet$middleName().equals(STRING_NULL_VALUE))
            json.addProperty("middleName", realmGet$middleName());
        if (null != realmGet$email() && !realmGet$email().equals(STRING_NULL_VALUE))
            json.addProperty("email", realmGet$email());
        if (null != realmGet$position() && !realmGet$position().equals(STRING_NULL_VALUE))
            json.addProperty("position", realmGet$position());
        if (null != realmGet$phoneNumber() && !realmGet$phoneNumber().equals(STRING_NULL_VALUE))
            json.addProperty("phoneNumber", realmGet$phoneNumber());
        if (null != realmGet$photoFileId() && !realmGet$photoFileId().equals(STRING_NULL_VALUE))
            json.addProperty("photoFileId", realmGet$photoFileId());
        if (null != realmGet$company() && !realmGet$company().equals(STRING_NULL_VALUE))
            json.addProperty("company", realmGet$company());
        if (null != realmGet$branch() && !realmGet$branch().equals(STRING_NULL_VALUE))
            json.addProperty("branch", realmGet$branch());
        if (null != realmGet$direction() && !realmGet$direction().equals(STRING_NULL_VALUE))
            json.addProperty("direction", realmGet$direction());
        if (null != realmGet$workPhoneNumber() && !realmGet$workPhoneNumber().equals(STRING_NULL_VALUE))
            json.addProperty("workPhoneNumber", realmGet$workPhoneNumber());
        if (null != realmGet$orderIndex() && withOrderIndex)
            json.addProperty("orderIndex", realmGet$orderIndex());
        return json.toString();
    }

    @Nonnull
    @Override
    public String getCompoundKey() {
        return realmGet$compoundKey();
    }

    @Nonnull
    @Override
    public String getExternParams() {
        return realmGet$externParams();
    }

    @Override
    @Nonnull
    public HashMap<String, String> getExternParamsMap() {
        if (externParamsMap.size() == 0)
            DataBaseItemsUtils.updateExternParamsMap(this);
        return externParamsMap;
    }

    @Override
    public void setExternParamsMap(@Nonnull HashMap<String, String> items) {
        this.externParamsMap = items;
    }

    @Override
    public void generateCompoundKey() {
        realmSet$compoundKey(DataBaseItemsUtils.getCompoundKeyValue(realmGet$id(), realmGet$collectionName()));
    }

    public void setCompoundKey(@Nonnull String compoundKey) {
        realmSet$compoundKey(compoundKey);
    }

    @Override
    public void setExternParams(@Nonnull String externParams) {
        realmSet$externParams(externParams);
        DataBaseItemsUtils.updateExternParamsMap(this);
    }

    @Override
    @Nonnull
    public String getCollectionName() {
        return realmGet$collectionName();
    }

    @Override
    public void setCollectionName(@Nonnull String collectionName) {
        realmSet$collectionName(collectionName);
        realmSet$compoundKey(DataBaseItemsUtils.getCompoundKeyValue(realmGet$id(), realmGet$collectionName()));
    }

    @Override
    @Nonnull
    public String getId() {
        if (realmGet$id() == null) {
            realmSet$id("");
        }
        return realmGet$id();
    }

    @Override
    public void setId(@Nonnull String id) {
        realmSet$id(id);
        realmSet$compoundKey(DataBaseItemsUtils.getCompoundKeyValue(realmGet$id(), realmGet$collectionName()));
    }

    @Nonnull
    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(@Nonnull String createdAt) {
        realmSet$createdAt(createdAt);
    }

    @Override
    @Nonnull
    public String getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(@Nonnull String updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    @Nullable
    public Integer getUserId() {
        return realmGet$userId();
    }

    public void setUserId(@Nullable Integer userId) {
        realmSet$userId(userId);
    }

    @Nullable
    public String getFirstName() {
        // Both "null" and "" are written back as null. A value of only spaces is kept.
        if (null != realmGet$firstName() && (realmGet$firstName().equals(STRING_NULL_VALUE) || realmGet$firstName().isEmpty()))
            realmSet$firstName(null);
        return realmGet$firstName();
    }

    public void setFirstName(@Nonnull String firstName) {
        realmSet$firstName(firstName);
    }

    @Nullable
    public String getLastName() {
        // Same cleaning as getFirstName: "null" and "" become null.
        if (null != realmGet$lastName() && (realmGet$lastName().equals(STRING_NULL_VALUE) || realmGet$lastName().isEmpty()))
            realmSet$lastName(null);
        return realmGet$lastName();
    }

    public void setMiddleName(@Nonnull String middleName) {
        realmSet$middleName(middleName);
    }

    @Nullable
    public String getMiddleName() {
        // Same cleaning as getFirstName: "null" and "" become null.
        if (null != realmGet$middleName() && (realmGet$middleName().equals(STRING_NULL_VALUE) || realmGet$middleName().isEmpty()))
            realmSet$middleName(null);
        return realmGet$middleName();
    }

    public void setLastName(@Nonnull String lastName) {
        realmSet$lastName(lastName);
    }

    @Nullable
    public String getEmail() {
        // Only the text "null" is cleared here; an empty string is returned as is.
        if (null != realmGet$email() && realmGet$email().equals(STRING_NULL_VALUE))
            realmSet$email(null);
        return realmGet$email();
    }

    public void setEmail(@Nonnull String email) {
        realmSet$email(email);
    }

    @Nullable
    public String getPosition() {
        if (null != realmGet$position() && realmGet$position().equals(STRING_NULL_VALUE))
            realmSet$position(null);
        return realmGet$position();
    }

    public void setPosition(@Nonnull String position) {
        realmSet$position(position);
    }

    @Nullable
    public String getPhoneNumber() {
        if (null != realmGet$phoneNumber() && realmGet$phoneNumber().equals(STRING_NULL_VALUE))
            realmSet$phoneNumber(null);
        return realmGet$phoneNumber();
    }

    public void setPhoneNumber(@Nonnull String phoneNumber) {
        realmSet$phoneNumber(phoneNumber);
    }

    @Nullable
    public String getPhotoFileId() {
        if (null != realmGet$photoFileId() && realmGet$photoFileId().equals(STRING_NULL_VALUE))
            realmSet$photoFileId(null);
        return realmGet$photoFileId();
    }

    public void setPhotoFileId(@Nonnull String photoFileId) {
        realmSet$photoFileId(photoFileId);
    }

    @Nullable
    public String getCompany() {
        if (null != realmGet$company() && realmGet$company().equals(STRING_NULL_VALUE))
            realmSet$company(null);
        return realmGet$company();
    }

    public void setCompany(@Nonnull String company) {
        realmSet$company(company);
    }

    public Integer getOrderIndex() {
        return realmGet$orderIndex();
    }

    public void setOrderIndex(Integer orderIndex) {
        this.realmSet$orderIndex(orderIndex);
    }

    @Nullable
    public String getBiography() {
        if (null != realmGet$biography() && realmGet$biography().equals(STRING_NULL_VALUE))
            realmSet$biography(null);
        return realmGet$biography();
    }

    public void setBiography(@Nonnull String biography) {
        realmSet$biography(biography);
    }

    public String getTagsIds() {
        return realmGet$tagsIds();
    }

    public void setTagsIds(String tagsIds) {
        this.realmSet$tagsIds(tagsIds);
    }

    /**
     * Returns the cached list when present. Otherwise it parses tagsIds, returns null for no ids,
     * and loads TagItem records whose id is in the list through the "tagsIds" reference of this
     * collection. If the lookup returns null, tags stays null and the next call queries again.
     */
    @Nullable
    public List<TagItem> getTags() {
        if (null != tags)
            return tags;
        else {
            if (null == getTagsIds())
                return null;
            List<String> lst = new Gson().fromJson(getTagsIds(), new TypeToken<ArrayList<String>>() {
            }.getType());
            if (lst.isEmpty())
                return null;
            WhereQuery query = new WhereQuery().in("id", lst.toArray(new String[0]));
            CollectionItems items = CollectionManager.getRefCollectionItems(TagItem.class, getCollectionName(), "tagsIds", query);
            if (null != items)
                tags = items.getItems();
            return tags;
        }
    }

    @Nullable
    public String getGroupIds() {
        // "null", "" and "[]" are all written back as null, so callers see only null or a
        // non-empty array text.
        if (null != realmGet$groupIds() && (realmGet$groupIds().equals(STRING_NULL_VALUE) || realmGet$groupIds().isEmpty() || realmGet$groupIds().equals(STRING_EMPTY_ARRAY)))
            realmSet$groupIds(null);
        return realmGet$groupIds();
    }

    @Nullable
    public List<String> getGroupIdsList() {
        if (null == getGroupIds())
            return null;
        if (null == groupIdsList)
            groupIdsList = new Gson().fromJson(getGroupIds(), new TypeToken<ArrayList<String>>() {
            }.getType());
        return groupIdsList;
    }

    public void setGroupIds(@Nonnull String groupIds) {
        realmSet$groupIds(groupIds);
    }

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public String getFirstNameNormalized() {
        return realmGet$firstNameNormalized();
    }

    public void setFirstNameNormalized(String firstNameNormalized) {
        realmSet$firstNameNormalized(firstNameNormalized);
    }

    public String getLastNameNormalized() {
        return realmGet$lastNameNormalized();
    }

    public void setLastNameNormalized(String lastNameNormalized) {
        realmSet$lastNameNormalized(lastNameNormalized);
    }

    public String getMiddleNameNormalized() {
        return realmGet$middleNameNormalized();
    }

    public void setMiddleNameNormalized(String middleNameNormalized) {
        realmSet$middleNameNormalized(middleNameNormalized);
    }

    public String getPositionNormalized() {
        return realmGet$positionNormalized();
    }

    public void setPositionNormalized(String positionNormalized) {
        realmSet$positionNormalized(positionNormalized);
    }

    public String getCompanyNormalized() {
        return realmGet$companyNormalized();
    }

    public void setCompanyNormalized(String companyNormalized) {
        realmSet$companyNormalized(companyNormalized);
    }

    /**
     * Joins the non-empty company and position with ", ". For example, company "Sales" and
     * position "Manager" give "Sales, Manager", and only a position gives "Manager". With neither,
     * the empty text is cached.
     */
    public String getWorkText() {
        if (null != workText)
            return workText;
        StringBuilder sb = new StringBuilder();
        if (null != getCompany() && !getCompany().isEmpty())
            sb.append(getCompany());
        if (null != getPosition() && !getPosition().isEmpty()) {
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(getPosition());
        }
        workText = sb.toString();
        return workText;
    }

    /**
     * Call after a name changes so getNameText builds the text again.
     */
    public void clearNameText() {
        nameText = null;
    }

    /**
     * Joins first and last name with a space, e.g. "Ann" and null give "Ann". With both missing it
     * falls back to UserProfileManager's unknown-user title, and that fallback is cached too.
     */
    public String getNameText() {
        if (null != nameText)
            return nameText;
        StringBuilder sb = new StringBuilder();
        if (null != getFirstName())
            sb.append(getFirstName());
        if (null != getLastName()) {
            if (sb.length() > 0)
                sb.append(" ");
            sb.append(getLastName());
        }
        nameText = sb.toString();
        if (nameText.isEmpty())
            nameText = UserProfileManager.getInstance().getUnknownUserTitle();
        return nameText;
    }

    @Nonnull
    public Boolean isOnboardingUser() {
        if (null == realmGet$isOnboardingUser())
            realmSet$isOnboardingUser(false);
        return realmGet$isOnboardingUser();
    }

    /**
     * Both setters write the same column.
     */
    public void setOnboardingUser(Boolean isOnboardingUser) {
        realmSet$isOnboardingUser(isOnboardingUser);
    }

    public void setIsOnboardingUser(Boolean isOnboardingUser) {
        realmSet$isOnboardingUser(isOnboardingUser);
    }

    public void setMentorIds(String mentorIds) {
        realmSet$mentorIds(mentorIds);
    }

    @Nullable
    public String getMentorIds() {
        // "null", "" and "[]" become null, so removing the last mentor id leaves no ids.
        if (null != realmGet$mentorIds() && (realmGet$mentorIds().equals(STRING_NULL_VALUE) || realmGet$mentorIds().isEmpty() || realmGet$mentorIds().equals(STRING_EMPTY_ARRAY)))
            realmSet$mentorIds(null);
        return realmGet$mentorIds();
    }

    @Nullable
    public List<String> getMentorIdsList() {
        if (null == getMentorIds())
            return null;
        if (null == mentorIdsList)
            mentorIdsList = new Gson().fromJson(getMentorIds(), new TypeToken<ArrayList<String>>() {
            }.getType());
        return mentorIdsList;
    }

    public String getRelatedUserProfileIds() {
        return realmGet$relatedUserProfileIds();
    }

    public void setRelatedUserProfileIds(String relatedUserProfileIds) {
        realmSet$relatedUserProfileIds(relatedUserProfileIds);
    }

    public String getBranch() {
        return realmGet$branch();
    }

    public void setBranch(String branch) {
        realmSet$branch(branch);
    }

    public String getDirection() {
        return realmGet$direction();
    }

    public void setDirection(String direction) {
        realmSet$direction(direction);
    }

    public String getWorkPhoneNumber() {
        return realmGet$workPhoneNumber();
    }

    public void setWorkPhoneNumber(String workPhoneNumber) {
        realmSet$workPhoneNumber(workPhoneNumber);
    }

    public String getBranchNormalized() {
        return realmGet$branchNormalized();
    }

    public void setBranchNormalized(String branchNormalized) {
        realmSet$branchNormalized(branchNormalized);
    }

    public String getDirectionNormalized() {
        return realmGet$directionNormalized();
    }

    public void setDirectionNormalized(String directionNormalized) {
        realmSet$directionNormalized(directionNormalized);
    }

    public String getWorkPhoneNumberNormalized() {
        return realmGet$workPhoneNumberNormalized();
    }

    public void setWorkPhoneNumberNormalized(String workPhoneNumberNormalized) {
        realmSet$workPhoneNumberNormalized(workPhoneNumberNormalized);
    }

    /**
     * With no ids yet it starts a new list. The id is appended without a duplicate check, and the
     * column is rewritten from the whole list. Example: no ids, add "7" → mentorIds = ["7"]; add
     * "7" again → ["7","7"].
     */
    public void addMentorId(String mentorId) {
        if (null == getMentorIdsList())
            mentorIdsList = new LinkedList<>();
        mentorIdsList.add(mentorId);
        realmSet$mentorIds(new Gson().toJson(mentorIdsList));
    }

    /**
     * Does nothing when there are no ids. Otherwise it removes the first match and rewrites the
     * column. Removing the only id stores "[]", which getMentorIds then reports as null.
     */
    public void removeMentorId(String mentorId) {
        if (null == getMentorIdsList() || null == getMentorIds())
            return;
        mentorIdsList.remove(mentorId);
        realmSet$mentorIds(new Gson().toJson(mentorIdsList));
    }

    @Nonnull
    public Boolean isMentor() {
        if (null == realmGet$isReporter())
            realmSet$isReporter(false);
        return realmGet$isReporter();
    }

    public void setMentor(Boolean isMentor) {
        this.realmSet$isReporter(isMentor);
    }

    public String getExternalId() {
        return realmGet$externalId();
    }

    public void setExternalId(String externalId) {
        this.realmSet$externalId(externalId);
    }

    /**
     * Further aliases of the isReporter column, kept alongside isMentor and setMentor.
     */
    public Boolean getIsReporter() {
        return realmGet$isReporter();
    }

    public void setIsReporter(Boolean isReporter) {
        realmSet$isReporter(isReporter);
    }

    public Boolean getReporter() {
        return realmGet$isReporter();
    }

    public void setReporter(Boolean reporter) {
        realmSet$isReporter(reporter);
    }

    public String getPersonnelNumber() {
        return realmGet$personnelNumber();
    }

    public void setPersonnelNumber(String personnelNumber) {
        realmSet$personnelNumber(personnelNumber);
    }

    @Nonnull
    public Boolean getShowOnBirthdayScreen() {
        if (null == realmGet$showOnBirthdayScreen())
            realmSet$showOnBirthdayScreen(false);
        return realmGet$showOnBirthdayScreen();
    }

    public void setShowOnBirthdayScreen(Boolean showOnBirthdayScreen) {
        realmSet$showOnBirthdayScreen(showOnBirthdayScreen);
    }

    public String getUserSettings() {
        return realmGet$userSettings();
    }

    public void setUserSettings(String userSettings) {
        realmSet$userSettings(userSettings);
    }

    // Walks the nested objects along the given keys; returns the object reached, an array found on the way,
    // or an empty object if a key is missing.
    public JsonElement getUserSettings(String... keys) {
        // With no keys, no settings or an empty settings text, the empty object is returned. A key
        // whose value is a primitive also ends in the empty object. Example: {"a":{"b":[1]}} with
        // keys "a","b" gives [1], and with "a" alone gives {"b":[1]}. Parse errors are not caught
        // here.
        JsonElement result = new JsonObject();
        if (null != realmGet$userSettings() && !realmGet$userSettings().isEmpty() && keys.length > 0) {
            JsonObject userSettings = JsonParser.parseString(realmGet$userSettings()).getAsJsonObject();
            if (null != userSettings) {
                for (String key : keys) {
                    if (userSettings.has(key) && null != userSettings.get(key) && userSettings.get(key).isJsonObject()) {
                        userSettings = userSettings.getAsJsonObject(key);
                    } else {
                        if (userSettings.has(key) && null != userSettings.get(key) && userSettings.get(key).isJsonArray())
                            result = userSettings.getAsJsonArray(key);
                        userSettings = null;
                        break;
                    }
                }
                if (null != userSettings)
                    result = userSettings;
            }
        }
        return result;
    }

    @Nullable
    public List<String> getCatalogFilter(String catalogName) {
        if (null == this.catalogFilters) {
            try {
                JsonObject userSettings = JsonParser.parseString(realmGet$userSettings()).getAsJsonObject();
                if (null != userSettings && userSettings.has(USER_SETTINGS_CATALOG_FILTERS_KEY)) {
                    this.catalogFilters = new Gson().fromJson(userSettings.get(USER_SETTINGS_CATALOG_FILTERS_KEY), new TypeToken<HashMap<String, CatalogFilterSettings>>() {
                    }.getType());
                }
            } catch (Exception e) {
                GarnetecLogger.logError("UPI", e);
            }
        }
        if (null != this.catalogFilters && this.catalogFilters.containsKey(catalogName))
            return this.catalogFilters.get(catalogName).getSelectedTagIds();
        return null;
    }

    /**
     * Updates or adds the entry in the cache, then rebuilds the stored settings text. The whole
     * "catalogFilters" section is replaced by the in-memory map, and other top-level sections are
     * kept.
     */
    public void setCatalogFilter(String catalogName, List<String> tagsIds) {
        if (null == this.catalogFilters)
            this.catalogFilters = new HashMap<>();
        if (this.catalogFilters.containsKey(catalogName))
            this.catalogFilters.get(catalogName).setSelectedTagIds(tagsIds);
        else
            this.catalogFilters.put(catalogName, new CatalogFilterSettings(tagsIds));

        JsonObject userSettings = null;
        if (null != realmGet$userSettings() && !realmGet$userSettings().isEmpty())
            userSettings = JsonParser.parseString(realmGet$userSettings().replace("\\", "")).getAsJsonObject();
        if (null == userSettings)
            userSettings = new JsonObject();
        if (userSettings.has(USER_SETTINGS_CATALOG_FILTERS_KEY))
            userSettings.remove(USER_SETTINGS_CATALOG_FILTERS_KEY);
        userSettings.add(USER_SETTINGS_CATALOG_FILTERS_KEY, new Gson().toJsonTree(this.catalogFilters));
        // Each double quote is stored with a leading backslash, e.g. {"catalogFilters":{}} is
        // stored as {\"catalogFilters\":{}}.
        realmSet$userSettings(userSettings.toString().replace("\"", "\\\""));
    }

    @Nullable
    public HashMap<Integer, BlackListInfo> getSocialBlackList() {
        if (null == this.blackList) {
            if (null != realmGet$userSettings() && !realmGet$userSettings().isEmpty()) {
                try {
                    JsonObject userSettings = JsonParser.parseString(realmGet$userSettings()).getAsJsonObject();
                    if (null != userSettings && userSettings.has(USER_SETTINGS_BLACKLIST_KEY)) {
                        this.blackList = new Gson().fromJson(userSettings.get(USER_SETTINGS_BLACKLIST_KEY), new TypeToken<HashMap<String, HashMap<Integer, BlackListInfo>>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError("UPI", e);
                }
            }
        }
        if (null != this.blackList && this.blackList.containsKey(SOCIAL_FEED_BLACKLIST_KEY))
            return removeExpiredUsers();
        return null;
    }

    public void clearBlackList() {
        this.blackList = null;
    }

    /**
     * Makes sure the social feed map exists and prunes expired entries. It then adds or replaces
     * the user's entry with a new end date from the period. The "blackLists" section is written
     * back with escaped quotes, and the cache is dropped so later reads reflect the stored text.
     */
    public void addToSocialBlackList(Integer userId, BlacklistPeriods period) {
        if (null == this.blackList)
            this.blackList = new HashMap<>();
        if (!this.blackList.containsKey(SOCIAL_FEED_BLACKLIST_KEY))
            this.blackList.put(SOCIAL_FEED_BLACKLIST_KEY, new HashMap<>());

        HashMap<Integer, BlackListInfo> socialBL = removeExpiredUsers();
        socialBL.put(userId, new BlackListInfo(period));

        JsonObject userSettings = null;
        if (null != realmGet$userSettings() && !realmGet$userSettings().isEmpty())
            userSettings = JsonParser.parseString(realmGet$userSettings().replace("\\", "")).getAsJsonObject();
        if (null == userSettings)
            userSettings = new JsonObject();
        if (userSettings.has(USER_SETTINGS_BLACKLIST_KEY))
            userSettings.remove(USER_SETTINGS_BLACKLIST_KEY);
        userSettings.add(USER_SETTINGS_BLACKLIST_KEY, new Gson().toJsonTree(this.blackList));
        realmSet$userSettings(userSettings.toString().replace("\"", "\\\""));
        clearBlackList();
    }

    /**
     * Drops the listed user ids together with any expired entries, writes the section back, then
     * clears the cache. Ids that are not present are ignored.
     */
    public void removeFromSocialBlackList(List<Integer> userIds) {
        if (null == this.blackList)
            this.blackList = new HashMap<>();
        if (!this.blackList.containsKey(SOCIAL_FEED_BLACKLIST_KEY))
            this.blackList.put(SOCIAL_FEED_BLACKLIST_KEY, new HashMap<>());
        removeExpiredUsers(userIds);

        JsonObject userSettings = null;
        if (null != realmGet$userSettings() && !realmGet$userSettings().isEmpty())
            userSettings = JsonParser.parseString(realmGet$userSettings().replace("\\", "")).getAsJsonObject();
        if (null == userSettings)
            userSettings = new JsonObject();
        if (userSettings.has(USER_SETTINGS_BLACKLIST_KEY))
            userSettings.remove(USER_SETTINGS_BLACKLIST_KEY);
        userSettings.add(USER_SETTINGS_BLACKLIST_KEY, new Gson().toJsonTree(this.blackList));
        realmSet$userSettings(userSettings.toString().replace("\"", "\\\""));
        clearBlackList();
    }

    /**
     * Prunes only by expiry; no ids are removed explicitly.
     */
    private HashMap<Integer, BlackListInfo> removeExpiredUsers() {
        return removeExpiredUsers(null);
    }

    /**
     * Needs blackList to hold the social feed map; every caller in this class ensures that first.
     * The map is changed in place and returned. An entry goes when its until date is absent or
     * unparsable and it is not forever, when the date is before now in UTC, or when its user id is
     * listed. Example: until yesterday → removed; forever with no date → kept unless listed.
     */
    private HashMap<Integer, BlackListInfo> removeExpiredUsers(@Nullable List<Integer> userIds) {
        HashMap<Integer, BlackListInfo> socialBL = this.blackList.get(SOCIAL_FEED_BLACKLIST_KEY);
        Iterator<Map.Entry<Integer, BlackListInfo>> iterator = socialBL.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BlackListInfo> info = iterator.next();
            DateTime untilDate = DateUtils.parseDateTime(info.getValue().getUntil(), null, DateTimeZone.UTC, null);
            if ((null == untilDate && !info.getValue().isForever()) || (null != untilDate && untilDate.isBefore(new DateTime(new Date().getTime()).toDateTime(DateTimeZone.UTC))) || (null != userIds && !userIds.isEmpty() && userIds.contains(info.getKey()))) {
                iterator.remove();
            }
        }
        return socialBL;
    }

    /**
     * The realmGet$/realmSet$ methods implement the Realm proxy interface as plain field reads and
     * writes. The public accessors above work through them.
     */
    @Override
    public String realmGet$biography() {
        return biography;
    }

    @Override
    public String realmGet$branch() {
        return branch;
    }

    @Override
    public String realmGet$branchNormalized() {
        return branchNormalized;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$collectionName() {
        return collectionName;
    }

    @Override
    public String realmGet$company() {
        return company;
    }

    @Override
    public String realmGet$companyNormalized() {
        return companyNormalized;
    }

    @Override
    public String realmGet$compoundKey() {
        return compoundKey;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$direction() {
        return direction;
    }

    @Override
    public String realmGet$directionNormalized() {
        return directionNormalized;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$externParams() {
        return externParams;
    }

    @Override
    public String realmGet$externalId() {
        return externalId;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public String realmGet$firstNameNormalized() {
        return firstNameNormalized;
    }

    @Override
    public String realmGet$groupIds() {
        return groupIds;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$isOnboardingUser() {
        return isOnboardingUser;
    }

    @Override
    public Boolean realmGet$isReporter() {
        return isReporter;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public String realmGet$lastNameNormalized() {
        return lastNameNormalized;
    }

    @Override
    public String realmGet$mentorIds() {
        return mentorIds;
    }

    @Override
    public String realmGet$middleName() {
        return middleName;
    }

    @Override
    public String realmGet$middleNameNormalized() {
        return middleNameNormalized;
    }

    @Override
    public Integer realmGet$orderIndex() {
        return orderIndex;
    }

    @Override
    public String realmGet$personnelNumber() {
        return personnelNumber;
    }

    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    @Override
    public String realmGet$photoFileId() {
        return photoFileId;
    }

    @Override
    public String realmGet$position() {
        return position;
    }

    @Override
    public String realmGet$positionNormalized() {
        return positionNormalized;
    }

    @Override
    public String realmGet$relatedUserProfileIds() {
        return relatedUserProfileIds;
    }

    @Override
    public Boolean realmGet$showOnBirthdayScreen() {
        return showOnBirthdayScreen;
    }

    @Override
    public String realmGet$tagsIds() {
        return tagsIds;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public Integer realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$userSettings() {
        return userSettings;
    }

    @Override
    public String realmGet$workPhoneNumber() {
        return workPhoneNumber;
    }

    @Override
    public String realmGet$workPhoneNumberNormalized() {
        return workPhoneNumberNormalized;
    }

    /**
     * These setters assign without any cleaning. Key recomputation and null-text handling live
     * only in the public methods above.
     */
    @Override
    public void realmSet$biography(String biography) {
        this.biography = biography;
    }

    @Override
    public void realmSet$branch(String branch) {
        this.branch = branch;
    }

    @Override
    public void realmSet$branchNormalized(String branchNormalized) {
        this.branchNormalized = branchNormalized;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public void realmSet$collectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    @Override
    public void realmSet$company(String company) {
        this.company = company;
    }

    @Override
    public void realmSet$companyNormalized(String companyNormalized) {
        this.companyNormalized = companyNormalized;
    }

    @Override
    public void realmSet$compoundKey(String compoundKey) {
        this.compoundKey = compoundKey;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$direction(String direction) {
        this.direction = direction;
    }

    @Override
    public void realmSet$directionNormalized(String directionNormalized) {
        this.directionNormalized = directionNormalized;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$externParams(String externParams) {
        this.externParams = externParams;
    }

    @Override
    public void realmSet$externalId(String externalId) {
        this.externalId = externalId;
    }

    @Override
    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void realmSet$firstNameNormalized(String firstNameNormalized) {
        this.firstNameNormalized = firstNameNormalized;
    }

    @Override
    public void realmSet$groupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isOnboardingUser(Boolean isOnboardingUser) {
        this.isOnboardingUser = isOnboardingUser;
    }

    @Override
    public void realmSet$isReporter(Boolean isReporter) {
        this.isReporter = isReporter;
    }

    @Override
    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void realmSet$lastNameNormalized(String lastNameNormalized) {
        this.lastNameNormalized = lastNameNormalized;
    }

    @Override
    public void realmSet$mentorIds(String mentorIds) {
        this.mentorIds = mentorIds;
    }

    @Override
    public void realmSet$middleName(String middleName) {
        this.middleName = middleName;
    }

    @Override
    public void realmSet$middleNameNormalized(String middleNameNormalized) {
        this.middleNameNormalized = middleNameNormalized;
    }

    @Override
    public void realmSet$orderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Override
    public void realmSet$personnelNumber(String personnelNumber) {
        this.personnelNumber = personnelNumber;
    }

    @Override
    public void realmSet$phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void realmSet$photoFileId(String photoFileId) {
        this.photoFileId = photoFileId;
    }

    @Override
    public void realmSet$position(String position) {
        this.position = position;
    }

    @Override
    public void realmSet$positionNormalized(String positionNormalized) {
        this.positionNormalized = positionNormalized;
    }

    @Override
    public void realmSet$relatedUserProfileIds(String relatedUserProfileIds) {
        this.relatedUserProfileIds = relatedUserProfileIds;
    }

    @Override
    public void realmSet$showOnBirthdayScreen(Boolean showOnBirthdayScreen) {
        this.showOnBirthdayScreen = showOnBirthdayScreen;
    }

    @Override
    public void realmSet$tagsIds(String tagsIds) {
        this.tagsIds = tagsIds;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public void realmSet$userId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$userSettings(String userSettings) {
        this.userSettings = userSettings;
    }

    @Override
    public void realmSet$workPhoneNumber(String workPhoneNumber) {
        this.workPhoneNumber = workPhoneNumber;
    }

    @Override
    public void realmSet$workPhoneNumberNormalized(String workPhoneNumberNormalized) {
        this.workPhoneNumberNormalized = workPhoneNumberNormalized;
    }

    /**
     * day and week set an end date 1 or 7 days ahead; forever sets only the flag and leaves until
     * null.
     */
    public enum BlacklistPeriods {
        day,
        week,
        forever
    }

    /**
     * Non-static inner class stored under "catalogFilters" in userSettings. The no-argument
     * constructor leaves selectedTagIds null.
     */
    public class CatalogFilterSettings {

        private List<String> selectedTagIds;

        public CatalogFilterSettings() {
        }

        public CatalogFilterSettings(List<String> selectedTagIds) {
            this.selectedTagIds = selectedTagIds;
        }

        public List<String> getSelectedTagIds() {
            return selectedTagIds;
        }

        public void setSelectedTagIds(List<String> selectedTagIds) {
            this.selectedTagIds = selectedTagIds;
        }
    }

    /**
     * Gson writes isForever and until into the "blackLists" section; until stays null for forever
     * entries.
     */
    public class BlackListInfo {
        private boolean isForever = false;
        private String until;

        public BlackListInfo() {
        }

        /**
         * Adds whole days to the current local time; Calendar carries over month ends. For
         * example, the 28th at 10:00 plus a week gives the 4th or 7th of the next month at 10:00,
         * depending on month length. The text carries the zone offset, which removeExpiredUsers
         * compares with the current UTC time.
         */
        public BlackListInfo(BlacklistPeriods period) {
            if (period == BlacklistPeriods.forever) {
                isForever = true;
                return;
            }
            isForever = false;
            Calendar until = Calendar.getInstance();

            until.setTime(new Date());

            if (period == BlacklistPeriods.day)
                until.add(Calendar.DATE, 1);
            else
                until.add(Calendar.DATE, 7);
            // SimpleDateFormat pads milliseconds to six digits for "SSSSSS" (123 ms → "000123"). Z
            // prints an offset such as +0300.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ");
            this.until = sdf.format(until.getTime());
        }

        public boolean isForever() {
            return isForever;
        }

        public void setForever(boolean forever) {
            isForever = forever;
        }

        public String getUntil() {
            return until;
        }

        /**
         * The value is parsed only by removeExpiredUsers. Text it cannot read, on a non-forever
         * entry, is dropped on the next prune.
         */
        public void setUntil(String until) {
            this.until = until;
        }
    }

}
