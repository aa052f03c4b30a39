/*
 * Exposes typed references to the views of the fragment_social_post_page_actor layout, together
 * with three bindable variables: the post item, the page actor that owns it, and a comments view.
 * Every static inflate and bind factory goes through ViewDataBinding with that same layout id, so
 * each instance is tied to that one layout. The overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated overloads that take one. Each getter
 * simply returns its protected field. The setters are abstract, so a subclass decides how
 * assigning a variable updates the stored field and the views.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.TextViewWithUriSupport;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.mvna.navigationactors.SocialPostPageActor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.chip.ChipGroup;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentSocialPostPageActorBinding extends ViewDataBinding {
  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final CommentsRecyclerView commentsLayout;

  @NonNull
  public final View framePageLoading;

  @NonNull
  public final ImageView imageAddToFavorites;

  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final SimpleDraweeView imageUserProfileIcon;

  /**
   * The included toolbar is held as a plain View, so its child views have no typed references here
   * and must be found from this view.
   */
  @NonNull
  public final View includeInternalToolbar;

  @NonNull
  public final RelativeLayout layoutAddToFavorites;

  @NonNull
  public final LinearLayout linearAttachmentLayout;

  @NonNull
  public final LinearLayout linearPageContent;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * These two included partial layouts are exposed as their own binding objects rather than raw
   * views, so their children and variables are reached through those bindings.
   */
  @NonNull
  public final PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator;

  @NonNull
  public final PartialCommentsEditBinding partialCommentsEdit;

  @NonNull
  public final View partialForbiddenErrorPlaceholder;

  @NonNull
  public final SwipyRefreshLayout swipyCommentsRefreshLayout;

  @NonNull
  public final TextView textSocialFeedItemPublishedAtTime;

  @NonNull
  public final TextViewWithUriSupport textSocialFeedItemSubtitle;

  @NonNull
  public final TextView textSocialFeedItemTitle;

  /**
   * Nothing in this class assigns this field, so it keeps its default null until a subclass setter
   * stores a value, and getItem returns whatever is held at that moment.
   */
  @Bindable
  protected SocialFeedPostItem mItem;

  @Bindable
  protected SocialPostPageActor mItemParent;

  @Bindable
  protected CommentsRecyclerView mCommentsView;

  protected FragmentSocialPostPageActorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ChipGroup chipGroup, CommentsRecyclerView commentsLayout,
      View framePageLoading, ImageView imageAddToFavorites, ImageView imageLikeIcon,
      SimpleDraweeView imageUserProfileIcon, View includeInternalToolbar,
      RelativeLayout layoutAddToFavorites, LinearLayout linearAttachmentLayout,
      LinearLayout linearPageContent, NestedScrollView nestedScrollView,
      PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator,
      PartialCommentsEditBinding partialCommentsEdit, View partialForbiddenErrorPlaceholder,
      SwipyRefreshLayout swipyCommentsRefreshLayout, TextView textSocialFeedItemPublishedAtTime,
      TextViewWithUriSupport textSocialFeedItemSubtitle, TextView textSocialFeedItemTitle) {
    // The superclass receives the binding component, the root view and the local field count,
    // which it uses to size its tracking of observable variables, before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.chipGroup = chipGroup;
    this.commentsLayout = commentsLayout;
    this.framePageLoading = framePageLoading;
    this.imageAddToFavorites = imageAddToFavorites;
    this.imageLikeIcon = imageLikeIcon;
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.includeInternalToolbar = includeInternalToolbar;
    this.layoutAddToFavorites = layoutAddToFavorites;
    this.linearAttachmentLayout = linearAttachmentLayout;
    this.linearPageContent = linearPageContent;
    this.nestedScrollView = nestedScrollView;
    this.partialCommentsDeleteIndicator = partialCommentsDeleteIndicator;
    this.partialCommentsEdit = partialCommentsEdit;
    this.partialForbiddenErrorPlaceholder = partialForbiddenErrorPlaceholder;
    this.swipyCommentsRefreshLayout = swipyCommentsRefreshLayout;
    this.textSocialFeedItemPublishedAtTime = textSocialFeedItemPublishedAtTime;
    this.textSocialFeedItemSubtitle = textSocialFeedItemSubtitle;
    this.textSocialFeedItemTitle = textSocialFeedItemTitle;
  }

  /**
   * This is abstract, so what happens when a null item is passed depends on the subclass
   * implementation.
   */
  public abstract void setItem(@Nullable SocialFeedPostItem item);

  @Nullable
  public SocialFeedPostItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable SocialPostPageActor itemParent);

  @Nullable
  public SocialPostPageActor getItemParent() {
    return mItemParent;
  }

  public abstract void setCommentsView(@Nullable CommentsRecyclerView commentsView);

  @Nullable
  public CommentsRecyclerView getCommentsView() {
    return mCommentsView;
  }

  @NonNull
  public static FragmentSocialPostPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This uses the default component and the caller's root and attach flag, and forwards
    // everything to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSocialPostPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This inflates the layout under the given root and attaches the result only when attachToRoot
    // is true, then returns the binding typed as this class.
    return ViewDataBinding.<FragmentSocialPostPageActorBinding>inflateInternal(inflater, R.layout.fragment_social_post_page_actor, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSocialPostPageActorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSocialPostPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because root is null and attach is false, the returned view has no parent, and the root
    // layout parameters from the XML are not applied, so the caller must add it to a container
    // itself.
    return ViewDataBinding.<FragmentSocialPostPageActorBinding>inflateInternal(inflater, R.layout.fragment_social_post_page_actor, null, false, component);
  }

  public static FragmentSocialPostPageActorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSocialPostPageActorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the binding library match the existing view tree to this layout, and the
    // cast expects a view that was inflated from that layout.
    return (FragmentSocialPostPageActorBinding)bind(component, view, R.layout.fragment_social_post_page_actor);
  }
}
