/*
 * Fetches, counts, creates, edits, deletes and rates comments on items through REST requests,
 * exposing each remote call as a blocking method. init reads the comments service entry of the
 * current app configuration into per-schema enable lists and user-group rules, which the isEnabled
 * and isAccessible checks then consult, so those checks answer from whatever the last init
 * produced. Every request method sends through AuthenticationManager with a listener, then parks
 * the calling thread on a private monitor until the listener clears a flag. Several failure paths
 * show a retry dialog whose buttons re-run the same call. Comment counts are cached in the
 * database for fifteen minutes, and registered listeners are told when a cached count changes.
 */
package com.garnetec.core.utilities.comments;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.comments.dto.Comment;
import com.garnetec.core.utilities.comments.dto.CommentCountInfo;
import com.garnetec.core.utilities.comments.dto.CommentingItem;
import com.garnetec.core.utilities.comments.dto.CommentsTuple;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Process-wide singleton obtained through getInstance; it holds the parsed comments configuration
 * and the count-listener registry as plain fields, with no synchronization around them.
 */
public class CommentsManager
{
    /**
     * Core localization key for the error text that preloadCommentsCount and getComments show when
     * a request fails with a code other than 401 or 404.
     */
    public static final String LOCALIZATION_LOAD_COMMENTS_ERROR = "NetworkIgnorableError.LoadComments";

    /**
     * Name of the ServiceParams entry that init looks for in the configuration's service list; the
     * match uses String.equals, so it is exact and case-sensitive.
     */
    private static final String JSON_SERVICE_KEY = "comments";

    /**
     * Key of the JSON object whose member names are the schema ids that have comments enabled;
     * each member's value may carry the question filter flag.
     */
    private static final String JSON_COMMENTS_SCHEMAS_KEY = "schemas";
    /**
     * Boolean read inside one schema's value object; true adds that schema to
     * enabledQuestionFilterForCollection.
     */
    private static final String JSON_COMMENTS_QUESTION_FILTER_KEY = "questionFilter";
    /**
     * Key of the JSON string array handed, together with the forbidden list, to
     * AuthenticationManager.checkAccessByGroup.
     */
    private static final String JSON_COMMENTS_ALLOWED_GROUPS_KEY = "allowedGroups";
    private static final String JSON_COMMENTS_FORBIDDEN_GROUPS_KEY = "forbiddenGroups";

    /**
     * Age limit of a cached CommentCountInfo in milliseconds: 15 * 60 * 1000 = 900000. A count
     * stamped at time t is served from the database up to t + 900000 and refetched after that.
     */
    private static final int COMMENT_INFO_CACHE_TIMEOUT = 15 * 60 * 1000; //15 min

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static CommentsManager instance;

    /**
     * Schema ids listed under schemas in the configuration, in JSON order; emptied on each init,
     * and membership here is the base condition of both isEnabled checks.
     */
    private List<String> enabledCommentsForCollection = new LinkedList<>();
    /**
     * Subset of the enabled schema ids whose entry has questionFilter set to true; also emptied on
     * each init.
     */
    private List<String> enabledQuestionFilterForCollection = new LinkedList<>();
    /**
     * Unlike the schema lists, init only assigns the group lists when their key is present, so a
     * configuration without the key keeps the list from an earlier init, or null if none was ever
     * set.
     */
    private List<String> allowedGroups;
    private List<String> forbiddenGroups;

    /**
     * Listener registry keyed first by schema id, then by object id; a queue can hold the same
     * listener more than once, and empty queues and maps are kept after removal.
     */
    private Map<String, Map<String, LinkedBlockingQueue<CommentsCountUpdateListener>>> commentsCountUpdateListeners = new HashMap<>();

    private static final String TAG = CommentsManager.class.getSimpleName();

    /**
     * Returns the single instance, creating it on the first call; the null check and the
     * assignment are not synchronized.
     */
    public static CommentsManager getInstance()
    {
        if (instance == null)
            instance = new CommentsManager();
        return instance;
    }

