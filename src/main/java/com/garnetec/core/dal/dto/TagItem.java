/*
 * Persists one tag as a Realm object keyed by its id plus collection name, filled from JSON by
 * Gson, and also serves as a chip item for TagFilter. Setting the id or collection name recomputes
 * the compound key. Getters turn the literal "null" text into null or an empty string, and color
 * and empty group lists are written back as null. Icon state lives only on the instance:
 * loadIconDrawable downloads the icon with Glide while blocking the caller and caches the
 * drawable, while the icon resource and the group icon flag are plain values set by callers.
 */
package com.garnetec.core.dal.dto;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.garnetec.core.controls.TagFilter;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garnetec_core_dal_dto_TagItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Besides database keying via DataBaseItem, implements TagFilter.RecyclerTagItem so the same
 * object can be shown in the tag filter list.
 */
public class TagItem extends RealmObject implements DataBaseItem<TagItem>, TagFilter.RecyclerTagItem,
		com_garnetec_core_dal_dto_TagItemRealmProxyInterface {

	@Ignore
	private static final String STRING_EMPTY_ARRAY = "[]";
	@Ignore
	private static final String STRING_NULL_VALUE = "null";

	/**
	 * Primary key derived from id and collectionName; setId, setCollectionName and
	 * generateCompoundKey keep it current.
	 */
	@PrimaryKey
	private String compoundKey;

	private String id;
	private String title;
	private String color;
	private Integer orderIndex;
	private String parentId;
	private String collectionName;
	private String createdAt;
	private String updatedAt;
	private String externParams;
	@Ignore
	private transient HashMap<String, String> externParamsMap;
	/**
	 * Transient flag, false from the constructor and changed only through setContainsIconInGroup.
	 */
	@Ignore
	private transient boolean containsIconInGroup;
	@Index
	@JsonAdapter(ArrayStringDeserializer.class)
	private String groupIds;
	/**
	 * Backend file id of the icon; loadIconDrawable turns it into a sized image URI.
	 */
	private String iconFileId;

	/**
	 * Cache of the downloaded icon; once set, it is returned with no new request.
	 */
	@Ignore
	private transient Drawable iconDrawable;
	/**
	 * Transient icon resource id held for callers and never persisted.
	 */
	@Ignore
	private transient Integer iconResource;

    /**
     * Proxies get their object context first; each instance then starts with a non-null, empty
     * params map and the group icon flag off.
     */
    public TagItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        externParamsMap = new HashMap<>();
		containsIconInGroup = false;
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
		// Rebuilds the key for items filled without the setters, such as by Gson.
		realmSet$compoundKey(DataBaseItemsUtils.getCompoundKeyValue(realmGet$id(), realmGet$collectionName()));
	}

	@Override
	public void setExternParams(@Nonnull String externParams) {
		realmSet$externParams(externParams);
		// Runs after the raw text is stored, so the rebuilt map reflects the new value.
		DataBaseItemsUtils.updateExternParamsMap(this);
	}

	@Override
	public void setCollectionName(@Nonnull String collectionName) {
		realmSet$collectionName(collectionName);
		// Uses the current id; a null id yields a key built from null until setId runs.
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
		// An empty map is refilled from the stored text on each call until it gains entries.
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

	public void setUpdatedAt(@Nonnull String updatedAt) {
		realmSet$updatedAt(updatedAt);
	}

	@Nonnull
	public String getTitle() {
		// null and "null" both become ""; the stored value is left unchanged.
		if (realmGet$title() == null || realmGet$title().equals(STRING_NULL_VALUE)) {
			return "";
		}
		return realmGet$title();
	}

	public void setTitle(@Nonnull String title) {
		realmSet$title(title);
	}

	@Nullable
	public String getColor() {
		// A stored "null" is replaced by a real null, so callers only ever get null or a real
		// value.
		if (realmGet$color() != null && realmGet$color().equals(STRING_NULL_VALUE)) {
			realmSet$color(null);
		}
		return realmGet$color();
	}

	public void setColor(@Nonnull String color) {
		realmSet$color(color);
	}

	@Nullable
	public Integer getOrderIndex() {
		return realmGet$orderIndex();
	}

	public void setOrderIndex(Integer orderIndex) {
		realmSet$orderIndex(orderIndex);
	}

	@Nullable
	public String getParentId() {
		// Returned as stored, with no "null" text check, unlike PhotoCatalogItem.getParentId.
		return realmGet$parentId();
	}

	/**
	 * Unlike the other setters, accepts null to clear the parent.
	 */
	public void setParentId(@Nullable String parentId) {
		realmSet$parentId(parentId);
	}

	@Nullable
	public String getGroupIds() {
		// Returns null for "null", "" and "[]", and writes that null back so later reads see the
		// cleaned field.
		if (realmGet$groupIds() != null &&
				(realmGet$groupIds().equals(STRING_NULL_VALUE) || realmGet$groupIds().isEmpty() ||
						realmGet$groupIds().equals(STRING_EMPTY_ARRAY))) {
			realmSet$groupIds(null);
		}
		return realmGet$groupIds();
	}

	public void setGroupIds(@Nonnull String groupIds) {
		realmSet$groupIds(groupIds);
	}

	public String getIconFileId() {
		return realmGet$iconFileId();
	}

	public void setIconFileId(String iconFileId) {
		realmSet$iconFileId(iconFileId);
	}

	public Drawable loadIconDrawable(View view) {
		// Downloads only when an icon id exists and nothing is cached; otherwise returns the
		// cached drawable, or null when there is no icon id. A failed download leaves the cache
		// null, so the next call tries again.
		if (realmGet$iconFileId() != null && !realmGet$iconFileId().isEmpty() && iconDrawable == null) {
			// Lock and one-element flag shared with the listener; the array lets the anonymous
			// class change the flag.
			final Object monitor = new Object();
			final boolean[] awaitMonitor = {true};
			// Both size arguments use the chip icon size dimension, so the backend is asked for an
			// image at chip size.
			Uri uri = GarnetecServiceClient.getBackendImageUri(
					getIconFileId(),
					view.getResources().getDimensionPixelSize(com.garnetec.core.R.dimen.tag_filter_chip_icon_size),
					view.getResources().getDimensionPixelSize(com.garnetec.core.R.dimen.tag_filter_chip_icon_size)
			);
			try {
				// submit().get waits up to 30 seconds on the calling thread, which makes this
				// method blocking; callers should run it off the UI thread.
				iconDrawable = Glide.with(view.getContext()).asDrawable().load(uri).listener(
						new RequestListener<Drawable>() {

							// Success and failure both clear the flag and wake the waiter;
							// returning false lets Glide go on with its normal handling of the
							// result.
							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean
									isFirstResource) {
								synchronized (monitor) {
									awaitMonitor[0] = false;
									monitor.notifyAll();
								}
								return false;
							}

							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
														   DataSource dataSource, boolean isFirstResource) {
								synchronized (monitor) {
									awaitMonitor[0] = false;
									monitor.notifyAll();
								}
								return false;
							}
						}
				).submit().get(30, TimeUnit.SECONDS);
			} catch (Exception e) {
				// Timeouts and load failures thrown by get are logged here, and iconDrawable keeps
				// its null value so a later call retries.
				GarnetecLogger.logError("TagItem", e);
				awaitMonitor[0] = false;
			}
			// After get() returns, this waits until a listener has cleared the flag. If get()
			// throws, the flag is cleared and no wait happens. The loop guards against spurious
			// wakeups. An interrupt is logged, and waiting then continues.
			synchronized (monitor) {
				while (awaitMonitor[0]) {
					try {
						monitor.wait();
					} catch (InterruptedException e) {
						GarnetecLogger.logError("TagItem", e);
					}
				}
			}
		}
		return iconDrawable;
	}

	public Integer getIconResource() {
		return iconResource;
	}

	public void setIconResource(Integer iconResource) {
		this.iconResource = iconResource;
	}

	public boolean getContainsIconInGroup() {
		return containsIconInGroup;
	}

	public void setContainsIconInGroup(boolean containsIconInGroup) {
		this.containsIconInGroup = containsIconInGroup;
	}

	@Nonnull
	@Override
	public TagItem getAsRealmObject() {
		return this;
	}

	/**
	 * Plain field accessors behind the proxy interface; all public getters and setters go through
	 * them, so managed proxies can override them.
	 */
	@Override
	public String realmGet$collectionName() {
		return collectionName;
	}

	@Override
	public String realmGet$color() {
		return color;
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
	public String realmGet$iconFileId() {
		return iconFileId;
	}

	@Override
	public String realmGet$id() {
		return id;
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
	public String realmGet$title() {
		return title;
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
	public void realmSet$color(String value) {
		color = value;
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
	public void realmSet$iconFileId(String value) {
		iconFileId = value;
	}

	@Override
	public void realmSet$id(String value) {
		id = value;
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
	public void realmSet$title(String value) {
		title = value;
	}

	@Override
	public void realmSet$updatedAt(String value) {
		updatedAt = value;
	}
}
