/*
 * Declares the binding for the partial_achievement_item layout, holding final references to ten of
 * its views plus two bindable values: a GroupedAchievementsItem and its parent
 * AchievementListActor. Subclasses implement setItem and setItemParent, while the getters just
 * return the stored fields. The static inflate and bind overloads create an instance either by
 * inflating R.layout.partial_achievement_item or by binding an existing view. The overloads
 * without a component argument pass DataBindingUtil's default component.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.adapters.dto.GroupedAchievementsItem;
import com.garnetec.core.mvna.navigationactors.AchievementListActor;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class PartialAchievementItemBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar achievementProgressBar;

  @NonNull
  public final RelativeLayout achievementProgressLayout;

  @NonNull
  public final SimpleDraweeView imageAchievementIcon;

  @NonNull
  public final RelativeLayout relativeAchievementInfo;

  @NonNull
  public final RelativeLayout relativeBottomPanel;

  @NonNull
  public final TextView textAchievementExpand;

  @NonNull
  public final TextView textAchievementLevel;

  @NonNull
  public final TextView textAchievementProgress;

  @NonNull
  public final TextView textAchievementSubtitle;

  @NonNull
  public final TextView textAchievementTitle;

  @Bindable
  protected GroupedAchievementsItem mItem;

  @Bindable
  protected AchievementListActor mItemParent;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks. Each
   * view argument is stored as-is in its final field.
   */
  protected PartialAchievementItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar achievementProgressBar, RelativeLayout achievementProgressLayout,
      SimpleDraweeView imageAchievementIcon, RelativeLayout relativeAchievementInfo,
      RelativeLayout relativeBottomPanel, TextView textAchievementExpand,
      TextView textAchievementLevel, TextView textAchievementProgress,
      TextView textAchievementSubtitle, TextView textAchievementTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.achievementProgressBar = achievementProgressBar;
    this.achievementProgressLayout = achievementProgressLayout;
    this.imageAchievementIcon = imageAchievementIcon;
    this.relativeAchievementInfo = relativeAchievementInfo;
    this.relativeBottomPanel = relativeBottomPanel;
    this.textAchievementExpand = textAchievementExpand;
    this.textAchievementLevel = textAchievementLevel;
    this.textAchievementProgress = textAchievementProgress;
    this.textAchievementSubtitle = textAchievementSubtitle;
    this.textAchievementTitle = textAchievementTitle;
  }

  /**
   * getItem only reads mItem, so an implementation must write that field for getItem to return the
   * new value; null is accepted.
   */
  public abstract void setItem(@Nullable GroupedAchievementsItem item);

  @Nullable
  public GroupedAchievementsItem getItem() {
    return mItem;
  }

  /**
   * getItemParent only reads mItemParent, so an implementation must store the value there; null is
   * accepted.
   */
  public abstract void setItemParent(@Nullable AchievementListActor itemParent);

  @Nullable
  public AchievementListActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialAchievementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent set through DataBindingUtil, which is null if none was
    // ever set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialAchievementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is inflated under root and attached only when attachToRoot is true; root may be
    // null.
    return ViewDataBinding.<PartialAchievementItemBinding>inflateInternal(inflater, R.layout.partial_achievement_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialAchievementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialAchievementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the returned root
    // view to a hierarchy.
    return ViewDataBinding.<PartialAchievementItemBinding>inflateInternal(inflater, R.layout.partial_achievement_item, null, false, component);
  }

  @NonNull
  public static PartialAchievementItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialAchievementItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds by layout id and casts the result, so the view must be the root of an inflated
    // partial_achievement_item layout.
    return (PartialAchievementItemBinding) bind(component, view, R.layout.partial_achievement_item);
  }
}
