/*
 * Declares the binding type for the gemba post page layout, holding typed references to its views
 * and the data the layout is bound to. The constructor fills the view fields once, and the
 * concrete subclass implements the abstract setters that store the item, the parent actor and the
 * comments view in the @Bindable fields. The static inflate and bind methods create a binding for
 * R.layout.fragment_gemba_post_page_actor, and the overloads without a component use
 * DataBindingUtil's default component.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.mvna.navigationactors.GembaPostPageActor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * Callers reach the layout's views through these public final fields instead of looking them up by
 * id.
 */
public abstract class FragmentGembaPostPageActorBinding extends ViewDataBinding {
    @NonNull
    public final CommentsRecyclerView commentsLayout;
    @NonNull
    public final View framePageLoading;
    @NonNull
    public final ImageView imageLikeIcon;
    @NonNull
    public final SimpleDraweeView imageUserProfileIcon;
    @NonNull
    public final View includeInternalToolbar;
    @NonNull
    public final LinearLayout linearAttachmentLayout;
    @NonNull
    public final LinearLayout linearPageContent;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator;
    @NonNull
    public final PartialCommentsEditBinding partialCommentsEdit;
    @NonNull
    public final View partialForbiddenErrorPlaceholder;
    @NonNull
    public final SwipyRefreshLayout swipyCommentsRefreshLayout;
    @NonNull
    public final TextView textGemboFeedItemAuthor;
    @NonNull
    public final TextView textGemboFeedItemTitle;
    @NonNull
    public final TextView textReadCount;
    @NonNull
    public final TextView textSocialFeedItemPublishedAtTime;
    /**
     * The getters read these fields. They stay null until the subclass setters assign them.
     */
    @Bindable
    protected GembaFeedPostItem mItem;
    @Bindable
    protected GembaPostPageActor mItemParent;
    @Bindable
    protected CommentsRecyclerView mCommentsView;

    /**
     * _localFieldCount is passed to ViewDataBinding as the number of observed local fields. The
     * view arguments are stored unchanged in fields of the same name.
     */
    protected FragmentGembaPostPageActorBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CommentsRecyclerView commentsLayout, View framePageLoading, ImageView imageLikeIcon,
            SimpleDraweeView imageUserProfileIcon, View includeInternalToolbar,
            LinearLayout linearAttachmentLayout, LinearLayout linearPageContent,
            NestedScrollView nestedScrollView, PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator,
            PartialCommentsEditBinding partialCommentsEdit, View partialForbiddenErrorPlaceholder,
            SwipyRefreshLayout swipyCommentsRefreshLayout, TextView textGemboFeedItemAuthor,
            TextView textGemboFeedItemTitle, TextView textReadCount, TextView textSocialFeedItemPublishedAtTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentsLayout = commentsLayout;
        this.framePageLoading = framePageLoading;
        this.imageLikeIcon = imageLikeIcon;
        this.imageUserProfileIcon = imageUserProfileIcon;
        this.includeInternalToolbar = includeInternalToolbar;
        this.linearAttachmentLayout = linearAttachmentLayout;
        this.linearPageContent = linearPageContent;
        this.nestedScrollView = nestedScrollView;
        this.partialCommentsDeleteIndicator = partialCommentsDeleteIndicator;
        this.partialCommentsEdit = partialCommentsEdit;
        this.partialForbiddenErrorPlaceholder = partialForbiddenErrorPlaceholder;
        this.swipyCommentsRefreshLayout = swipyCommentsRefreshLayout;
        this.textGemboFeedItemAuthor = textGemboFeedItemAuthor;
        this.textGemboFeedItemTitle = textGemboFeedItemTitle;
        this.textReadCount = textReadCount;
        this.textSocialFeedItemPublishedAtTime = textSocialFeedItemPublishedAtTime;
    }

    /**
     * Implemented by the generated subclass, which stores the value and schedules a rebind.
     */
    public abstract void setItem(GembaFeedPostItem Item);

    public abstract void setItemParent(GembaPostPageActor ItemParent);

    /**
     * Returns whatever was last set, which may be null.
     */
    @Nullable
    public GembaFeedPostItem getItem() {
        return mItem;
    }

    @Nullable
    public GembaPostPageActor getItemParent() {
        return mItemParent;
    }

    public abstract void setCommentsView(CommentsRecyclerView CommentsView);

    @Nullable
    public CommentsRecyclerView getCommentsView() {
        return mCommentsView;
    }

    /**
     * Inflates the layout under root, attaching it only when attachToRoot is true.
     */
    public static FragmentGembaPostPageActorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the overload above but with a caller-supplied binding component.
     */
    @Deprecated
    public static FragmentGembaPostPageActorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentGembaPostPageActorBinding>inflateInternal(inflater,
                R.layout.fragment_gemba_post_page_actor, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view is left unattached.
     */
    public static FragmentGembaPostPageActorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentGembaPostPageActorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The null root and false attachToRoot produce a detached view hierarchy.
        return ViewDataBinding.<FragmentGembaPostPageActorBinding>inflateInternal(inflater,
                R.layout.fragment_gemba_post_page_actor, null, false, component);
    }

    /**
     * Creates a binding for a view that was already inflated from this layout.
     */
    public static FragmentGembaPostPageActorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentGembaPostPageActorBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The generic bind returns a ViewDataBinding for the given layout id, and the result is
        // cast to this type.
        return (FragmentGembaPostPageActorBinding)bind(component, view, R.layout.fragment_gemba_post_page_actor);
    }
}
