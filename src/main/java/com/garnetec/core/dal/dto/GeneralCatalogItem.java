/*
 * A catalog entry that Realm stores and a general catalog recycler view shows, filled from backend
 * JSON through Gson. The primary key joins id and collection name, and it is worked out again
 * whenever either of them is set. Getters clean backend placeholder values such as the literal
 * "null", empty strings or "[]", and store the cleaned value back in the field. Tags and user
 * profiles are found by parsing stored JSON id arrays and querying through CollectionManager. The
 * widgetParams JSON is parsed lazily into an events schema id, a stories web app URL or banner
 * settings, and each result is kept in a field Realm does not store.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.R;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.mvna.actorviews.GeneralCatalogActorView;
import com.garnetec.core.mvna.interfaces.TagColorShowing;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings("SameReturnValue")
public class GeneralCatalogItem
        extends RealmObject
        implements DataBaseItem<GeneralCatalogItem>,
        GeneralCatalogActorView.GeneralCatalogRecyclerViewItem,
        TagColorShowing {
    /**
     * Each value equals the name of a persisted field declared below, so query code can name these
     * columns without repeating a literal.
     */
    public static String TITLE_FIELD = "title";
    public static String SUBTITLE_FIELD = "subtitle";
    public static String DESCRIPTION_FIELD = "description";
    public static String PARENT_ID_FIELD = "parentId";
    @Ignore
    private static final String TAG = "GeneralCatalogItem";
    /**
     * Placeholder values the getters treat as "no value". The backend may send them as text in
     * place of a real null or a missing array.
     */
    @Ignore private static final String STRING_NULL_VALUE = "null";
    @Ignore private static final String STRING_EMPTY_ARRAY = "[]";
    /**
     * Keys of the widgetParams JSON. The root object holds "name" and "params", and a name of
     * "Events", "Stories" or "Banners" decides which getter can read anything from it.
     */
    @Ignore
    private static final String JSON_WIDGET_NAME_KEY = "name";
    @Ignore
    private static final String JSON_WIDGET_PARAMS_KEY = "params";
    @Ignore
    private static final String JSON_WIDGET_EVENT_NAME_KEY = "Events";
    @Ignore
    private static final String JSON_WIDGET_EVENT_PARAMS_SCHEMA_ID_KEY = "schemaId";
    @Ignore
    private static final String JSON_WIDGET_STORIES_NAME_KEY = "Stories";
    @Ignore
    private static final String JSON_WIDGET_STORIES_WEB_APP_URL_KEY = "webAppUrl";
    @Ignore
    private static final String JSON_WIDGET_BANNER_NAME_KEY = "Banners";

    /**
     * Built by DataBaseItemsUtils from id and collectionName. setId, setCollectionName and
     * generateCompoundKey all rebuild it, so it follows whichever of the two was set last.
     */
    @PrimaryKey
    private String compoundKey;
    private String collectionName;
    private String id;
    private String createdAt;
    private String updatedAt;
    private String title;
    private String subtitle;
    private String parentId;
    private String imageFileId;
    private String iconFileId;
    /**
     * The adapter is applied when Gson reads this field. getTags later parses the stored text as a
     * JSON array of strings, so the stored value must keep that array form.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String tagsIds;
    private Integer orderIndex;
    private String description;
    /**
     * Realm indexes this column and userProfileIds below, which speeds up queries that filter on
     * them.
     */
    @Index
    @JsonAdapter(ArrayStringDeserializer.class)
    private String groupIds;
    @Index
    @JsonAdapter(ArrayStringDeserializer.class)
    private String userProfileIds;
    private String groupTitle;
    private String externParams;
    private String titleNormalized;
    private String subtitleNormalized;
    private String descriptionNormalized;
    private String groupTitleNormalized;
    private String childrenViewType;
    private String deeplink;
    /**
     * Raw widget JSON kept as one string. getEventsWidgetSchemaId, getWebAppUrl and
     * isBannersWidget each parse it on demand.
     */
    private String widgetParams;
    @Ignore
    private transient HashMap<String, String> externParamsMap;
    @Ignore
    private transient String eventsWidgetSchemaId;
    @Ignore
    private transient String webAppUrl;
    @Ignore
    private transient Boolean isBannersWidget;
    @Ignore
    private transient BannerWidgetParams bannersWidgetParams;
    /**
     * Caches filled by getTags and getTagColor. Once they hold a non-null value they are never
     * refreshed, even if tagsIds changes later.
     */
    @Ignore
    private List<TagItem> tags;
    @Ignore
    private Integer tagColor;

    /**
     * The map starts empty, and getExternParamsMap treats an empty map as "not built yet".
     */
    public GeneralCatalogItem() {
        externParamsMap = new HashMap<>();
    }

    @Nonnull
    @Override
    public String getCompoundKey() {
        return compoundKey;
    }

    @Nonnull
    @Override
    public String getExternParams() {
        return externParams;
    }

    /**
     * Replaces the cached map as a whole. getExternParamsMap returns it unchanged unless it is
     * empty.
     */
    @Override
    public void setExternParamsMap(@Nonnull HashMap<String, String> map) {
        externParamsMap = map;
    }

    @Override
    public void generateCompoundKey() {
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(id, collectionName);
    }

    @Override
    public void setExternParams(@Nonnull String newValue) {
        // The raw string is stored first, so the helper on the next line rebuilds the map from the
        // new value.
        externParams = newValue;
        DataBaseItemsUtils.updateExternParamsMap(this);
    }

    @Override
    public void setCollectionName(@Nonnull String newValue) {
        collectionName = newValue;
        // The collection name is half of the compound key, so the key is rebuilt here. Calling
        // setId and setCollectionName in either order gives the same final key.
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(id, collectionName);
    }

    @Override
    @Nonnull
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Sets the key directly. A later setId or setCollectionName overwrites it with the derived
     * value.
     */
    public void setCompoundKey(@Nonnull String key) {
        compoundKey = key;
    }

    @Override
    @Nonnull
    public String getId() {
        return id;
    }

    @Override
    public void setId(@Nonnull String newId) {
        id = newId;
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(id, collectionName);
    }

    @Override
    @Nonnull
    public String getCollectionName() {
        return collectionName;
    }

    @Override
    @Nonnull
    public HashMap<String, String> getExternParamsMap() {
        // An empty map triggers a rebuild. If externParams yields no entries, the rebuild runs
        // again on every call.
        if (externParamsMap.size() == 0) {
            DataBaseItemsUtils.updateExternParamsMap(this);
        }
        return externParamsMap;
    }

    @Nonnull
    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(@Nonnull String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(@Nonnull String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Nullable
    public String getParentId() {
        // the backend may send the literal string "null" instead of a JSON null
        if (parentId != null && parentId.equals(STRING_NULL_VALUE)) {
            parentId = null;
        }
        return parentId;
    }

    public void setParentId(@Nonnull String parentId) {
        this.parentId = parentId;
    }

    @Nonnull
    public String getTitle() {
        // Both a missing title and the literal "null" become "", which keeps the @Nonnull
        // contract. parentId, by contrast, maps the same cases to null.
        if (title == null || title.equals(STRING_NULL_VALUE)) {
            title = "";
        }
        return title;
    }

    public void setTitle(@Nonnull String title) {
        this.title = title;
    }

    @Nonnull
    public String getSubtitle() {
        if (subtitle == null || subtitle.equals(STRING_NULL_VALUE)) {
            subtitle = "";
        }
        return subtitle;
    }

    public void setSubtitle(@Nonnull String subtitle) {
        this.subtitle = subtitle;
    }

    @Nullable
    public Date getUpdatedAtDate() {
        // Parses the raw updatedAt string through DateUtils. The result is marked nullable, so
        // callers must handle a null date.
        return DateUtils.parseDate(getUpdatedAt());
    }

    @Nullable
    public String getGroupTitle() {
        // Unlike title, an empty group title counts as absent here and becomes null, not "".
        if (groupTitle != null
                && (groupTitle.equals(STRING_NULL_VALUE) || groupTitle.isEmpty())) {
            groupTitle = null;
        }
        return groupTitle;
    }

    public void setGroupTitle(@Nullable String groupTitle) {
        this.groupTitle = groupTitle;
    }

    @Nullable
    public String getImageFileId() {
        if (imageFileId != null && imageFileId.equals(STRING_NULL_VALUE)) {
            imageFileId = null;
        }
        return imageFileId;
    }

    public void setImageFileId(@Nonnull String imageFileId) {
        this.imageFileId = imageFileId;
    }

    @Nullable
    public String getIconFileId() {
        if (iconFileId != null && iconFileId.equals(STRING_NULL_VALUE)) {
            iconFileId = null;
        }
        return iconFileId;
    }

    public void setIconFileId(@Nonnull String iconFileId) {
        this.iconFileId = iconFileId;
    }

    @Nullable
    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Nullable
    public String getGroupIds() {
        // "null", "" and "[]" all become null, so callers only need a null check. For example "[]"
        // gives null, while "[\"g1\"]" is returned unchanged.
        if (groupIds != null && (groupIds.equals(STRING_NULL_VALUE)
                || groupIds.isEmpty()
                || groupIds.equals(STRING_EMPTY_ARRAY))) {
            groupIds = null;
        }
        return groupIds;
    }

    public void setGroupIds(@Nonnull String groupIds) {
        this.groupIds = groupIds;
    }

    @Nonnull
    public String getDescription() {
        if (description == null || description.equals(STRING_NULL_VALUE)) {
            description = "";
        }
        return description;
    }

    public void setDescription(@Nonnull String description) {
        this.description = description;
    }

    @Nullable
    public String getTagsIds() {
        // getTags depends on this cleaning. An id list that is null here ends the tag lookup
        // before any JSON parsing.
        if (tagsIds != null && (tagsIds.equals(STRING_NULL_VALUE)
                || tagsIds.isEmpty()
                || tagsIds.equals(STRING_EMPTY_ARRAY))) {
            tagsIds = null;
        }
        return tagsIds;
    }

    public void setTagsIds(@Nonnull String tagsIds) {
        this.tagsIds = tagsIds;
    }

    @Nullable
    public List<TagItem> getTags() {
        // Only a non-null result is cached. When there are no tags, or the query returns no
        // container, every call runs the parse and lookup again.
        if (tags != null) {
            return tags;
        }

        if (getTagsIds() == null) {
            return null;
        }
        // Turns the stored JSON array into ids, for example "[\"t1\",\"t2\"]" into [t1, t2]. Text
        // that is not a JSON array of strings makes Gson throw, and nothing here catches it.
        ArrayList<String> listOfIds = new Gson().fromJson(getTagsIds(),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        // Catches arrays that getTagsIds lets through but that hold no ids. For example "[ ]" with
        // a space is not the exact "[]" placeholder, yet it parses to an empty list.
        if (listOfIds.isEmpty()) {
            return null;
        }

        WhereQuery whereQuery = new WhereQuery()
                .in("id", listOfIds.toArray(new String[0]));

        // Passes the tag type, this item's collection and the name of the referencing field
        // together with the id filter. A null container leaves tags unset.
        @SuppressWarnings("rawtypes")
        CollectionItems collectionItems = CollectionManager
                .getRefCollectionItems(TagItem.class,
                        getCollectionName(),
                        "tagsIds",
                        whereQuery);
        if (collectionItems != null) tags = collectionItems.getItems();
        return tags;
    }

    @Override
    public Integer getTagColor() {
        // Only the first tag's color counts. For tags with colors "#FF0000" and "#00FF00", the
        // color comes from "#FF0000". With no tags, or with an empty first color, the field stays
        // null and is worked out again on each call.
        if (tagColor != null) {
            return tagColor;
        }
        // getTags is called several times here, but after the first non-null result it returns the
        // cached list without another query.
        if (getTags() != null
                && getTags().size() > 0
                && getTags().get(0).getColor() != null
                && !getTags().get(0).getColor().isEmpty()) {
            tagColor = ColorUtils.parseColor(getTags().get(0).getColor());
        }
        return tagColor;
    }

    @Nullable
    public String getUserProfileIds() {
        if (userProfileIds != null && (userProfileIds.equals(STRING_NULL_VALUE)
                || userProfileIds.isEmpty()
                || userProfileIds.equals(STRING_EMPTY_ARRAY))) {
            userProfileIds = null;
        }
        return userProfileIds;
    }

    public void setUserProfileIds(@Nonnull String userProfileIds) {
        this.userProfileIds = userProfileIds;
    }

    @Nullable
    public List<UserProfileItem> getUserProfiles() {
        // Unlike getTags, nothing is cached here, so each call parses the ids and queries again.
        if (getUserProfileIds() == null) {
            return null;
        }
        ArrayList<String> listOfIds = new Gson().fromJson(getUserProfileIds(),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        if (listOfIds.isEmpty()) {
            return null;
        }

        // Profiles are sorted by orderIndex, then by last name, then by first name. Profiles with
        // the same index therefore appear alphabetically.
        OrderedQuery query = new WhereQuery()
                .in("id", listOfIds.toArray(new String[0]))
                .orderBy("orderIndex")
                .thenBy(UserProfileItem.LAST_NAME_FIELD)
                .thenBy(UserProfileItem.FIRST_NAME_FIELD);

        @SuppressWarnings("rawtypes")
        CollectionItems collectionItems = CollectionManager
                .getRefCollectionItems(UserProfileItem.class,
                        getCollectionName(),
                        "userProfileIds",
                        query);
        return collectionItems != null ? collectionItems.getItems() : null;
    }

    public String getTitleNormalized() {
        return titleNormalized;
    }

    public void setTitleNormalized(String titleNormalized) {
        this.titleNormalized = titleNormalized;
    }

    public String getSubtitleNormalized() {
        return subtitleNormalized;
    }

    public void setSubtitleNormalized(String subtitleNormalized) {
        this.subtitleNormalized = subtitleNormalized;
    }

    public String getDescriptionNormalized() {
        return descriptionNormalized;
    }

    public void setDescriptionNormalized(String descriptionNormalized) {
        this.descriptionNormalized = descriptionNormalized;
    }

    /**
     * Maps the stored string to an enum constant. A null or unknown value falls back to noIcon,
     * because String.equalsIgnoreCase(null) is false for every constant.
     */
    public ChildrenViewTypes getChildrenViewType() {
        return ChildrenViewTypes.getFromString(childrenViewType);
    }

    public void setChildrenViewType(String childrenViewType) {
        this.childrenViewType = childrenViewType;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    @Nullable
    public String getWidgetParams() {
        return widgetParams;
    }

    public void setWidgetParams(String widgetParams) {
        this.widgetParams = widgetParams;
    }

    /**
     * Only a root with a "name" equal to "Events" and a "params" object containing "schemaId"
     * yields a value. For example {"name":"Events","params":{"schemaId":"s1"}} gives "s1". Any
     * other shape leaves the cache null, so the JSON is parsed again on every call.
     */
    @Nullable
    public String getEventsWidgetSchemaId() {
        if (eventsWidgetSchemaId == null
                && this.widgetParams != null
                && !this.widgetParams.isEmpty()) {
            try {
                JsonElement rootElement = JsonParser.parseString(this.widgetParams);
                if (rootElement != null && rootElement.isJsonObject()
                        && rootElement.getAsJsonObject().has(JSON_WIDGET_NAME_KEY)
                        && rootElement.getAsJsonObject().has(JSON_WIDGET_PARAMS_KEY)
                        && rootElement.getAsJsonObject().get(JSON_WIDGET_PARAMS_KEY) != null
                        && rootElement.getAsJsonObject().get(JSON_WIDGET_PARAMS_KEY).isJsonObject()) {
                    // getAsString throws when the name is not a string, as with a nested object.
                    // That exception and any parse error fall into the catch below, which logs the
                    // error and returns null.
                    String widgetName = rootElement.getAsJsonObject().get(JSON_WIDGET_NAME_KEY).getAsString();
                    JsonObject widgetParams = rootElement.getAsJsonObject().get(JSON_WIDGET_PARAMS_KEY).getAsJsonObject();
                    if (widgetName != null
                            && widgetName.equals(JSON_WIDGET_EVENT_NAME_KEY)
                            && widgetParams.has(JSON_WIDGET_EVENT_PARAMS_SCHEMA_ID_KEY)
                            && widgetParams.get(JSON_WIDGET_EVENT_PARAMS_SCHEMA_ID_KEY) != null) {
                        eventsWidgetSchemaId = widgetParams
                                .get(JSON_WIDGET_EVENT_PARAMS_SCHEMA_ID_KEY)
                                .getAsString();
                    }
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return eventsWidgetSchemaId;
    }

    /**
     * Same parsing pattern as getEventsWidgetSchemaId, but for the "Stories" widget and its
     * "webAppUrl". For example {"name":"Stories","params":{"webAppUrl":"u"}} gives "u".
     */
    @Nullable
    public String getWebAppUrl() {
        if (webAppUrl == null
                && this.widgetParams != null
                && !this.widgetParams.isEmpty()) {
            try {
                JsonElement rootElement = JsonParser.parseString(this.widgetParams);
                if (rootElement != null && rootElement.isJsonObject()
                        && rootElement.getAsJsonObject().has(JSON_WIDGET_NAME_KEY)
                        && rootElement.getAsJsonObject().has(JSON_WIDGET_PARAMS_KEY)
                        && rootElement.getAsJsonObject().get(JSON_WIDGET_PARAMS_KEY) != null
                        && rootElement.getAsJsonObject().get(JSON_WIDGET_PARAMS_KEY).isJsonObject()) {
                    String widgetName = rootElement.getAsJsonObject().get(JSON_WIDGET_NAME_KEY).getAsString();
                    JsonObject widgetParams = rootElement.getAsJsonObject().get(JSON_WIDGET_PARAMS_KEY).getAsJsonObject();
                    if (widgetName != null
                            && widgetName.equals(JSON_WIDGET_STORIES_NAME_KEY)
                            && widgetParams.has(JSON_WIDGET_STORIES_WEB_APP_URL_KEY)
                            && widgetParams.get(JSON_WIDGET_STORIES_WEB_APP_URL_KEY) != null) {
                        webAppUrl = widgetParams
                                .get(JSON_WIDGET_STORIES_WEB_APP_URL_KEY)
                                .getAsString();
                    }
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return webAppUrl;
    }

    /**
     * The Boolean is set to false before parsing, so the answer is worked out once even when the
     * JSON is missing or malformed. The other two widget getters keep retrying instead.
     */
    public boolean isBannersWidget() {
        if (isBannersWidget == null) {
            isBannersWidget = false;
            if (this.widgetParams != null && !this.widgetParams.isEmpty()) {
                try {
                    JsonElement rootElement = JsonParser.parseString(this.widgetParams);
                    if (rootElement != null && rootElement.isJsonObject()
                            && rootElement.getAsJsonObject().has(JSON_WIDGET_NAME_KEY)) {
                        String widgetName = rootElement.getAsJsonObject().get(JSON_WIDGET_NAME_KEY).getAsString();
                        if (widgetName != null && widgetName.equals(JSON_WIDGET_BANNER_NAME_KEY)) {
                            // The widget counts as a banner by name alone, so "params" is
                            // optional. For example {"name":"Banners"} gives true and leaves
                            // bannersWidgetParams unset.
                            isBannersWidget = true;
                            if (rootElement.getAsJsonObject().has(JSON_WIDGET_PARAMS_KEY)
                                    && rootElement.getAsJsonObject().get(JSON_WIDGET_PARAMS_KEY) != null
                                    && rootElement.getAsJsonObject().get(JSON_WIDGET_PARAMS_KEY).isJsonObject()) {
                                JsonObject widgetParams = rootElement.getAsJsonObject().get(JSON_WIDGET_PARAMS_KEY).getAsJsonObject();
                                if (widgetParams != null) {
                                    // Gson fills BannerWidgetParams by matching JSON keys to its
                                    // field names. Keys left out stay null, and the getters then
                                    // supply defaults.
                                    bannersWidgetParams = new Gson().fromJson(widgetParams, BannerWidgetParams.class);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }

        return isBannersWidget;
    }

    /**
     * This does not parse widgetParams itself. Called before isBannersWidget, it caches a default
     * object, which a later isBannersWidget call then replaces with the parsed params. Callers
     * should call isBannersWidget first.
     */
    public BannerWidgetParams getBannersWidgetParams() {
        if (bannersWidgetParams == null) {
            bannersWidgetParams = new BannerWidgetParams();
        }
        return bannersWidgetParams;
    }

    @Override
    @Nonnull
    public GeneralCatalogItem getAsRealmObject() {
        return this;
    }

    /**
     * Banner display settings whose getters fill in defaults when a value is null: show the
     * button, black titles and grey subtitles. buttonFontColor has no default and can return null.
     */
    public class BannerWidgetParams {

        private static final String DEFAULT_TITLE_COLOR = "#000000";
        private static final String DEFAULT_SUBTITLE_COLOR = "#747474";

        private Boolean isShowButton;
        private String titleFontColor;
        private String subtitleFontColor;
        private String buttonFontColor;

        public BannerWidgetParams() {
        }

        public Boolean getShowButton() {
            // A missing key means the button is shown. An explicit false from the JSON is kept.
            if (isShowButton == null) {
                isShowButton = true;
            }
            return isShowButton;
        }

        public void setShowButton(Boolean showButton) {
            isShowButton = showButton;
        }

        public String getTitleFontColor() {
            if (titleFontColor == null) {
                titleFontColor = DEFAULT_TITLE_COLOR;
            }
            return titleFontColor;
        }

        public void setTitleFontColor(String titleFontColor) {
            this.titleFontColor = titleFontColor;
        }

        public String getSubtitleFontColor() {
            if (subtitleFontColor == null) {
                subtitleFontColor = DEFAULT_SUBTITLE_COLOR;
            }
            return subtitleFontColor;
        }

        public void setSubtitleFontColor(String subtitleFontColor) {
            this.subtitleFontColor = subtitleFontColor;
        }

        public String getButtonFontColor() {
            return buttonFontColor;
        }

        public void setButtonFontColor(String buttonFontColor) {
            this.buttonFontColor = buttonFontColor;
        }
    }

    /**
     * Maps each children view type to a row layout resource. tabs reuses the noIcon layout.
     * stories, widget and hidden return 0, which is not a valid Android resource id, so callers
     * must handle it separately.
     */
    public enum ChildrenViewTypes {
        noIcon("noIcon") {
            @Override
            int getTypeLayoutId() {
                return R.layout.partial_general_catalog_noicon_item;
            }
        },
        smallIcon("smallIcon") {
            @Override
            int getTypeLayoutId() {
                return R.layout.partial_general_catalog_smallicon_item;
            }
        },
        icon("icon") {
            @Override
            int getTypeLayoutId() {
                return R.layout.partial_general_catalog_icon_item;
            }
        },
        image("image") {
            @Override
            int getTypeLayoutId() {
                return R.layout.partial_general_catalog_image_item;
            }
        },
        logo("logo") {
            @Override
            int getTypeLayoutId() {
                return R.layout.partial_general_catalog_logo_item;
            }
        },
        tabs("tabs") {
            @Override
            int getTypeLayoutId() {
                return R.layout.partial_general_catalog_noicon_item;
            }
        },
        stories("stories") {
            @Override
            int getTypeLayoutId() {
                return 0;
            }
        },
        widget("widget") {
            @Override
            int getTypeLayoutId() {
                return 0;
            }
        },
        hidden("hidden") {
            @Override
            int getTypeLayoutId() {
                return 0;
            }
        };
        abstract int getTypeLayoutId();

        /**
         * Public wrapper around the package-private abstract method, so code outside this package
         * can read a constant's layout.
         */
        public int getLayoutId() {
            return getTypeLayoutId();
        }

        /**
         * Holds the same text as each constant's name. toString returns it, and getFromString
         * matches against it.
         */
        private String stringRepresentation;

        ChildrenViewTypes(String representation) {
            stringRepresentation = representation;
        }

        @Nonnull
        public static ChildrenViewTypes getFromString(@Nonnull String param) {
            // Matching ignores case, so "SmallIcon" resolves to smallIcon, while an unmatched
            // value such as "grid" falls through to noIcon.
            for (ChildrenViewTypes viewType : ChildrenViewTypes.values()) {
                if (viewType.toString().equalsIgnoreCase(param)) {
                    return viewType;
                }
            }

            return noIcon;
        }

        @Override
        public String toString() {
            return stringRepresentation;
        }
    }
}
