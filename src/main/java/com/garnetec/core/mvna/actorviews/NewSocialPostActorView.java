/*
 * Builds the screen for writing a new social feed post or editing an existing one, shown either as
 * a dialog or as a full view, over a NewSocialPostActor that holds the post state. onCreateView
 * finds the views, fills texts and styles, wires listeners and then hands the actor a set of
 * closures. Through these the actor later pushes attachment previews, send-button state, loaded
 * post content, keyboard hiding, dismissal and the tag picker back into the view. Many closures
 * and helpers work on a background thread and post each view change to the UI thread with
 * runOnUiThread. The publish or save menu item is enabled and dimmed from savePostAvailable.
 * Selected tags appear as chips with a hint about the minimum tag count.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.controls.TagFilter;
import com.garnetec.core.dal.ReferencesManager;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.databinding.FragmentNewSocialPostActorBinding;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ViewDismissListener;
import com.garnetec.core.mvna.navigationactors.NewSocialPostActor;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The generic parameter ties the inherited navigationActor to NewSocialPostActor, so post-specific
 * members such as savePost, getSelectedTags and attachCount can be called on it directly.
 */
public class NewSocialPostActorView extends BaseDialogModeActorView<NewSocialPostActor> {

    private EditText messageEditText;
    private TextView messageEditTextTitle;
    private TextView attachmentsTitle;
    private RelativeLayout addAttachmentLayout;
    private TextView addAttachmentsTitle;
    private TextView addAttachmentsSubTitle;
    private HorizontalScrollView scrollAttachPreviewContainer;
    private LinearLayout attachPreviewContainer;
    /**
     * Points at whichever of the publish or save menu items is visible for the current mode.
     * onCreateOptionsMenu sets it, and changeSendButtonEnabledClosure later enables or dims it.
     */
    private MenuItem buttonItem;
    /**
     * Holds the menu last built in onCreateOptionsMenu. It is null until then, and
     * changeSendButtonEnabledClosure uses that to skip buttonItem, which is also unset at that
     * point.
     */
    private Menu optionsMenu;

