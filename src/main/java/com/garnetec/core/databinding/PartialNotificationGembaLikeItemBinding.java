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
 * Base binding for partial_notification_gemba_like_item: a "gemba_like" notification (sender avatar, text, unread mark).
 */
public abstract class PartialNotificationGembaLikeItemBinding extends ViewDataBinding {
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;

  @NonNull
  public final android.widget.TextView textNotificationText;

  @NonNull
  public final android.view.View imageNotificationUnread;

  @Bindable
  protected com.garnetec.core.dal.dto.NotificationItem mItem;

  @Bindable
  protected com.garnetec.core.mvna.navigationactors.NotificationsListActor mItemParent;

  protected PartialNotificationGembaLikeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon,
      android.widget.TextView textNotificationText,
      android.view.View imageNotificationUnread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.textNotificationText = textNotificationText;
    this.imageNotificationUnread = imageNotificationUnread;
  }

  public abstract void setItem(@Nullable com.garnetec.core.dal.dto.NotificationItem item);

  @Nullable
  public com.garnetec.core.dal.dto.NotificationItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.NotificationsListActor itemParent);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.NotificationsListActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialNotificationGembaLikeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNotificationGembaLikeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialNotificationGembaLikeItemBinding>inflateInternal(inflater, R.layout.partial_notification_gemba_like_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialNotificationGembaLikeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNotificationGembaLikeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialNotificationGembaLikeItemBinding>inflateInternal(inflater, R.layout.partial_notification_gemba_like_item, null, false, component);
  }

  public static PartialNotificationGembaLikeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialNotificationGembaLikeItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialNotificationGembaLikeItemBinding)bind(component, view, R.layout.partial_notification_gemba_like_item);
  }
}
