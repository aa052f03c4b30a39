/*
 * Builds the settings tab of a user profile page: a logout button plus language, notifications and
 * privacy entries, each shown only when current app state offers something to change. onCreateView
 * inflates the layout, then calls getUiValues, setUiVariables and setUiEventHandlers in that
 * order, because the last two read the view fields the first assigns. Visibility is decided from
 * top to bottom, so each divider can depend on the entries decided before it. Logout goes through
 * a confirmation dialog kept in a field. The other entries navigate, through the actor's
 * navigation controller, to settings actors created by name.
 */
package com.garnetec.core.mvna.actorviews.base.userprofilepage.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.configuration.dto.Language;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.mvna.actorviews.PinCodeActorView;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.SocialFeedActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseUserProfilePageActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.PushChannelsManager;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TabSettingsFragment extends DialogFragment {

//    Const region.
    private static final String TAG = "TabSettingsFragment";
    /**
     * Used with the next key as getCoreLocalizedString("Alert", "CancelButton") to label the
     * cancel action of the logout dialog.
     */
    public static final String LOCALIZATION_CANCEL_BUTTON_KEY = "CancelButton";
    public static final String LOCALIZATION_ALERT_KEY = "Alert";

//     UI elements of tab.
    private Button userProfileLogoutButton;
    private LinearLayout languageButton;
    private LinearLayout notificationsButton;
    private LinearLayout privacyButton;
    private View notificationsDivider;
    private View privacyDivider;
    private TextView languageButtonText;
    private TextView notificationsButtonText;
    private TextView privacyButtonText;

//     Helpful fields in work with tab.
    @Nonnull
    private final BaseUserProfilePageActor navigationActor;
    /**
     * Null until the first logout tap; afterwards it holds the last dialog shown, so a tap while
     * it is still showing does not stack a second one.
     */
    private AlertDialog logoutDialog;
    private BaseNavigationActorView<BaseUserProfilePageActor<? extends UserProfileItem>> navigationActorView;

    public TabSettingsFragment(@Nonnull BaseUserProfilePageActor<? extends UserProfileItem> navigationActor,
                               @Nonnull BaseNavigationActorView<BaseUserProfilePageActor<? extends UserProfileItem>> navigationActorView) {
        this.navigationActor = navigationActor;
        this.navigationActorView = navigationActorView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container passed in is not used.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.partial_fragment_user_profile_settings_tab, null);
        // Must run before the next two calls, which would otherwise hit null view fields.
        getUiValues(view);
        setUiVariables();
        setUiEventHandlers();

        return view;
    }


    /* Start region of OnCreateView part methods */
    /** Gets UI values from inflated view **/
    protected void getUiValues(View view) {
        // Each id must exist in the settings layout with the cast type; a missing id leaves the
        // field null and fails later in setUiVariables.
        languageButton = (LinearLayout) view.findViewById(R.id.linear_language_button);
        notificationsButton = (LinearLayout) view.findViewById(R.id.linear_notifications_button);
        privacyButton = (LinearLayout) view.findViewById(R.id.linear_privacy_button);
        notificationsDivider = view.findViewById(R.id.view_notifications_divider);
        privacyDivider = view.findViewById(R.id.view_privacy_divider);
        languageButtonText = (TextView) view.findViewById(R.id.text_language_button);
        notificationsButtonText = (TextView) view.findViewById(R.id.text_notifications_button);
        privacyButtonText = (TextView) view.findViewById(R.id.text_privacy_button);
        userProfileLogoutButton = (Button) view.findViewById(R.id.button_user_logout);
    }

    /** Update UI values and their view properties on start tab. **/
    protected void setUiVariables() {
        userProfileLogoutButton.setText(navigationActor.getActorLocalizedString("LogOutButton"));

        // The language entry appears only when the current configuration lists at least two
        // languages; a null configuration, a null list or a single language hides it.
        List<Language> availableLanguages = getAvailableLanguages();
        if (availableLanguages != null && availableLanguages.size() > 1) {
            languageButton.setVisibility(View.VISIBLE);
            languageButtonText.setText(navigationActor.getActorLocalizedString("Settings", "Language"));
        } else {
            languageButton.setVisibility(View.GONE);
        }

        // Any one changeable channel is enough to show the entry. The messenger channel counts
        // only when the messenger is also enabled and accessible; for example, with the messenger
        // disabled but news changeable, the entry still shows.
        if ((MessengerManager.getInstance().isEnabled() && MessengerManager.getInstance().isMessengerAccessible() && PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.messenger))
                || PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.likes)
                || PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.comments)
                || PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.news)
                || PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.quizzes)
                || PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.eventNotifications)
                || PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.points)
                || PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.meetings)
                || PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.achievements)
                || PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.onboarding)
                || PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.shop)
                || PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.tickets)
                || PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.ugmk_integration)) {
            notificationsButtonText.setText(navigationActor.getActorLocalizedString("Settings", "Notifications"));
            notificationsButton.setVisibility(View.VISIBLE);

            // This divider depends only on the language entry, which was decided above. When
            // language is hidden, no divider is drawn next to notifications.
            if (languageButton.getVisibility() == View.VISIBLE) {
                notificationsDivider.setVisibility(View.VISIBLE);
            } else {
                notificationsDivider.setVisibility(View.GONE);
            }

        } else {
            // The notifications divider is left at its layout default in this branch.
            notificationsButton.setVisibility(View.GONE);
        }


        // Privacy shows when the birthday-screen switch is allowed, when PIN login is on and
        // fingerprint is allowed, or when a social feed allows hiding posts. Because ||
        // short-circuits, checkHideUserPostsEnabled, which reads the database, runs only when both
        // earlier checks are false.
        if (showOnBirthdaySwitch() || (AuthenticationManager.getInstance().getAuthByPinEnabled() && PinCodeActorView.checkFingerprintAllow()) || checkHideUserPostsEnabled()) {
            privacyButtonText.setText(navigationActor.getActorLocalizedString("Settings", "Privacy"));
            // Relies on both entries above having their visibility set earlier in this method; the
            // divider shows if either is visible.
            if (notificationsButton.getVisibility() == View.VISIBLE || languageButton.getVisibility() == View.VISIBLE) {
                privacyDivider.setVisibility(View.VISIBLE);
            } else {
                privacyDivider.setVisibility(View.GONE);
            }
            privacyButton.setVisibility(View.VISIBLE);
        } else {
            privacyButton.setVisibility(View.GONE);
        }
    }

    /** Set actions (EventHandlers) in OnCreateView method of tab */
    private void setUiEventHandlers() {
        userProfileLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to block repeated taps; only the dialog's confirm and cancel
                // handlers enable it again.
                userProfileLogoutButton.setEnabled(false);

                if (logoutDialog == null || !logoutDialog.isShowing()) {
                    // A new dialog view is built on every fresh tap, so its texts and colours
                    // reflect the actor's current localization and accent.
                    View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_user_profile_logout, null, false);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                    TextView messageText = dialogView.findViewById(R.id.text_user_profile_logout_dialog_message);
                    TextView negativeButton = dialogView.findViewById(R.id.text_user_profile_logout_dialog_negative_button);
                    TextView positiveButton = dialogView.findViewById(R.id.text_user_profile_logout_dialog_positive_button);
                    RelativeLayout negativeButtonLayout = dialogView.findViewById(R.id.relative_user_profile_logout_dialog_negative_button);
                    RelativeLayout positiveButtonLayout = dialogView.findViewById(R.id.relative_user_profile_logout_dialog_positive_button);
                    messageText.setText(navigationActor.getActorLocalizedString("LogOutConfirmMessage"));
                    positiveButton.setText(navigationActor.getActorLocalizedString("LogOutConfirmButton"));
                    positiveButton.setTextColor(navigationActor.getAccentColor());
                    positiveButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // logoutDialog is assigned by builder.show() below, before either
                            // button can be clicked, so it is set when this runs.
                            logoutDialog.dismiss();
                            // Dismisses first and then logs out; the logout button is re-enabled
                            // afterwards.
                            AuthenticationManager.getInstance().logout();
                            userProfileLogoutButton.setEnabled(true);
                        }
                    });
                    // The cancel label comes from the core localization table, not the actor's own
                    // strings, unlike the message and confirm texts.
                    negativeButton.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CANCEL_BUTTON_KEY));
                    negativeButton.setTextColor(navigationActor.getAccentColor());
                    negativeButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logoutDialog.dismiss();
                            userProfileLogoutButton.setEnabled(true);
                        }
                    });

                    builder.setView(dialogView);
                    // Not cancelable, so back or outside touches cannot close the dialog. Those
                    // paths would skip the two handlers that re-enable the logout button and leave
                    // it disabled.
                    builder.setCancelable(false);
                    builder.create();
                    // Builder.show() creates and displays the dialog; the returned instance is
                    // kept for the isShowing check and for the dismiss calls.
                    logoutDialog = builder.show();
                }
            }
        });

        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh actor is built from a configuration that carries only a name. The
                // double-brace initializer is an anonymous ActorConfiguration subclass that calls
                // setName during construction.
                BaseNavigationActor nextActor = NavigationActorUtils.getNavigationActor(
                        new ActorConfiguration() {{
                            setName("LanguageSettingsActor");
                        }}
                );
                navigationActor.getNavigationController().navigateTo(nextActor);
            }
        });

        notificationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseNavigationActor nextActor = NavigationActorUtils.getNavigationActor(
                        new ActorConfiguration() {{
                            setName("NotificationSettingsActor");
                        }}
                );
                navigationActor.getNavigationController().navigateTo(nextActor);
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseNavigationActor nextActor = NavigationActorUtils.getNavigationActor(
                        new ActorConfiguration() {{
                            setName("PrivacySettingsActor");
                        }}
                );
                navigationActor.getNavigationController().navigateTo(nextActor);
            }
        });
    }

    @Nullable
    private List<Language> getAvailableLanguages() {
        // Returns null when no configuration is loaded yet; setUiVariables treats that the same as
        // having a single language.
        if (AppConfigurationManager.getInstance().getCurrentConfiguration() != null) {
            return AppConfigurationManager.getInstance()
                    .getCurrentConfiguration()
                    .getAvailableLanguages();
        }
        return null;
    }

    /**
     * Returns true unless a "showOnBirthdayScreen" visibility rule exists. With no rule map, no
     * key or a null entry, the switch counts as allowed; otherwise the result is the group access
     * check of the rule's allowed and forbidden groups.
     */
    private boolean showOnBirthdaySwitch() {

        boolean needToShow = true;

        HashMap<String, UserProfileManager.EditProfileAccessGroupsTuple> visibleFields =
                UserProfileManager.getInstance().getVisibleFields();
        if (visibleFields != null && visibleFields.containsKey("showOnBirthdayScreen") &&
                visibleFields.get("showOnBirthdayScreen") != null) {

            needToShow = AuthenticationManager.getInstance().checkAccessByGroup(
                    visibleFields.get("showOnBirthdayScreen").getAllowedGroups(),
                    visibleFields.get("showOnBirthdayScreen").getForbiddenGroups()
            );
        }

        return needToShow;
    }

    private boolean checkHideUserPostsEnabled() {
        boolean enabled = false;

        // Scans every stored ActorConfiguration. It returns true at the first one named
        // "SocialFeedActor" whose actor has post hiding enabled, and false for an empty list or
        // when none match. The cast assumes NavigationActorUtils builds a SocialFeedActor for that
        // name.
        List<ActorConfiguration> configurations = DataBaseManager.getInstance().getItems(ActorConfiguration.class);

        for (ActorConfiguration conf : configurations) {
            if (conf.getName() != null && conf.getName().equals("SocialFeedActor") &&
                    ((SocialFeedActor) NavigationActorUtils.getNavigationActor(conf)).getHidingUserPostsEnabled()) {
                enabled = true;
                break;
            }
        }

        return enabled;
    }


}
