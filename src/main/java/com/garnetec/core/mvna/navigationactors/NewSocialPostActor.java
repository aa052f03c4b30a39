/*
 * Drives the screen for writing a new social feed post or editing an existing one. It reads its
 * parameters from the actor's JSON dictionary, keeps the message text, attachments and selected
 * tags, and sends the result as a create or update request. Editing is chosen only by a non-empty
 * objectId; in that case onNavigatedTo loads the post on a background thread and accepts it only
 * if the current user wrote it. The view registers closures before navigation, and changes to the
 * text, tags, attachment count or upload state call changeSendButtonEnabledClosure so the view can
 * re-check savePostAvailable. Attachment work goes through an AttachmentsManager created in
 * initParams, so initParams must run before onNavigatedTo and the attachment methods.
 */
package com.garnetec.core.mvna.navigationactors;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import com.garnetec.core.attachments.AttachmentsManager;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.ConditionValue;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.SchemaActorParamsManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;

public class NewSocialPostActor extends BaseNavigationActor {
    //json keys
    public static final String JSON_SCHEMA_ID_KEY = "schemaId";
    public static final String JSON_OBJECT_ID_KEY = "objectId";
    public static final String JSON_NEW_POST_GROUPS = "newPostGroupIds";
    public static final String JSON_SUPPORT_VIDEO_ATTACHMENTS_KEY = "isVideoEnabled";

    //localization keys
    public static final String LOCALIZATION_TITLE_KEY = "Title";
    public static final String LOCALIZATION_EDIT_KEY = "Edit";
    public static final String LOCALIZATION_TEXT_TITLE_KEY = "Text.Title";
    public static final String LOCALIZATION_TEXT_HINT_KEY = "Text.Placeholder";
    public static final String LOCALIZATION_TAGS_TITLE_KEY = "Tags.Title";
    public static final String LOCALIZATION_ATTACHMENTS_TITLE_KEY = "Mediafiles.Title";
    public static final String LOCALIZATION_ATTACHMENTS_PHOTO_HINT_KEY = "Mediafiles.PhotoHint";
    public static final String LOCALIZATION_ATTACHMENTS_VIDEO_HINT_KEY = "Mediafiles.VideoHint";
    public static final String LOCALIZATION_ATTACHMENTS_ADD_BUTTON_TITLE_KEY = "Tags.AddTagButton";
    public static final String LOCALIZATION_ATTACHMENTS_PHOTO_KEY = "AttachPhoto";
    public static final String LOCALIZATION_ATTACHMENTS_OR_VIDEO_KEY = "AttachOrVideo";
    public static final String LOCALIZATION_TAGS_HINT_KEY = "Tags.Hint";
    public static final String LOCALIZATION_TAGS_HINT_ACCEPTABLE_KEY = "Tags.HintAcceptable";
    public static final String LOCALIZATION_TAGS_ADD_BUTTON_TITLE_KEY = "Tags.Button";
    public static final String LOCALIZATION_SELECT_TAGS_TITLE_KEY = "SelectTags.Title";
    public static final String LOCALIZATION_TAGS_ITEM_NAME_GENITIVE_KEY = "Tags.ItemName.Genitive";
    public static final String LOCALIZATION_TAGS_ITEM_NAME_PLURAL_KEY = "Tags.ItemName.Plural";
    public static final String LOCALIZATION_SELECT_TAGS_RECENT_KEY = "SelectTags.Recent";
    public static final String LOCALIZATION_SELECT_TAGS_BUTTON_TITLE_KEY = "SelectTags.Button";

    private static final String TAG = NewSocialPostActor.class.getSimpleName();

    //json
    private String schemaId;
    //json
    @Nullable
    private String objectId;
    //json
    private List<String> newPostGroupIds;
    //optional json
    private boolean supportVideoAttachments;

    /**
     * Bound to the text field; every change triggers the send-button closure registered in
     * afterInit.
     */
    public final ObservableField<String> messageText = new ObservableField<>();
    public final ObservableField<String> messageHint = new ObservableField<>();

    /**
     * Mirrors the manager's count and is refreshed by setAttachCount each time the count-changed
     * closure fires; attachCountText holds the same number as a string.
     */
    public final ObservableField<Integer> attachCount = new ObservableField<>();
    public final ObservableField<String> attachCountText = new ObservableField<>();

