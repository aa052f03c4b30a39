/*
 * Shows a searchable, filterable list of user profiles from which the current user picks someone
 * to send a mentoring request to. The navigation actor drives the screen through callbacks that
 * this view installs in setNavigationActorClosures and clears in removeNavigationActorClosures:
 * one delivers loaded pages, one asks for confirmation of a chosen user, and one swaps the list
 * for a "request sent" placeholder. Choosing a user opens one of two confirmation dialogs. Either
 * dialog's positive button sends the request on a background thread. The dialog field and the
 * createMentorInfoDialogProcess flag are shared between these paths so that only one confirmation
 * is shown at a time.
 */
package com.garnetec.core.mvna.actorviews;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerNewChatActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OnboardingApprenticeSelectActorView extends
        BaseCatalogActorView<UserProfileItem,
        OnboardingApprenticeSelectActor> {
    /**
     * True from the moment the mentor-info dialog starts building on a background thread until it
     * is shown on the UI thread, so repeated taps in that window are ignored.
     */
    private boolean                               createMentorInfoDialogProcess;
    private View                                  frameSendedPlaceholder;
    private TextView                              titleSendedPlaceholder;
    private TextView                              subtitleSendedPlaceholder;
    private TextView                              buttonSendedPlaceholder;
    private RelativeLayout                        userPlaceholder;
    private TextView                              userPlaceholderTitle;
    /**
     * Last confirmation dialog shown; the selection guard reads it, and every button listener
     * dismisses through it at click time.
     */
    private AlertDialog                           dialog;
    /**
     * Page-load callback built in the constructor and also installed as the base class's
     * onItemsLoadedClosure.
     */
    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>> onUserItemsLoadedClosure;
    /**
     * Called by the actor when a user row is chosen; it opens a confirmation only when nothing
     * else is already in progress.
     */
    private ExecuteWithParamOnViewClosure<UserProfileItem> showAddTraineeConfirmationClosure =
            new ExecuteWithParamOnViewClosure<UserProfileItem>() {
                @Override
                public void execute(@Nullable final UserProfileItem userProfileItem) {
                    // Taps are dropped while a dialog is open, while the actor reports an add in
                    // progress, or while the mentor-info dialog is still being prepared.
                    if ((dialog == null || !dialog.isShowing())
                            && !navigationActor.getAddApprenticeProcess()
                            && !createMentorInfoDialogProcess) {
                        hideKeyboard();

                        // A user with no mentor ids gets the simple confirmation; anyone else,
                        // including a null item, gets the dialog that first lists existing
                        // mentors, whose name falls back to the unknown-user title.
                        if (userProfileItem != null && userProfileItem.getMentorIds() == null) {
                            showAddUserConfirmation(userProfileItem);
                        } else {
                            // Set before the asynchronous build starts and cleared only after the
                            // dialog is shown, closing the gap in which the dialog field is still
                            // null or not yet showing.
                            createMentorInfoDialogProcess = true;
                            showAddUserConfirmationWithMentorInfo(userProfileItem);
                        }
                    }
                }
            };
    /**
     * Called by the actor once a request has been sent; it replaces the list with the confirmation
     * placeholder.
     */
    private ExecuteOnViewClosure showSendedMentoringRequestPlaceholderClosure =
            new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // Posted to the UI thread because the actor may call this from a background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The options menu and any open search panel are removed so the placeholder
                    // has no search or filter controls over it.
                    setHasOptionsMenu(false);
                    if (isSearchPanelVisible()) {
                        hideSearchPanel(false);
                    }
                    swipeRefreshLayout.setVisibility(View.GONE);
                    frameSendedPlaceholder.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    /**
     * Builds the load callback here, in the constructor, before the base class can deliver any
     * page.
     */
    public OnboardingApprenticeSelectActorView() {
        onUserItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>>() {
            @Override
            public void execute(
                    @Nullable final CollectionItems<UserProfileItem> collectionChildItems) {
                // Loads finish off the UI thread, so the whole result is applied inside a
                // UI-thread runnable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /************************************************************************************************************
                         * START: устанавливаем стартовое значение Filter Tags на экране
                         */
                        setTagFilterTags();
                        /* END: устанавливаем стартовое значение Filter Tags на экране
                         ***********************************************************************************************/
                        if (collectionChildItems != null
                                && collectionChildItems.getItems() != null
                                && collectionChildItems.getItems().size() > 0) {
                            // On pull-to-refresh the old rows are cleared first, so the new first
                            // page replaces the list rather than being appended to it.
                            if (swipeRefreshLayout.isRefreshing()) {
                                catalogRecyclerAdapter.clearChildItems();
                            }

                            catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());
                            searchNotFoundFrame.setVisibility(View.GONE);

                            // A full page implies more may follow. For example, with a load count
                            // of 20, a page of 20 keeps the loading footer for the next page, and
                            // a page of 13 removes it.
                            if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null
                                    && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount()) {
                                catalogRecyclerAdapter.showLoading(true);
                            } else {
                                catalogRecyclerAdapter.showLoading(false);
                            }
                        } else if (collectionChildItems != null && collectionChildItems.isLoadError()
                                && catalogRecyclerAdapter.getItemCount() == 0) {
                            catalogRecyclerAdapter.showLoading(false);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingProgressFrame.setVisibility(View.GONE);
                                }
                            });

                            // The retry closure reloads from the start and shows the progress
                            // frame again until the next callback hides it.
                            showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                                @Override
                                public void execute() {
                                    navigationActor.loadItems(true, true);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingProgressFrame.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            });
                        } else if (catalogRecyclerAdapter.getItemCount() == 0
                                && navigationActor.getSearchString() != null) {
                            searchNotFoundFrame.setVisibility(View.VISIBLE);
                            // The message text is taken from BaseCatalogActor's strings, with the
                            // search string substituted into it.
                            searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class,
                                    "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));
                            catalogRecyclerAdapter.showLoading(false);
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                        }

                        // The progress frame is hidden after every outcome, including the error
                        // branch.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });

                        // Stopping the refresh indicator comes last, after the refreshing check
                        // above has already decided whether to clear rows.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        };

        // Raw-type cast so the generic base field accepts the UserProfileItem-specific closure.
        this.onItemsLoadedClosure = (ExecuteWithParamOnViewThrowableClosure)this.onUserItemsLoadedClosure;
    }

    /**
     * Builds a dialog that names the chosen user's existing mentors before asking for
     * confirmation. Mentor profiles are fetched and the styled text is built on a background
     * thread, and the dialog is shown afterwards on the UI thread.
     */
    protected void showAddUserConfirmationWithMentorInfo(final UserProfileItem userProfileItem) {
        // The layout is inflated with no parent because the builder attaches it as the dialog's
        // view.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_onboarding_apprentice_mentor_info, null);
        AlertDialog.Builder apprenticeMentorInfoDialogBuilder = new AlertDialog.Builder(getContext());
        final SimpleDraweeView profileIconView = (SimpleDraweeView) view.findViewById(R.id.image_user_profile_icon);
        final TextView mentorInfoText = (TextView) view.findViewById(R.id.text_mentor_info);
        final ImageView closeButton = (ImageView) view.findViewById(R.id.image_close_button);
        final TextView positiveButton = (TextView) view.findViewById(R.id.text_positive_button);
        final TextView negativeButton = (TextView) view.findViewById(R.id.text_negative_button);
        final String userNameText = userProfileItem != null ?
                userProfileItem.getNameText()
                : UserProfileManager.getInstance().getUnknownUserTitle();

        positiveButton.setText(navigationActor.getCoreLocalizedString("Alert.YesButton"));
        ((GradientDrawable)positiveButton.getBackground().getCurrent()).setColor(navigationActor.getAccentColor());
        positiveButton.setTextColor(navigationActor.getAccentTextColor());
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The actor is flagged as adding a user before the dialog closes, and the request
                // itself runs on a background thread.
                navigationActor.setAddUserProcess(true);
                dialog.dismiss();

                // The actor is passed to the executor along with the runnable so the request runs
                // in the actor's background context.
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    public void run() {
                        navigationActor.sendMentoringRequest(userProfileItem);
                    }
                });
            }
        });

        negativeButton.setText(navigationActor.getCoreLocalizedString("Alert.CancelButton"));

        BindingAdapters.setUserProfileIcon(profileIconView, userProfileItem,
                getResources().getDimensionPixelSize(R.dimen.otla_confirmation_user_profile_icon_size),
                getResources().getDimensionPixelSize(R.dimen.otla_confirmation_user_profile_generated_icon_textSize));
        // The close icon is tinted by drawing the colour only where the icon's pixels are
        // (SRC_IN).
        closeButton.setColorFilter(getResources().getColor(R.color.otla_close_confirmation_color), PorterDuff.Mode.SRC_IN);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The progress frame covers the wait for mentor profiles and is hidden just before the
        // dialog appears.
        loadingProgressFrame.setVisibility(View.VISIBLE);

        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                // Keeps the bare mentor names so each one can be located in the localized text
                // afterwards and given the medium style.
                List<String> mentorCompleteNameList = new LinkedList<>();
                StringBuilder builder = new StringBuilder();

                if (userProfileItem != null && userProfileItem.getMentorIdsList() != null && !userProfileItem.getMentorIdsList().isEmpty()) {
                    // Mentor profiles are fetched by id in one call on this background thread.
                    List<UserProfileItem> mentorProfiles = UserProfileManager.getInstance().getUserProfiles(userProfileItem.getMentorIdsList().toArray(new String[0]));

                    if (mentorProfiles != null && !mentorProfiles.isEmpty()) {
                        int count = 0;

                        for (UserProfileItem mentorProfile : mentorProfiles) {
                            // At most three mentors are listed. With five profiles the text
                            // becomes "M1 (W1), M2, M3" directly followed by the "AndOthers"
                            // string, with no separator; with exactly three the loop ends without
                            // it.
                            if (count == 3) {
                                builder.append(navigationActor
                                        .getActorLocalizedString("AndOthers"));
                                break;
                            }

                            if (builder.length() > 0) {
                                builder.append(", ");
                            }

                            String mentorFullName = mentorProfile.getNameText();

                            mentorCompleteNameList.add(mentorFullName);
                            builder.append(mentorFullName);

                            // A mentor's work text is added in parentheses only when it is
                            // non-empty, for example "M1 (W1)".
                            if (!mentorProfile.getWorkText().isEmpty()) {
                                builder.append(" ");
                                builder.append("(");
                                builder.append(mentorProfile.getWorkText());
                                builder.append(")");
                            }

                            count++;
                        }
                    }
                }

                // The template receives the user name, the mentor list and the user name again.
                // Spans below are placed by searching for those same strings in the result.
                final String mentorInfoLabel = navigationActor
                        .getActorLocalizedString(
                                new String[] {"AlreadyHaveMentorText"},
                                new String[] {userNameText, builder.toString(), userNameText});
                final SpannableString mentorInfoSpannableText = new SpannableString(mentorInfoLabel);

                // Styling walks the label from left to right, and prevIndex marks where the next
                // search starts. Text between names gets the regular style and each name gets the
                // medium style.
                int prevIndex = 0;
                int userNameStartIndex = mentorInfoLabel.indexOf(userNameText, prevIndex);

                if (userNameStartIndex >= 0) {
                    // A leading regular span is added only when the name starts beyond index 1.
                    if (userNameStartIndex > 1) {
                        mentorInfoSpannableText.setSpan(
                                new TextAppearanceSpan(
                                        getContext(),
                                        R.style.GarnetecBaseTheme_TextView_Roboto),
                                0,
                                userNameStartIndex - 1,

                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    mentorInfoSpannableText.setSpan(
                            new TextAppearanceSpan(
                                    getContext(),
                                    R.style.GarnetecBaseTheme_TextView_Roboto_Medium),
                            userNameStartIndex,
                            userNameStartIndex + userNameText.length() - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Mentor searches begin after the first user name, so a mentor name matching text
                // earlier in the label is not picked up.
                prevIndex = userNameStartIndex + userNameText.length();
                int mentorNameStartIndex;

                // Mentors are looked up in list order. A name that is not found is skipped and
                // leaves prevIndex unchanged, so the next search starts from the same point.
                for (String mentorName : mentorCompleteNameList) {
                    mentorNameStartIndex = mentorInfoLabel.indexOf(mentorName, prevIndex);

                    if (mentorNameStartIndex >= 0) {
                        mentorInfoSpannableText.setSpan(
                                new TextAppearanceSpan(
                                        getContext(),
                                        R.style.GarnetecBaseTheme_TextView_Roboto),
                                prevIndex,
                                mentorNameStartIndex - 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mentorInfoSpannableText.setSpan(
                                new TextAppearanceSpan(
                                        getContext(),
                                        R.style.GarnetecBaseTheme_TextView_Roboto_Medium),
                                mentorNameStartIndex,
                                mentorNameStartIndex + mentorName.length() - 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        prevIndex = mentorNameStartIndex + mentorName.length();
                    }
                }

                final int finalPrevIndex = prevIndex;
                // The second occurrence of the user name is searched after the last matched
                // mentor; the regular-style span before it is set only when it is found there.
                userNameStartIndex = mentorInfoLabel.indexOf(userNameText, finalPrevIndex);

                // Strictly greater, so when the second name starts exactly at finalPrevIndex no
                // empty regular span is set; the medium span for the name is still applied below.
                if (userNameStartIndex > finalPrevIndex) {
                    mentorInfoSpannableText.setSpan(
                            new TextAppearanceSpan(
                                    getContext(),
                                    R.style.GarnetecBaseTheme_TextView_Roboto),
                            finalPrevIndex,
                            userNameStartIndex - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (userNameStartIndex >= 0) {
                    mentorInfoSpannableText.setSpan(
                            new TextAppearanceSpan(
                                    getContext(),
                                    R.style.GarnetecBaseTheme_TextView_Roboto_Medium),
                                    userNameStartIndex,
                                    userNameStartIndex + userNameText.length() - 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The final character of the label is always given the regular style, whatever
                // spans were set before it.
                mentorInfoSpannableText.setSpan(
                        new TextAppearanceSpan(
                                getContext(),
                                R.style.GarnetecBaseTheme_TextView_Roboto),
                        mentorInfoSpannableText.length() - 1,
                        mentorInfoSpannableText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The view and dialog are touched only on the UI thread because this runnable runs
                // in the background.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mentorInfoText.setText(mentorInfoSpannableText);

                        apprenticeMentorInfoDialogBuilder.setView(view);
                        apprenticeMentorInfoDialogBuilder.create();

                        loadingProgressFrame.setVisibility(View.GONE);
                        // The dialog field is assigned from show(), so button listeners that read
                        // it at click time dismiss this dialog; the guard flag is cleared only
                        // after that.
                        dialog = apprenticeMentorInfoDialogBuilder.show();
                        createMentorInfoDialogProcess = false;
                    }
                });
            }
        });
    }

    /**
     * Simple confirmation used when the chosen user has no mentor ids. It is built and shown
     * synchronously on the calling thread.
     */
    protected void showAddUserConfirmation(final UserProfileItem userProfileItem) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_onboarding_add_apprentice_confirmation, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        ImageView closeButton = (ImageView) view.findViewById(R.id.image_close_button);
        SimpleDraweeView profileIconView = (SimpleDraweeView) view.findViewById(R.id.image_user_profile_icon);
        TextView userNameView = (TextView) view.findViewById(R.id.text_user_name);
        TextView confirmationText = (TextView) view.findViewById(R.id.text_confirmation);
        TextView positiveButton = (TextView) view.findViewById(R.id.text_positive_button);
        TextView negativeButton = (TextView) view.findViewById(R.id.text_negative_button);

        // A null profile shows an empty name rather than the unknown-user title used in the mentor
        // dialog.
        userNameView.setText(userProfileItem != null ? userProfileItem.getNameText() : "");
        confirmationText.setText(navigationActor.getActorLocalizedString("ConfirmationText"));
        positiveButton.setText(navigationActor.getCoreLocalizedString("Alert.YesButton"));
        ((GradientDrawable)positiveButton.getBackground().getCurrent()).setColor(navigationActor.getAccentColor());
        positiveButton.setTextColor(navigationActor.getAccentTextColor());
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same flow as the mentor dialog: flag the actor, close the dialog, and send the
                // request on a background thread.
                navigationActor.setAddUserProcess(true);
                dialog.dismiss();

                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    public void run() {
                        navigationActor.sendMentoringRequest(userProfileItem);
                    }
                });
            }
        });

        negativeButton.setText(navigationActor.getCoreLocalizedString("Alert.CancelButton"));

        BindingAdapters.setUserProfileIcon(profileIconView, userProfileItem,
                getResources().getDimensionPixelSize(R.dimen.otla_confirmation_user_profile_icon_size),
                getResources().getDimensionPixelSize(R.dimen.otla_confirmation_user_profile_generated_icon_textSize));
        closeButton.setColorFilter(getResources().getColor(R.color.otla_close_confirmation_color), PorterDuff.Mode.SRC_IN);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        builder.setView(view);
        builder.create();
        // Assigned before any click can happen, so the close, cancel and yes listeners all find
        // the dialog set.
        dialog = builder.show();
    }

    /**
     * Lifecycle interface implementation
     ****************************************************/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The setup steps run in a fixed order: fields are bound first because every later step
        // reads them, closures are set before any load can complete, and the adapter exists before
        // items are requested.
        View view = inflater.inflate(R.layout.fragment_onboarding_select_apprentice_actor,
                container, false);
        // Options-menu state is set here only when the actor has not already set one; it follows
        // whether the actor is visible.
        if (!navigationActor.isHasOptionsMenu()) {
            setHasOptionsMenu(isActorVisible());
        }
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();

        setRecyclerAdapter();
        setRecyclerLayoutManager();

        setToolbar();
        calculateAndSetLoadItemsCount();

        // When the actor asks for the user placeholder, nothing is loaded. Otherwise the first
        // page is requested with the progress frame showing, and the load callback hides it.
        if (navigationActor.showUserPlaceholder()) {
            userPlaceholder.setVisibility(View.VISIBLE);
        } else {
            userPlaceholder.setVisibility(View.GONE);
            loadingProgressFrame.setVisibility(View.VISIBLE);
            navigationActor.loadItems(true);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is cleared before inflating so repeated calls do not stack duplicate items.
        appbarMenu = menu;
        appbarMenu.clear();

        if (navigationActor.isSearchEnabled()) {
            menuInflater.inflate(R.menu.menu_contacts_catalog, appbarMenu);

            menuSearchItem = appbarMenu.findItem(R.id.menu_base_catalog_search);

            Drawable iconDrawable = menuSearchItem.getIcon();
            if (iconDrawable != null) {
                // mutate() gives this icon its own drawable state, so the colour filter does not
                // tint other users of the same drawable.
                iconDrawable.mutate();
                iconDrawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
        }

        // Looked up even when search is disabled and the menu resource was not inflated.
        filterMenuItem = appbarMenu.findItem(R.id.menu_contacts_catalog_filter);

        // The tag filter is wired to the menu item only when a filter exists and the actor enables
        // tags.
        if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
            getTagFilter().setFilterMenuItem(filterMenuItem);
            getTagFilter().setFilterIconIndicator();
            getTagFilter().showTagsMenuButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before opening the tags menu, the search UI is stepped aside: a visible search menu item
        // is hidden, or an open search panel is locked. The event is then consumed.
        if (item.getItemId() == R.id.menu_contacts_catalog_filter && getTagFilter() != null) {
            if (menuSearchItem != null && menuSearchItem.isVisible()) {
                menuSearchItem.setVisible(false);
            } else {
                if (isSearchPanelVisible()) {
                    lockSearchPanel(getActivityActionBar().getCustomView());
                }
            }

            getTagFilter().showTagsMenu();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);

        // Each time the screen becomes visible, an open-screen analytics event is sent after the
        // base class's visibility handling.
        analyticsSendOpenScreen();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // The toolbar shows the actor's title, which setToolbarTitle picks up during setToolbar.
        return navigationActor.getTitle();
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // Returns a fixed literal rather than a localized string, unlike the other texts on this
        // screen.
        return "Добавить ученика";
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);

        // Binds the placeholder views on top of the base catalog views; setUiValues and
        // setUiEventHandlers depend on these fields.
        frameSendedPlaceholder = view.findViewById(R.id.frame_sended_mentoring_request_placeholder);
        titleSendedPlaceholder = (TextView) view.findViewById(R.id.text_sended_mentoring_request_title);
        subtitleSendedPlaceholder = (TextView) view.findViewById(R.id.text_sended_mentoring_request_subtitle);
        buttonSendedPlaceholder = (TextView) view.findViewById(R.id.text_sended_mentoring_request_button);
        userPlaceholder = (RelativeLayout) view.findViewById(R.id.onboarding_user_placeholder);
        userPlaceholderTitle = (TextView) view.findViewById(R.id.placeholder_title);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();

        // The "request sent" placeholder texts and the button colours come from the actor, so they
        // are filled in once while the placeholder is still hidden.
        titleSendedPlaceholder.setText(navigationActor.getActorLocalizedString("RequestSentPlaceholder.Title"));
        subtitleSendedPlaceholder.setText(navigationActor.getActorLocalizedString("RequestSentPlaceholder.Text"));
        buttonSendedPlaceholder.setText(navigationActor.getActorLocalizedString("RequestSentPlaceholder.Button"));
        buttonSendedPlaceholder.setTextColor(navigationActor.getAccentTextColor());
        ((GradientDrawable)buttonSendedPlaceholder.getBackground().getCurrent()).setColor(navigationActor.getAccentColor());
        userPlaceholderTitle.setText(navigationActor.getUserPlaceholderTitle());
    }

    @Override
    protected void setUiEventHandlers() {
        super.setUiEventHandlers();

        // The placeholder's button leaves the screen by navigating back through the actor's
        // navigation controller.
        buttonSendedPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationActor.getNavigationController().navigateBack();
                    }
                });
            }
        });
    }

    @Override
    protected void setRecyclerAdapter() {
        // Each row is bound from a UserProfileItem using this screen's item layout.
        BaseCatalogRecyclerAdapter<UserProfileItem> adapter =
                new BaseCatalogRecyclerAdapter<>(UserProfileItem.class,
                        R.layout.partial_onboarding_select_apprentice_item);
        // The actor is given to the adapter as the items' parent model.
        adapter.setItemsParentModel(navigationActor);

        catalogRecyclerAdapter = adapter;
        catalogRecyclerView.setAdapter(adapter);
        // Rows are separated with the divider decoration defined for the messenger new-chat
        // screen.
        catalogRecyclerView.addItemDecoration(new MessengerNewChatActorView.
                SimpleDividerUsersDecoration(getContext()));
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();

        // Both callbacks are cleared on removal, so the actor cannot call back into this view
        // afterwards.
        navigationActor.setShowAddUserConfirmationClosure(null);
        navigationActor.setShowSendedMentoringRequestPlaceholderClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();

        // These two callbacks are registered together with the base ones, which onCreateView does
        // before the first load.
        navigationActor.setShowAddUserConfirmationClosure(showAddTraineeConfirmationClosure);
        navigationActor.setShowSendedMentoringRequestPlaceholderClosure(showSendedMentoringRequestPlaceholderClosure);
    }

    @Override
    protected void setToolbar() {
        super.setToolbar();

        // The title and colour are applied after the base toolbar setup has run.
        setToolbarTitle();
        setToolbarColor();
    }
}
