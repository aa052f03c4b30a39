/*
 * Binds one attachment preview tile to an observable AttachmentPreviewItem and shows or hides its
 * parts by upload state. The item is registered in observable slot 0, so changes to its state,
 * file or file-size error each set their own dirty bit, and the setter sets 0x1 for the whole
 * item. executeBindings snapshots those bits, reads only the item properties behind them, turns
 * the state into four visibility values and calls two binding adapters for the preview image and
 * layout. Four click listeners, told apart by source id, call open, remove, retryUpload and
 * cancelUpload on whatever item is current at tap time.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

public class PartialAttachmentPreviewItemBindingImpl extends PartialAttachmentPreviewItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These two views are found by resource id rather than by tag, at indexes 6 and 7 of the
        // binding array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_page_loading, 6);
        sViewsWithIds.put(R.id.image_attach_cancel_upload, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * mboundView2 is the container that setAttachmentPreviewLayout sizes or styles from the file
     * and its size error.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    /**
     * mboundView5 is shown only while the state is UPLOADING, and tapping it cancels the upload.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    // listeners
    private final android.view.View.OnClickListener mCallback43;
    /**
     * Source ids: mCallback40 is 1 (open), mCallback41 is 2 (remove), mCallback42 is 3 (retry) and
     * mCallback43 is 4 (cancel).
     */
    private final android.view.View.OnClickListener mCallback42;
    private final android.view.View.OnClickListener mCallback40;
    private final android.view.View.OnClickListener mCallback41;

    public PartialAttachmentPreviewItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 gives array indexes 0 to 7: six views found by tag and the two views found
        // by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PartialAttachmentPreviewItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (com.garnetec.core.controls.RoundedImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            );
        // Only views found by tag have their tag cleared; the progress bar and the view at index 7
        // are left untouched.
        this.imageAttachPreview.setTag(null);
        this.imageAttachRemove.setTag(null);
        this.imageAttachRetry.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new com.garnetec.core.generated.callback.OnClickListener(this, 4);
        mCallback42 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        mCallback40 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback41 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is part of every mask tested in executeBindings (0x1f, 0x1d, 0x13,
                // 0x15, 0x10), so this forces a full pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.attachmentPreviewItem == variableId) {
            setAttachmentPreviewItem((com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAttachmentPreviewItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem AttachmentPreviewItem) {
        // Unlike a plain field, the item is observed through slot 0, so its property notifications
        // reach onChangeAttachmentPreviewItem.
        updateRegistration(0, AttachmentPreviewItem);
        this.mAttachmentPreviewItem = AttachmentPreviewItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.attachmentPreviewItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAttachmentPreviewItem((com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAttachmentPreviewItem(com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem AttachmentPreviewItem, int fieldId) {
        // Bit map: BR._all gives 0x1, uploadAttachmentState gives 0x2, fileAttachment gives 0x4
        // and errorFileSize gives 0x8; any other property returns false and schedules no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.uploadAttachmentState) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.fileAttachment) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.errorFileSize) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot and reset happen under the lock, so changes that arrive during the pass are
        // kept for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem.UploadAttachmentState attachmentPreviewItemUploadAttachmentState = null;
        com.garnetec.core.attachments.dto.FileAttachment attachmentPreviewItemFileAttachment = null;
        boolean AttachmentPreviewItemErrorFileSize = false;
        com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem attachmentPreviewItem = mAttachmentPreviewItem;
        boolean uploadAttachmentStateREMOVED = false;
        boolean uploadAttachmentStateUPLOADING = false;
        boolean uploadAttachmentStateUPLOADINGERROR = false;
        boolean uploadAttachmentStateUPLOADED = false;
        boolean uploadAttachmentStateUPLOADINGERRORUploadAttachmentStateUPLOADED = false;
        boolean uploadAttachmentStateSIZEERROR = false;
        boolean uploadAttachmentStateSIZEERRORUploadAttachmentStateUPLOADINGERRORUploadAttachmentStateUPLOADED = false;
        int uploadAttachmentStateREMOVEDViewGONEViewVISIBLE = 0;
        int uploadAttachmentStateUPLOADINGViewVISIBLEViewGONE = 0;
        int uploadAttachmentStateUPLOADINGERRORViewVISIBLEViewGONE = 0;
        int uploadAttachmentStateSIZEERRORUploadAttachmentStateUPLOADINGERRORUploadAttachmentStateUPLOADEDViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x1fL) != 0) {

            // The mask 0x1d is 0x1|0x4|0x8|0x10, so the file and its size error are read together
            // when either one changes; a state-only change (0x2) skips both, and the writes that
            // use them are skipped as well.
            if (((dirtyFlags & 0x1dL) != 0) && (attachmentPreviewItem != null)) {
                // read AttachmentPreviewItem.errorFileSize
                AttachmentPreviewItemErrorFileSize = attachmentPreviewItem.getErrorFileSize();
                // read AttachmentPreviewItem.fileAttachment
                attachmentPreviewItemFileAttachment = attachmentPreviewItem.getFileAttachment();
            }

            // The mask 0x13 is 0x1|0x2|0x10; when the item or its state is null, every comparison
            // below is false.
            if ((dirtyFlags & 0x13L) != 0) {
                if (attachmentPreviewItem != null) {
                    // read AttachmentPreviewItem.uploadAttachmentState
                    attachmentPreviewItemUploadAttachmentState = attachmentPreviewItem.getUploadAttachmentState();
                }
                uploadAttachmentStateREMOVED = (attachmentPreviewItemUploadAttachmentState) == (com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem.UploadAttachmentState.REMOVED);
                uploadAttachmentStateUPLOADING = (attachmentPreviewItemUploadAttachmentState) == (com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem.UploadAttachmentState.UPLOADING);
                uploadAttachmentStateUPLOADINGERROR = (attachmentPreviewItemUploadAttachmentState) == (com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem.UploadAttachmentState.UPLOADING_ERROR);
                uploadAttachmentStateUPLOADED = (attachmentPreviewItemUploadAttachmentState) == (com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem.UploadAttachmentState.UPLOADED);
                // These branch bits are recorded only in the local copy and steer the optional
                // SIZE_ERROR check further down.
                if((dirtyFlags & 0x13L) != 0) {
                    if(uploadAttachmentStateREMOVED) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x13L) != 0) {
                    if(uploadAttachmentStateUPLOADING) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x13L) != 0) {
                    if(uploadAttachmentStateUPLOADINGERROR) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x13L) != 0) {
                    if(uploadAttachmentStateUPLOADED) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // mboundView0 hides only for REMOVED, mboundView5 shows only for UPLOADING, and
                // the retry image shows only for UPLOADING_ERROR.
                uploadAttachmentStateREMOVEDViewGONEViewVISIBLE = ((uploadAttachmentStateREMOVED) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                uploadAttachmentStateUPLOADINGViewVISIBLEViewGONE = ((uploadAttachmentStateUPLOADING) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                uploadAttachmentStateUPLOADINGERRORViewVISIBLEViewGONE = ((uploadAttachmentStateUPLOADINGERROR) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // Bit 0x800 is set only when the state is neither UPLOADING_ERROR nor UPLOADED.
            uploadAttachmentStateUPLOADINGERRORUploadAttachmentStateUPLOADED = uploadAttachmentStateUPLOADINGERROR || (uploadAttachmentStateUPLOADED);
            if((dirtyFlags & 0x13L) != 0) {
                if(uploadAttachmentStateUPLOADINGERRORUploadAttachmentStateUPLOADED) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        // SIZE_ERROR is compared only when the earlier OR was false; otherwise it stays false,
        // which does not change the result because that OR is already true.
        if ((dirtyFlags & 0x800L) != 0) {
            uploadAttachmentStateSIZEERROR = (attachmentPreviewItemUploadAttachmentState) == (com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem.UploadAttachmentState.SIZE_ERROR);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // Trace: with SIZE_ERROR the first OR is false, 0x800 is set, the comparison is true
            // and the remove image becomes VISIBLE; with UPLOADING every term is false, so remove
            // is GONE while mboundView5 is VISIBLE.
            uploadAttachmentStateSIZEERRORUploadAttachmentStateUPLOADINGERRORUploadAttachmentStateUPLOADED = uploadAttachmentStateSIZEERROR || (uploadAttachmentStateUPLOADINGERRORUploadAttachmentStateUPLOADED);
            if((dirtyFlags & 0x13L) != 0) {
                if(uploadAttachmentStateSIZEERRORUploadAttachmentStateUPLOADINGERRORUploadAttachmentStateUPLOADED) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

            // the remove button is shown once uploading has finished or failed
            uploadAttachmentStateSIZEERRORUploadAttachmentStateUPLOADINGERRORUploadAttachmentStateUPLOADEDViewVISIBLEViewGONE = ((uploadAttachmentStateSIZEERRORUploadAttachmentStateUPLOADINGERRORUploadAttachmentStateUPLOADED) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // The preview bitmap is refreshed when the item, its file or everything is dirty, and
            // the corner radius is read in pixels from a dimension resource on each of those
            // passes.
            com.garnetec.core.binding.BindingAdapters.setAttachmentPreviewBitmap(this.imageAttachPreview, attachmentPreviewItemFileAttachment, this.imageAttachPreview.getResources().getDimension(R.dimen.mca_attachment_preview_corner_radius));
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Listeners are attached only on the full pass from the constructor, and they read
            // mAttachmentPreviewItem at tap time.
            this.imageAttachRemove.setOnClickListener(mCallback41);
            this.imageAttachRetry.setOnClickListener(mCallback42);
            this.mboundView0.setOnClickListener(mCallback40);
            this.mboundView5.setOnClickListener(mCallback43);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // All four visibility writes depend only on the state bits, so a file-only change
            // leaves them as they were.
            this.imageAttachRemove.setVisibility(uploadAttachmentStateSIZEERRORUploadAttachmentStateUPLOADINGERRORUploadAttachmentStateUPLOADEDViewVISIBLEViewGONE);
            this.imageAttachRetry.setVisibility(uploadAttachmentStateUPLOADINGERRORViewVISIBLEViewGONE);
            this.mboundView0.setVisibility(uploadAttachmentStateREMOVEDViewGONEViewVISIBLE);
            this.mboundView5.setVisibility(uploadAttachmentStateUPLOADINGViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // The preview layout uses both the file and its size-error flag, so it follows mask
            // 0x1d.
            com.garnetec.core.binding.BindingAdapters.setAttachmentPreviewLayout(this.mboundView2, attachmentPreviewItemFileAttachment, AttachmentPreviewItemErrorFileSize);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies mAttachmentPreviewItem at tap time, and does nothing if it is null.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // AttachmentPreviewItem != null
                boolean attachmentPreviewItemJavaLangObjectNull = false;
                // AttachmentPreviewItem
                com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem attachmentPreviewItem = mAttachmentPreviewItem;

                attachmentPreviewItemJavaLangObjectNull = (attachmentPreviewItem) != (null);
                if (attachmentPreviewItemJavaLangObjectNull) {
                    attachmentPreviewItem.open();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // AttachmentPreviewItem != null
                boolean attachmentPreviewItemJavaLangObjectNull = false;
                // AttachmentPreviewItem
                com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem attachmentPreviewItem = mAttachmentPreviewItem;

                attachmentPreviewItemJavaLangObjectNull = (attachmentPreviewItem) != (null);
                if (attachmentPreviewItemJavaLangObjectNull) {
                    attachmentPreviewItem.remove();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // AttachmentPreviewItem != null
                boolean attachmentPreviewItemJavaLangObjectNull = false;
                // AttachmentPreviewItem
                com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem attachmentPreviewItem = mAttachmentPreviewItem;

                attachmentPreviewItemJavaLangObjectNull = (attachmentPreviewItem) != (null);
                if (attachmentPreviewItemJavaLangObjectNull) {
                    attachmentPreviewItem.retryUpload();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // AttachmentPreviewItem != null
                boolean attachmentPreviewItemJavaLangObjectNull = false;
                // AttachmentPreviewItem
                com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem attachmentPreviewItem = mAttachmentPreviewItem;

                attachmentPreviewItemJavaLangObjectNull = (attachmentPreviewItem) != (null);
                if (attachmentPreviewItemJavaLangObjectNull) {
                    attachmentPreviewItem.cancelUpload();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
