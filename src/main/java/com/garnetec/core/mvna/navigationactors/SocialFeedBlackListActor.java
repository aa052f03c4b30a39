/*
 * Lets the view show and edit the current user's social feed blacklist. prepareBlackListItems
 * builds one item per blacklisted user on a background thread and hands the list to the closure
 * set by setOnItemsReadyClosure. The view queues ids with addUserForRemove and then calls
 * saveChangedBlacklist. That builds an updated profile item without those ids, sends its blacklist
 * settings in the background, and runs prepareBlackListItems again if the update fails. Back
 * presses are passed on to the view's closure.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.SocialFeedBlackListActorView;
import com.garnetec.core.mvna.interfaces.BackPressedHandler;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamReturnOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.JsonUtilities;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The Social Feed Black List Navigation Actor
 * Used for navigate to view with social blacklist.
 */
public class SocialFeedBlackListActor extends BaseNavigationActor implements BackPressedHandler
{
    /**
     * Ids queued by addUserForRemove; emptied by every saveChangedBlacklist call, whether or not a
     * profile exists.
     */
    private List<Integer> userIdsForRemove = new LinkedList<>();
    private ExecuteWithParamOnViewClosure<List<SocialFeedBlackListActorView.SocialFeedBlackListItem>> onItemsReadyClosure;
    private ExecuteWithParamReturnOnViewClosure<Boolean, Object> onBackPressedClosure;

    @Override
    public boolean onBackPressed()
    {
        if (onBackPressedClosure != null)
        {
            // The closure decides whether the press was handled and always gets null as its
            // argument; without a closure the press counts as handled.
            return onBackPressedClosure.execute(null);
        }
        return true;
    }

    /**
     * Prepares items for black list.
     */
    public void prepareBlackListItems()
    {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable()
        {
            @Override
            public void run()
            {
                List<SocialFeedBlackListActorView.SocialFeedBlackListItem> items = new LinkedList<>();
                UserProfileManager userProfileManager = UserProfileManager.getInstance();
                UserProfileItem profile = userProfileManager.getCurrentUserProfile();
                // Without a profile or a blacklist, the closure still runs with an empty list.
                if (profile != null && profile.getSocialBlackList() != null)
                {
                    List<Integer> userIds = new ArrayList<>();
                    for (Map.Entry<Integer, UserProfileItem.BlackListInfo> userInfo : profile.getSocialBlackList().entrySet())
                    {
                        Integer userId = userInfo.getKey();
                        UserProfileItem.BlackListInfo blackListInfo = userInfo.getValue();
                        userIds.add(userId);
                        items.add(new SocialFeedBlackListActorView.SocialFeedBlackListItem(userId, blackListInfo));
                    }
                    // All blacklisted ids go to getUserProfiles in one call before the items are
                    // delivered; its return value is not used.
                    userProfileManager.getUserProfiles(userIds.toArray(new Integer[0]));
                }
                // The closure runs on the background thread, not on the caller's thread.
                if (onItemsReadyClosure != null)
                {
                    onItemsReadyClosure.execute(items);
                }
            }
        });

    }

    /**
     * Stores closure at items prepared for black list
     *
     * @param onItemsReadyClosure closure to store
     */
    public void setOnItemsReadyClosure(ExecuteWithParamOnViewClosure<List<SocialFeedBlackListActorView.SocialFeedBlackListItem>> onItemsReadyClosure)
    {
        this.onItemsReadyClosure = onItemsReadyClosure;
    }

    /**
     * Adds user for removing from black list
     *
     * @param userId id of user
     */
    public void addUserForRemove(Integer userId)
    {
        userIdsForRemove.add(userId);
    }

    /**
     * Save changing in black list to current user profile.
     */
    public void saveChangedBlacklist()
    {
        final UserProfileItem userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();
        if (userProfileItem != null)
        {
            final UserProfileItem updatedUserProfileItem = new UserProfileItem();
            // Edits a new item merged from the current profile rather than the current profile
            // itself.
            updatedUserProfileItem.merge(userProfileItem);
            updatedUserProfileItem.removeFromSocialBlackList(userIdsForRemove);
            // Initializes the new item from a one-field map that holds its user settings text,
            // taken after the removals, under USER_SETTINGS_FIELD.
            DataBaseItemsUtils.initializeDataBaseItem(updatedUserProfileItem, JsonUtilities.toMap("{\"" + UserProfileItem.USER_SETTINGS_FIELD + "\":\"" + updatedUserProfileItem.getUserSettings() + "\"}"));
            updatedUserProfileItem.setId(userProfileItem.getId());
            updatedUserProfileItem.setCollectionName(userProfileItem.getCollectionName());
            // An order index of Integer.MAX_VALUE is cleared to null before saving; other values
            // are kept.
            if (updatedUserProfileItem.getOrderIndex() != null && updatedUserProfileItem.getOrderIndex() == Integer.MAX_VALUE)
            {
                updatedUserProfileItem.setOrderIndex(null);
            }
            updatedUserProfileItem.clearNameText();
            updatedUserProfileItem.clearBlackList();
            ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable()
            {
                @Override
                public void run()
                {
                    UserProfileManager userProfileManager = UserProfileManager.getInstance();
                    // Only the blackLists/socialFeed settings path of the new item is sent.
                    boolean result = userProfileManager.updateUserSettings(new String[]{"blackLists", "socialFeed"}, updatedUserProfileItem.getUserSettings("blackLists", "socialFeed"), updatedUserProfileItem);
                    // On failure the current profile's blacklist is cleared and the list is
                    // rebuilt, so the view receives fresh items through onItemsReadyClosure.
                    if (!result)
                    {
                        userProfileItem.clearBlackList();
                        prepareBlackListItems();
                    }
                }
            });
        }
        // Runs right after the task is submitted, so ids queued later belong to the next save.
        userIdsForRemove.clear();
    }

    /**
     * Stores closure at navigating Back
     *
     * @param onBackPressedClosure closure to store
     */
    public void setOnBackPressedClosure(ExecuteWithParamReturnOnViewClosure onBackPressedClosure)
    {
        this.onBackPressedClosure = onBackPressedClosure;
    }
}
