/*
 * Loads social feed posts from a schema collection page by page and launches the post page, the
 * post editor and hashtag feeds. initParams copies configuration keys into fields once. The base
 * catalog actor's query hooks, overridden here, then build each query from those fields: owner,
 * hidden users, text search, hashtag and groups. preprocessLoadedItems drops posts without an
 * owner and warms the view, rating, comment and profile caches for each loaded page. The
 * blackListUserIds field is shared by the loader and the hide-post callbacks, which rebuild it
 * from the current user profile and report the hidden author to the view through
 * hideUserPostsClosure.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.attachments.AttachmentsManager;
import com.garnetec.core.attachments.AttachmentsShowingUtils;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.UpdateInfo;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.HashtagOpenController;
import com.garnetec.core.mvna.interfaces.NewItemReturner;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.JsonUtilities;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.SchemaActorParamsManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.viewtracking.ObjectViewsBadgesManager;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Catalog actor over SocialFeedPostItem that also supplies new-item checks (getNewItem) and
 * hashtag navigation (navigateToHashtag) to the view layer.
 */
public class SocialFeedActor extends BaseCatalogActor<SocialFeedPostItem> implements NewItemReturner, HashtagOpenController {

    private static final String TAG = SocialFeedActor.class.getSimpleName();

    /**
     * Configuration key whose value is kept as a raw string and passed unchanged to the new post
     * actor.
     */
    private static final String JSON_NEW_POST_GROUPS = "newPostGroupIds";

    /**
     * Configuration key holding a JSON array of group names that may create posts;
     * isAllowCreatePost checks it.
     */
    private static final String JSON_CREATE_POST_AVAILABLE_GROUPS = "newPostAvailableForGroups";
    public static final String JSON_SUPPORT_VIDEO_ATTACHMENTS_KEY = "isVideoEnabled";
    public static final String JSON_ALLOW_CREATE_POST_KEY = "allowCreatePost";
    public static final String JSON_SEARCH_HASHTAG_KEY = "searchHashtag";
    public static final String JSON_OWNER_ID_KEY = "ownerId";
    public static final String JSON_IS_HIDING_USER_POSTS_ENABLED_KEY = "isHidingUserPostsEnabled";
    public static final String LOCALIZATION_DATE_TODAY_KEY = "Date.Today";
    public static final String LOCALIZATION_DATE_YESTERDAY_KEY = "Date.Yesterday";
    public static final String LOCALIZATION_TIME_DELIMITER_KEY = "Date.TimeDelimiter";
    /**
     * Order used through getDefaultOrder: a one-entry JSON array keyed by createdAt.
     */
    public static final String DEFAULT_ORDER = "[{\"createdAt\":false}]";
    public static final String MIN_TAGS_COUNT_KEY = "minTagsCount";
    /**
     * View callback that shows the context menu for a post; openContextMenu does nothing while it
     * is unset.
     */
    private ExecuteWithParamOnViewClosure showContextMenuClosure;
    /**
     * View callback given to the post page and the editor, so a changed or saved post is added to
     * or updated in the list.
     */
    private ExecuteWithParamOnViewClosure<SocialFeedPostItem> addOrUpdatePostClosure;
    private ExecuteOnViewClosure reloadClosure;
    /**
     * View callback that receives the id of a user whose posts were just hidden.
     */
    private ExecuteWithParamOnViewClosure<Integer> hideUserPostsClosure;
    /**
     * Owner ids whose posts are excluded from loading; rebuilt from the current profile's social
     * black list.
     */
    private List<Integer> blackListUserIds;
    private List<String> createPostAvailableGroups;
    private String newPostGroupIds;
    /**
     * Null until isRatingEnabled first runs; it then caches the answer for the life of this actor.
     */
    private Boolean ratingEnabled;
    /**
     * Both flags default to true and change only when their configuration key is present.
     */
    private boolean supportVideoAttachments = true;
    private boolean allowCreatePost = true;
    private String searchHashtag;
    /**
     * Null means no owner filter; a non-numeric configuration value also ends here as null.
     */
    private Integer ownerId;
    private Boolean isHidingUserPostsEnabled = false;
    /**
     * Zero means no minimum; only a positive schema parameter replaces it.
     */
    private int minTagsCount = 0;

