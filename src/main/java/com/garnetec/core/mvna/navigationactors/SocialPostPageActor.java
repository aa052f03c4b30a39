/*
 * Drives the page for a single social feed post, whose item and schema id come from the base page
 * actor. initParams reads the actor's JSON parameters and schema settings into fields that later
 * calls use. The navigation methods build a JSON parameter set, wrap it in an ActorConfiguration
 * and open a new actor on a background thread. Tag and hashtag links open a filtered feed, and
 * editing opens a modal post editor. Deletion blocks the caller until the server answers, and
 * hiding a user writes that user into the current profile's social blacklist settings.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.attachments.AttachmentsShowingUtils;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.HashtagOpenController;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class SocialPostPageActor extends BasePageActor<SocialFeedPostItem> implements HashtagOpenController {

    // json keys
    public static final String JSON_COMMENT_ID_KEY = "commentId";
    public static final String JSON_OBJECT_ID_KEY = "objectId";
    public static final String JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY = "scrollToCommentOnOpen";
    public static final String JSON_SCHEMA_ID_KEY = "schemaId";
    public static final String JSON_IS_HIDING_USER_POSTS_ENABLED_KEY = "isHidingUserPostsEnabled";

    private static final String TAG = SocialPostPageActor.class.getSimpleName();

    /**
     * Starts as true and is only replaced when the parameters contain "isVideoEnabled". editPost
     * passes it on to the post editor.
     */
    private boolean supportVideoAttachments = true;

    /**
     * Boxed, but it always holds a value because it starts as false and Boolean.parseBoolean never
     * returns null. navigateToTag forwards it to the filtered feed.
     */
    private Boolean isHidingUserPostsEnabled = false;

    /**
     * After initParams this is never null: a missing key gives the empty string.
     */
    private String commentId;

    private boolean scrollToCommentOnOpen;

    private ExecuteWithParamOnViewClosure<String> navigateToHashtagClosure;

    private ExecuteOnViewClosure onPostHidedClosure;

    /**
     * Lazy cache for isRatingEnabled: null means the ratings lookup has not run yet.
     */
    private Boolean ratingEnabled;

    public static final String MIN_TAGS_COUNT_KEY = "minTagsCount";

    /**
     * Remains 0 unless the schema defines a positive minTagsCount.
     */
    private int minTagsCount = 0;

    private ExecuteWithParamOnViewClosure<SocialFeedPostItem> onPostChangedClosure;

    public SocialPostPageActor() {
        super(SocialFeedPostItem.class);
    }

    @Override
    protected boolean initParams() {
        // The base result is returned unchanged; none of the parsing below can turn a successful
        // init into a failure.
        boolean result = super.initParams();

        if (jsonDictionary.containsKey(JSON_COMMENT_ID_KEY)) {
            setCommentId(jsonDictionary.get(JSON_COMMENT_ID_KEY));
        } else {
            setCommentId("");
        }

        if (jsonDictionary.containsKey(JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY)) {
            // Boolean.parseBoolean is true only for "true" in any letter case, so a value such as
            // "yes" or "1" turns scrolling off.
            setScrollToCommentOnOpen(Boolean.parseBoolean(jsonDictionary.get(JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY)));
        } else {
            setScrollToCommentOnOpen(false);
        }

        if (jsonDictionary.containsKey("isVideoEnabled")) {
            supportVideoAttachments = Boolean.parseBoolean(jsonDictionary.get("isVideoEnabled"));
        }

        if(jsonDictionary.containsKey(JSON_IS_HIDING_USER_POSTS_ENABLED_KEY)) {
            isHidingUserPostsEnabled = Boolean.parseBoolean(jsonDictionary.get(JSON_IS_HIDING_USER_POSTS_ENABLED_KEY));
        }

        // A schema value of 3 sets minTagsCount to 3, while 0 or a negative number keeps 0. A
        // non-numeric value makes getAsInt throw, and the catch below logs it so init still
        // completes.
        if (!getSchemaId().isEmpty()) {
            try {
                com.google.gson.JsonElement minTagsCountJsonElement = SchemaActorParamsManager.getInstance()
                        .getSchemaActorParam(getSchemaId(), MIN_TAGS_COUNT_KEY);
                if (minTagsCountJsonElement != null && !minTagsCountJsonElement.isJsonNull() && minTagsCountJsonElement.getAsInt() > 0) {
                    minTagsCount = minTagsCountJsonElement.getAsInt();
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        setHasOptionsMenu(false);
        return result;
    }

    @SuppressWarnings("unused")
    public void navigateToTag(final String tagId) {
        // The lookup runs on a background thread. If the post has no tag with this id, nothing
        // happens.
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                TagItem tag = IterableUtils.find(getPageActorItem().getTags(), new Predicate<TagItem>() {
                    @Override
                    public boolean evaluate(TagItem object) {
                        return object.getId().equals(tagId);
                    }
                });

                if (tag == null) {
                    return;
                }

                final com.google.gson.JsonObject configurationParamsJson = new com.google.gson.JsonObject();
                configurationParamsJson.addProperty("title", tag.getTitle());
                configurationParamsJson.addProperty(JSON_SCHEMA_ID_KEY, getSchemaId());
                configurationParamsJson.addProperty("isSearchEnabled", false);
                configurationParamsJson.addProperty("allowCreatePost", false);
                configurationParamsJson.addProperty(JSON_IS_HIDING_USER_POSTS_ENABLED_KEY, isHidingUserPostsEnabled);

                // The value is stored as a plain string, not a JSON array. For example, tagId "42"
                // becomes "[42]".
                configurationParamsJson.addProperty("filteredTags", "[" + tagId + "]");
                // The page's own filteredFields are forwarded only when present and not exactly
                // the text "[]", so the tag feed keeps the same field filters.
                if (jsonDictionary.containsKey("filteredFields") &&
                        !jsonDictionary.get("filteredFields").equals("[]")) {
                    configurationParamsJson.addProperty("filteredFields",
                            jsonDictionary.get("filteredFields"));
                }

                // Double-brace initialisation: an anonymous ActorConfiguration subclass whose
                // initializer sets the target actor name and the serialized parameters.
                final ActorConfiguration configuration = new ActorConfiguration() {{
                    setName("SocialFeedActor");
                    setParamsString(configurationParamsJson.toString());
                }};

                final BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(configuration);
                getNavigationController().navigateTo(actor);
            }

        });
    }

    @Override
    public void navigateToHashtag(final String hashTag) {
        // A closure set by the view replaces the default behaviour entirely, and no feed actor is
        // created.
        if (navigateToHashtagClosure != null) {
            navigateToHashtagClosure.execute(hashTag);
            return;
        }

        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                final com.google.gson.JsonObject configurationParamsJson = new com.google.gson.JsonObject();
                configurationParamsJson.addProperty("title", hashTag);
                configurationParamsJson.addProperty(JSON_SCHEMA_ID_KEY, getSchemaId());
                configurationParamsJson.addProperty("isSearchEnabled", false);
                configurationParamsJson.addProperty("allowCreatePost", false);
                // Unlike navigateToTag, this feed searches by the hashtag text. It receives no
                // hiding flag and no filteredFields.
                configurationParamsJson.addProperty("searchHashtag", hashTag);

                final ActorConfiguration configuration = new ActorConfiguration() {{
                    setName("SocialFeedActor");
                    setParamsString(configurationParamsJson.toString());
                }};

                final BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(configuration);
                getNavigationController().navigateTo(actor);
            }
        });
    }

    @SuppressWarnings("unused")
    public void navigateToAttachments(SocialFeedPostItem post) {
        // A post without attachments is a no-op.
        if (post.getAttachmentsList().size() <= 0)
            return;

        AttachmentsShowingUtils.navigateToAttachments(post.getAttachmentsList(), null);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    public boolean deletePost() {
        if (getPageActorItem() == null) {
            return false;
        }

        // A one-element array lets the anonymous listener and the dialog closures write the result
        // that this method returns.
        final boolean[] successful = {false};
        final CountDownLatch latch = new CountDownLatch(1);

        final RestServiceRequest request = GarnetecServiceClient.deleteCollectionObjectRequest(
                getPageActorItem().getCollectionName(), getPageActorItem().getId());

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                if (requestResult.getSuccess()) {
                    successful[0] = true;
                    latch.countDown();
                    return;
                }

                if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    successful[0] = false;
                    latch.countDown();
                    return;
                }

                if (requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    successful[0] = false;
                    latch.countDown();
                    return;
                }

                GarnetecLogger.logError(TAG, requestResult.getWebException());
                NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                    @Override
                    public void onPositive() {
                        // A retry calls deletePost again from inside the dialog callback. That
                        // nested call blocks on its own latch until it finishes, and only then
                        // releases this latch with the nested result.
                        successful[0] = deletePost();
                        latch.countDown();
                    }

                    @Override
                    public void onNegative() {
                        successful[0] = false;
                        latch.countDown();
                    }
                }, request, requestResult);
            }
        });

        try {
            // If the wait is interrupted, the method returns whatever successful[0] holds at that
            // moment, which is false unless a callback has already set it.
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        return successful[0];
    }

    public void editPost() {
        if (getPageActorItem() == null) {
            return;
        }

        ThreadExecutorManager
                .getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                final com.google.gson.JsonObject configurationParamsJson = new com.google.gson.JsonObject();
                // The editor receives the post id, and the post's collection name as its schema
                // id, so it edits this object rather than creating a new one.
                configurationParamsJson.addProperty(JSON_OBJECT_ID_KEY, getPageActorItem().getId());
                configurationParamsJson.addProperty(JSON_SCHEMA_ID_KEY, getPageActorItem().getCollectionName());
                configurationParamsJson.addProperty("isVideoEnabled", supportVideoAttachments);

                final ActorConfiguration configuration = new ActorConfiguration() {{
                    setName("NewSocialPostActor");
                    setParamsString(configurationParamsJson.toString());
                }};

                final BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(configuration);
                // The save callback is attached only when the resolved actor is a
                // NewSocialPostActor. Any other actor is still presented, but saving does not
                // update this page.
                if (actor instanceof NewSocialPostActor) {
                    ((NewSocialPostActor) actor).setOnPostSavedClosure(new ExecuteWithParamOnViewClosure<SocialFeedPostItem>() {
                        @Override
                        public void execute(@Nullable SocialFeedPostItem object) {
                            if (object != null) {
                                // With a saved item, the page replaces its item, calls
                                // setActorCollectionDataNotLoaded(false), reloads related data and
                                // then notifies the collection-loaded closure.
                                setPageActorItem(object);

                                setActorCollectionDataNotLoaded(false);
                                loadRelatedData();

                                if (onCollectionLoadedClosure != null) {
                                    onCollectionLoadedClosure.execute();
                                }
                            }

                            // The change closure runs even when the editor returned null.
                            if(getOnPostChangedClosure() != null) {
                                getOnPostChangedClosure().execute(object);
                            }
                        }
                    });
                }

                // The editor is shown modally from the root actor, not pushed onto this page's
                // navigation controller.
                GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(actor);
            }
        });
    }

    public void addUserToBlackList(final Integer userId, final UserProfileItem.BlacklistPeriods period) {
        // Without a current user profile the blacklist request is never sent.
        UserProfileItem userProfile = UserProfileManager.getInstance().getCurrentUserProfile();
        if (userProfile == null) {
            return;
        }

        // The update is built on a fresh item merged from the current profile, and the blacklist
        // entry is added there.
        final UserProfileItem updatedUserProfileItem = new UserProfileItem();

        updatedUserProfileItem.merge(userProfile);
        updatedUserProfileItem.addToSocialBlackList(userId, period);

        // Re-initialises the item from a one-field map whose value is the user settings string,
        // embedded inside a JSON string literal.
        DataBaseItemsUtils.initializeDataBaseItem(updatedUserProfileItem,
                JsonUtilities.toMap("{\""+UserProfileItem.USER_SETTINGS_FIELD+"\":\"" + updatedUserProfileItem.getUserSettings() + "\"}"));

        updatedUserProfileItem.setId(userProfile.getId());
        updatedUserProfileItem.setCollectionName(userProfile.getCollectionName());

        // An order index equal to Integer.MAX_VALUE is cleared to null before the item is sent.
        if(updatedUserProfileItem.getOrderIndex() != null && updatedUserProfileItem.getOrderIndex() == Integer.MAX_VALUE) {
            updatedUserProfileItem.setOrderIndex(null);
        }

        updatedUserProfileItem.clearNameText();
        updatedUserProfileItem.clearBlackList();

        ThreadExecutorManager.getInstance()
                .submitBackgroundThread(this, new Runnable() {
                    @Override
                    public void run() {
                        // Only the single settings path for this user is updated. For example,
                        // userId 17 gives the path ["blackLists","socialFeed","17"], with the
                        // value read back from the updated item at key "17". If the update fails,
                        // there is no toast, no closure call and no back navigation.
                        if (UserProfileManager.getInstance().updateUserSettings(
                                new String[]{"blackLists", "socialFeed", userId.toString()},
                                updatedUserProfileItem.getUserSettings("blackLists", "socialFeed").getAsJsonObject().get(userId.toString()), updatedUserProfileItem)) {

                            GarnetecIoC.resolve(ApplicationLifecycleManager.class).
                                    showToastMessage(getLocalizedString("SocialFeed", "HidePost", "SuccessMessage"));

                            if (onPostHidedClosure != null) {
                                onPostHidedClosure.execute();
                            }
                            // After a successful hide the page closes itself, following the toast
                            // and the hidden-post closure.
                            getNavigationController().navigateBack();

                        }
                    }
                });
    }

    /**
     * The ratings lookup runs at most once per actor. Rating counts as enabled when RatingsManager
     * returns any settings object for the schema id.
     */
    public boolean isRatingEnabled() {
        if (ratingEnabled == null) {
            ratingEnabled = RatingsManager.getInstance().getSettingsForCollection(getSchemaId()) != null;
        }

        return ratingEnabled;
    }

    /**
     * Called by editPost's save callback after any edit, including one that returned no item.
     */
    public void setOnPostChangedClosure(ExecuteWithParamOnViewClosure<SocialFeedPostItem> onPostChangedClosure) {
        this.onPostChangedClosure = onPostChangedClosure;
    }

    public ExecuteWithParamOnViewClosure<SocialFeedPostItem> getOnPostChangedClosure() {
        return onPostChangedClosure;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public void setScrollToCommentOnOpen(boolean scrollToCommentOnOpen) {
        this.scrollToCommentOnOpen = scrollToCommentOnOpen;
    }

    public boolean getScrollToCommentOnOpen() {
        return this.scrollToCommentOnOpen;
    }

    /**
     * When set, navigateToHashtag hands the hashtag to this closure instead of opening a feed.
     */
    public void setNavigateToHashtagClosure(ExecuteWithParamOnViewClosure<String> navigateToHashtagClosure) {
        this.navigateToHashtagClosure = navigateToHashtagClosure;
    }

    /**
     * Reflects the "isHidingUserPostsEnabled" parameter, or false when it was absent.
     */
    public Boolean getHidingUserPostsEnabled() {
        return isHidingUserPostsEnabled;
    }

    /**
     * Runs only after a successful blacklist update, before the page navigates back.
     */
    public void setOnPostHidedClosure(ExecuteOnViewClosure onPostHidedClosure) {
        this.onPostHidedClosure = onPostHidedClosure;
    }
}
