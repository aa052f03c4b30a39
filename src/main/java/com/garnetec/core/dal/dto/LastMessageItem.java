/*
 * Keeps a copy of a room's last message as its own Realm object, keyed by the message id. The copy
 * constructor takes every persisted field of a MessageItem except gap and builds a fresh
 * attachments list. The setters let the copy be updated without touching the source message.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.attachments.dto.FileAttachment;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Last message of a messenger room, kept with the room.
 */
public class LastMessageItem extends RealmObject {
    @PrimaryKey
    private String id;
    private Integer type;
    private int userId;
    private String roomId;
    private String localId;
    private String message;
    private Date createdAt;
    private String updatedAt;
    /**
     * Boxed so it can be absent; isSeen reads null as false.
     */
    private Boolean isSeen;
    /**
     * Initialized here so a newly created object has an empty list rather than null.
     */
    private RealmList<FileAttachment> attachments = new RealmList<>();

    /**
     * Realm needs this no-argument constructor to create instances when reading.
     */
    public LastMessageItem() {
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

    public String getRoomId() {
        return roomId;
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

    public LastMessageItem(@Nonnull MessageItem message) {
        id = message.getId();
        type = message.getType();
        userId = message.getUserId();
        roomId = message.getRoomId();
        localId = message.getLocalId();
        this.message = message.getMessage();
        createdAt = message.getCreatedAt();
        updatedAt = message.getUpdatedAt();
        // isSeen() on the message already maps a null flag to false, so the copy stores false
        // rather than null.
        isSeen = message.isSeen();
        // A new RealmList is built so the copy doesn't share the message's list object; the
        // FileAttachment elements themselves are the same references.
        attachments = new RealmList<>();
        if (message.getAttachments() != null) {
            attachments.addAll(message.getAttachments());
        }
    }

    public void setSeen(boolean seen) {
        this.isSeen = seen;
    }

    public void setUserID(int userId) {
        this.userId = userId;
    }

    public void setRoomID(String roomId) {
        this.roomId = roomId;
    }

    public void setAttachments(@Nullable List<FileAttachment> attachments) {
        // Replacing the list instead of clearing it leaves any list handed out earlier by
        // getAttachments unchanged; null gives an empty list.
        this.attachments = new RealmList<>();
        if (attachments != null) {
            this.attachments.addAll(attachments);
        }
    }
}
