/*
 * Describes one bottom-navigation tab. Display data, group lists and the badge id are fixed by the
 * constructor and have no setters. The actor, its actor/view tuple and the badge listener start
 * null and are attached later through setters. The actor id can also be replaced after
 * construction.
 */
package com.garnetec.core.mvna.navigationactors.dto;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.badges.UpdateBadgeListener;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BottomNavigationTabInfoTuple {
	private String tabTitle;
	private String tabIcon;
	private List<String> allowedGroups;
	private List<String> forbiddenGroups;
	private String badgeId;
	private Integer actorId;
	private BaseNavigationActor actor;
	private NavigationActorUtils.ActorViewTuple navigationControllerTuple;
	private UpdateBadgeListener updateBadgeListener;

	/**
	 * The int actorId is boxed on its way to setActorId, so getActorId never returns null.
	 */
	public BottomNavigationTabInfoTuple(
			int actorId,
			@Nullable String badgeId,
			@Nullable String tabTitle,
			@Nullable String tabIcon,
			@Nullable List<String> allowedGroups,
			@Nullable List<String> forbiddenGroups
	) {
		this.tabTitle = tabTitle;
		this.tabIcon = tabIcon;
		this.allowedGroups = allowedGroups;
		this.forbiddenGroups = forbiddenGroups;

		this.badgeId = badgeId;
		setActorId(actorId);
	}

	@Nonnull
	public String getTabTitle() {
		// A null title is replaced by "" and stored, so later calls return that same empty string
		// and the @Nonnull contract holds.
		if (tabTitle == null) {
			tabTitle = "";
		}

		return tabTitle;
	}

	@Nullable
	public String getBadgeId() {
		return badgeId;
	}

	@Nullable
	public String getTabIcon() {
		return tabIcon;
	}

	@Nullable
	public List<String> getAllowedGroups() {
		return allowedGroups;
	}

	@Nullable
	public List<String> getForbiddenGroups() {
		return forbiddenGroups;
	}

	@Nonnull
	public Integer getActorId() {
		return actorId;
	}

	public void setActorId(@Nonnull Integer actorId) {
		this.actorId = actorId;
	}

	/**
	 * actor is filled only by setActor, so this returns null until that has been called, despite
	 * the annotation.
	 */
	@Nonnull
	public BaseNavigationActor getActor() {
		return actor;
	}

	public void setActor(@Nonnull BaseNavigationActor actor) {
		this.actor = actor;
	}

	@Nullable
	public NavigationActorUtils.ActorViewTuple getNavigationControllerTuple() {
		return navigationControllerTuple;
	}

	public void setNavigationControllerTuple(@Nullable NavigationActorUtils.ActorViewTuple navigationControllerTuple) {
		this.navigationControllerTuple = navigationControllerTuple;
	}

	/**
	 * Returns null until setUpdateBadgeListener has been called.
	 */
	public UpdateBadgeListener getUpdateBadgeListener() {
		return updateBadgeListener;
	}

	public void setUpdateBadgeListener(UpdateBadgeListener updateBadgeListener) {
		this.updateBadgeListener = updateBadgeListener;
	}
}
