/*
 * Holds typed references to the views of the fragment_video_page_actor layout and the three values
 * bound into it: a VideoCatalogItem, a VideoPageActor and a CommentsRecyclerView. The constructor
 * hands in each view once, and the view fields are final, so they are never reassigned. The three
 * values are stored only by a subclass, because their setters are abstract and the getters here
 * only read the protected fields. Callers get an instance through the static inflate and bind
 * methods, which all resolve through ViewDataBinding with the same layout id, so this class and
 * the layout must stay in step.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.StatefullDraweeView;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.mvna.navigationactors.VideoPageActor;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * Instances come from a subclass, which implements the three setters and decides how their values
 * reach the views; other code can work against this type and its public view fields.
 */
public abstract class FragmentVideoPageActorBinding extends ViewDataBinding {
  @NonNull
  public final CommentsRecyclerView commentsLayout;

  @NonNull
  public final View framePageLoading;

  @NonNull
  public final FrameLayout frameVideoCatalogItemThumbnail;

  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final ImageView imageVideoCatalogItemPublishedAt;

  @NonNull
  public final LinearLayout linearPageContent;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * The two included layouts are exposed as their own binding objects rather than as plain views,
   * so their inner views and variables are reached through these two fields.
   */
  @NonNull
  public final PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator;

  @NonNull
  public final PartialCommentsEditBinding partialCommentsEdit;

  @NonNull
  public final View partialForbiddenErrorPlaceholder;

  @NonNull
  public final RelativeLayout relativeVideoCatalogItemPublishedAt;

  @NonNull
  public final StatefullDraweeView simpledraweeVideoCatalogItemThumbnail;

  @NonNull
  public final SwipyRefreshLayout swipyCommentsRefreshLayout;

  @NonNull
  public final TextView textVideoCatalogItemDescription;

  @NonNull
  public final TextView textVideoCatalogItemPublishedAtTime;

  @NonNull
  public final TextView textVideoCatalogItemTitle;

  /**
   * These three fields start as null and are written only by subclass setters, so each getter
   * below returns null until its matching setter has run.
   */
  @Bindable
  protected VideoCatalogItem mItem;

  @Bindable
  protected VideoPageActor mItemParent;

  @Bindable
  protected CommentsRecyclerView mCommentsView;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, which uses it to size its table of
   * observed objects. The view arguments arrive already resolved from the layout and are stored
   * without checks.
   */
  protected FragmentVideoPageActorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommentsRecyclerView commentsLayout, View framePageLoading,
      FrameLayout frameVideoCatalogItemThumbnail, ImageView imageLikeIcon,
      ImageView imageVideoCatalogItemPublishedAt, LinearLayout linearPageContent,
      NestedScrollView nestedScrollView,
      PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator,
      PartialCommentsEditBinding partialCommentsEdit, View partialForbiddenErrorPlaceholder,
      RelativeLayout relativeVideoCatalogItemPublishedAt,
      StatefullDraweeView simpledraweeVideoCatalogItemThumbnail,
      SwipyRefreshLayout swipyCommentsRefreshLayout, TextView textVideoCatalogItemDescription,
      TextView textVideoCatalogItemPublishedAtTime, TextView textVideoCatalogItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsLayout = commentsLayout;
    this.framePageLoading = framePageLoading;
    this.frameVideoCatalogItemThumbnail = frameVideoCatalogItemThumbnail;
    this.imageLikeIcon = imageLikeIcon;
    this.imageVideoCatalogItemPublishedAt = imageVideoCatalogItemPublishedAt;
    this.linearPageContent = linearPageContent;
    this.nestedScrollView = nestedScrollView;
    this.partialCommentsDeleteIndicator = partialCommentsDeleteIndicator;
    this.partialCommentsEdit = partialCommentsEdit;
    this.partialForbiddenErrorPlaceholder = partialForbiddenErrorPlaceholder;
    this.relativeVideoCatalogItemPublishedAt = relativeVideoCatalogItemPublishedAt;
    this.simpledraweeVideoCatalogItemThumbnail = simpledraweeVideoCatalogItemThumbnail;
    this.swipyCommentsRefreshLayout = swipyCommentsRefreshLayout;
    this.textVideoCatalogItemDescription = textVideoCatalogItemDescription;
    this.textVideoCatalogItemPublishedAtTime = textVideoCatalogItemPublishedAtTime;
    this.textVideoCatalogItemTitle = textVideoCatalogItemTitle;
  }

  /**
   * Whether storing a value also schedules a rebind is left to the subclass; the getter only
   * reflects the last stored value.
   */
  public abstract void setItem(@Nullable VideoCatalogItem item);

  @Nullable
  public VideoCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable VideoPageActor itemParent);

  @Nullable
  public VideoPageActor getItemParent() {
    return mItemParent;
  }

  public abstract void setCommentsView(@Nullable CommentsRecyclerView commentsView);

  @Nullable
  public CommentsRecyclerView getCommentsView() {
    return mCommentsView;
  }

  /**
   * Uses the default binding component held by DataBindingUtil. With attachToRoot true the
   * inflated view is added to root; with false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentVideoPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes an explicit component; every inflate overload ends in inflateInternal with
   * R.layout.fragment_video_page_actor.
   */
  @NonNull
  @Deprecated
  public static FragmentVideoPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoPageActorBinding>inflateInternal(inflater, R.layout.fragment_video_page_actor, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoPageActorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and false, so the view is created detached and the caller must add it to a
   * hierarchy.
   */
  @NonNull
  @Deprecated
  public static FragmentVideoPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoPageActorBinding>inflateInternal(inflater, R.layout.fragment_video_page_actor, null, false, component);
  }

  /**
   * Binds to a view that was already inflated from this layout instead of inflating a new one.
   */
  @NonNull
  public static FragmentVideoPageActorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVideoPageActorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind returning the binding that belongs to this layout id for the given
    // view.
    return (FragmentVideoPageActorBinding)bind(component, view, R.layout.fragment_video_page_actor);
  }
}
