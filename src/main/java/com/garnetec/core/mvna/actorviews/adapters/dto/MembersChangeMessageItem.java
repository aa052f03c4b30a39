/*
 * Binds a system message announcing that a user joined or left a chat room. For the signed-in user
 * the author profile comes straight from their own profile. For anyone else it comes from a
 * background cache lookup that, on a hit, clears the cached action text and notifies the bindings.
 * The action text joins the author's name with a localized join or leave phrase and is only kept
 * once a real profile backs it.
 */
package com.garnetec.core.mvna.actorviews.adapters.dto;

import androidx.databinding.Bindable;

import com.garnetec.core.BR;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.concurrent.Semaphore;

import javax.annotation.Nullable;

public class MembersChangeMessageItem extends BaseMessageListItem implements AuthorProfileMessageItem {

    public final static String TAG = MembersChangeMessageItem.class.getCanonicalName();
    private static final String LOCALIZATION_NEW_USER_MESSAGE = "NewUserMessage";
    private static final String LOCALIZATION_USER_LEFT_MESSAGE = "UserLeftMessage";
    /**
     * Null until resolved; written by the background lookup, and the getters reread it after the
     * notification.
     */
    private UserProfileItem authorProfile;
    private String actionText;
    private boolean isRead;

    /**
     * One fair permit, so lookups from repeated getter calls run one at a time in submission
     * order.
     */
    private Semaphore getUserProfileThreadSemaphore = new Semaphore(1, true);

    @Override
    public void setMessageItem(MessageItem messageItem) {
        super.setMessageItem(messageItem);

        // While no profile is loaded, a new message item may name a different user, so the profile
        // and action text bindings are asked to refresh.
        if (authorProfile == null) {
            notifyPropertyChanged(BR.authorProfile);
            notifyPropertyChanged(BR.actionText);
        }
    }

    @Override
    @Bindable
    @Nullable
    public UserProfileItem getAuthorProfile() {
        if (authorProfile == null && getMessageItem() != null) {

            // Other users need a cache lookup off the calling thread; every call made while the
            // profile is still null submits another one.
            if (getMessageItem().getUserId() != AuthenticationManager.getInstance().getUserId()) {

                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getUserProfileThreadSemaphore.acquire();
                        } catch (Exception ex) {
                            GarnetecLogger.logError(TAG, ex);
                        }

                        // Needs a non-null message item when the task runs. On a miss nothing is
                        // notified and the unknown-user text stays in place.
                        authorProfile = UserProfileManager.getInstance().getUserProfileFromCache(getMessageItem().getUserId());
                        if (authorProfile != null) {
                            // Clearing the cached text makes getActionText rebuild it with the
                            // profile's name instead of the unknown-user title.
                            actionText = null;
                            notifyPropertyChanged(BR.actionText);
                            notifyPropertyChanged(BR.authorProfile);
                        }

                        // Releases only while the permit is taken, keeping the count at one at
                        // most.
                        if (getUserProfileThreadSemaphore.availablePermits() == 0) {
                            getUserProfileThreadSemaphore.release();
                        }
                    }
                });
            } else {
                // The signed-in user's profile is available without a lookup, so it is set
                // synchronously.
                authorProfile = UserProfileManager.getInstance().getCurrentUserProfile();
            }
        }

        return authorProfile;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * Plain flag with no binding notification.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    @Bindable
    public String getActionText() {
        // The text is cached once built from the profile. Before the profile arrives, the
        // unknown-user title is used without caching. Any type other than 1000 is treated as the
        // user leaving. Needs a non-null message item.
        if (actionText == null) {
            // This call may submit a background lookup; its result arrives later through the
            // actionText notification.
            UserProfileItem profile = getAuthorProfile();
            String userName = profile != null ?
                    profile.getNameText() : UserProfileManager.getInstance().getUnknownUserTitle();
            String localizedPhrase;
            // Message type 1000 marks a user joining the room
            if (getMessageItem().getType() == 1000) {
                localizedPhrase = LocalizationManager.getClassLocalizedString(MessengerChatActor.class, LOCALIZATION_NEW_USER_MESSAGE);
            } else {
                localizedPhrase = LocalizationManager.getClassLocalizedString(MessengerChatActor.class, LOCALIZATION_USER_LEFT_MESSAGE);
            }
            if (profile == null) {
                return userName + " " + localizedPhrase;
            }
            // E.g. for type 1000 with a resolved profile, the text is the profile's name, a space
            // and the localized join phrase.
            actionText = userName + " " + localizedPhrase;
        }
        return actionText;
    }
}
