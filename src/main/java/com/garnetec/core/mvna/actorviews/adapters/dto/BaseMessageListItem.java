/*
 * Builds what the chat list shows for one message: its time label, its text with @-mentions turned
 * into user names and links, and the views for its attachments. getAttachmentsViews sorts the
 * message's attachments by type and fills attachImageViews in a fixed order: photos and videos,
 * then the first news item, then documents, then the first meeting. Later calls get that same list
 * back, so the views are built once per item. The text is prepared lazily: while preparedMessage
 * is null, getPreparedMessage returns null and runs prepareMessage on a background thread, then
 * notifies the binding. Views reach the activity through the ApplicationLifecycleManager from
 * GarnetecIoC, cast to AppCompatActivity, and long presses pass this item to the chat adapter's
 * context menu.
 */
package com.garnetec.core.mvna.actorviews.adapters.dto;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.attachments.AttachmentsShowing;
import com.garnetec.core.attachments.AttachmentsShowingUtils;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.StatefullDraweeView;
import com.garnetec.core.controls.TextViewWithEllipsize;
import com.garnetec.core.controls.TextViewWithUriSupport;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseListItem;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.FileUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Holds one MessageItem plus three caches that fill on first use: attachImageViews,
 * preparedMessage and time. setMessageItem does not clear any of them, so they keep describing
 * whatever message was set when they were first built.
 */
public class BaseMessageListItem extends BaseListItem implements AttachmentsShowing{

    private static final String TAG = "BaseMessageListItem";

    /**
     * Source of the id, text, attachments and creation time. Every getter that reads it handles
     * null by returning null or falling back.
     */
    private MessageItem messageItem;
    /**
     * Fallback text, used by getMessageText only when there is no message item or the item has no
     * id.
     */
    private String messageText;
    /**
     * Result of prepareMessage. Null means it has not been built yet, which is the trigger for
     * background preparation in getPreparedMessage.
     */
    private SpannableStringBuilder preparedMessage;
    public static Pattern mentionUserPattern = Pattern.compile("@\\d+");
    /**
     * The photo and video count from which the grid switches to the two-row layout. It is also
     * handed to getSquaresPreview for the last row.
     */
    private static final int MAX_VISIBLE_ATTACHMENTS = 5;
    /**
     * Filled by getAttachmentsViews. Once it is non-empty, later calls return it as is, whatever
     * parent layout or makePreview value they pass.
     */
    private List<View> attachImageViews = new LinkedList<>();
    /**
     * Formatted creation time, computed lazily by getTime or set directly through setTime.
     */
    private String time;

    @Override
    @Nullable
    public List<View> getAttachmentsViews(LinearLayout parentLinearLayout, Boolean makePreview) {
        // Same as the three-argument form with makeLongClickable false, so no long-press listeners
        // are added.
        return getAttachmentsViews(parentLinearLayout, makePreview, false);
    }

    @Override
    @Nullable
    public List<View> getAttachmentsViews(LinearLayout parentLinearLayout, Boolean makePreview, Boolean makeLongClickable) {

        // getAttachments gives null instead of an empty list, so both checks below lead to the
        // same null result.
        List<FileAttachment> attachments = getAttachments();

        if(attachments == null || attachments.isEmpty()){
            return null;
        }

        //if we have views return them
        final List<FileAttachment> fAttList = ListUtils.select(attachments, new Predicate<FileAttachment>() {
            @Override
            public boolean evaluate(FileAttachment object) {
                return object.getAttachmentType() == FileAttachment.FileAttachmentType.meeting;
            }
        });

        // Cached path. The meeting footer lives in the message footer, not in the returned list,
        // so it is rebound on every call even when the views come from the cache.
        if (attachImageViews != null && attachImageViews.size() > 0) {
            if (!fAttList.isEmpty()) {
                bindMessageMeetingAttachmentFooter(parentLinearLayout);
            }
            return attachImageViews;
        }

        //combine pictures and videos
        createImageAttachments(parentLinearLayout, makePreview, attachments);
        //add news
        createNewsAttachments(attachments);
        //add document attachments
        createDocumentsAttachments(attachments);

        // Only the first meeting attachment gets a view, and it is added after all other kinds.
        // Any further meetings are ignored.
        if (!fAttList.isEmpty()) {
            View view = createMeetingAttachmentView(fAttList.get(0));
            attachImageViews.add(view);
            bindMessageMeetingAttachmentFooter(parentLinearLayout);
        }

        // Long-press handling is added only on a fresh build. When it is requested, it covers
        // every view built above, nested children included.
        if(makeLongClickable != null && makeLongClickable && attachImageViews != null && !attachImageViews.isEmpty()) {
            setViewsLongClickable(attachImageViews, parentLinearLayout);
        }

        return attachImageViews;
    }

