/*
 * Gives typed access to the views of the fragment_new_social_post_actor layout, including a
 * message EditText, a ChipGroup and an attachment preview strip, and holds the NewSocialPostActor
 * they display. The inflate methods build that layout, and the bind methods wrap an existing tree.
 * Both return the concrete subclass, FragmentNewSocialPostActorBindingImpl, which passes slots
 * from its bindings array into the protected constructor. That subclass also implements
 * setNavigationActor: it registers the actor for change notifications, stores it in
 * mNavigationActor and schedules a rebind.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.mvna.navigationactors.NewSocialPostActor;
import com.google.android.material.chip.ChipGroup;

public abstract class FragmentNewSocialPostActorBinding extends ViewDataBinding {

    /**
     * The subclass passes 4 as _localFieldCount, one slot each for the actor and its attachCount,
     * messageText and messageHint fields. The views arrive in this parameter order; for example,
     * bindings slot 21 becomes chipGroup and slot 1 becomes edittextSocialPostMessage. Same-typed
     * parameters such as the eight TextViews must stay in order, or they land in the wrong fields
     * without any error.
     */
    protected FragmentNewSocialPostActorBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                ChipGroup chipGroup,
                                                EditText edittextSocialPostMessage,
                                                View framePageLoading,
                                                View frameTagFilter,
                                                ImageView icAddAttachment,
                                                ImageView icAddTag,
                                                View imageToolbarShadow,
                                                View includeInternalToolbar,
                                                LinearLayout linearAttachPreviewContainer,
                                                RelativeLayout relativeAddAttachmentLayout,
                                                RelativeLayout relativeAddTag,
                                                HorizontalScrollView scrollAttachPreview,
                                                TextView textAddAttachmentSubtitle,
                                                TextView textAddAttachmentTitle,
                                                TextView textAddTags,
                                                TextView textTagCountHint,
                                                TextView textTitleAttachments,
                                                TextView textTitleSocialPostMessage,
                                                TextView textTitleTags) {
        // ViewDataBinding has to be set up before the view fields are filled.
        super(_bindingComponent, _root, _localFieldCount);
        this.chipGroup = chipGroup;
        this.edittextSocialPostMessage = edittextSocialPostMessage;
        this.framePageLoading = framePageLoading;
        this.frameTagFilter = frameTagFilter;
        this.icAddAttachment = icAddAttachment;
        this.icAddTag = icAddTag;
        this.imageToolbarShadow = imageToolbarShadow;
        this.includeInternalToolbar = includeInternalToolbar;
        this.linearAttachPreviewContainer = linearAttachPreviewContainer;
        this.relativeAddAttachmentLayout = relativeAddAttachmentLayout;
        this.relativeAddTag = relativeAddTag;
        this.scrollAttachPreview = scrollAttachPreview;
        this.textAddAttachmentSubtitle = textAddAttachmentSubtitle;
        this.textAddAttachmentTitle = textAddAttachmentTitle;
        this.textAddTags = textAddTags;
        this.textTagCountHint = textTagCountHint;
        this.textTitleAttachments = textTitleAttachments;
        this.textTitleSocialPostMessage = textTitleSocialPostMessage;
        this.textTitleTags = textTitleTags;
    }

    /**
     * The subclass writes this field in setNavigationActor and reads it during each binding pass
     * and in its listeners. It is null until then, and the subclass handles null by showing
     * defaults and ignoring clicks.
     */
    @Bindable
    protected NewSocialPostActor mNavigationActor;

    /**
     * In the subclass this calls updateRegistration(2, ...), sets the field, marks dirty bit 0x4
     * and calls requestRebind. The views therefore change on the next binding pass, not during
     * this call.
     */
    public abstract void setNavigationActor(@Nullable NewSocialPostActor navigationActor);

    /**
     * Returns the stored actor as is, or null.
     */
    @Nullable
    public NewSocialPostActor getNavigationActor() {
        return mNavigationActor;
    }

    /**
     * These final references are fixed at construction. The subclass drives some of them from the
     * actor: the message field's text and hint, the attachment icon's color, and the visibility of
     * relativeAddAttachmentLayout and scrollAttachPreview. It leaves the rest to other code.
     */
    public final ChipGroup chipGroup;
    public final EditText edittextSocialPostMessage;
    public final View framePageLoading;
    public final View frameTagFilter;
    public final ImageView icAddAttachment;
    public final ImageView icAddTag;
    public final View imageToolbarShadow;
    public final View includeInternalToolbar;
    public final LinearLayout linearAttachPreviewContainer;
    public final RelativeLayout relativeAddAttachmentLayout;
    public final RelativeLayout relativeAddTag;
    public final HorizontalScrollView scrollAttachPreview;
    public final TextView textAddAttachmentSubtitle;
    public final TextView textAddAttachmentTitle;
    public final TextView textAddTags;
    public final TextView textTagCountHint;
    public final TextView textTitleAttachments;
    public final TextView textTitleSocialPostMessage;
    public final TextView textTitleTags;


    @NonNull
    public static FragmentNewSocialPostActorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; with attachToRoot true the new tree is added
        // to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentNewSocialPostActorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_new_social_post_actor through ViewDataBinding, which returns the
        // concrete binding for that layout.
        return ViewDataBinding.<FragmentNewSocialPostActorBinding>inflateInternal(inflater, R.layout.fragment_new_social_post_actor, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentNewSocialPostActorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must attach the returned root itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNewSocialPostActorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root and false mean no parent layout parameters are applied.
        return ViewDataBinding.<FragmentNewSocialPostActorBinding>inflateInternal(inflater, R.layout.fragment_new_social_post_actor, null, false, component);
    }

    public static FragmentNewSocialPostActorBinding bind(@NonNull View view) {
        // Wraps a tree that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentNewSocialPostActorBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view came from fragment_new_social_post_actor; a view from
        // another layout makes it throw ClassCastException.
        return (FragmentNewSocialPostActorBinding)bind(component, view, R.layout.fragment_new_social_post_actor);
    }

}
