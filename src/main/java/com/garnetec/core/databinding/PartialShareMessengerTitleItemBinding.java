/*
 * Holds the close layout and the title text of the share list's title row, and provides the
 * inflate and bind entry points for partial_share_messenger_title_item. It declares no bindable
 * variable, so callers set the text and handle the close layout through the two public views.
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
 * Base binding for the partial_share_messenger_title_item layout: the title row of the share list (filled by the share list itself).
 */
public abstract class PartialShareMessengerTitleItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout relativeShareClose;

  @NonNull
  public final android.widget.TextView textShareTitle;


  /**
   * The subclass passes in both views after locating them by id in the inflated layout.
   */
  protected PartialShareMessengerTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout relativeShareClose, android.widget.TextView textShareTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeShareClose = relativeShareClose;
    this.textShareTitle = textShareTitle;
  }

  @NonNull
  public static PartialShareMessengerTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot chooses between adding the row to root and only
    // borrowing root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialShareMessengerTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialShareMessengerTitleItemBinding>inflateInternal(inflater, R.layout.partial_share_messenger_title_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialShareMessengerTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialShareMessengerTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialShareMessengerTitleItemBinding>inflateInternal(inflater, R.layout.partial_share_messenger_title_item, null, false, component);
  }

  public static PartialShareMessengerTitleItemBinding bind(@NonNull View view) {
    // Expects a view from partial_share_messenger_title_item; the result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialShareMessengerTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialShareMessengerTitleItemBinding)bind(component, view, R.layout.partial_share_messenger_title_item);
  }
}
