/*
 * Declares typed handles to the speaker row's views and the values that can be bound to it, and
 * leaves the setters abstract so a concrete binding decides how each value reaches the views.
 * Callers get an instance through inflate, which builds the view tree from
 * R.layout.partial_event_speakers_layout_simple_item, or through bind, which attaches to a view
 * already inflated from that layout; both go through ViewDataBinding. Getters return whatever the
 * last setter stored, so a read can show a value the views have not yet received from a pending
 * rebind.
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
 * Base binding for the partial_event_speakers_layout_simple_item layout: a speaker with icon, name and (optionally) work.
 */
public abstract class PartialEventSpeakersLayoutSimpleItemBinding extends ViewDataBinding {
  /**
   * The four view handles are final and are set once by the constructor, from the array the
   * concrete binding maps out of the view tree.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;

  @NonNull
  public final android.widget.RelativeLayout relativeUserProfileStatusIconLayout;

  @NonNull
  public final android.widget.TextView textSpeakerName;

  @NonNull
  public final android.widget.TextView textSpeakerWork;

  /**
   * Each m-prefixed field holds the latest value passed to its setter. It stays null until set,
   * and the concrete binding reads it the next time it applies bindings.
   */
  @Bindable
  protected com.garnetec.core.dal.dto.UserProfileItem mItem;

  @Bindable
  protected com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor mNavigationActor;

  @Bindable
  protected java.lang.Boolean mShowSpeakerWork;

  @Bindable
  protected java.lang.Float mIconSize;

  @Bindable
  protected java.lang.Float mIconTextSize;

  @Bindable
  protected java.lang.Float mUserStatusContainerSize;

  @Bindable
  protected java.lang.Float mUserStatusIconSize;

  @Bindable
  protected java.lang.Integer mUserStatusContainerBackgroundRes;

  @Bindable
  protected java.lang.Float mUserStatusContainerBackgroundStrokeWidth;

  @Bindable
  protected java.lang.Integer mUserStatusIconRes;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to watch; the concrete
   * binding passes zero.
   */
  protected PartialEventSpeakersLayoutSimpleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon,
      android.widget.RelativeLayout relativeUserProfileStatusIconLayout,
      android.widget.TextView textSpeakerName,
      android.widget.TextView textSpeakerWork) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.relativeUserProfileStatusIconLayout = relativeUserProfileStatusIconLayout;
    this.textSpeakerName = textSpeakerName;
    this.textSpeakerWork = textSpeakerWork;
  }

  /**
   * The setter is abstract so the subclass can also mark the matching dirty bit and schedule a
   * rebind, which a plain field store would not do.
   */
  public abstract void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem item);

  @Nullable
  public com.garnetec.core.dal.dto.UserProfileItem getItem() {
    return mItem;
  }

  public abstract void setNavigationActor(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor navigationActor);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor getNavigationActor() {
    return mNavigationActor;
  }

  public abstract void setShowSpeakerWork(@Nullable java.lang.Boolean showSpeakerWork);

  @Nullable
  public java.lang.Boolean getShowSpeakerWork() {
    return mShowSpeakerWork;
  }

  public abstract void setIconSize(@Nullable java.lang.Float iconSize);

  @Nullable
  public java.lang.Float getIconSize() {
    return mIconSize;
  }

  public abstract void setIconTextSize(@Nullable java.lang.Float iconTextSize);

  @Nullable
  public java.lang.Float getIconTextSize() {
    return mIconTextSize;
  }

  public abstract void setUserStatusContainerSize(@Nullable java.lang.Float userStatusContainerSize);

  @Nullable
  public java.lang.Float getUserStatusContainerSize() {
    return mUserStatusContainerSize;
  }

  public abstract void setUserStatusIconSize(@Nullable java.lang.Float userStatusIconSize);

  @Nullable
  public java.lang.Float getUserStatusIconSize() {
    return mUserStatusIconSize;
  }

  public abstract void setUserStatusContainerBackgroundRes(@Nullable java.lang.Integer userStatusContainerBackgroundRes);

  @Nullable
  public java.lang.Integer getUserStatusContainerBackgroundRes() {
    return mUserStatusContainerBackgroundRes;
  }

  public abstract void setUserStatusContainerBackgroundStrokeWidth(@Nullable java.lang.Float userStatusContainerBackgroundStrokeWidth);

  @Nullable
  public java.lang.Float getUserStatusContainerBackgroundStrokeWidth() {
    return mUserStatusContainerBackgroundStrokeWidth;
  }

  public abstract void setUserStatusIconRes(@Nullable java.lang.Integer userStatusIconRes);

  @Nullable
  public java.lang.Integer getUserStatusIconRes() {
    return mUserStatusIconRes;
  }

  /**
   * This overload uses the default binding component. attachToRoot works as in LayoutInflater: the
   * row is added to root only when it is true, but root still supplies layout parameters.
   */
  @NonNull
  public static PartialEventSpeakersLayoutSimpleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a component makes binding adapters come from that object instead of the default one.
   */
  @NonNull
  @Deprecated
  public static PartialEventSpeakersLayoutSimpleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialEventSpeakersLayoutSimpleItemBinding>inflateInternal(inflater, R.layout.partial_event_speakers_layout_simple_item, root, attachToRoot, component);
  }

  /**
   * The view must have been inflated from partial_event_speakers_layout_simple_item, because the
   * lookup is keyed by that layout id.
   */
  public static PartialEventSpeakersLayoutSimpleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialEventSpeakersLayoutSimpleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed by this layout's id.
    return (PartialEventSpeakersLayoutSimpleItemBinding)bind(component, view, R.layout.partial_event_speakers_layout_simple_item);
  }
}
