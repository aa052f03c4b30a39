/*
 * A contract for objects that hold file attachments and build preview views for them inside a
 * given LinearLayout. Each of its three methods may return null.
 */
package com.garnetec.core.attachments;

import android.view.View;
import android.widget.LinearLayout;

import com.garnetec.core.attachments.dto.FileAttachment;

import java.util.List;

import javax.annotation.Nullable;

public interface AttachmentsShowing {
    @Nullable
    List<View> getAttachmentsViews(LinearLayout rootLayout, Boolean roundCornersStart);
    @Nullable
    List<View> getAttachmentsViews(LinearLayout rootLayout, Boolean roundCornersStart,
                                             Boolean roundCornersEnd);
    @Nullable
    List<FileAttachment> getFileAttachments();
}
