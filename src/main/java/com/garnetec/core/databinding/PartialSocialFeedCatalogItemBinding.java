/*
 * Declares the binding for a social feed post row inflated from partial_social_feed_catalog_item:
 * eleven non-null view references (chips, favourite, comment and like icons, profile icon,
 * attachment container, expand button, time, subtitle and title) and two bindable variables, the
 * SocialFeedPostItem and the SocialFeedActor parent. The getters return the protected fields, and
 * the setters are abstract, so a subclass supplies the dirty tracking and rebinding. The static
 * inflate and bind overloads pass this layout id to ViewDataBinding.inflateInternal or bind, and
 * use DataBindingUtil's default component when none is given.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.TextViewWithUriSupport;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.mvna.navigationactors.SocialFeedActor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.chip.ChipGroup;

public abstract class PartialSocialFeedCatalogItemBinding extends ViewDataBinding {
  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final ImageView imageAddToFavorites;

  @NonNull
  public final ImageView imageCommentsIcon;

  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final SimpleDraweeView imageUserProfileIcon;

  @NonNull
  public final RelativeLayout layoutAddToFavorites;

  @NonNull
  public final LinearLayout linearAttachmentLayout;

  @NonNull
  public final TextView textExpandButton;

  @NonNull
  public final TextView textSocialFeedItemPublishedAtTime;

  /**
   * Typed as TextViewWithUriSupport rather than a plain TextView, so code can use that control's
   * own methods without a cast.
   */
  @NonNull
  public final TextViewWithUriSupport textSocialFeedItemSubtitle;

  @NonNull
  public final TextView textSocialFeedItemTitle;

  @Bindable
  protected SocialFeedPostItem mItem;

  @Bindable
  protected SocialFeedActor mItemParent;

  /**
   * The view arguments are assigned in the same order as the fields, and _localFieldCount tells
   * the base class how many observable slots to reserve.
   */
  protected PartialSocialFeedCatalogItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ChipGroup chipGroup, ImageView imageAddToFavorites,
      ImageView imageCommentsIcon, ImageView imageLikeIcon, SimpleDraweeView imageUserProfileIcon,
      RelativeLayout layoutAddToFavorites, LinearLayout linearAttachmentLayout,
      TextView textExpandButton, TextView textSocialFeedItemPublishedAtTime,
      TextViewWithUriSupport textSocialFeedItemSubtitle, TextView textSocialFeedItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipGroup = chipGroup;
    this.imageAddToFavorites = imageAddToFavorites;
    this.imageCommentsIcon = imageCommentsIcon;
    this.imageLikeIcon = imageLikeIcon;
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.layoutAddToFavorites = layoutAddToFavorites;
    this.linearAttachmentLayout = linearAttachmentLayout;
    this.textExpandButton = textExpandButton;
    this.textSocialFeedItemPublishedAtTime = textSocialFeedItemPublishedAtTime;
    this.textSocialFeedItemSubtitle = textSocialFeedItemSubtitle;
    this.textSocialFeedItemTitle = textSocialFeedItemTitle;
  }

  /**
   * Abstract because setting the post must also schedule a rebind, and that logic belongs to the
   * subclass.
   */
  public abstract void setItem(@Nullable SocialFeedPostItem item);

  @Nullable
  public SocialFeedPostItem getItem() {
    // Returns null until setItem has been called.
    return mItem;
  }

  public abstract void setItemParent(@Nullable SocialFeedActor itemParent);

  @Nullable
  public SocialFeedActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialSocialFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so its binding adapters apply to this row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PartialSocialFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the row is returned
    // unattached.
    return ViewDataBinding.<PartialSocialFeedCatalogItemBinding>inflateInternal(inflater, R.layout.partial_social_feed_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialSocialFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PartialSocialFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and false, so no parent layout parameters are applied.
    return ViewDataBinding.<PartialSocialFeedCatalogItemBinding>inflateInternal(inflater, R.layout.partial_social_feed_catalog_item, null, false, component);
  }

  public static PartialSocialFeedCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PartialSocialFeedCatalogItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from partial_social_feed_catalog_item.
    return (PartialSocialFeedCatalogItemBinding)bind(component, view, R.layout.partial_social_feed_catalog_item);
  }
}