    @Nullable
    @Override
    public List<FileAttachment> getFileAttachments() {
        // Same result as getAttachments: null when the message has no attachments.
        return getAttachments();
    }

    /**
     * Adds one view per document, in list order. A document gets the top margin only when it is
     * the very first view in attachImageViews. With two documents and no images, the first gets
     * the margin and the second does not; with any image or news view before them, none do.
     */
    private void createDocumentsAttachments(List<FileAttachment> attachments){
        final List<FileAttachment> fAttList = ListUtils.select(attachments, new Predicate<FileAttachment>() {
            @Override
            public boolean evaluate(FileAttachment object) {
                return object.getAttachmentType() == FileAttachment.FileAttachmentType.document;
            }
        });

        if(!fAttList.isEmpty()){

            for (final FileAttachment fileAttachment : fAttList){
                View view;
                // The size check runs before each add, so at most one document can ever get the
                // margin.
                if(attachImageViews.size() == 0) view = createDocumentAttachmentView(fileAttachment, true);
                else view = createDocumentAttachmentView(fileAttachment, false);

                attachImageViews.add(view);
            }
        }
    }

    /**
     * Only the first news attachment becomes a view; later news attachments are dropped.
     */
    private void createNewsAttachments(List<FileAttachment> attachments){
        final List<FileAttachment> fAttList = ListUtils.select(attachments, new Predicate<FileAttachment>() {
            @Override
            public boolean evaluate(FileAttachment object) {
                return object.getAttachmentType() == FileAttachment.FileAttachmentType.news;
            }
        });

        //add news
        if(!fAttList.isEmpty()){
            View view = createNewsAttachmentView(fAttList.get(0));
            attachImageViews.add(view);
        }
    }

