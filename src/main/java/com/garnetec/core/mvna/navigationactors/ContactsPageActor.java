package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.navigationactors.base.BaseUserProfilePageActor;

/**
 * Page of another user's profile (a contact), opened from contact lists, notifications, chats and
 * onboarding through BaseUserProfilePageActor.navigate.
 */
public class ContactsPageActor extends BaseUserProfilePageActor<UserProfileItem> {

    public ContactsPageActor() {
        super(UserProfileItem.class);
    }
}
