/*
 * Loads the current user's profile on a background thread for a profile page and records whether
 * it was found. It also decides whether the profile may be edited, either from a readOnly
 * configuration flag or from edit access groups. loadCollectionData is guarded by the
 * isLoadingData flag and wraps the work between onCollectionLoadClosure and
 * onCollectionLoadedClosure. The public string constants are not read inside this class.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.navigationactors.base.BaseUserProfilePageActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;

public  class UserProfileActor extends BaseUserProfilePageActor<UserProfileItem> {
    private final static String TAG = UserProfileActor.class.getSimpleName();
    private final static String JSON_READ_ONLY_KEY = "readOnly";
    /**
     * This stays null when the readOnly key is absent. Null makes availableChangeProfile fall back
     * to the group check.
     */
    private Boolean readOnly;
    /**
     * Because the field is static, its value is shared by every instance of this actor.
     */
    private static boolean profileNotLoaded;

    public static final String LOCALIZATION_LOGOUT_BUTTON_KEY = "LogOutButton";
    public static final String LOCALIZATION_LOGOUT_CONFIRM_MESSAGE_KEY = "LogOutConfirmMessage";
    public static final String LOCALIZATION_LOGOUT_CONFIRM_BUTTON_KEY = "LogOutConfirmButton";
    public static final String LOCALIZATION_SHOW_ON_BIRTHDAY_SCREEN_KEY = "ShowOnBirthdayScreen";
    public static final String SHOW_ON_BIRTHDAY_SCREEN_FIELD_KEY = "showOnBirthdayScreen";
    public static final String LOCALIZATION_EDIT_BUTTON_KEY = "EditButton";
    public static final String LOCALIZATION_BIOMETRY_KEY = "Biometry";
    public static final String LOCALIZATION_NOTIFICATIONS_KEY = "Notifications";
    public static final String LOCALIZATION_SETTINGS_KEY = "Settings";
    public static final String LOCALIZATION_PRIVACY_KEY = "Privacy";
    public static final String LOCALIZATION_BLACKLIST_KEY = "BlackList";
    public static final String LOCALIZATION_BIRTHDAYS_DIVIDER_KEY = "BirthdaysDivider";
    public static final String LOCALIZATION_PUBLICATIONS_DIVIDER_KEY = "PublicationsDivider";
    public static final String LOCALIZATION_SECURITY_DIVIDER_KEY = "SecurityDivider";
    public static final String LOCALIZATION_PUSH_NOTIFICATION_DIVIDER_KEY = "PushNotificationsDivider";
    public static final String LOCALIZATION_LANGUAGE_KEY = "Language";
    public static final String LOCALIZATION_LANGUAGE_CONFIRM_MESSAGE_KEY = "LanguageConfirmMessage";
    public static final String LOCALIZATION_PLACEHOLDER_LOGIN_TITLE_KEY = "LogInTitle";
    public static final String LOCALIZATION_PLACEHOLDER_LOGIN_TEXT_KEY = "LogInSubtitle";
    public static final String LOCALIZATION_PLACEHOLDER_LOGIN_BUTTON_KEY = "LogInButton";
    public static final String LOCALIZATION_ACHIEVEMENTS_PLACEHOLDER_KEY = "Achievements.PlaceholderText";
    public static final String LOCALIZATION_ACHIEVEMENTS_TITLE_KEY = "Achievements.Title";
    public static final String LOCALIZATION_ACHIEVEMENTS_ALLBUTTON_KEY = "Achievements.AllButton";
    public static final String LOCALIZATION_BLACKLIST_LIMITED_BLOCK_MESSAGE_KEY = "BlackList.LimitedBlockMessage";
    public static final String LOCALIZATION_BLACKLIST_FOREVER_BLOCK_MESSAGE_KEY = "BlackList.ForeverBlockMessage";

    public UserProfileActor(){super(UserProfileItem.class);}

    @Override
    public void onNavigatingTo(){
        // This resets the shared missing-profile flag each time any instance is about to be shown.
        profileNotLoaded = false;
    }

    @Override
    protected boolean initParams(){
        // Any value other than "true" gives false. initParams returns true in every case, even
        // when the key is missing.
        if(jsonDictionary.containsKey(JSON_READ_ONLY_KEY))
        {
            try{
                readOnly = Boolean.parseBoolean(jsonDictionary.get(JSON_READ_ONLY_KEY));
            }
            catch (Exception ex){ GarnetecLogger.logError(TAG, ex);}
        }
        return true;
    }

    @Override
    protected boolean isActorCollectionDataChanged(){ return false;}

    @Override
    public synchronized void loadCollectionData(final boolean force){
        // The method is synchronized and the flag is set inside the lock, so a second call waits
        // and then returns here while a load runs. The force argument is not read.
        if(isLoadingData())
            return;

        if(onCollectionLoadClosure!=null)
            onCollectionLoadClosure.execute();

        setIsLoadingData(true);
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                // This runs on the background thread. Whether or not a profile is found, related
                // data is loaded and the loaded closure runs.
                UserProfileItem userProfile = UserProfileManager.getInstance().getCurrentUserProfile();
                if (userProfile != null){
                    profileNotLoaded = false;
                    setPageActorItem(userProfile);
                    setActorCollectionDataNotLoaded(false);
                }
                else {
                    if(!profileNotLoaded){
                        profileNotLoaded = true;
                    }
                    // A missing profile is recorded through the not-loaded flag rather than by
                    // leaving the old page item, which is not cleared here.
                    setActorCollectionDataNotLoaded(true);
                }

                loadRelatedData();

                if(onCollectionLoadedClosure!=null)
                    onCollectionLoadedClosure.execute();

                // The flag is cleared last, so a new load can start only after the loaded closure
                // has run. If anything above throws, this line is skipped and later loads return
                // early.
                setIsLoadingData(false);
            }
        });
    }

    /**
     * An explicit readOnly setting wins. Without it, the edit access groups decide, and with
     * neither the result is true. For example, readOnly "false" gives true no matter what the
     * groups say.
     */
    public boolean availableChangeProfile() {
        boolean available = true;
        if (readOnly != null){
            available = !readOnly;
        } else {
            UserProfileManager.EditProfileAccessGroupsTuple tuple = UserProfileManager.getInstance().getEditProfileAccessGroupsTuple();
            if (tuple != null){
                available = AuthenticationManager.getInstance().checkAccessByGroup(tuple.getAllowedGroups(), tuple.getForbiddenGroups());
            }
        }
        return available;
    }

    @Override
    public boolean allowShowPhoneNumberAndEmail() {
        return true;
    }
}
