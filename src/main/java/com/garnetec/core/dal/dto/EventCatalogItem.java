/*
 * Holds one calendar event as a Realm row filled by Gson, and turns its raw fields into what an
 * events list shows. The id and collection name setters keep the compound primary key current, and
 * the extern params setter refreshes the transient map. The area, speakers, parsed view params and
 * time-and-area line are computed on first use and kept in transient fields. The line is rebuilt
 * only when the requested timeOnly flag differs from the cached one. View params supply the tiles,
 * their colour and the speakers switch, and updateStatus sets the observable status divider from
 * the user's memberships.
 */
package com.garnetec.core.dal.dto;

import android.net.Uri;
import androidx.databinding.ObservableBoolean;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.dal.dto.utils.ObjectStringDeserializer;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.mvna.actorviews.adapters.dto.EventsCatalogRecyclerViewItem;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.comments.dto.CommentingItem;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * Event of an events calendar.
 */
public class EventCatalogItem extends RealmObject implements DataBaseItem<EventCatalogItem>, CommentingItem, EventsCatalogRecyclerViewItem {
    /**
     * Each constant equals the name of the matching field; BEGIN_AT_FIELD and END_AT_FIELD name
     * the two Date fields.
     */
    public static final String TITLE_FIELD = "title";
    public static final String DESCRIPTION_FIELD = "description";
    public static final String BEGIN_AT_FIELD = "beginAt";
    public static final String END_AT_FIELD = "endAt";

    /**
     * Realm primary key, assigned in the shown code only by generateCompoundKey; Gson sets fields
     * without setters, so a parsed object has no key until that method runs.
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
    /**
     * Indexed in Realm so that rows can be filtered by area through an index; getArea resolves it
     * to an AreaCatalogItem.
     */
    @Index
    private String areaId;
    /**
     * One string of tag ids, filled from JSON through ArrayStringDeserializer.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String tagsIds;
    private Integer orderIndex;
    /**
     * Stored as JSON object text; getViewParamsJson parses it, and the tile, colour and speakers
     * getters read keys from the result.
     */
    @JsonAdapter(ObjectStringDeserializer.class)
    private String viewParams;
    @Index
    @JsonAdapter(ArrayStringDeserializer.class)
    private String groupIds;
    /**
     * isApproximateTime and isCanceled are boxed and may be null.
     */
    private Boolean isApproximateTime;
    private String promoDescription;
    private String imageFileId;
    private String registrationType;
    private String organizerEmail;
    private Boolean isCanceled;
    /**
     * Null counts as comments available; see getIsCommentsUnavailable.
     */
    private Boolean isCommentsUnavailable;
    private String agendaSchemaId;
    /**
     * Skipped by Realm and by Gson, so each new instance starts empty and the map is rebuilt from
     * externParams on read.
     */
    @Ignore
    private transient HashMap<String, String> externParamsMap = new HashMap<>();