    public SocialFeedActor() {
        super(SocialFeedPostItem.class);
    }

    @Override
    protected boolean initParams() {
        // Infinite scroll and pull-to-refresh are enabled before super.initParams() runs, and the
        // base result is returned unchanged at the end.
        isInfinityScrollEnabled = true;
        isPullToRefreshEnabled = true;
        final boolean initState = super.initParams();

        // A value of exactly "[]" is skipped, so the field stays null and isAllowCreatePost treats
        // creation as open to everyone. Parse errors are only logged, which leaves the field null
        // as well.
        if (jsonDictionary.containsKey(JSON_CREATE_POST_AVAILABLE_GROUPS) && !jsonDictionary.get(JSON_CREATE_POST_AVAILABLE_GROUPS).equals("[]")) {
            try {
                setCreatePostAvailableGroups((List<String>) new Gson().fromJson(jsonDictionary.get(JSON_CREATE_POST_AVAILABLE_GROUPS),
                        new TypeToken<List<String>>() {
                        }.getType()));
            } catch (final Exception exception) {
                GarnetecLogger.logError(TAG, exception);
            }
        }
        if (jsonDictionary.containsKey(JSON_NEW_POST_GROUPS) && !jsonDictionary.get(JSON_NEW_POST_GROUPS).equals("[]")) {
            try {
                // Stored as the raw JSON text, not parsed; newSocialPost forwards it as a string
                // property.
                this.newPostGroupIds = (jsonDictionary.get(JSON_NEW_POST_GROUPS));
            } catch (final Exception exception) {
                GarnetecLogger.logError(TAG, exception);
            }
        }
        if (jsonDictionary.containsKey(JSON_SUPPORT_VIDEO_ATTACHMENTS_KEY)) {
            // Boolean.parseBoolean yields true only for "true" in any case, so a present key with
            // any other value turns the feature off.
            this.supportVideoAttachments = Boolean.parseBoolean(jsonDictionary.get(JSON_SUPPORT_VIDEO_ATTACHMENTS_KEY));
        }
        if (jsonDictionary.containsKey(JSON_ALLOW_CREATE_POST_KEY)) {
            this.allowCreatePost = Boolean.parseBoolean(jsonDictionary.get(JSON_ALLOW_CREATE_POST_KEY));
        }

        if (jsonDictionary.containsKey(JSON_SEARCH_HASHTAG_KEY)) {
            this.setSearchHashtag(jsonDictionary.get(JSON_SEARCH_HASHTAG_KEY));
        }
        if (jsonDictionary.containsKey(JSON_OWNER_ID_KEY)) {
            try {
                // For example "42" gives owner 42, while "abc" throws NumberFormatException and
                // clears the owner, so no owner filter applies.
                this.setOwnerId(Integer.parseInt(jsonDictionary.get(JSON_OWNER_ID_KEY)));
            } catch (final NumberFormatException exception) {
                this.setOwnerId(null);
            }
        }

        if (jsonDictionary.containsKey(JSON_IS_HIDING_USER_POSTS_ENABLED_KEY)) {
            this.isHidingUserPostsEnabled = Boolean.parseBoolean(jsonDictionary.get(JSON_IS_HIDING_USER_POSTS_ENABLED_KEY));
        }

        // The minimum tag count comes from the schema's actor parameters, not from this actor's
        // configuration. For example 3 gives 3, while 0 or -5 keep 0. A non-numeric element makes
        // getAsInt throw, and the error is only logged.
        if (getSchemaId() != null && !getSchemaId().isEmpty()) {
            try {
                final JsonElement jsonParams = SchemaActorParamsManager.getInstance().getSchemaActorParam(getSchemaId(), MIN_TAGS_COUNT_KEY);
                if (jsonParams != null && !jsonParams.isJsonNull()) {
                    final int tagsCount = jsonParams.getAsInt();
                    if (tagsCount > 0) {
                        this.minTagsCount = tagsCount;
                    }
                }
            } catch (final Exception exception) {
                GarnetecLogger.logError(TAG, exception);
            }
        }

        // Reads the hidden users now, so the first load already excludes their posts.
        this.updateBlackList();

        return initState;
    }

