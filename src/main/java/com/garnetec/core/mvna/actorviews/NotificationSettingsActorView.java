/*
 * Shows per-channel push notification switches and writes each toggle to PushChannelsManager.
 * onCreateView binds widgets, fills them from the current channel state, attaches listeners and
 * sets the toolbar, in that order. Each time the actor becomes visible it sends an open-screen
 * event and rechecks notification permission. The check shows either the scroll view with the
 * switches or a placeholder whose button opens the system app settings. A toggle runs
 * changeChannelState on a background thread, then resets the switch on the UI thread to the state
 * the manager reports, so the UI follows the stored state rather than the tap.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.garnetec.core.R;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.NotificationSettingsActor;
import com.garnetec.core.mvna.navigationactors.UserProfileActor;
import com.garnetec.core.utilities.PushChannelsManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Navigation view for NotificationSettingsActor. Labels, colours and localized strings come from
 * navigationActor, supplied by the base class; channel state is read from and written to the
 * PushChannelsManager singleton.
 */
public class NotificationSettingsActorView extends BaseNavigationActorView<NotificationSettingsActor> {

    /**
     * The content area holding all channel rows. checkNotificationsEnabled keeps it and
     * relativePlaceholderView exclusive: one is VISIBLE and the other GONE.
     */
    private View nestedScrollView;
    /**
     * Placeholder shown in place of the channel list when the notification permission result is
     * false or null on API 33 and up.
     */
    private View relativePlaceholderView;
    private TextView textPlaceholderTitle;
    private TextView textPlaceholderSubTitle;
    /**
     * Button on the placeholder that opens this app's details page in system settings; its text
     * colour and background fill come from the actor's panel colours.
     */
    private TextView openSettingsButton;

    /**
     * Divider label above the channel rows, text taken from UserProfileActor's "Settings" strings.
     */
    private TextView userProfilePushNotificationsLabel;

    /**
     * Each channel has a triple of container, title and switch. setPushChannels hides the
     * container when the channel cannot be changed and otherwise fills the title and switch; the
     * switch gets its listener in setUiEventHandlers.
     */
    private RelativeLayout userProfileChatNotificationsContainer;
    private TextView userProfileChatNotificationsTitle;
    private Switch userProfileChatNotificationsSwitch;

    private RelativeLayout userProfileLikeNotificationsContainer;
    private TextView userProfileLikeNotificationsTitle;
    private Switch userProfileLikeNotificationsSwitch;

    private RelativeLayout userProfileCommentsNotificationsContainer;
    private TextView userProfileCommentsNotificationsTitle;
    private Switch userProfileCommentsNotificationsSwitch;

    private RelativeLayout userProfileNewsNotificationsContainer;
    private TextView userProfileNewsNotificationsTitle;
    private Switch userProfileNewsNotificationsSwitch;

    private RelativeLayout userProfileQuizzesNotificationsContainer;
    private TextView userProfileQuizzesNotificationsTitle;
    private Switch userProfileQuizzesNotificationsSwitch;

    private RelativeLayout userProfileEventNotificationsContainer;
    private TextView userProfileEventNotificationsTitle;
    private Switch userProfileEventNotificationsSwitch;

    private RelativeLayout userProfilePointsNotificationsContainer;
    private TextView userProfilePointsNotificationsTitle;
    private Switch userProfilePointsNotificationsSwitch;

    private RelativeLayout userProfileMeetingsNotificationsContainer;
    private TextView userProfileMeetingsNotificationsTitle;
    private Switch userProfileMeetingsNotificationsSwitch;

    private RelativeLayout userProfileAchievementsNotificationsContainer;
    private TextView userProfileAchievementsNotificationsTitle;
    private Switch userProfileAchievementsNotificationsSwitch;

    private RelativeLayout userProfileOnboardingNotificationsContainer;
    private TextView userProfileOnboardingNotificationsTitle;
    private Switch userProfileOnboardingNotificationsSwitch;