    private AttachmentsManager attachmentsManager;
    /**
     * Set while a save request is in flight. It stays true after a successful save, so
     * savePostAvailable keeps returning false from then on.
     */
    private boolean savePostActive;

    private ExecuteOnViewClosure clearPreviewAttachClosure;
    private ExecuteWithParamOnViewClosure addPreviewAttachClosure;
    private ExecuteOnViewClosure changeSendButtonEnabledClosure;
    private ExecuteOnViewClosure dismissClosure;
    private ExecuteWithParamOnViewClosure<SocialFeedPostItem> onPostSavedClosure;
    private ExecuteOnViewClosure onCollectionLoadedClosure;
    private ExecuteOnViewClosure hideKeyboardClosure;

    /**
     * Files the user removed while editing. They are only handed to removeAttachments at the start
     * of savePost, so leaving the screen without saving does not pass them on.
     */
    private List<FileAttachment> attachmentsForRemove = new LinkedList<>();

    // Edit 
    @Nullable
    private SocialFeedPostItem socialFeedPostItem;

    //tags
    private ExecuteOnViewClosure showAddTagsClosure;
    private List<TagItem> selectedTags;
    /**
     * Opened in initParams under a file named after this class, so it is null before initParams
     * has run.
     */
    private SharedPreferences sharedPrefs;
    /**
     * Most recent tags first, at most seven entries; null until loaded from preferences or first
     * set.
     */
    private List<TagItem> lastSelectedTags;
    /**
     * Filled by getAvailableTags on its first call and not refreshed afterwards within this actor.
     */
    private List<TagItem> availableTags;
    public static final String LAST_SELECTED_TAGS_PREFS_KEY = "LastSelectedTagsIds";

    public static final String MIN_TAGS_COUNT_KEY = "minTagsCount";
    /**
     * Upper bound that getMinTagsCount clamps minTagsCount to.
     */
    public static final int MAX_SELECTED_TAGS = 5;
    /**
     * Zero means no minimum; only a positive schema parameter replaces it.
     */
    private int minTagsCount = 0;

    /**
     * Becomes true when the tag picker is opened, or at navigation when an existing post is being
     * edited.
     */
    private boolean selectTagsHasOpened = false;

    /**
     * Limit passed to the attachment picker through getMaxAttachCount.
     */
    public static final int MAX_ATTACH_COUNT = 10;

    public static final String LAST_SELECTED_TAG_ID = "000000000000000000000";

