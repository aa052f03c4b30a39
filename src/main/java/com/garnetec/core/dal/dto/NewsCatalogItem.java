/*
 * A Realm-persisted news article with titles, their normalized forms, a publish date, groups, tags
 * and attachments, keyed by a compound key of id and collection name. Tags, tag titles and
 * attachment previews are derived lazily and cached in transient fields that neither Realm nor
 * Gson stores. Tag ids are parsed from a JSON string and looked up through CollectionManager, and
 * the tag titles are joined from those tags. Attachments are parsed from JSON and turned into
 * preview views. The boxed flags are read through getters that supply a default when a value is
 * missing, and the article serves as a CommentingItem whose comments can be turned off.
 */
package com.garnetec.core.dal.dto;

import android.view.View;
import android.widget.LinearLayout;
import com.garnetec.core.R;
import com.garnetec.core.attachments.AttachmentsShowingUtils;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.comments.dto.CommentingItem;
import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * News article.
 */
public class NewsCatalogItem extends RealmObject implements DataBaseItem<NewsCatalogItem>, CommentingItem {
    /**
     * These names equal the private field names below, so code that names a field by string can
     * use them; renaming a field means changing its constant too.
     */
    public static final String TITLE_FIELD = "title";
    public static final String SUBTITLE_FIELD = "subtitle";
    public static final String DESCRIPTION_FIELD = "description";
    public static final String PUBLISHED_AT_FIELD = "publishedAt";

    /**
     * Built from id and collectionName by generateCompoundKey whenever either is set.
     */
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;
    private String title;
    private String titleNormalized;
    private String subtitle;
    private String subtitleNormalized;
    private String description;
    private String descriptionNormalized;
    private String publishedAt;
    private Integer orderIndex;
    private String imageFileId;
    /**
     * Indexed for filtering by group; the adapter keeps the JSON array of group ids as one string.
     */
    @Index
    @JsonAdapter(ArrayStringDeserializer.class)
    private String groupIds;
    /**
     * A JSON array of tag ids kept as a string; getTags parses it.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String tagsIds;
    /**
     * A JSON list of attachment objects kept as a string; getFileAttachments parses it.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String attachments;
    /**
     * The three flags default differently when null: comments-unavailable and deleted read as
     * false, and published reads as true.
     */
    private Boolean isCommentsUnavailable;
    private Boolean isPublished;
    private Boolean isDeleted;
    @Ignore
    private transient HashMap<String, String> externParamsMap = new HashMap<>();

