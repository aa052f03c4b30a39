/*
 * Abstract binding class for the fragment_agenda_page_actor layout, holding a final reference to
 * each view with an id and three bindable values: an agenda item, the agenda page actor and a
 * comments recycler view. Screens obtain an instance through the inflate overloads, which build
 * the view tree, or through bind, which wraps a view already inflated from this layout. The
 * subclass implements the three setters; the getters here only return what those setters last
 * stored, and they return null before any setter has run.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsNestedScrollView;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.AgendaItem;
import com.garnetec.core.mvna.navigationactors.AgendaPageActor;
import com.google.android.flexbox.FlexboxLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Base binding for the fragment_agenda_page_actor layout. The public fields reference the layout's views.
 * The m* fields hold the bound values, which the subclass setters store.
 */
public abstract class FragmentAgendaPageActorBinding extends ViewDataBinding {
  /**
   * Recycler view for the comments list; it has the same type as the bindable mCommentsView below,
   * but this field is fixed at construction and cannot be rebound.
   */
  @NonNull
  public final CommentsRecyclerView commentsLayout;

  @NonNull
  public final CoordinatorLayout coordinatorViewContainer;

  @NonNull
  public final WebView customPlayerView;

  @NonNull
  public final FlexboxLayout flexboxTagsContainer;

  /**
   * Typed as plain View, so showing or hiding the loading frame needs only View methods, while any
   * other widget call needs a cast.
   */
  @NonNull
  public final View framePageLoading;

  @NonNull
  public final ImageView imageAgendaArea;

  @NonNull
  public final ImageView imageAgendaTime;

  @NonNull
  public final ImageView imageCommentsIcon;

  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final View imageToolbarShadow;

  /**
   * Typed as plain View, unlike the two included partials below, so its inner views are reached
   * with findViewById rather than through binding fields.
   */
  @NonNull
  public final View includeInternalToolbar;

  @NonNull
  public final LinearLayout linearAgendaArea;

  @NonNull
  public final LinearLayout linearAgendaTime;

  @NonNull
  public final CommentsNestedScrollView nestedScrollView;

  /**
   * Binding object of an included layout; its inner views are reached through this object's own
   * fields rather than through this class.
   */
  @NonNull
  public final PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator;

  /**
   * Binding object of the included comment editor layout, reached the same way as the delete
   * indicator above.
   */
  @NonNull
  public final PartialCommentsEditBinding partialCommentsEdit;

  /**
   * Plain View placeholder; the layout decides what it contains, and callers toggle it as a whole.
   */
  @NonNull
  public final View partialForbiddenErrorPlaceholder;

  @NonNull
  public final ProgressBar progressWebinarLoading;

  @NonNull
  public final RecyclerView recyclerAgendaChildAgendasContainer;

  @NonNull
  public final RecyclerView recyclerAgendaContactsContainer;

  @NonNull
  public final View refreshPanelLayout;

  @NonNull
  public final RelativeLayout relativeActionContainer;

  @NonNull
  public final RelativeLayout relativeAgendaChildAgendas;

  @NonNull
  public final RelativeLayout relativeAgendaContacts;

  @NonNull
  public final RelativeLayout relativeAgendaInfo;

  @NonNull
  public final RelativeLayout relativeAgendaReadMore;

  @NonNull
  public final RelativeLayout relativeCommentsContainer;

  @NonNull
  public final RelativeLayout relativeCommentsIcon;

  @NonNull
  public final RelativeLayout relativeContentView;

  @NonNull
  public final RelativeLayout relativeHeaderContainer;

  @NonNull
  public final RelativeLayout relativeLikeIcon;

  @NonNull
  public final RelativeLayout relativeQuestionContainer;

  @NonNull
  public final RelativeLayout relativeRootView;

  @NonNull
  public final RelativeLayout relativeWebinarContainer;

  @NonNull
  public final SwipyRefreshLayout swipyCommentsRefreshLayout;

  @NonNull
  public final Switch switchQuestion;

  @NonNull
  public final TextView textAgendaArea;

  @NonNull
  public final TextView textAgendaTime;

  @NonNull
  public final TextView textAgendaTitle;

  @NonNull
  public final TextView textCommentsTitle;