    @Override
    protected boolean initParams() {
        super.initParams();

        // the lifecycle manager implementation is the current activity
        sharedPrefs = ((Activity) GarnetecIoC.resolve(ApplicationLifecycleManager.class))
            .getSharedPreferences(TAG, Context.MODE_PRIVATE);

        // The result is true only when schemaId is present; the other keys are optional, and their
        // parse failures are only logged.
        boolean paramsValid = false;

        // Any non-empty objectId switches the actor to edit mode (see isEditMode).
        if (jsonDictionary.containsKey(JSON_OBJECT_ID_KEY)) {
            setObjectId(jsonDictionary.get(JSON_OBJECT_ID_KEY));
        }

        if (jsonDictionary.containsKey(JSON_SCHEMA_ID_KEY)) {
            setSchemaId(jsonDictionary.get(JSON_SCHEMA_ID_KEY));
            paramsValid = true;
        } else {
            GarnetecLogger.logError(TAG, "No required parameters");
        }

        // The group ids arrive as a JSON array string, e.g. ["g1","g2"]. A literal "[]" is
        // skipped, and so is a parse failure, so newPostGroupIds stays null rather than becoming
        // an empty list.
        if (jsonDictionary.containsKey(JSON_NEW_POST_GROUPS) &&
                !jsonDictionary.get(JSON_NEW_POST_GROUPS).equals("[]")) {
            try {
                Gson gson = new Gson();
                newPostGroupIds = gson.fromJson(jsonDictionary.get(JSON_NEW_POST_GROUPS), new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception ex) {
                GarnetecLogger.logError(TAG, ex);
            }
        }

        // Boolean.parseBoolean gives true only for "true", ignoring case; any other value leaves
        // video attachments disabled.
        if (jsonDictionary.containsKey(JSON_SUPPORT_VIDEO_ATTACHMENTS_KEY)) {
            setSupportVideoAttachments(Boolean.parseBoolean(jsonDictionary.get(JSON_SUPPORT_VIDEO_ATTACHMENTS_KEY)));
        }

        if (getSchemaId() != null && !getSchemaId().isEmpty()) {
            try {
                JsonElement minTagsCountParam = SchemaActorParamsManager.getInstance()
                    .getSchemaActorParam(getSchemaId(), MIN_TAGS_COUNT_KEY);

                // Null, zero or negative values keep the default of 0; e.g. a parameter of 3 sets
                // minTagsCount to 3, which getMinTagsCount later caps at 5.
                if (minTagsCountParam != null && !minTagsCountParam.isJsonNull() && minTagsCountParam.getAsInt() > 0) {
                    minTagsCount = minTagsCountParam.getAsInt();
                }
            } catch (Exception ex) {
                GarnetecLogger.logError(TAG, ex);
            }
        }

        // Created once the video flag is known, so the flag is set on the manager before any
        // picker opens. setAddPreviewAttachClosure checks whether this manager exists to decide
        // whether to forward or store its closure.
        attachmentsManager = new AttachmentsManager();
        attachmentsManager.setSupportVideoAttachments(getSupportVideoAttachments());

        return paramsValid;
    }

    @Override
    protected void afterInit() {
        messageHint.set(getActorLocalizedString(LOCALIZATION_TEXT_HINT_KEY));

        // Each edit of the message text runs the view's send-button closure, so the view can
        // re-check savePostAvailable.
        messageText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (changeSendButtonEnabledClosure != null) {
                    changeSendButtonEnabledClosure.execute();
                }
            }
        });
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();

        // A preview closure that was set before the manager existed was kept in the field; it is
        // handed to the manager here.
        if (addPreviewAttachClosure != null) {
            attachmentsManager.setAddPreviewAttachClosure(addPreviewAttachClosure);
        }

        // The counters and button state are initialised from the manager before the change
        // callbacks are hooked up.
        setAttachCount();

        if (changeSendButtonEnabledClosure != null) {
            changeSendButtonEnabledClosure.execute();
        }

        // Keeps attachCount in sync and rechecks the send button on every add or removal.
        attachmentsManager.setOnAttachCountChangedClosure(new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                setAttachCount();

                if (changeSendButtonEnabledClosure != null) {
                    changeSendButtonEnabledClosure.execute();
                }
            }
        });

        // Upload progress changes what allAttachmentsUploaded returns, and that check gates
        // saving, so the button is refreshed here too.
        attachmentsManager.setOnAttachStateChangedClosure(new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                if (changeSendButtonEnabledClosure != null) {
                    changeSendButtonEnabledClosure.execute();
                }
            }
        });

        // In edit mode the tag picker counts as opened and removals are deferred to
        // attachmentsForRemove until save. The stored post is then loaded, allowing the cached
        // copy.
        if (isEditMode()) {
            selectTagsHasOpened = true;
            attachmentsManager.setRemoveAttachmentClosure(removeAttachmentClosure);

            loadCollectionData(false);
        }
    }

    /**
     * Ignored while a load is running or when there is no objectId. Because the method is
     * synchronized, two callers cannot both pass the loading check before the flag is set.
     */
    public synchronized void loadCollectionData(boolean withoutCache) {
        if (isLoadingData() || getObjectId() == null) {
            return;
        }

        setIsLoadingData(true);

        ThreadExecutorManager.getInstance().submitBackgroundThread(
            this,
            new Runnable() {
                @Override
                public void run() {
                    // withoutCache is passed through, so callers can force a fresh read instead of
                    // the cached item.
                    SocialFeedPostItem postItem = CollectionManager.getItem(SocialFeedPostItem.class, getSchemaId(), getObjectId(), withoutCache);

                    // The post is accepted only when its author id equals the signed-in user's id.
                    // Otherwise the actor is marked as having no data, and socialFeedPostItem and
                    // the selected tags are left untouched.
                    if (postItem != null && postItem.getAuthorId() != null &&
                            postItem.getAuthorId().equals(AuthenticationManager.getInstance().getUserId())) {
                        setSocialFeedPostItem(postItem);
                        setSelectedTags(postItem.getTags());
                        setActorCollectionDataNotLoaded(false);
                    } else {
                        String errorMessage = "Collection item not loaded. " + "schemaId:" + getSchemaId() + " objectId:" + getObjectId();
                        GarnetecLogger.logError(TAG, errorMessage);
                        setActorCollectionDataNotLoaded(true);
                    }

                    // The view is notified in both outcomes, and only afterwards is the loading
                    // flag cleared.
                    if (onCollectionLoadedClosure != null) {
                        onCollectionLoadedClosure.execute();
                    }

                    setIsLoadingData(false);
                }
            }
        );
    }

    public void addAttach() {
        if (attachmentsManager == null) {
            return;
        }

        // The keyboard is hidden before the picker opens; the picker is limited to
        // MAX_ATTACH_COUNT (10) items.
        if (hideKeyboardClosure != null) {
            hideKeyboardClosure.execute();
        }

        attachmentsManager.selectAttachment(getMaxAttachCount());
    }

    public synchronized void savePost() {
        // Runs only when savePostAvailable allows it. The flag is set inside the synchronized
        // method, so a second tap cannot start a duplicate request.
        if (savePostAvailable() && !isSavePostActive()) {
            setSavePostActive(true);

            ThreadExecutorManager.getInstance().submitBackgroundThread(
                this,
                new Runnable() {
                    @Override
                    public void run() {
                        // Deferred edit-mode removals are applied first, before the current
                        // attachments are read into the request body.
                        attachmentsManager.removeAttachments(attachmentsForRemove, null);

                        JsonObject dataJson = new JsonObject();

                        // The body holds only the fields to set. Attachments are sent whenever any
                        // remain; in edit mode with none left, Gson stores JsonNull for the field.
                        if (attachmentsManager.getAttachCount() > 0) {
                            List<FileAttachment> fileAttachments = new LinkedList<>();
                            for (AttachmentPreviewItem previewItem : attachmentsManager.getAttachments()) {
                                fileAttachments.add(previewItem.getFileAttachment());
                            }

                            Gson gson = new Gson();

                            JsonElement attachArrayElement = gson.toJsonTree(fileAttachments, new TypeToken<List<FileAttachment>>() {
                            }.getType());

                            dataJson.add(SocialFeedPostItem.ATTACHMENTS_FIELD, attachArrayElement);
                        } else if (isEditMode()) {
                            dataJson.add(SocialFeedPostItem.ATTACHMENTS_FIELD, null);
                        }

                        // Null text is treated as empty for the comparisons below.
                        String messageTextValue = messageText.get() != null ? messageText.get() : "";

                        // Text is sent for a new post only when it is non-empty, and for an edit
                        // only when it differs from the stored text. It is trimmed first, so "  hi
                        // " is sent as "hi".
                        if ((socialFeedPostItem == null && !messageTextValue.isEmpty()) || (socialFeedPostItem != null && !socialFeedPostItem.getText().equals(messageTextValue))) {
                            String modifiedMessageTextValue = messageTextValue.trim().replaceAll("^\n", "").replaceAll("$\n", "");
                            dataJson.addProperty(SocialFeedPostItem.TEXT_FIELD, modifiedMessageTextValue);
                        }

                        // Tag ids are sent as a parsed JSON array in three cases: a new post has
                        // tags, an edited post had no stored ids and now has some, or an edited
                        // post's stored ids differ from the selection. When no tag list is set,
                        // getSelectedTagsIds returns an empty string and no tags field is sent.
                        if ((socialFeedPostItem == null && !getSelectedTagsIds().isEmpty()) ||
                                (socialFeedPostItem != null && socialFeedPostItem.getTagsIds() == null && !getSelectedTagsIds().isEmpty()) ||
                                (socialFeedPostItem != null && !getSelectedTagsIds().isEmpty() &&
                                        !socialFeedPostItem.getTagsIds().equals(getSelectedTagsIds()))) {

                            dataJson.add(SocialFeedPostItem.TAGS_IDS_FIELD, JsonParser.parseString(getSelectedTagsIds()));
                        }

                        // Group ids from the parameters are added to every save in which they are
                        // present.
                        if (newPostGroupIds != null && !newPostGroupIds.isEmpty()) {
                            Gson gson = new Gson();
                            JsonArray groupIdsArray = gson.toJsonTree(newPostGroupIds).getAsJsonArray();
                            dataJson.add(SocialFeedPostItem.GROUP_IDS_FIELD, groupIdsArray);
                        }

                        final RestServiceRequest socialPostUpdateRequest;
                        // Edit mode sends an update of the existing object; otherwise a new object
                        // is created in the schema.
                        if (isEditMode() && getObjectId() != null) {
                            socialPostUpdateRequest = GarnetecServiceClient.updateCollectionObjectRequest(
                                getSchemaId(),
                                getObjectId(),
                                dataJson.toString()
                            );
                        } else {
                            socialPostUpdateRequest = GarnetecServiceClient.createCollectionObjectRequest(
                                getSchemaId(),
                                dataJson.toString()
                            );
                        }

                        // The request is sent with the session attached, and the listener below
                        // handles three outcomes.
                        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                            socialPostUpdateRequest,
                            new RequestListener() {
                                @Override
                                public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                                    // On success the response body is deserialized with the social
                                    // feed post deserializer and written to the cache. If that
                                    // fails, the error is logged and savedItem stays null, and
                                    // this null is what onPostSavedClosure receives.
                                    if (requestResult.getSuccess()) {
                                        DataBaseItem savedItem = null;
                                        try {
                                            String body = requestResult.getResponse();
                                            JsonParser parser = new JsonParser();
                                            JsonElement jsonElement = parser.parse(body);
                                            Gson gson = new GsonBuilder()
                                                .registerTypeAdapter(DataBaseItem.class, DataBaseItemsUtils.getDeserializer(CollectionType.socialFeedPost, getSchemaId()))
                                                .create();

                                            savedItem = gson.fromJson(jsonElement, DataBaseItem.class);

                                            CollectionManager.saveItemWithUpdateCache(savedItem);
                                        } catch (Exception ex) {
                                            GarnetecLogger.logError(TAG, ex);
                                        }

                                        // Attachments are cleared, then the screen is either
                                        // dismissed or its previews and button are reset in place;
                                        // savePostActive stays true in both cases.
                                        attachmentsManager.clearAttachments();

                                        if (onPostSavedClosure != null) {
                                            onPostSavedClosure.execute((SocialFeedPostItem) savedItem);
                                        }

                                        if (dismissClosure != null) {
                                            dismissClosure.execute();
                                        } else {
                                            clearPreviewAttachClosure.execute();

                                            if (changeSendButtonEnabledClosure != null) {
                                                changeSendButtonEnabledClosure.execute();
                                            }
                                        }
                                    } else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                        // An unauthorized response only re-enables saving, without
                                        // showing a retry dialog.
                                        setSavePostActive(false);

                                        if (changeSendButtonEnabledClosure != null) {
                                            changeSendButtonEnabledClosure.execute();
                                        }
                                    } else {
                                        // Other failures show a retry dialog. Retry clears the
                                        // flag and calls savePost again, which rebuilds the body
                                        // from the current state; cancel just re-enables the
                                        // button.
                                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                            @Override
                                            public void onPositive() {
                                                setSavePostActive(false);
                                                savePost();
                                            }

                                            @Override
                                            public void onNegative() {
                                                setSavePostActive(false);

                                                if (changeSendButtonEnabledClosure != null) {
                                                    changeSendButtonEnabledClosure.execute();
                                                }
                                            }
                                        }, socialPostUpdateRequest, requestResult);
                                    }
                                }
                            }
                        );
                    }
                }
            );
        }
    }

    /**
     * Saving is allowed when no save is running, every attachment has finished uploading, the tag
     * minimum is met and the post is not empty. In edit mode, at least one of the text,
     * attachments or tag ids must also differ from the loaded post.
     */
    public boolean savePostAvailable() {
        // Only built in edit mode, from the current non-null previews, to compare with the stored
        // attachment list; outside edit mode it stays null and is never read.
        List<FileAttachment> attachments = null;
        if (isEditMode()) {
            attachments = new LinkedList<>();
            for (AttachmentPreviewItem attachmentPreviewItem : attachmentsManager.getAttachments()) {
                if (attachmentPreviewItem != null) {
                    attachments.add(attachmentPreviewItem.getFileAttachment());
                }
            }
        }

        // Examples: a minimum of 2 with one tag selected gives false; blank text with zero
        // attachments gives false even when tags are chosen; in edit mode, a post that has not
        // loaded yet gives false.
        return !isSavePostActive() &&
                (attachmentsManager == null || attachmentsManager.allAttachmentsUploaded()) &&
                (getMinTagsCount() == 0 ||
                        (getSelectedTags() != null && getSelectedTags().size() >= getMinTagsCount()))
                &&
                ((messageText.get() == null || messageText.get().trim().isEmpty()) && (
                        attachmentsManager != null && attachmentsManager.getAttachCount() <= 0
                ) ?
                        false :
                        (!isEditMode() || (
                                getSocialFeedPostItem() != null &&
                                        (
                                                !getSocialFeedPostItem().getText().equals(messageText.get()) ||
                                                        !ListUtils.isEqualList(attachments, getSocialFeedPostItem().getAttachmentsList()) ||
                                                        (getSocialFeedPostItem().getTagsIds() == null && !getSelectedTagsIds().isEmpty()) ||
                                                        (getSocialFeedPostItem().getTagsIds() != null && !getSocialFeedPostItem().getTagsIds().equals(getSelectedTagsIds()))
                                        )
                        ))
                );
    }

    public void clearAttachments() {
        // Does nothing in edit mode. Otherwise every attachment is removed on a background thread,
        // and the manager receives a copy of its list rather than the list itself.
        if (isEditMode()) {
            return;
        }

        ThreadExecutorManager.getInstance().submitBackgroundThread(
            this,
            new Runnable() {
                @Override
                public void run() {
                    if (attachmentsManager != null && attachmentsManager.getAttachCount() > 0) {
                        List<AttachmentPreviewItem> tempList = new LinkedList<>(attachmentsManager.getAttachments());
                        attachmentsManager.removeAttachments(tempList);
                    }
                }
            }
        );
    }

    public void addTags() {
        // Marks the picker as opened before asking the view to show it; the flag is never reset
        // here.
        selectTagsHasOpened = true;

        if (showAddTagsClosure != null) {
            showAddTagsClosure.execute();
        }
    }

    public List<TagItem> getAvailableTags() {
        // The first call queries the collection store on the calling thread and caches the result.
        if (availableTags == null) {
            availableTags = getAllTags();
        }

        return availableTags;
    }

    @Nonnull
    private List<TagItem> getAllTags() {
        List<TagItem> allTags = new LinkedList<>();

        CollectionItems collectionItems = CollectionManager.getRefCollectionItems(
            TagItem.class,
            getSchemaId(),
            "tagsIds",
            getTagsGroupsFilterCondition()
        );

        // Only tags referenced through the "tagsIds" field and visible to the user's groups are
        // fetched. Root tags are kept, and so are tags whose parent appears in the same result;
        // e.g. with A (no parent), B (parent A) and C (parent missing from the result), only A and
        // B are kept.
        if (collectionItems != null && collectionItems.getItems() != null) {
            for (TagItem tagItem : (List<TagItem>) collectionItems.getItems()) {
                if (tagItem.getParentId() == null || tagItem.getParentId().isEmpty()) {
                    allTags.add(tagItem);
                } else {
                    boolean parentExists = collectionItems.getItems().stream().anyMatch(new Predicate<TagItem>() {
                        @Override
                        public boolean test(TagItem t) {
                            return t.getId().equals(tagItem.getParentId());
                        }
                    });

                    if (parentExists) {
                        allTags.add(tagItem);
                    }
                }
            }
        }

        return allTags;
    }

    @Nonnull
    public WhereQuery getTagsGroupsFilterCondition() {
        WhereQuery whereQuery = new WhereQuery();

        List<String> userGroups = new LinkedList<>();

        UserProfileItem currentUserProfile = UserProfileManager.getInstance().getCurrentUserProfile();

        if (currentUserProfile != null && currentUserProfile.getGroupIdsList() != null &&
            !currentUserProfile.getGroupIdsList().isEmpty()) {
            userGroups.addAll(currentUserProfile.getGroupIdsList());
        }

        // With group ids, tags whose groupIds contain any of them or are null or empty match.
        // Without any, only tags with no groupIds field or an empty array match.
        if (!userGroups.isEmpty()) {
            whereQuery.containsAnyOrNullOrEmpty("groupIds", userGroups.toArray());
        } else {
            whereQuery.notExists("groupIds").or().equals("groupIds", ConditionValue.EMPTY_ARRAY);
        }

        return whereQuery;
    }

    public String getSchemaId() {
        return schemaId;
    }

    @Nullable
    public String getObjectId() {
        return objectId;
    }

    public void setClearPreviewAttachClosure(ExecuteOnViewClosure clearPreviewAttachClosure) {
        this.clearPreviewAttachClosure = clearPreviewAttachClosure;
    }

    /**
     * Forwards directly once the manager exists. Before initParams the closure is kept and handed
     * over in onNavigatedTo.
     */
    public void setAddPreviewAttachClosure(ExecuteWithParamOnViewClosure addPreviewAttachClosure) {
        if (attachmentsManager != null) {
            attachmentsManager.setAddPreviewAttachClosure(addPreviewAttachClosure);
        } else {
            this.addPreviewAttachClosure = addPreviewAttachClosure;
        }
    }

    @Nullable
    public AttachmentsManager getAttachmentsManager() {
        return attachmentsManager;
    }

    public void setChangeSendButtonEnabledClosure(ExecuteOnViewClosure changeSendButtonEnabledClosure) {
        this.changeSendButtonEnabledClosure = changeSendButtonEnabledClosure;
    }

    public boolean isSavePostActive() {
        return savePostActive;
    }

    public void setDismissClosure(ExecuteOnViewClosure dismissClosure) {
        this.dismissClosure = dismissClosure;
    }

    public void setOnPostSavedClosure(ExecuteWithParamOnViewClosure<SocialFeedPostItem> onPostSavedClosure) {
        this.onPostSavedClosure = onPostSavedClosure;
    }

    @Nullable
    public SocialFeedPostItem getSocialFeedPostItem() {
        return socialFeedPostItem;
    }

    public void setOnCollectionLoadedClosure(@Nullable ExecuteOnViewClosure onCollectionLoadedClosure) {
        this.onCollectionLoadedClosure = onCollectionLoadedClosure;
    }

    /**
     * Both a null and an empty objectId mean a new post.
     */
    public boolean isEditMode() {
        return getObjectId() != null && !getObjectId().isEmpty();
    }

    public void setHideKeyboardClosure(@Nullable ExecuteOnViewClosure hideKeyboardClosure) {
        this.hideKeyboardClosure = hideKeyboardClosure;
    }

    public boolean getSupportVideoAttachments() {
        return supportVideoAttachments;
    }

    private void setSupportVideoAttachments(boolean supportVideoAttachments) {
        this.supportVideoAttachments = supportVideoAttachments;
    }

    private void setSavePostActive(boolean savePostActive) {
        this.savePostActive = savePostActive;
    }

    private void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    private void setObjectId(@Nonnull String objectId) {
        this.objectId = objectId;
    }

    /**
     * Requires attachmentsManager, so it may only be called after initParams.
     */
    private void setAttachCount() {
        attachCount.set(attachmentsManager.getAttachCount());
        attachCountText.set(String.valueOf(attachmentsManager.getAttachCount()));
    }

    private void setSocialFeedPostItem(SocialFeedPostItem socialFeedPostItem) {
        this.socialFeedPostItem = socialFeedPostItem;
    }

    /**
     * Reads from the manager, so it is only valid after initParams.
     */
    public String getMaxPhotoSize() {
        return String.valueOf(attachmentsManager.getMaxPhotoSizeMb());
    }

    /**
     * Durations of at least one second are shown as a rounded whole number, shorter ones with two
     * decimals in the default locale; e.g. 500 ms gives "0.50" and 15000 ms gives "15".
     */
    public String getMaxVideoDuration() {
        if (AttachmentsManager.getMaxVideoDurationMs() / 1000 >= 1) {
            return String.valueOf(java.lang.Math.round(AttachmentsManager.getMaxVideoDurationMs() / 1000));
        } else {
            return String.format("%.2f", (float) AttachmentsManager.getMaxVideoDurationMs() / 1000.0f);
        }
    }

    public void setShowAddTagsClosure(ExecuteOnViewClosure showAddTagsClosure) {
        this.showAddTagsClosure = showAddTagsClosure;
    }

    /**
     * Stores the list as given and rechecks the send button, because both the tag minimum and the
     * edit comparison depend on it.
     */
    public void setSelectedTags(List<TagItem> selectedTags) {
        this.selectedTags = selectedTags;

        if (changeSendButtonEnabledClosure != null) {
            changeSendButtonEnabledClosure.execute();
        }
    }

    public List<TagItem> getSelectedTags() {
        return selectedTags;
    }

    /**
     * Serialises the selected ids in selection order as a JSON array string, e.g. ["t1","t2"].
     * With no list set it returns an empty string, but an empty list gives "[]", which is not
     * empty for the isEmpty checks in savePost and savePostAvailable.
     */
    @Nonnull
    private String getSelectedTagsIds() {
        String tagIds = "";

        if (getSelectedTags() != null) {
            List<String> tagsIdsList = new LinkedList<>();

            for (TagItem tagItem : getSelectedTags()) {
                tagsIdsList.add(tagItem.getId());
            }

            Gson gson = new Gson();
            tagIds = gson.toJsonTree(tagsIdsList).getAsJsonArray().toString();
        }

        return tagIds;
    }

    /**
     * Loaded lazily from preferences, dropping ids that no longer match a tag. Returns null when
     * nothing is stored, nothing matches, or the stored JSON cannot be parsed.
     */
    public List<TagItem> getLastSelectedTags() {
        if (lastSelectedTags == null) {
            String lastSelectedTagsJson = sharedPrefs.getString(LAST_SELECTED_TAGS_PREFS_KEY, null);

            if (lastSelectedTagsJson != null && !lastSelectedTagsJson.isEmpty()) {
                String[] lastSelectedIds;

                try {
                    Gson gson = new Gson();
                    lastSelectedIds = gson.fromJson(
                        lastSelectedTagsJson,
                        new TypeToken<String[]>() {
                        }.getType()
                    );
                } catch (Exception ex) {
                    return null;
                }

                for (String tagId : lastSelectedIds) {
                    // getAllTags runs a fresh query for each stored id.
                    TagItem matchedTag = IterableUtils.find(getAllTags(), new org.apache.commons.collections4.Predicate<TagItem>() {
                        @Override
                        public boolean evaluate(TagItem tag) {
                            return tag.getId().equals(tagId);
                        }
                    });

                    if (matchedTag != null) {
                        if (lastSelectedTags == null) {
                            lastSelectedTags = new LinkedList<>();
                        }
                        lastSelectedTags.add(matchedTag);
                    }
                }
            }
        }

        return lastSelectedTags;
    }

    /**
     * Moves the given tags to the front of the history, drops their earlier copies, keeps at most
     * seven and saves the ids. E.g. with history [A,B,C] and selection [C,D], C is removed to give
     * [A,B]; the selection is reversed to [D,C] and prepended, giving [D,C,A,B]. The caller's list
     * itself is reversed in place.
     */
    public void setLastSelectedTags(List<TagItem> selectedTags) {
        if (lastSelectedTags == null) {
            lastSelectedTags = new LinkedList<>();
        }

        lastSelectedTags.removeIf(new Predicate<TagItem>() {
            @Override
            public boolean test(TagItem lastSelectedTagItem) {
                return selectedTags.stream().anyMatch(new Predicate<TagItem>() {
                    @Override
                    public boolean test(TagItem tagItem) {
                        return lastSelectedTagItem.getId().equals(tagItem.getId());
                    }
                });
            }
        });

        Collections.reverse(selectedTags);

        lastSelectedTags.addAll(0, selectedTags);

        if (lastSelectedTags.size() > 7) {
            // subList returns a view of the first seven entries, which then becomes the stored
            // history.
            lastSelectedTags = lastSelectedTags.subList(0, 7);
        }

        List<String> lastSelectedIds = new LinkedList<>();
        for (TagItem tagItem : lastSelectedTags) {
            lastSelectedIds.add(tagItem.getId());
        }

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(LAST_SELECTED_TAGS_PREFS_KEY, new Gson().toJson(lastSelectedIds));
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public int getMinTagsCount() {
        // Clamped so the minimum never exceeds the five-tag selection limit; e.g. 8 becomes 5.
        return minTagsCount > MAX_SELECTED_TAGS ? MAX_SELECTED_TAGS : minTagsCount;
    }

    /**
     * Edit-mode removal handler: each removed preview's file is queued in attachmentsForRemove for
     * removeAttachments at the start of savePost.
     */
    private ExecuteWithParamOnViewClosure<List<AttachmentPreviewItem>> removeAttachmentClosure =
            new ExecuteWithParamOnViewClosure<List<AttachmentPreviewItem>>() {
                @Override
                public void execute(@Nullable List<AttachmentPreviewItem> closureParam) {
                    for (AttachmentPreviewItem item : closureParam) {
                        attachmentsForRemove.add(item.getFileAttachment());
                    }
                }
            };

    /**
     * Lets the view know whether the tag picker has been shown, or whether an existing post is
     * being edited.
     */
    public boolean getSelectTagsHasOpened() {
        return selectTagsHasOpened;
    }

    public int getMaxAttachCount() {
        return MAX_ATTACH_COUNT;
    }
}
