/*
 * Declares the typed binding for the achievement-item layout. It holds the icon and title views
 * taken from the inflated layout, and keeps the bound AchievementProgress item and TabInfoFragment
 * parent behind getters. The setters are left abstract so the implementing class decides how a new
 * value schedules a rebind. Every static inflate and bind overload ends in ViewDataBinding's
 * factory for R.layout.partial_user_info_achievement_item, using DataBindingUtil's default
 * component when none is passed.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.AchievementProgress;
import com.garnetec.core.mvna.actorviews.base.userprofilepage.tabs.TabInfoFragment;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class PartialUserInfoAchievementItemBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView imageAchievementIcon;

  @NonNull
  public final TextView textAchievementTitle;

  /**
   * The implementing setter writes this field and then marks it dirty and requests a rebind, so
   * assigning it directly would leave the views showing the old item.
   */
  @Bindable
  protected AchievementProgress mItem;

  @Bindable
  protected TabInfoFragment mItemParent;

  /**
   * _localFieldCount is the number of observable slots the subclass will register; the
   * implementation shown passes 1. The view arguments arrive already resolved from the inflated
   * layout.
   */
  protected PartialUserInfoAchievementItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView imageAchievementIcon, TextView textAchievementTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAchievementIcon = imageAchievementIcon;
    this.textAchievementTitle = textAchievementTitle;
  }

  public abstract void setItem(@Nullable AchievementProgress item);

  @Nullable
  public AchievementProgress getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable TabInfoFragment itemParent);

  @Nullable
  public TabInfoFragment getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialUserInfoAchievementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with whatever component was installed through DataBindingUtil.setDefaultComponent,
    // which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialUserInfoAchievementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the root only supplies layout parameters and the inflated view is
    // not added to it.
    return ViewDataBinding.<PartialUserInfoAchievementItemBinding>inflateInternal(inflater, R.layout.partial_user_info_achievement_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialUserInfoAchievementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialUserInfoAchievementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false inflate the view detached, with no parent layout parameters applied.
    return ViewDataBinding.<PartialUserInfoAchievementItemBinding>inflateInternal(inflater, R.layout.partial_user_info_achievement_item, null, false, component);
  }

  public static PartialUserInfoAchievementItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialUserInfoAchievementItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that is already inflated; the cast assumes the view came from this layout.
    return (PartialUserInfoAchievementItemBinding)bind(component, view, R.layout.partial_user_info_achievement_item);
  }
}