  @NonNull
  public final TextView textLikeCount;

  @NonNull
  public final TextView textQuestionLabel;

  @NonNull
  public final TextView textReadMore;

  @NonNull
  public final TextView textShowAllAgendas;

  @NonNull
  public final TextView textShowAllContacts;

  @NonNull
  public final TextView textSpeakersTitle;

  @NonNull
  public final TextView textWebinarStart;

  @NonNull
  public final TextView textWebinarTitle;

  @NonNull
  public final WebView webHtmlView;

  /**
   * Player view type comes from the YouTube player library, so the layout and this field must
   * agree on that class or binding fails at runtime.
   */
  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  /**
   * Read by getItem and written only through the subclass's setItem, so it stays null until
   * setItem is called.
   */
  @Bindable
  protected AgendaItem mItem;

  /**
   * Holds the page actor passed to setItemParent; layout expressions can reach the actor through
   * it, and it is null until set.
   */
  @Bindable
  protected AgendaPageActor mItemParent;

  /**
   * Holds the view passed to setCommentsView, separate from the commentsLayout field, and is null
   * until set.
   */
  @Bindable
  protected CommentsRecyclerView mCommentsView;

  /**
   * The binding component, root view and local field count go unchanged to ViewDataBinding; each
   * remaining argument is stored in the field of the same name, so callers must pass the views in
   * exactly this order.
   */
  protected FragmentAgendaPageActorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommentsRecyclerView commentsLayout,
      CoordinatorLayout coordinatorViewContainer,
      WebView customPlayerView,
      FlexboxLayout flexboxTagsContainer,
      View framePageLoading,
      ImageView imageAgendaArea,
      ImageView imageAgendaTime,
      ImageView imageCommentsIcon,
      ImageView imageLikeIcon,
      View imageToolbarShadow,
      View includeInternalToolbar,
      LinearLayout linearAgendaArea,
      LinearLayout linearAgendaTime,
      CommentsNestedScrollView nestedScrollView,
      PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator,
      PartialCommentsEditBinding partialCommentsEdit,
      View partialForbiddenErrorPlaceholder,
      ProgressBar progressWebinarLoading,
      RecyclerView recyclerAgendaChildAgendasContainer,
      RecyclerView recyclerAgendaContactsContainer,
      View refreshPanelLayout,
      RelativeLayout relativeActionContainer,
      RelativeLayout relativeAgendaChildAgendas,
      RelativeLayout relativeAgendaContacts,
      RelativeLayout relativeAgendaInfo,
      RelativeLayout relativeAgendaReadMore,
      RelativeLayout relativeCommentsContainer,
      RelativeLayout relativeCommentsIcon,
      RelativeLayout relativeContentView,
      RelativeLayout relativeHeaderContainer,
      RelativeLayout relativeLikeIcon,
      RelativeLayout relativeQuestionContainer,
      RelativeLayout relativeRootView,
      RelativeLayout relativeWebinarContainer,
      SwipyRefreshLayout swipyCommentsRefreshLayout,
      Switch switchQuestion,
      TextView textAgendaArea,
      TextView textAgendaTime,
      TextView textAgendaTitle,
      TextView textCommentsTitle,
      TextView textLikeCount,
      TextView textQuestionLabel,
      TextView textReadMore,
      TextView textShowAllAgendas,
      TextView textShowAllContacts,
      TextView textSpeakersTitle,
      TextView textWebinarStart,
      TextView textWebinarTitle,
      WebView webHtmlView,
      YouTubePlayerView youtubePlayerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsLayout = commentsLayout;
    this.coordinatorViewContainer = coordinatorViewContainer;
    this.customPlayerView = customPlayerView;
    this.flexboxTagsContainer = flexboxTagsContainer;
    this.framePageLoading = framePageLoading;
    this.imageAgendaArea = imageAgendaArea;
    this.imageAgendaTime = imageAgendaTime;
    this.imageCommentsIcon = imageCommentsIcon;
    this.imageLikeIcon = imageLikeIcon;
    this.imageToolbarShadow = imageToolbarShadow;
    this.includeInternalToolbar = includeInternalToolbar;
    this.linearAgendaArea = linearAgendaArea;
    this.linearAgendaTime = linearAgendaTime;
    this.nestedScrollView = nestedScrollView;
    this.partialCommentsDeleteIndicator = partialCommentsDeleteIndicator;
    this.partialCommentsEdit = partialCommentsEdit;
    this.partialForbiddenErrorPlaceholder = partialForbiddenErrorPlaceholder;
    this.progressWebinarLoading = progressWebinarLoading;
    this.recyclerAgendaChildAgendasContainer = recyclerAgendaChildAgendasContainer;
    this.recyclerAgendaContactsContainer = recyclerAgendaContactsContainer;
    this.refreshPanelLayout = refreshPanelLayout;
    this.relativeActionContainer = relativeActionContainer;
    this.relativeAgendaChildAgendas = relativeAgendaChildAgendas;
    this.relativeAgendaContacts = relativeAgendaContacts;
    this.relativeAgendaInfo = relativeAgendaInfo;
    this.relativeAgendaReadMore = relativeAgendaReadMore;
    this.relativeCommentsContainer = relativeCommentsContainer;
    this.relativeCommentsIcon = relativeCommentsIcon;
    this.relativeContentView = relativeContentView;
    this.relativeHeaderContainer = relativeHeaderContainer;
    this.relativeLikeIcon = relativeLikeIcon;
    this.relativeQuestionContainer = relativeQuestionContainer;
    this.relativeRootView = relativeRootView;
    this.relativeWebinarContainer = relativeWebinarContainer;
    this.swipyCommentsRefreshLayout = swipyCommentsRefreshLayout;
    this.switchQuestion = switchQuestion;
    this.textAgendaArea = textAgendaArea;
    this.textAgendaTime = textAgendaTime;
    this.textAgendaTitle = textAgendaTitle;
    this.textCommentsTitle = textCommentsTitle;
    this.textLikeCount = textLikeCount;
    this.textQuestionLabel = textQuestionLabel;
    this.textReadMore = textReadMore;
    this.textShowAllAgendas = textShowAllAgendas;
    this.textShowAllContacts = textShowAllContacts;
    this.textSpeakersTitle = textSpeakersTitle;
    this.textWebinarStart = textWebinarStart;
    this.textWebinarTitle = textWebinarTitle;
    this.webHtmlView = webHtmlView;
    this.youtubePlayerView = youtubePlayerView;
  }

  /**
   * Abstract; its implementation has to write mItem for getItem to return the value, and null is
   * an allowed argument.
   */
  public abstract void setItem(@Nullable AgendaItem Item);

  @Nullable
  public AgendaItem getItem() {
    return mItem;
  }

  /**
   * Same contract as setItem, for mItemParent.
   */
  public abstract void setItemParent(@Nullable AgendaPageActor ItemParent);

  @Nullable
  public AgendaPageActor getItemParent() {
    return mItemParent;
  }

  /**
   * Same contract as setItem, for mCommentsView.
   */
  public abstract void setCommentsView(@Nullable CommentsRecyclerView CommentsView);

  @Nullable
  public CommentsRecyclerView getCommentsView() {
    return mCommentsView;
  }

  /**
   * Uses the default binding component from DataBindingUtil; with attachToRoot true the new tree
   * is added to root, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragmentAgendaPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit binding component; it and the single-component
   * overload below are the two places that call inflateInternal with this layout's resource id.
   */
  @NonNull
  @Deprecated
  public static FragmentAgendaPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAgendaPageActorBinding>inflateInternal(inflater, R.layout.fragment_agenda_page_actor, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes are not applied
   * until a container adds the view.
   */
  @NonNull
  public static FragmentAgendaPageActorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAgendaPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachment, so the returned root view is detached.
    return ViewDataBinding.<FragmentAgendaPageActorBinding>inflateInternal(inflater, R.layout.fragment_agenda_page_actor, null, false, component);
  }

  /**
   * For a view already inflated from fragment_agenda_page_actor by other means; uses the default
   * binding component.
   */
  public static FragmentAgendaPageActorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAgendaPageActorBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding by layout id; the cast assumes the view really came from
    // this layout.
    return (FragmentAgendaPageActorBinding)bind(component, view, R.layout.fragment_agenda_page_actor);
  }
}
