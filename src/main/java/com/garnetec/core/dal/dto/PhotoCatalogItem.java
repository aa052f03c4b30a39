/*
 * Persists one photo catalog entry as a Realm object whose primary key is derived from its id and
 * collection name, and which Gson fills from JSON, with the group and tag id arrays kept as
 * strings through ArrayStringDeserializer. The id and collection name setters recompute the
 * compound key at once, so the key follows whichever of the two was set last. Getters clean up raw
 * text: the literal "null" becomes null or an empty string, and an empty group list becomes null.
 * Fields marked @Ignore, such as the child count, the image URL and the extern params map, live
 * only on the instance. The URL is built lazily from the image file id.
 */
package com.garnetec.core.dal.dto;

import android.net.Uri;

import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;
import java.util.HashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implements DataBaseItem so shared utilities can key it and refresh its params, and the proxy
 * interface so every persisted field is read and written through a realmGet$/realmSet$ pair.
 */
public class PhotoCatalogItem extends RealmObject implements DataBaseItem<PhotoCatalogItem>, com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxyInterface {

	/**
	 * Stored form of an empty JSON array; getGroupIds treats it the same as no groups.
	 */
	@Ignore
	private static final String STRING_EMPTY_ARRAY = "[]";
	/**
	 * Literal text standing for a missing value in stored strings; the getters compare against it
	 * with equals.
	 */
	@Ignore
	private static final String STRING_NULL_VALUE = "null";
	/**
	 * Names of persisted fields held as strings, so callers can refer to these columns by name.
	 */
	public static String IMAGE_FILE_ID_FIELD = "imageFileId";
	public static String TITLE_FIELD = "title";
	public static String SUBTITLE_FIELD = "subtitle";
	public static String PARENT_ID_FIELD = "parentId";
	public static String PUBLISHED_AT_FIELD = "publishedAt";
	@Ignore
	private static final String TAG = "PhotoCatalogItem";

	/**
	 * Primary key derived from id and collectionName by DataBaseItemsUtils.getCompoundKeyValue;
	 * setId, setCollectionName and generateCompoundKey keep it in step with those two fields.
	 */
	@PrimaryKey
	private String compoundKey;

	private String id;
	private String title;
	/**
	 * Normalized copies of title and subtitle are set only through their own setters; setTitle and
	 * setSubtitle leave them unchanged.
	 */
	private String titleNormalized;
	private String subtitle;
	private String subtitleNormalized;
	private String publishedAt;
	/**
	 * Not persisted: the count lives only on this instance and starts at 0.
	 */
	@Ignore
	private int childCount;
	private String imageFileId;
	/**
	 * Not persisted; getUrl fills it lazily from imageFileId and caches the result here.
	 */
	@Ignore
	private String url;
	private String collectionName;
	private String parentId;
	/**
	 * Boxed, so an order that was never set stays null rather than 0.
	 */
	private Integer orderIndex;
	private String createdAt;
	private String updatedAt;
	/**
	 * Raw extern params text; setExternParams has the map rebuilt from it.
	 */
	private String externParams;
	@Ignore
	private transient HashMap<String, String> externParamsMap;
	/**
	 * Indexed for queries; ArrayStringDeserializer turns the JSON array into one string, and
	 * getGroupIds maps its empty forms to null.
	 */
	@Index
	@JsonAdapter(ArrayStringDeserializer.class)
	private String groupIds;
	@JsonAdapter(ArrayStringDeserializer.class)
	private String tagsIds;

    /**
     * Runs for plain instances and Realm proxies alike; a proxy first gets its object context
     * injected, then each instance starts with an empty extern params map.
     */
    public PhotoCatalogItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        externParamsMap = new HashMap<>();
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
    public void setExternParamsMap(@Nonnull HashMap<String, String> externParamsMap) {
        this.externParamsMap =  externParamsMap;
    }

    @Override
    public void generateCompoundKey() {
        // Recomputes the key from the current id and collection name, for items whose fields were
        // filled without the setters, such as by Gson reflection.
        realmSet$compoundKey(DataBaseItemsUtils.getCompoundKeyValue(realmGet$id(), realmGet$collectionName()));
    }

    @Override
    public void setExternParams(@Nonnull String externParams) {
        // The raw string is stored first so that updateExternParamsMap sees the new value when it
        // rebuilds the map.
        realmSet$externParams(externParams);
        DataBaseItemsUtils.updateExternParamsMap(this);
    }

