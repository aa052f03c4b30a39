/*
 * Declares the binding for a blacklist row inflated from partial_social_black_list_item: five
 * non-null view references and three bindable variables (the row item, the
 * SocialFeedBlackListActor used for navigation, and the SocialFeedBlackListActorView that owns
 * edit mode). The getters only return the protected fields, and a subclass such as
 * PartialSocialBlackListItemBindingImpl implements the setters with dirty flags and rebinding. The
 * static inflate and bind overloads all end in ViewDataBinding.inflateInternal or bind with this
 * layout id, and substitute DataBindingUtil's default component when none is passed.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.SocialFeedBlackListActorView;
import com.garnetec.core.mvna.navigationactors.SocialFeedBlackListActor;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class PartialSocialBlackListItemBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView imageUserProfileIcon;

  @NonNull
  public final RelativeLayout relativeOnboardingApprenticeListProfileItem;

  @NonNull
  public final RelativeLayout relativeUserProfileIcon;

  @NonNull
  public final TextView userProfileNames;

  @NonNull
  public final TextView userProfileWorks;

  @Bindable
  protected SocialFeedBlackListActorView.SocialFeedBlackListItem mItem;

  @Bindable
  protected SocialFeedBlackListActor mItemParent;

  @Bindable
  protected SocialFeedBlackListActorView mItemParentView;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks;
   * PartialSocialBlackListItemBindingImpl passes 3.
   */
  protected PartialSocialBlackListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView imageUserProfileIcon,
      RelativeLayout relativeOnboardingApprenticeListProfileItem,
      RelativeLayout relativeUserProfileIcon, TextView userProfileNames,
      TextView userProfileWorks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.relativeOnboardingApprenticeListProfileItem = relativeOnboardingApprenticeListProfileItem;
    this.relativeUserProfileIcon = relativeUserProfileIcon;
    this.userProfileNames = userProfileNames;
    this.userProfileWorks = userProfileWorks;
  }

  /**
   * Abstract because storing the value must also mark dirty flags and request a rebind, which only
   * the subclass knows how to do.
   */
  public abstract void setItem(
      @Nullable SocialFeedBlackListActorView.SocialFeedBlackListItem item);

  @Nullable
  public SocialFeedBlackListActorView.SocialFeedBlackListItem getItem() {
    // Returns null until setItem has been called.
    return mItem;
  }

  public abstract void setItemParent(@Nullable SocialFeedBlackListActor itemParent);

  @Nullable
  public SocialFeedBlackListActor getItemParent() {
    return mItemParent;
  }

  public abstract void setItemParentView(
      @Nullable SocialFeedBlackListActorView itemParentView);

  @Nullable
  public SocialFeedBlackListActorView getItemParentView() {
    return mItemParentView;
  }

  @NonNull
  public static PartialSocialBlackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so any binding adapters it supplies apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PartialSocialBlackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated row is added to root; when false, root only supplies
    // layout parameters.
    return ViewDataBinding.<PartialSocialBlackListItemBinding>inflateInternal(inflater, R.layout.partial_social_black_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialSocialBlackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PartialSocialBlackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the row comes back detached and without parent layout
    // parameters.
    return ViewDataBinding.<PartialSocialBlackListItemBinding>inflateInternal(inflater, R.layout.partial_social_black_list_item, null, false, component);
  }

  public static PartialSocialBlackListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PartialSocialBlackListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from partial_social_black_list_item.
    return (PartialSocialBlackListItemBinding)bind(component, view, R.layout.partial_social_black_list_item);
  }
}