    public NewsCatalogItem() {
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleNormalized() {
        return titleNormalized;
    }

    public void setTitleNormalized(String titleNormalized) {
        this.titleNormalized = titleNormalized;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitleNormalized() {
        return subtitleNormalized;
    }

    public void setSubtitleNormalized(String subtitleNormalized) {
        this.subtitleNormalized = subtitleNormalized;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionNormalized() {
        return descriptionNormalized;
    }

    public void setDescriptionNormalized(String descriptionNormalized) {
        this.descriptionNormalized = descriptionNormalized;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getImageFileId() {
        return imageFileId;
    }

    public void setImageFileId(String imageFileId) {
        this.imageFileId = imageFileId;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public String getTagsIds() {
        return tagsIds;
    }

    public void setTagsIds(String tagsIds) {
        this.tagsIds = tagsIds;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setIsCommentsUnavailable(Boolean isCommentsUnavailable) {
        this.isCommentsUnavailable = isCommentsUnavailable;
    }

    public void setIsPublished(Boolean isPublished) {
        this.isPublished = isPublished;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public String getCompoundKey() {
        return compoundKey;
    }

    @Override
    public void generateCompoundKey() {
        // Called from both setId and setCollectionName, so the key follows whichever was set last.
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(id, collectionName);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
        generateCompoundKey();
    }

    @Override
    public String getCollectionName() {
        return collectionName;
    }

    @Override
    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
        generateCompoundKey();
    }

    @Override
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String getExternParams() {
        return externParams;
    }

    @Override
    public void setExternParams(String externParams) {
        this.externParams = externParams;
        // Refills the map at once, so the string and the map agree right after the set.
        DataBaseItemsUtils.updateExternParamsMap(this);
    }

    @Nonnull
    @Override
    public HashMap<String, String> getExternParamsMap() {
        // An empty map is parsed again from the extern params.
        if (externParamsMap.size() == 0) {
            // The map is transient, so an article freshly read from Realm reaches this branch on
            // first use.
            DataBaseItemsUtils.updateExternParamsMap(this);
        }
        return externParamsMap;
    }

    @Override
    public void setExternParamsMap(HashMap<String, String> externParamsMap) {
        this.externParamsMap = externParamsMap;
    }

    @Override
    public NewsCatalogItem getAsRealmObject() {
        return this;
    }

    /**
     * Once filled, the cache is returned as is, even if tagsIds changes later.
     */
    @Ignore
    private transient List<TagItem> tags;

    /**
     * The tags listed in tagsIds, from the collection the tags field refers to; null without
     * tags.
     */
    @Nullable
    public List<TagItem> getTags() {
        // Skips parsing when tagsIds is null, empty, "[]" or "null", the forms that hold no ids. A
        // null result is not cached, so a later call tries again.
        if (tags == null && tagsIds != null && !tagsIds.isEmpty() && !tagsIds.equals("[]") && !tagsIds.equals("null")) {
            // Gson reads the array into strings; for example, ["a","b"] gives the ids a and b.
            List<String> ids = new Gson().fromJson(tagsIds, new TypeToken<List<String>>() {
            }.getType());
            if (ids == null || ids.isEmpty()) {
                return null;
            }
            // Fetches TagItems from the collection that this collection's "tagsIds" field refers
            // to, filtered by an in-query on id. With ids a and b, only the tags whose id is a or
            // b come back.
            CollectionItems<TagItem> tagItems = CollectionManager.getRefCollectionItems(TagItem.class, collectionName,
                    "tagsIds", new WhereQuery().in("id", ids.toArray(new String[0])));
            // A null result leaves tags null, so the lookup runs again on the next call.
            if (tagItems != null) {
                tags = tagItems.getItems();
            }
        }
        return tags;
    }

    @Ignore
    private transient String tagTitles;
    /**
     * Cached after the first build, so later calls return the same views even when given another
     * rootLayout or isClickable.
     */
    @Ignore
    private transient List<View> attachmentsViews;

    /**
     * The tag titles joined with ", ", null without tags.
     */
    @Nullable
    public String getTagTitles() {
        // Tags with an empty title are skipped. For example, titles "A", "" and "B" give "A, B".
        // If every title is empty, the result stays null and is worked out again on the next call.
        if (tagTitles == null && getTags() != null) {
            for (TagItem tag : getTags()) {
                if (!tag.getTitle().isEmpty()) {
                    tagTitles = tagTitles == null ? tag.getTitle() : tagTitles + ", " + tag.getTitle();
                }
            }
        }
        return tagTitles;
    }

    @Nullable
    public Date getPublishedAtDate() {
        // A null, empty or "null" string gives null without calling the date parser.
        return publishedAt != null && !publishedAt.isEmpty() && !publishedAt.equals("null")
                ? DateUtils.parseDate(publishedAt) : null;
    }

    @Nonnull
    public List<FileAttachment> getFileAttachments() {
        List<FileAttachment> list = null;
        // Any parse failure, such as JSON that is not a list, leaves list null and ends in an
        // empty list.
        try {
            list = new Gson().fromJson(attachments, new TypeToken<List<FileAttachment>>() {
            }.getType());
        } catch (Exception e) {
            // not a list of attachments
        }
        // The result is never null: Gson returns null for a null attachments string, and that is
        // swapped here for an empty list.
        return list != null ? list : new LinkedList<FileAttachment>();
    }

    /**
     * One preview per photo or video attachment, at the container's width; null without any.
     */
    @Nullable
    public List<View> getAttachmentsViews(@Nonnull LinearLayout rootLayout, boolean isClickable) {
        if (attachmentsViews != null) {
            return attachmentsViews;
        }
        // Only photos and videos get previews; every other attachment type is left out.
        List<FileAttachment> media = new LinkedList<>();
        for (FileAttachment attachment : getFileAttachments()) {
            if (attachment.getAttachmentType() == FileAttachment.FileAttachmentType.photo
                    || attachment.getAttachmentType() == FileAttachment.FileAttachmentType.video) {
                media.add(attachment);
            }
        }
        if (media.isEmpty()) {
            // Null is not cached, so each call repeats the filter until the article has media.
            return null;
        }
        // Every preview uses the landscape dimensions, whatever the attachment's own shape.
        int width = rootLayout.getResources().getDimensionPixelSize(R.dimen.sfa_attachment_landscape_width);
        int height = rootLayout.getResources().getDimensionPixelSize(R.dimen.sfa_attachment_landscape_height);
        attachmentsViews = new LinkedList<>();
        for (FileAttachment attachment : media) {
            // Each call gets the full media list together with the one attachment being shown, and
            // isClickable is passed for two parameters.
            View view = AttachmentsShowingUtils.getAttachImageView(rootLayout, media, attachment, height, width,
                    R.drawable.ic_atach_image_retry_60, isClickable, isClickable);
            // Null views are dropped, so the list can be shorter than media, or even empty, but it
            // is never null once built.
            if (view != null) {
                attachmentsViews.add(view);
            }
        }
        return attachmentsViews;
    }

    @Override
    public boolean getIsCommentsUnavailable() {
        // A missing flag means comments are available.
        return isCommentsUnavailable != null && isCommentsUnavailable;
    }

    public boolean getDeleted() {
        return isDeleted != null && isDeleted;
    }

    /**
     * An item the server sends without the flag counts as published.
     */
    public boolean getPublished() {
        // Only an explicit false marks the article unpublished.
        return isPublished == null || isPublished;
    }
}
