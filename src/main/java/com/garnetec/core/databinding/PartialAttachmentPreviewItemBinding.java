/*
 * Gives typed access to the five views of an attachment preview and holds the bound preview item.
 * Views are set once in the constructor, and a subclass implements setAttachmentPreviewItem to
 * push the item into them. The inflate overloads create a new tree from
 * R.layout.partial_attachment_preview_item. The bind overloads wrap an already inflated view,
 * using DataBindingUtil's default component unless one is given.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garnetec.core.R;

/**
 * Base binding for partial_attachment_preview_item: the preview of an attachment being added to a post (remove, retry, cancel, upload progress).
 */
public abstract class PartialAttachmentPreviewItemBinding extends ViewDataBinding {
  /**
   * This view and the four after it are final and assigned once in the constructor; they are never
   * reassigned after that.
   */
  @NonNull
  public final android.widget.ImageView imageAttachCancelUpload;

  /**
   * Typed as the project's RoundedImageView instead of a plain ImageView, so code that uses this
   * field can call that control's own methods.
   */
  @NonNull
  public final com.garnetec.core.controls.RoundedImageView imageAttachPreview;

  @NonNull
  public final android.widget.ImageView imageAttachRemove;

  @NonNull
  public final android.widget.ImageView imageAttachRetry;

  @NonNull
  public final android.widget.ProgressBar progressPageLoading;

  /**
   * Null until setAttachmentPreviewItem runs; the getter returns the stored reference.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem mAttachmentPreviewItem;

  /**
   * The view arguments are stored in the fields with the same names, in the order the subclass
   * constructor passes them.
   */
  protected PartialAttachmentPreviewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imageAttachCancelUpload,
      com.garnetec.core.controls.RoundedImageView imageAttachPreview,
      android.widget.ImageView imageAttachRemove,
      android.widget.ImageView imageAttachRetry,
      android.widget.ProgressBar progressPageLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAttachCancelUpload = imageAttachCancelUpload;
    this.imageAttachPreview = imageAttachPreview;
    this.imageAttachRemove = imageAttachRemove;
    this.imageAttachRetry = imageAttachRetry;
    this.progressPageLoading = progressPageLoading;
  }

  /**
   * Abstract so the concrete binding can store the item and schedule the rebind of the preview
   * views.
   */
  public abstract void setAttachmentPreviewItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem attachmentPreviewItem);

  @Nullable
  public com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem getAttachmentPreviewItem() {
    return mAttachmentPreviewItem;
  }

  @NonNull
  public static PartialAttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component on; the deprecated overload accepts an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialAttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends at inflateInternal with this layout id; the parent and attach flag
    // are passed through unchanged.
    return ViewDataBinding.<PartialAttachmentPreviewItemBinding>inflateInternal(inflater, R.layout.partial_attachment_preview_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialAttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialAttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the returned root is not attached to any view.
    return ViewDataBinding.<PartialAttachmentPreviewItemBinding>inflateInternal(inflater, R.layout.partial_attachment_preview_item, null, false, component);
  }

  public static PartialAttachmentPreviewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialAttachmentPreviewItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from partial_attachment_preview_item.
    return (PartialAttachmentPreviewItemBinding)bind(component, view, R.layout.partial_attachment_preview_item);
  }
}
