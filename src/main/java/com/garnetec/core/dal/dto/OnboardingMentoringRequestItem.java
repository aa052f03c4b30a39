/*
 * Holds one mentoring request as a Realm record whose primary key is built by
 * DataBaseItemsUtils.getCompoundKeyValue from the id and the collection name. setId,
 * setCollectionName and generateCompoundKey each rebuild that key, so it stays in step whichever
 * of the two is assigned last. Extra parameters are kept both as the persisted externParams string
 * and as an ignored map that DataBaseItemsUtils.updateExternParamsMap fills from this item. Type
 * and status are stored as plain strings, and getRequestType maps the type onto
 * MentoringRequestType.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ViewShowListener;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.HashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OnboardingMentoringRequestItem extends RealmObject implements DataBaseItem<OnboardingMentoringRequestItem>
{
	/**
	 * These key constants equal the names of the persisted fields status, userId, authorId and
	 * type.
	 */
	@Ignore
	public static final String STATE_ID_KEY = "status";
	@Ignore
	public static final String STATE_USER_ID_KEY = "userId";
	@Ignore
	public static final String STATE_AUTHOR_ID_KEY = "authorId";
	@Ignore
	public static final String TYPE_ID_KEY = "type";

	public enum MentoringRequestType
	{
		trainee,
		mentor
	}

	public enum MentoringRequestState
	{
		pending,
		accepted,
		declined
	}

	@PrimaryKey
	private String compoundKey;
	private String id;
	private String collectionName;
	private String externParams;
	@Ignore
	private transient HashMap<String, String> externParamsMap;
	private String createdAt;
	private String updatedAt;

	private Integer userId;
	private Integer authorId;
	@Ignore
	@SuppressWarnings("unused")
	private transient ExecuteWithParamOnViewClosure<ViewShowListener> addViewShowListener;
	private String type;
	private String status;

	public OnboardingMentoringRequestItem()
	{
		externParamsMap = new HashMap<>();
	}

	@Nonnull
	@Override
	public String getCompoundKey()
	{
		return compoundKey;
	}

	@Nonnull
	@Override
	public String getExternParams()
	{
		return externParams;
	}

	@Override
	public void setExternParamsMap(@Nonnull HashMap<String, String> map)
	{
		externParamsMap = map;
	}

	@Override
	public void generateCompoundKey()
	{
		compoundKey = DataBaseItemsUtils.getCompoundKeyValue(id, collectionName);
	}

	@Override
	public void setExternParams(@Nonnull String params)
	{
		externParams = params;
		// Refreshes the derived map at once so it matches the new string, instead of leaving it to
		// the lazy path in getExternParamsMap.
		DataBaseItemsUtils.updateExternParamsMap(this);
	}

	@Override
	public void setCollectionName(@Nonnull String collectionName)
	{
		this.collectionName = collectionName;
		// The key is rebuilt here as in setId, so it is correct whether the id or the collection
		// name is assigned first.
		this.compoundKey = DataBaseItemsUtils.getCompoundKeyValue(id, this.collectionName);
	}

	@Nonnull
	@Override
	public String getUpdatedAt()
	{
		return updatedAt;
	}

	public void setCompoundKey(@Nonnull String compoundKey)
	{
		this.compoundKey = compoundKey;
	}

	@Nonnull
	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public void setId(@Nonnull String id)
	{
		this.id = id;
		this.compoundKey = DataBaseItemsUtils.getCompoundKeyValue(id, collectionName);
	}

	@Nonnull
	@Override
	public String getCollectionName()
	{
		return collectionName;
	}

	@Nonnull
	@Override
	public HashMap<String, String> getExternParamsMap()
	{
		// An empty map is taken as not yet filled, so the util is asked again on every call for as
		// long as the map stays empty.
		if (externParamsMap.size() == 0)
		{
			DataBaseItemsUtils.updateExternParamsMap(this);
		}
		return externParamsMap;
	}

	@Nonnull
	public String getCreatedAt()
	{
		return createdAt;
	}

	public void setCreatedAt(@Nonnull String createdAt)
	{
		this.createdAt = createdAt;
	}

	public void setUpdatedAt(@Nonnull String updatedAt)
	{
		this.updatedAt = updatedAt;
	}

	@Nullable
	public Date getUpdatedAtDate()
	{
		// Returns whatever DateUtils.parseDate yields for the stored string, which the annotation
		// marks as possibly null.
		return DateUtils.parseDate(getUpdatedAt());
	}

	public Integer getUserId()
	{
		return userId;
	}

	public void setUserId(Integer userId)
	{
		this.userId = userId;
	}

	public Integer getAuthorId()
	{
		return authorId;
	}

	public void setAuthorId(Integer authorId)
	{
		this.authorId = authorId;
	}

	public String getType()
	{
		return type;
	}

	public MentoringRequestType getRequestType()
	{
		// Enum.valueOf needs the stored string to match a constant name exactly, such as "mentor";
		// null or any other text throws.
		return MentoringRequestType.valueOf(getType());
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	@Override
	@Nonnull
	public OnboardingMentoringRequestItem getAsRealmObject()
	{
		return this;
	}
}
