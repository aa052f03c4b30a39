/*
 * Builds, without sending, the RestServiceRequest objects the app uses to reach its backend's REST
 * API, one static factory method per endpoint. Every factory turns a relative path into an
 * absolute URL through makeUrl, which resolves it against a base URL that getBaseUrl reads once
 * from AppConfigurationManager and then caches in a static field. Each method then picks the HTTP
 * method, mostly applies setDefaultJsonPostHeaders, adds query parameters and, where needed, a
 * JSON body built by string concatenation, Gson or JsonObject. Because the base URL is cached,
 * configuration must be ready before the first request is built, and clearBaseUrl must be called
 * after it changes.
 */
package com.garnetec.core.sal;

import android.net.Uri;
import android.text.TextUtils;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.Installation;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.OnboardingMentoringRequestItem;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;
import com.garnetec.core.sal.dto.BackendImageStretch;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Stateless apart from the cached base URL and a shared Gson instance; every method is static and
 * returns a fresh request that the caller owns and executes.
 */
public final class GarnetecServiceClient {

    /**
     * Log tag passed to GarnetecLogger for the URL-building and upload errors caught in this
     * class.
     */
    private static final String TAG = "GarnetecServiceClient";

    /**
     * File-store names sent as the fileStore query parameter; postFileRequest forwards only this
     * one and the user-profile store, and the attachment methods always send this one.
     */
    public static final String FILE_STORE_MESSENGER_FILE = "messengerFile";
    public static final String FILE_STORE_USER_PROFILES_PHOTO = "userProfilesPhoto";
    /**
     * Accepted as a folder by postFileRequest, but it matches neither checked name there, so no
     * fileStore parameter is added for it.
     */
    public static final String FILE_STORE_GENERAL = "general";

    /**
     * Response header name, public and not final, so any code can reassign it; nothing in this
     * class reads it.
     */
    public static String ITEMS_COUNT_HEADER = "X-Garnetec-TotalItems";
    /**
     * Lazily resolved base URL; it stays null until getBaseUrl succeeds, and clearBaseUrl sets it
     * back to null so the next call rereads configuration.
     */
    private static URL baseUrl = null;
    /**
     * Shared Gson used to serialize Installation documents; the other methods that need Gson
     * create their own instance.
     */
    private static Gson gson = new Gson();

    /**
     * Resolves the base once and caches it. A configured backend URL wins; otherwise the project
     * name is resolved as a directory under the server base URL. On a malformed URL the error is
     * logged, null is returned and nothing is cached, so the next call tries again.
     */
    public static URL getBaseUrl() {
        if (baseUrl == null) {
            try {
                // An empty backend URL string counts as unset and falls through to the server base
                // plus project name.
                if (AppConfigurationManager.getInstance().getBackendUrl() != null && !AppConfigurationManager.getInstance().getBackendUrl().isEmpty()) {
                    String backendUrl = AppConfigurationManager.getInstance().getBackendUrl();
                    // The trailing slash matters for java.net.URL resolution: with a base path of
                    // /api, the relative "objects/x" resolves to /objects/x, but with /api/ it
                    // resolves to /api/objects/x.
                    if (!backendUrl.endsWith("/"))
                        backendUrl += "/";
                    baseUrl = new URL(backendUrl);
                } else {
                    URL base = new URL(AppConfigurationManager.getInstance().getServerBaseUrl());
                    // The project name gets a trailing slash for the same reason, so relative
                    // paths land under the project directory instead of replacing its last
                    // segment.
                    baseUrl = new URL(base, AppConfigurationManager.getInstance().getProjectName() + "/");
                }
            } catch (MalformedURLException e) {
                GarnetecLogger.logError(TAG, "Make URL exception:" + e.getMessage());
            }
        }
        return baseUrl;
    }

    /**
     * Drops the cache only; the new base is computed lazily by the next getBaseUrl or makeUrl
     * call, which is when changed configuration takes effect.
     */
    public static void clearBaseUrl() {
        baseUrl = null;
    }

    @Nonnull
    public static RestServiceRequest setGarnetecDefaultHeaders(@Nonnull RestServiceRequest request) {
        return request.addHeaders(new HashMap<>());
    }

    @Nonnull
    public static RestServiceRequest getConfigurationRequest() {
        RestServiceRequest request = new RestServiceRequest(makeUrl("app/appropriateConfiguration"), HttpMethod.Get);
        // Double-brace initialization creates an anonymous HashMap subclass whose initializer
        // fills the map before it is handed to addHeaders.
        request.addHeaders(new HashMap<String, String>() {{
            put("Accept", "application/json");
            put("X-Garnetec-Platform", AppConfigurationManager.getInstance().getPlatform());
            put("X-Garnetec-Version", AppConfigurationManager.getInstance().getAppVersion());
        }});
        return request;
    }

