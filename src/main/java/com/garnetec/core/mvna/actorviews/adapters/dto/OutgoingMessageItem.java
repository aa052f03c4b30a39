/*
 * Holds one outgoing chat message row, which can exist before the stored message item does. In
 * that case its own local id and attachment list stand in. Once getMessageItem() is non-null, that
 * item's values take precedence. The sending status is held in an ObservableInt.
 */
package com.garnetec.core.mvna.actorviews.adapters.dto;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;

import com.garnetec.core.attachments.dto.FileAttachment;

import java.util.Date;
import java.util.List;

public class OutgoingMessageItem extends BaseMessageListItem {

    public final ObservableInt status = new ObservableInt();
    private String localId;
    private List<FileAttachment> attachments;

    /**
     * The message item's non-empty list wins, then the local list. An empty list is never
     * returned; null is returned instead.
     */
    @Override
    public List<FileAttachment> getAttachments() {
        if (getMessageItem() != null && getMessageItem().getAttachments() != null && !getMessageItem().getAttachments().isEmpty()) {
            return getMessageItem().getAttachments();
        }

        if (attachments != null && !attachments.isEmpty()) {
            return attachments;
        }

        return null;
    }

    public void setCreatedAt(Date createdAt) {
        setTime(parseTime(createdAt));
    }

    public void setStatus(int status) {
        this.status.set(status);
    }

    public int getSendingStatus() {
        return status.get();
    }

    public String getLocalId() {
        // Once a message item exists, its local id is returned even if it is null, and the local
        // field is ignored.
        return getMessageItem() == null ? localId : getMessageItem().getLocalId();
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    @Bindable
    public boolean getShowAttachments() {
        // True exactly when getAttachments would return a non-null list.
        return !(getMessageItem() == null || getMessageItem().getAttachments() == null || getMessageItem().getAttachments().isEmpty())
                || !(attachments == null || attachments.isEmpty());
    }

    @Bindable
    public boolean getShowMessageText() {
        return getMessageText() != null && !getMessageText().isEmpty();
    }

    public void setAttachments(List<FileAttachment> attachments) {
        this.attachments = attachments;
    }
}
