/*
 * Declares the binding for the course list row layout: five public view fields, two bindable
 * variables (a CoursePlanInfo item and its CourseListActor parent), and static helpers that
 * inflate or bind partial_course_item. The setters are abstract, so the concrete subclass decides
 * how a change marks views for rebind. The getters return the stored fields.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.mvna.navigationactors.CourseListActor;
import com.garnetec.core.mvna.navigationactors.dto.CoursePlanInfo;

public abstract class PartialCourseItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final TextView textItemStageCount;

  @NonNull
  public final TextView textItemStartedAt;

  @NonNull
  public final TextView textItemSubtitle;

  @NonNull
  public final TextView textItemTitle;

  @Bindable
  protected CoursePlanInfo mItem;

  @Bindable
  protected CourseListActor mItemParent;

  /**
   * Each view argument is stored in the field of the same name. _localFieldCount sets how many
   * observable slots the base class tracks.
   */
  protected PartialCourseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewIcon, TextView textItemStageCount, TextView textItemStartedAt,
      TextView textItemSubtitle, TextView textItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewIcon = imageViewIcon;
    this.textItemStageCount = textItemStageCount;
    this.textItemStartedAt = textItemStartedAt;
    this.textItemSubtitle = textItemSubtitle;
    this.textItemTitle = textItemTitle;
  }

  public abstract void setItem(@Nullable CoursePlanInfo Item);

  @Nullable
  public CoursePlanInfo getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable CourseListActor ItemParent);

  @Nullable
  public CourseListActor getItemParent() {
    return mItemParent;
  }

  /**
   * Uses the app-wide default binding component. attachToRoot decides whether the inflated row is
   * added to root or only takes its layout parameters from it.
   */
  @NonNull
  public static PartialCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialCourseItemBinding>inflateInternal(inflater, R.layout.partial_course_item, root, attachToRoot, component);
  }

  /**
   * With no parent, the row is inflated detached: root is null and attachToRoot is false.
   */
  @NonNull
  public static PartialCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialCourseItemBinding>inflateInternal(inflater, R.layout.partial_course_item, null, false, component);
  }

  /**
   * Binds an already inflated partial_course_item view instead of inflating a new one, using the
   * default component.
   */
  public static PartialCourseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialCourseItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialCourseItemBinding)bind(component, view, R.layout.partial_course_item);
  }
}
