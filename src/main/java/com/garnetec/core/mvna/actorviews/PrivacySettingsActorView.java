/*
 * Builds the privacy settings screen, which has three optional sections: a switch for showing the
 * user on the birthday screen, a biometric switch shown only when PIN login is on, and an entry
 * that opens the blocked-users list with its count. onCreateView looks up the views, fills them
 * from the current profile and authentication state, and only then attaches listeners. It also
 * registers a closure on the actor so the actor can refresh the blocked-users section later. Both
 * switch handlers skip changes that match the stored state and do their work on a background
 * thread. Afterwards they reset the switch on the UI thread from whatever state was actually
 * stored.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ViewDestroyListener;
import com.garnetec.core.mvna.navigationactors.PinCodeActor;
import com.garnetec.core.mvna.navigationactors.PrivacySettingsActor;
import com.garnetec.core.mvna.navigationactors.UserProfileActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.CryptoUtils;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.JsonUtilities;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import java.util.HashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Screen bound to PrivacySettingsActor, which supplies localized strings, colours, the
 * blocked-users data and the navigation controller used here.
 */
@SuppressWarnings({"FieldCanBeLocal"})
public class PrivacySettingsActorView extends BaseNavigationActorView<com.garnetec.core.mvna.navigationactors.PrivacySettingsActor> {

    private static final String TAG = PrivacySettingsActorView.class.getSimpleName();

    // View references for the birthday, security and blocked-users sections. They stay null until
    // getUiVariables runs, so every method that touches them depends on onCreateView having run
    // first.
    private View birthdayDivider;
    private RelativeLayout birthdayContainer;
    private TextView birthdayLabel;
    private TextView birthdaySwitchLabel;
    private Switch birthdaySwitch;
    private View privacyDivider;
    private RelativeLayout privacyContainer;
    private TextView privacyLabel;
    private TextView fingerprintSwitchLabel;
    private Switch fingerprintSwitch;
    private RelativeLayout socialBlackListContainer;
    private TextView socialBlackListLabel;
    private RelativeLayout socialBlackListCountContainer;
    private TextView socialBlackListCountLabel;
    private TextView socialBlackListCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it is not attached here; the returned view
        // becomes the fragment's content.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_privacy_settings, null);

        // Values are set before the handlers are attached, so the setChecked calls in
        // showOnBirthday and setFingerprint do not trigger the switch listeners.
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();

        setToolbar();

        setNavigationActorClosures();

