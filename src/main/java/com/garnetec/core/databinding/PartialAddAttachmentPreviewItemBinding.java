/*
 * Declares the binding for the add-attachment preview item: the icon and title views, the bindable
 * AddAttachmentItem, and static factories that inflate or bind the
 * partial_add_attachment_preview_item layout. Every factory ends in inflateInternal or bind with
 * that layout id, and a subclass supplies setAddAttachmentItem.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.NewSocialPostActorView;

public abstract class PartialAddAttachmentPreviewItemBinding extends ViewDataBinding {

  @NonNull
  public final ImageView icAddAttachment;

  @NonNull
  public final TextView textAddAttachmentTitle;

  /**
   * Returned by getAddAttachmentItem; null until something assigns it.
   */
  @Bindable
  protected NewSocialPostActorView.AddAttachmentItem mAddAttachmentItem;

  protected PartialAddAttachmentPreviewItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icAddAttachment, TextView textAddAttachmentTitle) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.icAddAttachment = icAddAttachment;
    this.textAddAttachmentTitle = textAddAttachmentTitle;
  }

  public abstract void setAddAttachmentItem(
      @Nullable NewSocialPostActorView.AddAttachmentItem AddAttachmentItem);

  @Nullable
  public NewSocialPostActorView.AddAttachmentItem getAddAttachmentItem() {
    return mAddAttachmentItem;
  }

  @NonNull
  public static PartialAddAttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static PartialAddAttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<PartialAddAttachmentPreviewItemBinding>inflateInternal(inflater, R.layout.partial_add_attachment_preview_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PartialAddAttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static PartialAddAttachmentPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false yields a view hierarchy not attached to any parent.
    return ViewDataBinding.<PartialAddAttachmentPreviewItemBinding>inflateInternal(inflater, R.layout.partial_add_attachment_preview_item, null, false, bindingComponent);
  }

  @NonNull
  public static PartialAddAttachmentPreviewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static PartialAddAttachmentPreviewItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the base bind which binding to create for the view; the result is cast
    // to this type.
    return (PartialAddAttachmentPreviewItemBinding)bind(bindingComponent, view, R.layout.partial_add_attachment_preview_item);
  }
}
