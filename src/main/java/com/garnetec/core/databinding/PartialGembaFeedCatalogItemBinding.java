/*
 * Exposes the five views of the gemba feed row and two bindable values, a post and the actor that
 * owns the feed, and leaves the setters to the concrete binding. The static inflate and bind
 * factories create or attach a binding for R.layout.partial_gemba_feed_catalog_item through
 * ViewDataBinding. The overloads without a component supply DataBindingUtil's default component.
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
 * Base binding for partial_gemba_feed_catalog_item: a gemba walk post in the feed.
 */
public abstract class PartialGembaFeedCatalogItemBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the views the concrete binding maps out of the layout.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;

  @NonNull
  public final android.widget.TextView textGembaFeedItemTitle;

  @NonNull
  public final android.widget.TextView textGembaFeedItemArea;

  @NonNull
  public final android.widget.TextView textGembaFeedItemReport;

  @NonNull
  public final android.widget.TextView textGembaFeedItemCommentsCount;

  /**
   * These hold the last values passed to setItem and setItemParent. Both stay null until set and
   * are read the next time bindings execute.
   */
  @Bindable
  protected com.garnetec.core.dal.dto.GembaFeedPostItem mItem;

  @Bindable
  protected com.garnetec.core.mvna.navigationactors.GembaFeedActor mItemParent;

  protected PartialGembaFeedCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon,
      android.widget.TextView textGembaFeedItemTitle,
      android.widget.TextView textGembaFeedItemArea,
      android.widget.TextView textGembaFeedItemReport,
      android.widget.TextView textGembaFeedItemCommentsCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.textGembaFeedItemTitle = textGembaFeedItemTitle;
    this.textGembaFeedItemArea = textGembaFeedItemArea;
    this.textGembaFeedItemReport = textGembaFeedItemReport;
    this.textGembaFeedItemCommentsCount = textGembaFeedItemCommentsCount;
  }

  /**
   * The setter is abstract so the subclass can mark its dirty bit and schedule a rebind as well as
   * store the value.
   */
  public abstract void setItem(@Nullable com.garnetec.core.dal.dto.GembaFeedPostItem item);

  @Nullable
  public com.garnetec.core.dal.dto.GembaFeedPostItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.GembaFeedActor itemParent);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.GembaFeedActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialGembaFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGembaFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialGembaFeedCatalogItemBinding>inflateInternal(inflater, R.layout.partial_gemba_feed_catalog_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the row comes back detached and without
   * layout parameters from a parent; the caller must add it to a container.
   */
  @NonNull
  public static PartialGembaFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGembaFeedCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialGembaFeedCatalogItemBinding>inflateInternal(inflater, R.layout.partial_gemba_feed_catalog_item, null, false, component);
  }

  /**
   * The view must have been inflated from this layout, because the lookup is keyed by its layout
   * id and the result is cast to this type.
   */
  public static PartialGembaFeedCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGembaFeedCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialGembaFeedCatalogItemBinding)bind(component, view, R.layout.partial_gemba_feed_catalog_item);
  }
}
