/*
 * A Realm-persisted notification for the current user, holding its type, read and deleted flags,
 * title, body, deep link and a data payload kept as a JSON object string. The type string maps to
 * NotificationItemType, with unknown as the fallback. The payload's "userId" selects a profile,
 * which is fetched through UserProfileManager and cached in a transient field. getPreparedText
 * chooses the text to show from the body and the title.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.utils.ObjectStringDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Notification of the current user.
 */
public class NotificationItem extends RealmObject {
    @PrimaryKey
    private String id;
    private String createdAt;
    private String updatedAt;
    private Boolean isDeleted;
    private String type;
    private Boolean isRead;
    /**
     * The adapter stores the incoming data object as a JSON string, which getUserProfileId parses
     * again on every call.
     */
    @JsonAdapter(ObjectStringDeserializer.class)
    private String data;
    private String title;
    private String body;
    private String deepLink;

    public NotificationItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    /**
     * The names must match the stored type strings exactly; unknown is what any other value maps
     * to.
     */
    public enum NotificationItemType {
        postLike,
        gembaLike,
        comment,
        favorite,
        like,
        points,
        campaign,
        unknown
    }

    @Ignore
    private transient UserProfileItem userProfile;

    @Nonnull
    public NotificationItemType getNotificationItemType() {
        try {
            // A null type or a name outside the enum throws, which gives unknown. For example,
            // "comment" gives comment, while "Comment" gives unknown.
            return NotificationItemType.valueOf(type);
        } catch (Exception e) {
            return NotificationItemType.unknown;
        }
    }

    /**
     * The user the notification is about ("userId" of its data), null when none.
     */
    @Nullable
    public Integer getUserProfileId() {
        try {
            // Data that is not a JSON object makes getAsJsonObject throw, and the catch below
            // turns that into null.
            JsonElement userId = data != null ? JsonParser.parseString(data).getAsJsonObject().get("userId") : null;
            // For example, {"userId":42} and {"userId":"42"} both give 42, and {"userId":null}
            // gives null because JsonNull is not a primitive. A non-numeric string makes getAsInt
            // throw, which is caught as null.
            return userId != null && userId.isJsonPrimitive() ? userId.getAsInt() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public UserProfileItem getUserProfile() {
        if (userProfile == null && getUserProfileId() != null) {
            // getUserProfileId parses data afresh, so the payload is parsed twice on this path;
            // only the first returned profile is kept.
            List<UserProfileItem> profiles = UserProfileManager.getInstance().getUserProfiles(new Integer[]{getUserProfileId()});
            if (profiles != null && !profiles.isEmpty()) {
                userProfile = profiles.get(0);
            }
        }
        return userProfile;
    }

    /**
     * The text shown for the notification: its body, or its title when it has no body.
     */
    @Nonnull
    public CharSequence getPreparedText() {
        // An empty body falls back to the title, as a null body does. For example, body "" with
        // title "Hi" gives "Hi", and a null body with a null title gives "".
        String text = body != null && !body.isEmpty() ? body : title;
        return text != null ? text : "";
    }
}
