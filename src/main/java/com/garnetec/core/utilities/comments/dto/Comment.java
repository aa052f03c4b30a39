/*
 * Model for one comment in a list, filled by Gson from JSON and shown through data binding; Gson
 * skips the transient fields, which hold view state only. Display values such as the like icon,
 * like count, like colour, author name and expandable flag are worked out on first access and
 * cached; setLikes clears the like caches and notifies the bindings. The author profile and the
 * form attachment title load on background threads, each kept to one task at a time by a
 * one-permit semaphore. The results come back through notifyPropertyChanged or
 * ObservableField.set. The like getters need getItemView() to return a view.
 */
package com.garnetec.core.utilities.comments.dto;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.controls.comments.dto.CommentListItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.dal.dto.utils.ObjectStringDeserializer;
import com.garnetec.core.mvna.navigationactors.SocialFeedActor;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.StringFormatUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Comment extends CommentListItem {

    private static final String TAG = Comment.class.getName();
    private static final String LOCALIZATION_READ_MORE_BUTTON_KEY = "ReadMoreButton";

    /**
     * The raw attachments payload is kept as a String and only parsed, once, in
     * getAttachmentObject.
     */
    @JsonAdapter(ObjectStringDeserializer.class)
    private String attachments;
    private String text;
    private String type;
    /**
     * Null means not yet computed; getIsExpandableText fills and caches it.
     */
    public transient Boolean isExpandableText;
    public static final String COMMENT_TYPE_QUESTION = "question";
    /**
     * Payloads equal to these literals are treated as having no attachment and are not parsed.
     */
    private static final String JSON_EMPTY_ARRAY_KEY = "[]";
    private static final String JSON_EMPTY_OBJECT_KEY = "{}";

    private String id;
    private Date createdAt;
    private Date updatedAt;
    private Boolean isDeleted;
    private Integer userId;
    private String threadId;
    private String parentId;
    private Like likes;
    private CommentsTuple thread;

    private transient String authorName;
    private transient UserProfileItem authorProfile;

    /**
     * Set once a cache lookup finds no profile. It stops further lookups and makes getAuthorName
     * fall back to the unknown-user title.
     */
    private transient boolean userProfileNotExist = false;
    /**
     * A fair semaphore with one permit, so repeated getAuthorProfile calls run their background
     * lookups one after another.
     */
    private transient java.util.concurrent.Semaphore getUserProfileThreadSemaphore = new java.util.concurrent.Semaphore(1, true);
    private transient java.util.concurrent.Semaphore getAttachmentTitleThreadSemaphore = new java.util.concurrent.Semaphore(1, true);

    private transient Drawable likeDrawable;
    private transient String likeCount;
    private transient Integer likeTextColor;
    private transient boolean expandOnBinding = false;

    private transient CommentAttachment attachmentObject = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Replaces a missing value with false on first read, so callers can unbox the result without a
     * null check.
     */
    @Nonnull
    public Boolean getDeleted() {
        if (isDeleted == null) {
            isDeleted = false;
        }
        return isDeleted;
    }

    public void setDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns an empty string whenever a form attachment parses, so the text is hidden and
     * getIsExpandableText reports false.
     */
    public String getText() {
        if (showFormAttachment()) {
            return "";
        } else {
            return text;
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public CommentsTuple getThread() {
        return thread;
    }

    public void setThread(CommentsTuple thread) {
        this.thread = thread;
    }

    public Like getLikes() {
        return likes;
    }

    @Bindable
    public Drawable getLikeIcon() {
        // Cached until setLikes clears it. A rating above zero picks the filled icon with the
        // active tint; a missing Like object or a rating of zero or less picks the outline icon.
        if (likeDrawable == null) {
            if (likes != null && likes.getRating().intValue() > 0) {
                likeDrawable = AppCompatResources.getDrawable(getItemView().getContext(), R.drawable.ic_comment_like_full);
                likeDrawable.setColorFilter(getItemView().getResources().getColor(R.color.sfa_like_icon_active_color), PorterDuff.Mode.SRC_IN);
            } else {
                likeDrawable = AppCompatResources.getDrawable(getItemView().getContext(), R.drawable.ic_comment_like);
                likeDrawable.setColorFilter(getItemView().getResources().getColor(R.color.sfa_like_icon_color), PorterDuff.Mode.SRC_IN);
            }
        }
        return likeDrawable;
    }


    public void setLikes(Like likes) {
        this.likes = likes;

        // Clearing all three caches makes the notified getters below rebuild them from the new
        // Like object.
        likeDrawable = null;
        likeTextColor = null;
        likeCount = null;
        notifyPropertyChanged(BR.likeCountText);
        notifyPropertyChanged(BR.likeTextColor);
        notifyPropertyChanged(BR.likeIcon);
    }

    /**
     * A comment with no thread id counts as top-level; replies carry the id of their thread.
     */
    public boolean isFirstLevel() {
        return (getThreadId() == null || getThreadId().isEmpty());
    }

    public String getReadMoreText() {
        return LocalizationManager.getClassLocalizedString(SocialFeedActor.class, LOCALIZATION_READ_MORE_BUTTON_KEY);
    }

    public String getResponseText() {
        return LocalizationManager.getLocalizedString("Comments", "Action.Reply");
    }

    @Bindable
    public String getLikeCountText() {
        // With no likes or a count of zero the cache stays null, so the view gets null and the
        // check repeats on every call. A count of, say, 1500 is formatted once by
        // StringFormatUtils.formatCount and then cached.
        if (likeCount == null) {
            if (getLikes() != null && getLikes().getCount().intValue() != 0) {
                likeCount = StringFormatUtils.formatCount(getLikes().getCount());
            }
        }
        return likeCount;
    }

    @Bindable
    public Integer getLikeTextColor() {
        // Uses the same rating test as getLikeIcon, so the count text and the icon switch to the
        // active colour together.
        if (likeTextColor == null) {
            if (getLikes() != null && getLikes().getRating().intValue() > 0) {
                likeTextColor = getItemView().getResources().getColor(R.color.sfa_like_icon_active_color);
            } else {
                likeTextColor = getItemView().getResources().getColor(R.color.sfa_item_like_count_color);
            }
        }
        return likeTextColor;
    }

    @Bindable
    public String getAuthorName() {
        // Returns null while the profile is still loading. The background task later clears
        // authorName and notifies the binding, so the next call builds it from the loaded profile,
        // or from the unknown-user title if the lookup found nothing.
        if (authorName == null) {
            if (getAuthorProfile() != null) {
                authorName = getAuthorProfile().getNameText();
            } else if (userProfileNotExist) {
                authorName = UserProfileManager.getInstance().getUnknownUserTitle();
            }
        }
        return authorName;
    }

    @Bindable
    @Nullable
    public UserProfileItem getAuthorProfile() {
        // Every call made while the profile is unknown submits another task. The semaphore runs
        // those tasks one at a time, and each later task finds the flag or profile already set.
        if (!userProfileNotExist && authorProfile == null) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getUserProfileThreadSemaphore.acquire();
                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                    }

                    // A task that waited on the semaphore checks again, because an earlier task
                    // may already have marked the profile as missing.
                    if (userProfileNotExist) {
                        getUserProfileThreadSemaphore.release();
                        return;
                    }
                    authorProfile = UserProfileManager.getInstance().getUserProfileFromCache(getUserId());
                    if (authorProfile != null) {
                        userProfileNotExist = false;
                        // Clears the cached name so getAuthorName builds it again from the new
                        // profile.
                        authorName = null;
                    } else {
                        userProfileNotExist = true;
                    }
                    notifyPropertyChanged(BR.authorProfile);
                    notifyPropertyChanged(BR.authorName);
                    // Releases only when no permit is available, so the count never goes above
                    // one, even when acquire failed.
                    if (getUserProfileThreadSemaphore.availablePermits() == 0) {
                        getUserProfileThreadSemaphore.release();
                    }
                }
            });
        }
        // May be null while the background lookup is pending; callers get the profile later
        // through the authorProfile notification.
        return authorProfile;
    }

    public boolean isExpandOnBinding() {
        return expandOnBinding;
    }

    public void setExpandOnBinding(boolean expandOnBinding) {
        this.expandOnBinding = expandOnBinding;
    }

    public boolean getIsExpandableText() {
        // Null or empty text, which includes any comment with a form attachment, is never
        // expandable.
        if (getText() == null || getText().isEmpty()) {
            isExpandableText = false;
            return false;
        }
        if (isExpandableText == null) {
            Pattern pattern = Pattern.compile("\n");
            Matcher matcher = pattern.matcher(getText());
            int count = 0;
            while (matcher.find()) {
                count++;
            }
            // Expandable means at least four line breaks or at least 150 characters. A
            // 120-character text with two breaks gives false; five lines (four breaks) or a
            // 200-character single line gives true.
            if (!(count >= 4 || getText().length() >= 150)) {
                isExpandableText = false;
                return isExpandableText;
            }
            isExpandableText = true;
        }
        return isExpandableText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    @Nullable
    public CommentAttachment getAttachmentObject() {
        // A failed or empty parse leaves the field null, so the parse runs again on the next call.
        if (attachmentObject == null) {
            if (getAttachments() != null && !getAttachments().isEmpty()
                    && !getAttachments().equalsIgnoreCase(JSON_EMPTY_OBJECT_KEY)
                    && !getAttachments().equalsIgnoreCase(JSON_EMPTY_ARRAY_KEY)) {
                List<CommentAttachment> attachments = null;
                try {
                    Type type = new TypeToken<List<CommentAttachment>>() {
                    }.getType();
                    // The payload is read as a JSON array of attachments, and only the first
                    // element is kept.
                    attachments = new Gson().fromJson(getAttachments(), type);
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
                if (attachments != null && attachments.size() > 0) {
                    attachmentObject = attachments.get(0);
                }
            }
        }
        return attachmentObject;
    }

    public boolean showFormAttachment() {
        // True for any parsed attachment, whatever its type value.
        return (getAttachmentObject() != null);
    }

    public String getFormButtonTitle() {
        return LocalizationManager.getLocalizedString("Comments", "Vote");
    }

    @Override
    public void prepareForShow() {
        // Looks the profile up in the cache on the calling thread first, so getAuthorName can
        // build the name at once without waiting for a background task.
        authorProfile = UserProfileManager.getInstance().getUserProfileFromCache(getUserId());
        // Each getter call fills its cache, so binding later reads cached values.
        getAuthorName();
        getLikeIcon();
        getLikeCountText();
        getLikeTextColor();
        getIsExpandableText();
    }

    /**
     * The title of the attached form. get returns the stored value and, while that is empty and an
     * attachment exists, fetches the title on a background thread and stores it with set.
     */
    public transient ObservableField<String> formAttachmentTitle = new ObservableField<String>() {
        @Nullable
        @Override
        public String get() {
            String value = super.get();
            if ((value == null || value.isEmpty()) && getAttachmentObject() != null) {
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getAttachmentTitleThreadSemaphore.acquire();
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }

                        // loadFormTitle blocks this background thread until the request finishes;
                        // set then notifies the observers.
                        Comment.this.formAttachmentTitle.set(loadFormTitle());
                        if (getAttachmentTitleThreadSemaphore.availablePermits() == 0) {
                            getAttachmentTitleThreadSemaphore.release();
                        }
                    }
                });
            }
            return value;
        }

        @Override
        public void set(String titleText) {
            // Ignores a value equal to the current one, which avoids needless notifications. It
            // also copies the title into the attachment, so a later loadFormTitle returns it
            // without a request.
            if (!Objects.equals(titleText, super.get())) {
                super.set(titleText);
                if (getAttachmentObject() != null) {
                    getAttachmentObject().setTitle(titleText);
                }
            }
        }
    };

    // Blocks the calling thread until the form title request completes
    private String loadFormTitle() {
        // A comment without an attachment has no form title to load.
        if (getAttachmentObject() == null) {
            return "";
        }

        String title = "";
        // A title that is already known, either parsed or copied in by set, is returned without a
        // network request.
        if (getAttachmentObject().getTitle() != null && !getAttachmentObject().getTitle().isEmpty()) {
            return getAttachmentObject().getTitle();
        }

        // A one-element array so the anonymous callback can write the result the waiting thread
        // returns.
        final String[] resultTitle = {title};

        RestServiceRequest request = GarnetecServiceClient.getFormQueryRequest();
        // Asks the form query endpoint for the form with the attachment's id and includes only its
        // title field.
        WhereQuery whereQuery = new WhereQuery().equals("id", getAttachmentObject().getId()).include("title");
        request.setBodyQuery(whereQuery);

        // The flag and monitor turn the asynchronous callback into a blocking return. The flag
        // covers a callback that runs before wait is reached.
        final boolean[] waitLoadingFlag = {true};
        final Object monitor = new Object();

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                synchronized (monitor) {
                    if (result.getSuccess()) {
                        try {
                            JsonElement respond = JsonParser.parseString(result.getResponse());
                            // Only the first form in the response array is used.
                            JsonObject freshForm = respond.getAsJsonArray().get(0).getAsJsonObject();

                            HashMap<String, String> freshAttachmentTitle = new Gson().fromJson(freshForm.get("title"),
                                    new TypeToken<HashMap<String, String>>() {
                                    }.getType());
                            // The title is a map from language code to text. The selected language
                            // wins, then "en", then whichever entry the HashMap yields first. With
                            // {"en":"Survey","de":"Umfrage"}, "de" gives "Umfrage" and "fr" gives
                            // "Survey".
                            if (freshAttachmentTitle != null && !freshAttachmentTitle.isEmpty()) {
                                String selectedLanguage = AppConfigurationManager.getInstance().getSelectedLanguage();
                                if (selectedLanguage != null && freshAttachmentTitle.containsKey(selectedLanguage)) {
                                    resultTitle[0] = freshAttachmentTitle.get(selectedLanguage);
                                } else if (freshAttachmentTitle.containsKey("en")) {
                                    resultTitle[0] = freshAttachmentTitle.get("en");
                                } else {
                                    Map.Entry<String, String> entry = freshAttachmentTitle.entrySet().iterator().next();
                                    resultTitle[0] = entry.getValue();
                                }
                            }
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                    }
                    // Cleared even after a failed request or a parse error, so the waiting thread
                    // is released once the callback runs.
                    waitLoadingFlag[0] = false;
                    monitor.notifyAll();
                }
            }
        });

        synchronized (monitor) {
            // Waits in a loop so spurious wakeups and logged interrupts go back to waiting until
            // the callback clears the flag.
            while (waitLoadingFlag[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }

        // Stays empty when the request failed or had no title, so a later formAttachmentTitle.get
        // will start another load.
        return resultTitle[0];
    }

    /**
     * Gson target for one entry of the attachments array; its title may be filled in later by
     * formAttachmentTitle.set.
     */
    public static class CommentAttachment {
        private String id;
        private String title;
        private CommentAttachmentType type;

        /**
         * Gson maps these constants by name, so the JSON type values must match them exactly.
         */
        public enum CommentAttachmentType {
            form,
            unknown
        }

        public CommentAttachmentType getType() {
            return type;
        }

        public void setType(CommentAttachmentType type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