    @Override
    public void setCollectionName(@Nonnull String collectionName) {
        realmSet$collectionName(collectionName);
        // Uses the current id; if the id is still null here, the key is built from null until a
        // later setId or generateCompoundKey call.
        realmSet$compoundKey(DataBaseItemsUtils.getCompoundKeyValue(realmGet$id(), realmGet$collectionName()));
    }

    @Nonnull
    @Override
    public String getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setCompoundKey(@Nonnull String compoundKey) {
        realmSet$compoundKey(compoundKey);
    }

    @Nonnull
    @Override
    public String getId() {
        return realmGet$id();
    }

    @Override
    public void setId(@Nonnull String id) {
        realmSet$id(id);
        realmSet$compoundKey(DataBaseItemsUtils.getCompoundKeyValue(realmGet$id(), realmGet$collectionName()));
    }

    @Nonnull
    @Override
    public String getCollectionName() {
        return realmGet$collectionName();
    }

    @Nonnull
    @Override
    public HashMap<String, String> getExternParamsMap() {
        // An empty map triggers a rebuild from the stored text, so an item with no extern params
        // runs the rebuild on every call.
        if (externParamsMap.size() == 0) {
            DataBaseItemsUtils.updateExternParamsMap(this);
        }
        return externParamsMap;
    }

	@Nonnull
	public String getCreatedAt() {
		return realmGet$createdAt();
	}

	public void setCreatedAt(@Nonnull String createdAt) {
		realmSet$createdAt(createdAt);
	}

	@Nullable
	public String getParentId() {
		// A stored literal "null" is written back as a real null on read, so this and later reads
		// return null.
		if (realmGet$parentId() != null && realmGet$parentId().equals(STRING_NULL_VALUE)) {
			realmSet$parentId(null);
		}
		return realmGet$parentId();
	}

	public void setParentId(@Nonnull String parentId) {
		realmSet$parentId(parentId);
	}

	public void setUpdatedAt(@Nonnull String updatedAt) {
		realmSet$updatedAt(updatedAt);
	}

	@Nonnull
	public String getTitle() {
		// Never returns null: both null and "null" become "".
		if (realmGet$title() == null || realmGet$title().equals(STRING_NULL_VALUE)) {
			return "";
		}
		return realmGet$title();
	}

	public void setTitle(@Nonnull String title) {
		realmSet$title(title);
	}

	@Nullable
	public Date getUpdatedAtDate() {
		// Parses the raw updatedAt text; the result on bad or missing text is whatever
		// DateUtils.parseDate returns.
		return DateUtils.parseDate(getUpdatedAt());
	}

	@Nonnull
	public String getSubtitle() {
		// Same rule as getTitle: null or "null" comes back as an empty string, and the stored
		// value is left unchanged.
		if (realmGet$subtitle() == null || realmGet$subtitle().equals(STRING_NULL_VALUE)) {
			return "";
		}
		return realmGet$subtitle();
	}

	public void setSubtitle(@Nonnull String subtitle) {
		realmSet$subtitle(subtitle);
	}

	@Nullable
	public String getImageFileId() {
		// A stored "null" is replaced by a real null, which getUrl relies on to skip building a
		// URL.
		if (realmGet$imageFileId() != null && realmGet$imageFileId().equals(STRING_NULL_VALUE)) {
			realmSet$imageFileId(null);
		}
		return realmGet$imageFileId();
	}

	public void setImageFileId(@Nonnull String imageFileId) {
		realmSet$imageFileId(imageFileId);
	}

	@Nullable
	public Integer getOrderIndex() {
		return realmGet$orderIndex();
	}

	public void setOrderIndex(Integer orderIndex) {
		realmSet$orderIndex(orderIndex);
	}

	@Nonnull
	public String getPublishedAt() {
		// Returns "" for null or "null" without touching the stored value, so getPublishedAtDate
		// can test for emptiness.
		if (realmGet$publishedAt() == null || realmGet$publishedAt().equals(STRING_NULL_VALUE)) {
			return "";
		}
		return realmGet$publishedAt();
	}

	public void setPublishedAt(@Nonnull String publishedAt) {
		realmSet$publishedAt(publishedAt);
	}

