/*
 * A Realm-persisted record of one messenger room: its title, type, owner, membership, notification
 * and unread state, and its last message. The fields are boxed, so a stored row can lack any of
 * them. The boolean and count accessors turn a missing value into false or 0, so callers never
 * unbox null. The room type is kept as the raw string and mapped to MessengerRoomType only when it
 * is read.
 */
package com.garnetec.core.dal.dto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import javax.annotation.Nullable;

/**
 * Messenger room (chat, group or channel).
 */
public class MessengerRoomItem extends RealmObject {
    /**
     * The id is the Realm primary key, so two rooms with the same id are written as one row.
     */
    @PrimaryKey
    private String id;
    private String title;
    private String subtitle;
    private String type;
    private String groupId;
    private Integer ownerId;
    private Integer userId;
    /**
     * Boxed so a room without the flag stays null in storage; isMember() reads null as false.
     */
    private Boolean isMember;
    private String createdAt;
    private String updatedAt;
    private Boolean notifications;
    private LastMessageItem lastMessage;
    private Integer membersCount;
    private Integer unreadCount;
    private Boolean hidden;

    public MessengerRoomItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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

    public LastMessageItem getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(LastMessageItem lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Integer getMembersCount() {
        return membersCount;
    }

    public void setMembersCount(Integer membersCount) {
        this.membersCount = membersCount;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Null counts as not a member, so the result never throws on unboxing.
     */
    public boolean isMember() {
        return isMember != null && isMember;
    }

    public boolean isNotifications() {
        return notifications != null && notifications;
    }

    public boolean isHidden() {
        return hidden != null && hidden;
    }

    /**
     * The constant names must match the stored type string exactly, case included, or
     * getMessengerRoomType finds no match.
     */
    public enum MessengerRoomType {
        direct,
        privateGroup,
        publicGroup,
        channel
    }

    @Nullable
    public MessengerRoomType getMessengerRoomType() {
        // valueOf throws on a null type or on a name outside the enum, and both cases end in null.
        // For example, "channel" gives channel, while "Channel" or "group" gives null.
        try {
            return MessengerRoomType.valueOf(type);
        } catch (Exception e) {
            return null;
        }
    }

    public void setMember(boolean member) {
        this.isMember = member;
    }

    public void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }

    /**
     * A missing count reads as 0, so badge code can compare it without a null check.
     */
    public int getUnreadCount() {
        return unreadCount != null ? unreadCount : 0;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
