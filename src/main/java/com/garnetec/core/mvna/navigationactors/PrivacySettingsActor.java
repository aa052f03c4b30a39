/*
 * Supports the privacy settings screen. It calls clearBlackList on the current user's profile when
 * the actor starts and again when it is navigated back to, reports the number of blocked users,
 * and checks whether any configured social feed allows hiding user posts. After a return, the
 * closure set with setUpdateBlackSocialListCount lets the view refresh its count.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;

import java.util.List;

import javax.annotation.Nonnull;

public class PrivacySettingsActor extends BaseNavigationActor {

    private ExecuteOnViewClosure updateBlackSocialListCount;

    protected boolean initParams() {
        UserProfileItem userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();
        if (userProfileItem != null) {
            // Runs before the base initialisation; when there is no profile, nothing is cleared.
            userProfileItem.clearBlackList();
        }
        return super.initParams();
    }

    @Override
    public void onNavigatedBackTo() {
        super.onNavigatedBackTo();
        final UserProfileItem userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();
        if (userProfileItem != null) {
            userProfileItem.clearBlackList();
            // The closure runs only when a profile exists and a closure has been set.
            if (updateBlackSocialListCount != null) {
                updateBlackSocialListCount.execute();
            }
        }
    }

    public boolean checkHideUserPostsEnabled() {
        DataBaseManager dataBaseManager = DataBaseManager.getInstance();
        List<ActorConfiguration> actorConfigurations = dataBaseManager.getItems(ActorConfiguration.class);
        // Builds an actor from each stored configuration named SocialFeedActor and returns true at
        // the first one with hiding enabled, or false when none has it.
        for (ActorConfiguration actorConfiguration : actorConfigurations) {
            if (actorConfiguration.getName() != null) {
                if (actorConfiguration.getName().equals("SocialFeedActor")) {
                    SocialFeedActor socialFeedActor = (SocialFeedActor) NavigationActorUtils.getNavigationActor(actorConfiguration);
                    if (socialFeedActor.getHidingUserPostsEnabled()) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    @Nonnull
    public String getBlockedUsersCount() {
        final UserProfileItem userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();
        if (userProfileItem != null) {
            java.util.Map<Integer, ?> blackList = userProfileItem.getSocialBlackList();
            if (userProfileItem.getSocialBlackList() != null) {
                // A count of zero, a null list and a missing profile all give an empty string
                // rather than "0".
                if (blackList.size() > 0) {
                    return String.valueOf(blackList.size());
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }
        return "";
    }

    public void setUpdateBlackSocialListCount(ExecuteOnViewClosure updateBlackSocialListCount) {
        this.updateBlackSocialListCount = updateBlackSocialListCount;
    }
}