    private TextView tagsTitle;
    private RelativeLayout tagsAddLayout;
    private ImageView tagsAddIcon;
    private TextView tagsAddText;
    private ChipGroup tagsChipGroup;
    private FrameLayout tagFilterLayout;
    private TextView tagCountHint;
    /**
     * setUiValues creates this, and setUiEventHandlers attaches its apply and close listeners, so
     * setUiValues must run first.
     */
    private TagFilter tagFilter;
    /**
     * Holds the callback an AddAttachmentItem registers on navigationActor.attachCount. Keeping it
     * here lets a newer item, or onDestroyView, unregister it, so at most one such callback stays
     * attached at a time.
     */
    private Observable.OnPropertyChangedCallback attachCountCallback;

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // In edit mode the title comes from the "Edit" sub-key of the title string; otherwise the
        // plain title key is used.
        return navigationActor.isEditMode() ? navigationActor.getActorLocalizedString("Edit", "Title") : navigationActor.getActorLocalizedString("Title");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Data binding inflates the layout without attaching it to the container, and the returned
        // root is handed back to the fragment framework.
        FragmentNewSocialPostActorBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_social_post_actor, container, false);

        binding.setNavigationActor(navigationActor);

        View view = binding.getRoot();

        setHasOptionsMenu(true);

        // Dialog mode depends on whether a dialog exists for this fragment. onCreateOptionsMenu
        // and the home-button branch of onOptionsItemSelected both rely on this flag.
        setIsDialogMode(getDialog() != null);

        // The order of the next calls matters. Views must be found before setUiValues fills them,
        // and setUiValues creates tagFilter before setUiEventHandlers registers listeners on it.
        // Closures are handed to the actor only once every field they touch is set.
        getUiVariables(view);

        setUiValues();

        setUiEventHandlers();

        setNavigationActorClosures();

        setToolbar();

        // In edit mode the existing post is still loading, so the progress frame covers the screen
        // and the editor and add-attachment block stay hidden. setPageContent shows the editor and
        // hides the frame once the post arrives.
        if (navigationActor.isEditMode()) {
            loadingProgressFrame.setVisibility(View.VISIBLE);
            messageEditText.setVisibility(View.GONE);
            addAttachmentLayout.setVisibility(View.GONE);
        } else {
            loadingProgressFrame.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the mode-dependent title from getToolbarTitle once the base class has set up the
        // created view.
        setToolbarTitle();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the attachment-count callback, so the actor's observable stops calling back
        // into this view's tile bindings after the view is gone. The field is then cleared, so a
        // later AddAttachmentItem does not try to remove it again.
        if (attachCountCallback != null && navigationActor != null)
            navigationActor.attachCount.removeOnPropertyChangedCallback(attachCountCallback);
        attachCountCallback = null;
        super.onDestroyView();
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        // The delayed path runs when the editor exists, its window lacks focus, and no attachments
        // are still pending (no manager, or all added). Otherwise the keyboard opens directly.
        if (messageEditText != null && !messageEditText.hasWindowFocus()
                && (navigationActor.getAttachmentsManager() == null
                || navigationActor.getAttachmentsManager().isAllAttachmentAdded())) {

            // A one-shot Timer waits 100 ms, cancels itself so its background thread ends, and
            // then hops to the UI thread to decide about the keyboard.
            final Timer keyboardTimer = new Timer();
            keyboardTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    keyboardTimer.cancel();
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the screen was hidden during the 100 ms delay, nothing happens.
                            if (isActorVisible()) {
                                ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                                // When the root actor presents a modal view that is not this
                                // screen, the keyboard waits for that modal's dismissal. The modal
                                // counts as a different screen when its actor or either actor hash
                                // is missing or the hashes differ. When no other modal is
                                // presented, the keyboard opens right away.
                                if (applicationLifecycleManager.getRootActor() != null
                                        && applicationLifecycleManager.getRootActor().getPresentedModalActorView() != null
                                        && (applicationLifecycleManager.getRootActor().getPresentedModalActorView().getNavigationActor() == null
                                        || applicationLifecycleManager.getRootActor().getPresentedModalActorView().getNavigationActor().getActorHash() == null
                                        || getNavigationActor() == null
                                        || getNavigationActor().getActorHash() == null
                                        || !applicationLifecycleManager.getRootActor().getPresentedModalActorView().getNavigationActor().getActorHash().equals(getNavigationActor().getActorHash()
                                ))) {
                                    applicationLifecycleManager.getRootActor().getPresentedModalActorView().addDismissListener(new ViewDismissListener() {
                                        @Override
                                        public boolean onDismiss() {
                                            // Opens the editor keyboard once the covering modal
                                            // has been dismissed.
                                            openKeyboard(messageEditText, true);
                                            return true;
                                        }
                                    });
                                } else {
                                    openKeyboard(messageEditText, true);
                                }
                            }
                        }
                    });
                }
            }, 100);
        } else {
            openKeyboard(messageEditText);
        }

        // The open-screen analytics event is sent on every visibility change to visible, whichever
        // keyboard path was taken.
        analyticsSendOpenScreen();
    }

    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        super.onActorInvisible(isFromNavigation);
        // The keyboard is hidden whenever the screen stops being visible, including navigation
        // away.
        hideKeyboard();
    }

    /**
     * Prepares and opens the tag picker. Tag lists are read on a background thread tied to
     * navigationActor, and the picker menu is shown afterwards on the UI thread.
     */
    private ExecuteOnViewClosure showAddTagsClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    tagFilter.setAvailableTags(navigationActor.getAvailableTags());
                    // Caps the selection at 5, the same limit createAddChip uses to disable its
                    // add chip.
                    tagFilter.setMaxSelectableTags(5);
                    SocialFeedPostItem socialFeedPostItem = navigationActor.getSocialFeedPostItem();
                    // The current selection wins. When none exists yet, the tags of the post being
                    // edited preselect the picker. With neither, the picker starts without
                    // preselected tags.
                    if (navigationActor.getSelectedTags() != null) {
                        tagFilter.setFilteredTags(navigationActor.getSelectedTags());
                    } else if (socialFeedPostItem != null && socialFeedPostItem.getTags() != null) {
                        tagFilter.setFilteredTags(socialFeedPostItem.getTags());
                    }

                    // When there are recently used tags, they are offered as an extra chip group.
                    // Its key is a synthetic TagItem carrying the localized "Recent" title and a
                    // fixed id string.
                    if (navigationActor.getLastSelectedTags() != null && !navigationActor.getLastSelectedTags().isEmpty()) {
                        TagItem lastSelectedTagsTitle = new TagItem() {{
                            setTitle(navigationActor.getActorLocalizedString("SelectTags.Recent"));
                            setId("000000000000000000000");
                        }};
                        tagFilter.setAvailableCustomChipsTags(new HashMap<TagItem, List<TagItem>>() {
                            {
                                put(lastSelectedTagsTitle, navigationActor.getLastSelectedTags());
                            }
                        });
                    }

                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closes the keyboard before the picker menu opens, with the localized
                            // title and button texts.
                            hideKeyboard();
                            tagFilter.showSelectTagsMenu(navigationActor.getActorLocalizedString("SelectTags.Title"), navigationActor.getActorLocalizedString("SelectTags.Button"));
                        }
                    });
                }
            });
        }
    };

    /**
     * The actor calls this to close the screen. Both steps run on the UI thread, hiding the
     * keyboard before dismissing.
     */
    private ExecuteOnViewClosure dismissClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    hideKeyboard();
                    dismiss();
                }
            });
        }
    };

    /**
     * Lets the actor hide the keyboard from any thread; the hide itself always runs on the UI
     * thread.
     */
    private ExecuteOnViewClosure hideKeyboardClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    hideKeyboard();
                }
            });
        }
    };

    /**
     * Re-evaluates the send button whenever the actor reports a change. It clears a leftover
     * progress frame and enables and dims buttonItem from savePostAvailable.
     */
    private ExecuteOnViewClosure changeSendButtonEnabledClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The progress frame is hidden only when no save is active. While savePost is
                    // running, the frame stays up.
                    if (!navigationActor.isSavePostActive() && loadingProgressFrame.getVisibility() == View.VISIBLE)
                        loadingProgressFrame.setVisibility(View.GONE);

                    // optionsMenu is null before onCreateOptionsMenu has run, and buttonItem is
                    // unset then too, so the button update is skipped.
                    if (optionsMenu != null) {
                        buttonItem.setEnabled(isAdded() && navigationActor.savePostAvailable());

                        Drawable action_button_icon = buttonItem.getIcon();
                        if (action_button_icon != null) {
                            // mutate gives this icon its own drawable state, so the alpha change
                            // does not spread to other users of the same resource.
                            action_button_icon.mutate();
                            // Opacity is 255 when saving is possible and 97 of 255 (about 38%)
                            // when it is not, the same values onCreateOptionsMenu uses.
                            action_button_icon.setAlpha(isAdded() && navigationActor.savePostAvailable() ? 255 : 97);
                        }
                    }
                }
            });
        }
    };

    /**
     * Empties the preview strip, including the add-attachment tile, so the next
     * addPreviewAttachClosure call sees an empty container and recreates the tile.
     */
    private ExecuteOnViewClosure clearPreviewAttachClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    attachPreviewContainer.removeAllViews();
                }
            });
        }
    };

    /**
     * Runs setPageContent off the UI thread once the actor reports the post collection as loaded.
     * setPageContent posts its own view updates back to the UI thread.
     */
    private ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    setPageContent();
                }
            });
        }
    };

    /**
     * Bindable model for the add-attachment tile at the start of the preview strip. It listens to
     * attachCount and recomputes whether more attachments fit, then refreshes the bound color,
     * enabled state and background.
     */
    public class AddAttachmentItem extends BaseObservable {
        private NewSocialPostActor navigationActor;

        /**
         * Starts as true and is recalculated on the first attachCount change.
         */
        private boolean allowAddAttach = true;

        public AddAttachmentItem(final NewSocialPostActor navigationActor) {
            this.navigationActor = navigationActor;
            // The outer attachCountCallback field holds the previous item's callback. It is
            // removed before this item's callback replaces it, so only the newest tile reacts.
            if (attachCountCallback != null)
                navigationActor.attachCount.removeOnPropertyChangedCallback(attachCountCallback);
            attachCountCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    // Adding is allowed while the count is below the maximum. For example, with a
                    // maximum of 10, counts 0 to 9 allow adding and 10 blocks it.
                    allowAddAttach = navigationActor.attachCount.get() < navigationActor.getMaxAttachCount();

                    // Each bindable derived from allowAddAttach is notified, so the tile's color,
                    // clickability and border update together.
                    notifyPropertyChanged(BR.accentColor);
                    notifyPropertyChanged(BR.allowAddAttach);
                    notifyPropertyChanged(BR.background);
                }
            };
            navigationActor.attachCount.addOnPropertyChangedCallback(attachCountCallback);
        }

        public void addAttach() {
            navigationActor.addAttach();
        }

        @Bindable
        public boolean isAllowAddAttach() {
            return allowAddAttach;
        }

        @Bindable
        public int getAccentColor() {
            // A disabled tile uses the fixed disabled color instead of the actor's accent color.
            if (allowAddAttach)
                return navigationActor.getAccentColor();
            else
                return getResources().getColor(R.color.nspa_disabled_add_attach);
        }

        @Bindable
        public Drawable getBackground() {
            // Applies a dashed stroke in the accent or disabled color to the current
            // GradientDrawable of the rounded-corner background. The stroke width, dash length and
            // gap come from dimension resources.
            Drawable drawable = getResources().getDrawable(R.drawable.nspa_add_attach_rounded_corners);
            ((GradientDrawable) drawable.getCurrent()).setStroke(
                    getResources().getDimensionPixelSize(R.dimen.nspa_attach_stroke_width),
                    allowAddAttach ? navigationActor.getAccentColor() : getResources().getColor(R.color.nspa_disabled_add_attach),
                    getResources().getDimensionPixelSize(R.dimen.nspa_attach_stroke_dash_width),
                    getResources().getDimensionPixelSize(R.dimen.nspa_attach_stroke_dash_gap)
            );
            return drawable;
        }

        public String getTitle() {
            return navigationActor.getActorLocalizedString("Tags.AddTagButton");
        }
    }

    /**
     * Adds one attachment preview to the horizontal strip on the UI thread. The first preview also
     * inserts the add-attachment tile in front of it.
     */
    private ExecuteWithParamOnViewClosure<AttachmentPreviewItem> addPreviewAttachClosure = new ExecuteWithParamOnViewClosure<AttachmentPreviewItem>() {
        @Override
        public void execute(@Nullable final AttachmentPreviewItem attachmentPreviewItem) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty container means the tile does not exist yet, so it is created first
                    // and stays at index 0, ahead of every preview added later.
                    if (attachPreviewContainer.getChildCount() == 0) {
                        final ViewDataBinding addAttachOverlayBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.partial_add_attachment_preview_item, attachPreviewContainer, false);
                        addAttachOverlayBinding.setVariable(BR.addAttachmentItem, new AddAttachmentItem(navigationActor));
                        addAttachOverlayBinding.executePendingBindings();
                        attachPreviewContainer.addView(addAttachOverlayBinding.getRoot());
                    }

                    // Inflating with attach set to false lets addView place the filled root at the
                    // end of the strip.
                    final ViewDataBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.partial_attachment_preview_item, attachPreviewContainer, false);
                    binding.setVariable(BR.attachmentPreviewItem, attachmentPreviewItem);
                    binding.executePendingBindings();
                    final View view = binding.getRoot();
                    attachPreviewContainer.addView(view);
                    // Scrolls to the right end only after the new view has been laid out, so the
                    // newest preview is visible. The listener removes itself so it fires once per
                    // preview.
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            scrollAttachPreviewContainer.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });

                    // Once no attachments are pending, focus and the keyboard go back to the
                    // editor, but only while the screen is visible.
                    if (isActorVisible() && messageEditText != null && (navigationActor.getAttachmentsManager() == null || navigationActor.getAttachmentsManager().isAllAttachmentAdded())) {
                        openKeyboard(messageEditText, true);
                    }
                }
            });
        }
    };

    /**
     * Hands all seven view closures to the actor. removeNavigationActorClosures clears the same
     * seven.
     */
    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setAddPreviewAttachClosure(addPreviewAttachClosure);
        navigationActor.setClearPreviewAttachClosure(clearPreviewAttachClosure);
        navigationActor.setChangeSendButtonEnabledClosure(changeSendButtonEnabledClosure);
        navigationActor.setDismissClosure(dismissClosure);
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
        navigationActor.setHideKeyboardClosure(hideKeyboardClosure);
        navigationActor.setShowAddTagsClosure(showAddTagsClosure);
    }

    /**
     * Mirrors setNavigationActorClosures by nulling each of the same seven closures, so the actor
     * no longer calls into this view.
     */
    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setAddPreviewAttachClosure(null);
        navigationActor.setClearPreviewAttachClosure(null);
        navigationActor.setChangeSendButtonEnabledClosure(null);
        navigationActor.setDismissClosure(null);
        navigationActor.setOnCollectionLoadedClosure(null);
        navigationActor.setHideKeyboardClosure(null);
        navigationActor.setShowAddTagsClosure(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // When the dialog closes, the attachments gathered on the actor are discarded, if the
        // actor is still present.
        if (navigationActor != null)
            navigationActor.clearAttachments();
    }

    @Override
    protected void analyticsSendOpenScreen(@Nullable String activityName) {
        // Sends the actor class name, the screen name, and the actor and schema ids. The object id
        // is included only in edit mode, otherwise null.
        String screenName = getAnalyticsScreenTitle(activityName);
        AnalyticsUtils.getInstance().sendOpenScreen(getNavigationActor().getClass().getSimpleName(), screenName, navigationActor.getActorId(), navigationActor.getSchemaId(), navigationActor.isEditMode() ? navigationActor.getObjectId() : null);
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // Returns one of two fixed literal titles, chosen by edit mode; these are not looked up as
        // localized strings.
        return navigationActor.isEditMode() ? "Изменение записи" : "Новая запись";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // In dialog mode the menu lives on the internal toolbar instead of the host's options
        // menu. It is cleared so repeat calls don't duplicate items, inflated, and its clicks are
        // routed to onOptionsItemSelected. The toolbar menu then replaces the parameter for the
        // steps below.
        if (isDialogMode()) {
            if (internalToolbar.getMenu() != null) internalToolbar.getMenu().clear();

            internalToolbar.inflateMenu(R.menu.menu_new_social_post);
            internalToolbar.setOnMenuItemClickListener(new androidx.appcompat.widget.Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onOptionsItemSelected(item);
                }
            });
            menu = internalToolbar.getMenu();

        } else {
            inflater.inflate(R.menu.menu_new_social_post, menu);
        }

        // Only one of the two actions is visible: save in edit mode, publish otherwise. buttonItem
        // points at the visible one.
        if (menu != null) {
            MenuItem publish_menu_item = menu.findItem(R.id.menu_submit_new_social_post);
            MenuItem save_menu_item = menu.findItem(R.id.menu_save_changed_social_post);
            if (navigationActor.isEditMode()) {
                publish_menu_item.setVisible(false);
                save_menu_item.setVisible(true);
                buttonItem = save_menu_item;
            } else {
                publish_menu_item.setVisible(true);
                save_menu_item.setVisible(false);
                buttonItem = publish_menu_item;
            }

            buttonItem.setEnabled(isAdded() && navigationActor.savePostAvailable());

            Drawable action_button_icon = buttonItem.getIcon();
            if (action_button_icon != null) {
                action_button_icon.mutate();
                // The icon is tinted with the panel foreground color through SRC_IN and then
                // dimmed the same way as in changeSendButtonEnabledClosure.
                action_button_icon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                action_button_icon.setAlpha(isAdded() && navigationActor.savePostAvailable() ? 255 : 97);
            }
        }
        // Stored so changeSendButtonEnabledClosure can tell the menu exists. It may be null if
        // neither branch produced a menu.
        optionsMenu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Publish acts only when saving is possible. It hides the keyboard, shows progress, starts
        // the save and logs the "SocialFeed"/"Sent" event. The click is consumed even when saving
        // is not possible.
        if (id == R.id.menu_submit_new_social_post) {
            if (isAdded() && navigationActor.savePostAvailable()) {
                hideKeyboard();
                loadingProgressFrame.setVisibility(View.VISIBLE);
                navigationActor.savePost();
                AnalyticsUtils.getInstance().sendEvent("SocialFeed", "Sent");
            }
            return true;
        } else if (id == R.id.menu_save_changed_social_post) {
            if (isAdded() && navigationActor.savePostAvailable()) {
                hideKeyboard();
                loadingProgressFrame.setVisibility(View.VISIBLE);
                navigationActor.savePost();
            }
        } else if (id == android.R.id.home && isDialogMode()) {
            hideKeyboard();
            dismiss();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        // The base class resolves its own views first, such as the progress frame and toolbar used
        // throughout this class.
        super.getUiVariables(view);

        messageEditText = (EditText) view.findViewById(R.id.edittext_social_post_message);
        messageEditTextTitle = (TextView) view.findViewById(R.id.text_title_social_post_message);
        attachmentsTitle = (TextView) view.findViewById(R.id.text_title_attachments);
        addAttachmentLayout = (RelativeLayout) view.findViewById(R.id.relative_add_attachment_layout);
        addAttachmentsTitle = (TextView) view.findViewById(R.id.text_add_attachment_title);
        addAttachmentsSubTitle = (TextView) view.findViewById(R.id.text_add_attachment_subtitle);
        attachPreviewContainer = (LinearLayout) view.findViewById(R.id.linear_attach_preview_container);
        scrollAttachPreviewContainer = (HorizontalScrollView) view.findViewById(R.id.scroll_attach_preview);

        tagsTitle = (TextView) view.findViewById(R.id.text_title_tags);
        tagsAddLayout = (RelativeLayout) view.findViewById(R.id.relative_add_tag);
        tagsAddIcon = (ImageView) view.findViewById(R.id.ic_add_tag);
        tagsAddText = (TextView) view.findViewById(R.id.text_add_tags);
        tagsChipGroup = (ChipGroup) view.findViewById(R.id.chip_group);
        tagFilterLayout = (FrameLayout) view.findViewById(R.id.frame_tag_filter);
        tagCountHint = (TextView) view.findViewById(R.id.text_tag_count_hint);
    }

    /**
     * Fills static texts and styles and builds tagFilter. For new posts it also decides on a
     * background thread whether the tags section is shown.
     */
    private void setUiValues() {
        messageEditTextTitle.setText(navigationActor.getActorLocalizedString("Text.Title"));
        attachmentsTitle.setText(navigationActor.getActorLocalizedString("Mediafiles.Title"));

        ((GradientDrawable) addAttachmentLayout.getBackground().getCurrent()).setStroke(
                getResources().getDimensionPixelSize(R.dimen.nspa_attach_stroke_width),
                navigationActor.getAccentColor(),
                getResources().getDimensionPixelSize(R.dimen.nspa_attach_stroke_dash_width),
                getResources().getDimensionPixelSize(R.dimen.nspa_attach_stroke_dash_gap)
        );

        String addAttachmentsTitleValue = navigationActor.getActorLocalizedString("AttachPhoto");
        // With video support, an extra phrase is appended to both the title and the subtitle,
        // separated by a space.
        if (navigationActor.getSupportVideoAttachments())
            addAttachmentsTitleValue += " " + navigationActor.getActorLocalizedString("AttachOrVideo");
        addAttachmentsTitle.setText(addAttachmentsTitleValue);

        // This overload takes parallel key and value arrays; here one hint key is paired with the
        // maximum photo size, and the video hint below is paired with the maximum duration.
        String addAttachmentsSubTitleValue = navigationActor.getActorLocalizedString(new String[]{"Mediafiles.PhotoHint"}, new String[]{navigationActor.getMaxPhotoSize()});

        if (navigationActor.getSupportVideoAttachments())
            addAttachmentsSubTitleValue += " " + navigationActor.getActorLocalizedString(new String[]{"Mediafiles.VideoHint"}, new String[]{navigationActor.getMaxVideoDuration()});
        addAttachmentsSubTitle.setText(addAttachmentsSubTitleValue);

        tagsTitle.setText(navigationActor.getActorLocalizedString("Tags.Title"));
        tagsAddIcon.setColorFilter(navigationActor.getAccentColor());
        tagsAddText.setText(navigationActor.getActorLocalizedString("Tags.Button"));

        // The hint is shown right away from the current state and is refreshed whenever the tag
        // chips are redrawn.
        showTagsHint();

        openKeyboard(messageEditText);

        // The tag filter options list a single fixed id string under the chips view type and are
        // passed to the TagFilter constructor.
        TagFilter.TagFilterViewOptions options = new TagFilter.TagFilterViewOptions();
        HashMap<String, List<String>> viewType = new HashMap<>();
        viewType.put(TagFilter.TagViewTypes.chips.name(), new LinkedList<String>() {{
            add("00000000-0000-0000-0000-000000000000");
        }});
        options.setViewType(viewType);

        // The picker takes its colors from the actor's panel palette and accent palette.
        tagFilter = new TagFilter(this, tagFilterLayout, navigationActor.getPanelAccentColor(), navigationActor.getPanelForegroundColor(), navigationActor.getPanelBackgroundColor(), navigationActor.getAccentColor(), navigationActor.getAccentTextColor(), options);

        // Only new posts decide tag visibility here. In edit mode, setPageContent makes the same
        // check after the post has loaded.
        if (!navigationActor.isEditMode()) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    // The tags section is shown only when the schema references a "tagsIds"
                    // collection and at least one tag is available. The check runs in the
                    // background and the view changes run on the UI thread.
                    if (ReferencesManager.getReferencedCollectionName(navigationActor.getSchemaId(), "tagsIds") != null && !navigationActor.getAvailableTags().isEmpty()) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tagsTitle.setVisibility(View.VISIBLE);
                                tagsAddLayout.setVisibility(View.VISIBLE);
                                tagsChipGroup.setVisibility(View.GONE);
                                showTagsHint();
                            }
                        });
                    } else {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tagsTitle.setVisibility(View.GONE);
                                tagsAddLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
        }
    }

    private void setUiEventHandlers() {
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus thickens the editor's border stroke, and losing focus restores the normal
                // width. The stroke color is the same in both states.
                GradientDrawable gradientDrawable = (GradientDrawable) v.getBackground().getCurrent();

                if (hasFocus)
                    gradientDrawable.setStroke(v.getResources().getDimensionPixelSize(R.dimen.nspa_edit_message_focused_stroke_width), v.getResources().getColor(R.color.nspa_edittext_background_stroke));
                else
                    gradientDrawable.setStroke(v.getResources().getDimensionPixelSize(R.dimen.nspa_edit_message_stroke_width), v.getResources().getColor(R.color.nspa_edittext_background_stroke));
            }
        });

        tagFilter.setOnApplyButtonListener(new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                // Applying the picker stores its selection as both the current and the recent
                // tags, then redraws the chips.
                navigationActor.setSelectedTags(tagFilter.getFilteredTags());
                navigationActor.setLastSelectedTags(tagFilter.getFilteredTags());
                showAddedTags();
            }
        });

        tagFilter.setOnCloseListener(new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                // Closing without applying redraws from the unchanged selection, so the chips
                // match the stored tags.
                showAddedTags();
            }
        });
    }

    /**
     * Runs on a background thread from onCollectionLoadedClosure. It fills the editor from the
     * loaded post, sets up attachment previews and decides tag visibility, posting each view
     * change to the UI thread.
     */
    private void setPageContent() {
        final SocialFeedPostItem socialFeedPostItem = navigationActor.getSocialFeedPostItem();

        if (socialFeedPostItem != null) {
            // When the post has attachments and a manager exists, the attachments go to the
            // manager at preview size and the add block is hidden; the preview views arrive
            // through addPreviewAttachClosure. Otherwise the add block is shown.
            if (socialFeedPostItem.getAttachmentsList().size() > 0 && navigationActor.getAttachmentsManager() != null) {
                navigationActor.getAttachmentsManager().setAttachments(socialFeedPostItem.getAttachmentsList(), getResources().getDimensionPixelSize(R.dimen.ap_image_preview_size));

                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addAttachmentLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addAttachmentLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            // The text is set before the send button is re-evaluated, so availability reflects the
            // loaded content. The editor then replaces the progress frame.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messageEditText.setText(socialFeedPostItem.getText());
                    changeSendButtonEnabledClosure.execute();
                    messageEditText.setVisibility(View.VISIBLE);
                    loadingProgressFrame.setVisibility(View.GONE);
                }
            });
        }

        // Same tag-availability test as in setUiValues. When it passes, the chips are drawn from
        // the current selection; otherwise the title and add row are hidden.
        if (ReferencesManager.getReferencedCollectionName(navigationActor.getSchemaId(), "tagsIds") != null && !navigationActor.getAvailableTags().isEmpty()) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tagsTitle.setVisibility(View.VISIBLE);
                    showAddedTags();
                }
            });
        } else {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tagsTitle.setVisibility(View.GONE);
                    tagsAddLayout.setVisibility(View.GONE);
                }
            });
        }

        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns focus and the keyboard to the editor once the content updates queued
                // above have run.
                openKeyboard(messageEditText);
            }
        });
    }

    /**
     * Redraws the tags area. With no selection, only the add row is shown. Otherwise the chip
     * group is cleared and filled with the add chip first, then one removable chip per selected
     * tag.
     */
    private void showAddedTags() {
        if (navigationActor.getSelectedTags() == null || navigationActor.getSelectedTags().isEmpty()) {
            // Chips are built on the calling thread, while each view change is posted to the UI
            // thread. Posted steps run in the order they were queued, so clearing always precedes
            // the adds.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tagsAddLayout.setVisibility(View.VISIBLE);
                    tagsChipGroup.setVisibility(View.GONE);
                }
            });
        } else {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tagsAddLayout.setVisibility(View.GONE);
                    tagsChipGroup.removeAllViews();
                }
            });

            final Chip addChip = createAddChip();
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tagsChipGroup.addView(addChip);
                }
            });

            for (final TagItem tagItem : navigationActor.getSelectedTags()) {
                // The tag's icon is loaded against tagsChipGroup. A null drawable produces a
                // text-only chip.
                final Chip chip = createTagChip(tagItem.getId(), tagItem.getTitle(), tagItem.loadIconDrawable(tagsChipGroup));

                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tagsChipGroup.addView(chip);
                    }
                });
            }

            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tagsChipGroup.setVisibility(View.VISIBLE);
                }
            });
        }

        // The hint is recomputed after every redraw, reflecting the new selection count.
        showTagsHint();
    }

    /**
     * Shows the minimum-tags hint. It is hidden when the minimum is 0, shows the acceptable
     * message when the selection meets the minimum, and otherwise shows a count message.
     */
    private void showTagsHint() {
        if (navigationActor.getMinTagsCount() == 0) {
            tagCountHint.setVisibility(View.GONE);
        } else if (navigationActor.getSelectedTags() != null && navigationActor.getSelectedTags().size() >= navigationActor.getMinTagsCount()) {
            tagCountHint.setText(navigationActor.getActorLocalizedString("Tags.HintAcceptable"));
            tagCountHint.setTextColor(getResources().getColor(R.color.nspa_tags_hint_acceptable_color));
            tagCountHint.setVisibility(View.VISIBLE);
        } else {

            String keyNumber = "Genitive";
            // Picks the noun form from the last two digits of the minimum. "Plural" is used when
            // the last digit is 2 to 4 and the last two digits are outside 10 to 20; otherwise
            // "Genitive". For example, 3 and 22 give Plural, while 5, 12 and 21 give Genitive.
            int lastTwoDigits = Math.abs(navigationActor.getMinTagsCount()) % 100;
            int number = lastTwoDigits % 10;
            if (lastTwoDigits < 10 || lastTwoDigits > 20)
                if (number > 1 && number < 5) keyNumber = "Plural";

            // The text joins the "Tags.Hint" string, the minimum count and the chosen noun form
            // with spaces. For example, a minimum of 3 yields the hint, then 3, then the Plural
            // item name.
            String tagCountHintText = navigationActor.getActorLocalizedString("Tags.Hint") + " " + navigationActor.getMinTagsCount() + " " + navigationActor.getActorLocalizedString("Tags.ItemName." + keyNumber);

            this.tagCountHint.setText(tagCountHintText);

            // While no tag is chosen and the picker has never opened, the unmet hint uses the
            // acceptable color. After either happens, it switches to the regular hint color.
            if ((navigationActor.getSelectedTags() != null && !navigationActor.getSelectedTags().isEmpty()) || navigationActor.getSelectTagsHasOpened()) {
                this.tagCountHint.setTextColor(getResources().getColor(R.color.nspa_tags_hint_color));
            } else {
                this.tagCountHint.setTextColor(getResources().getColor(R.color.nspa_tags_hint_acceptable_color));
            }

            this.tagCountHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the white, outlined "add tag" chip. Its text, icon and stroke use the accent color
     * while selected and the disabled color otherwise.
     */
    private Chip createAddChip() {
        // Chip needs a MaterialComponents theme on its context, so the context is wrapped in one.
        final Chip chip = new Chip(new ContextThemeWrapper(getContext(), R.style.Theme_MaterialComponents_Light_NoActionBar));
        chip.setChipEndPadding(0);
        chip.setText(navigationActor.getActorLocalizedString("Tags.AddTagButton"));
        chip.setTextAppearance(R.style.GarnetecBaseTheme_TextView_Roboto);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tag_filter_chip_text_size));
        chip.setTextStartPadding(0);
        chip.setTextEndPaddingResource(R.dimen.tag_filter_chip_horizontal_padding);

        // Color state lists match top-down: the selected state gives the accent color, and the
        // remaining two entries give the disabled color.
        chip.setTextColor(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.defaultValue},
                new int[]{}
        },
                new int[]{navigationActor.getAccentColor(), getResources().getColor(R.color.nspa_disabled_add_tags), getResources().getColor(R.color.nspa_disabled_add_tags)}
        ));

        chip.setChipIconSize(convertDipToPixels(14));
        chip.setIconStartPaddingResource(R.dimen.tag_filter_chip_icon_end_padding);
        chip.setIconEndPaddingResource(R.dimen.tag_filter_chip_icon_end_padding);
        chip.setChipIcon(getResources().getDrawable(R.drawable.ic_add_tags_plus_16));
        chip.setChipIconTint(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.defaultValue},
                new int[]{}
        },
                new int[]{navigationActor.getAccentColor(), getResources().getColor(R.color.nspa_disabled_add_tags), getResources().getColor(R.color.nspa_disabled_add_tags)}
        ));
        chip.setChipIconVisible(true);
        chip.setEnsureMinTouchTargetSize(false);

        chip.setChipBackgroundColor(new ColorStateList(new int[][]{
                new int[]{android.R.attr.defaultValue},
                new int[]{}
        },
                new int[]{Color.WHITE, Color.WHITE}
        ));

        chip.setChipStrokeWidth(1);
        chip.setChipStrokeColor(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.defaultValue},
                new int[]{}
        },
                new int[]{navigationActor.getAccentColor(), getResources().getColor(R.color.nspa_disabled_add_tags), getResources().getColor(R.color.nspa_disabled_add_tags)}
        ));

        chip.setEllipsize(TextUtils.TruncateAt.END);

        chip.setCheckedIconVisible(false);
        chip.setCloseIconVisible(false);

        chip.setCheckable(false);
        chip.setClickable(true);

        // Below 5 selected tags, the chip is selected (accent-colored) and opens the picker. At 5
        // or more it turns grey and ignores clicks, matching setMaxSelectableTags(5). The
        // selection size is read without a null check; showAddedTags calls this only with a
        // non-empty selection.
        if (navigationActor.getSelectedTags().size() < 5) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The selected state is posted to the UI thread because this chip may be built
                    // on a background thread.
                    chip.setSelected(true);
                }
            });
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddTagsClosure.execute();
                }
            });
        } else {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chip.setSelected(false);
                }
            });
            chip.setOnClickListener(null);
        }

        return chip;
    }

    /**
     * Builds a transparent, outlined chip for one selected tag, with a close icon that removes the
     * tag from the selection.
     */
    private Chip createTagChip(final String tagId, String tagTitle, @Nullable Drawable iconDrawable) {
        final Chip chip = new Chip(new ContextThemeWrapper(getContext(), R.style.Theme_MaterialComponents_Light_NoActionBar));
        chip.setChipEndPadding(0);
        chip.setTextAppearance(R.style.GarnetecBaseTheme_TextView_Roboto);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tag_filter_chip_text_size));
        chip.setText(tagTitle);
        chip.setTextColor(getResources().getColor(R.color.nspa_chip_tags));
        chip.setTextStartPaddingResource(R.dimen.tag_filter_chip_horizontal_padding);
        chip.setTextEndPaddingResource(R.dimen.nspa_tag_filter_chip_text_end_padding);

        // With an icon, the text start padding is dropped so the 14 dp icon sits directly before
        // the title, and the icon is tinted like the text.
        if (iconDrawable != null) {
            chip.setChipIconSize(convertDipToPixels(14));
            chip.setTextStartPadding(0);
            chip.setIconStartPaddingResource(R.dimen.tag_filter_chip_icon_end_padding);
            chip.setIconEndPaddingResource(R.dimen.tag_filter_chip_icon_end_padding);
            chip.setChipIcon(iconDrawable);
            chip.setChipIconTint(new ColorStateList(new int[][]{
                    new int[]{android.R.attr.defaultValue},
                    new int[]{}
            },
                    new int[]{getResources().getColor(R.color.nspa_chip_tags), getResources().getColor(R.color.nspa_chip_tags)}
            ));
            chip.setChipIconVisible(true);
        } else {
            chip.setChipIconVisible(false);
        }

        chip.setChipStrokeWidth(1);
        chip.setChipStrokeColorResource(R.color.nspa_chip_tags_stroke_color);
        chip.setChipBackgroundColor(new ColorStateList(new int[][]{
                new int[]{android.R.attr.defaultValue},
                new int[]{}
        },
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT}
        ));
        chip.setEnsureMinTouchTargetSize(false);

        chip.setEllipsize(TextUtils.TruncateAt.END);

        chip.setCheckedIconVisible(false);
        chip.setCloseIconVisible(true);

        chip.setCheckable(false);
        // The chip body does not react to taps; only the close icon does.
        chip.setClickable(false);

        chip.setCloseIconEndPaddingResource(R.dimen.nspa_tag_filter_chip_remove_end_padding);
        chip.setCloseIconResource(R.drawable.ic_nspa_chip_close);
        chip.setCloseIconSize(convertDipToPixels(14));
        chip.setCloseIconTint(new ColorStateList(new int[][]{
                new int[]{android.R.attr.defaultValue},
                new int[]{}
        },
                new int[]{getResources().getColor(R.color.nspa_chip_tags_close_icon_color), getResources().getColor(R.color.nspa_chip_tags_close_icon_color)}
        ));

        // The close icon removes every selected tag whose id equals this chip's id, so duplicates
        // with that id go too. It then re-evaluates the send button and redraws the chips and
        // hint.
        chip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationActor.getSelectedTags().removeIf(new Predicate<TagItem>() {
                    @Override
                    public boolean test(TagItem tagItem) {
                        return tagItem.getId().equals(tagId);
                    }
                });
                changeSendButtonEnabledClosure.execute();
                showAddedTags();
            }
        });
        return chip;
    }
}
