/*
 * Declares the typed view holder for an outgoing message row. It holds five view references passed
 * in by a subclass constructor, among them the retry icon and the footer, plus the bound
 * OutgoingMessageItem, which only the subclass's setMessage stores. Static factories either
 * inflate R.layout.item_outgoing_message or bind an already inflated root, and the non-deprecated
 * overloads pass DataBindingUtil's default component.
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
 * Base binding for the item_outgoing_message layout: a message of the current user (with its sending state).
 */
public abstract class ItemOutgoingMessageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imageMessageRetry;

  @NonNull
  public final android.widget.LinearLayout linearAttachmentLayout;

  @NonNull
  public final android.widget.RelativeLayout relativeMessageFooter;

  @NonNull
  public final com.garnetec.core.controls.TextViewWithUriSupport textMessage;

  @NonNull
  public final android.widget.TextView textMessageTime;

  /**
   * Null until it is set; getMessage returns it unchanged.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.adapters.dto.OutgoingMessageItem mMessage;


  /**
   * The local field count sets how many observable objects the binding can watch at once.
   */
  protected ItemOutgoingMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageMessageRetry, android.widget.LinearLayout linearAttachmentLayout, android.widget.RelativeLayout relativeMessageFooter, com.garnetec.core.controls.TextViewWithUriSupport textMessage, android.widget.TextView textMessageTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageMessageRetry = imageMessageRetry;
    this.linearAttachmentLayout = linearAttachmentLayout;
    this.relativeMessageFooter = relativeMessageFooter;
    this.textMessage = textMessage;
    this.textMessageTime = textMessageTime;
  }

  /**
   * Implementations store and observe the item and schedule a rebind.
   */
  public abstract void setMessage(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.OutgoingMessageItem message);

  @Nullable
  public com.garnetec.core.mvna.actorviews.adapters.dto.OutgoingMessageItem getMessage() {
    return mMessage;
  }

  /**
   * root supplies the layout params; the row is added to it only when attachToRoot is true.
   */
  @NonNull
  public static ItemOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemOutgoingMessageBinding>inflateInternal(inflater, R.layout.item_outgoing_message, root, attachToRoot, component);
  }

  /**
   * Builds a row with no parent.
   */
  @NonNull
  public static ItemOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemOutgoingMessageBinding>inflateInternal(inflater, R.layout.item_outgoing_message, null, false, component);
  }

  /**
   * view must be the root of an item_outgoing_message layout; the result is cast to this type.
   */
  public static ItemOutgoingMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOutgoingMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemOutgoingMessageBinding)bind(component, view, R.layout.item_outgoing_message);
  }
}
