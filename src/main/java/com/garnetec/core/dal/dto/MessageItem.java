/*
 * Holds one messenger message as a Realm object keyed by its id, with room, sender, text,
 * timestamps, read flag, attachments and a gap flag. The three string constants give field names
 * for Realm queries. The boxed flags are read through isSeen and isGap, which treat null as false.
 * previousMessageId is kept only in memory, beside the stored fields.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.attachments.dto.FileAttachment;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Message of a messenger room.
 */
public class MessageItem extends RealmObject {
    /**
     * These values match the field names id, roomId and localId below, so renaming a field means
     * updating its constant too.
     */
    public static final String REALM_KEY_TITLE = "id";
    public static final String REALM_ROOM_KEY_TITLE = "roomId";
    public static final String REALM_LOCAL_ID_TITLE = "localId";

    @PrimaryKey
    private String id;
    private Integer type;
    private int userId;
    private String roomId;
    private String localId;
    private String message;
    private Date createdAt;
    private String updatedAt;
    private Boolean isSeen;
    private RealmList<FileAttachment> attachments = new RealmList<>();
    /**
     * Boxed like isSeen; isGap reads null as false, so only an explicit setGap(true) marks the
     * message.
     */
    private Boolean gap;

    public MessageItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public RealmList<FileAttachment> getAttachments() {
        return attachments;
    }

    public boolean isSeen() {
        return isSeen != null && isSeen;
    }

    public boolean isGap() {
        return gap != null && gap;
    }

    public void setSeen(boolean seen) {
        this.isSeen = seen;
    }

    public void setGap(boolean gap) {
        this.gap = gap;
    }

    /**
     * Id of the message before this one, as the socket sends it with a new message.
     */
    @Ignore
    private String previousMessageId;

    @Nullable
    public String getPreviousMessageId() {
        return previousMessageId;
    }

    public void setAttachments(@Nullable List<FileAttachment> attachments) {
        // A fresh list replaces the old one and takes the given elements; null leaves the message
        // with an empty list.
        this.attachments = new RealmList<>();
        if (attachments != null) {
            this.attachments.addAll(attachments);
        }
    }
}
