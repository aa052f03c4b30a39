/*
 * Binds an incoming chat message to its list row. In a group room, reading the author profile
 * starts a background cache lookup for the sender, unless the sender is the signed-in user. That
 * task stores the result and notifies the author profile and author name bindings, so the view
 * reads them again. The author name is built lazily from the profile, or becomes the unknown-user
 * title once a lookup has found nothing. The first and last grouped-message flags decide where the
 * name and logo appear.
 */
package com.garnetec.core.mvna.actorviews.adapters.dto;

import androidx.databinding.Bindable;

import com.garnetec.core.BR;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.concurrent.Semaphore;

import javax.annotation.Nullable;

public class IncomingMessageItem extends BaseMessageListItem implements AuthorProfileMessageItem {
    public final static String TAG = IncomingMessageItem.class.getCanonicalName();

    /**
     * Both default to true, so a message not marked otherwise counts as a group of one and, in a
     * group room, shows both the author name and the logo.
     */
    private boolean firstGroupedMessage = true;
    private boolean lastGroupedMessage = true;

    private UserProfileItem authorProfile;

    private String authorName;
    private int authorNameColor;

    private boolean isGroupRoom;

    /**
     * Set true by a lookup that missed the cache; while true, getAuthorProfile submits no new
     * lookups and getAuthorName falls back to the unknown-user title.
     */
    private boolean userProfileNotExist = false;
    /**
     * One fair permit, so lookups submitted by repeated getter calls run one after another in
     * submission order.
     */
    private Semaphore getUserProfileThreadSemaphore = new Semaphore(1, true);

    public IncomingMessageItem(boolean isGroupRoom, int authorNameColor) {
        this.isGroupRoom = isGroupRoom;
        this.authorNameColor = authorNameColor;
    }

    @Override
    @Bindable
    @Nullable
    public UserProfileItem getAuthorProfile() {
        // Each call that passes these checks submits a new task, so several may queue before the
        // first finishes; the semaphore keeps them from overlapping.
        if (!userProfileNotExist && authorProfile == null && getMessageItem() != null &&
                isGroupRoom() && getMessageItem().getUserId() != AuthenticationManager.getInstance().getUserId()) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getUserProfileThreadSemaphore.acquire();
                    } catch (Exception ex) {
                        GarnetecLogger.logError(TAG, ex);
                    }

                    // A task queued behind one that missed the cache returns without another
                    // lookup.
                    if (userProfileNotExist) {
                        // Releases only while the permit is taken, so the count never rises above
                        // one.
                        if (getUserProfileThreadSemaphore.availablePermits() == 0) {
                            getUserProfileThreadSemaphore.release();
                        }
                        return;
                    }

                    // Notifying both properties makes the binding call the getters again:
                    // authorProfile now holds the cached value, and authorName was either cleared
                    // on a hit or now resolves to the unknown-user title on a miss.
                    loadAuthorProfile();
                    notifyPropertyChanged(BR.authorProfile);
                    notifyPropertyChanged(BR.authorName);

                    if (getUserProfileThreadSemaphore.availablePermits() == 0) {
                        getUserProfileThreadSemaphore.release();
                    }
                }
            });
        }

        // Returns at once; on the first call this is usually null, and the loaded value reaches
        // the view through the notifications above.
        return authorProfile;
    }

    @Override
    public void setMessageItem(MessageItem messageItem) {
        super.setMessageItem(messageItem);

        // Rebinding a row to a new message while no profile is loaded asks the view to reread the
        // author and content properties for that message.
        if (authorProfile == null && isGroupRoom()) {
            notifyPropertyChanged(BR.authorProfile);
            notifyPropertyChanged(BR.authorName);
            notifyPropertyChanged(BR.showAttachments);
            notifyPropertyChanged(BR.attachments);
            notifyPropertyChanged(BR.showMessageText);
        }
    }

    public boolean isGroupRoom() {
        return isGroupRoom;
    }

    /**
     * E.g. three consecutive messages from one author: the name shows above the first and the logo
     * beside the third.
     */
    public boolean showAuthorLogo() {
        return isGroupRoom() && isLastGroupedMessage();
    }

    public boolean showAuthorName() {
        return isGroupRoom() && isFirstGroupedMessage();
    }

    public boolean isNotFirstGroupedMessage() {
        return isGroupRoom() && !isFirstGroupedMessage();
    }

    @Bindable
    public String getAuthorName() {
        // Stays null while the lookup is pending, so the view shows no name until the notification
        // arrives.
        if (authorName == null && isGroupRoom()) {
            if (getAuthorProfile() != null) {
                authorName = getAuthorProfile().getNameText();
            } else if (userProfileNotExist){
                authorName = UserProfileManager.getInstance().getUnknownUserTitle();
            }
        }

        return authorName;
    }

    /**
     * Runs on the background task and needs a non-null message item. A hit clears authorName so
     * the next getAuthorName rebuilds it from the new profile.
     */
    public void loadAuthorProfile() {
        if ((authorProfile = UserProfileManager.getInstance().getUserProfileFromCache(getMessageItem().getUserId())) != null) {
            userProfileNotExist = false;
            authorName = null;
        } else {
            userProfileNotExist = true;
        }
    }

    @Bindable
    public int getAuthorNameColor() {
        return authorNameColor;
    }

    // # # # # # # Options # # # # # # #

    public void setIsLastGroupedMessage(boolean lastGroupedMessage) {
        this.lastGroupedMessage = lastGroupedMessage;
    }

    public void setIsFirstGroupedMessage(boolean firstGroupedMessage) {
        this.firstGroupedMessage = firstGroupedMessage;
    }

    public boolean isLastGroupedMessage() {
        return lastGroupedMessage;
    }

    public boolean isFirstGroupedMessage() {
        return firstGroupedMessage;
    }

    @Bindable
    public boolean getShowAttachments() {
        // An empty attachment list counts the same as none.
        return getMessageItem() != null &&
                getMessageItem().getAttachments() != null &&
                !getMessageItem().getAttachments().isEmpty();
    }

    @Bindable
    public boolean getShowMessageText() {
        return getMessageText() != null && !getMessageText().isEmpty();
    }
}
