/*
 * Declares the profile header binding: public handles to the picture, name and position views,
 * three bindable variables, and static factories for partial_menu_list_profile_header. The profile
 * item feeds the views, while the menu item and actor are kept for the click that the subclass
 * wires to the header. Setters are abstract so the subclass decides which of them schedule a
 * rebind; getters return the stored fields.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.BaseMenuListItem;
import com.garnetec.core.mvna.navigationactors.MenuListActor;

/**
 * Base binding for the partial_menu_list_profile_header layout: the current user's picture, name
 * and position.
 */
public abstract class PartialMenuListProfileHeaderBinding extends ViewDataBinding {
  /**
   * A SimpleDraweeView that the subclass fills through a picture adapter rather than a plain URL.
   */
  @NonNull
  public final SimpleDraweeView imageProfileHeaderIcon;

  @NonNull
  public final TextView textProfileHeaderName;

  @NonNull
  public final TextView textProfileHeaderPosition;

  /**
   * A BaseMenuListItem, a broader type than the item row's; this is what a header tap hands to the
   * actor.
   */
  @Bindable
  protected BaseMenuListItem mMenuItem;

  @Bindable
  protected MenuListActor mMenuListActor;

  /**
   * Supplies the picture, name and position; the subclass does not observe it, so edits inside the
   * same object appear only after it is set again.
   */
  @Bindable
  protected UserProfileItem mProfileHeader;

  /**
   * The three views arrive cast from the mapped view array, at indices 1 to 3.
   */
  protected PartialMenuListProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView imageProfileHeaderIcon,
      TextView textProfileHeaderName,
      TextView textProfileHeaderPosition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageProfileHeaderIcon = imageProfileHeaderIcon;
    this.textProfileHeaderName = textProfileHeaderName;
    this.textProfileHeaderPosition = textProfileHeaderPosition;
  }

  /**
   * In the subclass this only stores the value and schedules no pass.
   */
  public abstract void setMenuItem(@Nullable BaseMenuListItem menuItem);

  @Nullable
  public BaseMenuListItem getMenuItem() {
    return mMenuItem;
  }

  /**
   * Read when the header is tapped, so a new actor takes effect on the next tap.
   */
  public abstract void setMenuListActor(@Nullable MenuListActor menuListActor);

  @Nullable
  public MenuListActor getMenuListActor() {
    return mMenuListActor;
  }

  /**
   * The one setter whose change reaches the views.
   */
  public abstract void setProfileHeader(@Nullable UserProfileItem profileHeader);

  @Nullable
  public UserProfileItem getProfileHeader() {
    return mProfileHeader;
  }

  @NonNull
  public static PartialMenuListProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMenuListProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialMenuListProfileHeaderBinding>inflateInternal(inflater, R.layout.partial_menu_list_profile_header, root, attachToRoot, component);
  }

  @NonNull
  public static PartialMenuListProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMenuListProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<PartialMenuListProfileHeaderBinding>inflateInternal(inflater, R.layout.partial_menu_list_profile_header, null, false, component);
  }

  public static PartialMenuListProfileHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMenuListProfileHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a partial_menu_list_profile_header layout, because the result
    // is cast to this type.
    return (PartialMenuListProfileHeaderBinding)bind(component, view, R.layout.partial_menu_list_profile_header);
  }
}