    @Nonnull
    public static RestServiceRequest getAppUpdatesRequest(@Nullable String configurationId, String lastUpdatedAt, @Nonnull String forLang, @Nonnull boolean forced) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("app/updates"), HttpMethod.Get);
        request.addHeaders(new HashMap<String, String>() {{
            put("Accept", "application/json");
            put("X-Garnetec-Platform", AppConfigurationManager.getInstance().getPlatform());
            put("X-Garnetec-Version", AppConfigurationManager.getInstance().getAppVersion());
            put("X-Garnetec-Language", forLang);
        }});
        // The boolean travels as the literal text "true" or "false" under the name forcedId.
        request.addParameter("lastUpdatedAt", lastUpdatedAt).addParameter("forcedId", forced?"true":"false").addParameter("configurationId", configurationId);
        return request;
    }

    @Nonnull
    public static RestServiceRequest postInstallationRequest(@Nullable Installation installation) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("installations"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        String installationDocument = gson.toJson(installation, Installation.class);
        // String.getBytes uses the platform default charset, which on Android is UTF-8, matching
        // the charset declared in the content type.
        byte[] bytesDocument = installationDocument.getBytes();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(bytesDocument);
        return request;
    }

    @Nonnull
    public static RestServiceRequest putInstallationRequest(@Nonnull String installationId, @Nullable Installation installation) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("installations/" + installationId), HttpMethod.Update);
        request.setDefaultJsonPostHeaders();
        String installationDocument = gson.toJson(installation, Installation.class);
        byte[] bytesDocument = installationDocument.getBytes();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(bytesDocument);
        return request;
    }

    @Nonnull
    public static RestServiceRequest changeChannelRequest(@Nonnull String installationId, @Nonnull String channel, boolean enabled) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/installations/" + installationId), HttpMethod.Update);
        // The channel name is concatenated into the JSON text as is, with no escaping step.
        String channelPathString = "{\"channels\":{\"" + channel + "\":\"" +String.valueOf(enabled) + "\"}}";
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(channelPathString.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest refreshSession(@Nonnull String refreshToken) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("login/byToken"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));

        // Wrapping in quotes turns a token abc into the five-character body "abc", which is a
        // valid JSON string.
        refreshToken = "\"" + refreshToken + "\"";

        request.setContent(refreshToken.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest loginAsAnonymous(@Nonnull String anonymousId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("login/anonymous"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));

        anonymousId = "\"" + anonymousId + "\"";

        request.setContent(anonymousId.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest loadCollectionUpdates(@Nonnull String collection) {
        return loadCollectionUpdates(collection, null);
    }

    @Nonnull
    public static RestServiceRequest loadCollectionUpdates(@Nonnull String collection, @Nullable String lastUpdatedAt) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("objects/" + collection + "/updates"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        // Null and empty timestamps are treated alike and leave the parameter out.
        if (lastUpdatedAt != null && !lastUpdatedAt.isEmpty()) {
            request.addParameter("lastUpdatedAt", lastUpdatedAt);
        }
        return request;
    }

    @Nonnull
    public static RestServiceRequest loadCollectionItem(@Nonnull String collection, @Nonnull String objectId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("objects/" + collection + "/" + objectId), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest loadCollectionWithQuery(@Nonnull String collection) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("objects/" + collection + "/query"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest loadCollectionWithBatchQuery(@Nonnull String collection) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("objects/" + collection + "/batch/query"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest getSessionRequest() {
        RestServiceRequest request = new RestServiceRequest(makeUrl("sessions/own"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    public static RestServiceRequest updateInstallationInSessionRequest(String installationId){

        RestServiceRequest request = new RestServiceRequest(makeUrl("sessions"), HttpMethod.Update);
        request.setDefaultJsonPostHeaders();

        // The id is placed into the JSON text without escaping, giving for example {"installId":
        // "42"}.
        String updateRegistration = "{\"installId\": \"" + installationId + "\"}";

        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(updateRegistration.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest getUserProfileRequest(String userProfileId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("users/" + userProfileId + "/profiles"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest getUserLogoutRequest() {
        RestServiceRequest request = new RestServiceRequest(makeUrl("logout"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest updateCollectionObjectRequest(@Nonnull String collection, @Nonnull String objectId, @Nonnull String objectDocument ) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("objects/" + collection + "/" + objectId), HttpMethod.Update);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(objectDocument.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest createCollectionObjectRequest(@Nonnull String collection, @Nonnull String objectDocument) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("objects/" + collection), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(objectDocument.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest deleteCollectionObjectRequest(@Nonnull String collection, @Nonnull String objectId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("objects/" + collection + "/" + objectId), HttpMethod.Delete);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    /**
     * Builds the room document as a JsonObject, so values are escaped by Gson. Title and subtitle
     * appear only when non-empty; members and type are always present.
     */
    public static RestServiceRequest createMessengerRoomCreationRequest(@Nullable String title, @Nullable String subTitle, @Nonnull MessengerRoomItem.MessengerRoomType roomType, @Nonnull int[] userProfileIds) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/messenger/rooms"), HttpMethod.Post);
        JsonObject parameters = new JsonObject();
        if (title != null && !title.isEmpty()) {
            parameters.addProperty("title", title);
        }
        if (subTitle != null && !subTitle.isEmpty()) {
            // The JSON key is spelled "subtitle" in lower case, not like the parameter name.
            parameters.addProperty("subtitle", subTitle);
        }
        // A primitive int array serializes as a JSON number array, so ids 3 and 7 give
        // "members":[3,7].
        parameters.add("members", new Gson().toJsonTree(userProfileIds));
        // The room type is sent as its toString text.
        parameters.addProperty("type", roomType.toString());
        request.setDefaultJsonPostHeaders();
        String documentJson = parameters.toString();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(documentJson.getBytes());
        return request;
    }

    /**
     * Sends no body and names no user, so the server has to work out whom to remove from the room;
     * joining below works the same way on members/add.
     */
    public static RestServiceRequest createLeaveRoomsRequest(String roomId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/messenger/rooms/" + roomId+ "/members/remove"), HttpMethod.Update);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    public static RestServiceRequest createJoinRoomsRequest(String roomId){

        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/messenger/rooms/" + roomId + "/members/add"), HttpMethod.Update);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    /**
     * Optional filters: each is added only when non-null and non-empty, so with both missing the
     * request carries no query parameters.
     */
    public static RestServiceRequest createMessengerRoomsUpdatesRequest(@Nullable List<String> groupIds, @Nullable String lastUpdatedAt) {

        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/messenger/rooms/updates"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();

        if (groupIds != null && !groupIds.isEmpty()) {
            // addArrayParameter takes an array, so the list is copied into one of matching size
            // first.
            String[] groupIdsArray = groupIds.toArray(new String[groupIds.size()]);
            request.addArrayParameter("groupIds", groupIdsArray);
        }
        if (lastUpdatedAt != null && !lastUpdatedAt.isEmpty()){
            request.addParameter("lastUpdatedAt", lastUpdatedAt);
        }
        return request;
    }

    /**
     * Paged listing of rooms the user is not yet in; isMember=false, type, take and skip are
     * always sent.
     */
    public static RestServiceRequest createMessengerAvailableRoomsRequest(@Nullable List<String> groupIds, @Nonnull MessengerRoomItem.MessengerRoomType roomType, @Nonnull Integer take, @Nonnull Integer skip) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/messenger/rooms"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        if (groupIds != null && !groupIds.isEmpty()) {
            String[] groups = groupIds.toArray(new String[groupIds.size()]);
            request.addArrayParameter("groupIds", groups );
        }
        request.addParameter("type", roomType.toString());
        request.addParameter("isMember", "false");
        // Only channel listings also get membersCountSortAsc=false; other room types send no sort
        // flag.
        if(roomType == MessengerRoomItem.MessengerRoomType.channel) {
            request.addParameter("membersCountSortAsc", "false");
        }
        // take and skip are boxed Integers converted with toString, so both must be non-null.
        request.addParameter("take", take.toString());
        request.addParameter("skip", skip.toString());
        return request;
    }

    public static RestServiceRequest createGetRoomsMembersRequest(@Nullable String roomId) {
        // The room id is concatenated into the path without a null check.
        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/messenger/rooms/" + roomId + "/members"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    public static RestServiceRequest createSearchRoomsMembersRequest(@Nonnull String roomId) {
        // A POST to members/query with headers only; any query body has to be set by the caller.
        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/messenger/rooms/" + roomId + "/members/query"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    public static RestServiceRequest createRemoveRoomsMemberRequest(@Nullable String roomId, int[] userProfileIds) {
        // A DELETE that carries a body: the user ids as a Gson-serialized JSON number array, for
        // example [3,7].
        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/messenger/rooms/" + roomId + "/members"), HttpMethod.Delete);
        request.setDefaultJsonPostHeaders();
        String json = new Gson().toJson(userProfileIds);
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(json.getBytes());
        return request;
    }

    public static RestServiceRequest createAddRoomsMemberRequest(@Nullable String roomId, int[] userProfileIds){
        // Same path and body shape as the removal request, but POST adds the listed users instead.
        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/messenger/rooms/" + roomId + "/members"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        String json = new Gson().toJson(userProfileIds);
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(json.getBytes());
        return request;
    }

    /**
     * Paging query for one room's messages. The cursor goes out as lastMessageID (capital ID),
     * take only when positive, and direction=newer only when loadNewer is Boolean.TRUE.
     */
    public static RestServiceRequest loadMessagesRequest(@Nonnull String groupID, @Nullable String lastMessageId, @Nullable Boolean loadNewer, @Nullable Integer take) {
        // String.format inserts the group id as the final path segment.
        RestServiceRequest request = new RestServiceRequest(makeUrl(String.format("v2/messenger/message/list/%s", groupID)), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        if (lastMessageId != null && !lastMessageId.isEmpty()) {
            request.addParameter("lastMessageID", lastMessageId);
        }
        // A null, zero or negative take omits the parameter rather than sending it.
        if (take != null && take > 0){
            request.addParameter("take", take.toString());
        }
        // A null or false loadNewer sends no direction at all, leaving the direction to the
        // server.
        if (loadNewer != null && loadNewer)
            request.addParameter("direction", "newer");
        return request;
    }

    public static RestServiceRequest loadInitMessagesRequest(String groupID, @Nullable MessageItem messageItem) {
        // Initial message page for a room; lastMessageAt is sent only when a message with a
        // creation date is given.
        RestServiceRequest request = new RestServiceRequest(makeUrl(String.format("v2/messenger/message/list/%s/initial", groupID)), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        // A fresh SimpleDateFormat is built on each call, so no formatter is shared between
        // threads.
        if (messageItem != null && messageItem.getCreatedAt() != null) {
            // The pattern letter S counts milliseconds, so three S plus a literal "000" give a
            // six-digit fraction: 45 ms prints as "045000". The date is formatted in the device's
            // default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000'ZZZZZ");
            request.addParameter("lastMessageAt", sdf.format(messageItem.getCreatedAt()));
        }
        return request;
    }

    /**
     * Puts the session id and selected language in the query string and adds the platform and
     * version headers after the defaults.
     */
    public static RestServiceRequest messengerSocketRequest() {
        RestServiceRequest request = new RestServiceRequest(makeUrl("messenger/socket"), HttpMethod.Get);
        AppConfigurationManager appConfigurationManager = AppConfigurationManager.getInstance();
        // The session id is read from AuthenticationManager when the request is built, so this
        // request must be rebuilt after the session changes.
        String sessionId = AuthenticationManager.getInstance().getSessionId();
        String selectedLanguage = appConfigurationManager.getSelectedLanguage();
        request.addParameter("sessionId", sessionId);
        request.addParameter("language", selectedLanguage);
        request.setDefaultJsonPostHeaders();
        // These headers are added after setDefaultJsonPostHeaders; how duplicates are merged
        // depends on addHeaders.
        request.addHeaders(new HashMap<String, String>() {{
            put("X-Garnetec-Platform", AppConfigurationManager.getInstance().getPlatform());
            put("X-Garnetec-Version", AppConfigurationManager.getInstance().getAppVersion());
        }});
        return request;
    }

    @Nonnull
    public static RestServiceRequest updateMessengerRoomRequest(@Nonnull String objectId, @Nonnull String objectDocument) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/messenger/rooms/" + objectId), HttpMethod.Update);
        request.setDefaultJsonPostHeaders();

        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(objectDocument.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest deleteMessengerRoomRequest(@Nonnull String objectId) {
        // Deletion goes through a HttpMethod.Update call on clearHistoryAndDelete, not through
        // HttpMethod.Delete.
        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/messenger/rooms/" + objectId + "/clearHistoryAndDelete"), HttpMethod.Update);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest deleteMessengerMessageRequest(@Nonnull String objectId) {
        // This uses the unversioned messenger path, unlike the v2 room endpoints above.
        RestServiceRequest request = new RestServiceRequest(makeUrl("messenger/message/" + objectId), HttpMethod.Delete);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest getFavoritesRequest() {
        // No lastUpdatedAt parameter is supported, so every call requests the full favorites
        // update feed.
        RestServiceRequest request = new RestServiceRequest(makeUrl("favorites/updates"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest getRatingsRequest(@Nonnull String schemaId, @Nonnull String[] objectIds) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("ratings/" + schemaId + "/query"), HttpMethod.Post);
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // Each id is written as a quoted element followed by a comma, without escaping.
        for (String objectId : objectIds){
            builder.append("\"");
            builder.append(objectId);
            builder.append("\",");
        }
        // Removes the comma after the last element; this relies on at least one id having been
        // appended.
        builder.deleteCharAt(builder.length()-1);
        builder.append("]");
        request.setContent(builder.toString().getBytes());
        // Here the content is set before the default headers, the reverse of most other methods.
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest postRatingsRequest(@Nonnull String schemaId, @Nonnull String objectId, @Nullable Integer value) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("ratings/" + schemaId + "/" + objectId), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(value != null ? value.toString().getBytes() : "null".getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest createFavoriteRequest(@Nonnull String schemaId, @Nonnull String objectId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("favorites/" + schemaId + "/" + objectId), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(null);
        return request;
    }

    @Nonnull
    public static RestServiceRequest deleteFavoriteRequest(@Nonnull String schemaId, @Nonnull String objectId) {
        // Same path as createFavoriteRequest, with Delete instead of Post.
        RestServiceRequest request = new RestServiceRequest(makeUrl("favorites/" + schemaId + "/" + objectId), HttpMethod.Delete);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nullable
    public static Uri getBackendImageUri(@Nonnull String imageId, @Nullable Integer width, @Nullable Integer height) {
        return getBackendImageUri(imageId, width, height, BackendImageStretch.uniformToFill);
    }

    @Nonnull
    public static String getBackendImageDownloadUrl(@Nonnull String imageId, @Nonnull String imageName) {
        return makeUrl("images/"+imageId+"/download/"+imageName).toString();
    }

    @Nullable
    public static Uri getBackendImageUri(@Nonnull String imageId, @Nullable Integer width, @Nullable Integer height, @Nullable BackendImageStretch stretch) {
        StringBuilder builder = new StringBuilder();
        builder.append("images/");
        builder.append(imageId);
        builder.append("/");
        builder.append("download?");
        // A null width or height simply leaves that parameter out of the query.
        if (width != null) {
            builder.append("width=");
            builder.append(width);
            builder.append("&");
        }
        if (height != null) {
            builder.append("height=");
            builder.append(height);
            builder.append("&");
        }
        if (stretch != null) {
            builder.append("stretch=");
            // name() sends the enum constant's declared identifier, not a display label.
            builder.append(stretch.name());
        }

        // makeUrl returns null when the base URL is unavailable, and that case is handed on as a
        // null Uri.
        URL url =  makeUrl(builder.toString());
        if (url == null)
            return null;
        return Uri.parse(url.toString());
    }

    @Nullable
    public static Uri getBackendFileUri(@Nonnull String fileId){
        // The path ends with a bare "?" and carries no parameters.
        URL url =  makeUrl("files/"+fileId+"/download?");
        if (url == null)
            return null;
        return Uri.parse(url.toString());
    }

    @Nonnull
    public static RestServiceRequest postFileRequest(@Nonnull String fileName, String folder) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("files"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        if (folder.equals(FILE_STORE_USER_PROFILES_PHOTO) || folder.equals(FILE_STORE_MESSENGER_FILE))
            request.addParameter("fileStore", folder);
        JsonObject rights = new JsonObject();
        // The rights key is upper-case "READ" here, whereas the attachment methods use lower-case
        // "read".
        rights.addProperty("READ", true);
        String JSOND = "";
        JsonObject POSTD = new JsonObject();
        POSTD.addProperty("name", fileName);
        POSTD.addProperty("isFile", true);
        POSTD.add("rights",rights);
        POSTD.addProperty("shareStatus","shared");
        // JsonObject.toString yields compact JSON, for example
        // {"name":"a.png","isFile":true,"rights":{"READ":true},"shareStatus":"shared"}.
        JSOND = POSTD.toString();
        request.setContent(JSOND.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest deleteFileRequest(@Nonnull String fileId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("files/" + fileId), HttpMethod.Delete);
        request.setDefaultJsonPostHeaders();
        request.addParameter("markupAsDeleted", "false");
        return request;
    }

    @Nonnull
    public static RestServiceRequest deleteFilesRequest(@Nonnull List<String> fileIdsList) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("files"), HttpMethod.Delete);
        request.setDefaultJsonPostHeaders();
        request.addParameter("markupAsDeleted", "false");
        String JSON = new Gson().toJson(fileIdsList);
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(JSON.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest postAttachmentFileRequest(@Nonnull String fileName, @Nullable String roomId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("files"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.addParameter("fileStore", FILE_STORE_MESSENGER_FILE);
        String JSON;
        JsonObject rights = new JsonObject();
        if (roomId != null) {
            // For room r1 the rights object becomes {"read.room.r1":true}.
            rights.addProperty("read.room." + roomId, true);
        } else {
            rights.addProperty("read", true);
        }
        JsonObject POST = new JsonObject();
        POST.addProperty("name", fileName);
        POST.addProperty("isFile", true);
        POST.add("rights", rights);
        POST.addProperty("shareStatus", "local");
        JSON = POST.toString();
        request.setContent(JSON.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest postAttachmentFilesRequest(@Nonnull List<String> fileNames, @Nullable String roomId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("files/batch"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.addParameter("fileStore", FILE_STORE_MESSENGER_FILE);
        JsonArray array = new JsonArray();

        // One rights object is built once and added to every entry; Gson writes it out again
        // inside each array element.
        JsonObject rights = new JsonObject();
        if (roomId != null) {
            rights.addProperty("read.room." + roomId, true);
        } else {
            rights.addProperty("read", true);
        }

        for (String fileName : fileNames) {
            JsonObject post = new JsonObject();
            post.addProperty("name", fileName);
            post.addProperty("isFile", true);
            post.add("rights", rights);
            post.addProperty("shareStatus", "local");
            array.add(post);
        }

        // An empty name list produces the body [].
        request.setContent(array.toString().getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest uploadFileRequest(@Nonnull String fileId, @Nonnull String fileName, @Nonnull byte[] fileContent, MediaType mediaType) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("files/" + fileId + "/upload"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("multipart/form-data; charset=utf-8"));
        try {
            request.setMultipartContent(new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", URLEncoder.encode(fileName, "utf-8"), RequestBody.create(mediaType, fileContent))
                    .build());
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
        return request;
    }

    @Nonnull
    public static RestServiceRequest createUserActivityRequest(@Nonnull List<Integer> userProfileIdsList) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("users/activity/query"), HttpMethod.Post);
        String JSOND = "";
        if (userProfileIdsList.size() > 1) {
            JSOND = "[" + TextUtils.join(", ", userProfileIdsList) + "]";
        } else {
            // A single id takes this branch; an empty list makes get(0) throw
            // IndexOutOfBoundsException.
            JSOND = "[" + String.valueOf(userProfileIdsList.get(0)) + "]";
        }
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(JSOND.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest getBadgesCountRequest() {
        RestServiceRequest request = new RestServiceRequest(makeUrl("users/badgesCount"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest getNotificationsCountRequest() {
        RestServiceRequest request = new RestServiceRequest(makeUrl("notifications/count"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest getMarkNotificationsAsReadRequest(@Nullable String lastUpdatedAt, @Nullable String deepLink) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("notifications/markAsRead"), HttpMethod.Update);
        request.setDefaultJsonPostHeaders();
        if (lastUpdatedAt != null && !lastUpdatedAt.isEmpty()){
            request.addParameter("lastUpdatedAt", lastUpdatedAt);
        } else if (deepLink != null && !deepLink.isEmpty()){
            request.addParameter("deepLink", deepLink);
        }
        return request;
    }

    @Nonnull
    public static RestServiceRequest getNotificationsRequest(@Nullable String lastUpdatedAt) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("notifications/updates"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        if (lastUpdatedAt != null && !lastUpdatedAt.isEmpty()){
            request.addParameter("lastUpdatedAt", lastUpdatedAt);
        }
        return request;
    }

    @Nonnull
    public static RestServiceRequest getObjectReadInfoRequest(@Nonnull String schemaId, @Nonnull String[] objectIds, @Nullable ObjectViewsManager.ObjectViewsConfig.DisplayTypes types) {
        String JSOND;
        types = types != null ? types : ObjectViewsManager.ObjectViewsConfig.DisplayTypes.unique;
        RestServiceRequest request = new RestServiceRequest(makeUrl("views/" + schemaId +"/query?type=" + types), HttpMethod.Post);
        // Both branches give the same array shape: one id x becomes ["x"]. An empty array reaches
        // objectIds[0] and throws ArrayIndexOutOfBoundsException.
        if (objectIds.length > 1) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (String objectId : objectIds){
                builder.append("\"");
                builder.append(objectId);
                builder.append("\",");
            }
            builder.deleteCharAt(builder.length()-1);
            builder.append("]");
            JSOND = builder.toString();
        } else {
            JSOND = "[\"" + objectIds[0] + "\"]";
        }
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(JSOND.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest getSendObjectReadEventsRequest(@Nonnull String documentJson) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("views/userEvents"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(documentJson.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest getUnreadObjectIdsRequest(@Nonnull String schemaId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("views/badges/" + schemaId), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest getRemoveUnreadBadgesForSchemaRequest(@Nonnull String schemaId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("views/badges/" + schemaId), HttpMethod.Delete);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest getOnboardingUpdatesRequest(@Nonnull Integer userProfileId, @Nullable String lastUpdated, @Nullable String lastPlanId,@Nullable String roadmapId, @Nonnull OnboardingTaskListActor.CourseTypes courseType) {
        RestServiceRequest request;
        if (roadmapId != null && !roadmapId.isEmpty()) {
            request = new RestServiceRequest(makeUrl("onboarding/roadmaps/" + roadmapId + "/updates"), HttpMethod.Get);
            // returnAsCompleted=true is added only for onboarding-type courses on the per-roadmap
            // path.
            if (courseType == OnboardingTaskListActor.CourseTypes.onboarding)
               request.addParameter("returnAsCompleted", "true");
        } else {
            request = new RestServiceRequest(makeUrl("v2/onboarding/roadmaps/updates"), HttpMethod.Get);
            if (lastPlanId != null && !lastPlanId.isEmpty())
                request.addParameter("lastPlanId", lastPlanId);
        }
        request.setDefaultJsonPostHeaders();
        // userId is always sent, and the timestamp goes under the name lastUpdate rather than
        // lastUpdatedAt.
        request.addParameter("userId", String.valueOf(userProfileId));
        if (lastUpdated != null && !lastUpdated.isEmpty()){
            request.addParameter("lastUpdate", lastUpdated);
        }
        return request;
    }

    public static RestServiceRequest getOnboardingMentoringRequest(Integer mentorId, OnboardingMentoringRequestItem.MentoringRequestType type){
        // The mentor id is placed under the key userId, next to the request type's toString text.
        RestServiceRequest request = new RestServiceRequest(makeUrl("onboarding/mentoringRequest"),HttpMethod.Post);
        JsonObject body = new JsonObject();
        body.addProperty("userId",mentorId);
        body.addProperty("type",type.toString());
        // The content is set before the headers and content type here; the body values are escaped
        // by JsonObject.
        request.setContent(body.toString().getBytes());
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        return request;
    }

    @Nonnull
    public static RestServiceRequest getOnboardingRemoveTraineeRequest(@Nonnull Integer traineeId) {
        // The trainee id becomes a path segment through String.valueOf, so a null id yields the
        // segment "null".
        RestServiceRequest request = new RestServiceRequest(makeUrl("onboarding/trainee/" + String.valueOf(traineeId)), HttpMethod.Delete);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    public static RestServiceRequest getOnboardingRemoveMentorRequest(Integer mentorId){
        // Mirror of the trainee removal, on the mentor path.
        RestServiceRequest request = new RestServiceRequest(makeUrl("onboarding/mentor/" + String.valueOf(mentorId)), HttpMethod.Delete);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest getOnboardingCompleteTaskRequest(@Nonnull String planId, @Nonnull String taskId, @Nonnull Integer authorId, @Nonnull Boolean completed) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("onboarding/tasks/" + planId + "/complete"), HttpMethod.Update);
        JsonObject object = new JsonObject();
        object.addProperty("blockId", taskId);
        object.addProperty("userId", authorId);
        object.addProperty("completed", completed);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(object.toString().getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest getOnboardingTaskCompleteStateRequest(@Nonnull String planId, @Nonnull String taskId) {
        // The task is identified by a blockId query parameter on the plan's status path.
        RestServiceRequest request = new RestServiceRequest(makeUrl("onboarding/tasks/" + planId + "/status"), HttpMethod.Get);
        request.addParameter("blockId", taskId);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    @Nonnull
    public static RestServiceRequest getOnboardingFormResponsesRequest(@Nonnull String schemaId, @Nonnull String objectId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("onboarding/" + schemaId + "/" + objectId + "/responses/query"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        // An empty JsonObject serializes to {}, so the query is posted with an empty object body.
        String JSOND = new JsonObject().toString();
        request.setContent(JSOND.getBytes());
        return request;
    }

    public static RestServiceRequest getOnboardingAcceptMentoringRequest(String requestId) {
        // Accepting and declining differ only in the last path segment; both declare a JSON
        // content type but set no content.
        RestServiceRequest request = new RestServiceRequest(makeUrl("onboarding/mentoringRequest/" + requestId + "/accept"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        return request;
    }

    public static RestServiceRequest getOnboardingDeclineMentoringRequest(String requestId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("onboarding/mentoringRequest/" + requestId + "/decline"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        return request;
    }

    public static RestServiceRequest loadCommentsRequest(String schemaId, String objectId, @Nullable String threadId, @Nullable String lastCommentId, @Nullable String dateFrom, @Nullable CommentsManager.Directions directions, @Nullable Integer take, @Nullable Integer skip) {
        // Builds the comment query from optional fields. Each is added only when present and
        // non-empty, so with nothing given the body is {}.
        RestServiceRequest request = new RestServiceRequest(makeUrl("comments/" + schemaId + "/" + objectId + "/query"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        JsonObject body = new JsonObject();
        if (threadId != null && !threadId.isEmpty())
            body.addProperty("threadId", threadId);
        if (lastCommentId != null && !lastCommentId.isEmpty())
            body.addProperty("commentId", lastCommentId);
        // dateFrom is sent under the key "type" and lastCommentId under "commentId".
        if (dateFrom != null && !dateFrom.isEmpty())
            body.addProperty("type", dateFrom);
        // The direction uses the enum constant's name().
        if (directions != null)
            body.addProperty("direction", directions.name());
        if (take != null)
            body.addProperty("take", take);
        if (skip != null)
            body.addProperty("skip", skip);

        request.setContent(body.toString().getBytes());
        return request;
    }

    public static RestServiceRequest loadThreadCommentsRequest(String schemaId, String objectId, String commentId) {
        // Loads one comment's thread with a GET on its path and sends no body.
        RestServiceRequest request = new RestServiceRequest(makeUrl("comments/" + schemaId + "/" + objectId + "/" + commentId+ "/thread"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    public static RestServiceRequest deleteCommentRequest(String commentId) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("comments/" + commentId), HttpMethod.Delete);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    /**
     * Only a non-empty text and type are included, so an edit with neither sends {}.
     */
    public static RestServiceRequest editCommentRequest(String commentId, String text, @Nullable String type) {
        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/comments/" + commentId), HttpMethod.Update);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));

        JsonObject body = new JsonObject();

        if (text != null && !text.isEmpty())
            body.addProperty("text", text);
        if (type != null && !type.isEmpty())
            body.addProperty("type", type);

        request.setContent(body.toString().getBytes());
        return request;
    }

    public static RestServiceRequest createCommentRequest(String schemaId, String objectId, @Nullable String threadId, String text, @Nullable String type) {
        // A non-empty thread id adds one more path segment: thread t1 gives
        // v2/comments/SCHEMA/OBJECT/t1, which targets a reply instead of a top-level comment.
        String path = "v2/comments/" + schemaId + "/" + objectId + ((threadId != null && !threadId.isEmpty()) ? "/" + threadId : "");
        RestServiceRequest request = new RestServiceRequest(makeUrl(path), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));

        JsonObject body = new JsonObject();
        if (text != null && !text.isEmpty())
            body.addProperty("text", text);
        if (type != null && !type.isEmpty())
            body.addProperty("type", type);

        request.setContent(body.toString().getBytes());
        return request;
    }

    /**
     * Counts comments for several objects; same string-array body and same single-element branch
     * as getObjectReadInfoRequest, so an empty array throws.
     */
    public static RestServiceRequest getCommentCountRequest(String schemaId, @Nonnull String[] objectIds) {
        String JSOND = "";
        RestServiceRequest request = new RestServiceRequest(makeUrl("comments/" + schemaId  + "/query"), HttpMethod.Post);
        if (objectIds.length > 1) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (String objectId : objectIds){
                builder.append("\"");
                builder.append(objectId);
                builder.append("\",");
            }
            builder.deleteCharAt(builder.length()-1);
            builder.append("]");
            JSOND = builder.toString();
        } else {
            JSOND = "[\"" + objectIds[0] + "\"]";
        }
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(JSOND.getBytes());
        return request;
    }

    @Nonnull
    public static RestServiceRequest postCommentLikeRequest(@Nonnull String schemaId, @Nonnull String objectId, @Nonnull String commentId, @Nullable Integer value) {
        String path = "comments/" + schemaId + "/" + objectId + "/" + commentId +"/likes";
        RestServiceRequest request = new RestServiceRequest(makeUrl(path), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(value != null ? value.toString().getBytes() : "null".getBytes());
        return request;
    }

    /**
     * Always filters by type speaker. Object ids are added only when the array is non-null and
     * non-empty, so ["a"] gives {"objectIds":["a"],"types": ["speaker"]} and null gives {"types":
     * ["speaker"]}.
     */
    public static RestServiceRequest getParticipantsRequest(String projectId, @Nullable String[]objectId){

        RestServiceRequest request = new RestServiceRequest(makeUrl("eventMemberships/" + projectId + "/participants/query"), HttpMethod.Post);
        String JSOND = "";
        if (objectId != null) {
            if (objectId.length > 1) {
                StringBuilder builder = new StringBuilder();
                builder.append("[");
                for (String objectUID : objectId) {
                    builder.append("\"");
                    builder.append(objectUID);
                    builder.append("\",");
                }
                builder.deleteCharAt(builder.length() - 1);
                builder.append("]");
                JSOND = builder.toString();
            } else if (objectId.length == 1) {
                JSOND = "[\"" + objectId[0] + "\"]";
            } else {
                // A null JSOND is the signal below to leave out the objectIds key entirely.
                JSOND = null;
            }
        } else {
            JSOND = null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("{");
        if (JSOND != null){
            builder.append("\"objectIds\":");
            builder.append(JSOND);
            // The comma is written only together with objectIds, which keeps the object valid when
            // that key is missing.
            builder.append(",");
        }
        builder.append("\"types\": [\"speaker\"]");
        builder.append("}");
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(builder.toString().getBytes());
        return request;
    }

    /**
     * Assembles the members of an object by hand and wraps them in braces at the end. Both filters
     * missing gives {}; ids ["a","b"] with false give {"objectIds": ["a","b"],"onlyOwn":false}.
     */
    public static RestServiceRequest getMembershipsRequest(String projectId, @Nullable String[]objectId, @Nullable Boolean isOnlyOwn) {
        StringBuilder builder = new StringBuilder();
        String JSOND = "";
        RestServiceRequest request = new RestServiceRequest(makeUrl("eventMemberships/" + projectId + "/query"), HttpMethod.Post);
        if (objectId != null && objectId.length > 0) {
            if (objectId.length > 1) {
                StringBuilder builder1 = new StringBuilder();
                builder1.append("[");
                for (String objectUID : objectId){
                    builder1.append("\"");
                    builder1.append(objectUID);
                    builder1.append("\",");
                }
                builder1.deleteCharAt(builder1.length()-1);
                builder1.append("]");
                JSOND = builder1.toString();
            } else {
                JSOND = "[\"" + objectId[0] + "\"]";
            }
            builder.append("\"objectIds\": ");
            builder.append(JSOND);
        }
        if (isOnlyOwn != null) {
            // A separator goes in only when objectIds was written first, so onlyOwn on its own
            // gives {"onlyOwn":true}.
            if (builder.length() > 0 )
                builder.append(",");
            builder.append("\"onlyOwn\":");
            builder.append(isOnlyOwn);
        }
        String JSOND_final = "{" + builder.toString()+"}";
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(JSOND_final.getBytes());
        return request;
    }

    /**
     * Everything is sent as query parameters on a GET: schemaIds as an array, isOnlyActual as
     * "true" or "false", and the single membership type under the plural name types.
     */
    public static RestServiceRequest getMembershipsForUserRequest(@Nonnull int userId, @Nullable String[] schemaIds, @Nullable Boolean isOnlyActual, @Nullable EventMemberships.MembershipType type){
        RestServiceRequest request = new RestServiceRequest(makeUrl("eventMemberships/user/" + userId), HttpMethod.Get);
        if(schemaIds!= null && schemaIds.length > 0) {
            request.addArrayParameter("schemaIds", schemaIds);
        }

        if (isOnlyActual != null){
            request.addParameter("isOnlyActual", String.valueOf(isOnlyActual));
        }
        if (type != null){
            request.addParameter("types", type.toString());
        }
        request.setDefaultJsonPostHeaders();
        return request;
    }

    public static RestServiceRequest getEventRegistrationRequest(String schemaId, @Nonnull String objectId, boolean registration){
        // The registration flag selects the verb on one path: POST registers, DELETE unregisters.
        RestServiceRequest request = new RestServiceRequest(makeUrl("eventMemberships/" + schemaId + "/" + objectId + "/registration"),(registration) ? HttpMethod.Post : HttpMethod.Delete);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    public static RestServiceRequest createUnreadRoomsRequest() {

        // Unversioned messenger path with no parameters.
        RestServiceRequest request = new RestServiceRequest(makeUrl("messenger/rooms/unread"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();

        return request;
    }

    @Nullable
    public static RestServiceRequest getSendAnalyticsEventsRequest(String fatJSON, @Nullable String installationID){
        RestServiceRequest request = null;
        try {
            request = new RestServiceRequest(makeUrl("analytics/userEvents"), HttpMethod.Post);
            if (installationID != null)
                request.addParameter("installationId", installationID);
            request.setContentType(MediaType.parse("application/json-patch+json"));
            // A null fatJSON throws here; the exception is logged and the request is returned
            // without content.
            request.setContent(fatJSON.getBytes());
        } catch (Exception e){
            GarnetecLogger.logError(TAG, e);
        }
        return request;
    }

    public static RestServiceRequest getCurrentUserProfileRequest(){
        // The current user is addressed through the fixed "me" segment instead of an id.
        RestServiceRequest request = new RestServiceRequest(makeUrl("users/me/profile"), HttpMethod.Get);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    public static RestServiceRequest getUpdateCurrentUserProfileRequest(String profileJson) {
        // The profile JSON is sent unchanged with HttpMethod.Update on the same path that the GET
        // above reads.
        RestServiceRequest request = new RestServiceRequest(makeUrl("users/me/profile"), HttpMethod.Update);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(profileJson.getBytes());
        return request;
    }

    public static RestServiceRequest getFormQueryRequest()
    {
        // Returns a POST without content; a form query body has to be added by the caller.
        RestServiceRequest request = new RestServiceRequest(makeUrl("v2/forms/query"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        return request;
    }
    /**
     * The user id is wrapped as a one-element JSON string array, for example ["u1"], and posted to
     * the session's webinar query.
     */
    public static RestServiceRequest getWebinarInfoRequest(@Nonnull String sessionId, @Nonnull String userId) {
        String JSOND = "";
        RestServiceRequest request = new RestServiceRequest(makeUrl("sessions/" + sessionId + "/webinar/query"), HttpMethod.Post);
        JSOND = "[\"" + userId + "\"]";
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(JSOND.getBytes());
        return request;
    }

    /**
     * The ids are inserted unquoted, so ["12","34"] becomes {"userIds":[12, 34]}, which is a
     * number array only when every id is numeric; an empty array throws at index 0.
     */
    public static RestServiceRequest getCreateQuickMeetingRequest(@Nonnull String[] invintedPersonProfileId) {
        String JSOND = "";
        RestServiceRequest request = new RestServiceRequest(makeUrl("meetings/public"), HttpMethod.Post);
        if (invintedPersonProfileId.length > 1) {
            JSOND = "{"+"\"userIds\":" + "[" + TextUtils.join(", ", invintedPersonProfileId) + "]"+"}";
        } else {
            JSOND = "{"+"\"userIds\":" + "[" + invintedPersonProfileId[0] + "]"+"}";
        }
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        request.setContent(JSOND.getBytes());
        return request;
    }
    public static RestServiceRequest getCoursesRequest()
    {
        // The roadmap list query is posted without content, with only the default headers and a
        // JSON content type.
        RestServiceRequest request = new RestServiceRequest(makeUrl("onboarding/roadmaps/list/query"), HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        return request;
    }

    public static RestServiceRequest getStartPlanRequest(String planId){
        // Starts a plan by id with a body-less POST on its start path.
        RestServiceRequest request = new RestServiceRequest(makeUrl("onboarding/roadmaps/" + planId + "/start"),HttpMethod.Post);
        request.setDefaultJsonPostHeaders();
        request.setContentType(MediaType.parse("application/json; charset=utf-8"));
        return request;
    }

    public static RestServiceRequest getOnboardingTaskRequest(String schemaId, String objectId, String userId)
    {
        // The task path combines schema and object ids, and userId is added as a query parameter.
        RestServiceRequest request = new RestServiceRequest(makeUrl("onboarding/blocks/" + schemaId + "/tasks/" + objectId), HttpMethod.Get);
        request.addParameter("userId",userId);
        request.setDefaultJsonPostHeaders();
        return request;
    }

    /**
     * Resolves a relative path against getBaseUrl by standard URL rules; the paths here have no
     * leading slash, so they append below the base directory. If no base can be built, new
     * URL(null, path) throws, and the fallback returns that same null base, so callers may receive
     * null.
     */
    public static URL makeUrl(String relativeUrl){
        URL url;
        try {
            url = new URL(getBaseUrl(), relativeUrl);
        } catch (MalformedURLException e) {
            GarnetecLogger.logError(TAG, "Make URL exception:"+e.getMessage());
            // On failure the result is the base URL itself, not the requested endpoint, so the
            // request still goes to the backend root.
            url = getBaseUrl(); //fall back to the base backend url
        }
        return url;
    }
}
