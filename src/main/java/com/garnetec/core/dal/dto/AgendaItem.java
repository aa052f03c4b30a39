/*
 * Holds one agenda session as a Realm row filled by Gson, and derives display values from its raw
 * fields. The id and collection name setters rebuild the compound primary key, and the extern
 * params setter refreshes the transient map. The area and tags are fetched on demand through
 * CollectionManager, by the name of the field that refers to them, and kept in transient fields.
 * The begin and end dates are offered as Joda DateTime and as Calendar in a given zone. The
 * broadcast flags collapse into TranslationState, and the provider string into OnlineProviderType.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.comments.dto.CommentingItem;
import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * Session of an event agenda, stored in Realm under the compound key of id and collection name.
 */
public class AgendaItem extends RealmObject implements DataBaseItem<AgendaItem>, CommentingItem {
    /**
     * Each constant equals the name of the matching field below, so callers can name title,
     * description and eventId without writing the literal.
     */
    public static final String TITLE_FIELD = "title";
    public static final String DESCRIPTION_FIELD = "description";
    public static final String EVENT_ID_FIELD = "eventId";

    /**
     * Realm primary key, assigned in the shown code only by generateCompoundKey from id and
     * collectionName, so two collections can hold the same id without sharing a row.
     */
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;
    private String title;
    private String titleNormalized;
    private Date beginAt;
    private Date endAt;
    private String description;
    private String descriptionNormalized;
    private String areaId;
    /**
     * Holds the tag ids as JSON array text, e.g. ["t1","t2"], filled through
     * ArrayStringDeserializer; getTags parses it back into a list of strings.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String tagsIds;
    private String parentId;
    private String eventId;
    private Integer orderIndex;
    /**
     * Boxed, so it may be null; getIsCommentsUnavailable treats null as false.
     */
    private Boolean isCommentsUnavailable;
    /**
     * Indexed in Realm so that queries filtering on the group ids text can use an index; like
     * tagsIds, it is filled through ArrayStringDeserializer.
     */
    @Index
    @JsonAdapter(ArrayStringDeserializer.class)
    private String groupIds;
    private String onlineProvider;
    /**
     * isStarted, isClosed and isManualControlled are boxed and may be null; getTranslationState
     * reads null as false.
     */
    private Boolean isStarted;
    private Boolean isClosed;
    private Boolean isManualControlled;
    /**
     * Realm skips it because of Ignore and Gson skips it as transient, so every new instance
     * starts with an empty map that is rebuilt from externParams on read.
     */
    @Ignore
    private transient HashMap<String, String> externParamsMap = new HashMap<>();

