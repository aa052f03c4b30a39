/*
 * Stores a social feed post as a Realm object whose fields are mostly raw strings: timestamps,
 * attachments JSON and JSON arrays of owner, group and tag ids. Parsed values are built on first
 * use and cached in @Ignore transient fields. Setting either the id or the collection name
 * rebuilds the compound primary key. Attachments are parsed into FileAttachment objects, filtered
 * to photos and videos, and laid out as preview views whose shape depends on their count. Tags are
 * resolved from tagsIds with a query limited to the current user's groups and then bound as
 * Material Chips: loading runs on a background executor, and every view change is posted to the
 * main looper.
 */
package com.garnetec.core.dal.dto;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garnetec.core.R;
import com.garnetec.core.attachments.AttachmentsShowing;
import com.garnetec.core.attachments.AttachmentsShowingUtils;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.mvna.interfaces.AuthorNameShowing;
import com.garnetec.core.mvna.interfaces.CustomViewBinderWithParent;
import com.garnetec.core.mvna.navigationactors.SocialFeedActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.ConditionValue;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.comments.dto.CommentingItem;
import com.google.android.material.chip.Chip;
import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garnetec_core_dal_dto_SocialFeedPostItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

public class SocialFeedPostItem extends RealmObject
        implements DataBaseItem<SocialFeedPostItem>,
        AttachmentsShowing, AuthorNameShowing,
        CommentingItem,
        CustomViewBinderWithParent,
        com_garnetec_core_dal_dto_SocialFeedPostItemRealmProxyInterface {

    /**
     * Names of persisted columns that other code can query by; TAGS_IDS_FIELD is also passed as
     * the reference field when tags are fetched in getTags(ArrayList).
     */
    public static String ATTACHMENTS_FIELD = "attachments";
    public static String GROUP_IDS_FIELD = "groupIds";
    public static String OWNER_IDS_FIELD = "ownerIds";
    public static String TAGS_IDS_FIELD = "tagsIds";
    public static String TEXT_FIELD = "text";

    @Ignore
    private static final String TAG = "SocialFeedPostItem";
    /**
     * Six previews fill two rows of three small squares; posts with this many photos or videos or
     * more use the layout that takes a count argument.
     */
    private static final int MAX_VISIBLE_ATTACHMENTS = 6;

    /**
     * Derived from id and collectionName through DataBaseItemsUtils, so it changes whenever either
     * of them is set.
     */
    @PrimaryKey
    private String compoundKey;

    private String createdAt;
    private String updatedAt;
    private String attachments;
    private String text;
    private String textNormalized;

    /**
     * Each id field holds JSON array text such as ["42"], which the getters below parse with Gson
     * into ArrayList<String>.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String ownerIds;
    @JsonAdapter(ArrayStringDeserializer.class)
    @Index
    private String groupIds;

    @JsonAdapter(ArrayStringDeserializer.class)
    private String tagsIds;

    private String id;
    private String collectionName;
    private String externParams;
    /**
     * Nullable on purpose; getIsCommentsUnavailable maps null to false.
     */
    private Boolean isCommentsUnavailable;

    /**
     * When Realm builds this object as a proxy subclass, the object context is injected here;
     * plain instances created with new skip that step.
     */
    public SocialFeedPostItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    @Nonnull
    public String getCompoundKey() {
        return realmGet$compoundKey();
    }

    @Nonnull
    @Override
    public String getExternParams() {
        return realmGet$externParams();
    }

    @Override
    public void setExternParamsMap(@Nonnull HashMap<String, String> externParamsMap) {
        // Replaces the cached map directly, without touching the raw externParams string.
        this.externParamsMap = externParamsMap;
    }

    @Override
    public void generateCompoundKey() {
        // Recomputes the key from the current id and collection name, so it should run after both
        // are set.
        realmSet$compoundKey(DataBaseItemsUtils.getCompoundKeyValue(realmGet$id(), realmGet$collectionName()));
    }

    @Override
    public void setExternParams(@Nonnull String s) {
        // The raw string is stored first, so the map rebuilt by updateExternParamsMap reflects the
        // new value.
        realmSet$externParams(s);
        DataBaseItemsUtils.updateExternParamsMap(this);
    }

    @Override
    public void setCollectionName(@Nonnull String s) {
        realmSet$collectionName(s);
        // Rebuilding the key here and in setId means the final key reflects both parts whichever
        // setter runs last.
        realmSet$compoundKey(DataBaseItemsUtils.getCompoundKeyValue(realmGet$id(), realmGet$collectionName()));
    }

    @Override
    @Nonnull
    public String getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setCompoundKey(@Nonnull String compoundKey) {
        realmSet$compoundKey(compoundKey);
    }


    @Override
    @Nonnull
    public String getId() {
        return realmGet$id();
    }

    @Override
    public void setId(@Nonnull String s) {
        realmSet$id(s);
        realmSet$compoundKey(DataBaseItemsUtils.getCompoundKeyValue(realmGet$id(), realmGet$collectionName()));
    }

    @Override
    @Nonnull
    public String getCollectionName() {
        return realmGet$collectionName();
    }


    /**
     * Transient cache that Realm does not persist; an empty map is treated as not yet built.
     */
    @Ignore
    private transient HashMap<String, String> externParamsMap = new HashMap<>();

    @Nonnull
    @Override
    public HashMap<String, String> getExternParamsMap() {
        // A post with no extern params leaves the map empty, so this rebuild runs again on every
        // call.
        if (externParamsMap.size() == 0) {
            DataBaseItemsUtils.updateExternParamsMap(this);
        }
        return externParamsMap;
    }

    @Nonnull
    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(@Nonnull String createdAt) {
        realmSet$createdAt(createdAt);
    }

    public void setUpdatedAt(@Nonnull String updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    @Nonnull
    public String getText() {
        // A null text or the literal string "null" is replaced by "" and written back, so callers
        // never get null.
        if (realmGet$text() == null || realmGet$text().equals(STRING_NULL_VALUE)) {
            realmSet$text("");
        }
        return realmGet$text();
    }

    public void setText(@Nonnull String text) {
        realmSet$text(text);
    }

    @Nullable
    public Date getUpdatedAtDate() {
        return DateUtils.parseDate(getUpdatedAt());
    }

    @Ignore
    private transient Date createdAtDate;
    @Nullable
    public Date getCreatedAtDate() {
        if (createdAtDate != null)
            return createdAtDate;
        // An empty createdAt skips parsing entirely; parse errors are only logged at info level
        // and leave the result null.
        if (!getCreatedAt().isEmpty()) {
            try {
                createdAtDate = DateUtils.parseDate(getCreatedAt());
            } catch (Exception e) {
                GarnetecLogger.logInfo(TAG, e.getLocalizedMessage());
            }
        }
        return createdAtDate;
    }

    @Nullable
    public String getGroupIds() {
        // "null", "" and "[]" all collapse to null, and that null is stored, so callers only need
        // a null check to detect a post with no groups.
        if (realmGet$groupIds() != null
                && (realmGet$groupIds().equals(STRING_NULL_VALUE)
                || realmGet$groupIds().isEmpty()
                || realmGet$groupIds().equals(STRING_EMPTY_ARRAY))) {
            realmSet$groupIds(null);
        }
        return realmGet$groupIds();
    }

    public void setGroupIds(@Nonnull String groupIds) {
        realmSet$groupIds(groupIds);
    }

    public String getTextNormalized() {
        return realmGet$textNormalized();
    }

    public void setTextNormalized(String textNormalized) {
        realmSet$textNormalized(textNormalized);
    }

    public String getAttachments() {
        return realmGet$attachments();
    }

    public void setAttachments(String attachments) {
        realmSet$attachments(attachments);
    }

    @Ignore
    private transient Integer ownerId;

    @Nullable
    public Integer getOwnerId() {
        // Parsing runs only once a real array is stored. For example, ["42","7"] yields 42 and
        // later owners are ignored; a non-numeric first id makes Integer.parseInt throw
        // NumberFormatException.
        if (ownerId == null && realmGet$ownerIds() != null && !realmGet$ownerIds().isEmpty()
                && !realmGet$ownerIds().equals(STRING_NULL_VALUE)
                && !realmGet$ownerIds().equals(STRING_EMPTY_ARRAY)) {
            ArrayList<String> ids = new Gson().fromJson(realmGet$ownerIds(), new TypeToken<ArrayList<String>>(){}.getType());
            ownerId = Integer.parseInt(ids.get(0));
        }
        return ownerId;
    }

    @Nullable
    public String getOwnerIds() {
        return realmGet$ownerIds();
    }

    public void setOwnerIds(String ownerIds) {
        realmSet$ownerIds(ownerIds);
    }

    @Ignore
    private transient List<FileAttachment> attachmentsList;

    @Nonnull
    public List<FileAttachment> getAttachmentsList() {
        // Gson returns null for a null string, and malformed JSON is caught and logged, so both
        // cases end with an empty LinkedList and the result is never null.
        if (attachmentsList == null) {
            List<FileAttachment> list;
            try {
                list = new Gson().fromJson(getAttachments(), new TypeToken<List<FileAttachment>>() {
                }.getType());
            } catch (Exception e) {
                list = null;
                GarnetecLogger.logError(TAG, e);
            }

            attachmentsList = list != null ? list : new LinkedList<FileAttachment>();
        }
        return attachmentsList;
    }

    @Ignore
    private transient boolean showAttachments;

    public boolean getShowAttachments() {
        // Recomputed on every call from the cached list, so the field only mirrors the last
        // answer.
        showAttachments = !getAttachmentsList().isEmpty();
        return showAttachments;
    }

    @Nullable
    @Override
    public List<View> getAttachmentsViews(LinearLayout linearLayout, Boolean isGridView) {
        // The grid flag is forwarded as isClickable, and the count overlay is left enabled.
        return getAttachmentsViews(linearLayout, isGridView, false);
    }

    @Ignore
    private transient List<View> attachImageViews = new LinkedList<>();

    @Nullable
    @Override
    public List<View> getAttachmentsViews(LinearLayout linearLayout, Boolean isClickable, Boolean dontShowCountOverlay) {

        if (attachImageViews != null && attachImageViews.size() > 0) {
            return attachImageViews;
        }
        List<FileAttachment> attachments = getAttachmentsList();
        if (attachments == null || attachments.isEmpty()) {
            // getAttachmentsList never returns null, so in practice this branch fires when the
            // post has no attachments at all.
            return null;
        }

        // Only photo and video types get previews, so a post holding only other file types returns
        // null.
        List<FileAttachment> photoVideoAttachments = ListUtils.select(attachments, new Predicate<FileAttachment>() {
            @Override
            public boolean evaluate(FileAttachment fileAttachment) {
                return fileAttachment.getAttachmentType() == FileAttachment.FileAttachmentType.photo || fileAttachment.getAttachmentType() == FileAttachment.FileAttachmentType.video;
            }
        });
        if (photoVideoAttachments.size() == 0) {
            return null;
        } else {
            int attachmentLandscapeWidth = linearLayout.getResources().getDimensionPixelSize(R.dimen.sfa_attachment_landscape_width);
            int attachmentMaxheight;
            int attachmentRetryImage = R.drawable.ic_atach_image_retry_60;
            if (photoVideoAttachments.size() == 1) {
                attachmentMaxheight = linearLayout.getResources().getDimensionPixelSize(R.dimen.sfa_attachment_max_height);
                // Landscape images get height = width / ratio, capped at the max height. For
                // example, with a width of 300 px and a max of 250 px, a ratio of 1.5 gives 200
                // px, while a ratio of 1.0 gives 300 px and stays at 250. Portrait images (ratio <
                // 1) always use the max height.
                if (photoVideoAttachments.get(0).getImageRatio() >= 1) {
                    int height = (int) (attachmentLandscapeWidth / photoVideoAttachments.get(0).getImageRatio());

                    if (height <= attachmentMaxheight) {
                        attachmentMaxheight = height;
                    }
                }
                // isClickable is passed for both trailing flags of the single image.
                attachImageViews.add(AttachmentsShowingUtils.getAttachImageView(linearLayout, photoVideoAttachments, photoVideoAttachments.get(0), attachmentMaxheight, attachmentLandscapeWidth, attachmentRetryImage, isClickable, isClickable));
            } else {
                if (photoVideoAttachments.size() == 2) {
                    int attachmentSquareSize = linearLayout.getResources().getDimensionPixelSize(R.dimen.sfa_attachment_medium_square_size);
                    // The index array selects which attachments appear in the row, here the first
                    // two.
                    attachImageViews.add(AttachmentsShowingUtils.getSquaresPreview(linearLayout, photoVideoAttachments, attachmentSquareSize, R.drawable.ic_atach_image_retry_40, isClickable, new int[]{0, 1}));
                } else if (photoVideoAttachments.size() == 3 || photoVideoAttachments.size() == 4) {
                    attachmentLandscapeWidth = linearLayout.getResources().getDimensionPixelSize(R.dimen.sfa_attachment_landscape_width);
                    attachmentMaxheight = linearLayout.getResources().getDimensionPixelSize(R.dimen.sfa_attachment_landscape_height);

                    // The first attachment becomes a full-width banner at the fixed landscape
                    // height; the remaining items go in the row below it.
                    attachImageViews.add(AttachmentsShowingUtils.getAttachImageView(linearLayout, photoVideoAttachments, photoVideoAttachments.get(0), attachmentMaxheight, attachmentLandscapeWidth, attachmentRetryImage, isClickable, isClickable));
                    if (photoVideoAttachments.size() == 3) {
                        int attachmentSquareSize = linearLayout.getResources().getDimensionPixelSize(R.dimen.sfa_attachment_medium_square_size);
                        // The two remaining items are shown as medium squares that are not
                        // clickable.
                        attachImageViews.add(AttachmentsShowingUtils.getSquaresPreview(linearLayout, photoVideoAttachments, attachmentSquareSize, R.drawable.ic_atach_image_retry_40, false, new int[]{1, 2}));
                    } else {
                        int attachmentSquareSize = linearLayout.getResources().getDimensionPixelSize(R.dimen.sfa_attachment_small_square_size);
                        // With four items, the three remaining ones use the smaller square size so
                        // they fit on one row.
                        attachImageViews.add(AttachmentsShowingUtils.getSquaresPreview(linearLayout, photoVideoAttachments, attachmentSquareSize, R.drawable.ic_atach_image_retry_30, false, new int[]{1, 2, 3}));
                    }
                } else if (photoVideoAttachments.size() >= MAX_VISIBLE_ATTACHMENTS) {
                    int attachmentSquareSize = linearLayout.getResources().getDimensionPixelSize(R.dimen.sfa_attachment_small_square_size);
                    // The first row shows items 0 to 2; items beyond index 5 are not drawn.
                    attachImageViews.add(AttachmentsShowingUtils.getSquaresPreview(linearLayout, photoVideoAttachments, attachmentSquareSize, R.drawable.ic_atach_image_retry_30, false, new int[]{0, 1, 2}));

                    int attachCountTextSize = linearLayout.getResources().getDimensionPixelSize(R.dimen.sfa_attach_count_textSize);
                    // The second row shows items 3 to 5 through the overload that also takes the
                    // visible limit and a count text size.
                    attachImageViews.add(AttachmentsShowingUtils.getSquaresPreview(linearLayout, photoVideoAttachments, attachmentSquareSize, R.drawable.ic_atach_image_retry_30, false, new int[]{3, 4, 5}, MAX_VISIBLE_ATTACHMENTS, attachCountTextSize));
                } else {
                    //photoVideoAttachments.size() must be 5 ATM
                    int attachmentSquareSize = linearLayout.getResources().getDimensionPixelSize(R.dimen.sfa_attachment_medium_square_size);
                    // Only the first, medium row receives isClickable; the small row of items 2 to
                    // 4 is always built with false.
                    attachImageViews.add(AttachmentsShowingUtils.getSquaresPreview(linearLayout, photoVideoAttachments, attachmentSquareSize, R.drawable.ic_atach_image_retry_40, isClickable, new int[]{0, 1}));
                    int smallSquareSize = linearLayout.getResources().getDimensionPixelSize(R.dimen.sfa_attachment_small_square_size);
                    attachImageViews.add(AttachmentsShowingUtils.getSquaresPreview(linearLayout, photoVideoAttachments, smallSquareSize, R.drawable.ic_atach_image_retry_30, false, new int[]{2, 3, 4}));
                }
            }
            return attachImageViews;
        }
    }

    @Override
    @Nullable
    public List<FileAttachment> getFileAttachments() {
        // Returns the same cached list as getAttachmentsList, so it is never null.
        return getAttachmentsList();
    }


    @Nullable
    public String getTagsIds() {
        // Normalized like getGroupIds, so "null", "" and "[]" all read back as null.
        if (realmGet$tagsIds() != null
                && (realmGet$tagsIds().equals(STRING_NULL_VALUE)
                || realmGet$tagsIds().isEmpty()
                || realmGet$tagsIds().equals(STRING_EMPTY_ARRAY))) {
            realmSet$tagsIds(null);
        }
        return realmGet$tagsIds();
    }

    @Ignore
    private LinkedList<TagItem> tags;

    @Nullable
    public List<TagItem> getTags() {
        // The cache is reused only when it is non-empty and tagsIds is still set; an empty result
        // therefore runs the database query again on every call.
        if (tags != null && !tags.isEmpty() && getTagsIds() != null) {
             return tags;
        } else {
            if (getTagsIds() == null){
                return null;
            }

            // An ids string of "[]" has already become null, so an empty list here is an edge case
            // that also yields null.
            ArrayList<String> tagIds = new Gson().fromJson(getTagsIds(), new TypeToken<ArrayList<String>>() {}.getType());
            if (tagIds.isEmpty()) {
                return null;
            }
            return getTags(tagIds);
        }
    }
    @Nullable
    public List<TagItem> getTags(ArrayList<String> tagsIds){
        //find tags visible to the current user's groups
        WhereQuery query = new WhereQuery().in("id", tagsIds.toArray(new String[0]));

        UserProfileItem currentUserProfile = UserProfileManager.getInstance().getCurrentUserProfile();
        if (currentUserProfile != null && currentUserProfile.getGroupIdsList() != null && !currentUserProfile.getGroupIdsList().isEmpty()){
            // A user who has groups sees tags that share any of those groups, as well as tags with
            // no or empty groupIds.
            query.containsAnyOrNullOrEmpty("groupIds", currentUserProfile.getGroupIdsList().toArray());
        }else{
            // A user with no groups, or no loaded profile, sees only tags whose groupIds are
            // missing or an empty array.
            query.and(new WhereQuery().notExists("groupIds").or().equals("groupIds", ConditionValue.EMPTY_ARRAY));
        }
        CollectionItems<TagItem> tagItems = CollectionManager.getRefCollectionItems(TagItem.class, getCollectionName(), TAGS_IDS_FIELD, query);
        if (tagItems != null && tagItems.getItems() != null){
            tags = new LinkedList<TagItem>( tagItems.getItems());

            //sort
            if (tags.size() > 1) {
                // Orders tags by their position in tagsIds. For example, ids ["b","a"] place tag b
                // before tag a, whatever order the query returned.
                Collections.sort(tags, new Comparator<TagItem>() {
                    @Override
                    public int compare(TagItem i1, TagItem i2) {
                        if (i1.getId() != null && i2.getId() != null) {
                            if (tagsIds.indexOf(i1.getId()) < tagsIds.indexOf(i2.getId())) {
                                return -1;
                            }
                        }
                        return 1;
                    }
                });
            }
            return tags;
        }
        // Reached when nothing was fetched; it returns whatever was cached before, which is null
        // on first use.
        return tags;
    }

    @Nullable
    public String getTagTitles(){
        // Joins the non-empty titles with ", "; for example, titles "News", "" and "Events" give
        // "News, Events". If every title is empty the result stays null and is rebuilt on the next
        // call; once set, it is returned as is.
        if (tagTitles == null) {
            if (getTags() == null) {
                return null;
            }
            for (TagItem tagItem : getTags()) {
                if (!tagItem.getTitle().isEmpty()) {
                    if (tagTitles == null) {
                        tagTitles = tagItem.getTitle();
                    } else {
                        tagTitles = tagTitles.concat(", ").concat(tagItem.getTitle());
                    }
                }
            }
        }

        return tagTitles;
    }

    @Ignore
    private String tagTitles;

    public void setTagsIds(@Nonnull String tagsIds) {
        realmSet$tagsIds(tagsIds);
    }

    @Ignore
    private transient String authorName;

    @Nullable
    @Override
    public String getAuthorName() {
        return authorName;
    }

    @Override
    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    @Nullable
    @Override
    public Integer getAuthorId() {
        // The author is the first owner id parsed from ownerIds.
        return getOwnerId();
    }


    public boolean isOwner() {
        // False when authentication is not initialized or no owner id can be parsed; otherwise it
        // compares the first owner with the signed-in user id.
        isOwner = AuthenticationManager.isInitialized()
                && getOwnerId() != null
                && getOwnerId().equals(AuthenticationManager.getInstance().getUserId());
        return isOwner;
    }

    @Ignore
    private transient boolean isOwner;

    public String getReadMoreText() {
        // Looked up under the SocialFeedActor class scope rather than this class.
        return LocalizationManager.getClassLocalizedString(SocialFeedActor.class, LOCALIZATION_READ_MORE_BUTTON_KEY);
    }

    @Override
    public boolean getIsCommentsUnavailable() {
        // A missing flag counts as comments being available.
        return realmGet$isCommentsUnavailable() == null ? false : realmGet$isCommentsUnavailable();
    }

    public void setIsCommentsUnavailable(Boolean isCommentsUnavailable) {
        realmSet$isCommentsUnavailable(isCommentsUnavailable);
    }

    @Ignore
    private transient UserProfileItem authorProfile;

    @Ignore
    private static final String STRING_NULL_VALUE = "null";
    @Ignore
    private static final String STRING_EMPTY_ARRAY = "[]";

    private static final String LOCALIZATION_READ_MORE_BUTTON_KEY = "ReadMoreButton";

    @Override
    public void bindView(final ViewGroup chipGroupView, final BaseNavigationActor navigationActor) {
        // Captured so the chip click handler navigates with this post; inside the anonymous
        // Runnable, this would refer to the Runnable.
        final SocialFeedPostItem thisItem = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                chipGroupView.removeAllViews();
                chipGroupView.setVisibility(View.INVISIBLE);
                ((View )chipGroupView.getParent()).setVisibility(View.VISIBLE);
            }
        });

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // getTags can run a database query, which is why this check happens on the
                // background executor.
                if (getTags() == null || getTags().isEmpty()){
                    // Hides the views when the post has no tag ids, or when the query ran and
                    // returned an empty list. When ids exist but nothing resolved, getTags is
                    // null, so binding is retried every 1000 ms while that stays true.
                    if (getTagsIds() == null || getTags() != null){
                        //no tags - hide the chip group
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                chipGroupView.setVisibility(View.GONE);
                                ((View )chipGroupView.getParent()).setVisibility(View.GONE);
                            }
                        });
                    }else{
                        //tags are not loaded yet - retry after a delay
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //try again
                                bindView(chipGroupView, navigationActor);

                            }
                        }, 1000);
                    }

                } else {
                    for(TagItem tagItem : getTags()){
                        // Chips are built here on the background thread, including the icon load;
                        // only adding them to the view is posted to the main thread.
                        final Chip newTagChip = createTagChip(thisItem, tagItem.getTitle(), tagItem.loadIconDrawable(chipGroupView), chipGroupView,  navigationActor);
                        // Each add is posted separately; the main looper runs them in posting
                        // order, so chips keep the sorted tag order.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                chipGroupView.addView(newTagChip);
                                if (chipGroupView.getVisibility() != View.VISIBLE) {
                                    chipGroupView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                    // Makes the group visible even if no add changed it, for example when every
                    // chip post has already run.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (chipGroupView.getVisibility() != View.VISIBLE) {
                                chipGroupView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }
            }
        });
    }

    private Chip createTagChip(final SocialFeedPostItem item, String tag, Drawable iconDrawable, ViewGroup parent, final BaseNavigationActor navigationActor){
        //create chip
        Chip newTag = new Chip(new ContextThemeWrapper(parent.getContext(), R.style.Theme_MaterialComponents_Light_NoActionBar));
        newTag.setChipEndPadding(0);
        newTag.setText(tag);
        newTag.setTextColor(parent.getResources().getColor(R.color.npa_tag_chip_color));
        newTag.setTextStartPaddingResource(R.dimen.tag_filter_chip_horizontal_padding);
        newTag.setTextEndPaddingResource(R.dimen.tag_filter_chip_horizontal_end_padding);


        // With an icon, the text start padding drops to 0 and the icon paddings take over the
        // spacing; without one, the icon slot is hidden.
        if (iconDrawable != null){
            newTag.setChipIconSizeResource(R.dimen.tag_filter_chip_icon_size);
            newTag.setIconStartPaddingResource(R.dimen.tag_filter_chip_horizontal_padding);
            newTag.setTextStartPadding(0);
            newTag.setIconEndPaddingResource(R.dimen.tag_filter_chip_icon_end_padding);

            newTag.setChipIcon(iconDrawable);
            // Both entries hold the same color, and the empty state array matches any state, so
            // the tint stays constant.
            newTag.setChipIconTint(new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.defaultValue},
                            new int[]{}
                    },
                    new int[] {
                            parent.getResources().getColor(R.color.npa_tag_chip_color),
                            parent.getResources().getColor(R.color.npa_tag_chip_color),
                    }
            ));

            newTag.setChipIconVisible(true);
        }else{
            newTag.setChipIconVisible(false);
        }

        newTag.setChipStrokeWidth(1.0f);
        newTag.setChipStrokeColorResource(R.color.npa_tag_chip_stroke_color);

        // Same two-entry pattern, so the chip background never changes with its state.
        newTag.setChipBackgroundColor(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.defaultValue},
                        new int[]{}
                },
                new int[] {
                        parent.getResources().getColor(R.color.npa_tag_chip_background_color),
                        parent.getResources().getColor(R.color.npa_tag_chip_background_color),
                }
        ));

        // A color of 0 is fully transparent, so pressing the chip shows no ripple.
        newTag.setRippleColor(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.defaultValue},
                        new int[]{}
                },
                new int[] {
                        0,
                        0
                }
        ));

        // Keeps the chip at its content size instead of padding it out to the minimum touch
        // target.
        newTag.setEnsureMinTouchTargetSize(false);
        newTag.setEllipsize(TextUtils.TruncateAt.END);

        newTag.setCheckedIconVisible(false);
        newTag.setCloseIconVisible(false);
        newTag.setCheckable(false);
        newTag.setClickable(true);


        // The actor is cast on each click, so a navigationActor that is not a SocialFeedActor
        // throws ClassCastException only when the chip is tapped.
        newTag.setOnClickListener(v -> {
            ((SocialFeedActor)navigationActor).navigateTo(item);
        });
        return newTag;
    }

    @Nonnull
    @Override
    public SocialFeedPostItem getAsRealmObject() {
        // The post is itself the Realm object, so it returns itself.
        return this;
    }

    /**
     * These realmGet$ and realmSet$ accessors read and write the backing fields directly, and
     * every getter and setter above goes through them.
     */
    @Override
    public String realmGet$attachments() {
        return attachments;
    }

    @Override
    public String realmGet$collectionName() {
        return collectionName;
    }

    @Override
    public String realmGet$compoundKey() {
        return compoundKey;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$externParams() {
        return externParams;
    }

    @Override
    public String realmGet$groupIds() {
        return groupIds;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$isCommentsUnavailable() {
        return isCommentsUnavailable;
    }

    @Override
    public String realmGet$ownerIds() {
        return ownerIds;
    }

    @Override
    public String realmGet$tagsIds() {
        return tagsIds;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public String realmGet$textNormalized() {
        return textNormalized;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$attachments(String value) {
        this.attachments = value;
    }

    @Override
    public void realmSet$collectionName(String value) {
        collectionName = value;
    }

    @Override
    public void realmSet$compoundKey(String value) {
        compoundKey = value;
    }

    @Override
    public void realmSet$createdAt(String value) {
        createdAt = value;
    }

    @Override
    public void realmSet$externParams(String value) {
        this.externParams = value;
    }

    @Override
    public void realmSet$groupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isCommentsUnavailable(Boolean value) {
        this.isCommentsUnavailable = value;
    }

    @Override
    public void realmSet$ownerIds(String value) {
        ownerIds = value;
    }

    @Override
    public void realmSet$tagsIds(String tagsIds) {
        this.tagsIds = tagsIds;
    }

    @Override
    public void realmSet$text(String value) {
        text = value;
    }

    @Override
    public void realmSet$textNormalized(String value) {
        textNormalized = value;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
