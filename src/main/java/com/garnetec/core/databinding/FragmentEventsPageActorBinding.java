/*
 * Abstract binding class for the fragment_events_page_actor layout, holding a final reference to
 * each view with an id and three bindable values: an event catalog item, the events page actor and
 * a comments recycler view. Instances come from the inflate overloads, which build the view tree,
 * or from bind, which wraps a view already inflated from this layout. The subclass implements the
 * setters, and the getters only report what was last stored, which is null until a setter runs.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsNestedScrollView;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.mvna.navigationactors.EventsPageActor;
import com.google.android.flexbox.FlexboxLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * Base binding for the fragment_events_page_actor layout. The public fields reference the layout's views.
 * The m* fields hold the bound values, which the subclass setters store.
 */
public abstract class FragmentEventsPageActorBinding extends ViewDataBinding {
  /**
   * Recycler view for the comments list, fixed at construction and distinct from the rebindable
   * mCommentsView.
   */
  @NonNull
  public final CommentsRecyclerView commentsLayout;

  @NonNull
  public final FlexboxLayout flexboxTagsContainer;

  /**
   * Plain View, so callers can toggle its visibility but need a cast for anything more specific.
   */
  @NonNull
  public final View framePageLoading;

  /**
   * Grid from the androidx gridlayout package rather than the framework GridLayout, so code that
   * fills it must use that class's API.
   */
  @NonNull
  public final GridLayout gridEventTiles;

  @NonNull
  public final ImageView imageCommentsIcon;

  @NonNull
  public final ImageView imageEventArea;

  @NonNull
  public final ImageView imageEventTime;

  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final View imageToolbarShadow;

  /**
   * Typed as plain View, unlike the two included partials below, so its inner views are found with
   * findViewById.
   */
  @NonNull
  public final View includeInternalToolbar;

  @NonNull
  public final LinearLayout linearEventArea;

  @NonNull
  public final LinearLayout linearEventTime;

  @NonNull
  public final CommentsNestedScrollView nestedScrollView;

  /**
   * Binding object of an included layout; its views are reached through this object's fields.
   */
  @NonNull
  public final PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator;

  /**
   * Binding object of the included comment editor layout, reached the same way as the delete
   * indicator.
   */
  @NonNull
  public final PartialCommentsEditBinding partialCommentsEdit;

  @NonNull
  public final View partialForbiddenErrorPlaceholder;

  @NonNull
  public final RecyclerView recyclerEventChildEventsContainer;

  @NonNull
  public final RecyclerView recyclerEventContactsContainer;

  @NonNull
  public final View refreshPanelLayout;

  @NonNull
  public final RelativeLayout relativeActionContainer;

  @NonNull
  public final RelativeLayout relativeCommentsContainer;

  @NonNull
  public final RelativeLayout relativeCommentsIcon;

  @NonNull
  public final RelativeLayout relativeEventChildEvents;

  @NonNull
  public final RelativeLayout relativeEventContacts;

  @NonNull
  public final RelativeLayout relativeEventInfo;

  @NonNull
  public final RelativeLayout relativeEventReadMore;

  @NonNull
  public final RelativeLayout relativeHeaderContainer;

  @NonNull
  public final RelativeLayout relativeLikeIcon;

  @NonNull
  public final RelativeLayout relativeQuestionContainer;

  /**
   * Image view from the Fresco image library; images are loaded into it through that library's
   * calls, not through ImageView setters.
   */
  @NonNull
  public final SimpleDraweeView simpledraweeEventLogo;

  @NonNull
  public final SwipyRefreshLayout swipyCommentsRefreshLayout;

  @NonNull
  public final Switch switchQuestion;

  @NonNull
  public final TextView textCommentsTitle;

  @NonNull
  public final TextView textEventArea;

  @NonNull
  public final TextView textEventTime;

  @NonNull
  public final TextView textEventTitle;

  @NonNull
  public final TextView textLikeCount;

  @NonNull
  public final TextView textQuestionLabel;

  @NonNull
  public final TextView textReadMore;

  @NonNull
  public final TextView textShowAllContacts;

  @NonNull
  public final TextView textShowAllEvents;

  @NonNull
  public final TextView textSpeakersTitle;

  /**
   * Declared as a TextView even though its name mentions a button, so click handling is set on the
   * TextView itself.
   */
  @NonNull
  public final TextView textStatusButton;

  @NonNull
  public final WebView webHtmlView;

  /**
   * Written only through the subclass's setItem and read by getItem; null until set.
   */
  @Bindable
  protected EventCatalogItem mItem;

  /**
   * Holds the events page actor passed to setItemParent; null until set.
   */
  @Bindable
  protected EventsPageActor mItemParent;

  /**
   * Holds the view given to setCommentsView, separate from the commentsLayout field.
   */
  @Bindable
  protected CommentsRecyclerView mCommentsView;