    private RelativeLayout userProfileShopNotificationsContainer;
    private TextView userProfileShopNotificationsTitle;
    private Switch userProfileShopNotificationsSwitch;

    private RelativeLayout userProfileTicketsNotificationsContainer;
    private TextView userProfileTicketsNotificationsTitle;
    private Switch userProfileTicketsNotificationsSwitch;

    private RelativeLayout userProfileUgmkIntegrationNotificationsContainer;
    private TextView userProfileUgmkIntegrationNotificationsTitle;
    private Switch userProfileUgmkIntegrationNotificationsSwitch;

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable
            ViewGroup container,
            @Nullable
            Bundle savedInstanceState) {
        // The passed inflater is replaced by one built from the hosting activity. Inflating with a
        // null root returns the layout unattached and ignores the container argument.
        inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.fragment_notification_settings, null);

        // Order matters: every later step reads the fields bound here. setUiValues runs before
        // setUiEventHandlers, and because onCreateView runs on the UI thread its runOnUiThread
        // block executes at once. The initial setChecked calls in setPushChannels therefore happen
        // before any listener is attached.
        getUiVariables(v);
        setUiValues();
        setUiEventHandlers();
        setToolbar();

        return v;
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        // The base class handling runs first; then analytics and the permission check run on every
        // visit. The choice between list and placeholder thus follows the permission state at each
        // appearance, not only the state at creation.
        super.onActorVisible(isFromNavigation);

        analyticsSendOpenScreen();
        checkNotificationsEnabled();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // Reuses UserProfileActor's localized strings (section "Settings", key "Notifications")
        // rather than this actor's own, so the title matches the entry that leads here.
        return navigationActor.getClassLocalizedString(
                UserProfileActor.class,
                "Settings", "Notifications");
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        // The base class binds its own views first. Each cast assumes the layout id refers to that
        // widget type; a wrong type throws ClassCastException, and an absent id leaves the field
        // null for the setup steps that follow.
        super.getUiVariables(view);

        nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        relativePlaceholderView = view.findViewById(R.id.relative_placeholder_view);

        textPlaceholderTitle = (TextView) view.findViewById(R.id.text_placeholder_title);
        textPlaceholderSubTitle = (TextView) view.findViewById(R.id.text_placeholder_subtitle);
        openSettingsButton = (TextView) view.findViewById(R.id.open_settings_button);

        userProfilePushNotificationsLabel = (TextView) view.findViewById(R.id.text_push_notifications_label_user_profile);

        userProfileChatNotificationsContainer = (RelativeLayout) view.findViewById(R.id.relative_user_profile_chat_container);
        userProfileChatNotificationsTitle = (TextView) view.findViewById(R.id.text_chat_label_user_profile);
        userProfileChatNotificationsSwitch = (Switch) view.findViewById(R.id.switch_chat_user_profile);

        userProfileLikeNotificationsContainer = (RelativeLayout) view.findViewById(R.id.relative_user_profile_like_container);
        userProfileLikeNotificationsTitle = (TextView) view.findViewById(R.id.text_like_label_user_profile);
        userProfileLikeNotificationsSwitch = (Switch) view.findViewById(R.id.switch_like_user_profile);

        userProfileCommentsNotificationsContainer = (RelativeLayout) view.findViewById(R.id.relative_user_profile_comments_container);
        userProfileCommentsNotificationsTitle = (TextView) view.findViewById(R.id.text_comments_label_user_profile);
        userProfileCommentsNotificationsSwitch = (Switch) view.findViewById(R.id.switch_comments_user_profile);

        userProfileNewsNotificationsContainer = (RelativeLayout) view.findViewById(R.id.relative_user_profile_news_container);
        userProfileNewsNotificationsTitle = (TextView) view.findViewById(R.id.text_news_label_user_profile);
        userProfileNewsNotificationsSwitch = (Switch) view.findViewById(R.id.switch_news_user_profile);

        userProfileQuizzesNotificationsContainer = (RelativeLayout) view.findViewById(R.id.relative_user_profile_quizzes_container);
        userProfileQuizzesNotificationsTitle = (TextView) view.findViewById(R.id.text_quizzes_label_user_profile);
        userProfileQuizzesNotificationsSwitch = (Switch) view.findViewById(R.id.switch_quizzes_user_profile);

        userProfileEventNotificationsContainer = (RelativeLayout) view.findViewById(R.id.relative_user_profile_event_container);
        userProfileEventNotificationsTitle = (TextView) view.findViewById(R.id.text_event_label_user_profile);
        userProfileEventNotificationsSwitch = (Switch) view.findViewById(R.id.switch_event_user_profile);

        userProfilePointsNotificationsContainer = (RelativeLayout) view.findViewById(R.id.relative_user_profile_points_container);
        userProfilePointsNotificationsTitle = (TextView) view.findViewById(R.id.text_points_label_user_profile);
        userProfilePointsNotificationsSwitch = (Switch) view.findViewById(R.id.switch_points_user_profile);

        userProfileMeetingsNotificationsContainer = (RelativeLayout) view.findViewById(R.id.relative_user_profile_meetings_container);
        userProfileMeetingsNotificationsTitle = (TextView) view.findViewById(R.id.text_meetings_label_user_profile);
        userProfileMeetingsNotificationsSwitch = (Switch) view.findViewById(R.id.switch_meetings_user_profile);

        userProfileAchievementsNotificationsContainer = (RelativeLayout) view.findViewById(R.id.relative_user_profile_achievements_container);
        userProfileAchievementsNotificationsTitle = (TextView) view.findViewById(R.id.text_achievements_label_user_profile);
        userProfileAchievementsNotificationsSwitch = (Switch) view.findViewById(R.id.switch_achievements_user_profile);

        userProfileOnboardingNotificationsContainer = (RelativeLayout) view.findViewById(R.id.relative_user_profile_onboarding_container);
        userProfileOnboardingNotificationsTitle = (TextView) view.findViewById(R.id.text_onboarding_label_user_profile);
        userProfileOnboardingNotificationsSwitch = (Switch) view.findViewById(R.id.switch_onboarding_user_profile);

        userProfileShopNotificationsContainer = (RelativeLayout) view.findViewById(R.id.relative_user_profile_shop_container);
        userProfileShopNotificationsTitle = (TextView) view.findViewById(R.id.text_shop_label_user_profile);
        userProfileShopNotificationsSwitch = (Switch) view.findViewById(R.id.switch_shop_user_profile);

        userProfileTicketsNotificationsContainer = (RelativeLayout) view.findViewById(R.id.relative_user_profile_tickets_container);
        userProfileTicketsNotificationsTitle = (TextView) view.findViewById(R.id.text_tickets_label_user_profile);
        userProfileTicketsNotificationsSwitch = (Switch) view.findViewById(R.id.switch_tickets_user_profile);

        userProfileUgmkIntegrationNotificationsContainer = (RelativeLayout) view.findViewById(R.id.relative_user_profile_ugmk_integration_container);
        userProfileUgmkIntegrationNotificationsTitle = (TextView) view.findViewById(R.id.text_ugmk_integration_label_user_profile);
        userProfileUgmkIntegrationNotificationsSwitch = (Switch) view.findViewById(R.id.switch_ugmk_integration_user_profile);
    }

    private void setUiValues() {
        // All widget writes are wrapped in runOnUiThread. When called from onCreateView on the UI
        // thread, this runs synchronously before the method continues.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The placeholder title, text and button label all come from this actor's
                // "ForbiddenPushesPlaceholder" section.
                textPlaceholderTitle.setText(navigationActor.getActorLocalizedString("ForbiddenPushesPlaceholder", "Title"));
                textPlaceholderSubTitle.setText(navigationActor.getActorLocalizedString("ForbiddenPushesPlaceholder", "Text"));
                openSettingsButton.setText(navigationActor.getActorLocalizedString("ForbiddenPushesPlaceholder", "Button"));
                openSettingsButton.setTextColor(navigationActor.getPanelForegroundColor());
                ((GradientDrawable)openSettingsButton.getBackground().getCurrent()).setColor(navigationActor.getPanelBackgroundColor());

                // Switch colours are prepared from the secondary accent colour before
                // setPushChannels, whose per-row setSwitchColor calls come after it.
                prepareSwitchColor(navigationActor.getAccentSecondaryColor());

                userProfilePushNotificationsLabel.setText(navigationActor.getClassLocalizedString(
                        UserProfileActor.class,
                        "Settings", "PushNotificationsDivider"));

                // Rows are filled only after labels and colours are set, within the same UI-thread
                // block.
                setPushChannels();
            }
        });

        // Decides list versus placeholder right after values are set; onActorVisible repeats this
        // check on each visit.
        checkNotificationsEnabled();
    }

    /**
     * Picks which of the two views is visible. On API 33 (TIRAMISU) and up the result depends on
     * the POST_NOTIFICATIONS permission request; below that the list is always shown, since there
     * is no runtime notification permission there.
     */
    private void checkNotificationsEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The request goes through the ApplicationLifecycleManager resolved from GarnetecIoC
            // with a null first argument, the POST_NOTIFICATIONS permission string and
            // PushChannelsManager's request code. The closure receives a Boolean result.
            GarnetecIoC.resolve(ApplicationLifecycleManager.class).requestPermission(null,
                    "android.permission.POST_NOTIFICATIONS",PushChannelsManager.PERMISSION_POST_NOTIFICATIONS_REQUEST_CODE,
                    new ExecuteWithParamOnViewClosure<Boolean>() {

                @Override
                public void execute(@Nullable final Boolean parameter) {
                    // The visibility change is posted to the UI thread so it holds on whichever
                    // thread the closure is invoked from.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only an explicit true shows the list. Both false and null show the
                            // placeholder, so an unknown result is treated as denied.
                            if (parameter != null && parameter) {
                                nestedScrollView.setVisibility(View.VISIBLE);
                                relativePlaceholderView.setVisibility(View.GONE);
                            } else {
                                nestedScrollView.setVisibility(View.GONE);
                                relativePlaceholderView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });

        } else {
            // Below API 33 the list is shown unconditionally. The placeholder is set GONE
            // explicitly so a stale state cannot remain.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.setVisibility(View.VISIBLE);
                    relativePlaceholderView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Left empty: this view registers no closures with its actor, so there is nothing to detach.
     */
    @Override
    protected void removeNavigationActorClosures() {

    }

    /**
     * Empty counterpart of removeNavigationActorClosures; the view reacts only to its own widgets
     * and the permission callback.
     */
    @Override
    protected void setNavigationActorClosures() {

    }

    /**
     * Wires the placeholder button and one listener per channel switch. Each listener is bound to
     * a fixed PushChannelsManager.Channels value, so the switch-to-channel mapping lives here and
     * in setPushChannels, and the two must agree.
     */
    private void setUiEventHandlers() {
        openSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds an ACTION_APPLICATION_DETAILS_SETTINGS intent with a "package:" URI for
                // this app's package name, which opens this app's page in the system settings.
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                intent.setData(Uri.fromParts("package", getCurrentActivity().getPackageName(), null));

                // Started for a result with request code 1000; this class itself handles no
                // result, and the list/placeholder choice is made again by
                // checkNotificationsEnabled in onActorVisible.
                getCurrentActivity().startActivityForResult(intent, 1000);
            }
        });

        // The chat switch maps to the messenger channel. Its row is also gated on MessengerManager
        // in setPushChannels.
        userProfileChatNotificationsSwitch.setOnCheckedChangeListener(
                new PushSwitchCheckedChangedListener(PushChannelsManager.Channels.messenger));
        userProfileLikeNotificationsSwitch.setOnCheckedChangeListener(
                new PushSwitchCheckedChangedListener(PushChannelsManager.Channels.likes));
        userProfileCommentsNotificationsSwitch.setOnCheckedChangeListener(
                new PushSwitchCheckedChangedListener(PushChannelsManager.Channels.comments));
        userProfileNewsNotificationsSwitch.setOnCheckedChangeListener(
                new PushSwitchCheckedChangedListener(PushChannelsManager.Channels.news));
        userProfileQuizzesNotificationsSwitch.setOnCheckedChangeListener(
                new PushSwitchCheckedChangedListener(PushChannelsManager.Channels.quizzes));
        userProfileEventNotificationsSwitch.setOnCheckedChangeListener(
                new PushSwitchCheckedChangedListener(PushChannelsManager.Channels.eventNotifications));
        userProfilePointsNotificationsSwitch.setOnCheckedChangeListener(
                new PushSwitchCheckedChangedListener(PushChannelsManager.Channels.points));
        userProfileMeetingsNotificationsSwitch.setOnCheckedChangeListener(
                new PushSwitchCheckedChangedListener(PushChannelsManager.Channels.meetings));
        userProfileAchievementsNotificationsSwitch.setOnCheckedChangeListener(
                new PushSwitchCheckedChangedListener(PushChannelsManager.Channels.achievements));
        userProfileOnboardingNotificationsSwitch.setOnCheckedChangeListener(
                new PushSwitchCheckedChangedListener(PushChannelsManager.Channels.onboarding));
        userProfileShopNotificationsSwitch.setOnCheckedChangeListener(
                new PushSwitchCheckedChangedListener(PushChannelsManager.Channels.shop));
        userProfileTicketsNotificationsSwitch.setOnCheckedChangeListener(
                new PushSwitchCheckedChangedListener(PushChannelsManager.Channels.tickets));
        // The last row maps to Channels.ugmk_integration; its listener works the same way as the
        // others.
        userProfileUgmkIntegrationNotificationsSwitch.setOnCheckedChangeListener(
                new PushSwitchCheckedChangedListener(PushChannelsManager.Channels.ugmk_integration));
    }

    /**
     * For each channel, shows its row only when PushChannelsManager reports the channel as
     * changeable. A shown row gets its localized name, its checked state from isChannelEnabled and
     * its switch colour, in that order. A hidden row is set GONE and its switch keeps whatever
     * state it had.
     */
    private void setPushChannels() {
        // The chat row has two extra conditions: the messenger must be enabled and accessible
        // through MessengerManager. All three checks must pass, so if any is false the row is
        // hidden even when the channel itself is changeable.
        if (MessengerManager.getInstance().isEnabled()
                && MessengerManager.getInstance().isMessengerAccessible()
                && PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.messenger)) {
            {
                userProfileChatNotificationsTitle.setText(PushChannelsManager.Channels.messenger.getLocalizedName());
                // setChecked here normally runs before listeners exist, as explained in
                // onCreateView. If it ran later, the listener's equality check would still skip
                // the write, since the value shown equals the stored state.
                userProfileChatNotificationsSwitch.setChecked(PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.messenger));
                setSwitchColor(userProfileChatNotificationsSwitch);
                userProfileChatNotificationsContainer.setVisibility(View.VISIBLE);
            }
        } else {
            userProfileChatNotificationsContainer.setVisibility(View.GONE);
        }

        // The remaining rows repeat one pattern, gated only on isChannelChangeAvailable for their
        // own channel.
        if (PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.likes)) {
            userProfileLikeNotificationsTitle.setText(PushChannelsManager.Channels.likes.getLocalizedName());
            userProfileLikeNotificationsSwitch.setChecked(PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.likes));
            setSwitchColor(userProfileLikeNotificationsSwitch);
            userProfileLikeNotificationsContainer.setVisibility(View.VISIBLE);
        } else {
            userProfileLikeNotificationsContainer.setVisibility(View.GONE);
        }

        if (PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.comments)) {
            userProfileCommentsNotificationsTitle.setText(PushChannelsManager.Channels.comments.getLocalizedName());
            userProfileCommentsNotificationsSwitch.setChecked(PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.comments));
            setSwitchColor(userProfileCommentsNotificationsSwitch);
            userProfileCommentsNotificationsContainer.setVisibility(View.VISIBLE);
        } else {
            userProfileCommentsNotificationsContainer.setVisibility(View.GONE);
        }

        if (PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.news)) {
            userProfileNewsNotificationsTitle.setText(PushChannelsManager.Channels.news.getLocalizedName());
            userProfileNewsNotificationsSwitch.setChecked(PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.news));
            setSwitchColor(userProfileNewsNotificationsSwitch);
            userProfileNewsNotificationsContainer.setVisibility(View.VISIBLE);
        } else {
            userProfileNewsNotificationsContainer.setVisibility(View.GONE);
        }

        if (PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.quizzes)) {
            userProfileQuizzesNotificationsTitle.setText(PushChannelsManager.Channels.quizzes.getLocalizedName());
            userProfileQuizzesNotificationsSwitch.setChecked(PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.quizzes));
            setSwitchColor(userProfileQuizzesNotificationsSwitch);
            userProfileQuizzesNotificationsContainer.setVisibility(View.VISIBLE);
        } else {
            userProfileQuizzesNotificationsContainer.setVisibility(View.GONE);
        }

        if (PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.eventNotifications)) {
            userProfileEventNotificationsTitle.setText(PushChannelsManager.Channels.eventNotifications.getLocalizedName());
            userProfileEventNotificationsSwitch.setChecked(PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.eventNotifications));
            setSwitchColor(userProfileEventNotificationsSwitch);
            userProfileEventNotificationsContainer.setVisibility(View.VISIBLE);
        } else {
            userProfileEventNotificationsContainer.setVisibility(View.GONE);
        }

        if (PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.points)) {
            userProfilePointsNotificationsTitle.setText(PushChannelsManager.Channels.points.getLocalizedName());
            userProfilePointsNotificationsSwitch.setChecked(PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.points));
            setSwitchColor(userProfilePointsNotificationsSwitch);
            userProfilePointsNotificationsContainer.setVisibility(View.VISIBLE);
        } else {
            userProfilePointsNotificationsContainer.setVisibility(View.GONE);
        }

        if (PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.meetings)) {
            userProfileMeetingsNotificationsTitle.setText(PushChannelsManager.Channels.meetings.getLocalizedName());
            userProfileMeetingsNotificationsSwitch.setChecked(PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.meetings));
            setSwitchColor(userProfileMeetingsNotificationsSwitch);
            userProfileMeetingsNotificationsContainer.setVisibility(View.VISIBLE);
        } else {
            userProfileMeetingsNotificationsContainer.setVisibility(View.GONE);
        }

        if (PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.achievements)) {
            userProfileAchievementsNotificationsTitle.setText(PushChannelsManager.Channels.achievements.getLocalizedName());
            userProfileAchievementsNotificationsSwitch.setChecked(PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.achievements));
            setSwitchColor(userProfileAchievementsNotificationsSwitch);
            userProfileAchievementsNotificationsContainer.setVisibility(View.VISIBLE);
        } else {
            userProfileAchievementsNotificationsContainer.setVisibility(View.GONE);
        }

        if (PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.onboarding)) {
            userProfileOnboardingNotificationsTitle.setText(PushChannelsManager.Channels.onboarding.getLocalizedName());
            userProfileOnboardingNotificationsSwitch.setChecked(PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.onboarding));
            setSwitchColor(userProfileOnboardingNotificationsSwitch);
            userProfileOnboardingNotificationsContainer.setVisibility(View.VISIBLE);
        } else {
            userProfileOnboardingNotificationsContainer.setVisibility(View.GONE);
        }

        if (PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.shop)) {
            userProfileShopNotificationsTitle.setText(PushChannelsManager.Channels.shop.getLocalizedName());
            userProfileShopNotificationsSwitch.setChecked(PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.shop));
            setSwitchColor(userProfileShopNotificationsSwitch);
            userProfileShopNotificationsContainer.setVisibility(View.VISIBLE);
        } else {
            userProfileShopNotificationsContainer.setVisibility(View.GONE);
        }

        if (PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.tickets)) {
            userProfileTicketsNotificationsTitle.setText(PushChannelsManager.Channels.tickets.getLocalizedName());
            userProfileTicketsNotificationsSwitch.setChecked(PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.tickets));
            setSwitchColor(userProfileTicketsNotificationsSwitch);
            userProfileTicketsNotificationsContainer.setVisibility(View.VISIBLE);
        } else {
            userProfileTicketsNotificationsContainer.setVisibility(View.GONE);
        }

        // Same pattern for Channels.ugmk_integration, the final row.
        if (PushChannelsManager.getInstance().isChannelChangeAvailable(PushChannelsManager.Channels.ugmk_integration)) {
            userProfileUgmkIntegrationNotificationsTitle.setText(PushChannelsManager.Channels.ugmk_integration.getLocalizedName());
            userProfileUgmkIntegrationNotificationsSwitch.setChecked(PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.ugmk_integration));
            setSwitchColor(userProfileUgmkIntegrationNotificationsSwitch);
            userProfileUgmkIntegrationNotificationsContainer.setVisibility(View.VISIBLE);
        } else {
            userProfileUgmkIntegrationNotificationsContainer.setVisibility(View.GONE);
        }
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // A fixed string literal returned as is, not fetched through the actor's localized strings
        // as the toolbar title is.
        return "Настройки уведомлений";
    }

    /**
     * Listener bound to one channel. It turns a user toggle into a background state change, then
     * makes the switch show the state the manager actually stores. Being an inner class, it uses
     * the outer view's navigationActor and activity.
     */
    private class PushSwitchCheckedChangedListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * The channel this listener controls, set once at construction and never changed.
         */
        private PushChannelsManager.Channels channel;

        public PushSwitchCheckedChangedListener(@Nonnull PushChannelsManager.Channels channel) {
            this.channel = channel;
        }

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // Skips any change that already matches the stored state. This also stops the loop
            // created by the later setChecked call. Example: a channel is disabled and the user
            // turns it on; isChecked is true against stored false, so the write proceeds. If the
            // write fails and the stored state stays false, setChecked(false) fires this listener
            // with false, which now equals the stored state and returns here.
            if (PushChannelsManager.getInstance().isChannelEnabled(channel) == isChecked) return;

            // On API 21 (LOLLIPOP) and below, the switch colour is updated by hand to the
            // requested state right away; newer versions skip this.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                changeSwitchColor((Switch) buttonView, isChecked);
            }

            // The state change runs off the UI thread through ThreadExecutorManager, submitted
            // together with navigationActor. The switch keeps the user's value until the result is
            // applied below.
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    // Writes the requested state; whatever isChannelEnabled reports afterwards is
                    // treated as the real outcome.
                    PushChannelsManager.getInstance().changeChannelState(channel, isChecked);

                    // UI sync is skipped if the fragment is no longer attached to an activity. The
                    // analytics event below is still sent either way.
                    if (getActivity() != null && buttonView != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Resets the switch to the stored state, not to isChecked, so a
                                // rejected change visibly flips back. If the stored state already
                                // matches, setChecked makes no change.
                                buttonView.setChecked(PushChannelsManager.getInstance().isChannelEnabled(channel));

                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                    // On API 21 and below the colour is set again from the
                                    // confirmed state, undoing the early colour change if the
                                    // write did not take.
                                    changeSwitchColor((Switch) buttonView, PushChannelsManager.getInstance().isChannelEnabled(channel));
                                }
                            }
                        });
                    }

                    // Records the requested state as 1 for on or 0 for off under the channel's
                    // toString, whether or not the change succeeded.
                    AnalyticsUtils.getInstance().sendEvent("Settings", "Push Notifications Changed", channel.toString(),
                            isChecked ? (long) 1 : (long) 0);
                }
            });
        }
    }
}