    public AgendaItem() {
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleNormalized() {
        return titleNormalized;
    }

    public void setTitleNormalized(String titleNormalized) {
        this.titleNormalized = titleNormalized;
    }

    public Date getBeginAt() {
        return beginAt;
    }

    public void setBeginAt(Date beginAt) {
        this.beginAt = beginAt;
    }

    public Date getEndAt() {
        return endAt;
    }

    public void setEndAt(Date endAt) {
        this.endAt = endAt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionNormalized() {
        return descriptionNormalized;
    }

    public void setDescriptionNormalized(String descriptionNormalized) {
        this.descriptionNormalized = descriptionNormalized;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getTagsIds() {
        return tagsIds;
    }

    public void setTagsIds(String tagsIds) {
        this.tagsIds = tagsIds;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setIsCommentsUnavailable(Boolean isCommentsUnavailable) {
        this.isCommentsUnavailable = isCommentsUnavailable;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public String getOnlineProvider() {
        return onlineProvider;
    }

    public void setOnlineProvider(String onlineProvider) {
        this.onlineProvider = onlineProvider;
    }

    public Boolean getIsStarted() {
        return isStarted;
    }

    public void setIsStarted(Boolean isStarted) {
        this.isStarted = isStarted;
    }

    public Boolean getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(Boolean isClosed) {
        this.isClosed = isClosed;
    }

    public Boolean getIsManualControlled() {
        return isManualControlled;
    }

    public void setIsManualControlled(Boolean isManualControlled) {
        this.isManualControlled = isManualControlled;
    }

    @Override
    public String getCompoundKey() {
        return compoundKey;
    }

    /**
     * Gson fills fields by reflection without calling the setters, so an object parsed from JSON
     * has no key until this method runs.
     */
    @Override
    public void generateCompoundKey() {
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(id, collectionName);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
        // Rebuilding here and in setCollectionName means the key always matches the last pair set;
        // after only setId, the collection name half is still null.
        generateCompoundKey();
    }

    @Override
    public String getCollectionName() {
        return collectionName;
    }

    @Override
    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
        generateCompoundKey();
    }

    @Override
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String getExternParams() {
        return externParams;
    }

    @Override
    public void setExternParams(String externParams) {
        this.externParams = externParams;
        // Hands the item to DataBaseItemsUtils right after the text changes, so the transient map
        // is rebuilt from the new value instead of on the next empty read.
        DataBaseItemsUtils.updateExternParamsMap(this);
    }

    @Nonnull
    @Override
    public HashMap<String, String> getExternParamsMap() {
        // An empty map is parsed again from the extern params.
        if (externParamsMap.size() == 0) {
            DataBaseItemsUtils.updateExternParamsMap(this);
        }
        return externParamsMap;
    }

    @Override
    public void setExternParamsMap(HashMap<String, String> externParamsMap) {
        // The map is replaced as a whole; an empty map set here is rebuilt on the next
        // getExternParamsMap call.
        this.externParamsMap = externParamsMap;
    }

    @Override
    public AgendaItem getAsRealmObject() {
        // The item already extends RealmObject, so it is its own stored form.
        return this;
    }

    public enum OnlineProviderType {
        youTube,
        custom,
        pastSessionRecord,
        unknown
    }

    /**
     * State of the session's broadcast: started once isStarted is set, finished once isClosed is.
     */
    public enum TranslationState {
        notStarted,
        started,
        finished
    }

    @Ignore
    private transient AreaCatalogItem area;

    /**
     * The area of the item; when none was set, it is looked up in the collection the areaId
     * field refers to.
     */
    @Nullable
    public AreaCatalogItem getArea() {
        // Looks up only when nothing is cached and the id is non-empty; an empty result leaves
        // area null, so the next call queries again.
        if (area == null && areaId != null && !areaId.isEmpty()) {
            CollectionItems<AreaCatalogItem> areas = CollectionManager.getRefCollectionItems(AreaCatalogItem.class,
                    collectionName, "areaId", new WhereQuery().equals("id", areaId));
            if (areas != null && !areas.getItems().isEmpty()) {
                // Only the first match is kept, even when the query returns several rows.
                area = areas.getItems().get(0);
            }
        }
        return area;
    }

    public void setArea(@Nullable AreaCatalogItem area) {
        this.area = area;
    }

    @Ignore
    private transient List<TagItem> tags;

    /**
     * The tags listed in tagsIds, from the collection the tags field refers to; null without
     * tags.
     */
    @Nullable
    public List<TagItem> getTags() {
        // Skips parsing when the text is empty, "[]" or "null"; in those cases tags stays null and
        // the method returns null.
        if (tags == null && tagsIds != null && !tagsIds.isEmpty() && !tagsIds.equals("[]") && !tagsIds.equals("null")) {
            // Example: tagsIds ["t1","t2"] yields ids t1 and t2, which become an in condition on
            // the id field of the tags collection that the tagsIds field refers to.
            List<String> ids = new Gson().fromJson(tagsIds, new TypeToken<List<String>>() {
            }.getType());
            if (ids == null || ids.isEmpty()) {
                return null;
            }
            CollectionItems<TagItem> tagItems = CollectionManager.getRefCollectionItems(TagItem.class, collectionName,
                    "tagsIds", new WhereQuery().in("id", ids.toArray(new String[0])));
            // A null result leaves tags null, so the lookup repeats on the next call; a non-null
            // result, even an empty list, is cached.
            if (tagItems != null) {
                tags = tagItems.getItems();
            }
        }
        return tags;
    }

    @Nullable
    public DateTime getBeginAtAsDateTime() {
        return beginAt != null ? new DateTime(beginAt) : null;
    }

    @Nullable
    public DateTime getEndAtAsDateTime() {
        return endAt != null ? new DateTime(endAt) : null;
    }

    /**
     * The speakers of the session.
     */
    @Nonnull
    public List<UserProfileItem> getSpeakersProfiles() {
        // Asked for anew on every call and never cached, unlike
        // EventCatalogItem.getSpeakersProfiles.
        return EventMembershipsManager.getInstance().getParticipants(collectionName, id);
    }

    @Nonnull
    public TranslationState getTranslationState() {
        // Closed outranks started: isClosed true gives finished even when isStarted is also true,
        // and both null give notStarted.
        if (isClosed != null && isClosed) {
            return TranslationState.finished;
        }
        return isStarted != null && isStarted ? TranslationState.started : TranslationState.notStarted;
    }

    @Nonnull
    public OnlineProviderType getOnlineProviderType() {
        try {
            // valueOf needs an exact constant name: "youTube" matches, null throws
            // NullPointerException and a text such as "other" throws IllegalArgumentException, and
            // both exceptions map to unknown.
            return OnlineProviderType.valueOf(onlineProvider);
        } catch (Exception e) {
            return OnlineProviderType.unknown;
        }
    }

    @Override
    public boolean getIsCommentsUnavailable() {
        // Null counts as false, so only an explicit true reports comments as unavailable.
        return isCommentsUnavailable != null && isCommentsUnavailable;
    }

    /**
     * The begin time as a calendar in the given time zone, null without a begin time.
     */
    @Nullable
    public Calendar getBeginAtCalendar(@Nonnull TimeZone timeZone) {
        return toCalendar(beginAt, timeZone);
    }

    @Nullable
    public Calendar getEndAtCalendar(@Nonnull TimeZone timeZone) {
        return toCalendar(endAt, timeZone);
    }

    @Nullable
    private static Calendar toCalendar(@Nullable Date date, @Nonnull TimeZone timeZone) {
        if (date == null) {
            return null;
        }
        // Calendar.getInstance uses the given zone and the default locale; setTime keeps the same
        // instant, so only the field values such as hour and day depend on the zone.
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date);
        return calendar;
    }
}
