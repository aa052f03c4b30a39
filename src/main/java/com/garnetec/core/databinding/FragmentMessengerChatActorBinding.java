/*
 * Gives typed access to the views of the fragment_messenger_chat_actor layout and holds the
 * MessengerChatActor bound to them. The static inflate methods build the view tree from that
 * layout resource, and the bind methods wrap a tree that already exists. Both go through
 * ViewDataBinding, which creates the concrete subclass, and that subclass passes the located views
 * to the protected constructor. The class is abstract and its constructor protected, so instances
 * come only from these factories or from a subclass. The actor setter is abstract, so a subclass
 * decides how a new actor reaches the views; the getter just returns the stored field.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.controls.mentionusers.EditTextWithMentionUser;
import com.garnetec.core.controls.mentionusers.MembersPickerRecyclerView;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor;

public abstract class FragmentMessengerChatActorBinding extends ViewDataBinding {

    /**
     * Each view argument is copied into the final field of the same name. _localFieldCount goes
     * straight to ViewDataBinding and is the number of observable slots the subclass will
     * register. Several parameters share a type (five View, seven TextView, three RelativeLayout),
     * so a subclass that passes two of them in the wrong order compiles without error but fills
     * the wrong fields.
     */
    protected FragmentMessengerChatActorBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                View frameNotFound,
                                                View framePageLoading,
                                                View frameSearchNotFound,
                                                View imageToolbarShadow,
                                                View includeInternalToolbar,
                                                RelativeLayout inputMessageLayout,
                                                LinearLayout linearAttachPreviewContainer,
                                                MembersPickerRecyclerView membersPickerRecycler,
                                                EditTextWithMentionUser messageEditText,
                                                RecyclerView recyclerCatalogView,
                                                RelativeLayout relativeDownloadedMessage,
                                                HorizontalScrollView scrollAttachPreview,
                                                TextView textAttachCount,
                                                TextView textDeleteButton,
                                                TextView textDownloadedMessage,
                                                TextView textDownloadedMessageButton,
                                                TextView textJoinButton,
                                                TextView textNotificationButton,
                                                TextView textUnreadItemsCount,
                                                RelativeLayout typingLayout) {
        // The super call runs before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.frameNotFound = frameNotFound;
        this.framePageLoading = framePageLoading;
        this.frameSearchNotFound = frameSearchNotFound;
        this.imageToolbarShadow = imageToolbarShadow;
        this.includeInternalToolbar = includeInternalToolbar;
        this.inputMessageLayout = inputMessageLayout;
        this.linearAttachPreviewContainer = linearAttachPreviewContainer;
        this.membersPickerRecycler = membersPickerRecycler;
        this.messageEditText = messageEditText;
        this.recyclerCatalogView = recyclerCatalogView;
        this.relativeDownloadedMessage = relativeDownloadedMessage;
        this.scrollAttachPreview = scrollAttachPreview;
        this.textAttachCount = textAttachCount;
        this.textDeleteButton = textDeleteButton;
        this.textDownloadedMessage = textDownloadedMessage;
        this.textDownloadedMessageButton = textDownloadedMessageButton;
        this.textJoinButton = textJoinButton;
        this.textNotificationButton = textNotificationButton;
        this.textUnreadItemsCount = textUnreadItemsCount;
        this.typingLayout = typingLayout;
    }

    @Bindable
    protected MessengerChatActor mMessenger;

    /**
     * Accepts null. What storing a new actor does to the views is left to the concrete subclass.
     */
    public abstract void setMessenger(@Nullable MessengerChatActor messenger);

    /**
     * Performs no lookup or refresh: it returns whatever a subclass last stored, or null.
     */
    @Nullable
    public MessengerChatActor getMessenger() {
        return mMessenger;
    }

    /**
     * Each field is set once in the constructor and never reassigned. Each one points at a live
     * view in the inflated tree, so changes made through it show on screen directly.
     */
    public final View frameNotFound;
    public final View framePageLoading;
    public final View frameSearchNotFound;
    public final View imageToolbarShadow;
    public final View includeInternalToolbar;
    public final RelativeLayout inputMessageLayout;
    public final LinearLayout linearAttachPreviewContainer;
    public final MembersPickerRecyclerView membersPickerRecycler;
    public final EditTextWithMentionUser messageEditText;
    public final RecyclerView recyclerCatalogView;
    public final RelativeLayout relativeDownloadedMessage;
    public final HorizontalScrollView scrollAttachPreview;
    public final TextView textAttachCount;
    public final TextView textDeleteButton;
    public final TextView textDownloadedMessage;
    public final TextView textDownloadedMessageButton;
    public final TextView textJoinButton;
    public final TextView textNotificationButton;
    public final TextView textUnreadItemsCount;
    public final RelativeLayout typingLayout;


    /**
     * Uses the default DataBindingComponent from DataBindingUtil. When attachToRoot is true the
     * inflated tree is also added to root.
     */
    @NonNull
    public static FragmentMessengerChatActorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMessengerChatActorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the fixed layout resource and returns the binding created for
        // it. Here the caller supplies its own component instead of the default.
        return ViewDataBinding.<FragmentMessengerChatActorBinding>inflateInternal(inflater, R.layout.fragment_messenger_chat_actor, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMessengerChatActorBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is not attached to any view group until the
        // caller adds it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMessengerChatActorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false, so nothing is attached and no parent layout parameters are
        // applied during inflation.
        return ViewDataBinding.<FragmentMessengerChatActorBinding>inflateInternal(inflater, R.layout.fragment_messenger_chat_actor, null, false, component);
    }

    public static FragmentMessengerChatActorBinding bind(@NonNull View view) {
        // Wraps an already inflated view tree, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMessengerChatActorBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind looks up the binding for this layout id. The cast assumes the view
        // was inflated from fragment_messenger_chat_actor; a view from another layout gives a
        // binding of another type, and the cast then throws ClassCastException.
        return (FragmentMessengerChatActorBinding)bind(component, view, R.layout.fragment_messenger_chat_actor);
    }

}
