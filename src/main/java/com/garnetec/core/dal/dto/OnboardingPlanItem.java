/*
 * Holds one onboarding plan as a Realm record keyed by id, with its title, description, image file
 * id, start date, subtitle, assigned user ids and course type. The type is stored as an enum name
 * string and read back as OnboardingTaskListActor.CourseTypes. A changed flag that is not stored
 * can be set and read by callers.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class OnboardingPlanItem extends RealmObject
{
	/**
	 * Matches the name of the primary key field id.
	 */
	public final static String ID_KEY = "id";
	@PrimaryKey
	private String id;
	private String title;
	private String imageFileId;
	private String description;
	private RealmList<Integer> userIds;
	private Date startedAt;
	private String type;
	private String subtitle;
	@Ignore
	private transient boolean changed;

	public OnboardingPlanItem()
	{
		// Starts as an empty list, so getUserIds returns a list even before setUserIds is called.
		userIds = new RealmList<>();
		changed = false;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public RealmList<Integer> getUserIds()
	{
		return userIds;
	}

	public void setUserIds(RealmList<Integer> userIds)
	{
		this.userIds = userIds;
	}

	public void setChanged(boolean changed)
	{
		this.changed = changed;
	}

	public boolean getChanged()
	{
		return changed;
	}

	public String getImageFileId()
	{
		return imageFileId;
	}

	public void setImageFileId(String imageFileId)
	{
		this.imageFileId = imageFileId;
	}

	public void setStartedAt(Date startedAt)
	{
		this.startedAt = startedAt;
	}

	public Date getStartedAt()
	{
		return startedAt;
	}

	public void setType(OnboardingTaskListActor.CourseTypes type)
	{
		// Stores the constant's name, which valueOf in getType maps back to the same constant.
		this.type = type.name();
	}

	public OnboardingTaskListActor.CourseTypes getType()
	{
		// A missing type reads as onboarding; a stored name is mapped back with valueOf, which
		// throws if it matches no constant.
		return type == null ? OnboardingTaskListActor.CourseTypes.onboarding : OnboardingTaskListActor.CourseTypes.valueOf(type);
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
}
