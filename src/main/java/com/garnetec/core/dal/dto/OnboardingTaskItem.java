/*
 * Holds one onboarding task for a user as a Realm record whose primary key combines id, planId,
 * userId and blockId. Each setter of those four fields calls generateCompoundKey, so the key is
 * correct after any order of assignments. merge uses reflection to copy non-null values that
 * differ from another task, one field at a time. Many getters turn missing values into defaults
 * such as false, 0, -1, an empty string or Integer.MAX_VALUE.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OnboardingTaskItem extends RealmObject
{
	/**
	 * Each key constant equals the name of a persisted field: compoundKey, planId, userId and id.
	 */
	@Ignore
	public static final String COMPOUND_ID_KEY = "compoundKey";

	@Ignore
	public static final String PLAN_ID_KEY = "planId";
	@Ignore
	public static final String USER_ID_KEY = "userId";
	@Ignore
	public static final String ID_KEY = "id";

	@PrimaryKey
	private String compoundKey;
	private String id;
	private String title;
	private Boolean completed;
	private String subtitle;
	private String imageFileId;
	private String description;
	private Boolean isRequired;
	private Integer beginAt;
	private Integer endAt;
	private Integer orderIndex;
	private Boolean active;
	private String createdAt;
	private String updatedAt;
	private String blockId;
	private Integer userId;
	private Boolean isDeleted;
	private String planId;
	private String confirmationType;
	private String confirmationFormId;
	private Integer maxRatingPointsCount;
	private Integer earnedRatingPointsCount;
	private Boolean isAwaitingMentorConfirmation;

	public enum ConfirmationTypes
	{
		byPerformer,
		byForm,
		byMentor,
		byAdministrator
	}

	public OnboardingTaskItem()
	{
	}

	/**
	 * Fields are looked up by name, and a failure on one field is logged with tag OTI before the
	 * loop moves on to the next.
	 */
	public void merge(OnboardingTaskItem otherItem)
	{
		for (Field thisField : this.getClass().getDeclaredFields())
		{
			try
			{
				Field otherField = otherItem.getClass().getDeclaredField(thisField.getName());
				thisField.setAccessible(true);
				otherField.setAccessible(true);

				Object thisValue = thisField.get(this);
				Object otherValue = otherField.get(otherItem);

				// Example: a null title here and "Intro" there sets "Intro"; "A" here and "B"
				// there sets "B"; "A" here and null there keeps "A", so a null never clears data.
				if (thisValue == null && otherValue != null ||
						thisValue != null && otherValue != null && !(thisValue.equals(otherValue)))
				{
					// Fields are written directly rather than through setters, so compoundKey
					// changes only when otherItem carries a different non-null key of its own.
					thisField.set(this, otherValue);
				}
			}
			catch (Exception e)
			{
				GarnetecLogger.logError("OTI", e);
			}
		}
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
		generateCompoundKey();
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	public void setCompleted(Boolean completed)
	{
		this.completed = completed;
	}

	/**
	 * A null flag reads as false; isActive, isDeleted and getAwaitingMentorConfirmation follow the
	 * same rule.
	 */
	public boolean isCompleted()
	{
		if (completed == null)
		{
			return false;
		}
		return this.completed;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public String getImageFileId()
	{
		return imageFileId;
	}

	public void setImageFileId(String imageFileId)
	{
		this.imageFileId = imageFileId;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public Boolean getRequired()
	{
		return isRequired;
	}

	public void setRequired(Boolean required)
	{
		isRequired = required;
	}

	@Nonnull
	public Integer getBeginAt()
	{
		if (beginAt == null)
		{
			return 0;
		}
		return beginAt;
	}

	public void setBeginAt(Integer beginAt)
	{
		this.beginAt = beginAt;
	}

	public Integer getEndAt()
	{
		return endAt;
	}

	public void setEndAt(Integer endAt)
	{
		this.endAt = endAt;
	}

	/**
	 * A missing index becomes Integer.MAX_VALUE, so in an ascending comparison such tasks come
	 * after all tasks with a smaller index.
	 */
	public int getOrderIndex()
	{
		if (orderIndex == null)
		{
			return Integer.MAX_VALUE;
		}
		return orderIndex;
	}

	public void setOrderIndex(Integer orderIndex)
	{
		this.orderIndex = orderIndex;
	}

	public String getCreatedAt()
	{
		return createdAt;
	}

	public void setCreatedAt(String createdAt)
	{
		this.createdAt = createdAt;
	}

	public String getUpdatedAt()
	{
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt)
	{
		this.updatedAt = updatedAt;
	}

	public void setBlockId(String blockId)
	{
		this.blockId = blockId;
		generateCompoundKey();
	}

	@Nonnull
	public String getBlockId()
	{
		if (blockId == null)
		{
			return "";
		}
		return blockId;
	}

	public void generateCompoundKey()
	{
		// The key nests two pairs, (id, planId) and (userId, blockId), each joined by
		// getCompoundKeyValue. The getters supply the parts, so an unset userId gives "-1", an
		// unset blockId gives an empty string and an unset id gives the text "null" from
		// String.valueOf, while planId is passed as stored.
		compoundKey = DataBaseItemsUtils.getCompoundKeyValue(DataBaseItemsUtils.getCompoundKeyValue(String.valueOf(getId()), getPlanId()), DataBaseItemsUtils.getCompoundKeyValue(String.valueOf(getUserId()), getBlockId()));
	}

	public String getCompoundKey()
	{
		return compoundKey;
	}

	public void setCompoundKey(String compoundKey)
	{
		this.compoundKey = compoundKey;
	}

	public boolean isActive()
	{
		if (active == null)
		{
			return false;
		}
		return this.active;
	}

	public void setActive(Boolean active)
	{
		this.active = active;
	}

	@Nullable
	public Boolean getActive()
	{
		return active;
	}

	/**
	 * Takes a primitive int, so userId cannot be set back to null through this setter.
	 */
	public void setUserId(int userId)
	{
		this.userId = userId;
		generateCompoundKey();
	}

	public int getUserId()
	{
		if (userId == null)
		{
			return -1;
		}
		return userId;
	}

	public boolean isDeleted()
	{
		if (isDeleted == null)
		{
			return false;
		}
		return this.isDeleted;
	}

	public void setDeleted(Boolean deleted)
	{
		this.isDeleted = deleted;
	}

	public ConfirmationTypes getConfirmationType()
	{
		// Enum.valueOf needs the stored string to be one of the four constant names, such as
		// "byMentor"; null or any other text throws.
		return ConfirmationTypes.valueOf(this.confirmationType);
	}

	public void setConfirmationType(String confirmationType)
	{
		this.confirmationType = confirmationType;
	}

	public String getConfirmationFormId()
	{
		return confirmationFormId;
	}

	public void setConfirmationFormId(String confirmationFormId)
	{
		this.confirmationFormId = confirmationFormId;
	}

	public Integer getMaxRatingPointsCount()
	{
		return maxRatingPointsCount;
	}

	public void setMaxRatingPointsCount(Integer maxRatingPointsCount)
	{
		this.maxRatingPointsCount = maxRatingPointsCount;
	}

	public Integer getEarnedRatingPointsCount()
	{
		return earnedRatingPointsCount;
	}

	public void setEarnedRatingPointsCount(Integer earnedRatingPointsCount)
	{
		this.earnedRatingPointsCount = earnedRatingPointsCount;
	}

	public String getPlanId()
	{
		return planId;
	}

	public void setPlanId(String planId)
	{
		this.planId = planId;
		generateCompoundKey();
	}

	@Nonnull
	public Boolean getAwaitingMentorConfirmation()
	{
		if (isAwaitingMentorConfirmation == null)
		{
			return false;
		}
		return isAwaitingMentorConfirmation;
	}

	public void setAwaitingMentorConfirmation(Boolean awaitingMentorConfirmation)
	{
		this.isAwaitingMentorConfirmation = awaitingMentorConfirmation;
	}

	public String getCollectionName()
	{
		return "OnboardingTaskItem";
	}
}
