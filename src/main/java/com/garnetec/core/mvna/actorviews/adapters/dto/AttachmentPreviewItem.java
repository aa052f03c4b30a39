/*
 * Binds one file attachment and its upload state to a preview view. The remove, open, retry and
 * cancel actions hand the item to the shared AttachmentsManager. The state and file-size-error
 * setters notify their bindings so the view follows each change.
 */
package com.garnetec.core.mvna.actorviews.adapters.dto;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.garnetec.core.BR;
import com.garnetec.core.attachments.AttachmentsManager;
import com.garnetec.core.attachments.dto.FileAttachment;

import java.util.LinkedList;

public class AttachmentPreviewItem extends BaseObservable {

    private AttachmentsManager attachmentsManager;

    private FileAttachment fileAttachment;

    private UploadAttachmentState uploadAttachmentState = UploadAttachmentState.DEFAULT;

    private boolean errorFileSize = false;

    public AttachmentPreviewItem(AttachmentsManager attachmentsManager, FileAttachment fileAttachment) {
        this.fileAttachment = fileAttachment;
        this.attachmentsManager = attachmentsManager;
    }

    private String imageFileName;

    private String videoFileName;

    /**
     * The manager takes a collection, so this single item is wrapped in a one-element list.
     */
    public void remove() {
        LinkedList<AttachmentPreviewItem> itemsToRemove = new LinkedList<>();
        itemsToRemove.add(this);
        attachmentsManager.removeAttachments(itemsToRemove);
    }

    public void open() {
        // Opening is ignored until the upload has reached the UPLOADED state.
        if (uploadAttachmentState == UploadAttachmentState.UPLOADED)
            attachmentsManager.openAttachment(this);
    }

    public void retryUpload() {
        attachmentsManager.startUploadAttachmentThread(this);
    }

    public void cancelUpload() {
        attachmentsManager.cancelUploadAttachment(this);
    }

    @Bindable
    public FileAttachment getFileAttachment() {
        return fileAttachment;
    }

    @Bindable
    public UploadAttachmentState getUploadAttachmentState() {
        return uploadAttachmentState;
    }

    public void setUploadAttachmentState(UploadAttachmentState uploadAttachmentState) {
        // REMOVED is final. Once it is set, every later state update is dropped, so the item
        // cannot leave the removed state.
        if (this.uploadAttachmentState == UploadAttachmentState.REMOVED)
            return;
        this.uploadAttachmentState = uploadAttachmentState;
        // Only the state binding is refreshed here, not the whole item.
        notifyPropertyChanged(BR.uploadAttachmentState);
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public void setErrorFileSize(boolean errorFileSize) {
        this.errorFileSize = errorFileSize;
        notifyPropertyChanged(BR.errorFileSize);
    }

    @Bindable
    public boolean getErrorFileSize() {
        return errorFileSize;
    }

    public enum UploadAttachmentState {
        DEFAULT,
        REMOVED,
        UPLOADING,
        UPLOADING_ERROR,
        SIZE_ERROR,
        UPLOADED,
    }
}