  /**
   * The binding component, root and local field count go straight to ViewDataBinding; every other
   * argument is stored in the field of the same name, so argument order must match the field list.
   */
  protected FragmentEventsPageActorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommentsRecyclerView commentsLayout,
      FlexboxLayout flexboxTagsContainer,
      View framePageLoading,
      GridLayout gridEventTiles,
      ImageView imageCommentsIcon,
      ImageView imageEventArea,
      ImageView imageEventTime,
      ImageView imageLikeIcon,
      View imageToolbarShadow,
      View includeInternalToolbar,
      LinearLayout linearEventArea,
      LinearLayout linearEventTime,
      CommentsNestedScrollView nestedScrollView,
      PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator,
      PartialCommentsEditBinding partialCommentsEdit,
      View partialForbiddenErrorPlaceholder,
      RecyclerView recyclerEventChildEventsContainer,
      RecyclerView recyclerEventContactsContainer,
      View refreshPanelLayout,
      RelativeLayout relativeActionContainer,
      RelativeLayout relativeCommentsContainer,
      RelativeLayout relativeCommentsIcon,
      RelativeLayout relativeEventChildEvents,
      RelativeLayout relativeEventContacts,
      RelativeLayout relativeEventInfo,
      RelativeLayout relativeEventReadMore,
      RelativeLayout relativeHeaderContainer,
      RelativeLayout relativeLikeIcon,
      RelativeLayout relativeQuestionContainer,
      SimpleDraweeView simpledraweeEventLogo,
      SwipyRefreshLayout swipyCommentsRefreshLayout,
      Switch switchQuestion,
      TextView textCommentsTitle,
      TextView textEventArea,
      TextView textEventTime,
      TextView textEventTitle,
      TextView textLikeCount,
      TextView textQuestionLabel,
      TextView textReadMore,
      TextView textShowAllContacts,
      TextView textShowAllEvents,
      TextView textSpeakersTitle,
      TextView textStatusButton,
      WebView webHtmlView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsLayout = commentsLayout;
    this.flexboxTagsContainer = flexboxTagsContainer;
    this.framePageLoading = framePageLoading;
    this.gridEventTiles = gridEventTiles;
    this.imageCommentsIcon = imageCommentsIcon;
    this.imageEventArea = imageEventArea;
    this.imageEventTime = imageEventTime;
    this.imageLikeIcon = imageLikeIcon;
    this.imageToolbarShadow = imageToolbarShadow;
    this.includeInternalToolbar = includeInternalToolbar;
    this.linearEventArea = linearEventArea;
    this.linearEventTime = linearEventTime;
    this.nestedScrollView = nestedScrollView;
    this.partialCommentsDeleteIndicator = partialCommentsDeleteIndicator;
    this.partialCommentsEdit = partialCommentsEdit;
    this.partialForbiddenErrorPlaceholder = partialForbiddenErrorPlaceholder;
    this.recyclerEventChildEventsContainer = recyclerEventChildEventsContainer;
    this.recyclerEventContactsContainer = recyclerEventContactsContainer;
    this.refreshPanelLayout = refreshPanelLayout;
    this.relativeActionContainer = relativeActionContainer;
    this.relativeCommentsContainer = relativeCommentsContainer;
    this.relativeCommentsIcon = relativeCommentsIcon;
    this.relativeEventChildEvents = relativeEventChildEvents;
    this.relativeEventContacts = relativeEventContacts;
    this.relativeEventInfo = relativeEventInfo;
    this.relativeEventReadMore = relativeEventReadMore;
    this.relativeHeaderContainer = relativeHeaderContainer;
    this.relativeLikeIcon = relativeLikeIcon;
    this.relativeQuestionContainer = relativeQuestionContainer;
    this.simpledraweeEventLogo = simpledraweeEventLogo;
    this.swipyCommentsRefreshLayout = swipyCommentsRefreshLayout;
    this.switchQuestion = switchQuestion;
    this.textCommentsTitle = textCommentsTitle;
    this.textEventArea = textEventArea;
    this.textEventTime = textEventTime;
    this.textEventTitle = textEventTitle;
    this.textLikeCount = textLikeCount;
    this.textQuestionLabel = textQuestionLabel;
    this.textReadMore = textReadMore;
    this.textShowAllContacts = textShowAllContacts;
    this.textShowAllEvents = textShowAllEvents;
    this.textSpeakersTitle = textSpeakersTitle;
    this.textStatusButton = textStatusButton;
    this.webHtmlView = webHtmlView;
  }

  /**
   * Abstract; an implementation must assign mItem for getItem to see the value, and null is
   * allowed.
   */
  public abstract void setItem(@Nullable EventCatalogItem Item);

  @Nullable
  public EventCatalogItem getItem() {
    return mItem;
  }

  /**
   * Same contract as setItem, applied to mItemParent.
   */
  public abstract void setItemParent(@Nullable EventsPageActor ItemParent);

  @Nullable
  public EventsPageActor getItemParent() {
    return mItemParent;
  }

  /**
   * Same contract as setItem, applied to mCommentsView.
   */
  public abstract void setCommentsView(@Nullable CommentsRecyclerView CommentsView);

  @Nullable
  public CommentsRecyclerView getCommentsView() {
    return mCommentsView;
  }

  /**
   * Delegates with the default binding component; attachToRoot decides whether the new tree is
   * added to root or root only supplies layout parameters.
   */
  @NonNull
  public static FragmentEventsPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit component and calls inflateInternal with this
   * layout's resource id.
   */
  @NonNull
  @Deprecated
  public static FragmentEventsPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEventsPageActorBinding>inflateInternal(inflater, R.layout.fragment_events_page_actor, root, attachToRoot, component);
  }

  /**
   * Parentless variant, so the root's layout_ attributes have no effect until the view is added to
   * a container.
   */
  @NonNull
  public static FragmentEventsPageActorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEventsPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false for attachment leave the returned root detached.
    return ViewDataBinding.<FragmentEventsPageActorBinding>inflateInternal(inflater, R.layout.fragment_events_page_actor, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_events_page_actor, using the default binding
   * component.
   */
  public static FragmentEventsPageActorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEventsPageActorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from this layout; the base bind chooses the binding class by
    // layout id.
    return (FragmentEventsPageActorBinding)bind(component, view, R.layout.fragment_events_page_actor);
  }
}
