package com.garnetec.core.mvna.actorviews;

import com.garnetec.core.mvna.actorviews.base.userprofilepage.BaseUserProfilePageActorView;
import com.garnetec.core.mvna.navigationactors.ContactsPageActor;

/**
 * Shows a contact's profile page with the base profile page's header and tabs.
 */
public class ContactsPageActorView extends BaseUserProfilePageActorView<ContactsPageActor> {
}