	@Nullable
	public Date getPublishedAtDate() {
		// Empty text short-circuits to null, so DateUtils.parseDate only sees real text; a stored
		// "null" gives "" and then null.
		return !getPublishedAt().isEmpty() ? DateUtils.parseDate(getPublishedAt()): null;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	@Nullable
	public String getUrl() {
		// A URL is built only when the cached one is null, "null" or empty and an image file id
		// exists. Example: url null and imageFileId "abc" gives the backend image URI for "abc"
		// with no size, cached in url; with imageFileId null or "null" the old url is returned,
		// which may still be "null" or empty.
		if ((url == null || url.equals(STRING_NULL_VALUE) || url.isEmpty()) && getImageFileId() != null && !getImageFileId().isEmpty()) {
			Uri uri = GarnetecServiceClient.getBackendImageUri(getImageFileId(), null, null);
			// A null URI leaves url unchanged, so the next call tries again.
			if (uri != null) {
				url = uri.toString();
			}
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Nullable
	public String getGroupIds() {
		// Returns null for "null", "" and "[]" but, unlike TagItem.getGroupIds, leaves the stored
		// value as it is.
		if (realmGet$groupIds() != null &&
				(realmGet$groupIds().equals(STRING_NULL_VALUE) || realmGet$groupIds().isEmpty() ||
						realmGet$groupIds().equals(STRING_EMPTY_ARRAY))) {
			return null;
		}
		return realmGet$groupIds();
	}

	public void setGroupIds(@Nonnull String groupIds) {
		realmSet$groupIds(groupIds);
	}

	public String getTitleNormalized() {
		return realmGet$titleNormalized();
	}

	public void setTitleNormalized(String titleNormalized) {
		realmSet$titleNormalized(titleNormalized);
	}

	public String getSubtitleNormalized() {
		return realmGet$subtitleNormalized();
	}

	public void setSubtitleNormalized(String subtitleNormalized) {
		realmSet$subtitleNormalized(subtitleNormalized);
	}

	public String getTagsIds() {
		return realmGet$tagsIds();
	}

	public void setTagsIds(String tagsIds) {
		realmSet$tagsIds(tagsIds);
	}

	/**
	 * Already a Realm object, so the item returns itself.
	 */
	@Nonnull
	@Override
	public PhotoCatalogItem getAsRealmObject() {
		return this;
	}

	/**
	 * Plain field accessors behind the proxy interface; every public getter and setter goes
	 * through them, so the same code serves managed proxies, which override them, and unmanaged
	 * instances.
	 */
	@Override
	public String realmGet$collectionName() {
		return collectionName;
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
	public String realmGet$externParams() {
		return externParams;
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
	public String realmGet$imageFileId() {
		return imageFileId;
	}

	@Override
	public Integer realmGet$orderIndex() {
		return orderIndex;
	}

	@Override
	public String realmGet$parentId() {
		return parentId;
	}

	@Override
	public String realmGet$publishedAt() {
		return publishedAt;
	}

	@Override
	public String realmGet$subtitle() {
		return subtitle;
	}

	@Override
	public String realmGet$subtitleNormalized() {
		return subtitleNormalized;
	}

	@Override
	public String realmGet$tagsIds() {
		return tagsIds;
	}

	@Override
	public String realmGet$title() {
		return title;
	}

	@Override
	public String realmGet$titleNormalized() {
		return titleNormalized;
	}

	@Override
	public String realmGet$updatedAt() {
		return updatedAt;
	}

	@Override
	public void realmSet$collectionName(String value) {
		collectionName = value;
	}

	@Override
	public void realmSet$compoundKey(String value) {
		compoundKey = value;
	}

	@Override
	public void realmSet$createdAt(String value) {
		createdAt = value;
	}

	@Override
	public void realmSet$externParams(String value) {
		externParams = value;
	}

	@Override
	public void realmSet$groupIds(String value) {
		groupIds = value;
	}

	@Override
	public void realmSet$id(String value) {
		id = value;
	}

	@Override
	public void realmSet$imageFileId(String value) {
		imageFileId = value;
	}

	@Override
	public void realmSet$orderIndex(Integer value) {
		orderIndex = value;
	}

	@Override
	public void realmSet$parentId(String value) {
		parentId = value;
	}

	@Override
	public void realmSet$publishedAt(String value) {
		publishedAt = value;
	}

	@Override
	public void realmSet$subtitle(String value) {
		subtitle = value;
	}

	@Override
	public void realmSet$subtitleNormalized(String value) {
		subtitleNormalized = value;
	}

	@Override
	public void realmSet$tagsIds(String value) {
		tagsIds = value;
	}

	@Override
	public void realmSet$title(String value) {
		title = value;
	}

	@Override
	public void realmSet$titleNormalized(String value) {
		titleNormalized = value;
	}

	@Override
	public void realmSet$updatedAt(String value) {
		updatedAt = value;
	}
}
