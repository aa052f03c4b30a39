/*
 * Holds an achievement definition as a Realm record: display texts, icon ids, an order index and a
 * numeric goal. Its primary key compoundKey is derived from id and collectionName through
 * DataBaseItemsUtils, and setId and setCollectionName each recompute it from both current values.
 * Only the raw externParams string is persisted; its map form lives in memory.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;

import javax.annotation.Nonnull;

import lombok.Getter;
import lombok.Setter;

public class Achievement extends RealmObject implements DataBaseItem<Achievement>
{
	public static String TYPE_FIELD = "type";
	@Getter @Setter private String title;
	@Getter @Setter private String type;
	@Getter @Setter private String description;
	@Setter private String iconFileId;
	@Setter private String disabledIconFileId;

	@Getter @Setter private Integer orderIndex;

	@Getter @Setter private Integer goal;

	@Getter
	@PrimaryKey
	@Setter
	@Nonnull
	private String compoundKey;

	/**
	 * Lombok generates no setter when one with this name already exists, so this one is used, and
	 * it leaves id and collectionName untouched.
	 */
	public void setCompoundKey(@Nonnull String compoundKey) {this.compoundKey = compoundKey;}

	@Getter
	@Setter
	@Nonnull
	private String id;

	@Getter
	@Nonnull
	private String collectionName;

	@Getter
	@Nonnull
	private String externParams;

	@Getter @Setter private String createdAt;
	@Getter @Setter private String updatedAt;

	@Ignore
	@Nonnull
	private transient HashMap<String, String> externParamsMap;


	public Achievement()
	{
		externParamsMap = new HashMap<String, String>();
	}

	// A missing icon id is returned as an empty string.
	@Nonnull
	public String getIconFileId()
	{
		if (iconFileId == null)
		{
			return "";
		}
		return iconFileId;
	}

	// A missing icon id is returned as an empty string.
	@Nonnull
	public String getDisabledIconFileId()
	{
		if (disabledIconFileId == null)
		{
			return "";
		}
		return disabledIconFileId;
	}

	@Nonnull
	@Override
	public Achievement getAsRealmObject() {
		return this;
	}

	@Override
	public void setExternParams(@Nonnull String externParams)
	{
		this.externParams = externParams;
		DataBaseItemsUtils.updateExternParamsMap(this);
	}

	@Override
	public void setId(@Nonnull String id)
	{
		this.id = id;
		// Reads collectionName as it stands now, so calling setId before setCollectionName builds
		// a key from a null collection name until the second call recomputes it.
		compoundKey = DataBaseItemsUtils.getCompoundKeyValue(this.id, collectionName);
	}

	@Override
	public void generateCompoundKey() {
		compoundKey = DataBaseItemsUtils.getCompoundKeyValue(this.id, collectionName);
	}

	@Override
	public void setCollectionName(@Nonnull String collectionName) {
		this.collectionName = collectionName;
		compoundKey = DataBaseItemsUtils.getCompoundKeyValue(this.id, this.collectionName);
	}

	@Override
	public void setExternParamsMap(@Nonnull HashMap<String, String> externParamsMap) {
		this.externParamsMap = externParamsMap;
	}

	@Nonnull
	@Override
	public HashMap<String, String> getExternParamsMap()
	{
		// An empty map triggers DataBaseItemsUtils.updateExternParamsMap first, so an item whose
		// map stays empty repeats that call on every read.
		if (externParamsMap.size() == 0)
		{
			DataBaseItemsUtils.updateExternParamsMap(this);
		}

		return externParamsMap;
	}
}
