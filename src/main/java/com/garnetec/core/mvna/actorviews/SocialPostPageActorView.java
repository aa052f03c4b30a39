/*
 * Shows one social feed post: it inflates the data-bound layout, registers two closures with its
 * SocialPostPageActor, and then asks the actor to load the post. The actor calls those closures to
 * switch between the loading frame and the content. Once the post arrives, setPageContent binds
 * it, decides whether the options menu appears, and fills the tag chips from a background task
 * that posts each view change to the UI thread. The author gets edit and delete in the menu; other
 * users get a hide action that opens a hide-period dialog, and delete goes through a confirmation
 * dialog.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.databinding.FragmentSocialPostPageActorBinding;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.base.BasePageActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.SocialPostPageActor;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SocialPostPageActorView extends BasePageActorView<SocialPostPageActor> {
    /**
     * Section name passed first to every three-part getLocalizedString call here; a group key such
     * as HidePost or DeletePost follows it, then an item key.
     */
    public static final String LOCALIZATION_SOCIAL_FEED_KEY = "SocialFeed";
    public static final String LOCALIZATION_SOCIAL_FEED_HIDE_ALERT_KEY = "HidePost";
    public static final String LOCALIZATION_SOCIAL_FEED_HIDE_SUCCESS_KEY = "SuccessMessage";
    private static final String LOCALIZATION_TITLE_KEY = "Title";
    private static final String LOCALIZATION_CORE_CANCEL_BUTTON_KEY = "Alert.CancelButton";
    private static final String LOCALIZATION_SOCIAL_FEED_ACTION_MENU_KEY = "ActionsMenu";
    private static final String LOCALIZATION_SOCIAL_FEED_EDIT_KEY = "Edit";
    private static final String LOCALIZATION_SOCIAL_FEED_DELETE_KEY = "Delete";
    private static final String LOCALIZATION_SOCIAL_FEED_HIDE_KEY = "Hide";
    private static final String LOCALIZATION_SOCIAL_FEED_DELETE_ALERT_KEY = "DeletePost";
    private static final String LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_TITLE_KEY = "ConfirmTitle";
    /**
     * Has the same value as the hide message key below; the two still resolve to different texts
     * because they are looked up under different groups, DeletePost and HidePost.
     */
    private static final String LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_MESSAHE_KEY = "ConfirmMessage";
    private static final String LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_BUTTON_KEY = "ConfirmButton";
    private static final String LOCALIZATION_SOCIAL_FEED_HIDE_CONFIRM_MESSAGE_KEY = "ConfirmMessage";

    /**
     * Item keys for the three period rows of the hide dialog, looked up under the HidePost group.
     */
    private static final String LOCALIZATION_SOCIAL_FEED_HIDE_PERIOD_1D_KEY="Period.1day";
    private static final String LOCALIZATION_SOCIAL_FEED_HIDE_PERIOD_1W_KEY="Period.1week";
    private static final String LOCALIZATION_SOCIAL_FEED_HIDE_PERIOD_FOREVER_KEY="Period.Forever";


    private static final String TAG = SocialPostPageActorView.class.getSimpleName();
    /**
     * Data binding for the page layout; it receives the actor as item parent, the comments view in
     * setUiValues, and the loaded post in setPageContent.
     */
    private FragmentSocialPostPageActorBinding binding;
    private CommentsRecyclerView commentsView;
    private LinearLayout pageContentView;
    private ChipGroup tagsChipGroup;
    /**
     * Dialog from the latest showHideUserPostsDialog call; its OK and Cancel listeners read this
     * field at click time, which works because show() assigns it before any button can be pressed.
     */
    private AlertDialog hideUserPostsDialog;


    /**
     * The actor may call this off the UI thread, so the work is posted to the UI thread. Updates
     * are dropped only when the page has no views (gone); a hidden page is filled all the same.
     */
    private ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        setPageContent();
                        loadingProgressFrame.setVisibility(View.GONE);
                        pageContentView.setVisibility(View.VISIBLE);
                        // The flag is set by onActorVisible when the page became visible before
                        // the post loaded, so the open-screen event is sent here once and the flag
                        // is cleared so a later reload does not send it again.
                        if(isSendOpenScreenAfterLoad()) {
                            analyticsSendOpenScreen();
                            setSendOpenScreenAfterLoad(false);
                        }
                    }
                }
            });
        }
    };

    /**
     * Called by the actor when a load starts: shows the progress frame and hides the content, the
     * reverse of the loaded closure, with the same UI-thread posting and no-view check.
     */
    private ExecuteOnViewClosure onCollectionLoadClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        loadingProgressFrame.setVisibility(View.VISIBLE);
                        pageContentView.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Goes through the override below, so the menu can still be enabled here when the actor
        // allows hiding user posts. The later steps are ordered on purpose: the activity is stored
        // before the closures post through it, views are looked up before setUiValues uses them,
        // and the closures are registered before the load starts so its callbacks reach this view.
        setHasOptionsMenu(false);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_social_post_page_actor, container, false);
        binding.setItemParent(navigationActor);
        View view = binding.getRoot();
        setCurrentActivity(getActivity());
        getUiVariables(view);
        setUiValues();
        setNavigationActorClosures();
        loadCollectionData();
        return view;
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        commentsView.setNavigationActor(navigationActor);
        binding.setCommentsView(commentsView);
        // Loading state by default; the loaded closure reverses these two visibilities.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        pageContentView.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        setToolbarTitle();
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        if (isFromNavigation) {
            setToolbar();
        }
        // If the post is already loaded, the content-view start event and the open-screen event
        // are sent now. Otherwise the flag defers open-screen to the loaded closure, and
        // setPageContent sends the start event when the post arrives.
        if(navigationActor.getPageActorItem() != null) {
            AnalyticsUtils.getInstance().sendStartContentView(navigationActor.getSchemaId(), navigationActor.getObjectId());
            analyticsSendOpenScreen();
        } else {
            setSendOpenScreenAfterLoad(true);
        }
    }

    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        // The end event is sent only when a post is loaded, the same condition that guards the
        // start event in onActorVisible.
        if(navigationActor.getPageActorItem() != null) {
            AnalyticsUtils.getInstance().sendEndContentView(navigationActor.getSchemaId(), navigationActor.getObjectId());
        }
        if (isFromNavigation) {
            // Passing false still leaves the menu on when hiding user posts is enabled; see the
            // setHasOptionsMenu override.
            setHasOptionsMenu(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_social_post_page, menu);
        MenuItem toolbarEditItem = menu.findItem(R.id.menu_sppa_edit);
        MenuItem toolbarRemoveItem = menu.findItem(R.id.menu_sppa_remove);
        MenuItem toolbarHideItem = menu.findItem(R.id.menu_sppa_hide);
        toolbarEditItem.setTitle(navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_ACTION_MENU_KEY, LOCALIZATION_SOCIAL_FEED_EDIT_KEY));
        toolbarRemoveItem.setTitle(navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_ACTION_MENU_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_KEY));
        toolbarHideItem.setTitle(navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_ACTION_MENU_KEY, LOCALIZATION_SOCIAL_FEED_HIDE_KEY));
        // Author check: the post's author id equals the signed-in user id. Example: author 42
        // viewed by user 42 shows Edit and Delete; author 7 viewed by user 42, or a null author
        // id, shows only Hide.
        if (navigationActor.getPageActorItem() != null
                && navigationActor.getPageActorItem().getAuthorId() != null
                && navigationActor.getPageActorItem().getAuthorId().equals(AuthenticationManager.getInstance().getUserId())) {
            toolbarHideItem.setVisible(false);
            toolbarEditItem.setVisible(true);
            toolbarRemoveItem.setVisible(true);
        } else {
            toolbarHideItem.setVisible(true);
            toolbarEditItem.setVisible(false);
            toolbarRemoveItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_sppa_edit) {
            navigationActor.editPost();
            return true;
        } else if (item.getItemId() == R.id.menu_sppa_remove) {
            deletePost();
            return true;
        } else if (item.getItemId() == R.id.menu_sppa_hide) {
            // The hide item counts as handled even when no post is loaded; in that case no dialog
            // opens.
            if (navigationActor.getPageActorItem() != null) {
                showHideUserPostsDialog(navigationActor.getPageActorItem().getAuthorId());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every context item is handed to the comments list, and its result is returned unchanged.
        return commentsView.onContextItemSelected(item);
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        // The menu is enabled when the caller asks for it and the current user wrote the post, or
        // whenever the actor enables hiding user posts, whatever hasMenu is. Example: hasMenu
        // false with hiding enabled gives true; hasMenu true on another user's post with hiding
        // disabled gives false.
        super.setHasOptionsMenu((hasMenu && (navigationActor.getPageActorItem() != null
                && navigationActor.getPageActorItem().getAuthorId() != null
                && navigationActor.getPageActorItem().getAuthorId().equals(AuthenticationManager.getInstance().getUserId())))
                || navigationActor.getHidingUserPostsEnabled());
    }

    @Override
    @Nonnull
    protected String getToolbarTitle() {
        return navigationActor.getActorLocalizedString(LOCALIZATION_TITLE_KEY);
    }

    @Override
    @Nonnull
    protected String getScreenTitle() {
        // A fixed literal, not looked up through localization as the toolbar title is.
        return "Запись ленты постов";
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        pageContentView = view.findViewById(R.id.linear_page_content);
        commentsView = view.findViewById(R.id.comments_layout);
        tagsChipGroup=view.findViewById(R.id.chip_group);
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        // Undoes setNavigationActorClosures by setting both actor closures to null.
        navigationActor.setOnCollectionLoadedClosure(null);
        navigationActor.setOnCollectionLoadClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
        navigationActor.setOnCollectionLoadClosure(onCollectionLoadClosure);
    }

    protected void loadCollectionData() {
        navigationActor.loadCollectionData();
    }

    private void showHideUserPostsDialog(Integer userId) {
        // Builds a custom dialog with three period rows that act as a single-choice group, plus OK
        // and Cancel text buttons; userId is captured for the blacklist call made on OK.
        View dialogContentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_hide_user_posts, null);
        AlertDialog.Builder hideUserPostsDialogBuilder = new AlertDialog.Builder(getContext());

        // A one-element array so the anonymous listeners can change the chosen period; null means
        // no row has been picked yet.
        final UserProfileItem.BlacklistPeriods[] blacklistPeriod = {null};

        TextView hidePostsTextTitle = dialogContentView.findViewById(R.id.text_title);

        RelativeLayout relative_hide1D = dialogContentView.findViewById(R.id.relative_1d_hide);
        ImageView image_hide1D = dialogContentView.findViewById(R.id.image_1d_hide);
        TextView text_hide1D = dialogContentView.findViewById(R.id.text_1d_hide);

        RelativeLayout relative_hide1W  = dialogContentView.findViewById(R.id.relative_1w_hide);
        ImageView image_hide1W  =dialogContentView.findViewById(R.id.image_1w_hide);
        TextView text_hide1W  =dialogContentView.findViewById(R.id.text_1w_hide);

        RelativeLayout relative_hideForever  = dialogContentView.findViewById(R.id.relative_f_hide);
        ImageView image_hideForever  = dialogContentView.findViewById(R.id.image_f_hide);
        TextView text_hideForever  = dialogContentView.findViewById(R.id.text_f_hide);

        TextView hidePostsOkButton = dialogContentView.findViewById(R.id.text_positive_button);
        TextView hidePostsCancelButton = dialogContentView.findViewById(R.id.text_negative_button);


        hidePostsTextTitle.setText(
                navigationActor.getLocalizedString(
                        LOCALIZATION_SOCIAL_FEED_KEY,
                        LOCALIZATION_SOCIAL_FEED_HIDE_ALERT_KEY,
                        LOCALIZATION_SOCIAL_FEED_HIDE_CONFIRM_MESSAGE_KEY));

        text_hide1D.setText(
                navigationActor.getLocalizedString(
                        LOCALIZATION_SOCIAL_FEED_KEY,
                        LOCALIZATION_SOCIAL_FEED_HIDE_ALERT_KEY,
                        LOCALIZATION_SOCIAL_FEED_HIDE_PERIOD_1D_KEY));
        text_hide1W.setText(
                navigationActor.getLocalizedString(
                        LOCALIZATION_SOCIAL_FEED_KEY,
                        LOCALIZATION_SOCIAL_FEED_HIDE_ALERT_KEY,
                        LOCALIZATION_SOCIAL_FEED_HIDE_PERIOD_1W_KEY));
        text_hideForever.setText(
                navigationActor.getLocalizedString(
                        LOCALIZATION_SOCIAL_FEED_KEY,
                        LOCALIZATION_SOCIAL_FEED_HIDE_ALERT_KEY,
                        LOCALIZATION_SOCIAL_FEED_HIDE_PERIOD_FOREVER_KEY));

        // Each row handler shows its own icon as selected with the accent tint, clears the tint
        // and selection icon on the other two rows, and enables OK the first time any row is
        // picked.
        relative_hide1D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blacklistPeriod[0]= UserProfileItem.BlacklistPeriods.day;
                image_hide1D.setImageResource(R.drawable.ic_selected_single_item);
                image_hide1D.setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
                image_hide1W.setColorFilter(null);
                image_hide1W.setImageResource(R.drawable.ic_unselected_single_item);
                image_hideForever.setColorFilter(null);
                image_hideForever.setImageResource(R.drawable.ic_unselected_single_item);

                if(!hidePostsOkButton.isEnabled()) {
                    hidePostsOkButton.setEnabled(true);
                    hidePostsOkButton.setClickable(true);
                    hidePostsOkButton.setFocusable(true);
                    hidePostsOkButton.setTextColor(navigationActor.getPanelBackgroundColor());
                }
            }
        });

        relative_hide1W.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blacklistPeriod[0]= UserProfileItem.BlacklistPeriods.week;
                image_hide1W.setImageResource(R.drawable.ic_selected_single_item);
                image_hide1W.setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
                image_hide1D.setColorFilter(null);
                image_hide1D.setImageResource(R.drawable.ic_unselected_single_item);
                image_hideForever.setColorFilter(null);
                image_hideForever.setImageResource(R.drawable.ic_unselected_single_item);

                if(!hidePostsOkButton.isEnabled()) {
                    hidePostsOkButton.setEnabled(true);
                    hidePostsOkButton.setClickable(true);
                    hidePostsOkButton.setFocusable(true);
                    hidePostsOkButton.setTextColor(navigationActor.getPanelBackgroundColor());
                }
            }
        });
        relative_hideForever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blacklistPeriod[0]= UserProfileItem.BlacklistPeriods.forever;
                image_hideForever.setImageResource(R.drawable.ic_selected_single_item);
                image_hideForever.setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
                image_hide1W.setColorFilter(null);
                image_hide1W.setImageResource(R.drawable.ic_unselected_single_item);
                image_hide1D.setColorFilter(null);
                image_hide1D.setImageResource(R.drawable.ic_unselected_single_item);


                if(!hidePostsOkButton.isEnabled()) {
                    hidePostsOkButton.setEnabled(true);
                    hidePostsOkButton.setClickable(true);
                    hidePostsOkButton.setFocusable(true);
                    hidePostsOkButton.setTextColor(navigationActor.getPanelBackgroundColor());
                }
            }
        });

        // OK starts disabled and grey until a row is picked; the null check in its listener also
        // ignores a click made before then.
        hidePostsOkButton.setText("OK");
        hidePostsOkButton.setTextColor(Color.GRAY);
        hidePostsOkButton.setEnabled(false);
        hidePostsOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blacklistPeriod[0] == null) {
                    return;
                }
                // The dialog is dismissed first, and the blacklist request is then submitted with
                // the actor to run on a background thread, off the UI thread.
                hideUserPostsDialog.dismiss();
                ThreadExecutorManager.getInstance().submitBackgroundThread( navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        navigationActor.addUserToBlackList(userId, blacklistPeriod[0]);
                    }
                });
            }
        });
        // Cancel only dismisses the dialog; no period is applied.
        hidePostsCancelButton.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_CORE_CANCEL_BUTTON_KEY));
        hidePostsCancelButton.setTextColor(navigationActor.getPanelBackgroundColor());
        hidePostsCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUserPostsDialog.dismiss();
            }
        });

        hideUserPostsDialogBuilder.setView(dialogContentView);
        hideUserPostsDialogBuilder.create();
        // The dialog returned by show() is the one the button listeners dismiss.
        hideUserPostsDialog = hideUserPostsDialogBuilder.show();
    }

    private void setPageContent() {
        // Runs on the UI thread from the loaded closure. When the actor has no post, nothing is
        // bound and the content area stays empty although it is visible.
        final SocialFeedPostItem socialFeedPostItem = navigationActor.getPageActorItem();
        if (socialFeedPostItem != null) {
            AnalyticsUtils.getInstance().sendStartContentView(navigationActor.getSchemaId(), navigationActor.getObjectId());
            // Same rule as the setHasOptionsMenu override: the menu is shown for the author, or
            // whenever hiding user posts is enabled.
            if ((socialFeedPostItem.getAuthorId() != null
                    && socialFeedPostItem.getAuthorId().equals(AuthenticationManager.getInstance().getUserId()))
                    || navigationActor.getHidingUserPostsEnabled()) {
                setHasOptionsMenu(true);
            } else {
                setHasOptionsMenu(false);
            }
            // notifyChange makes the binding re-evaluate all bound expressions for the new item.
            binding.setItem(socialFeedPostItem);
            binding.notifyChange();
            // The tag check and chip building run on a background thread, and every view change
            // they make is posted to the UI thread.
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    if (socialFeedPostItem.getTags() == null || socialFeedPostItem.getTags().isEmpty()) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tagsChipGroup.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        showChips(socialFeedPostItem.getTags());
                    }
                }
            });
        }

    }

    /**
     * Called from the background task in setPageContent. Each runOnUiThread call from that thread
     * is queued on the UI thread in call order, so the group is cleared before the new chips are
     * added and is made visible only after the last one. Chips and their icon drawables are built
     * on the calling thread; only the view changes are posted.
     */
    private void showChips(final List<TagItem> tagItems) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tagsChipGroup.removeAllViews();
            }
        });

        for (final TagItem tag : tagItems) {
            final Chip chip = createTagChip(tag.getId(), tag.getTitle(), tag.loadIconDrawable( tagsChipGroup));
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

    private Chip createTagChip(final String tagId, String tagTitle, Drawable drawable) {
        // Wraps the fragment context in a Material Components theme so the Material chip can be
        // constructed here.
        Chip chip = new Chip(new ContextThemeWrapper(getContext(), R.style.Theme_MaterialComponents_Light_NoActionBar));
        chip.setChipEndPadding(0);

        chip.setText(tagTitle);
        chip.setTextColor(getResources().getColor(R.color.npa_tag_chip_color));
        chip.setTextStartPaddingResource(R.dimen.tag_filter_chip_horizontal_padding);
        chip.setTextEndPaddingResource(R.dimen.tag_filter_chip_horizontal_end_padding);

        if (drawable != null) {
            chip.setChipIconSizeResource(R.dimen.tag_filter_chip_icon_size);
            chip.setIconStartPaddingResource(R.dimen.tag_filter_chip_horizontal_padding);
            // Overrides the text start padding set above, leaving the icon paddings to space the
            // text away from the icon.
            chip.setTextStartPadding(0);
            chip.setIconEndPaddingResource(R.dimen.tag_filter_chip_icon_end_padding);
            chip.setChipIcon(drawable);
            // The second, empty state set matches any state, and both entries hold the same color,
            // so the icon tint is one color in every state.
            int states[][] = {{android.R.attr.defaultValue}, {}};
            int colors[] = {getResources().getColor(R.color.npa_tag_chip_color), getResources().getColor(R.color.npa_tag_chip_color)};
            chip.setChipIconTint(new ColorStateList(states, colors));
            chip.setChipIconVisible(true);
        } else {
            chip.setChipIconVisible(false);
        }

        // The stroke width is in pixels, so it stays one pixel at any screen density.
        chip.setChipStrokeWidth(1);
        chip.setChipStrokeColorResource(R.color.npa_tag_chip_stroke_color);

        // Same single-color state list pattern as the icon tint, here for the background.
        int states[][] = {{android.R.attr.defaultValue}, {}};
        int colors[] = {getResources().getColor(R.color.npa_tag_chip_background_color), getResources().getColor(R.color.npa_tag_chip_background_color)};
        chip.setChipBackgroundColor(new ColorStateList(states, colors));

        chip.setEnsureMinTouchTargetSize(false);
        chip.setEllipsize(TextUtils.TruncateAt.END);

        chip.setCheckedIconVisible(false);
        chip.setCloseIconVisible(false);
        // Not checkable, but made clickable below so that a tap opens the tag instead of toggling
        // the chip.
        chip.setCheckable(false);

        chip.setClickable(true);

        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationActor.navigateToTag(tagId);
            }
        });
        return chip;
    }

    /**
     * Uses the application's error dialog as a delete confirmation, with title, message, confirm
     * and cancel texts; the first three come from the DeletePost group.
     */
    private void deletePost() {
        GarnetecIoC.resolve(ApplicationLifecycleManager.class).showError(
                navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_ALERT_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_TITLE_KEY),
                navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_ALERT_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_MESSAHE_KEY),
                navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_ALERT_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_BUTTON_KEY),
                navigationActor.getCoreLocalizedString(LOCALIZATION_CORE_CANCEL_BUTTON_KEY),
                new ErrorDialogButtonClosure() {
                    @Override
                    public void onPositive() {
                        // The actor's deletePost runs on the thread that calls onPositive. Only
                        // when it returns true does the page navigate back and run the
                        // post-changed closure, if one is set, with null; both happen on a
                        // background thread.
                        if (navigationActor.deletePost()) {
                            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                                @Override
                                public void run() {
                                    navigationActor.getNavigationController().navigateBack();
                                    if (navigationActor.getOnPostChangedClosure() != null) {
                                        navigationActor.getOnPostChangedClosure().execute(null);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onNegative() {

                    }
                });
    }
}
