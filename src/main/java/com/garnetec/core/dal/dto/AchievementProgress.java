/*
 * Holds one owner's progress toward an achievement as a Realm record, with optional title,
 * description and icon that override the linked definition. The Achievement itself is not
 * persisted and must be attached with setAchievement after loading. isReached combines the stored
 * flag with amount against the linked goal, and the display getters use it to choose between local
 * values, the definition's values, and "". The compound key and externParams handling are the same
 * as in Achievement.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import lombok.Getter;
import lombok.Setter;

public class AchievementProgress extends RealmObject implements DataBaseItem<AchievementProgress>
{
	public static String CREATED_AT_FIELD = "createdAt";

	@Getter @Setter private String achievementId;
	public static String OWNER_IDS_FIELD = "ownerIds";
	/**
	 * Gson reads this JSON value through ArrayStringDeserializer, so a value in the payload still
	 * ends up stored as a single String.
	 */
	@Getter @Setter @JsonAdapter(ArrayStringDeserializer.class) private String ownerIds;
	@Getter @Setter private Integer amount;
	/**
	 * Only the stored flag; getReached reads it alone, while isReached also checks the goal.
	 */
	@Setter private Boolean isReached;

	@Nonnull
	public Boolean getReached()
	{
		// An unset flag reads as false; nothing is written, so a stored record can be read
		// outside a write transaction.
		if (isReached == null) {
			return false;
		}
		return isReached;
	}

	public void setReached(Boolean isReached)
	{
		this.isReached = isReached;
	}

	@Getter @Setter private String title;
	@Getter @Setter private String description;
	@Getter @Setter private String iconFileId;

	/**
	 * Ignored by Realm and transient, so it is null after loading until setAchievement is called,
	 * and every getter below then falls back to local fields or "".
	 */
	@Ignore
	private transient Achievement achievement;

	@Getter
	@PrimaryKey
	@Setter
	@Nonnull
	private String compoundKey;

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

	@Ignore @Nonnull private transient HashMap<String, String> externParamsMap;


	public AchievementProgress()
	{
		externParamsMap = new HashMap<String, String>();
	}

	@Nonnull
	@Override
	public AchievementProgress getAsRealmObject() {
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
		if (externParamsMap.size() == 0)
		{
			DataBaseItemsUtils.updateExternParamsMap(this);
		}

		return externParamsMap;
	}

	@Nullable
	public Achievement getAchievement() {
		return achievement;
	}

	public void setAchievement(Achievement achievement)
	{
		this.achievement = achievement;
	}

	/**
	 * && binds tighter than ||, so the result is true either when the goal is met or when the
	 * stored flag is true. Example: goal 10, amount 12 gives true; amount 7 with a null flag gives
	 * false; amount 7 with the flag true gives true.
	 */
	public boolean isReached()
	{
		return achievement != null && achievement.getGoal() != null
				&& amount != null && amount >= achievement.getGoal()
				|| this.getReached();
	}

	@Nonnull
	public String getAchievementTitle()
	{
		// A local title wins only when non-empty; an empty string falls through to the
		// definition's title.
		if (title != null && !title.isEmpty())
		{
			return title;
		}

		if (achievement != null
				&& achievement.getTitle() != null
				&& !achievement.getTitle().isEmpty())
		{
			return achievement.getTitle();
		}

		return "";
	}

	@Nonnull
	public String getAchievementSubtitle()
	{
		if (description != null && !description.isEmpty())
		{
			return description;
		}

		if (achievement != null
				&& achievement.getDescription() != null
				&& !achievement.getDescription().isEmpty())
		{
			return achievement.getDescription();
		}

		return "";
	}

	@Nonnull
	public String getAchievementImageFileId()
	{
		// A reached achievement shows the local icon first, then the definition's icon, which may
		// itself be "".
		if (isReached())
		{
			if (iconFileId != null && !iconFileId.isEmpty())
			{
				return iconFileId;
			}

			if (achievement != null)
			{
				return achievement.getIconFileId();
			}
		}
		else
		{
			// Unreached progress never uses the local iconFileId; it shows only the definition's
			// disabled icon.
			if (achievement != null)
			{
				return achievement.getDisabledIconFileId();
			}
		}
		return "";
	}
}