    public EventCatalogItem() {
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

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getViewParams() {
        return viewParams;
    }

    public void setViewParams(String viewParams) {
        this.viewParams = viewParams;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public Boolean getIsApproximateTime() {
        return isApproximateTime;
    }

    public void setIsApproximateTime(Boolean isApproximateTime) {
        this.isApproximateTime = isApproximateTime;
    }

    public String getPromoDescription() {
        return promoDescription;
    }

    public void setPromoDescription(String promoDescription) {
        this.promoDescription = promoDescription;
    }

    public String getImageFileId() {
        return imageFileId;
    }

    public void setImageFileId(String imageFileId) {
        this.imageFileId = imageFileId;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }

    public String getOrganizerEmail() {
        return organizerEmail;
    }

    public void setOrganizerEmail(String organizerEmail) {
        this.organizerEmail = organizerEmail;
    }

    public Boolean getIsCanceled() {
        return isCanceled;
    }

    public void setIsCanceled(Boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public void setIsCommentsUnavailable(Boolean isCommentsUnavailable) {
        this.isCommentsUnavailable = isCommentsUnavailable;
    }

    public String getAgendaSchemaId() {
        return agendaSchemaId;
    }

    public void setAgendaSchemaId(String agendaSchemaId) {
        this.agendaSchemaId = agendaSchemaId;
    }

    @Override
    public String getCompoundKey() {
        return compoundKey;
    }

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
        // Rebuilding here and in setCollectionName makes the key match the last pair set, with a
        // null half when only one has been set.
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
        // The map is rebuilt from the new text right away instead of on the next empty read.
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
        // A map set here is returned as is unless it is empty, in which case the next read
        // rebuilds it.
        this.externParamsMap = externParamsMap;
    }

    @Override
    public EventCatalogItem getAsRealmObject() {
        // The object already extends RealmObject, so it is its own stored form.
        return this;
    }

    public enum RegistrationType {
        open,
        approval,
        closed,
        hidden,
        unknown
    }

    /**
     * A link shown as a tile under the event (from the event's view params).
     */
    public static class EventTile {
        /**
         * Gson fills these three fields by name from each object of the tiles array; the class has
         * no setters.
         */
        private String title;
        private String iconFileId;
        private String deeplink;

        public String getTitle() {
            return title;
        }

        @Nullable
        public Uri getIconUrl() {
            // With no icon id there is no URL; otherwise GarnetecServiceClient builds the backend
            // image address, with null for its other two arguments.
            return iconFileId != null ? GarnetecServiceClient.getBackendImageUri(iconFileId, null, null) : null;
        }

        public String getDeeplink() {
            return deeplink;
        }
    }

    /**
     * Shows the divider of the current user's registration status.
     */
    @Ignore
    public transient ObservableBoolean showStatusDivider = new ObservableBoolean(false);
    /**
     * speakersProfiles, eventTimeAndArea and viewParamsJson are caches that Realm ignores and Gson
     * skips, so each new instance computes them afresh.
     */
    @Ignore
    private transient List<UserProfileItem> speakersProfiles;
    @Ignore
    private transient String eventTimeAndArea;
    /**
     * Records which timeOnly value built eventTimeAndArea, so getEventTimeAndArea can tell whether
     * the cached line fits the request.
     */
    @Ignore
    private transient boolean eventTimeAndAreaTimeOnly;
    @Ignore
    private transient JsonObject viewParamsJson;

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
                // Only the first match is kept, even when several rows come back.
                area = areas.getItems().get(0);
            }
        }
        return area;
    }

    public void setArea(@Nullable AreaCatalogItem area) {
        this.area = area;
    }

    @Nullable
    public DateTime getBeginAtAsDateTime() {
        return beginAt != null ? new DateTime(beginAt) : null;
    }

    @Nullable
    public DateTime getEndAtAsDateTime() {
        return endAt != null ? new DateTime(endAt) : null;
    }

    @Nonnull
    public RegistrationType getRegistrationType() {
        try {
            // An exact name such as "approval" maps to its constant; null throws
            // NullPointerException and a text such as "waitlist" throws IllegalArgumentException,
            // and both become unknown.
            return RegistrationType.valueOf(registrationType);
        } catch (Exception e) {
            return RegistrationType.unknown;
        }
    }

    /**
     * A formatter of the pattern in the configured time zone, as the agenda's times are shown.
     */
    @Nonnull
    private static SimpleDateFormat getDateFormat(String pattern) {
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state and is
        // not safe to share between threads; the zone comes from DateUtils.getDefaultDateTimeZone,
        // while month names follow the default locale.
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
        df.setTimeZone(DateUtils.getDefaultDateTimeZone().toTimeZone());
        return df;
    }

    /**
     * Begin time as hours and minutes, e.g. "09:30".
     */
    @Nullable
    public String getBeginAtString() {
        return beginAt != null ? getDateFormat("HH:mm").format(beginAt) : null;
    }

    @Nullable
    public String getEndAtString() {
        return endAt != null ? getDateFormat("HH:mm").format(endAt) : null;
    }

    /**
     * Builds the time line of the event, e.g. "09:30 - 11:00, Hall A"; with timeOnly false the
     * begin date goes first ("12 May 09:30 - 11:00, Hall A"). An end on another day than the begin
     * shows its date ("09:30 - 13 May 11:00").
     */
    public void generateEventTimeAndArea(boolean timeOnly) {
        StringBuilder builder = new StringBuilder();
        // The begin date leads only in the full form; for example, with timeOnly false, a begin of
        // 12 May 09:30 and no end or area, the line is "12 May 09:30".
        if (!timeOnly && beginAt != null) {
            builder.append(getDateFormat("d MMM").format(beginAt)).append(' ');
        }
        if (getBeginAtString() != null) {
            builder.append(getBeginAtString());
        }
        if (getEndAtString() != null) {
            builder.append(" - ");
            // The days are compared as yyyyMMdd strings in the configured zone, so the end date is
            // added only when the two instants fall on different local days; this branch runs only
            // with a non-null end, since getEndAtString returned text.
            if (beginAt != null && !getDateFormat("yyyyMMdd").format(beginAt).equals(getDateFormat("yyyyMMdd").format(endAt))) {
                builder.append(getDateFormat("d MMM").format(endAt)).append(' ');
            }
            builder.append(getEndAtString());
        }
        AreaCatalogItem area = getArea();
        if (area != null && area.getTitle() != null && !area.getTitle().isEmpty()) {
            // The comma goes in only when time text comes before it; an event with no dates but an
            // area titled Hall B yields just "Hall B".
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(area.getTitle());
        }
        // trim removes any leading or trailing spaces, such as those in an area title.
        eventTimeAndArea = builder.toString().trim();
        eventTimeAndAreaTimeOnly = timeOnly;
    }

    @Nonnull
    public String getEventTimeAndArea(boolean timeOnly) {
        // Rebuilds when nothing is cached or when the cached line was made for the other timeOnly
        // value; a call with true after one with false rebuilds, while a repeat call with true
        // does not.
        if (eventTimeAndArea == null || eventTimeAndAreaTimeOnly != timeOnly) {
            generateEventTimeAndArea(timeOnly);
        }
        return eventTimeAndArea;
    }

    @Nonnull
    private JsonObject getViewParamsJson() {
        // Parsed at most once per instance; null text, JSON that is not an object such as an
        // array, and malformed text all yield an empty object, so callers never receive null.
        if (viewParamsJson == null) {
            try {
                JsonElement json = viewParams != null ? JsonParser.parseString(viewParams) : null;
                viewParamsJson = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            } catch (Exception e) {
                viewParamsJson = new JsonObject();
            }
        }
        return viewParamsJson;
    }

    /**
     * The tiles of the view params ("tiles": [{"title", "iconFileId", "deeplink"}]).
     */
    @Nonnull
    public List<EventTile> getEventTiles() {
        JsonElement tiles = getViewParamsJson().get("tiles");
        if (tiles == null || !tiles.isJsonArray()) {
            // A missing or non-array tiles key yields an empty list; a new list is built on each
            // call.
            return new ArrayList<>();
        }
        List<EventTile> result = new Gson().fromJson(tiles, new TypeToken<List<EventTile>>() {
        }.getType());
        return result != null ? result : new ArrayList<EventTile>();
    }

    /**
     * The tiles' colour from the view params ("tilesColor"), empty when not set.
     */
    @Nonnull
    public String getEventTilesColor() {
        JsonElement color = getViewParamsJson().get("tilesColor");
        // A value that is not a primitive, such as an object, also gives the empty string.
        return color != null && color.isJsonPrimitive() ? color.getAsString() : "";
    }

    /**
     * Whether the event shows its speakers (view params "speakersEnabled", on by default).
     */
    public boolean getSpeakersEnabled() {
        JsonElement enabled = getViewParamsJson().get("speakersEnabled");
        // A missing or non-primitive value counts as enabled; a primitive goes through
        // getAsBoolean, so true or the text "true" enables and false disables.
        return enabled == null || !enabled.isJsonPrimitive() || enabled.getAsBoolean();
    }

    @Nullable
    public List<UserProfileItem> getSpeakersProfiles() {
        // Fetched once and then cached, unlike AgendaItem.getSpeakersProfiles; setSpeakersProfiles
        // can preset the list, or pass null to force a new fetch.
        if (speakersProfiles == null) {
            speakersProfiles = EventMembershipsManager.getInstance().getParticipants(collectionName, id);
        }
        return speakersProfiles;
    }

    public void setSpeakersProfiles(@Nullable List<UserProfileItem> speakersProfiles) {
        this.speakersProfiles = speakersProfiles;
    }

    /**
     * Reloads the current user's registration and shows the status divider when it is
     * confirmed.
     */
    public void updateStatus() {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        boolean registered = false;
        // The membership query takes a list of ids, so this event's id is wrapped in a one-element
        // list; a confirmed or mandatory status counts as registered.
        for (EventMemberships membership : EventMembershipsManager.getInstance().getUserEventsMemberships(collectionName, ids)) {
            if (membership.getStatusType() == EventMemberships.StatusType.confirmed
                    || membership.getStatusType() == EventMemberships.StatusType.mandatory) {
                registered = true;
            }
        }
        // With no memberships, or none confirmed or mandatory, the divider is set to false.
        showStatusDivider.set(registered);
    }

    @Override
    public boolean getIsCommentsUnavailable() {
        // Null counts as false, so only an explicit true reports comments as unavailable.
        return isCommentsUnavailable != null && isCommentsUnavailable;
    }
}