    @Override
    public synchronized void loadItems(final boolean nextPage, final boolean isRefresh) {
        // The hidden-user list is refreshed only when both flags are true; other loads keep the
        // current list.
        if (nextPage && isRefresh) {
            this.updateBlackList();
        }
        super.loadItems(nextPage, isRefresh);
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(@Nullable final WhereQuery baseQuery) {
        // An owner filter takes precedence and the black list is then ignored. For example,
        // ownerId 7 matches posts whose owner ids contain 7, even if 7 is on the black list.
        if (this.getOwnerId() != null) {
            final WhereQuery newWhereQuery = new WhereQuery().contains(SocialFeedPostItem.OWNER_IDS_FIELD, new Integer[]{this.getOwnerId()});
            // The new condition is passed to getFieldFilterCondition before it replaces the global
            // condition of the base query.
            this.getFieldFilterCondition(newWhereQuery);
            return baseQuery.setGlobalCondition(newWhereQuery);
        }
        // For example, a black list of [3, 5] excludes every post whose owner ids contain 3 or 5.
        // With no owner and an empty or null list, the base filter applies.
        if (this.blackListUserIds != null && this.blackListUserIds.size() > 0) {
            final WhereQuery newWhereQuery = new WhereQuery().notContainsAny(SocialFeedPostItem.OWNER_IDS_FIELD, this.blackListUserIds.toArray());
            this.getFieldFilterCondition(newWhereQuery);
            return baseQuery.setGlobalCondition(newWhereQuery);
        } else {
            return super.setFilterCondition(baseQuery);
        }
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(@Nullable final WhereQuery baseQuery) {
        // Text search and the hashtag filter both target the text field and can be combined; the
        // group filter is applied last, in either case.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            baseQuery.search(new String[]{SocialFeedPostItem.TEXT_FIELD}, this.getSearchWorldsArray());
        }
        if (getSearchHashtag() != null && !getSearchHashtag().isEmpty()) {
            baseQuery.hashtag(SocialFeedPostItem.TEXT_FIELD, getSearchHashtag());
        }
        return getGroupsFilterCondition(baseQuery);
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(@Nullable final WhereQuery baseQuery) {
        OrderedQuery newQuery = super.setOrderByCondition(baseQuery);
        // With a search string, a descending similarity ordering on the text field with weight 1
        // is added after the base order, so closer matches rank first.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            newQuery = newQuery.addSimilarityOperation("desc",
                    new String[]{SocialFeedPostItem.TEXT_FIELD}, new Integer[]{1},
                    getSearchString());
        }
        return newQuery;
    }

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }

    @Override
    public List<SocialFeedPostItem> preprocessLoadedItems(final List<SocialFeedPostItem> posts) {

        // These lists deduplicate owner ids and item ids across the page, so each cache is asked
        // once per id.
        final List<Integer> ownerIds = new LinkedList<>();
        final List<String> itemIds = new LinkedList<>();
        final List<SocialFeedPostItem> correctPosts = new LinkedList<>();

        for (final SocialFeedPostItem item : posts) {
            // Posts with a null owner are left out of the returned list, but their ids are still
            // collected below, so their views, ratings and comment counts are preloaded anyway.
            if (item.getOwnerId() != null) {
                correctPosts.add(item);

                if (!ownerIds.contains(item.getOwnerId())) {
                    ownerIds.add(item.getOwnerId());
                }
            }
            if (!itemIds.contains(item.getId())) {
                itemIds.add(item.getId());
            }
        }

        // View info is preloaded for every id, and the unseen-badge count for this schema is reset
        // each time a page is processed.
        ObjectViewsManager.getInstance().preloadViewInfo(getSchemaId(), itemIds.toArray(new String[itemIds.size()]));
        ObjectViewsBadgesManager.getInstance().removeBadgesCount(getSchemaId());

        if (this.isRatingEnabled()) {
            RatingsManager.getInstance().loadRatings(getSchemaId(), itemIds.toArray(new String[itemIds.size()]));
        }

        // Passing null as the item asks whether comments are enabled for the whole collection
        // rather than for one post.
        if (CommentsManager.getInstance().isEnabledForCollectionAndItem(getSchemaId(), null)) {
            CommentsManager.getInstance().preloadCommentsCount(getSchemaId(), itemIds.toArray(new String[itemIds.size()]));
        }

        // Profiles are requested only when at least one post had an owner.
        if (ownerIds.size() > 0) {
            UserProfileManager.getInstance().getUserProfiles(ownerIds.toArray(new Integer[ownerIds.size()]));
        }

        itemIds.clear();
        ownerIds.clear();
        return correctPosts;
    }

    @Override
    public void navigateToHashtag(final String hashtag) {
        // Runs on a background thread submitted for this actor and opens another SocialFeedActor
        // on the same schema. That feed has search and post creation turned off, filters by the
        // hashtag and keeps the hide setting.
        ThreadExecutorManager.getInstance().submitBackgroundThread(SocialFeedActor.this, new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty("title", hashtag);
                configurationParamsJson.addProperty("schemaId", getSchemaId());
                configurationParamsJson.addProperty("isSearchEnabled", false);
                configurationParamsJson.addProperty(JSON_ALLOW_CREATE_POST_KEY, false);
                configurationParamsJson.addProperty(JSON_SEARCH_HASHTAG_KEY, hashtag);
                configurationParamsJson.addProperty(JSON_IS_HIDING_USER_POSTS_ENABLED_KEY, isHidingUserPostsEnabled);

                // Tag and field filters are copied only when present and not the literal "[]", and
                // they are added as string properties.
                if (jsonDictionary.containsKey("filteredTags") && !jsonDictionary.get("filteredTags").equals("[]")) {
                    configurationParamsJson.addProperty("filteredTags", jsonDictionary.get("filteredTags"));
                }

                if (jsonDictionary.containsKey("filteredFields") && !jsonDictionary.get("filteredFields").equals("[]")) {
                    configurationParamsJson.addProperty("filteredFields", jsonDictionary.get("filteredFields"));
                }

                final BaseNavigationActor newActor = NavigationActorUtils.getNavigationActor(
                        new ActorConfiguration() {
                            {
                                setName("SocialFeedActor");
                                setParamsString(configurationParamsJson.toString());
                            }
                        });

                getNavigationController().navigateTo(newActor);
            }
        });
    }

    public void navigateToAttachments(final SocialFeedPostItem item) {
        // Posts without attachments open nothing.
        if (item.getAttachmentsList().size() <= 0) {
            return;
        }
        AttachmentsShowingUtils.navigateToAttachments(item.getAttachmentsList(), null);
    }

    public void navigateTo(final SocialFeedPostItem socialFeedPostItem) {
        navigateTo(socialFeedPostItem, false);
    }

    /**
     * A null post is ignored. Otherwise a background task opens SocialPostPageActor on the post's
     * own id and collection, passing along the hide and video settings.
     */
    public void navigateTo(@Nullable final SocialFeedPostItem socialFeedPostItem, final boolean scrollToComment) {
        if (socialFeedPostItem == null) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(SocialFeedActor.this, new Runnable() {
            @Override
            public void run() {

                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty("objectId", socialFeedPostItem.getId());
                configurationParamsJson.addProperty("schemaId", socialFeedPostItem.getCollectionName());
                configurationParamsJson.addProperty(JSON_IS_HIDING_USER_POSTS_ENABLED_KEY, SocialFeedActor.this.isHidingUserPostsEnabled);
                configurationParamsJson.addProperty(JSON_SUPPORT_VIDEO_ATTACHMENTS_KEY, supportVideoAttachments);
                // The scroll flag is added only when true, so it is absent rather than false for a
                // normal open.
                if (scrollToComment) {
                    configurationParamsJson.addProperty("scrollToCommentOnOpen", true);
                }
                final BaseNavigationActor newActor = NavigationActorUtils.getNavigationActor(
                        new ActorConfiguration() {
                            {
                                setName("SocialPostPageActor");
                                setParamsString(configurationParamsJson.toString());
                            }
                        });
                // The cast depends on NavigationActorUtils returning a SocialPostPageActor for
                // this name.
                final SocialPostPageActor actor = (SocialPostPageActor) newActor;
                actor.setOnPostChangedClosure(addOrUpdatePostClosure);
                // When the post page hides a post, the black list is rebuilt from the current
                // profile and the view is told the post's author id. With no current profile,
                // neither step happens.
                actor.setOnPostHidedClosure(new ExecuteOnViewClosure() {
                    @Override
                    public void execute() {
                        final UserProfileItem currentUser = UserProfileManager.getInstance().getCurrentUserProfile();
                        if (currentUser != null) {
                            currentUser.clearBlackList();
                            if (currentUser.getSocialBlackList() != null) {
                                blackListUserIds = new ArrayList<>(currentUser.getSocialBlackList().keySet());
                            }

                            if (hideUserPostsClosure != null) {
                                hideUserPostsClosure.execute(socialFeedPostItem.getAuthorId());
                            }
                        }
                    }
                });

                // Hashtag taps on the post page open a hashtag feed from this actor, with this
                // actor's filters.
                actor.setNavigateToHashtagClosure(new ExecuteWithParamOnViewClosure<String>() {
                    @Override
                    public void execute(@Nullable final String param) {
                        navigateToHashtag(param);
                    }
                });

                getNavigationController().navigateTo(newActor);
            }
        });
    }

    /**
     * Unlike editPost, this builds and presents the editor on the calling thread. The caller's
     * closure, not addOrUpdatePostClosure, receives the saved post.
     */
    public void newSocialPost(final ExecuteWithParamOnViewClosure<SocialFeedPostItem> successClosure) {
        final JsonObject configurationParamsJson = new JsonObject();
        configurationParamsJson.addProperty("schemaId", getSchemaId());
        configurationParamsJson.addProperty(JSON_SUPPORT_VIDEO_ATTACHMENTS_KEY, supportVideoAttachments);

        // The group ids are forwarded only when the stored string is non-empty.
        if (this.newPostGroupIds != null && !this.newPostGroupIds.isEmpty()) {
            configurationParamsJson.addProperty(JSON_NEW_POST_GROUPS, newPostGroupIds);
        }

        final BaseNavigationActor newActor = NavigationActorUtils.getNavigationActor(
                new ActorConfiguration() {
                    {
                        setName("NewSocialPostActor");
                        setParamsString(configurationParamsJson.toString());
                    }
                });
        final NewSocialPostActor actor = (NewSocialPostActor) newActor;
        actor.setOnPostSavedClosure(successClosure);
        // The editor is shown modally by the root actor rather than pushed on this actor's
        // navigation controller.
        GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(newActor);
    }

    // Blocks the calling thread until the delete request (and a possible retry dialog) completes.
    public boolean deletePost(final SocialFeedPostItem socialFeedPostItem) {
        // The one-element array lets the listener and dialog callbacks hand the outcome back to
        // this thread. Every branch below counts the latch down once.
        final Boolean[] result = {null};
        final CountDownLatch signal = new CountDownLatch(1);
        final RestServiceRequest request = GarnetecServiceClient.deleteCollectionObjectRequest(socialFeedPostItem.getCollectionName(), socialFeedPostItem.getId());

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull final String requestUrl, @Nonnull final RestServiceRequestResult requestResult) {
                if (requestResult.getSuccess()) {
                    // Attachments are removed only after the server confirms the delete, so a
                    // failed delete leaves them in place.
                    if (!socialFeedPostItem.getAttachmentsList().isEmpty()) {
                        final AttachmentsManager attachmentsManager = new AttachmentsManager();
                        attachmentsManager.removeAttachments(socialFeedPostItem.getAttachmentsList(), null);
                    }
                    result[0] = true;
                    signal.countDown();
                } else {
                    // A 401 or 404 response returns false at once, without a retry dialog.
                    if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        result[0] = false;
                        signal.countDown();
                    } else {
                        GarnetecLogger.logError(SocialFeedActor.TAG, requestResult.getWebException());
                        // Any other failure is logged and shown with a retry dialog. Retry calls
                        // deletePost again, which blocks on its own latch before this latch is
                        // released; cancel returns false.
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                result[0] = deletePost(socialFeedPostItem);
                                signal.countDown();
                            }

                            @Override
                            public void onNegative() {
                                result[0] = false;
                                signal.countDown();
                            }
                        }, request, requestResult);
                    }
                }
            }
        });
        // An interruption is logged, and the method then returns whatever result has been set so
        // far.
        try {
            signal.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return result[0];
    }

    /**
     * A null post is ignored. Otherwise NewSocialPostActor opens with objectId set, so it works on
     * an existing post, and the saved post comes back through addOrUpdatePostClosure.
     */
    public void editPost(final SocialFeedPostItem socialFeedPostItem) {
        if (socialFeedPostItem == null) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(SocialFeedActor.this, new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty("objectId", socialFeedPostItem.getId());
                configurationParamsJson.addProperty("schemaId", socialFeedPostItem.getCollectionName());
                configurationParamsJson.addProperty(JSON_SUPPORT_VIDEO_ATTACHMENTS_KEY, supportVideoAttachments);
                final BaseNavigationActor newActor = NavigationActorUtils.getNavigationActor(
                        new ActorConfiguration() {
                            {
                                setName("NewSocialPostActor");
                                setParamsString(configurationParamsJson.toString());
                            }
                        });
                final NewSocialPostActor actor = (NewSocialPostActor) newActor;
                actor.setOnPostSavedClosure(addOrUpdatePostClosure);
                GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(newActor);
            }
        });
    }

    /**
     * Ratings count as enabled when RatingsManager has settings for this schema. The check runs
     * once, and the answer is cached in ratingEnabled.
     */
    public boolean isRatingEnabled() {
        if (this.ratingEnabled == null) {
            this.ratingEnabled = (RatingsManager.getInstance().getSettingsForCollection(this.getSchemaId()) != null);
        }
        return this.ratingEnabled;
    }

    public void openContextMenu(final SocialFeedPostItem item) {
        if (this.showContextMenuClosure != null) {
            this.showContextMenuClosure.execute(item);
        }
    }

    public void setShowContextMenuClosure(final ExecuteWithParamOnViewClosure showContextMenuClosure) {
        this.showContextMenuClosure = showContextMenuClosure;
    }

    public void setReloadClosure(final ExecuteOnViewClosure reloadClosure) {
        this.reloadClosure = reloadClosure;
    }

    public void setAddOrUpdatePostClosure(final ExecuteWithParamOnViewClosure<SocialFeedPostItem> addOrUpdatePostClosure) {
        this.addOrUpdatePostClosure = addOrUpdatePostClosure;
    }

    public void setCreatePostAvailableGroups(@Nullable final List<String> createPostAvailableGroups) {
        this.createPostAvailableGroups = createPostAvailableGroups;
    }

    @Override
    @Nullable
    public SocialFeedPostItem getNewItem() {
        // Uses the current ordered query to ask CollectionManager for update info. It returns a
        // stub post holding only the schema and the first entry's id, or null when there is no
        // query or no update.
        final OrderedQuery query = this.getOrderedQuery();
        if (query != null) {
            final List<UpdateInfo> newInfoList = CollectionManager.getItemsUpdateInfo(this.getSchemaId(), query);
            if (newInfoList != null && newInfoList.size() > 0) {
                final SocialFeedPostItem result = new SocialFeedPostItem();
                result.setCollectionName(this.getSchemaId());
                result.setId(newInfoList.get(0).getId());
                return result;
            }
        }
        return null;
    }

    public boolean isAllowCreatePost() {
        // For example, allowCreatePost true with a null or empty group list allows creation. With
        // ["editors"], the answer depends on checkAccessByGroup for the current user. A false
        // allowCreatePost always denies.
        return this.allowCreatePost && (this.createPostAvailableGroups == null
                || this.createPostAvailableGroups.isEmpty() || AuthenticationManager.getInstance().checkAccessByGroup(this.createPostAvailableGroups, null));
    }

    public void addUserToBlackList(final Integer userId, final UserProfileItem.BlacklistPeriods period) {
        // Without a current profile, nothing is hidden.
        final UserProfileItem currentUser = UserProfileManager.getInstance().getCurrentUserProfile();

        if (currentUser == null) {
            return;
        }
        // Works on a copy of the current profile, so the cached profile is not changed here; the
        // hidden-user list is rebuilt from the copy after a successful update.
        final UserProfileItem newUserDetails = new UserProfileItem();
        newUserDetails.merge(currentUser);
        newUserDetails.addToSocialBlackList(userId, period);
        // Re-initializes the copy's user settings field from a one-key JSON map built from its own
        // settings string.
        DataBaseItemsUtils.initializeDataBaseItem(newUserDetails, JsonUtilities.toMap("{\"" + UserProfileItem.USER_SETTINGS_FIELD + "\":\"" + newUserDetails.getUserSettings() + "\"}"));
        newUserDetails.setId(currentUser.getId());
        newUserDetails.setCollectionName(currentUser.getCollectionName());
        // An order index equal to Integer.MAX_VALUE is sent as null rather than as that value.
        if (newUserDetails.getOrderIndex() != null && newUserDetails.getOrderIndex() == Integer.MAX_VALUE) {
            newUserDetails.setOrderIndex(null);
        }
        newUserDetails.clearNameText();
        newUserDetails.clearBlackList();

        ThreadExecutorManager.getInstance().submitBackgroundThread(SocialFeedActor.this, new Runnable() {
            @Override
            public void run() {
                // Only the blackLists.socialFeed entry for this user id is sent, with the copy's
                // value at that path. For example, user 12 updates the path blackLists,
                // socialFeed, "12".
                final boolean result = UserProfileManager.getInstance().updateUserSettings(new String[]{"blackLists",
                                "socialFeed", userId.toString()},
                        newUserDetails.getUserSettings("blackLists", "socialFeed").getAsJsonObject().get(userId.toString()),
                        newUserDetails);
                // On success the user sees a toast, the local black list is rebuilt from the copy
                // and the view is told which user was hidden. On failure nothing changes locally.
                if (result) {
                    GarnetecIoC.resolve(ApplicationLifecycleManager.class).showToastMessage(getLocalizedString("SocialFeed", "HidePost", "SuccessMessage"));

                    if (newUserDetails.getSocialBlackList() != null) {
                        blackListUserIds = new ArrayList<>(newUserDetails.getSocialBlackList().keySet());
                    }

                    if (hideUserPostsClosure != null) {
                        hideUserPostsClosure.execute(userId);
                    }
                }
            }
        });
    }

    private void updateBlackList() {
        // clearBlackList is called before getSocialBlackList, the same order used by the post
        // page's hide callback. When the profile or its list is null, the previous ids are kept.
        final UserProfileItem currentUser = UserProfileManager.getInstance().getCurrentUserProfile();
        if (currentUser != null) {
            currentUser.clearBlackList();
            if (currentUser.getSocialBlackList() != null) {
                this.blackListUserIds = new ArrayList<>(currentUser.getSocialBlackList().keySet());
            }
        }
    }

    private void setSearchHashtag(final String searchHashtag) {
        this.searchHashtag = searchHashtag;
    }

    private String getSearchHashtag() {
        return this.searchHashtag;
    }

    private void setOwnerId(final Integer ownerId) {
        this.ownerId = ownerId;
    }

    @Nullable
    private Integer getOwnerId() {
        return ownerId;
    }

    /**
     * Returns the flag read from configuration, false when the key is absent.
     */
    public Boolean getHidingUserPostsEnabled() {
        return isHidingUserPostsEnabled;
    }

    public void setHideUserPostsClosure(final ExecuteWithParamOnViewClosure<Integer> hideUserPostsClosure) {
        this.hideUserPostsClosure = hideUserPostsClosure;
    }

    /**
     * Minimum tag count from the schema parameters, 0 when none was set.
     */
    public int getMinTagsCount() {
        return minTagsCount;
    }
}
