/*
 * Holds the views and bound value for the local notification banner and creates or attaches
 * bindings for it. The close button and image view are set once in the constructor; a subclass
 * implements setLocalNotification and pushes the value into the views. The inflate overloads build
 * a new view tree from R.layout.local_notification_layout. The bind overloads wrap a view that has
 * already been inflated. The overloads that take no component pass DataBindingUtil's default
 * component on.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.utilities.localnotifications.LocalNotification;

/**
 * Base binding for local_notification_layout: the in-app notification banner.
 */
public abstract class LocalNotificationLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout closeButton;

  @NonNull
  public final SimpleDraweeView notificationImage;

  /**
   * Only the getter in this class reads this value; the subclass setter is what writes it, so it
   * stays null until setLocalNotification is called.
   */
  @Bindable
  protected LocalNotification mLocalNotification;

  protected LocalNotificationLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout closeButton, SimpleDraweeView notificationImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.notificationImage = notificationImage;
  }

  /**
   * Abstract so the concrete binding can store the value, mark itself dirty and schedule a rebind
   * of the banner views.
   */
  public abstract void setLocalNotification(@Nullable LocalNotification localNotification);

  @Nullable
  public LocalNotification getLocalNotification() {
    return mLocalNotification;
  }

  @NonNull
  public static LocalNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, the same one the bind overloads use.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocalNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LocalNotificationLayoutBinding>inflateInternal(inflater, R.layout.local_notification_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LocalNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add the returned root view to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocalNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LocalNotificationLayoutBinding>inflateInternal(inflater, R.layout.local_notification_layout, null, false, component);
  }

  public static LocalNotificationLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocalNotificationLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view tree was inflated from local_notification_layout; a view from
    // another layout cannot give this binding type.
    return (LocalNotificationLayoutBinding)bind(component, view, R.layout.local_notification_layout);
  }
}
