package com.garnetec.core.mvna.navigationactors.dto;

import com.garnetec.core.utilities.NavigationActorUtils;

import java.util.List;

import javax.annotation.Nullable;

/**
 * The tab descriptions of a TabsNavigationActor.
 */
public class TabsNavigationActorObjects {

    /**
     * How the tab headers look: icon and title, icon only, or title only.
     */
    public enum HeaderType {ICONTEXT, ICON, TEXT}

    /**
     * A child actor of a container, known by its configured id.
     */
    public static class ActorInfoTuple {
        private final Integer actorId;

        public ActorInfoTuple(Integer actorId) {
            this.actorId = actorId;
        }

        public Integer getActorId() {
            return actorId;
        }
    }

    /**
     * One tab: its actor, header title and icon, who may see it, and the actor with its view once
     * created.
     */
    public static class TabInfoTuple extends ActorInfoTuple {
        private final String tabTitle;
        private final String tabIcon;
        private final List<String> allowedGroups;
        private final List<String> forbiddenGroups;
        private NavigationActorUtils.ActorViewTuple actorViewTuple;

        public TabInfoTuple(int actorId, @Nullable String tabTitle, @Nullable String tabIcon,
                            @Nullable List<String> allowedGroups, @Nullable List<String> forbiddenGroups) {
            super(actorId);
            this.tabTitle = tabTitle;
            this.tabIcon = tabIcon;
            this.allowedGroups = allowedGroups;
            this.forbiddenGroups = forbiddenGroups;
        }

        @Nullable
        public String getTabTitle() {
            return tabTitle;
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

        public NavigationActorUtils.ActorViewTuple getActorViewTuple() {
            return actorViewTuple;
        }

        public void setActorViewTuple(NavigationActorUtils.ActorViewTuple actorViewTuple) {
            this.actorViewTuple = actorViewTuple;
        }
    }
}
