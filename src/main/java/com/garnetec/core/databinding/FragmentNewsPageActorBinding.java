/*
 * Gives typed access to the views of the news page layout and to three bindable inputs: a news
 * item, the page actor that owns it, and a comments list view. The constructor takes views that a
 * subclass has already resolved and stores each one in a final field, so callers reach views
 * without looking them up by id. The static inflate and bind overloads pass the layout resource to
 * ViewDataBinding; the forms without a component use DataBindingUtil's default component. The
 * setters are abstract so the concrete class can record what changed and schedule a rebind, while
 * the getters here only return the stored fields.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsNestedScrollView;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.mvna.navigationactors.NewsPageActor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * Callers can depend on this abstract type alone, because every view and variable is declared
 * here; only how a variable change turns into view updates is left to the subclass.
 */
public abstract class FragmentNewsPageActorBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CommentsRecyclerView commentsLayout;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final FlexboxLayout flexboxTagsContainer;

  @NonNull
  public final View framePageLoading;

  @NonNull
  public final View frameShareManager;

  @NonNull
  public final ImageView imageAddToFavorites;

  @NonNull
  public final SimpleDraweeView imageHeaderBackground;

  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final ImageView imageNewsPagePublishedAt;

  @NonNull
  public final ImageView imageShare;

  @NonNull
  public final Toolbar includeInternalToolbar;

  @NonNull
  public final RelativeLayout layoutAddToFavorites;

  @NonNull
  public final RelativeLayout layoutShare;

  @NonNull
  public final LinearLayout linearAttachmentLayout;

  @NonNull
  public final CommentsNestedScrollView nestedScrollView;

  /**
   * This is a nested binding, not a View; the included layout's own views are reached through its
   * fields.
   */
  @NonNull
  public final PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator;

  @NonNull
  public final PartialCommentsEditBinding partialCommentsEdit;

  /**
   * Typed as a plain View, so only generic View operations such as visibility are available
   * without a cast.
   */
  @NonNull
  public final View partialForbiddenErrorPlaceholder;

  @NonNull
  public final RelativeLayout relativeNewsPagePublishedAt;

  @NonNull
  public final RelativeLayout rootActorView;

  @NonNull
  public final SwipyRefreshLayout swipyCommentsRefreshLayout;

  @NonNull
  public final TextView textLikeCount;

  @NonNull
  public final TextView textNewsPagePublishedAtTime;

  @NonNull
  public final TextView textNewsPageTitle;

  @NonNull
  public final ImageView viewImageScrim;

  @NonNull
  public final View viewStatusBarShadow;

  @NonNull
  public final WebView webHtmlView;

  /**
   * Written only by the subclass's setItem; getItem returns null until a value has been set.
   */
  @Bindable
  protected NewsCatalogItem mItem;

  /**
   * Holds the page actor that the item belongs to; the subclass reads share, rating and comment
   * options from it.
   */
  @Bindable
  protected NewsPageActor mItemParent;

  /**
   * Holds the comments list that is handed on to the included comment layouts; it is separate from
   * commentsLayout, which is the list inside this layout.
   */
  @Bindable
  protected CommentsRecyclerView mCommentsView;

  protected FragmentNewsPageActorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout,
      CommentsRecyclerView commentsLayout, RelativeLayout contentView,
      FlexboxLayout flexboxTagsContainer, View framePageLoading, View frameShareManager,
      ImageView imageAddToFavorites, SimpleDraweeView imageHeaderBackground,
      ImageView imageLikeIcon, ImageView imageNewsPagePublishedAt, ImageView imageShare,
      Toolbar includeInternalToolbar, RelativeLayout layoutAddToFavorites,
      RelativeLayout layoutShare, LinearLayout linearAttachmentLayout,
      CommentsNestedScrollView nestedScrollView,
      PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator,
      PartialCommentsEditBinding partialCommentsEdit, View partialForbiddenErrorPlaceholder,
      RelativeLayout relativeNewsPagePublishedAt, RelativeLayout rootActorView,
      SwipyRefreshLayout swipyCommentsRefreshLayout, TextView textLikeCount,
      TextView textNewsPagePublishedAtTime, TextView textNewsPageTitle, ImageView viewImageScrim,
      View viewStatusBarShadow, WebView webHtmlView) {
    // Java requires the super call first; it records the root view and the binding component
    // before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.commentsLayout = commentsLayout;
    this.contentView = contentView;
    this.flexboxTagsContainer = flexboxTagsContainer;
    this.framePageLoading = framePageLoading;
    this.frameShareManager = frameShareManager;
    this.imageAddToFavorites = imageAddToFavorites;
    this.imageHeaderBackground = imageHeaderBackground;
    this.imageLikeIcon = imageLikeIcon;
    this.imageNewsPagePublishedAt = imageNewsPagePublishedAt;
    this.imageShare = imageShare;
    this.includeInternalToolbar = includeInternalToolbar;
    this.layoutAddToFavorites = layoutAddToFavorites;
    this.layoutShare = layoutShare;
    this.linearAttachmentLayout = linearAttachmentLayout;
    this.nestedScrollView = nestedScrollView;
    this.partialCommentsDeleteIndicator = partialCommentsDeleteIndicator;
    this.partialCommentsEdit = partialCommentsEdit;
    this.partialForbiddenErrorPlaceholder = partialForbiddenErrorPlaceholder;
    this.relativeNewsPagePublishedAt = relativeNewsPagePublishedAt;
    this.rootActorView = rootActorView;
    this.swipyCommentsRefreshLayout = swipyCommentsRefreshLayout;
    this.textLikeCount = textLikeCount;
    this.textNewsPagePublishedAtTime = textNewsPagePublishedAtTime;
    this.textNewsPageTitle = textNewsPageTitle;
    this.viewImageScrim = viewImageScrim;
    this.viewStatusBarShadow = viewStatusBarShadow;
    this.webHtmlView = webHtmlView;
  }

  /**
   * Implementations are expected to mark the item as changed and request a rebind, so views update
   * on the next binding pass rather than immediately.
   */
  public abstract void setItem(@Nullable NewsCatalogItem item);

  @Nullable
  public NewsCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable NewsPageActor itemParent);

  @Nullable
  public NewsPageActor getItemParent() {
    return mItemParent;
  }

  public abstract void setCommentsView(@Nullable CommentsRecyclerView commentsView);

  @Nullable
  public CommentsRecyclerView getCommentsView() {
    return mCommentsView;
  }

  /**
   * Follows LayoutInflater semantics: with attachToRoot true the inflated view is added to root,
   * and with false root only supplies layout parameters.
   */
  @NonNull
  public static FragmentNewsPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNewsPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_news_page_actor and returns the binding that
    // matches that layout, typed as this class.
    return ViewDataBinding.<FragmentNewsPageActorBinding>inflateInternal(inflater, R.layout.fragment_news_page_actor, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewsPageActorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNewsPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the new view has no parent and is not attached
    // anywhere; the caller must add it.
    return ViewDataBinding.<FragmentNewsPageActorBinding>inflateInternal(inflater, R.layout.fragment_news_page_actor, null, false, component);
  }

  /**
   * The view passed in must be the root of a fragment_news_page_actor hierarchy, because binding
   * works from that layout's structure.
   */
  public static FragmentNewsPageActorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewsPageActorBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to create for the view; the result is cast to
    // this type.
    return (FragmentNewsPageActorBinding)bind(component, view, R.layout.fragment_news_page_actor);
  }
}