        return view;
    }

    @Override
    protected void setNavigationActorClosures() {
        // Lets the actor call updateBlackSocialListCount to re-run showSocialBlackList;
        // removeNavigationActorClosures passes null so the actor no longer holds the closure.
        navigationActor.setUpdateBlackSocialListCount(updateBlackSocialListCount);
    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setUpdateBlackSocialListCount(null);
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);

        // Runs on every visibility change, whether or not it came from navigation, so each return
        // to the screen is reported again.
        analyticsSendOpenScreen();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // The title comes from UserProfileActor's localization table under Settings/Privacy, not
        // from this actor's own strings.
        return navigationActor.getClassLocalizedString(UserProfileActor.class, "Settings", "Privacy");
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);

        birthdayDivider = view.findViewById(R.id.view_show_on_birthday_screen_divider);
        birthdayContainer = view.findViewById(R.id.relative_show_on_birthday_screen_container);
        birthdayLabel = view.findViewById(R.id.text_show_on_birthday_screen_label);
        birthdaySwitchLabel = view.findViewById(R.id.text_show_on_birthday_screen_switch_label);
        birthdaySwitch = view.findViewById(R.id.switch_show_on_birthday_screen);


        privacyDivider = view.findViewById(R.id.view_privacy_divider);
        privacyContainer = view.findViewById(R.id.relative_privacy_container);
        privacyLabel = view.findViewById(R.id.text_privacy_label);
        fingerprintSwitchLabel = view.findViewById(R.id.text_fingerprint_switch_label);
        fingerprintSwitch = view.findViewById(R.id.switch_fingerprint_screen);

        socialBlackListContainer = view.findViewById(R.id.relative_social_black_list_container);
        socialBlackListLabel = view.findViewById(R.id.text_social_black_list_label);
        socialBlackListCountContainer = view.findViewById(R.id.relative_social_black_list_count_container);
        socialBlackListCountLabel = view.findViewById(R.id.text_social_black_list_count_label);
        socialBlackListCount = view.findViewById(R.id.text_social_black_list_count);
    }

    private void setUiValues() {
        // The accent colour is passed on before the sections are filled, because showOnBirthday
        // and setFingerprint colour their switches with setSwitchColor.
        prepareSwitchColor(navigationActor.getAccentSecondaryColor());

        showSocialBlackList();
        showOnBirthday();
        setFingerprint();
    }

    @SuppressWarnings("unchecked")
    private void showSocialBlackList() {
        // The whole section is hidden unless hiding user posts is enabled. This method also runs
        // from the closure, so both visibility and count are refreshed each time.
        if (navigationActor.checkHideUserPostsEnabled()) {
            socialBlackListLabel.setText(navigationActor.getClassLocalizedString(UserProfileActor.class, "Settings", "PublicationsDivider"));

            socialBlackListCountLabel.setText(navigationActor.getClassLocalizedString(UserProfileActor.class, "Settings", "BlackList"));

            socialBlackListCount.setText(navigationActor.getBlockedUsersCount());

            socialBlackListContainer.setVisibility(View.VISIBLE);
        } else {
            socialBlackListContainer.setVisibility(View.GONE);
        }
    }

    private void showOnBirthday() {
        // The field is shown unless there is a non-null access entry for showOnBirthdayScreen
        // whose group check fails. For example, a null map or a missing key means it is shown,
        // while an entry that checkAccessByGroup rejects means it is hidden.
        final HashMap<String, UserProfileManager.EditProfileAccessGroupsTuple> visibleFields = UserProfileManager.getInstance().getVisibleFields();
        final boolean show = visibleFields == null || !visibleFields.containsKey("showOnBirthdayScreen") || visibleFields.get("showOnBirthdayScreen") == null ||
                AuthenticationManager.getInstance().checkAccessByGroup(visibleFields.get("showOnBirthdayScreen").getAllowedGroups(), visibleFields.get("showOnBirthdayScreen").getForbiddenGroups());

        if (show) {
            birthdayLabel.setText(navigationActor.getClassLocalizedString(UserProfileActor.class, "Settings", "BirthdaysDivider"));

            birthdaySwitchLabel.setText(navigationActor.getClassLocalizedString(UserProfileActor.class, "Settings", "ShowOnBirthdayScreen"));

            // The initial state comes from the current profile; the listener compares later
            // changes against that same value.
            birthdaySwitch.setChecked(UserProfileManager.getInstance().getCurrentUserProfile().getShowOnBirthdayScreen());
            setSwitchColor(birthdaySwitch);

            birthdayContainer.setVisibility(View.VISIBLE);
            birthdayDivider.setVisibility(View.VISIBLE);
        } else {
            birthdayContainer.setVisibility(View.GONE);
            birthdayDivider.setVisibility(View.GONE);
        }
    }

    private void setFingerprint() {
        // The security section appears only when PIN authentication is enabled and
        // PinCodeActorView allows fingerprint use. The switch is on only when a non-empty
        // fingerprint code is stored, so null or an empty string both show it off.
        if (AuthenticationManager.getInstance().getAuthByPinEnabled() && PinCodeActorView.checkFingerprintAllow()) {
            privacyLabel.setText(navigationActor.getClassLocalizedString(UserProfileActor.class, "Settings", "SecurityDivider"));

            fingerprintSwitchLabel.setText(navigationActor.getClassLocalizedString(UserProfileActor.class, "Settings", "Biometry"));
            fingerprintSwitch.setChecked(AuthenticationManager.getInstance().getFingerprintCode() != null && !AuthenticationManager.getInstance().getFingerprintCode().isEmpty());
            setSwitchColor(fingerprintSwitch);

            privacyContainer.setVisibility(View.VISIBLE);
            privacyDivider.setVisibility(View.VISIBLE);
        } else {
            privacyContainer.setVisibility(View.GONE);
            privacyDivider.setVisibility(View.GONE);
        }
    }

    private void setUiEventHandlers() {
        fingerprintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // A change that equals the stored state is ignored. This is what makes the
                // setChecked call after the PIN screen closes a no-op instead of opening the PIN
                // screen again.
                if (isChecked == (AuthenticationManager.getInstance().getFingerprintCode() != null && !AuthenticationManager.getInstance().getFingerprintCode().isEmpty())) {
                    return;
                }

                // On API level 21 and lower, the switch colour is updated by hand to match the new
                // position.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    changeSwitchColor((Switch) buttonView, isChecked);
                }

                // The work runs on a background thread because it blocks until the PIN screen
                // finishes, which must not happen on the UI thread.
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        // A one-element array lets the anonymous callbacks clear the wait flag.
                        // All reads and writes of it happen inside the monitor lock.
                        final boolean[] awaitMonitor = {true};
                        final Object monitor = new Object();

                        ApplicationLifecycleManager applicationManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

                        JsonObject configurationParamsJson = new JsonObject();
                        // Turning on opens the PIN screen in createFingerprint mode. Turning off
                        // opens it in request mode with fingerprint use disabled for that request.
                        // allowClose lets the user dismiss it in both cases.
                        if (isChecked) {
                            configurationParamsJson.addProperty("actorMode", PinCodeActor.ActorModes.createFingerprint.name());
                        } else {
                            configurationParamsJson.addProperty("actorMode", PinCodeActor.ActorModes.request.name());
                            configurationParamsJson.addProperty("useFingerprint", false);
                        }
                        configurationParamsJson.addProperty("allowClose", true);
                        final String configurationParams = configurationParamsJson.toString();

                        // Double-brace initialisation builds an anonymous ActorConfiguration with
                        // the actor name and JSON params. The result is cast to PinCodeActor.
                        final PinCodeActor pinCodeActor = (PinCodeActor) NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                            setName("PinCodeActor");
                            setParamsString(configurationParams);
                        }});

                        // Releases the waiting thread when the PIN screen is destroyed for any
                        // reason, including being dismissed without a valid PIN.
                        pinCodeActor.addViewDestroyListener(new ViewDestroyListener() {
                            @Override
                            public boolean onDestroy() {
                                synchronized (monitor) {
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                }

                                return true;
                            }
                        });

                        // After a valid PIN, the main thread clears the fingerprint keystore
                        // values and then releases the wait. If the destroy listener has already
                        // cleared the flag, the extra notify does nothing.
                        pinCodeActor.setOnPinValidClosure(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CryptoUtils.clearFingerprintKeystoreValues();

                                        synchronized (monitor) {
                                            awaitMonitor[0] = false;
                                            monitor.notifyAll();
                                        }
                                    }
                                });
                            }
                        });

                        // The PIN screen is shown modally from the root actor; the flag stays true
                        // until one of the two callbacks above clears it.
                        applicationManager.getRootActor().presentModalActor(pinCodeActor);

                        // Block until the pin code screen is closed or the pin is validated
                        synchronized (monitor) {
                            while (awaitMonitor[0]) {
                                try {
                                    monitor.wait();
                                } catch (InterruptedException e) {
                                    GarnetecLogger.logError(TAG, e);
                                }
                            }
                        }

                        // Whatever happened on the PIN screen, the switch is set from the stored
                        // fingerprint code. A cancelled screen therefore snaps it back. If the
                        // fragment is detached and getActivity is null, nothing is updated.
                        if (getActivity() != null && buttonView != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    buttonView.setChecked(AuthenticationManager.getInstance().getFingerprintCode() != null && !AuthenticationManager.getInstance().getFingerprintCode().isEmpty());

                                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                        changeSwitchColor((Switch) buttonView, AuthenticationManager.getInstance().getFingerprintCode() != null && !AuthenticationManager.getInstance().getFingerprintCode().isEmpty());
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });

        birthdaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                final UserProfileItem currentUserProfile = UserProfileManager.getInstance().getCurrentUserProfile();
                if (currentUserProfile == null || isChecked == currentUserProfile.getShowOnBirthdayScreen()) {
                    return;
                }

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    changeSwitchColor((Switch) buttonView, isChecked);
                }

                // Builds a one-field JSON object with the value as a quoted string; for example,
                // turning it on gives the field name mapped to "true". The same string goes both
                // into the item and into updateCurrentUserProfile.
                final String changes = "{\"" + UserProfileItem.SHOW_ON_BIRTHDAY_SCREEN_FIELD + "\":\"" + isChecked + "\"}";
                // The update item is a merged copy of the current profile with the change applied.
                // Id and collection name are then copied so the update targets the same record.
                final UserProfileItem updatedUserProfileItem = new UserProfileItem();
                updatedUserProfileItem.merge(currentUserProfile);
                DataBaseItemsUtils.initializeDataBaseItem(updatedUserProfileItem, JsonUtilities.toMap(changes));
                updatedUserProfileItem.setId(currentUserProfile.getId());
                updatedUserProfileItem.setCollectionName(currentUserProfile.getCollectionName());
                // Only an order index equal to Integer.MAX_VALUE is cleared to null; any other
                // value, including null, is kept.
                if (updatedUserProfileItem.getOrderIndex() != null && updatedUserProfileItem.getOrderIndex() == Integer.MAX_VALUE) {
                    updatedUserProfileItem.setOrderIndex(null);
                }
                updatedUserProfileItem.clearNameText();

                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        // The profile update runs off the UI thread. The switch is then set from
                        // the profile held afterwards, so if the stored value did not change, the
                        // switch returns to its old position.
                        UserProfileManager.getInstance().updateCurrentUserProfile(updatedUserProfileItem, changes);

                        if (getActivity() != null && buttonView != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    buttonView.setChecked(UserProfileManager.getInstance().getCurrentUserProfile().getShowOnBirthdayScreen());

                                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                        changeSwitchColor((Switch) buttonView, UserProfileManager.getInstance().getCurrentUserProfile().getShowOnBirthdayScreen());
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });

        socialBlackListCountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the blocked-users list as a normal navigation step on this actor's
                // controller, not as a modal.
                final BaseNavigationActor socialBlackListActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName("SocialFeedBlackListActor");
                }});

                navigationActor.getNavigationController().navigateTo(socialBlackListActor);
            }
        });
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // A fixed Russian-language title that does not depend on locale, unlike the localized
        // toolbar title.
        return "Настройки конфиденциальности";
    }

    // Created when the object is constructed, so it already exists when setNavigationActorClosures
    // hands it to the actor.
    private ExecuteOnViewClosure updateBlackSocialListCount = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            showSocialBlackList();
        }
    };
}
