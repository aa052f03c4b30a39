package com.garnetec.core.messenger.dto;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import androidx.databinding.Bindable;

import com.garnetec.core.BR;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.LastMessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.BaseMessageListItem;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

public class MessengerRoom extends BaseMessengerRoomListItem  {
    private static final String TAG = "ContentValues";

    private MessengerRoomItem messengerRoomItem;

    private String teaser;
    private String nameTitle;

    private UserProfileItem anotherUserProfile;
    private Semaphore loadAnotherUserProfileSemaphore = new Semaphore(1,true);
    private Uri photoUri;

    private BitmapDrawable placeholder;
    private String lastMessageOrCreateDate ;
    private String memberCount ;
    private Integer accentColor;
    private boolean notExistAnotherMemberProfile;
    private int unreadCount;
    private int unreadCountColor;
    private String unreadCountString;
    private String subtitle;


    public MessengerRoom(@Nonnull MessengerRoomItem messengerRoomItem, @Nullable Integer accentColor)
    {
        this.messengerRoomItem = messengerRoomItem;
        this.accentColor = accentColor;
    }

    @Bindable
    public String getTeaser() {
        String returnValue = teaser;
        if (returnValue == null) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    setTeaser();
                    notifyPropertyChanged(BR.teaser);
                }
            });
            returnValue = "";
        }
        return returnValue;
    }

    @Bindable
    public String getTitleOrName() {
        String title = getMessengerRoomItem().getTitle();
        if (title != null && !title.isEmpty()) {
            return getMessengerRoomItem().getTitle();
        }

        String returnValue = nameTitle;
        if (returnValue == null) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    nameTitle = generateNameTitle();
                    notifyPropertyChanged(BR.titleOrName);
                }
            });
            returnValue = "...";
        }
        return returnValue;
    }

    @Nullable
    public String getNameTitle() {
        return nameTitle;
    }

    @Bindable
    public String getLastMessageOrCreateDate() {
        if (lastMessageOrCreateDate == null) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    lastMessageOrCreateDate = dateToString();
                    notifyPropertyChanged(BR.lastMessageOrCreateDate);
                }
            });
        }
        return lastMessageOrCreateDate;
    }

    @Bindable
    public String getMemberCount() {
        if (memberCount == null || memberCount.isEmpty()) {
            memberCount = LocalizationManager.getClassLocalizedString(MessengerChatListActor.class, "AvailablePublicGroupsAndChannels.Channels.Subscribers.Format") + getMessengerRoomItem().getMembersCount();
        }
        return memberCount;
    }

    public void setLastMessage(LastMessageItem lastMessageItem)
    {
        getMessengerRoomItem().setLastMessage(lastMessageItem);
        teaser = null;
        lastMessageOrCreateDate = null;

        notifyPropertyChanged(BR.teaser);
        notifyPropertyChanged(BR.lastMessageOrCreateDate);

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                DataBaseManager.getInstance().addOrUpdate(getMessengerRoomItem());
            }
        });
    }

    @Nonnull
    public Date getLastMessageDateOrRoomCreateDate() {
        Date returnValue = new Date(0);

        try {

            if (getMessengerRoomItem() == null) {
                GarnetecLogger.logInfo(TAG, "Room without roomItem, roomId:" +getMessengerRoomItem().getId());
            } else {

                if (getMessengerRoomItem().getLastMessage() != null && getMessengerRoomItem().getLastMessage().getCreatedAt() != null) {

                    returnValue = getMessengerRoomItem().getLastMessage().getCreatedAt();

                } else if (getMessengerRoomItem().getCreatedAt() != null && !getMessengerRoomItem().getCreatedAt().isEmpty() && getMessengerRoomItem().getTitle() != null) {

                    returnValue = DateUtils.parseDate(getMessengerRoomItem().getCreatedAt());

                } else {
                    GarnetecLogger.logInfo(TAG, "Room without create date and last message, roomId:" +getMessengerRoomItem().getId());
                }
            }
        }
        catch (Exception ex)
        {
            GarnetecLogger.logError(TAG, ex);
        }
        return returnValue;
    }

    @Nullable
    public Integer getAnotherMemberId() {
        if (getMessengerRoomItem().getUserId() == null || getMessengerRoomItem().getUserId().intValue() == AuthenticationManager.getInstance().getUserId().intValue()) {
            return null;
        } else {
            return getMessengerRoomItem().getUserId();
        }
    }

    @Nonnull
    public String generateNameTitle() {

        UserProfileItem userProfileItem = getAnotherUserProfile();
        if (userProfileItem == null) {
            return  UserProfileManager.getInstance().getUnknownUserTitle();
        }
        return userProfileItem.getNameText();
    }

    public String dateToString() {
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarRoom = Calendar.getInstance();

        Date date = getLastMessageDateOrRoomCreateDate();
        if (!date.equals(new Date(0))) {
            calendarRoom.setTimeInMillis(date.getTime());

            SimpleDateFormat simpleDateFormat;

            if (calendarNow.get(Calendar.YEAR) == calendarRoom.get(Calendar.YEAR)) {

                if (calendarNow.get(Calendar.MONTH) == calendarRoom.get(Calendar.MONTH) && calendarNow.get(Calendar.DAY_OF_MONTH) == calendarRoom.get(Calendar.DAY_OF_MONTH)) {
                    simpleDateFormat = new SimpleDateFormat("HH:mm");
                } else {
                    simpleDateFormat = new SimpleDateFormat("dd.MM");
                }
            } else {
                simpleDateFormat = new SimpleDateFormat("dd.MM.yy");
            }
            try {
                return simpleDateFormat.format(date);
            } catch (Exception ex) {
                GarnetecLogger.logError(TAG, ex);
            }
        }
        return null;
    }

    public void setTeaser () {
        if (getMessengerRoomItem().getLastMessage() != null)
        {

            List<FileAttachment> photoAttachments = new LinkedList<>();
            List<FileAttachment> videoAttachments = new LinkedList<>();
            List<FileAttachment> meetingAttachments = new LinkedList<>();
            List<FileAttachment> newsAttachments = new LinkedList<>();
            List<FileAttachment> documentAttachments = new LinkedList<>();
            if (getMessengerRoomItem().getLastMessage().getAttachments() != null && getMessengerRoomItem().getLastMessage().getAttachments().size() > 0)
            {
                photoAttachments = ListUtils.select(getMessengerRoomItem().getLastMessage().getAttachments(),
                        new Predicate<FileAttachment>() {
                            @Override
                            public boolean evaluate(FileAttachment fileAttachment) {
                                return fileAttachment.getAttachmentType() == FileAttachment.FileAttachmentType.photo;
                            }
                        });

                videoAttachments = ListUtils.select(getMessengerRoomItem().getLastMessage().getAttachments(),
                        new Predicate<FileAttachment>() {
                            @Override
                            public boolean evaluate(FileAttachment fileAttachment) {
                                return fileAttachment.getAttachmentType() == FileAttachment.FileAttachmentType.video;
                            }
                        });

                meetingAttachments = ListUtils.select(getMessengerRoomItem().getLastMessage().getAttachments(),
                        new Predicate<FileAttachment>() {
                            @Override
                            public boolean evaluate(FileAttachment fileAttachment) {
                                return fileAttachment.getAttachmentType() == FileAttachment.FileAttachmentType.meeting;
                            }
                        });

                newsAttachments = ListUtils.select(getMessengerRoomItem().getLastMessage().getAttachments(),
                        new Predicate<FileAttachment>() {
                            @Override
                            public boolean evaluate(FileAttachment fileAttachment) {
                                return fileAttachment.getAttachmentType() == FileAttachment.FileAttachmentType.news;
                            }
                        });

                documentAttachments = ListUtils.select(getMessengerRoomItem().getLastMessage().getAttachments(),
                        new Predicate<FileAttachment>() {
                            @Override
                            public boolean evaluate(FileAttachment fileAttachment) {
                                return fileAttachment.getAttachmentType() == FileAttachment.FileAttachmentType.document;
                            }
                        });
            }

            if (getMessengerRoomItem().getLastMessage().getMessage() != null && !getMessengerRoomItem().getLastMessage().getMessage().isEmpty())
            {
                teaser = getMessengerRoomItem().getLastMessage().getMessage();

                Matcher m = BaseMessageListItem.mentionUserPattern.matcher(teaser);

                while (m.find()) {
                    String substr = m.group();

                    Integer userId = null;
                    try {
                        userId = Integer.valueOf(substr.substring(1));
                    } catch (Exception ex) {
                        GarnetecLogger.logError(TAG, ex);
                    }

                    if (userId != null) {
                        UserProfileItem userProfileItem =
                                UserProfileManager.getInstance().getUserProfileFromCache(userId);

                        if (userProfileItem == null) {
                            userProfileItem = new UserProfileItem();
                            userProfileItem.setUserId(userId);
                            userProfileItem.setId("");
                        }
                        String nicName = userProfileItem.getNameText();

                        teaser = teaser.replaceAll(Pattern.quote(substr) + "(?!\\d)", Matcher.quoteReplacement(nicName));
                    }
                }

            }
            else if (!newsAttachments.isEmpty())
            {
                teaser = LocalizationManager.getLocalizedString("Messenger.Attachments","News");
            }
            else if (!meetingAttachments.isEmpty()) {
                teaser = LocalizationManager.getLocalizedString("Messenger.Attachments","Meeting");
            }
            else if (documentAttachments != null && !documentAttachments.isEmpty())
            {
                if (documentAttachments.size() > 1)
                {
                    teaser = LocalizationManager.getLocalizedString("Messenger.Attachments","Documents");
                }
                else {
                    teaser = LocalizationManager.getLocalizedString("Messenger.Attachments","Document");
                }
            } else if (photoAttachments.size() > 0 || videoAttachments.size() > 0)
            {
                if (photoAttachments.size() > 0 && videoAttachments.size() > 0)
                {
                    teaser = LocalizationManager.getLocalizedString("Messenger.Attachments","VideosAndPhotos");
                }
                else if (photoAttachments.size() > 0)
                {
                    if (photoAttachments.size() > 1) {
                        teaser = LocalizationManager.getLocalizedString("Messenger.Attachments","Photos");
                    }
                    else {
                        teaser = LocalizationManager.getLocalizedString("Messenger.Attachments","Photo");
                    }
                }
                else if (videoAttachments.size() > 0) {
                    if (videoAttachments.size() > 1) {
                        teaser = LocalizationManager.getLocalizedString("Messenger.Attachments","Videos");
                    }
                    else {
                        teaser = LocalizationManager.getLocalizedString("Messenger.Attachments","Video");
                    }
                }
            }
        }
        else {
            teaser = "";
        }
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    public BitmapDrawable getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(BitmapDrawable placeholder) {
        this.placeholder = placeholder;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }


    public MessengerRoomItem getMessengerRoomItem() {
        return messengerRoomItem;
    }

    public void setMessengerRoomItem(MessengerRoomItem messengerRoomItem) {
        this.messengerRoomItem = messengerRoomItem;
    }

    public boolean isPublic()
    {
        boolean returnValue = false;
        if (getMessengerRoomItem().getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.publicGroup)
        {
            returnValue = true;
        }
        return returnValue;
    }

    public boolean isChannel()
    {
        boolean returnValue = false;
        if (getMessengerRoomItem().getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.channel)
        {
            returnValue = true;
        }
        return returnValue;
    }

    @Bindable
    public String getSubtitle() {

        if (subtitle == null) {
            subtitle = getMessengerRoomItem().getSubtitle();
        }
        return subtitle;
    }


    @Nullable
    public UserProfileItem getAnotherUserProfile() {
        try {
            loadAnotherUserProfileSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        if (anotherUserProfile == null && getAnotherMemberId() != null && !notExistAnotherMemberProfile) {
            anotherUserProfile = UserProfileManager.getInstance().getUserProfileFromCache(getAnotherMemberId());
            notExistAnotherMemberProfile = anotherUserProfile == null;
        }
        if (loadAnotherUserProfileSemaphore.availablePermits() == 0) {
            loadAnotherUserProfileSemaphore.release();
        }
        return anotherUserProfile;
    }

    @Bindable
    public String getUnreadCountString() {
        return String.valueOf(getUnreadCount());
    }

    public void setUnreadCount(int unreadCount) {
        this.getMessengerRoomItem().setUnreadCount(unreadCount);
        notifyPropertyChanged(BR.unreadCountString);
        notifyPropertyChanged(BR.unreadCount);
        notifyPropertyChanged(BR.unreadCountColor);
    }

    @Bindable
    public int getUnreadCount() {
        return this.getMessengerRoomItem().getUnreadCount();
    }

    @Bindable
    public int getUnreadCountColor() {
        if (accentColor != null && getMessengerRoomItem().isNotifications()) {
            unreadCountColor = accentColor;
        } else {
            unreadCountColor = ColorUtils.parseColor("#3D000000");
        }
        return unreadCountColor;
    }

}
