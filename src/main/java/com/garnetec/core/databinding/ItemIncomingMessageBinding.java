/*
 * Declares the typed view holder for an incoming chat row. It holds six public view references
 * passed in by a subclass constructor, plus the bound message item, which only the subclass's
 * setMessage stores. Static factories either inflate R.layout.item_incoming_message or attach to a
 * view that is already inflated. Each path ends in ViewDataBinding, which returns the concrete
 * subclass for that layout, and the non-deprecated overloads pass DataBindingUtil's default
 * component.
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
 * Base binding for the item_incoming_message layout: a message from another user (with its author in group rooms).
 */
public abstract class ItemIncomingMessageBinding extends ViewDataBinding {
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;

  @NonNull
  public final android.widget.LinearLayout linearAttachmentLayout;

  @NonNull
  public final android.widget.RelativeLayout relativeMessageFooter;

  @NonNull
  public final android.widget.TextView textAuthorName;

  @NonNull
  public final com.garnetec.core.controls.TextViewWithUriSupport textMessage;

  @NonNull
  public final android.widget.TextView textMessageTime;

  /**
   * Bound item; stays null until a subclass's setMessage call stores one, and getMessage returns
   * it as it is.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem mMessage;


  /**
   * Takes views the subclass has already located; the local field count tells the base class how
   * many observable objects this binding may watch.
   */
  protected ItemIncomingMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon, android.widget.LinearLayout linearAttachmentLayout, android.widget.RelativeLayout relativeMessageFooter, android.widget.TextView textAuthorName, com.garnetec.core.controls.TextViewWithUriSupport textMessage, android.widget.TextView textMessageTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.linearAttachmentLayout = linearAttachmentLayout;
    this.relativeMessageFooter = relativeMessageFooter;
    this.textAuthorName = textAuthorName;
    this.textMessage = textMessage;
    this.textMessageTime = textMessageTime;
  }

  /**
   * Implementations store the item, watch it for changes and schedule a rebind rather than
   * updating the views at once.
   */
  public abstract void setMessage(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem message);

  @Nullable
  public com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem getMessage() {
    return mMessage;
  }

  /**
   * Inflates with root supplying the layout params; the new row is also added to root only when
   * attachToRoot is true.
   */
  @NonNull
  public static ItemIncomingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIncomingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemIncomingMessageBinding>inflateInternal(inflater, R.layout.item_incoming_message, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row's layout params come from the layout alone and it is
   * attached nowhere.
   */
  @NonNull
  public static ItemIncomingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIncomingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemIncomingMessageBinding>inflateInternal(inflater, R.layout.item_incoming_message, null, false, component);
  }

  /**
   * view must be the root of an item_incoming_message layout; the result is cast to this type.
   */
  public static ItemIncomingMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemIncomingMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemIncomingMessageBinding)bind(component, view, R.layout.item_incoming_message);
  }
}