    /**
     * Reads the "comments" service entry from the current app configuration. Expected params
     * shape: {"schemas": {"<schemaId>": {"questionFilter": true}}, "allowedGroups": [...],
     * "forbiddenGroups": [...]}. When the configuration, the entry or its params string is missing
     * or empty, only the clearing of the schema lists takes effect.
     */
    public void init()
    {
        // Clearing first makes init repeatable: a second call rebuilds the schema lists from the
        // current configuration instead of appending to the previous ones.
        enabledCommentsForCollection.clear();
        enabledQuestionFilterForCollection.clear();
        AppConfiguration configuration = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (configuration != null && configuration.getServicesParams() != null) {
            // IterableUtils.find returns the first entry named comments, so later entries with the
            // same name are ignored.
            ServiceParams serviceParams = IterableUtils.find(configuration.getServicesParams(),
                    new Predicate<ServiceParams>() {
                        @Override
                        public boolean evaluate(ServiceParams object) {
                            return object.getName().equals(JSON_SERVICE_KEY);
                        }
                    });
            if (serviceParams != null && serviceParams.getParamsString() != null && !serviceParams.getParamsString().isEmpty()) {
                try {
                    // Any parse or type failure from here on is caught below and only logged, and
                    // lists filled before it stay filled; e.g. an allowedGroups value that is an
                    // object rather than an array makes Gson throw after the schema lists are
                    // loaded, leaving forbiddenGroups unread.
                    JsonObject paramsJson = JsonParser.parseString(serviceParams.getParamsString()).getAsJsonObject();
                    if (paramsJson.has(JSON_COMMENTS_SCHEMAS_KEY)) {
                        JsonElement schemasJson = paramsJson.get(JSON_COMMENTS_SCHEMAS_KEY);
                        if (schemasJson.isJsonObject()) {
                            // Every key under schemas enables comments for that schema id,
                            // whatever its value. Example: {"a": {"questionFilter": true}, "b":
                            // {}} yields enabled [a, b] and question filter [a].
                            for (final Map.Entry<String, JsonElement> entry : schemasJson.getAsJsonObject().entrySet()) {
                                enabledCommentsForCollection.add(entry.getKey());
                                // The flag only counts when the value is a JSON object containing
                                // questionFilter; a null or non-object value still leaves the
                                // schema enabled, just without the filter.
                                if (!entry.getValue().isJsonNull() && entry.getValue().isJsonObject()
                                        && entry.getValue().getAsJsonObject().has(JSON_COMMENTS_QUESTION_FILTER_KEY)
                                        && entry.getValue().getAsJsonObject().get(JSON_COMMENTS_QUESTION_FILTER_KEY).getAsBoolean())
                                    enabledQuestionFilterForCollection.add(entry.getKey());
                            }
                        }
                    }
                    // Gson turns the JSON array into a List<String>; a JSON null value makes
                    // fromJson return null, which replaces any list set by an earlier init.
                    if (paramsJson.has(JSON_COMMENTS_ALLOWED_GROUPS_KEY))
                        allowedGroups = new Gson().fromJson(paramsJson.get(JSON_COMMENTS_ALLOWED_GROUPS_KEY), new TypeToken<List<String>>() {}.getType());
                    if (paramsJson.has(JSON_COMMENTS_FORBIDDEN_GROUPS_KEY))
                        forbiddenGroups = new Gson().fromJson(paramsJson.get(JSON_COMMENTS_FORBIDDEN_GROUPS_KEY), new TypeToken<List<String>>() {}.getType());
                }
                catch (Exception e) {
                    // Configuration errors are logged and swallowed, so init does not throw from
                    // parsing; schemas not added before the failure simply stay disabled.
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
    }

    /**
     * True only for schema ids whose configuration set questionFilter to true; false before init
     * has run or after an init that found no configuration.
     */
    public boolean isEnabledQuestionFilterForCollection(@Nonnull String schemaId)
    {
        return enabledQuestionFilterForCollection.contains(schemaId);
    }

    /**
     * A null item means only the schema is checked; otherwise the item's own flag can switch
     * comments off for that item even in an enabled schema. This variant ignores the user's group.
     */
    public boolean isEnabledForCollectionAndItem(@Nonnull String schemaId, @Nullable CommentingItem item)
    {
        return enabledCommentsForCollection.contains(schemaId)
                && (item == null || !item.getIsCommentsUnavailable());
    }

    /**
     * Same test as isEnabledForCollectionAndItem with the group check in front; because &&
     * evaluates left to right, AuthenticationManager is consulted even for schemas that are
     * disabled.
     */
    public boolean isAccessibleAndEnabledForCollectionAndItem(@Nonnull String schemaId, @Nullable CommentingItem item)
    {
        return isAccessibleForUserGroup() && enabledCommentsForCollection.contains(schemaId)
                && (item == null || !item.getIsCommentsUnavailable());
    }

    /**
     * Passes both lists as they are, possibly null when the configuration never supplied them; how
     * null is treated is decided by checkAccessByGroup.
     */
    public boolean isAccessibleForUserGroup()
    {
        return AuthenticationManager.getInstance().checkAccessByGroup(allowedGroups, forbiddenGroups);
    }

    /**
     * Fetches counts for a batch of objects in one request, writes them to the database and
     * notifies count listeners, blocking until the response has been handled; callers then read
     * the stored rows, as getCommentsCount does.
     */
    public void preloadCommentsCount(@Nonnull final String schemaId, @Nonnull String[] objectIds)
    {
        // The anonymous listener cannot assign a local variable, so the wait flag lives in a
        // one-element array that both threads read and write under this private monitor.
        final Object requestMonitor = new Object();
        final boolean[] awaitRequestMonitor = { false };

        // An empty id array returns at once with no request and no notifications.
        if (objectIds.length == 0)
            return;

        RestServiceRequest request = GarnetecServiceClient.getCommentCountRequest(schemaId, objectIds);
        // The flag is raised before sending, so a listener that fires before the wait loop starts
        // still clears it, and the loop below then never waits.
        awaitRequestMonitor[0] = true;
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result)
            {
                synchronized (requestMonitor) {
                    // Only the success branch touches the cache; any failure leaves existing rows,
                    // stale ones included, as they are.
                    if (result.getSuccess()) {
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonElement data = jsonParser.parse(result.getResponse());

                            // The body must be a JSON array; any other shape throws from
                            // getAsJsonArray and is logged in the catch, leaving the database
                            // unchanged.
                            List<CommentCountInfo> items = new Gson().fromJson(data.getAsJsonArray(), new TypeToken<List<CommentCountInfo>>() {
                            }.getType());

                            // Objects absent from the response get no row and no notification, so
                            // getCommentsCount later returns 0 for them.
                            if (items != null && items.size() > 0) {
                                for (CommentCountInfo item : items) {
                                    // Each item gets the current time, which starts its 15-minute
                                    // cache window, and the schema id the request was made for.
                                    item.setUpdateTime(new Date());
                                    item.setSchemaId(schemaId);
                                }
                                // All rows are written before any listener runs, so a listener
                                // that calls getCommentsCount reads the new values from the
                                // database.
                                DataBaseManager.getInstance().addOrUpdateRealmItems(items);
                                for (CommentCountInfo item : items)
                                    notifyCommentsCountUpdate(schemaId, item.getObjectId());
                            }
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                    } else if (result.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED && result.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                        GarnetecLogger.logError(TAG, result.getWebException());
                        NetworkErrorHandlingUtils.getInstance().showNetworkError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_LOAD_COMMENTS_ERROR));
                    }
                    // Clearing the flag and notifying inside the monitor releases the waiting
                    // caller on every path, the parse-failure path included.
                    awaitRequestMonitor[0] = false;
                    requestMonitor.notifyAll();
                }
            }
        });
        // Block the calling thread until the request listener signals completion
        synchronized (requestMonitor) {
            // Loops on the flag rather than waiting once, so after a spurious wakeup or an
            // interrupt, which is only logged, the caller keeps waiting until the listener clears
            // the flag.
            while (awaitRequestMonitor[0]) {
                try {
                    requestMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
    }

    /**
     * Returns the cached count while it is younger than COMMENT_INFO_CACHE_TIMEOUT; otherwise it
     * blocks on a single-object preload and rereads the row. Example: a row stamped 10 minutes ago
     * is returned directly, one stamped 16 minutes ago triggers a request.
     */
    public int getCommentsCount(@Nonnull String schemaId, @Nonnull String objectId)
    {
        CommentCountInfo commentCountInfo = DataBaseManager.getInstance().getObject(CommentCountInfo.class, "compoundKey", DataBaseItemsUtils.getCompoundKeyValue(schemaId, objectId));
        // Expiry test is updateTime + 900000 < now, so a row exactly 900000 ms old is still served
        // from the cache.
        if (commentCountInfo == null || commentCountInfo.getUpdateTime().getTime() + COMMENT_INFO_CACHE_TIMEOUT < new Date().getTime()) {
            preloadCommentsCount(schemaId, new String[] { objectId });
            commentCountInfo = DataBaseManager.getInstance().getObject(CommentCountInfo.class, "compoundKey", DataBaseItemsUtils.getCompoundKeyValue(schemaId, objectId));
            // If the request failed or the server sent nothing for this object, a stale row is
            // returned unchanged and a missing row gives 0.
            return commentCountInfo != null ? commentCountInfo.getCount() : 0;
        }
        else
            return commentCountInfo.getCount();
    }

    /**
     * Adjusts the local count without a server call. A missing row starts at 1; an existing one
     * goes, e.g., from 4 to 5.
     */
    public void increaseCommentsCount(@Nonnull String schemaId, @Nonnull String objectId)
    {
        CommentCountInfo commentCountInfo = DataBaseManager.getInstance().getObject(CommentCountInfo.class, "compoundKey", DataBaseItemsUtils.getCompoundKeyValue(schemaId, objectId));
        if (commentCountInfo == null) {
            commentCountInfo = new CommentCountInfo();
            commentCountInfo.setSchemaId(schemaId);
            commentCountInfo.setObjectId(objectId);
            commentCountInfo.setCount(1);
        }
        else
            commentCountInfo.setCount(commentCountInfo.getCount() + 1);
        // Refreshing the time keeps the locally bumped count for the next 15 minutes, so
        // getCommentsCount returns it instead of refetching.
        commentCountInfo.setUpdateTime(new Date());
        DataBaseManager.getInstance().addOrUpdate(commentCountInfo);
        // Listeners run on the caller's thread, after the row is saved.
        notifyCommentsCountUpdate(schemaId, objectId);
    }

    /**
     * Every optional filter is unset, so after defaulting this asks for offset 0 and limit 20.
     */
    @Nullable
    public CommentsTuple getComments(@Nonnull String schemaId, @Nonnull String objectId)
    {
        return getComments(schemaId, objectId, null, null, null, null, null, null);
    }

    /**
     * Adds only a type filter; parent id, garnetec id and direction stay null.
     */
    @Nullable
    public CommentsTuple getComments(@Nonnull String schemaId, @Nonnull String objectId,
                                            @Nullable String type)
    {
        return getComments(schemaId, objectId, null, null, type, null, null, null);
    }

    /**
     * Adds only a direction; the other filters stay null.
     */
    @Nullable
    public CommentsTuple getComments(@Nonnull String schemaId, @Nonnull String objectId,
                                            @Nonnull Directions direction)
    {
        return getComments(schemaId, objectId, null, null, null, direction, null, null);
    }

    /**
     * Passes garnetecId, type and direction with no parent id.
     */
    @Nullable
    public CommentsTuple getComments(@Nonnull String schemaId, @Nonnull String objectId,
                                            @Nonnull String garnetecId,
                                            @Nullable String type,
                                            @Nonnull Directions direction)
    {
        return getComments(schemaId, objectId, null, garnetecId, type, direction, null, null);
    }

    /**
     * Passes every filter except paging, so offset and limit fall back to their defaults.
     */
    @Nullable
    public CommentsTuple getComments(@Nonnull String schemaId, @Nonnull String objectId,
                                            @Nonnull String parentId,
                                            @Nonnull String garnetecId,
                                            @Nullable String type,
                                            @Nonnull Directions direction)
    {
        return getComments(schemaId, objectId, parentId, garnetecId, type, direction, null, null);
    }

    /**
     * Full form that every other getComments overload funnels into. Blocks until the response
     * arrives and returns the parsed tuple, or null when the request fails or the body cannot be
     * parsed.
     */
    @Nullable
    public CommentsTuple getComments(@Nonnull String schemaId, @Nonnull String objectId,
                                            @Nullable String parentId,
                                            @Nullable String garnetecId,
                                            @Nullable String type,
                                            @Nullable Directions direction,
                                            @Nullable Integer offset,
                                            @Nullable Integer limit)
    {
        // Null paging values default to offset 0 and limit 20.
        if (offset == null)
            offset = 0;
        if (limit == null)
            limit = 20;

        // Holder for the value the listener produces; it stays null on every failure path.
        final CommentsTuple[] result = { null };

        final Object requestMonitor = new Object();
        final boolean[] awaitRequestMonitor = { false };

        // loadCommentsRequest takes limit before offset, the reverse of this method's parameter
        // order.
        RestServiceRequest request = GarnetecServiceClient.loadCommentsRequest(schemaId, objectId, parentId, garnetecId, type, direction, limit, offset);
        awaitRequestMonitor[0] = true;
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult)
            {
                synchronized (requestMonitor) {
                    // Unlike the count preload, nothing is cached here; the parsed tuple is only
                    // returned to the caller.
                    if (requestResult.getSuccess()) {
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonElement data = jsonParser.parse(requestResult.getResponse());

                            result[0] = new Gson().fromJson(data, new TypeToken<CommentsTuple>() {}.getType());
                        }
                        catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                    }
                    else if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED && requestResult.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                        GarnetecLogger.logError(TAG, requestResult.getWebException());
                        NetworkErrorHandlingUtils.getInstance().showNetworkError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_LOAD_COMMENTS_ERROR));
                        result[0] = null;
                    }
                    awaitRequestMonitor[0] = false;
                    requestMonitor.notifyAll();
                }
            }
        });
        synchronized (requestMonitor) {
            while (awaitRequestMonitor[0]) {
                try {
                    requestMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        // Read after the wait loop, when the listener has already written it under the same
        // monitor.
        return result[0];
    }

    /**
     * Loads the thread under one comment, blocking like getComments, but a failure other than 401
     * offers a retry. The caller stays blocked until the user picks a dialog button.
     */
    @Nullable
    public CommentsTuple getThreadComments(final String schemaId,
                                                  final String objectId,
                                                  final String commentId)
    {
        final CommentsTuple[] result = { null };

        final Object requestMonitor = new Object();
        final boolean[] awaitRequestMonitor = { false };

        final RestServiceRequest request = GarnetecServiceClient.loadThreadCommentsRequest(schemaId, objectId, commentId);
        awaitRequestMonitor[0] = true;
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult)
            {
                synchronized (requestMonitor) {
                    // The waiter is released inside each branch rather than once at the end,
                    // because the retry branch must keep the caller blocked until a dialog button
                    // runs.
                    if (requestResult.getSuccess()) {
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonElement data = jsonParser.parse(requestResult.getResponse());

                            result[0] = new Gson().fromJson(data, new TypeToken<CommentsTuple>() {}.getType());
                        }
                        catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                    else if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                        GarnetecLogger.logError(TAG, requestResult.getWebException());
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                new ErrorDialogButtonClosure() {
                                    @Override
                                    public void onPositive() {
                                        synchronized (requestMonitor) {
                                            // The retry runs this whole method again while this
                                            // monitor is held, so the outer caller stays blocked
                                            // until the nested call returns, and the nested result
                                            // replaces this one.
                                            result[0] = getThreadComments(schemaId, objectId, commentId);
                                            awaitRequestMonitor[0] = false;
                                            requestMonitor.notifyAll();
                                        }
                                    }

                                    @Override
                                    public void onNegative() {
                                        synchronized (requestMonitor) {
                                            // Declining the retry returns the object's first page
                                            // of comments (offset 0, limit 20) in place of the
                                            // thread.
                                            result[0] = getComments(schemaId, objectId);
                                            awaitRequestMonitor[0] = false;
                                            requestMonitor.notifyAll();
                                        }
                                    }
                                },
                                true,
                                true,
                                request,
                                requestResult,
                                    false);
                    }
                    else {
                        // Only a 401 reaches here; it returns null without a dialog.
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                }
            }
        });
        synchronized (requestMonitor) {
            while (awaitRequestMonitor[0]) {
                try {
                    requestMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        return result[0];
    }

    /**
     * Deletes a comment on the server and returns true only on success. 400 and 404 show a modal
     * message and return false, 401 returns false silently, and other codes offer a retry.
     */
    public boolean deleteComment(final String commentId)
    {
        final boolean[] result = { false };

        final Object requestMonitor = new Object();
        final boolean[] awaitRequestMonitor = { false };

        final RestServiceRequest request = GarnetecServiceClient.deleteCommentRequest(commentId);
        awaitRequestMonitor[0] = true;
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (requestMonitor) {
                    if (requestResult.getSuccess()) {
                        result[0] = true;
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                    else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                        // A 400 is reported as deleting being forbidden, using text from the
                        // Comments localization table.
                        NetworkErrorHandlingUtils.getInstance().showModalNetworkError(LocalizationManager.getLocalizedString("Comments", "DeletingForbidden"));
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                    else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        NetworkErrorHandlingUtils.getInstance().showModalNetworkError(LocalizationManager.getLocalizedString("Comments", "NotFound"));
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                    else if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED && requestResult.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                        GarnetecLogger.logError(TAG, requestResult.getWebException());
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                new ErrorDialogButtonClosure() {
                                    @Override
                                    public void onPositive() {
                                        synchronized (requestMonitor) {
                                            // A retry's result replaces this attempt's false;
                                            // declining leaves it false.
                                            result[0] = deleteComment(commentId);
                                            awaitRequestMonitor[0] = false;
                                            requestMonitor.notifyAll();
                                        }
                                    }

                                    @Override
                                    public void onNegative() {
                                        synchronized (requestMonitor) {
                                            awaitRequestMonitor[0] = false;
                                            requestMonitor.notifyAll();
                                        }
                                    }
                                }, request, requestResult);
                    }
                    else {
                        // Only a 401 reaches here; it returns false without a dialog.
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                }
            }
        });
        synchronized (requestMonitor) {
            while (awaitRequestMonitor[0]) {
                try {
                    requestMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        return result[0];
    }

    /**
     * Same flow as deleteComment for an edit: true on success, a modal message for 400 or 404,
     * silent false for 401 and a retry dialog for the rest. The type is sent as given, possibly
     * null.
     */
    public boolean editComment(final String commentId,
                               final String commentText,
                               @Nullable final String type)
    {
        final boolean[] result = { false };

        final Object requestMonitor = new Object();
        final boolean[] awaitRequestMonitor = { false };

        final RestServiceRequest request = GarnetecServiceClient.editCommentRequest(commentId, commentText, type);
        awaitRequestMonitor[0] = true;
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (requestMonitor) {
                    if (requestResult.getSuccess()) {
                        result[0] = true;
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                    else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                        NetworkErrorHandlingUtils.getInstance().showModalNetworkError(LocalizationManager.getLocalizedString("Comments", "EditingForbidden"));
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                    else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        NetworkErrorHandlingUtils.getInstance().showModalNetworkError(LocalizationManager.getLocalizedString("Comments", "NotFound"));
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                    else if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED && requestResult.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                        GarnetecLogger.logError(TAG, requestResult.getWebException());
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                new ErrorDialogButtonClosure() {
                                    @Override
                                    public void onPositive() {
                                        synchronized (requestMonitor) {
                                            // Retries with the same id, text and type captured by
                                            // the listener; a nested failure can bring up its own
                                            // dialog.
                                            result[0] = editComment(commentId, commentText, type);
                                            awaitRequestMonitor[0] = false;
                                            requestMonitor.notifyAll();
                                        }
                                    }

                                    @Override
                                    public void onNegative() {
                                        synchronized (requestMonitor) {
                                            awaitRequestMonitor[0] = false;
                                            requestMonitor.notifyAll();
                                        }
                                    }
                                }, request, requestResult);
                    }
                    else {
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                }
            }
        });
        synchronized (requestMonitor) {
            while (awaitRequestMonitor[0]) {
                try {
                    requestMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        return result[0];
    }

    /**
     * Delegates with a null type.
     */
    @Nullable
    public Comment createComment(String schemaId,
                                 String objectId,
                                 @Nullable String parentId,
                                 String commentText)
    {
        return createComment(schemaId, objectId, parentId, commentText, null);
    }

    /**
     * Posts a new comment and returns the server's copy parsed from the response, or null on any
     * failure.
     */
    @Nullable
    public Comment createComment(final String schemaId,
                                        final String objectId,
                                        @Nullable final String parentId,
                                        final String commentText,
                                        @Nullable final String type)
    {
        final Comment[] result = { null };

        final Object requestMonitor = new Object();
        final boolean[] awaitRequestMonitor = { false };

        final RestServiceRequest request = GarnetecServiceClient.createCommentRequest(schemaId, objectId, parentId, commentText, type);
        awaitRequestMonitor[0] = true;
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (requestMonitor) {
                    // A success whose body cannot be parsed still returns null, after logging.
                    if (requestResult.getSuccess()) {
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonElement data = jsonParser.parse(requestResult.getResponse());

                            result[0] = new Gson().fromJson(data, new TypeToken<Comment>() {}.getType());
                        }
                        catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                    else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                        // A 400 is reported to the user as the comment length being exceeded.
                        NetworkErrorHandlingUtils.getInstance().showModalNetworkError(LocalizationManager.getLocalizedString("Comments", "CommentLengthExceeded"));
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                    else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        NetworkErrorHandlingUtils.getInstance().showModalNetworkError(LocalizationManager.getLocalizedString("Comments", "NotFound"));
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                    else if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED && requestResult.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                        GarnetecLogger.logError(TAG, requestResult.getWebException());
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                new ErrorDialogButtonClosure() {
                                    @Override
                                    public void onPositive() {
                                        synchronized (requestMonitor) {
                                            // The retry re-sends the same schema, object, parent,
                                            // text and type; each retry that fails can bring up
                                            // its own dialog, so repeated failures nest calls.
                                            result[0] = createComment(schemaId, objectId, parentId, commentText, type);
                                            awaitRequestMonitor[0] = false;
                                            requestMonitor.notifyAll();
                                        }
                                    }

                                    @Override
                                    public void onNegative() {
                                        synchronized (requestMonitor) {
                                            awaitRequestMonitor[0] = false;
                                            requestMonitor.notifyAll();
                                        }
                                    }
                                }, request, requestResult);
                    }
                    else {
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                }
            }
        });
        synchronized (requestMonitor) {
            while (awaitRequestMonitor[0]) {
                try {
                    requestMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        return result[0];
    }

    /**
     * Sends a rating for a comment and returns true on success. There is no special text for 400
     * or 404: 401 and 404 return false silently, and every other failure, 400 included, offers a
     * retry.
     */
    public boolean setLike(final String schemaId,
                           final String objectId,
                           final String commentId,
                           final Integer rating)
    {
        // Stays false unless the request, or a retry, succeeds.
        final boolean[] result = { false };

        final Object requestMonitor = new Object();
        final boolean[] awaitRequestMonitor = { false };

        final RestServiceRequest request = GarnetecServiceClient.postCommentLikeRequest(schemaId, objectId, commentId, rating);
        awaitRequestMonitor[0] = true;
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (requestMonitor) {
                    if (requestResult.getSuccess()) {
                        result[0] = true;
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                    else if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED && requestResult.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                        GarnetecLogger.logError(TAG, requestResult.getWebException());
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                new ErrorDialogButtonClosure() {
                                    @Override
                                    public void onPositive() {
                                        synchronized (requestMonitor) {
                                            result[0] = setLike(schemaId, objectId, commentId, rating);
                                            awaitRequestMonitor[0] = false;
                                            requestMonitor.notifyAll();
                                        }
                                    }

                                    @Override
                                    public void onNegative() {
                                        synchronized (requestMonitor) {
                                            awaitRequestMonitor[0] = false;
                                            requestMonitor.notifyAll();
                                        }
                                    }
                                }, request, requestResult);
                    }
                    else {
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                }
            }
        });
        synchronized (requestMonitor) {
            while (awaitRequestMonitor[0]) {
                try {
                    requestMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        return result[0];
    }

    /**
     * Registers a listener for count changes of one object in one schema. Both map levels are
     * created on demand, so the first call for a schema builds its inner map and queue; a listener
     * added twice is called twice.
     */
    public void addCommentsCountUpdateListener(@Nonnull String schemaId, @Nonnull final String itemId, @Nonnull CommentsCountUpdateListener updateListener)
    {
        if (!commentsCountUpdateListeners.containsKey(schemaId)) {
            commentsCountUpdateListeners.put(schemaId, new HashMap<String, LinkedBlockingQueue<CommentsCountUpdateListener>>() {{
                put(itemId, new LinkedBlockingQueue<CommentsCountUpdateListener>() {{ add(updateListener); }});
            }});
        }
        else if (!commentsCountUpdateListeners.get(schemaId).containsKey(itemId)) {
            commentsCountUpdateListeners.get(schemaId).put(itemId, new LinkedBlockingQueue<CommentsCountUpdateListener>() {{ add(updateListener); }});
        }
        else {
            commentsCountUpdateListeners.get(schemaId).get(itemId).add(updateListener);
        }
    }

    /**
     * Removes one registration of the listener, so if it was added twice one copy stays. Unknown
     * schema or object ids are ignored, and empty containers are left in place.
     */
    public void removeCommentsCountUpdateListener(@Nonnull String schemaId, @Nonnull String objectId, @Nonnull CommentsCountUpdateListener listener)
    {
        if (commentsCountUpdateListeners.containsKey(schemaId) && commentsCountUpdateListeners.get(schemaId).containsKey(objectId)) {
            commentsCountUpdateListeners.get(schemaId).get(objectId).remove(listener);
        }
    }

    /**
     * Called after a count row is written, from the preload listener or increaseCommentsCount, on
     * whatever thread made that call. Listeners receive no arguments and must read the new count
     * themselves, e.g. through getCommentsCount.
     */
    private void notifyCommentsCountUpdate(@Nonnull String schemaId, @Nonnull String objectId)
    {
        if (commentsCountUpdateListeners.containsKey(schemaId) && commentsCountUpdateListeners.get(schemaId).containsKey(objectId)) {
            // A LinkedBlockingQueue iterator is weakly consistent, so a listener that removes
            // itself during this loop does not cause a ConcurrentModificationException.
            for (CommentsCountUpdateListener listener : commentsCountUpdateListeners.get(schemaId).get(objectId)) {
                listener.onItemUpdate();
            }
        }
    }

    /**
     * Passed unchanged to loadCommentsRequest; getComments also accepts null here.
     */
    public enum Directions
    {
        Newer,
        Older;
    }

    /**
     * Callback registered per schema and object id; onItemUpdate carries no data, so
     * implementations query the new count themselves.
     */
    public interface CommentsCountUpdateListener
    {
        void onItemUpdate();
    }
}