    /**
     * Lays out photos and videos that have a non-empty file id, by how many there are: 1, 2, 3 or
     * 4, or 5 and more. Each branch appends one or two views. With zero such attachments no branch
     * matches (0 < 5 holds but 0 > 0 fails), so nothing is added.
     */
    private void createImageAttachments(LinearLayout parentLinearLayout, Boolean makePreview, List<FileAttachment> attachments){
        final List<FileAttachment> fAttList = ListUtils.select(attachments, new Predicate<FileAttachment>() {
            @Override
            public boolean evaluate(FileAttachment object) {
                return (object.getAttachmentType() == FileAttachment.FileAttachmentType.photo
                        || object.getAttachmentType() == FileAttachment.FileAttachmentType.video)
                        && object.getFileId() != null && !object.getFileId().isEmpty();
            }
        });

        // Single image. The box starts at the landscape width and max height, then one side
        // follows the image ratio (width divided by height).
        if(fAttList.size() == 1){
            int width = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_landscape_width);
            int maxHeight = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_max_height);
            int minWidth = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_min_width);
            int minHeight = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_min_height);

            int height = maxHeight;
            // Landscape or square: height = width / ratio, clamped between min and max height.
            // With width 240, max 300, min 100 and ratio 1.6, height = 150 and stays within range;
            // with ratio 4, height 60 is raised to 100.
            if(fAttList.get(0).getImageRatio() >= 1){
                height = (int)(width / fAttList.get(0).getImageRatio());
                if(height > maxHeight){
                    height = maxHeight;
                } else if (height < minHeight){
                    height = minHeight;
                }
            }
            else {
                //portrait: width follows the ratio, not below min width and not above landscape width
                int scaledWidth = (int)(height * fAttList.get(0).getImageRatio());
                // Portrait keeps the max height. With height 300 and ratio 0.5, scaledWidth = 150,
                // which is at most 240, so width becomes 150, or the min width if that is larger.
                // If scaledWidth exceeded the landscape width, the width would stay at the
                // landscape width.
                if(scaledWidth <= width){
                    width = scaledWidth >= minWidth ? scaledWidth : minWidth;
                }
            }
            // makePreview is passed for both of the helper's flags; the 60 retry drawable is used
            // for the large single view.
            attachImageViews.add(AttachmentsShowingUtils.getAttachImageView(parentLinearLayout, fAttList, fAttList.get(0), height, width, R.drawable.ic_atach_image_retry_60, makePreview, makePreview));
        }
        //if we have two images
        else if(fAttList.size() == 2){

            // Two images. If either is portrait or square (ratio ≤ 1), both go into one
            // medium-square preview, indices 0 and 1. Otherwise they become two landscape views,
            // and only the first receives the makePreview flags.
            if(fAttList.get(0).getImageRatio() <= 1.f || fAttList.get(fAttList.size() - 1).getImageRatio() <= 1.f){

                int size = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_medium_square_size);

                attachImageViews.add(AttachmentsShowingUtils.getSquaresPreview(parentLinearLayout,
                        fAttList,
                        size,
                        R.drawable.ic_atach_image_retry_40,
                        makePreview,
                        new int[]{0,1}));
            }else {

                int width = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_landscape_width);
                int height = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_landscape_height);

                attachImageViews.add(AttachmentsShowingUtils.getAttachImageView(parentLinearLayout, fAttList, fAttList.get(0), height, width, R.drawable.ic_atach_image_retry_40, makePreview, makePreview));
                attachImageViews.add(AttachmentsShowingUtils.getAttachImageView(parentLinearLayout, fAttList, fAttList.get(1), height, width, R.drawable.ic_atach_image_retry_40, false, false));
            }
        }
        //if we have from 3 to less then 5 images
        else if(fAttList.size() < MAX_VISIBLE_ATTACHMENTS &&  fAttList.size() > 0){

            int width;
            int height;
            //if its square then big square size
            if(fAttList.get(0).getImageRatio() <= 1.f){
                width = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_big_square_size);
                height = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_big_square_size);
            }
            //if its non square then landscape width
            else {
                width = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_landscape_width);
                height = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_landscape_height);
            }
            attachImageViews.add(AttachmentsShowingUtils.getAttachImageView(parentLinearLayout, fAttList, fAttList.get(0), height, width, R.drawable.ic_atach_image_retry_60, makePreview, makePreview));

            // Three images put indices 1 and 2 in medium squares. Four images put indices 1, 2 and
            // 3 in small squares. Neither row gets the preview flag.
            if(fAttList.size() == 3) {
                int size = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_medium_square_size);
                attachImageViews.add(AttachmentsShowingUtils.getSquaresPreview(parentLinearLayout,
                        fAttList,
                        size,
                        R.drawable.ic_atach_image_retry_40,
                        false,
                        new int [] {1,2}));

            } else {

                int size = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_small_square_size);
                attachImageViews.add(AttachmentsShowingUtils.getSquaresPreview(parentLinearLayout,
                        fAttList,
                        size,
                        R.drawable.ic_atach_image_retry_30,
                        false,
                        new int [] {1,2,3}));
            }
        }

        //if we have at least 5 pictures
        else if (fAttList.size() >= MAX_VISIBLE_ATTACHMENTS){

            // Five or more images: indices 0 and 1 as medium squares, then 2 to 4 as small
            // squares. Images from index 5 onward get no view of their own here; the limit and a
            // count text size are handed to getSquaresPreview with the last row.
            int size = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_medium_square_size);

            attachImageViews.add(AttachmentsShowingUtils.getSquaresPreview(parentLinearLayout,
                    fAttList,
                    size,
                    R.drawable.ic_atach_image_retry_30,
                    makePreview,
                    new int [] {0,1}));

            int smallSquareSize = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_small_square_size);
            int textSize = parentLinearLayout.getResources().getDimensionPixelSize(R.dimen.mca_attach_count_textSize);
            attachImageViews.add(AttachmentsShowingUtils.getSquaresPreview(parentLinearLayout,
                    fAttList,
                    smallSquareSize,
                    R.drawable.ic_atach_image_retry_30,
                    false,
                    new int [] {2,3,4},
                    MAX_VISIBLE_ATTACHMENTS,
                    textSize));
        }
    }

    public MessageItem getMessageItem() {
        return messageItem;
    }

    @Bindable
    public String getTime() {
        // A null result from parseTime is not stored, so the formatting is retried on each call
        // until the message has a creation time. An empty string set through setTime is also
        // recomputed.
        if(time == null || time.isEmpty()) time = parseTime(null);
        return time;
    }

    public void setTime(String time) {
        // Notifying BR.time makes bound views pick up the new value; getTime alone never notifies.
        this.time = time;
        notifyPropertyChanged(BR.time);
    }

    @Nullable
    protected String parseTime(Date date){
        // With no date given, falls back to the message's creation time. Null is returned when
        // neither exists.
        if(date == null){
            MessageItem messageItem = getMessageItem();

            if(messageItem == null || messageItem.getCreatedAt() == null){
                return null;
            }

            date = messageItem.getCreatedAt();
        }

        // 24-hour hours and minutes, so 2:07 pm becomes "14:07". No date part is included.
        return new SimpleDateFormat("HH:mm").format(date);
    }

    @Bindable
    public List<FileAttachment> getAttachments() {
        // Returns the message's own list, or null for a missing item, a missing list or an empty
        // list, so callers need only one null check.
        if (getMessageItem() != null
                && getMessageItem().getAttachments() != null
                && !getMessageItem().getAttachments().isEmpty())
        {
            return getMessageItem().getAttachments();
        }

        return null;
    }

    @Nullable
    public String getMessageId() {
        // Null when there is no message item, or when the item itself has no id.
        String messageId = null;
        if(getMessageItem() != null){
            messageId = getMessageItem().getId();
        }
        return messageId;
    }

    public void setMessageItem(MessageItem messageItem) {
        // Only swaps the item. Cached views, prepared text and time are not reset here.
        this.messageItem = messageItem;
    }

    public String getMessageText() {
        // A meeting attachment hides the text: "" is returned, so prepareMessage produces an empty
        // span and getMentionedUsers returns null.
        if(getAttachments() != null && !getAttachments().isEmpty()) {
            final List<FileAttachment> fAttList = ListUtils.select(getAttachments(), new Predicate<FileAttachment>() {
                @Override
                public boolean evaluate(FileAttachment object) {
                    return object.getAttachmentType() == FileAttachment.FileAttachmentType.meeting;
                }
            });
            if (!fAttList.isEmpty()) return "";
        }
        // The item's message is used only when it has an id. An item without an id falls back to
        // the locally set messageText.
        return getMessageId() != null && getMessageItem() != null ? getMessageItem().getMessage() : messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    @Bindable
    public SpannableStringBuilder getPreparedMessage(){
        // Each call made while the cache is still null submits its own background job. The first
        // call returns null, and the bound view updates when BR.preparedMessage is notified.
        if(preparedMessage == null) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    prepareMessage();
                    notifyPropertyChanged(BR.preparedMessage);
                }
            });
        }

        return preparedMessage;
    }

    /**
     * Builds preparedMessage from getMessageText. Each "@<digits>" mention is replaced with the
     * user's name, and when the profile is complete, that name is linked to a contacts page.
     */
    public void prepareMessage(){

        if(getMessageText() == null || getMessageText().isEmpty()){
            // Empty or missing text still produces a non-null empty builder, so getPreparedMessage
            // stops scheduling new jobs.
            preparedMessage = SpannableStringBuilder.valueOf("");
        }
        else {

            SpannableStringBuilder result = SpannableStringBuilder.valueOf(getMessageText());
            Matcher matcher = mentionUserPattern.matcher(result);
            while (matcher.find()) {
                String group = matcher.group();

                Integer userId = null;
                try {
                    // substring(1) drops the "@". A digit run too long for an int, such as
                    // "@99999999999", throws NumberFormatException; it is logged and that mention
                    // stays unchanged.
                    userId = Integer.valueOf(group.substring(1));
                } catch (Exception ex) {
                    GarnetecLogger.logError(TAG, ex);
                }

                if (userId != null) {
                    UserProfileItem userProfile = UserProfileManager.getInstance().getUserProfileFromCache(userId);

                    // A user missing from the cache gets a placeholder with an empty id. Its name
                    // comes from getNameText, and the empty id keeps it from being linked.
                    if (userProfile == null) {
                        userProfile = new UserProfileItem();
                        userProfile.setUserId(userId);
                        userProfile.setId("");
                    }

                    String userName = userProfile.getNameText();

                    // The position is searched again in the current text, because earlier
                    // replacements change its length. indexOf finds the first remaining occurrence
                    // of that exact token.
                    int indexOf = result.toString().indexOf(group); //Calculate new start pos
                    result = result.replace(indexOf, indexOf + group.length(), userName);

                    // A link is added only when the profile has both an id and a collection name.
                    if (!userProfile.getId().isEmpty() && !userProfile.getCollectionName().isEmpty()) {

                        final UserProfileItem finalUserProfile = userProfile;

                        //Add linkify on user name
                        Linkify.addLinks(
                                result,
                                Pattern.compile(Pattern.quote(userName)),
                                "",
                                null,
                                new Linkify.TransformFilter() {
                                    // The URL is built from the profile, not the matched text. For
                                    // id "abc" and collection "users" it yields
                                    // actor:ContactsPageActor?params={"objectId":"abc","schemaId":"users"}.
                                    // The quoted-name pattern links every occurrence of that name
                                    // in the text, not only the replaced mention.
                                    @Override
                                    public String transformUrl(Matcher match, String url) {
                                        JsonObject paramsJson = new JsonObject();
                                        paramsJson.addProperty("objectId", finalUserProfile.getId());
                                        paramsJson.addProperty("schemaId", finalUserProfile.getCollectionName());

                                        return "actor:ContactsPageActor?params=" + paramsJson.toString();
                                    }
                                });
                    }
                }
            }
            // Set only after all mentions are processed, on the background thread. The caller then
            // notifies BR.preparedMessage.
            preparedMessage = result;
        }
    }

    public List<Integer> getMentionedUsers() {
        List<Integer> mentionedUsersIds = new ArrayList<>();
        String text = getMessageText();
        if(text == null || text.isEmpty()){
            return null;
        }
        Matcher matcher = mentionUserPattern.matcher(text);
        while (matcher.find()) {
            String match = matcher.group();
            Integer userId = null;
            try {
                // A digit run that does not fit an int is logged and skipped, so the list just
                // lacks that id.
                userId = Integer.valueOf(match.substring(1));
            } catch (Exception ex) {
                GarnetecLogger.logError(TAG, ex);
            }
            if(userId != null) {
                mentionedUsersIds.add(userId);
            }
        }
        return mentionedUsersIds;
    }

    /**
     * On long press, records this item as the adapter's context-menu item and clears any
     * attachment item. It does this only while the parent layout is not long-clickable and an
     * adapter exists. Returning false leaves the event unconsumed.
     */
    private void setViewsLongClickable(List<View> views, final LinearLayout parentLinearLayout) {
        final BaseMessageListItem thisItem = this;
        for(int i = 0; i < views.size(); ++i){
            View v = views.get(i);
            // Views that are already long-clickable are skipped, along with their children.
            // setOnLongClickListener makes a view long-clickable, so document views keep their own
            // listener, which also records the attachment.
            if(!v.isLongClickable()) {
                v.setLongClickable(true);
                v.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if(!parentLinearLayout.isLongClickable() && getChatAdapter() != null) {
                            getChatAdapter().setContextMenuItem(thisItem);
                            getChatAdapter().setContextMenuAttachmentItem(null);
                        }
                        return false;
                    }
                });
                if(v instanceof ViewGroup && ((ViewGroup)v).getChildCount() > 0){
                    setChildViewLongClickable((ViewGroup) v, parentLinearLayout);
                }
            }
        }
    }

    /**
     * Same rule applied recursively to every descendant, so a long press anywhere inside a
     * composite attachment view reaches the adapter.
     */
    private void setChildViewLongClickable(ViewGroup parentView, final LinearLayout parentLinearLayout) {
        final BaseMessageListItem thisItem = this;
        for(int i = 0; i < parentView.getChildCount(); ++i){
            View v = parentView.getChildAt(i);
            if(!v.isLongClickable()) {
                v.setLongClickable(true);
                v.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if(!parentLinearLayout.isLongClickable() && getChatAdapter() != null) {
                            getChatAdapter().setContextMenuItem(thisItem);
                            getChatAdapter().setContextMenuAttachmentItem(null);
                        }
                        return false;
                    }
                });
                if(v instanceof ViewGroup && ((ViewGroup)v).getChildCount() > 0){
                    setChildViewLongClickable((ViewGroup) v, parentLinearLayout);
                }
            }
        }
    }

    /**
     * Inflates the meeting link view. The title is localized, the URL opens in a browser through
     * UrlResolver, and a copy icon puts the URL on the clipboard.
     */
    private View createMeetingAttachmentView(final FileAttachment attachment) {
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

        // Text and icon colours depend on whether this item is an IncomingMessageItem; any other
        // subclass gets the outgoing colours.
        final int textColor = this instanceof IncomingMessageItem
                ? ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_incoming_message_text)
                : ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_outgoing_message_text);
        final int iconColor = this instanceof IncomingMessageItem
                ? ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_gray_icon)
                : ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_outgoing_icon);

        LayoutInflater inflater = ((AppCompatActivity) lifecycleManager).getLayoutInflater();
        View view = inflater.inflate(R.layout.partial_messenger_meeting_attachment, null);

        TextView titleTextView = (TextView) view.findViewById(R.id.text_meeting_attachment_title);
        TextViewWithUriSupport urlTextView = (TextViewWithUriSupport) view.findViewById(R.id.text_meeting_attachment_url);
        ImageView copyUrlImageView = (ImageView) view.findViewById(R.id.image_meeting_attachment_copy_url);

        titleTextView.setTextColor(textColor);
        urlTextView.setTextColor(textColor);
        copyUrlImageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        titleTextView.setText(LocalizationManager.getClassLocalizedString(MessengerChatActor.class, "MeetingLinkTitle"));
        urlTextView.setText(attachment.getUrl());
        urlTextView.setOnUrlClickListener(new ExecuteWithParamOnViewClosure<String>() {
            @Override
            public void execute(@Nullable String viewParam) {
                // The "browser:" prefix is added so UrlResolver treats the clicked URL as one to
                // open in a browser.
                UrlResolver.openUrl("browser:" + viewParam);
            }
        });

        copyUrlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // If the clipboard service is unavailable, nothing is copied and no toast is
                // shown.
                if (clipboard == null) return;
                clipboard.setPrimaryClip(ClipData.newPlainText("", attachment.getUrl()));
                lifecycleManager.showToastMessage(LocalizationManager.getClassLocalizedString(MessengerChatActor.class, "CopiedNotification"));
            }
        });

        return view;
    }

    private void bindMessageMeetingAttachmentFooter(View attachView) {
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        // The footer is found through the root view, so attachView must already be attached to a
        // hierarchy that contains relative_message_footer. Each call inflates a footer and
        // replaces any meeting footer added earlier.
        RelativeLayout bindingMessageFooter = (RelativeLayout) attachView.getRootView().findViewById(R.id.relative_message_footer);

        int iconColor = ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_gray_icon);
        // The current user's code is read once here; both the footer text and the copy action use
        // this value.
        final String currentUserCode = UserProfileManager.getInstance().getCurrentUserProfile().getCode();

        LayoutInflater inflater = ((AppCompatActivity) lifecycleManager).getLayoutInflater();
        View footer = inflater.inflate(R.layout.partial_messenger_meeting_attachment_footer, null);

        TextView titleTextView = (TextView) footer.findViewById(R.id.text_meeting_attachment_footer_title);
        TextView title2TextView = (TextView) footer.findViewById(R.id.text_meeting_attachment_footer_title2);
        TextView subtitleTextView = (TextView) footer.findViewById(R.id.text_meeting_attachment_footer_subtitle);
        ImageView copyCodeImageView = (ImageView) footer.findViewById(R.id.image_meeting_attachment_copy_code);
        FrameLayout frameLayout = (FrameLayout) footer.findViewById(R.id.frame_meeting_attachment_copy_code);

        copyCodeImageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        String title = LocalizationManager.getClassLocalizedString(MessengerChatActor.class, "MeetingCodeReminder");
        // The localized reminder is split at its last space across two text views, with the code
        // appended to the second. "Remember your code" shows "Remember your" and "code 1234".
        int lastSpaceIndex = title.lastIndexOf(" ");
        titleTextView.setText(title.substring(0, lastSpaceIndex));
        title2TextView.setText(title.substring(lastSpaceIndex + 1) + " " + currentUserCode);
        subtitleTextView.setText(LocalizationManager.getClassLocalizedString(MessengerChatActor.class, "MeetingCodeHint"));

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null) return;
                clipboard.setPrimaryClip(ClipData.newPlainText("", currentUserCode));
                lifecycleManager.showToastMessage(LocalizationManager.getClassLocalizedString(MessengerChatActor.class, "CopiedNotification"));
            }
        });

        // Scanning backwards keeps indices valid while removeViewAt shifts later children. Any
        // child containing the meeting footer title counts as an earlier meeting footer.
        for (int i = bindingMessageFooter.getChildCount() - 1; i >= 0; i--) {
            if (bindingMessageFooter.getChildAt(i).findViewById(R.id.text_meeting_attachment_footer_title) != null) {
                bindingMessageFooter.removeViewAt(i);
            }
        }
        bindingMessageFooter.addView(footer);
        // The footer is made visible even if it was hidden for messages without a meeting.
        bindingMessageFooter.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the news card: date line, optional image, title and text, plus an open button that
     * navigates to a news page actor.
     */
    private View createNewsAttachmentView(final FileAttachment attachment){
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

        final int textColor = this instanceof IncomingMessageItem
                ? ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_incoming_message_text)
                : ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_outgoing_message_text);
        // Incoming items colour the button with the adapter's accent colour; others reuse the
        // outgoing text colour.
        final int buttonColor = this instanceof IncomingMessageItem
                ? getChatAdapter().getAccentColor()
                : ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_outgoing_message_text);

        LayoutInflater inflater = ((AppCompatActivity) lifecycleManager).getLayoutInflater();
        View view = inflater.inflate(R.layout.partial_messenger_news_attachment, null);

        TextView dateTextView = (TextView) view.findViewById(R.id.text_news_attachment_date);
        StatefullDraweeView newsImageView = (StatefullDraweeView) view.findViewById(R.id.simpledrawee_news_attachment_image);
        TextView titleTextView = (TextView) view.findViewById(R.id.text_news_attachment_title);
        final TextViewWithUriSupport newsTextView = (TextViewWithUriSupport) view.findViewById(R.id.text_news_attachment_text);
        TextView openButton = (TextView) view.findViewById(R.id.text_news_attachment_button);

        dateTextView.setTextColor(textColor);
        titleTextView.setTextColor(textColor);
        newsTextView.setTextColor(textColor);
        openButton.setTextColor(buttonColor);

        // The image is shown only when a file id exists, at a fixed aspect ratio; otherwise it is
        // removed from the layout.
        if(attachment.getFileId() != null && !attachment.getFileId().isEmpty()){
            newsImageView.setAspectRatio(1.776f);
            newsImageView.setVisibility(View.VISIBLE);
            BindingAdapters.setImageId(newsImageView, attachment.getFileId(), true, false);
        }
        else{
            newsImageView.setVisibility(View.GONE);
        }

        if(attachment.getBeginAt() != null && !attachment.getBeginAt().isEmpty()){
            // The start time is formatted as day, full month name, year and 24-hour time, in the
            // app's selected language rather than the device locale.
            SimpleDateFormat formatter = new SimpleDateFormat("d MMMM yyyy, HH:mm", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            String dateString = formatter.format(DateUtils.parseDate(attachment.getBeginAt()));
            dateTextView.setText(LocalizationManager.getClassLocalizedString(MessengerChatActor.class, "NewsAt").concat(" ").concat(dateString));
        }
        else{
            dateTextView.setText(LocalizationManager.getClassLocalizedString(MessengerChatActor.class, "News"));
        }
        // The date line is always visible: it shows either "NewsAt" plus the date or just "News".
        dateTextView.setVisibility(View.VISIBLE);

        if(attachment.getName() != null && !attachment.getName().isEmpty()){
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(attachment.getName());
        }
        else{
            titleTextView.setVisibility(View.GONE);
        }

        if(attachment.getText() != null && !attachment.getText().isEmpty()) {
            newsTextView.setVisibility(View.VISIBLE);
            // Registered before setText, so it sees the layout of the new text. If the text needs
            // more than four lines, it is cut three characters before the end of the fourth line
            // and "..." is added. With a fourth line ending at index 120, the first 117 characters
            // remain. The listener removes itself after its first run.
            newsTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (newsTextView.getLineCount() > 4) {
                        int lineEndIndex = newsTextView.getLayout().getLineEnd(3);
                        String text = newsTextView.getText().subSequence(0, lineEndIndex - 3) + "...";
                        newsTextView.setText(text);
                    }
                    newsTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
            newsTextView.setText(attachment.getText());
        }
        else{
            newsTextView.setVisibility(View.GONE);
        }

        openButton.setText(LocalizationManager.getClassLocalizedString(MessengerChatActor.class, "OpenNews"));
        ((GradientDrawable)openButton.getBackground().getCurrent()).setStroke(((AppCompatActivity) lifecycleManager).getResources().getDimensionPixelSize(R.dimen.one), buttonColor);
        // Building the actor and navigating both run on a background thread. The news id and
        // schema id are passed as the objectId and schemaId JSON params.
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        final JsonObject paramsJson = new JsonObject();
                        paramsJson.addProperty("objectId", attachment.getId());
                        paramsJson.addProperty("schemaId", attachment.getSchemaId());

                        BaseNavigationActor newsPageActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {
                            {
                                setName("NewsPageActor");
                                setParamsString(paramsJson.toString());
                            }
                        });

                        getChatAdapter().getNavigationController().navigateTo(newsPageActor);
                    }
                });
            }
        });

        return view;
    }

    /**
     * Inflates a document row with an icon chosen by file extension, a name of at most two lines
     * and a formatted size. hasMargin adds the first-document top margin.
     */
    private View createDocumentAttachmentView(final FileAttachment attachment, boolean hasMargin){

        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        int iconBackgrCol = ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_outgoing_message_text);
        int imageColor = ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_outgoing_attach_document_icon_color);
        int titleTextColor = ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_outgoing_message_text);
        int sizeTextColor = ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_outgoing_attach_document_size_color);

        // Incoming items swap in the accent colour for the icon background and use the incoming
        // text and size colours.
        if(this instanceof IncomingMessageItem){
            iconBackgrCol = getChatAdapter().getAccentColor();

            imageColor = ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_outgoing_message_text);
            titleTextColor = ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_incoming_message_text);
            sizeTextColor = ((AppCompatActivity) lifecycleManager).getResources().getColor(R.color.mca_incoming_attach_document_size_color);
        }

        LayoutInflater inflater = ((AppCompatActivity) lifecycleManager).getLayoutInflater();
        View view = inflater.inflate(R.layout.partial_messenger_document_attachment, null);

        ImageView docPictureImageView = (ImageView) view.findViewById(R.id.image_document_attachment_icon);
        ImageView docIconBackgrImageView = (ImageView) view.findViewById(R.id.image_document_attachment_icon_background);
        TextViewWithEllipsize docTextView = (TextViewWithEllipsize) view.findViewById(R.id.text_document_attachment_title);
        TextView docMegaBytesTextView = (TextView) view.findViewById(R.id.text_document_attachment_size);

        // The extension check ignores case, so "Report.PDF" gets the pdf icon. A null or unmatched
        // name gets the generic icon.
        if(attachment.getName() == null) {
            docPictureImageView.setImageResource(R.drawable.ic_document_attachment_other);
        }
        else if(attachment.getName().toLowerCase().endsWith(".doc") || attachment.getName().toLowerCase().endsWith(".docx")) {
            docPictureImageView.setImageResource(R.drawable.ic_document_attachment_doc);
        }
        else if(attachment.getName().toLowerCase().endsWith(".xls") || attachment.getName().toLowerCase().endsWith(".xlsx")) {
            docPictureImageView.setImageResource(R.drawable.ic_document_attachment_xls);
        }
        else if(attachment.getName().toLowerCase().endsWith(".pdf")) {
            docPictureImageView.setImageResource(R.drawable.ic_document_attachment_pdf);
        }
        else if(attachment.getName().toLowerCase().endsWith(".ppt") || attachment.getName().toLowerCase().endsWith(".pptx")){
            docPictureImageView.setImageResource(R.drawable.ic_document_attachment_ppt);
        }
        else {
            docPictureImageView.setImageResource(R.drawable.ic_document_attachment_other);
        }

        docPictureImageView.setColorFilter(imageColor, PorterDuff.Mode.SRC_IN);

        docIconBackgrImageView.setColorFilter(iconBackgrCol, PorterDuff.Mode.SRC_IN);
        docTextView.setTextColor(titleTextColor);
        docMegaBytesTextView.setTextColor(sizeTextColor);

        docTextView.setMaxLines(2);

        docTextView.setText(attachment.getName());
        // The size is formatted for display by FileUtils.getTextFileSize from the attachment's
        // byte count.
        docMegaBytesTextView.setText(FileUtils.getTextFileSize(attachment.getSize().longValue()));

        if(hasMargin) {
            // Layout params are normally null here, because the view was inflated without a
            // parent, so new wrap-content params are created to carry the margin.
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lParams == null) {
                lParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            lParams.topMargin = ((AppCompatActivity) lifecycleManager).getResources().getDimensionPixelSize(R.dimen.mca_attachment_first_document_margin_top);
            view.setLayoutParams(lParams);
        }
        final BaseMessageListItem thisItem = this;
        // Records both the attachment and this item for the context menu. Returning false leaves
        // the long press unconsumed, and setViewsLongClickable later skips this view because it is
        // already long-clickable.
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                getChatAdapter().setContextMenuAttachmentItem(attachment);
                getChatAdapter().setContextMenuItem(thisItem);
                return false;
            }
        });
        return view;
    }
}
